/*
 * Empties the trash in execute, then refreshes the UI in onComplete. execute clears every
 * directory keyed in the preference store, deletes the default directory outright, and runs
 * TrashCleaner. onComplete reloads the fragment's list, broadcasts TRASH_UPDATED and shows a
 * trash-is-empty snackbar.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alrinex.apps.fileexplorerfree.R;

import java.io.File;
import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;

public final class TrashClearTask
  implements ActionTask
{
  public final Context context;
  public final FileListFragment fragment;
  
  public TrashClearTask(FileListFragment paramFolderFragment, Context paramContext)
  {
    this.context = paramContext;
    this.fragment = paramFolderFragment;
  }
  
  @Override
  public final void execute()
  {
    Context localContext = this.context;
    // Empty each stored directory and recreate it afterwards
    Object localObject1 = PreferenceStore.getStorageRoots(localContext).keySet().iterator();
    while (((Iterator)localObject1).hasNext())
    {
      String str = (String)((Iterator)localObject1).next();
      Object localObject2 = AppPaths.getTrashFolder(localContext, str);
      // Keys that resolve to no directory are skipped.
      if (localObject2 != null)
      {
        localObject2 = new File((String)localObject2);
        FileUtils2.deleteFile((File)localObject2);
        // Recreated only if the delete removed it, so each stored directory ends up present and
        // empty.
        if (!((File)localObject2).exists()) {
          ((File)localObject2).mkdirs();
        }
      }
    }
    // Unlike the stored directories, the default directory is not recreated after deletion.
    localObject1 = AppPaths.getLegacyTrashFolder(localContext);
    localObject1 = new File((String)localObject1);
    if (((File)localObject1).exists()) {
      FileUtils2.deleteFile((File)localObject1);
    }
    new TrashCleaner(this.fragment.getContext()).clean();
  }
  
  @Override
  public final void onComplete()
  {
    Object localObject = this.fragment;
    ((FileListFragment)localObject).refreshContent();
    this.context.sendBroadcast(new Intent("com.alrinex.owlfiles.action.TRASH_UPDATED"));
    Snackbar.make(((FileListFragment)localObject).requireView(), R.string.trash_is_empty, -1).show();
  }
}
