/*
 * Hosts a FolderListFragment for a single folder. It reads the connection and the folder from
 * static fields that the launching code assigns before starting it, as SearchActivity does.
 * onCreate passes both to the fragment and opens the folder, and any options item finishes the
 * activity.
 */
package com.alrinex.fileexplorer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import com.alrinex.fileexplorer.ConnectionInfo;
import com.alrinex.fileexplorer.FileMetadata;
import com.alrinex.fileexplorer.R;

public class FolderListActivity extends Activity {
		
	/**
	 * Static handoff fields must be set before this activity starts, because onCreate reads them
	 * instead of intent extras.
	 */
	public static ConnectionInfo currentServerInfo;
	public static FileMetadata currentFolderMetadata;
	
	FolderListFragment folderListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.activity_folder_list);
		
		if(getActionBar()!=null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			// The mask covers custom view, title and home, but only the custom view flag is set,
			// so title and home icon are hidden.
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
			//custom back arrow on API 18 and later
			if(Build.VERSION.SDK_INT>=18)
				getActionBar().setHomeAsUpIndicator(R.drawable.back);
		}		

		FragmentManager fm = getFragmentManager();
		// The fragment comes from the layout, so it exists after setContentView; its fields are
		// set before openItem so it loads with the right server.
		folderListFragment = (FolderListFragment) fm.findFragmentById(R.id.folderlist_fragment);		
		folderListFragment.serverInfo = currentServerInfo;
		folderListFragment.currentFolder = currentFolderMetadata;
		folderListFragment.openItem(currentFolderMetadata);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		finish();
		
		return true;
	}
	
}
