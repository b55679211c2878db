/*
 * Click listener that dismisses the dialog fragment it was built with, closing the sheet whichever
 * view was tapped.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/** The details sheet's close button. */
public final class FileActionListener implements View.OnClickListener {
    public final DialogFragment fragment;
    public final int kind;

    public FileActionListener(DialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
