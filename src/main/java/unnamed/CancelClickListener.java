package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** A form's or picker's cancel button: it closes without keeping anything. */
public final class CancelClickListener implements View.OnClickListener {
    public final DialogFragment dialog;
    public final int kind;

    public CancelClickListener(DialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
