/*
 * Passes the newest WorkInfo, the last one in the list, to the fragment's status display each time
 * the observed work changes.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

import java.util.List;

/** Shows each change of the backup/sync worker's state in the Connections toolbar. */
public final class SessionObserver implements Observer<List<WorkInfo>> {
    public final ServerListFragment fragment;

    public SessionObserver(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<WorkInfo> infos) {
        // Null or empty lists are ignored, and so are updates that arrive once the fragment has no
        // view.
        if (infos != null && !infos.isEmpty() && fragment.getView() != null) {
            fragment.showWorkerStatus(infos.get(infos.size() - 1));
        }
    }
}
