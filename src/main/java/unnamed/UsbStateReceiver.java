package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rebuilds the My Files roots when a USB device comes or goes (before Android 11).
 */
public final class UsbStateReceiver extends BroadcastReceiver {
    public final FileListFragment2 fragment;

    public UsbStateReceiver(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadRoots();
    }
}
