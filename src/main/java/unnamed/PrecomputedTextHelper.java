/*
 * Sets a hyphenation frequency on a PrecomputedText.Params.Builder and returns what the builder's
 * setter returns, so calls can be chained.
 */
package unnamed;

import android.text.PrecomputedText;

public abstract class PrecomputedTextHelper
{
    public static PrecomputedText.Params.Builder setHyphenationFrequency(PrecomputedText.Params.Builder builder, int frequency)
    {
        return builder.setHyphenationFrequency(frequency);
    }
}
