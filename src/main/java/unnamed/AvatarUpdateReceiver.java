package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the new avatar in the My Files toolbar when the account's avatar changed.
 */
public final class AvatarUpdateReceiver extends BroadcastReceiver {
    public final FileListFragment2 fragment;

    public AvatarUpdateReceiver(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateAvatarIcon(context);
    }
}
