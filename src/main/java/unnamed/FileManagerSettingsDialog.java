/*
 * Shows the file manager settings as a title-less dialog whose inflated view hosts a nested
 * preference fragment. The fragment fills summaries from stored values, dispatches background
 * tasks that receive the fragment, and registers a preference change listener. It turns clicks on
 * the cache and receive-location entries into confirmation dialogs or a folder picker. The
 * dialog's image button is wired in onViewCreated, after onCreateView has inflated the layout and
 * attached the fragment.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.preference.Preference;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;

import np.NPFog;

public class FileManagerSettingsDialog extends DialogFragment {

    /**
     * Static nested fragment, so the platform can recreate it without an outer dialog instance;
     * onCreateView creates it and attaches it.
     */
    public static class SettingsFragment extends BasePreferenceFragment {
        @Override
        public final void onCreatePreferences() {
            // The XML must be loaded first, because every findPreference call below looks up keys
            // defined there and would otherwise get null.
            addPreferencesFromResource(R.xml.filemanager_setting);
            updateCacheSizeSummary();
            TaskDispatcher.dispatch(new ThumbCacheSizeTask(this));
            TaskDispatcher.dispatch(new CacheSizeTask(this));
            // A stored NEARBY_RECEIVE_LOCATION always wins over the Downloads fallback; if
            // Downloads is also missing, the summary keeps whatever the XML defines.
            String location = PreferencesUtils.getString(getContext(), "NEARBY_RECEIVE_LOCATION");
            if (location == null) {
                // No saved location: show the public Downloads folder if it exists
                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (downloads.exists()) {
                    findPreference("nearby_receive_location").setSummary(downloads.getPath());
                }
            } else {
                findPreference("nearby_receive_location").setSummary(location);
            }
            SettingsPreferenceChangeListener listener = new SettingsPreferenceChangeListener(this);
            // Registered on the default preferences, which the settings are stored in.
            SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext());
            if (preferences != null) {
                preferences.registerOnSharedPreferenceChangeListener(listener);
            }
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            String str = preference.getKey();
            if ("clear_thumb_cache".equals(str)) {
                // Clearing runs only from the OK button's ClearThumbCacheListener; Cancel has a
                // null listener and just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle((int) R.string.confirm).setMessage((int) R.string.cache_clean_thumbnail_message).setPositiveButton((int) R.string.ok, (DialogInterface.OnClickListener) new ClearThumbCacheListener(this)).setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) null).create().show();
                return true;
            } else if ("clear_cache".equals(str)) {
                new AlertDialog.Builder(getActivity()).setTitle((int) R.string.confirm).setMessage((int) R.string.settings_clear_cache_confirm).setPositiveButton((int) R.string.ok, (DialogInterface.OnClickListener) new ClearCacheListener(this)).setNegativeButton((int) R.string.cancel, (DialogInterface.OnClickListener) null).create().show();
                return true;
            } else if ("nearby_receive_location".equals(str)) {
                // The picker starts at the external storage root, described as a local folder
                // Metadata tied to the server entry loaded for Local~InternalStorage; the chosen
                // folder goes to ReceiveLocationPickedListener.
                ReceiveLocationPickedListener listener = new ReceiveLocationPickedListener(this);
                ServerInfo load = new ServerDetailsDialog(getContext()).load("Local~InternalStorage");
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                Metadata metadata = new Metadata();
                metadata.setName(externalStorageDirectory.getName());
                metadata.setPath(externalStorageDirectory.getPath());
                metadata.isDirectory = true;
                metadata.protocolType = ProtocolType.ProtocolTypeLocal;
                metadata.serverId = load.id;
                ServerFolderPickerDialog serverFolderPickerDialog = new ServerFolderPickerDialog();
                serverFolderPickerDialog.serverInfo = load;
                serverFolderPickerDialog.metadata = metadata;
                serverFolderPickerDialog.listener = listener;
                serverFolderPickerDialog.show(getChildFragmentManager(), "FolderPickerFragment");
                return true;
            } else {
                return super.onPreferenceTreeClick(preference);
            }
        }

        /**
         * Maps the stored max_cache_size string to a label by exact string comparison. The default
         * 1024 gives 1 GB, 2048 and 4096 give 2 GB and 4 GB, and the string form of
         * Integer.MAX_VALUE uses a string resource. Any other value, such as 512, becomes 512 MB.
         * Failures are logged under [AppLog] and leave the summary unchanged.
         */
        public final void updateCacheSizeSummary() {
            String str;
            try {
                String string = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("max_cache_size", "1024");
                if (string.equals(String.valueOf((int) Integer.MAX_VALUE))) {
                    str = getString(NPFog.d(2100676721));
                } else if (string.equals("1024")) {
                    str = "1 GB";
                } else if (string.equals("2048")) {
                    str = "2 GB";
                } else if (string.equals("4096")) {
                    str = "4 GB";
                } else {
                    str = string.concat(" MB");
                }
                findPreference("max_cache_size").setSummary(str);
            } catch (Throwable th) {
                Log.e("[AppLog]", th.getMessage(), th);
                return;
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        if (onCreateDialog.getWindow() != null) {
            // Feature 1 is the no-title window feature; it must be requested before dialog content
            // is set, so it is done here.
            onCreateDialog.getWindow().requestFeature(1);
        }
        return onCreateDialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(NPFog.d(2100283628), viewGroup, false);
        SettingsFragment settingsFragment = new SettingsFragment();
        androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        childFragmentManager.getClass();
        // The transaction places SettingsFragment into settings_filemanager_content through the
        // child fragment manager, so the fragment is tied to this dialog's lifecycle.
        childFragmentManager.beginTransaction()
                .replace(R.id.settings_filemanager_content, settingsFragment, (String) null)
                .commit();
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        View findViewById = (ImageButton) view.findViewById(NPFog.d(2099957045));
        // Visibility 8 is GONE, so a hidden button takes no layout space; the click handler is
        // attached either way.
        if (DeviceUtils.shouldHideItemButtons(getContext())) {
            findViewById.setVisibility(8);
        }
        findViewById.setOnClickListener(new CancelClickListener(this, 1));
    }
}
