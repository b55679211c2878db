package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/** Shows the new avatar in the Connections toolbar when the account's avatar changed. */
public final class AvatarReceiver extends BroadcastReceiver {
    public final ServerListFragment fragment;

    public AvatarReceiver(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateAvatarIcon(context);
    }
}
