/*
 * Opens a TextSettingFragment dialog from the text viewer when clicked. The dialog uses the app
 * dialog theme unless BitmapUtils reports a tablet, and it is shown through the fragment's parent
 * manager under the tag "TextSettingFragment".
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;

public final class TextSettingClickListener implements View.OnClickListener {
    public final TextReaderFragment fragment;

    public TextSettingClickListener(TextReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment dialog = new TextSettingFragment();
        Fragment host = this.fragment;
        if (!DeviceUtils.isTablet(host.getContext())) {
            // Style 0 is DialogFragment.STYLE_NORMAL; only the theme changes.
            dialog.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        dialog.show(host.getParentFragmentManager(), "TextSettingFragment");
    }
}
