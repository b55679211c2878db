/*
 * The app settings (the More tab's first entry): switches for the settings that the app reads from
 * the default preferences (hidden files, extensions, thumbnails, network scan, players, app lock),
 * and a button that opens the file manager settings through SettingsOpenClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;

public class SettingsFragment extends DialogFragment {

    public static class AppSettings extends BasePreferenceFragment {
        @Override
        public final void onCreatePreferences() {
            addPreferencesFromResource(R.xml.app_setting);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        getChildFragmentManager().beginTransaction().replace(R.id.settings_app_content, new AppSettings()).commit();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.settings_app_close).setOnClickListener(new CancelClickListener(this, 0));
        view.findViewById(R.id.settings_filemanager_open).setOnClickListener(new SettingsOpenClickListener(this));
    }
}
