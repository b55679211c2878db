/*
 * Saves the picked folder's path under the NEARBY_RECEIVE_LOCATION preference, then shows that
 * path as the nearby_receive_location preference's summary.
 */
package unnamed;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

/** The folder picked for nearby-send files: saved as NEARBY_RECEIVE_LOCATION and shown as the summary. */
public final class ReceiveLocationPickedListener implements MetadataCallback2 {
    public final FileManagerSettingsDialog.SettingsFragment fragment;

    public ReceiveLocationPickedListener(FileManagerSettingsDialog.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMetadataLoaded(Metadata metadata, ServerInfo serverInfo) {
        PreferencesUtils.putString(fragment.requireContext(), "NEARBY_RECEIVE_LOCATION", metadata.path);
        // This assumes the preference key exists in the fragment's hierarchy; otherwise
        // findPreference returns null.
        fragment.findPreference("nearby_receive_location").setSummary(metadata.path);
    }
}
