/*
 * Called with the folder the user picked: its path alone is kept and shown. The server passed in
 * is not stored.
 */
package unnamed;

import androidx.preference.Preference;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/** Keeps the folder picked for the camera's photos (CAMERA_OUTPUT_LOCATION) and shows it. */
public final class CameraFolderPickListener implements MetadataCallback2 {
    public final ImageSettingsFragment.ImageSettingsPrefsFragment fragment;

    public CameraFolderPickListener(ImageSettingsFragment.ImageSettingsPrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        PreferencesUtils.putString(fragment.requireContext(), "CAMERA_OUTPUT_LOCATION", metadata.getPath());
        Preference location = fragment.findPreference("camera_output_location");
        // findPreference gives null when the screen has no such key; the setting is still saved.
        if (location != null) {
            location.setSummary(metadata.getPath());
        }
    }
}
