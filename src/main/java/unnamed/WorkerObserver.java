package unnamed;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

/**
 * Shows each change of the background worker's state in the My Files toolbar.
 */
public final class WorkerObserver implements Observer<WorkInfo> {
    public final FileListFragment2 fragment;

    public WorkerObserver(FileListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WorkInfo info) {
        if (info != null && fragment.getView() != null) {
            fragment.showWorkerProgress(info);
        }
    }
}
