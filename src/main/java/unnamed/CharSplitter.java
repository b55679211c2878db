/*
 * Splits a character sequence on one separator character and collects the pieces from a split
 * iterator into an unmodifiable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CharSplitter {

    public final Object strategy;

    public CharSplitter(Object strategy) {
        this.strategy = strategy;
    }

    /** @noinspection unused*/
    public static CharSplitter on(char separator) {
        CharMatcher matcher = new CharMatcher(separator);
        return new CharSplitter(new SplittingStrategy(matcher));
    }

    public List split(CharSequence sequence) {
        // Throws NullPointerException on a null sequence before iteration starts.
        sequence.getClass();
        // Assumes the strategy is a SplittingStrategy, as on creates; any other type throws
        // ClassCastException.
        CharMatcher cM = ((SplittingStrategy)this.strategy).matcher;

        SplitIterator iterator = new SplitIterator(this, sequence, cM) ;
        ArrayList result = new ArrayList<>();

        while(iterator.hasNext()) {
            result.add(iterator.next());
        }

        // Callers get a read-only view, so add or remove on it throws.
        return Collections.unmodifiableList(result);
    }
}
