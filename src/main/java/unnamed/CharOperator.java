/*
 * Binds a CharTransformer and a fixed char into an int operator that passes each applied int,
 * together with both, to CharTransformer.transform.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

public final class CharOperator implements IntUnaryOperator {

    public final CharTransformer owner;

    public final char symbol;

    public CharOperator(CharTransformer owner, char symbol) {
        this.owner = owner;
        this.symbol = symbol;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        return CharTransformer.transform(this.owner, this.symbol, i);
    }
}
