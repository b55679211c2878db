/*
 * Clickable span that draws its text bold in the paint's link colour with no underline, and on
 * click opens a link through DeviceUtils using the fragment's context.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class BoldLinkSpan extends ClickableSpan {
    public final BaseFragment fragment;

    public BoldLinkSpan(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        DeviceUtils.openLink(this.fragment.requireContext());
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
