package unnamed;

/**
 * Final StringSplitter subclass that passes its sequence and string straight to the base
 * constructor.
 */
public final class SplitterIterator extends StringSplitter {
    public SplitterIterator(CharSequence charSequence, String str) {
        super(charSequence, str);
    }
}
