/*
 * Handles a menu tap for one file. Archives, judged by extension, open the unarchive dialog
 * through a FileOpener built from the fragment's server and current folder. Every other file goes
 * to the fragment's openItems.
 */
package unnamed;

import android.view.MenuItem;

import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

public final class FileMenuItemListener implements MenuItem.OnMenuItemClickListener {
   public final FileListFragment fragment;
   public final Metadata metadata;

   public FileMenuItemListener(FileListFragment fragment, Metadata metadata) {
      this.fragment = fragment;
      this.metadata = metadata;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // The single entry is wrapped in a list because both FileOpener and openItems take a list.
      ArrayList list = new ArrayList();
      Metadata metadata = this.metadata;
      list.add(metadata);
      FileOpener opener;
      if (StringUtils.isArchive(metadata.getExtension())) {
         opener = new FileOpener(this.fragment.getActivity(), this.fragment, this.fragment.serverInfo, this.fragment.currentFolder, list);
         opener.showUnarchiveDialog(metadata);
      } else {
         this.fragment.openItems(list);
      }

      // The click is always reported as handled.
      return true;
   }
}
