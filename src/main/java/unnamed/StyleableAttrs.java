/*
 * Holds ordered tables of int constants, each listed in ascending order and shared as public
 * static arrays. final fixes only the array references, so a caller that writes an element changes
 * it for every other user.
 */
package unnamed;

public abstract class StyleableAttrs {

    public static final int[] attrsPair = {16843534, 2130969954};

    /**
     * All six values also appear in attrsTen, which adds two more in the middle and two at the
     * end.
     */
    public static final int[] attrsSix = {16843247, 16843248, 16843249, 2130969061, 2130970092, 2130970093};

    public static final int[] attrsTwelve = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969054, 2130969055,
            2130969056, 2130969060, 2130969738, 2130969849};

    public static final int[] attrsSingle = {2130970342};

    /**
     * Same values as attrsFour, plus the one value of attrsSingle at the end.
     */
    public static final int[] attrsFive = {16842930, 16843256, 2130969134, 2130969135, 2130970342};

    public static final int[] attrsFour = {16842930, 16843256, 2130969134, 2130969135};

    public static final int[] attrsLargest = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968629, 2130968631,
            2130969042, 2130969046, 2130969118, 2130969120, 2130969261, 2130969370, 2130969376, 2130969421, 2130969456,
            2130969473, 2130969766, 2130969800, 2130969953, 2130969985, 2130970020, 2130970091, 2130970256, 2130970369};

    public static final int[] attrsQuad = {16842994, 16843049, 16843050, 2130968630};

    public static final int[] attrsTriple = {16843239, 2130969411, 2130969767};

    public static final int[] attrsDuo = {16843039, 16843040, 2130969653, 2130969658};

    public static final int[] attrsSeven = {16842994, 16843062, 2130968623, 2130969666, 2130969950, 2130969995, 2130970335};

    public static final int[] attrsTen = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969061, 2130970092, 2130970093,
            2130970102, 2130970103};

    /**
     * Holds exactly the values of attrsTen in the same order, but as a separate array, so changing
     * one does not change the other.
     */
    public static final int[] attrsTenAlt = {16843247, 16843248, 16843249, 16843627, 16843628, 2130969061, 2130970092, 2130970093,
            2130970102, 2130970103};
}
