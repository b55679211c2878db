/*
 * Dialog button handler that removes every non-digit character from the input field and passes any
 * positive result to DigitsDialogHelper.applyValue. For example, "12a3" becomes 123. Empty input
 * or a number too large for a long makes parseLong throw, and the click is then ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public final class DigitsInputClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final EditText input;

    public DigitsInputClickListener(DigitsDialogHelper helper, EditText input, Context activity) {
        this.input = input;
        context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String raw = input.getText().toString();
        String filtered = raw.replaceAll("[\\D]", "");
        long val = 0;
        try {
            val = Long.parseLong(filtered);
        } catch (NumberFormatException ex) {
            return;
        }
        if (val > 0) {
            DigitsDialogHelper.applyValue(context, val);
        }
    }
}
