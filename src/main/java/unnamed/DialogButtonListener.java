package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog's closing button: on a dialog fragment's own button it dismisses the fragment; as an
 * alert's cancel button it only lets the alert close.
 */
public final class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final DialogFragment fragment;
    public final int kind;

    public DialogButtonListener(DialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public DialogButtonListener(int kind) {
        this(null, kind);
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
