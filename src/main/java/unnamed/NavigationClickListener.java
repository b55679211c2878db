package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alrinex.fileexplorer.ui.MainActivity;

/**
 * The My Files toolbar's navigation button: on tablets it shows or hides the server pane, on
 * phones (where it shows the avatar) it opens the account dialog.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final FileListFragment2 fragment;
    public final Context context;
    public final Toolbar toolbar;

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
        if (DeviceUtils.isTablet(context)) {
            main.toggleServerList();
        } else {
            main.showAccountDialog();
        }
    }
}
