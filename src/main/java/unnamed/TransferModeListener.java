/*
 * Keeps the FTP transfer-mode segmented control and the server's FTP_PASSIVE_MODE option in step
 * whenever the radio selection changes.
 */
package unnamed;

import android.widget.RadioGroup;

import com.alrinex.apps.fileexplorerfree.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class TransferModeListener implements RadioGroup.OnCheckedChangeListener {
    public final ConnectionSettingsDialog owner;

    public TransferModeListener(ConnectionSettingsDialog connectionSettingsDialog) {
        this.owner = connectionSettingsDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ConnectionSettingsDialog connectionSettingsDialog = this.owner;
        // Only the active button id selects active mode and stores "false"; every other checked
        // id, the passive button included, selects passive and stores "true". The option values
        // are strings in the server options map.
        if (i == R.id.conn_settings_transfer_active) {
            ((SegmentedGroup) connectionSettingsDialog.getView().findViewById(R.id.settings_transfer_segmentedgroup)).check(R.id.conn_settings_transfer_active);
            connectionSettingsDialog.serverInfo.getProperties().put("FTP_PASSIVE_MODE", "false");
        } else {
            ((SegmentedGroup) connectionSettingsDialog.getView().findViewById(R.id.settings_transfer_segmentedgroup)).check(R.id.conn_settings_transfer_passive);
            connectionSettingsDialog.serverInfo.getProperties().put("FTP_PASSIVE_MODE", "true");
        }
    }
}
