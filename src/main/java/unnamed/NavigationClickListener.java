package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alrinex.fileexplorer.ui.MainActivity;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/**
 * The My Files toolbar's navigation button: on tablets it shows or hides the server pane, on
 * phones (where it shows the avatar) it opens the account dialog. The Connections toolbar's
 * (the avatar) always opens the account dialog.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final Context context;
    public final Toolbar toolbar;

    public NavigationClickListener(ServerListFragment fragment) {
        this.fragment = fragment;
        this.context = null;
        this.toolbar = null;
    }

    public NavigationClickListener(FileListFragment2 fragment, Context context, Toolbar toolbar) {
        this.fragment = fragment;
        this.context = context;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        if (!(fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity main = (MainActivity) fragment.getActivity();
        if (context != null && DeviceUtils.isTablet(context)) {
            main.toggleServerList();
        } else {
            main.showAccountDialog();
        }
    }
}
