package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * The More tab's last entry: the built-in servers' settings dialog, with the dialog theme on
 * phones.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showSettingsDialog(Context context, FragmentManager fragmentManager, String tag) {
        FtpSettingsDialog dialog = new FtpSettingsDialog();
        if (!DeviceUtils.isTablet(context)) {
            dialog.setStyle(0, R.style.AppDialogFragmentTheme);
        }
        dialog.show(fragmentManager, tag);
    }
}
