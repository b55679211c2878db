/*
 * A transfer job that TaskManager queues and TransferDialog shows: copy, move, sync and backup.
 */
package unnamed;

import android.content.Context;

import com.alrinex.fileexplorer.ServerInfo;

public interface NotifyTarget {

    Context getContext();

    TransferState getState();

    String getErrorMessage();

    void cancel();

    void start();

    SyncProgress getProgress();

    void addListener(ChangeListener listener);

    ServerInfo getSourceServer();

    ServerInfo getTargetServer();
}
