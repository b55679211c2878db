/*
 * Receives a broadcast and, ignoring its context and intent, calls
 * FileListFragment2.removeTrashEntry on the fragment given at construction.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class TrashUpdateReceiver
  extends BroadcastReceiver
{
  
  public TrashUpdateReceiver(FileListFragment2 paramFileListFragment2)
  {
    this.owner = paramFileListFragment2;
  }
  
  /**
   * Fragment passed to removeTrashEntry on every broadcast.
   */
  public final FileListFragment2 owner;
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    FileListFragment2.removeTrashEntry(this.owner);
  }
}
