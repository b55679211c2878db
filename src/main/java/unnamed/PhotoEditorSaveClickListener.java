/*
 * Handles a Save tap by showing a confirmation dialog; confirming hands the fragment to
 * SaveConfirmListener, while the negative button uses a CancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.alrinex.apps.fileexplorerfree.R;

/** Listener for Save button of photo editor UI. */
public final class PhotoEditorSaveClickListener implements View.OnClickListener {
  public final PhotoEditorFragment fragment;

  public PhotoEditorSaveClickListener(final PhotoEditorFragment f) {
    this.fragment = f;
  }

  @Override
  public final void onClick(View view) {
    // The fragment's current activity is the dialog context, so the fragment must be attached when
    // the click arrives.
    AlertDialog dialog = new AlertDialog.Builder(this.fragment.getActivity())
            .setTitle(R.string.confirm)
            .setMessage(R.string.photo_editor_save_message)
            .setPositiveButton(R.string.save, new SaveConfirmListener(this.fragment))
            .setNegativeButton(R.string.no, new CancelListener())
            .create();

    dialog.show();
  }
}
