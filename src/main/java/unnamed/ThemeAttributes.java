/*
 * Holds eight attribute resource ids in one shared static array.
 */
package unnamed;

public abstract class ThemeAttributes {

    public static final int[] attrIds = {2130969076, 2130969077, 2130969078, 2130969080, 2130969081, 2130969082, 2130969083,
            2130969086};

}
