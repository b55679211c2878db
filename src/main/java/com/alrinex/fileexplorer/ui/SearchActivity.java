package com.alrinex.fileexplorer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.ConnectionInfo;
import com.alrinex.fileexplorer.FileMetadata;
import com.alrinex.fileexplorer.R;
import com.alrinex.fileexplorer.ui.widget.FileActionDialog;
import com.alrinex.fileexplorer.ui.widget.SearchResultAdapter;

/**
 * Searches inside one folder of one server, both passed in as intent extras.
 */
public class SearchActivity extends Activity {
	
	public FileMetadata folderMetadata;
	public ConnectionInfo serverInfo;
	private SearchView searchView;
	private SearchResultAdapter searchResultAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

        setContentView(R.layout.activity_search);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            //custom back arrow on API 18 and later
            if (Build.VERSION.SDK_INT >= 18)
                getActionBar().setHomeAsUpIndicator(R.drawable.back);
        }

		//get the passed argument
		folderMetadata = (FileMetadata)this.getIntent().getSerializableExtra("metadataForCurrentFolder");
		// Keys must match the caller's putExtra names; a missing extra leaves the field null, and
		// that null goes into the adapter.
		serverInfo = (ConnectionInfo)this.getIntent().getSerializableExtra("serverInfoForCurrentFolder");
	
		// Must run after the extras are read, because the adapter is built from them.
		setupSearchBar();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		finish();

		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Assumes setupSearchBar created the adapter, which happens only when an action bar exists
		// and setup did not throw.
		searchResultAdapter.clearResults();		
	}
	
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.folderlist_search_result).getWindowToken(), 0);
    }
	
	public void setupSearchBar(){
		
		try{
			
			final ExpandableListView searchResultListView = (ExpandableListView)findViewById(R.id.folderlist_search_result);
	
			//activate search bar in action bar
			if(getActionBar()!=null) {
				// The search field lives in the action bar's custom view; without an action bar,
				// no search UI or listeners are set up.
				getActionBar().setCustomView(R.layout.folderlist_search_bar);
				
			    searchView = (SearchView)getActionBar().getCustomView().findViewById(R.id.folderlist_searchView);
				
				searchView.setFocusable(true);
				// Opens the field expanded instead of as a search icon.
				searchView.setIconified(false);

			    //explain to user what to do in the search render view
			    searchView.setQueryHint(getResources().getString(R.string.folderlist_input_search_key));
			    
			    //Turn off QueryRefinement, the appearance of the autocomplete "edit" arrow button and black square.
			    searchView.setQueryRefinementEnabled(false);
			    
	            //set adapter to current expandable list view
	            searchResultAdapter = new SearchResultAdapter(this, serverInfo, folderMetadata);
	            searchResultListView.setAdapter(searchResultAdapter);
	            
	            //need to implement the child click listener to invoke file action dialog
	            searchResultListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						
						try{
							
							searchResultListView.requestFocus();
							//clear search result
							searchResultAdapter.clearResults();
							
							//get the metadata first
							FileMetadata metadata = (FileMetadata)searchResultAdapter.getChild(groupPosition, childPosition);
							// Folders open in a new FolderListActivity; files open the action
							// dialog.
							if(metadata.isDirectory()){
								//open the folder if it represents a directory
								Intent intent = new Intent();
								intent.setClass(SearchActivity.this, FolderListActivity.class);
								// Set just before startActivity because FolderListActivity reads
								// these static fields in onCreate.
								FolderListActivity.currentFolderMetadata = metadata;
								FolderListActivity.currentServerInfo = serverInfo;
								startActivity(intent);
							}else{
								//otherwise popup the file action dialog
								FileActionDialog actionDialog = new FileActionDialog(SearchActivity.this, serverInfo, folderMetadata, null);
								actionDialog.open(metadata);
							}
						}
						catch(Exception e){AppLog.log(e);}
						
						// Returning true marks the click as handled.
						return true;
					}
				});
	            
	            //setup the event for submit
	            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					// Returning true tells SearchView the listener handled the submit, so it takes
					// no default action.
					public boolean onQueryTextSubmit(String query) {
						AppLog.log("onQueryTextSubmit: " + query);
						
						//accepted the query user input and do further query
						try {
							//dismiss the keyboard
							hideKeyboard();
							
							//call query
							searchResultAdapter.search(query.trim());
							
						} catch (Exception e) {
							AppLog.log(e.toString());
						}
						
						
						return true;
					}
					
					// Any edit throws away the previous results; returning false leaves the
					// default text handling to SearchView.
					public boolean onQueryTextChange(String newText) {
						//clear search result
						searchResultAdapter.clearResults();
						
						return false;
					}
	            });
	            
	            //setup the event for close
	            searchView.setOnCloseListener(closeListener);
	            searchResultListView.setVisibility(View.VISIBLE);
	            searchView.requestFocus();
	            searchView.requestFocusFromTouch();
			}
			
		}catch(Exception e){
			AppLog.log(e);
		}
	}
	
	/**
	 * Closing the search field also leaves the search screen.
	 */
	private SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener(){

		public boolean onClose() {
			
			//closing the search view leaves the search screen
			finish();
			
			return true;
		}    	
    }; 
    
    public void showProgress(){
    	// The indicator may be missing from the layout, so a null view is ignored.
    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.searchView_search_indicator);
    	if(progressBar!=null)
    		progressBar.setVisibility(View.VISIBLE);
    }

	public void hideProgress(){
    	ProgressBar progressBar = (ProgressBar) findViewById(R.id.searchView_search_indicator);
    	if(progressBar!=null)
    		progressBar.setVisibility(View.INVISIBLE);
	}
}
