/*
 * Creates a SheetDialog with this fragment's theme and applies DialogFragment styles to it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class SheetDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new SheetDialog(this.getContext(), this.getTheme());
	}

	@Override
	public final void setupDialog(Dialog dialog, int style) {
		if (dialog instanceof SheetDialog) {
			SheetDialog bottomSheetDialog = (SheetDialog)dialog;
			switch (style) {
				// No-input adds window flags, then falls through to the no-title step shared with
				// the frameless and titleless styles; STYLE_NORMAL changes nothing.
				case DialogFragment.STYLE_NO_INPUT:
					dialog.getWindow().addFlags(24);
					// falls through
				case DialogFragment.STYLE_NO_FRAME:
				case DialogFragment.STYLE_NO_TITLE:
					// The request goes through the dialog's delegate rather than the dialog
					// itself.
					bottomSheetDialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		} else {
			// Other dialog types get the standard handling.
			super.setupDialog(dialog, style);
		}
	}
}
