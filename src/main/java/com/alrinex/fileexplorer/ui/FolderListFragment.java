/*
 * Shows the contents of one folder on one connection (local storage, the local root, favorites or
 * a server) and runs file operations on it. The pair of currentFolder and serverInfo is the shared
 * state: loadFolder switches both, lists the folder synchronously or through an OperationCallback,
 * and onFolderLoaded stores the result in folderCache and hands it to displayFiles, which sorts,
 * fills the adapter and rebuilds the toolbar and breadcrumbs. Copy and cut put items on the shared
 * Clipboard, and the paste button later turns them into a transfer or move into currentFolder.
 * onCreate reads the sort preferences, onCreateView restores or defaults the folder, and
 * onViewCreated wires the list and triggers the first load through refreshFolder. Most operation
 * callbacks end by calling refreshFolder, which drops the cache entry so the folder is listed
 * again.
 */
package com.alrinex.fileexplorer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinex.common.AppLog;
import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.ConnectionInfo;
import com.alrinex.fileexplorer.FileMetadata;
import com.alrinex.fileexplorer.ProtocolType;
import com.alrinex.fileexplorer.R;
import com.alrinex.fileexplorer.managers.Clipboard;
import com.alrinex.fileexplorer.managers.Clipboard.ClipboardMode;
import com.alrinex.fileexplorer.managers.ConnectionStore;
import com.alrinex.fileexplorer.managers.FavoritesManager;
import com.alrinex.fileexplorer.utils.AppPreferences;
import com.alrinex.fileexplorer.utils.FileStreams;
import com.alrinex.fileexplorer.utils.LocalFile;
import com.alrinex.fileexplorer.utils.StoragePaths;
import com.alrinex.fileexplorer.filesystem.FileAccess;
import com.alrinex.fileexplorer.filesystem.FileOperation;
import com.alrinex.fileexplorer.filesystem.OperationCallback;
import com.alrinex.fileexplorer.filesystem.OperationCallback.OperationStatus;
import com.alrinex.fileexplorer.filesystem.OperationResult;
import com.alrinex.fileexplorer.filesystem.TransferProgress;
import com.alrinex.fileexplorer.filesystem.protocols.PermissionService;
import com.alrinex.fileexplorer.filesystem.protocols.ProtocolError;
import com.alrinex.fileexplorer.ui.widget.FileActionDialog;
import com.alrinex.fileexplorer.ui.widget.FileListAdapter;
import com.alrinex.fileexplorer.ui.widget.TransferProgressDialog;
import com.alrinex.fileexplorer.ui.widget.TransferProgressDialog.ProgressMode;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nbt.NbtInfo;
import nbt.NbtScanner;

/**
 * The fields serverInfo, currentFolder and folderCache are public, so they can be set from outside
 * before the view is built. onCreateView only falls back to internal storage when either of the
 * first two is still null.
 */
public class FolderListFragment extends Fragment {

	
	/**
	 * The constant names are persisted under the SORT_TYPE preference with toString and read back
	 * with valueOf, so renaming a constant makes the saved choice fall back to SortByName.
	 */
	public enum SortField {
		SortByName, SortByDate, SortBySize, SortByType
	}

	/**
	 * Persisted under SORT_ORDER in the same way as SortField; an unknown stored name leaves the
	 * ascending default.
	 */
	public enum SortOrder {
		SortOrderAscending, SortOrderDescending
	}

	/**
	 * Maps a folder to its last successful listing. onFolderLoaded adds entries, and failed loads,
	 * item clicks, refreshes, renames and moves remove them. Lookups only hit when FileMetadata's
	 * equals and hashCode match the stored key. The same map is handed to FileActionDialog in
	 * openItem.
	 */
	public Map<FileMetadata, List<FileMetadata>> folderCache = new HashMap<FileMetadata, List<FileMetadata>>();

	/**
	 * Read by the comparator in sortFiles every time a listing is displayed, so a change shows on
	 * the next load.
	 */
	private SortField sortField;

	private SortOrder sortOrder;

	/**
	 * Connection for currentFolder. loadFolder replaces it through resolveServerInfo, so inside
	 * the favorites list it can point to the connection of the favorite entry being opened.
	 */
	public ConnectionInfo serverInfo;

	/**
	 * The getParent chain of this object drives goToParent, the breadcrumbs and the subfolder
	 * check in onPasteClick. onFolderLoaded builds that chain by setting each child's parent.
	 */
	public FileMetadata currentFolder;

	/**
	 * Pixel offset of the first visible row, applied together with scrollIndex after a fresh
	 * (uncached) listing in onFolderLoaded.
	 */
	private int scrollTop;

	/**
	 * Adapter position of the first visible row. refreshFolder saves it, and openItem resets it to
	 * 0 so a newly opened folder starts at the top.
	 */
	private int scrollIndex;

	/**
	 * Mirrors adapter.isEditMode() each time updateToolbar runs. loadFolder sets it back to false
	 * when switching folders.
	 */
	public boolean editMode = false;

	/**
	 * Found lazily by getListView, because the view only exists after onCreateView. refreshFolder
	 * and openItem read this field directly, so getListView must have run first, which
	 * onViewCreated does.
	 */
	private ListView listView = null;
	private FileListAdapter listAdapter = null;
	
	/**
	 * Returns false at a folder without a parent, so handleBackPressed leaves the back key to the
	 * host. For favorite-type folders the connection is reloaded from ConnectionStore before
	 * loadFolder resolves it again.
	 */
	public boolean goToParent() {
		boolean handled;		
		if (currentFolder.getParent() != null) {
			currentFolder = currentFolder.getParent();
			
    		if (currentFolder.getProtocolType() == ProtocolType.ProtocolTypeFavorite) {
				serverInfo = ConnectionStore.getConnection(currentFolder.getConnectionId());
			}
    		loadFolder(currentFolder);
    		handled = true;
		}
		else {
			handled = false;
		}

		return handled;
	}
	
	/**
	 * Back navigation is just moving to the parent. The return value says whether the press was
	 * consumed.
	 */
	public boolean handleBackPressed() {
		return goToParent();
	}
	
	/**
	 * getView() is non-null only between onCreateView and onDestroyView, so this must not be
	 * called outside that window.
	 */
	public ListView getListView() {
		if(listView==null){			
			listView = (ListView) this.getView().findViewById(R.id.folderlist_listview);	        
		}
		return listView;
	}
	
	/**
	 * When the field is still null, it falls back to whatever adapter the list holds. A failed
	 * cast is swallowed and null is returned, and callers such as updateToolbar check for that.
	 */
	public FileListAdapter getListAdapter() {
		if(listAdapter==null){			
			ListView list = getListView();
			try{
				listAdapter=((FileListAdapter)list.getAdapter());			
			}catch(Exception ex){
				
			}			
		}
		return listAdapter;
	}

	/**
	 * Keeps the field and the list in step. The list may be null only before the layout has the
	 * list view.
	 */
	public void setListAdapter(FileListAdapter adapter) {
		listAdapter = adapter;
		ListView list = getListView();
		if(list!=null){
			list.setAdapter(adapter);
		}
	}

	public int getScrollTop() {
		return scrollTop;
	}

	public int getScrollIndex() {
		return scrollIndex;
	}
	
	/**
	 * Stores the position that onFolderLoaded applies with setSelectionFromTop after the next
	 * uncached listing.
	 */
	public void saveScrollPosition(int index, int top) {
		scrollIndex = index;
		scrollTop = top;
	}

	public boolean isEditMode() {
		return false;
	}

	/**
	 * After this call every folder is listed again the next time it is opened.
	 */
	public void clearFolderCache() {
		this.folderCache.clear();
	}

	/**
	 * Posted with runOnUiThread because many callers are operation callbacks and a background
	 * task. Removing the cache entry first keeps loadFolder from taking the cached path, and
	 * saving the scroll first keeps the list at the same place after the reload.
	 */
	public void refreshFolder() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (folderCache.containsKey(currentFolder)) {
		          folderCache.remove(currentFolder);
		        }
		      
				int index = listView.getFirstVisiblePosition();
		        View v = listView.getChildAt(0);
		        // The top of the first child is its offset in pixels, often negative when it is
		        // partly scrolled off. An empty list gives 0.
		        int top = (v == null) ? 0 : v.getTop();

		        saveScrollPosition(index, top);
		        updateToolbar();
		        loadFolder(currentFolder);
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	/**
	 * Removes the temporary SMB login keys that showLoginDialog writes into the connection
	 * properties, so a new fragment instance asks again or uses saved credentials. It then sets
	 * the name/ascending defaults before reading preferences.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.serverInfo != null) {
			this.serverInfo.getProperties().remove("SMB_TEMP_LOGIN_NAME_KEY");
			this.serverInfo.getProperties().remove("SMB_TEMP_LOGIN_PASSWD_KEY");
		}
		
		setHasOptionsMenu(true);

		this.sortField = SortField.SortByName;
		this.sortOrder = SortOrder.SortOrderAscending;
		
		// A null, empty or unknown value keeps the default. valueOf throws for an unknown name,
		// and the empty catch drops that.
		String val = AppPreferences.getString("SORT_TYPE");
		if (val != null && val.equals("") == false) {
			try {
				this.sortField = SortField.valueOf(val);
			}
			catch (Exception ex) {
			}
		}
		val = AppPreferences.getString("SORT_ORDER");
		if (val != null && val.equals("") == false) {
			try {
				this.sortOrder = SortOrder.valueOf(val);
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Writes the folder and connection only when both exist. The metadata key is the one
	 * onCreateView reads back, and the same keys are used as intent extras in onSearchClick. Any
	 * exception is logged rather than thrown.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			if (this.serverInfo != null && this.currentFolder != null) {
				outState.putSerializable("serverInfoForCurrentFolder", serverInfo);
				outState.putSerializable("metadataForCurrentFolder", currentFolder);
				
				// The NBT scanner cache is copied into an ArrayList so it can be stored as a
				// Serializable, and onCreateView puts it back with setCachedComputerInfo.
				ArrayList<NbtInfo> nbtcache = new ArrayList<NbtInfo>(NbtScanner.getCachedComputerInfo());
				outState.putSerializable("nbtcache", nbtcache);
			}
			
			super.onSaveInstanceState(outState);
		}
		catch (Exception ex) {
			AppLog.logException(ex);
		}
	}

	/**
	 * The connection is looked up in ConnectionStore by the saved folder's connection id, not
	 * taken from the serialized serverInfoForCurrentFolder value. A stale or missing id therefore
	 * falls through to the internal-storage default below.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.folderlist_fragment, container, false);
		
		if (savedInstanceState != null) {
			AppLog.log("FolderListFragment restore from saved state");
			try {
				// restore from saved instance
				FileMetadata savedMetadata = (FileMetadata) savedInstanceState.getSerializable("metadataForCurrentFolder");
				ConnectionInfo info = ConnectionStore.getConnection(savedMetadata.getConnectionId());
				if (info != null) {
					if (savedMetadata != null) {
						// use both the saved server info and metadata
						this.serverInfo = info;
						this.currentFolder = savedMetadata;
						
						ArrayList<NbtInfo> nbtcache = (ArrayList<NbtInfo>) savedInstanceState.getSerializable("nbtcache");
						if (nbtcache != null) {
							NbtScanner.setCachedComputerInfo(nbtcache);
						}
					}
				}
			}
			catch (Exception ex) {
				AppLog.logException(ex);
			}
		}
		
		// Default view: the internal-storage connection at the external storage directory path.
		// Connection id and protocol type are left unset here, and loadFolder fills both from
		// serverInfo.
		if (this.currentFolder == null || this.serverInfo == null) {
			// show root internal storage
			this.serverInfo = ConnectionStore.getConnection("Local~InternalStorage");
			
			FileMetadata meta = new FileMetadata();
			meta.setPath(Environment.getExternalStorageDirectory().getPath());
			meta.setFolder(true);
			this.currentFolder = meta;
		}
		
		return view;
	}

	/**
	 * Listeners go on before refreshFolder so that the first listing can already be clicked.
	 * refreshFolder finds no cache entry and goes through loadFolder.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView listView=getListView();
		listView.setItemsCanFocus(true);
				
		// In edit mode a tap toggles selection. Otherwise the adapter state is reset and the
		// tapped entry's cache entry is dropped, so opening a folder always lists it again.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileListAdapter adapter = getListAdapter();
				FileMetadata currentMetadata = (FileMetadata) adapter.getItem(position);
				if (adapter.isEditMode()) {
					if (currentMetadata.isSelected()) {
						adapter.deselect(currentMetadata);
					}
					else {
						adapter.select(currentMetadata);
					}
				}
				else {
					listAdapter.resetState();
					
					// force clear folder cache for this folder
					if(folderCache.containsKey(currentMetadata)){
						folderCache.remove(currentMetadata);
					}
					openItem(currentMetadata);
				}
			}
		});

		// Long press picks an operation menu from the current connection: favorites, the local
		// root connection, other local storage, or any server. It returns true so the tap listener
		// does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final FileMetadata item = (FileMetadata)getListAdapter().getItem(position);
				// The item that is the very same object as the current folder's parent gets no
				// menu. The comparison is by reference, not by path.
				if (item.isFolder() && currentFolder.getParent() == item) {
					// disable going into parent directory on long click
				}
				else {
					ProtocolType protocolType = serverInfo.getProtocolType();
					if(ProtocolType.ProtocolTypeFavorite.equals(protocolType)){
						showFavoriteOperations(item);
					}
					else if(ProtocolType.ProtocolTypeLocal.equals(protocolType)){
						if("Local~Root".equals(serverInfo.getId())){
							showRootOperations(item);
						}
						else{
							showLocalOperations(item);
						}
					}
					else{
						showServerOperations(item);
					}
				}
				return true;
			}
		});

		refreshFolder();
	}
	
	/**
	 * Result code 2001 triggers a reload whatever the request code. Request code 42 is the
	 * document-tree picker started from showSdCardPermissionDialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		if (resultCode == 2001) {
			this.refreshFolder();
		}
		if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 21) {
                // The tree document id has the form volume:path, so the part before the first
                // colon is kept. For example, "ABCD-1234:DCIM" stores "ABCD-1234". The persistable
                // read/write grant lets the app keep using the tree after a restart.
                Uri treeUri = data.getData();
                // Persist the SD card volume id for later use.
                AppPreferences.putString("SDCARD_VOLUME_ID", 
                        DocumentsContract.getTreeDocumentId(treeUri).split(":")[0]);
                // Persist access permissions.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }		
	}
	
	/**
	 * Menu positions match the order of favorites_operation_dialog_items, so reordering that array
	 * means reordering these cases.
	 */
	private void showFavoriteOperations(final FileMetadata metadata){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.folderlist_operation_dialog_title);
		builder.setItems(R.array.favorites_operation_dialog_items,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				// refreshFolder drops the favorites listing from the cache, so the removed entry
				// disappears at once.
				case 0: // delete the item from favorites
					FavoritesManager.removeFavorite(metadata);
					refreshFolder();
					break;
				case 1: // delete all favorites
					confirmClearFavorites();
					break;
				default:
					break;
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, null);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Positions 0 to 6 follow folderlist_operation_dialog_local_items. The single item is wrapped
	 * in a list because copy, cut, delete and send take lists.
	 */
	private void showLocalOperations(final FileMetadata metadata){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.folderlist_operation_dialog_title);
		builder.setItems(R.array.folderlist_operation_dialog_local_items,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				List<FileMetadata> metadatas = new ArrayList<FileMetadata>();
				metadatas.add(metadata);
								
				switch (item) {
				case 0: // add to favorites
					 FavoritesManager.addFavorite(metadata);
					 String addedText = ("\'" + metadata.getName() + "\' "+ getResources().getString(R.string.folderlist_added_into_favorite));					 
					 Toast.makeText(getActivity(), addedText, Toast.LENGTH_SHORT).show();
				break;
				case 1: // rename
					showRenameDialog(metadata);
				break;
				case 2: // copy
					// Deselecting and rebuilding the toolbar after copy or cut swaps in the
					// toolbar layout with the paste button.
					copySelectedItems(metadatas);
					listAdapter.deselectAll();
					updateToolbar();
				break;
				case 3: // cut
					cutSelectedItems(metadatas);
					listAdapter.deselectAll();
					updateToolbar();
				break;			
				case 4: // delete
					confirmDelete(metadatas);
					break;
				case 5: // send by email
					sendByEmail(metadatas);
					break;
				case 6: // properties					
					showProperties(metadata);
					break;
				default:
					// Any position without a case only shows a plain message naming the index.
					new AlertDialog.Builder(getActivity())
					.setMessage("Not Implement for " + item)
					.show();
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 在本地文件系统根目录成立时，提供的操作列表有权限
	 */
	private void showRootOperations(final FileMetadata metadata){
		// Root menu from folderlist_operation_dialog_root_items: like the local menu with a
		// permission entry at 6, which pushes properties to 7. Copy and cut here do not deselect
		// the list.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.folderlist_operation_dialog_title);
		builder.setItems(R.array.folderlist_operation_dialog_root_items,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				List<FileMetadata> metadatas=new ArrayList<FileMetadata>();
				metadatas.add(metadata);
				switch (item) {
				case 0: // add to favorites
					 FavoritesManager.addFavorite(metadata);
					 String addedText = ("\'" + metadata.getName() + "\' "+ getResources().getString(R.string.folderlist_added_into_favorite));					 
					 Toast.makeText(getActivity(), addedText, Toast.LENGTH_SHORT).show();
				break;
				case 1: // rename
					showRenameDialog(metadata);
				break;
				case 2: // copy
					copySelectedItems(metadatas);
				break;
				case 3: // cut
					cutSelectedItems(metadatas);
				break;
				case 4: // delete
					confirmDelete(metadatas);
					break;
				case 5: // send by email
					sendByEmail(metadatas);
					break;
				// Only this menu reaches showPermissionDialog. It is shown when the connection id
				// is Local~Root.
				case 6: // permission
					showPermissionDialog(metadata);
					break;
				case 7: // properties					
					showProperties(metadata);
					break;
				default:
					new AlertDialog.Builder(getActivity())
					.setMessage("Not Implement for " + item)
					.show();
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Server menu from folderlist_operation_dialog_server_items. It has a copy-to-local entry at 2
	 * and no send entry, since sendByEmail only attaches local files.
	 */
	private void showServerOperations(final FileMetadata metadata){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.folderlist_operation_dialog_title);
		builder.setItems(R.array.folderlist_operation_dialog_server_items,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				List<FileMetadata> metadatas=new ArrayList<FileMetadata>();
				metadatas.add(metadata);
				switch (item) {
				case 0: // add to favorites					
					FavoritesManager.addFavorite(metadata);
					String addedText = ("\'" + metadata.getName() + "\' "+ getResources().getString(R.string.folderlist_added_into_favorite));					 
					Toast.makeText(getActivity(), addedText, Toast.LENGTH_SHORT).show();
				break;
				case 1: // rename
					showRenameDialog(metadata);
				break;
				// Downloads into the device's download folder through copyToInternalStorage
				// instead of using the clipboard for a later paste.
				case 2: // copy to local
					copyToInternalStorage(metadatas);
				break;
				case 3: // copy
					copySelectedItems(metadatas);
				break;
				case 4: // cut
					cutSelectedItems(metadatas);
				break;
				case 5: // delete
					confirmDelete(metadatas);
				break;
				case 6: // properties					
					showProperties(metadata);
					break;
				default:
					new AlertDialog.Builder(getActivity())
					.setMessage("Not Implement for " + item)
					.show();
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Puts the items on the Clipboard first, so Clipboard.getSourceConnection returns the current
	 * connection as the transfer source. It then builds a folder entry for the download folder on
	 * the internal-storage connection as the target.
	 */
	private void copyToInternalStorage(List<FileMetadata> metadatas){
		Clipboard.copy(metadatas, serverInfo);
		ConnectionInfo targetServerInfo=ConnectionStore.getConnection("Local~InternalStorage");
		FileMetadata targetFolder=new FileMetadata();
		String path=StoragePaths.getDownloadFolderPath();
		targetFolder.setConnectionId(targetServerInfo.getId());
		targetFolder.setProtocolType(ProtocolType.ProtocolTypeLocal);
		targetFolder.setPath(path);
		targetFolder.setName(c.a.a.b.c_2.g(path));
		targetFolder.setFolder(true);
		
		// transferFiles clears the clipboard when it finishes, so this hidden copy does not leave
		// a paste button behind.
		transferFiles(Clipboard.getSourceConnection(), targetServerInfo, metadatas, targetFolder);
	}
	
	/**
	 * Asks before FavoritesManager.removeAllFavorites, then reloads so the emptied favorites list
	 * shows.
	 */
	private void confirmClearFavorites() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.confirm);
		builder.setMessage(R.string.favorites_delete_all_confirmation);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) {
					FavoritesManager.removeAllFavorites();
					refreshFolder();
		    	}
			}
		);

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Uses the system clipboard, which is separate from the app's Clipboard used for copy, cut and
	 * paste.
	 */
	private void copyPathToClipboard(FileMetadata item){
		String path = item.getPath();
        ClipboardManager cm=(ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
        cm.setPrimaryClip(ClipData.newPlainText(null, path));  
        String msg = "Path copied into clipboard";
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The field is prefilled with the current name and the cursor is put at its end. Blank input
	 * does nothing, and any other text goes to renameItem.
	 */
	private void showRenameDialog(final FileMetadata item){
		LayoutInflater factory = LayoutInflater.from(getActivity());
		final View textEntryView = factory.inflate(R.layout.alertdialog_with_one_textinput, null);
		TextView textName = (TextView)textEntryView.findViewById(R.id.dialog_text_name);
		textName.setVisibility(View.GONE);
		final EditText et1 = (EditText)textEntryView.findViewById(R.id.dialog_text_input);
		et1.setText(item.getName());

		final AlertDialog renameDialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.folderlist_rename_dialog_title)
			.setView(textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					String newNameStr = et1.getText().toString();
					// Empty or whitespace-only names are dropped without a message.
					if(newNameStr==null||newNameStr.trim().equals("")){						
						
					}
					else{
						renameItem(item,newNameStr);
					}
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
				}
			})
			.create();

		Editable edit = et1.getText();
		Selection.setSelection(edit, edit.length());

		// The soft keyboard is forced visible once the field gets focus, so the user can edit at
		// once.
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);				
				}
			}
		});
		renameDialog.show();
	}
	
	/**
	 * 察看文件属性信息
	 */
	private void showProperties(final FileMetadata item) {
		// Fills the properties layout from the item's metadata. For folders it hides the size row
		// and counts the children, and for files it hides the contains row. The neutral button
		// copies the path.
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View detailView = factory.inflate(R.layout.folderlist_detail_properties, null);

		TextView tvName = (TextView) detailView.findViewById(R.id.folderlist_detail_name_value);
		tvName.setText(item.getName());

		TextView tvType = (TextView) detailView.findViewById(R.id.folderlist_detail_type_value);
		if (item.isFolder() == false) {
			// 获取文件后缀
			tvType.setText(c.a.a.b.c_2.i(item.getName()));
		}
		else {
			tvType.setText(R.string.folderlist_item_type_folder);
		}

		//位置
		TextView tvLocation = (TextView) detailView.findViewById(R.id.folderlist_detail_location_value);
		tvLocation.setText(AppLog.getParentPath(item.getPath()));

		//修改时间
		TextView tvModified = (TextView) detailView.findViewById(R.id.folderlist_detail_modified_value);
		// getLastModified is used as epoch milliseconds and formatted with the default locale's
		// date-time style.
		tvModified.setText(DateFormat.getDateTimeInstance().format(new Date(item.getLastModified())));

		if (item.isFolder() == true) {
			// 如果是文件夹	，去除size row
			detailView.findViewById(R.id.folderlist_detail_size_holder).setVisibility(View.GONE);
		}
		else {
			TextView tvSize = (TextView) detailView.findViewById(R.id.folderlist_detail_size_value);
			tvSize.setText(AppLog.formatSize(item.getSize()));
		}

		TextView tvContainsValue = (TextView) detailView.findViewById(R.id.folderlist_detail_contains_value);
		if (item.isFolder() == true) {
			// The children are listed with listFolderSync inside this method, before the dialog is
			// built, using the connection from resolveServerInfo so favorites list their real
			// location.
			List<FileMetadata> containItems = FileAccess.createWithoutCallback(getActivity(),resolveServerInfo(item)).listFolderSync(item).data;
			// Each child counts as a folder or a file. For example, 3 subfolders and 5 files give
			// "3 <folders>, 5 <files>". A null listing shows 0 and 0.
			int folderNumber = 0, fileNumber = 0;
			if (containItems != null) {
				for (FileMetadata child : containItems) {
					if (child.isFolder() == true) {
						folderNumber++;
					}
					else {
						fileNumber++;
					}
				}
			}
			String folders=getResources().getString(R.string.folderlist_item_folders);
			String files=getResources().getString(R.string.folderlist_item_files);
			tvContainsValue.setText(folderNumber + " "+folders + ", " + fileNumber+" "+files);
		}
		else {
			detailView.findViewById(R.id.folderlist_detail_contains_holder).setVisibility(View.GONE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.folderlist_detail_dialog_title)
			.setView(detailView)
			.setPositiveButton(R.string.ok, null);

		// Add custom button
		builder.setNeutralButton(R.string.properties_copy_path, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				copyPathToClipboard(item);
			}
		});

		AlertDialog detailDialog = builder.create();
		detailDialog.show();
	}
	
	/**
	 * Favorite entries carry the id of their real connection. If the item is a favorite, or we are
	 * browsing the favorites list, that id is looked up in ConnectionStore. Otherwise the current
	 * connection is kept. For example, opening a favorite server folder from the favorites list
	 * switches to that server's connection.
	 */
	private ConnectionInfo resolveServerInfo(FileMetadata metadata) {
		ConnectionInfo info;
		if (metadata.getProtocolType() == ProtocolType.ProtocolTypeFavorite) {
			info = ConnectionStore.getConnection(metadata.getConnectionId());	
		}
		else if (this.serverInfo.getProtocolType() == ProtocolType.ProtocolTypeFavorite) {
			info = ConnectionStore.getConnection(metadata.getConnectionId());
		}
		else {
			info =  this.serverInfo;
		}
		
		return info;
	}
	
	private void showPermissionDialog(final FileMetadata item){
		LayoutInflater factory = LayoutInflater.from(getActivity());
		final View pview = factory.inflate(R.layout.folderlist_change_permission, null);
		String s=getResources().getString(R.string.folderlist_permission_title)+"("+item.getName()+")";
		
		final CheckBox c11=(CheckBox)pview.findViewById(R.id.permission_checkbox_11),
				c12=(CheckBox)pview.findViewById(R.id.permission_checkbox_12),
				c13=(CheckBox)pview.findViewById(R.id.permission_checkbox_13),
				c21=(CheckBox)pview.findViewById(R.id.permission_checkbox_21),
				c22=(CheckBox)pview.findViewById(R.id.permission_checkbox_22),
				c23=(CheckBox)pview.findViewById(R.id.permission_checkbox_23),
				c31=(CheckBox)pview.findViewById(R.id.permission_checkbox_31),
				c32=(CheckBox)pview.findViewById(R.id.permission_checkbox_32),
				c33=(CheckBox)pview.findViewById(R.id.permission_checkbox_33);
		
		// Every box starts checked. Only a permission string of exactly nine characters can clear
		// boxes, so null or any other length shows all nine as granted.
		c11.setChecked(true);
		c12.setChecked(true);
		c13.setChecked(true);
		c21.setChecked(true);
		c22.setChecked(true);
		c23.setChecked(true);
		c31.setChecked(true);
		c32.setChecked(true);
		c33.setChecked(true);
		
		// Box cXY maps to character 3*(X-1)+(Y-1) of the rwxrwxrwx string, and a '-' clears it.
		// For example, "rwxr-x---" clears c22, c31, c32 and c33.
		String p = item.getPermission();
		if (p != null && p.length() == 9) {
			if (p.charAt(0) == '-') {
				c11.setChecked(false);
			}
			if (p.charAt(1) == '-') {
				c12.setChecked(false);
			}
			if (p.charAt(2) == '-') {
				c13.setChecked(false);
			}
			if (p.charAt(3) == '-') {
				c21.setChecked(false);
			}
			if (p.charAt(4) == '-') {
				c22.setChecked(false);
			}
			if (p.charAt(5) == '-') {
				c23.setChecked(false);
			}
			if (p.charAt(6) == '-') {
				c31.setChecked(false);
			}
			if (p.charAt(7) == '-') {
				c32.setChecked(false);
			}
			if (p.charAt(8) == '-') {
				c33.setChecked(false);
			}
		}

		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity())
			.setTitle(R.string.folderlist_detail_dialog_title)
			.setView(pview);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					// Rebuilds the nine characters from the boxes, with '-' for each cleared box.
					// All boxes checked except c22 gives "rwxr-xrwx".
					char[] rp=new char[9];
					for(int i=0;i<9;i++){
						rp[i]='-';
					}
					if(c11.isChecked()){
						rp[0]='r';
					}
					if(c12.isChecked()){
						rp[1]='w';
					}
					if(c13.isChecked()){
						rp[2]='x';
					}
					if(c21.isChecked()){
						rp[3]='r';
					}
					if(c22.isChecked()){
						rp[4]='w';
					}
					if(c23.isChecked()){
						rp[5]='x';
					}
					if(c31.isChecked()){
						rp[6]='r';
					}
					if(c32.isChecked()){
						rp[7]='w';
					}
					if(c33.isChecked()){
						rp[8]='x';
					}
					String newPermission=new String(rp);
					AppLog.log("Save New Permission: "+newPermission);
					
					// On failure, a missing-root error first opens showNoRootDialog and then still
					// shows the failure toast. Only success reloads the folder.
					OperationResult<Void> ret = PermissionService.changePermission(item, newPermission);
					if(ret.success){
						Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_change_permission_succ), Toast.LENGTH_SHORT).show();
						refreshFolder();
					}else{
						if (ret.error instanceof PermissionService.NoRootPermissionException) {
							showNoRootDialog();
						}
						Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_change_permission_failed), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception ex){
					AppLog.logException(ex);
				}
			}
		});

		AlertDialog detailDialog=builder.create();
		detailDialog.show();
	}
		
	/**
	 * Rebuilds the toolbar from scratch on every call. bindToolbarButtons must run after each
	 * rebuild, because the listeners belong to the newly inflated views. Exceptions are passed to
	 * showError, which only logs.
	 */
	public void updateToolbar() {
		FileListAdapter adapter = getListAdapter();
		boolean editing = false;
		if (adapter != null) {
			editing = adapter.isEditMode();
		}

		try {
			this.editMode = editing;

			ViewGroup toolbarContainer = (ViewGroup)getView().findViewById(R.id.folderlist_toolbarcontainer);
			// Old toolbar views and their listeners are removed before the layout for the current
			// state is inflated.
			toolbarContainer.removeAllViews(); // clear elements
			
			toolbarContainer.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			if (this.editMode == true) {								
				View toolbarView=inflater.inflate(R.layout.folderlist_toolbar_edit,null);
				// only enable/show send button for local file				
				if(!ProtocolType.ProtocolTypeLocal.equals(this.serverInfo.getProtocolType())){
					// The send button and its padding are hidden on non-local connections,
					// matching sendByEmail, which builds attachments only from local paths.
					toolbarView.findViewById(R.id.folderlist_sendbutton).setVisibility(View.GONE);
					toolbarView.findViewById(R.id.folderlist_sendbutton_padding).setVisibility(View.GONE);
				}
				toolbarContainer.addView(toolbarView,
							new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
				updateSelectionCount();
				
				// In the favorites list only the delete button stays visible among the Button
				// children. INVISIBLE keeps the other buttons' space, so the layout does not
				// shift.
				if(this.serverInfo.getProtocolType()==ProtocolType.ProtocolTypeFavorite){
					ViewGroup actButtonGroup=(ViewGroup)toolbarView.findViewById(R.id.folderlist_toolbar_action_viewgroup);
					for(int i=0;i<actButtonGroup.getChildCount();i++){
						View v=actButtonGroup.getChildAt(i);
						if(v==null)
							continue;
						if(v instanceof Button){
							if(v.getId()==R.id.folderlist_deletebutton){
								v.setVisibility(View.VISIBLE);
							}else{
								v.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
			else {
				// hide toolbar for favorite mode for non-edit mode
				if(this.serverInfo.getProtocolType()==ProtocolType.ProtocolTypeFavorite){
					// The favorites list has no browse toolbar, so the container is hidden while
					// keeping its space.
					toolbarContainer.setVisibility(View.INVISIBLE);
				}
				else if (Clipboard.isEmpty()) {
					inflater.inflate(R.layout.folderlist_toolbar_view_no_paste, toolbarContainer);
				}
				else if (Clipboard.getMode() == ClipboardMode.Cut) {
					// A cut offers paste only on the connection it came from, because moveFiles
					// refuses to move between connections.
					if (Clipboard.getSourceConnection().getId().equals(this.serverInfo.getId())) {
						inflater.inflate(R.layout.folderlist_toolbar_view_with_paste, toolbarContainer);
					}
					else {
						inflater.inflate(R.layout.folderlist_toolbar_view_no_paste, toolbarContainer);
					}
				}
				else if (Clipboard.getMode() == ClipboardMode.Copy) {
					// Copies can be pasted on any connection. executeTransfer handles
					// cross-connection copies.
					inflater.inflate(R.layout.folderlist_toolbar_view_with_paste, toolbarContainer);
				}
			}

			bindToolbarButtons();
		}
		catch (Exception ex) {
			showError(ex.toString());
		}
	}
	
	/**
	 * The count view exists only in the edit toolbar. In other layouts findViewById returns null
	 * and nothing is updated.
	 */
	public void updateSelectionCount(){
		ViewGroup toolbarContainer = (ViewGroup)getView().findViewById(R.id.folderlist_toolbarcontainer);
		View view=toolbarContainer.findViewById(R.id.folderlist_toolbar_selected_items_numbers);
		if(view!=null&&view instanceof TextView){
			TextView num=(TextView)view;
			String str=getResources().getString(R.string.folderlist_toolbar_selected_item_number);
			num.setText(String.format(str, getListAdapter().getSelectedCount()));
		}
	}
	
	/**
	 * Folders are opened in this fragment, and files go to FileActionDialog with the resolved
	 * connection, the current folder and the shared cache.
	 */
	public void openItem(FileMetadata currentMetadata) {
		// Zeroing the fragment-level scroll makes a freshly listed folder open at the top.
		saveScrollPosition(0, 0);
		if(currentMetadata.isFolder()){
			int index = listView.getFirstVisiblePosition();
			View v = listView.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();				
			// The scroll position is stored on the folder being left. When loadFolder later finds
			// that folder in the cache, it restores this position.
			currentFolder.setScrollPosition(index, top);
			loadFolder(currentMetadata);
		}
		else{
			FileActionDialog fileActionDialog = new FileActionDialog(getActivity(), resolveServerInfo(currentMetadata), currentFolder, folderCache);
			fileActionDialog.open(currentMetadata);
		}
	}

	/**
	 * Switches serverInfo and currentFolder to the target, then shows a cached listing, lists
	 * synchronously, or starts an asynchronous listing. On any exception it restores the previous
	 * pair and reloads it. A null folder is ignored.
	 */
	private void loadFolder(final FileMetadata parentFolder) {
		if(parentFolder==null)
			return;

		// Snapshot used to roll back the fragment state if the switch or the callback fails.
		final ConnectionInfo bakServerInfo=serverInfo;
		final FileMetadata bakCurrentFolderMetadata=currentFolder;
		try{
			this.serverInfo = resolveServerInfo(parentFolder);
			this.currentFolder = parentFolder;

			// Entries built by hand, such as the default folder in onCreateView, get their
			// connection id and protocol from the resolved connection.
			if (parentFolder.getConnectionId() == null) {
				parentFolder.setConnectionId(this.serverInfo.getId());
			}
			if (parentFolder.getProtocolType() == null) {
				parentFolder.setProtocolType(this.serverInfo.getProtocolType());
			}

			// Clears the selection on the old items and rebuilds the toolbar before switching, so
			// edit mode does not carry over into the new folder.
			if (getListAdapter() != null) {
				FileListAdapter adapter = getListAdapter();
				for (FileMetadata item : adapter.getItems()) {
					item.setSelected(false);
				}
				updateToolbar();
			}
			this.editMode = false;

			// check if the folder already cached, and show it
			if (this.folderCache.containsKey(parentFolder)) {
				// A key mapped to null is treated as a miss and falls through to a fresh listing.
				final List<FileMetadata> files = this.folderCache.get(parentFolder);
				if (files == null) {
					// ignore
				}
				else {
					// Posted to the list's queue so it runs after the current call. The folder's
					// own saved scroll position from openItem is used, not the fragment-level one.
					getListView().post(new Runnable() {
						@Override
						public void run() {
							displayFiles(files);
							getListView().setSelectionFromTop(parentFolder.getScrollIndex(), parentFolder.getScrollTop());
						}
					});
					
					return; // ignore load folder
				}
			}

			AppConstants.LoadingIndicator.show();
			// The callback shows the missing-root dialog for that failure, then hands every
			// outcome to onFolderLoaded. An exception there rolls back to the previous folder and
			// reloads it.
			final FileOperation fileOperation = FileAccess.create(getActivity(), this.serverInfo, new OperationCallback() {
				@Override
				public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object data) {
					try {
						if (isSuccess == OperationStatus.Failed) {
							if (data instanceof PermissionService.NoRootPermissionException) {
								showNoRootDialog();
							}
						}
						onFolderLoaded(isSuccess, data, parentFolder);							
					}
					catch (Exception ex) {
						AppLog.logException(ex);
						serverInfo = bakServerInfo; // fallback
						currentFolder = bakCurrentFolderMetadata;
						refreshFolder();
					}
				}
			});

			// The adapter is created or emptied before listing, so the previous folder's rows do
			// not stay visible during an asynchronous load.
			FileListAdapter adapter = getListAdapter();
			if (adapter == null) {
				adapter = new FileListAdapter(this);
				setListAdapter(adapter);
			}
			else {
				adapter.clear();
			}
			
			// local storage (except the file system root) and favorites are listed synchronously
			if ((this.serverInfo.getProtocolType() == ProtocolType.ProtocolTypeLocal && "Local~Root".equals(this.serverInfo.getId()) == false)
					|| this.serverInfo.getProtocolType() == ProtocolType.ProtocolTypeFavorite) {
				OperationResult<List<FileMetadata>> resultType = fileOperation.listFolderSync(parentFolder);
				// The status counts as success only when there is a result, it carries data and
				// its success flag is set.
				OperationStatus isSucc = OperationStatus.Failed;
				if (resultType != null && resultType.data != null && resultType.success) {
					isSucc = OperationStatus.Successed;
				}
				onFolderLoaded(isSucc, resultType.data, parentFolder);
			}
			else {
				if (this.serverInfo.getProtocolType() == ProtocolType.ProtocolTypeSamba) {
					String tmpusername = (String)this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
					String tmppassword = (String)this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
					String username = (String)this.serverInfo.getProperties().get("SMB_USER_NAME_KEY");
					String password = (String)this.serverInfo.getProperties().get("SMB_PASSWORD_KEY");
					
					// SMB needs credentials before listing. Temporary ones from showLoginDialog
					// come first, and saved user name or password come next. With neither, the
					// indicator is hidden and the login dialog opens. Its OK button stores
					// temporary keys and calls refreshFolder, which comes back here.
					if (tmpusername != null || tmppassword != null) {
						// ignore saved
					}
					else if (AppLog.isBlank(username) == false || AppLog.isBlank(password) == false) {
						// saved credentials exist, no need to ask the user
					}
					else {
						AppConstants.LoadingIndicator.hide();
						showLoginDialog();
						return;
					}
				}
				
				// Asynchronous listing. The result arrives through the OperationCallback above.
				fileOperation.listFolder(parentFolder);
			}
		}catch(Exception ex){
			AppLog.logException(ex);
			this.serverInfo = bakServerInfo; // fallback
			this.currentFolder = bakCurrentFolderMetadata;
			refreshFolder();
		}
	}
	
	private void showNoRootDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.warning)
			.setMessage(getResources().getString(R.string.folderlist_permission_no_root_message))
			.setNegativeButton(R.string.ok,null)
			.create();
		alertDialog.show();
	}
	
	/**
	 * On API 21 and up it offers the document-tree picker, whose result comes back to
	 * onActivityResult under request code 42, plus a help screen in HelpActivity. On API 19 and 20
	 * it offers a details page in an external viewer. Below 19 nothing is shown.
	 */
	private void showSdCardPermissionDialog() {
		if (Build.VERSION.SDK_INT >= 21) {
		    AlertDialog dialog = new AlertDialog.Builder(getActivity())
		    .setTitle(R.string.permission_sdcard_title)
		    .setMessage(R.string.permission_sdcard_message)
			.setPositiveButton(R.string.permission_grant, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
			        	Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			            startActivityForResult(intent, 42);
				}
			})
			.setNegativeButton(R.string.no, null)
			.setNeutralButton(R.string.need_help, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String urlString = "http://www.vendor.example/fileexplorer/androidhelp/help_device.php?section=sdcard";
	            	Intent intent = new Intent();
	            	intent.setClass(getActivity(), HelpActivity.class);
					intent.putExtra(HelpActivity.EXTRA_URL, urlString);
	            	startActivity(intent);
				}
			})
			.create();
		    dialog.show();
		}
		else if (Build.VERSION.SDK_INT >= 19) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
		    .setTitle(R.string.permission_kitkat_sdcard_title)
		    .setMessage(R.string.permission_kitkat_sdcard_message)
			.setPositiveButton(R.string.permission_kitkat_sdcard_details, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
			   	    intent.setData(Uri.parse("https://code.google.com/p/android/issues/detail?id=67570"));
			   	    startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create();
		    dialog.show();
		}
	}
	
	/**
	 * Takes every listing outcome. Failures drop the cache entry and report. Successful lists get
	 * their parent links, are cached and shown at the fragment-level scroll position.
	 */
	private void onFolderLoaded(OperationStatus isSuccess, Object data, FileMetadata parentFolder) {
		try {
			AppConstants.LoadingIndicator.hide();

			if (isSuccess != OperationStatus.Successed) {
				// invalid cache
				if (this.folderCache.containsKey(parentFolder)) {
					this.folderCache.remove(parentFolder);
				}
				
				// Every failed listing also starts a background NBT scan.
				NbtScanner.backgroundScan();				
				
				if (data != null && data instanceof ProtocolError) {
					ProtocolError protocolError = (ProtocolError)data;
					// Error code 3 opens the login dialog instead of an error alert, so the user
					// can enter credentials and retry.
					if (protocolError.getErrorCode() == 3) {
						// require authentication
						showLoginDialog();
					}
					else {
						String message = getActivity().getString(R.string.folderlist_failed_to_get_contents);
						
						String errmsg = protocolError.getErrorMessage();
						if (errmsg != null && errmsg.equals("") == false) {
							message += ("\n(Error: " + errmsg + ")");
						}
						else {
							int errcode = protocolError.getErrorCode();
							// Without a message the code is shown in upper-case hex. For example,
							// 255 gives "0xFF", and a negative code such as -1 gives "0xFFFFFFFF".
							message += ("\n(Error Code:0x" + Integer.toHexString(errcode).toUpperCase() + ")");
						}
						
						String title = getActivity().getString(R.string.error);
						AppLog.showAlert(getActivity(), title, message);
					}
				}
				else {
					// Failures without a ProtocolError, including a null result from the
					// synchronous path, only get a long toast.
					Toast.makeText(getActivity(), R.string.folderlist_failed_to_get_contents, Toast.LENGTH_LONG).show();
				}
			}
			else if (data != null && data instanceof List) {
				List<FileMetadata> files = (List<FileMetadata> )data;
				// Each child's parent link is what lets goToParent, the breadcrumbs and the paste
				// checks walk back up from a folder opened from this listing.
				for (FileMetadata item : files) {
					// set parent reference for indicate status
					item.setParent(parentFolder);
				}
				
				// add to cache
				this.folderCache.put(parentFolder, files);
				
				// displayFiles sorts the same list object stored in the cache, so the cached
				// listing is kept in sorted order.
				displayFiles(files);
				getListView().setSelectionFromTop(getScrollIndex(), getScrollTop());			
			}
		}
		catch (Exception ex) {
			AppLog.logException(ex);
		}
	}
		
	/**
	 * Asks for SMB credentials and prefills the user name from the temporary key, else from the
	 * saved key. Nothing happens when the fragment is not attached.
	 */
	private void showLoginDialog() {
		if (getActivity() != null) {
			LayoutInflater factory = LayoutInflater.from(getActivity());
			final View view = factory.inflate(R.layout.folderlist_ask_user_passwd, null);

			final CheckBox rememberPasswdCheckbox = (CheckBox)view.findViewById(R.id.folderlist_remember_passwd);
			// Unchecked by default, so credentials are kept only in the temporary keys unless the
			// user asks to save them.
			rememberPasswdCheckbox.setChecked(false);
			
			final EditText et1 = (EditText)view.findViewById(R.id.dialog_text_input1);
			et1.setHint(R.string.conn_settings_username);
			et1.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			String oldName = (String)this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
			if (oldName == null) {
				oldName = (String)this.serverInfo.getProperties().get("SMB_USER_NAME_KEY");
			}
			
			if (oldName != null) {
				et1.setText(oldName);
			}

			Editable edit = et1.getText();
			Selection.setSelection(edit, edit.length());

			final EditText et2 = (EditText)view.findViewById(R.id.dialog_text_input2);
			et2.setHint(R.string.conn_settings_password);
			et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			final AlertDialog askDialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.folderlist_login_dialog_title)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String username = et1.getText().toString();
						String password = et2.getText().toString();
						
						// save username,password to connection
						ConnectionInfo info = serverInfo;
						
						// When checked, the credentials are also written to the permanent keys
						// that loadFolder checks, and the connection is persisted through
						// ConnectionStore.
						if (rememberPasswdCheckbox.isChecked()) {
							info.getProperties().put("SMB_USER_NAME_KEY", username);
							info.getProperties().put("SMB_PASSWORD_KEY", password);
							
							// save to persist
							ConnectionStore.saveConnection(info);
						}
						
						// The temporary keys are always set, so loadFolder's credential check
						// passes on the reload that follows. onCreate removes them in a new
						// fragment instance.
						info.getProperties().put("SMB_TEMP_LOGIN_NAME_KEY", username);
						info.getProperties().put("SMB_TEMP_LOGIN_PASSWD_KEY", password);
						
						// The reload is posted through the field so it runs after the dialog's
						// click handling is done.
						et1.post(new Runnable() {
							@Override
							public void run() {
								try {
									refreshFolder();
								}
								catch (Exception ex) {
									AppLog.logException(ex);
								}
							}
						});
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){							
					}
				})
				.create();

			et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						askDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
			});

			askDialog.show();
		}	
	}

	/**
	 * Binds whichever buttons the current toolbar layout has. Each lookup may return null, because
	 * the edit, paste and no-paste layouts carry different buttons.
	 */
	private void bindToolbarButtons() {
		final View view = getView().findViewById(R.id.folderlist_toolbarcontainer);

		// refresh button
		View btn = view.findViewById(R.id.folderlist_refreshbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRefreshClick(view.findViewById(R.id.folderlist_refreshbutton));
				}
			});
		}

		// copy button
		btn = view.findViewById(R.id.folderlist_copybutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCopyClick(view.findViewById(R.id.folderlist_copybutton));
				}
			});
		}

		// cut button
		btn = view.findViewById(R.id.folderlist_cutbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCutClick(view.findViewById(R.id.folderlist_cutbutton));
				}
			});
		}
		
		// send button
		btn = view.findViewById(R.id.folderlist_sendbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSendClick(view.findViewById(R.id.folderlist_sendbutton));
				}
			});
		}
		
		// delete button
		btn = view.findViewById(R.id.folderlist_deletebutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteClick(view.findViewById(R.id.folderlist_deletebutton));
				}
			});
		}

		// search button
		btn = view.findViewById(R.id.folderlist_searchbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSearchClick(view.findViewById(R.id.folderlist_searchbutton));					
				}
			});
		}
		
		// sort button
		btn = view.findViewById(R.id.folderlist_sortbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSortClick(view.findViewById(R.id.folderlist_sortbutton));					
				}
			});
		}

		// new button
		btn = view.findViewById(R.id.folderlist_newbutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onNewClick(view.findViewById(R.id.folderlist_newbutton));
				}
			});
		}
		
		// paste button
		btn = view.findViewById(R.id.folderlist_pastebutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPasteClick(view.findViewById(R.id.folderlist_pastebutton));					
				}
			});
		}

		// deselect all button
		btn = view.findViewById(R.id.folderlist_toolbar_deselect_all);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselecting and rebuilding lets the adapter leave edit mode and the toolbar
					// follow.
					listAdapter.deselectAll();
					updateToolbar();					
				}
			});
		}
		
		// select all button
		btn = view.findViewById(R.id.folderlist_toolbar_select_all);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listAdapter.selectAll();					
				}
			});
		}

		// cancel paste button
		btn = view.findViewById(R.id.folderlist_cancelpastebutton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCancelPasteClick(v);
				}
			});
		}
	}

	/**
	 * Copies the selection to the Clipboard. With nothing selected it only shows a toast.
	 */
	public void onCopyClick(View view) {
		List<FileMetadata> items = getListAdapter().getSelectedItems();
		if (items != null && items.size() > 0) {
			copySelectedItems(items);
			listAdapter.deselectAll();
			updateToolbar();
		}
		else {
			Toast.makeText(getActivity(), R.string.folderlist_please_select_items, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Clipboard.copy records the items with the current connection as source. updateToolbar and
	 * onPasteClick later read both back.
	 */
	private void copySelectedItems(List<FileMetadata> items){
		Clipboard.copy(items, serverInfo);
		String msg=getResources().getString(R.string.folderlist_copy_items_succ);
		msg=String.format(msg, items.size());
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		updateToolbar();
	}
	
	/**
	 * Same flow as onCopyClick but puts the Clipboard in cut mode, so the paste button later runs
	 * moveFiles.
	 */
	public void onCutClick(View view) {
		List<FileMetadata> items = getListAdapter().getSelectedItems();
		if (items != null && items.size() > 0) {
			cutSelectedItems(items);
			listAdapter.deselectAll();
			updateToolbar();
		}
		else {
			Toast.makeText(getActivity(), R.string.folderlist_please_select_items, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The current connection becomes the cut source, and updateToolbar only offers paste on that
	 * same connection.
	 */
	private void cutSelectedItems(List<FileMetadata> items){
		Clipboard.cut(items, serverInfo);
		String msg=getResources().getString(R.string.folderlist_cut_items_succ);
		msg=String.format(msg, items.size());
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		updateToolbar();
	}
	
	/**
	 * Before pasting, it rejects a folder pasted into itself or a descendant, and any item pasted
	 * back into its own parent. Then the Clipboard mode picks copyFiles or moveFiles into
	 * currentFolder. An empty clipboard does nothing.
	 */
	public void onPasteClick(View view) {
		if (Clipboard.isEmpty()) {
		}
		else {
			List<FileMetadata> items = Clipboard.getItems();
			if (items != null && items.size() > 0) {
				boolean foundError = false;
				for(FileMetadata srcItem:items){
					ProtocolType protocolType=serverInfo.getProtocolType();
					// The subfolder check only applies to folders whose protocol matches the
					// current connection.
					if(srcItem!=null&&srcItem.isFolder()&&srcItem.getProtocolType().equals(protocolType)){
						// For these two protocols the check walks currentFolder's ancestors and
						// compares each path with the source path for equality.
						if(protocolType==ProtocolType.ProtocolTypeOneDrive
								||protocolType==ProtocolType.ProtocolTypeGoogleDrive){
							// check every ancestor of the current folder for cloud storage
							FileMetadata f=currentFolder.getParent();
							while (f != null) {
								String path = f.getPath();
								if (path != null && path.equals(srcItem.getPath())) {
									foundError = true;
									break;
								}
								f = f.getParent();
							}
							if (foundError) {
								break;
							}
						}
						else{										
							// Other protocols use a path-prefix test. On local storage, the
							// /storage/emulated/0/ prefix is rewritten to /sdcard/ so both
							// spellings compare equal. For example, copying /sdcard/A while inside
							// /storage/emulated/0/A/B gives "/sdcard/A/B", which starts with
							// "/sdcard/A", so the paste is rejected.
							String s1 = currentFolder.getPath();
							String s2 = srcItem.getPath();
							
							if (serverInfo.getProtocolType() == ProtocolType.ProtocolTypeLocal) {
								if (s1.startsWith("/storage/emulated/0/")) {
									s1 = "/sdcard/" + s1.substring("/storage/emulated/0/".length());
								}
								if (s2.startsWith("/storage/emulated/0/")) {
									s2 = "/sdcard/" + s2.substring("/storage/emulated/0/".length());
								}
							}
							
							if (s1 != null && s1.startsWith(s2)) {
								foundError=true;
								break;
							}
						}
					}
					
					// An item whose parent is currentFolder, by reference or by path, stops the
					// paste at once with an alert naming that item.
					if(srcItem!=null&&srcItem.getProtocolType().equals(protocolType)
							&&(srcItem.getParent()==currentFolder
							||srcItem.getParent().getPath().equals(currentFolder.getPath()))){
						String title = getActivity().getString(R.string.error);
						String msg = getActivity().getString(R.string.folderlist_cannot_paste_to_samefolder,srcItem.getName());
						AppLog.showAlert(getActivity(), title, msg);
						return;
					}
				}
				
				if (foundError) {
					AppLog.showAlertFromResources(getActivity(), R.string.error, R.string.folderlist_cannot_paste_to_subfolder);
				}
				else {
					if (Clipboard.getMode() == ClipboardMode.Copy) {
						copyFiles(Clipboard.getSourceConnection(), serverInfo, items, currentFolder);
					}
					else if (Clipboard.getMode() == ClipboardMode.Cut) {
						moveFiles(Clipboard.getSourceConnection(), serverInfo, items, currentFolder);
					}					
				}
			}
		}
	}
	
	public void onSendClick(View view) {
		List<FileMetadata> items = getListAdapter().getSelectedItems();
		if (items != null && items.size() > 0) {
			sendByEmail(items);
		}
		else {
			Toast.makeText(getActivity(), "Please select items", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A single folder in the list cancels the whole send. Attachment URIs are only built from
	 * local paths, wrapped with Uri.fromFile.
	 */
	private void sendByEmail(List<FileMetadata> items){
		for(FileMetadata item:items){
			if (item.isFolder()) {
				Toast.makeText(getActivity(),"Cannot email folder" ,Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.setType("application/octet-stream");
		ArrayList<Uri> attachments = new ArrayList<Uri>();
		if (this.serverInfo.getProtocolType() == ProtocolType.ProtocolTypeLocal) {
			for (FileMetadata item : items) {
				try {
					attachments.add(Uri.fromFile(new File(item.getPath())));
				}
				catch (Exception ex) {
				}
			}
		}
		else {
			// download first before share
			AppLog.log("Not support remote file, need download to cache then send");
		}
		
		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
		
        try {
        	// With no app to handle the chooser, ActivityNotFoundException gives the no-client
        	// toast. Any other failure gives the generic send-failed toast.
        	startActivity(Intent.createChooser(i, "Send mail..."));
        }
        catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.mail_no_client), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.mail_failed_to_send), Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Discards the pending copy or cut without touching any files.
	 */
	public void onCancelPasteClick(View view) {
		clearClipboard();
	}

	/**
	 * Unlike copy and cut, an empty selection does nothing here, with no toast.
	 */
	public void onDeleteClick(View view) {
		List<FileMetadata> items = getListAdapter().getSelectedItems();
		if (items != null && items.size() > 0) {
			// Delete the items
			confirmDelete(items);
		}
	}
	
	/**
	 * Besides emptying the Clipboard, it deselects and rebuilds the toolbar so the paste button
	 * goes away.
	 */
	private void clearClipboard() {
		Clipboard.clear();
		listAdapter.deselectAll();
		updateToolbar();
	}
	
	/**
	 * Asks for confirmation and then deletes through an operation on the current connection,
	 * showing the loading indicator until the callback runs. A null or empty list shows no dialog.
	 */
	private void confirmDelete(final List<FileMetadata> items) {
		if (items != null && items.size() > 0) {    			
			AlertDialog alert = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.confirm)
				.setMessage(R.string.folderlist_delete_confirm_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton){
						AppConstants.LoadingIndicator.show();
						
						FileAccess.create(getActivity(), serverInfo, new OperationCallback() {
							@Override
							public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object data) {
								try {
									AppConstants.LoadingIndicator.hide();
									if (isSuccess == OperationStatus.Successed) {
										String msg = items.size() + " items deleted";
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
									else if (isSuccess == OperationStatus.Failed) {
										if (data != null && data instanceof ProtocolError) {
											ProtocolError error=(ProtocolError)data;
											// Error code 10001 opens the SD card permission dialog
											// and returns before refreshFolder, so the listing is
											// not reloaded in that case.
											if(error.getErrorCode()==10001){
												showSdCardPermissionDialog();
												return;
											}
										}
									}
									else {
										String msg = "Failed to delete items";
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
									// Every other outcome reloads, which drops the cached listing
									// so deleted entries disappear.
									refreshFolder();
								}
								catch (Exception ex) {
									showError(ex.toString());
								}
							}
						}).deleteFiles(items);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton){								
					}
				})
				.create();
			alert.show();
		}
	}
	
	/**
	 * Starts SearchActivity with the current folder and connection as extras, under the same keys
	 * used in onSaveInstanceState.
	 */
	public void onSearchClick(View view){
		Intent intent = new Intent();
    	intent.setClass(getActivity(), SearchActivity.class);
    	intent.putExtra("metadataForCurrentFolder", currentFolder);
    	intent.putExtra("serverInfoForCurrentFolder", serverInfo);
    	getListAdapter().resetState();
    	startActivity(intent);
	}

	public void onSortClick(View view){
		PopupMenu popup = new PopupMenu(getActivity(), view);
		popup.getMenuInflater().inflate(R.menu.folderlist_sort_popup, popup.getMenu());
		String sortOrderIndicator;
		// U+2191 and U+2193 are up and down arrows. Only the active field's menu title gets the
		// arrow for the current order.
		if (sortOrder == SortOrder.SortOrderAscending) {
			sortOrderIndicator = "  \u2191";
		}
		else {
			sortOrderIndicator = "  \u2193";				
		}
		
		if (sortField == SortField.SortByName) {
			String title = getResources().getString(R.string.folderlist_sort_by_name_menu) 
					+ sortOrderIndicator;
			popup.getMenu().findItem(R.id.folderlist_sortbyname_menu).setTitle(title);						
		}
		else if (sortField == SortField.SortByType) {
			String title = getResources().getString(R.string.folderlist_sort_by_type_menu) 
					+ sortOrderIndicator;
			popup.getMenu().findItem(R.id.folderlist_sortbytype_menu).setTitle(title);
		}
		else if (sortField == SortField.SortBySize) {
			String title = getResources().getString(R.string.folderlist_sort_by_size_menu) 
					+ sortOrderIndicator;
			popup.getMenu().findItem(R.id.folderlist_sortbysize_menu).setTitle(title);
		}
		else if (sortField == SortField.SortByDate) {
			String title = getResources().getString(R.string.folderlist_sort_by_date_menu) 
					+ sortOrderIndicator;
			popup.getMenu().findItem(R.id.folderlist_sortbydate_menu).setTitle(title);
		}		
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
            	// Every pick flips the stored order before the field is set, so picking the same
            	// field again reverses the list.
            	item.setChecked(true);
            	if (sortOrder.equals(SortOrder.SortOrderAscending)) {
					sortOrder = SortOrder.SortOrderDescending;
				}
				else {
					sortOrder = SortOrder.SortOrderAscending;
				}
            	
            	if (item.getItemId() == R.id.folderlist_sortbydate_menu) {
            		sortField = SortField.SortByDate;
            	}
            	else if (item.getItemId() == R.id.folderlist_sortbytype_menu) {
            		sortField = SortField.SortByType;
            	}
            	else if (item.getItemId() == R.id.folderlist_sortbyname_menu) {
            		sortField = SortField.SortByName;
            	}
            	else if (item.getItemId() == R.id.folderlist_sortbysize_menu) {
            		sortField = SortField.SortBySize;
            	}
            		            	
            	// Saved by enum name, which onCreate reads back with valueOf in the next instance.
            	AppPreferences.putString("SORT_TYPE", sortField.toString());            		
            	AppPreferences.putString("SORT_ORDER", sortOrder.toString());            	            	
            	
            	// refreshFolder reloads instead of re-sorting in place, and the new listing is
            	// sorted by displayFiles.
            	refreshFolder();
            	
            	return true;
            }
        });

		popup.show();
	}
	
	public void onRefreshClick(View view) {
		refreshFolder();
	}
	
	/**
	 * The popup's new-folder and new-file entries open their name dialogs. Other items are
	 * ignored.
	 */
	public void onNewClick(View view){
		PopupMenu popup = new PopupMenu(getActivity(), view);
		popup.getMenuInflater().inflate(R.menu.folderlist_newitem_popup, popup.getMenu());
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.folderlist_newfolder_menu) {
                    showNewFolderDialog();
                }
                else if (item.getItemId() == R.id.folderlist_newfile_menu) {
                	showNewFileDialog();
                }
                		                		
                return true;
            }
        });

		popup.show();
	}
	
	/**
	 * In this class it is only called from copyToInternalStorage. The operation is created on the
	 * current connection and handed to the progress dialog before transfer starts. The listing is
	 * not refreshed afterwards, and the clipboard is cleared in finally whatever the result.
	 */
	private void transferFiles(final ConnectionInfo sourceServerInfo, final ConnectionInfo targetServerInfo, final List<FileMetadata> files, final FileMetadata targetFolder) {
		final TransferProgressDialog progressDialog = new TransferProgressDialog(getActivity(), ProgressMode.Copy);
		
		FileOperation wrapper = FileAccess.create(getActivity(), serverInfo, 
				new OperationCallback() {
			@Override
			public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object obj) {
				try {
					if (isSuccess == OperationStatus.Successed) {
						String msg = files.size() + " " + getResources().getString(R.string.folderlist_items_download);
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						
						progressDialog.dismiss();
					}
					else if (isSuccess == OperationStatus.Failed) {
						Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_failed_to_download), Toast.LENGTH_SHORT).show();
						
						progressDialog.dismiss();
					}
					else if (isSuccess == OperationStatus.Cancelled) {
						Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_operation_cancelled), Toast.LENGTH_SHORT).show();
						
						progressDialog.dismiss();
					}
				}
				catch (Exception ex) {
					showError(ex.toString());
				}
				finally {
					clearClipboard(); // clean the clipboard
				}
			}

			@Override
			public void onProgress(FileOperation wrapper, TransferProgress progress) {
				progressDialog.updateProgress(progress);
			}
		});
		
		// The operation is handed to the dialog before transfer begins, and the dialog is shown
		// only after the transfer has been started.
		progressDialog.setOperation(wrapper);	
		wrapper.transfer(sourceServerInfo, targetServerInfo, files, targetFolder);
		progressDialog.show();
	}
		
	/**
	 * A copy is a transfer that keeps its sources. moveFiles calls executeTransfer with true when
	 * it needs copy plus delete.
	 */
	private void copyFiles(final ConnectionInfo sourceServerInfo, final ConnectionInfo targetServerInfo, final List<FileMetadata> files, final FileMetadata targetFolder) {
		executeTransfer(sourceServerInfo, targetServerInfo, files, targetFolder, false);
	}
	
	/**
	 * Checks writability with canTransfer and shows the SD card permission dialog if it fails.
	 * Otherwise it transfers with a progress dialog. When deleteSourceFiles is true, a successful
	 * copy is followed by a quiet delete of the sources, which turns it into a move.
	 */
	private void executeTransfer(final ConnectionInfo sourceServerInfo, final ConnectionInfo targetServerInfo, final List<FileMetadata> files, final FileMetadata targetFolder, final boolean deleteSourceFiles) {
		boolean canTrans = canTransfer(sourceServerInfo, targetServerInfo, files, targetFolder, deleteSourceFiles);
		if (canTrans == false) {					
			showSdCardPermissionDialog();
		}
		else {
			final TransferProgressDialog progressDialog = new TransferProgressDialog(getActivity(), ProgressMode.Copy);
			FileOperation wrapper = FileAccess.create(getActivity(), serverInfo, 
			new OperationCallback() {
				@Override
				public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object obj) {
					try {
						// Sources are deleted only after a successful transfer, so a failed or
						// cancelled move leaves the originals in place.
						if (isSuccess == OperationStatus.Successed) {
							// do real delete if needed (move operation)
							if (deleteSourceFiles) {
								// do custom delete
								deleteItems(files);
							}
							
							String msg = files.size() + " " + getResources().getString(R.string.folderlist_items_pasted);
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							
							progressDialog.dismiss();
						}
						else if (isSuccess == OperationStatus.Failed) {
							Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_failed_to_paste), Toast.LENGTH_SHORT).show();
							
							progressDialog.dismiss();
						}
						else if (isSuccess == OperationStatus.Cancelled) {
							Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_operation_cancelled), Toast.LENGTH_SHORT).show();
																								
							progressDialog.dismiss();
						}
						
						// All three outcomes reload the folder, and finally always clears the
						// clipboard, even after an exception.
						refreshFolder();
					}
					catch (Exception ex) {
						showError(ex.toString());
					}
					finally {
						clearClipboard(); // clean the clipboard
					}
				}

				@Override
				public void onProgress(FileOperation wrapper, TransferProgress progress) {
					progressDialog.updateProgress(progress);
				}
			});
				
			progressDialog.setOperation(wrapper);
			wrapper.transfer(sourceServerInfo, targetServerInfo, files, targetFolder);
			progressDialog.show();
		}
	}
	
	/**
	 * For a move from local storage, the result is just whether the first source path is writable,
	 * and the target is not checked. Otherwise only a local, non-root target is checked. Root
	 * targets and non-local targets always pass.
	 */
	private boolean canTransfer(final ConnectionInfo sourceServerInfo, final ConnectionInfo targetServerInfo, final List<FileMetadata> files,
					final FileMetadata targetFolder, final boolean deleteSourceFiles) {
		if (deleteSourceFiles && files.size() > 0) {
			FileMetadata metadata = files.get(0);
			if (ProtocolType.ProtocolTypeLocal.equals(sourceServerInfo.getProtocolType())) {
				// check if source path can write or not
				LocalFile file=new LocalFile(metadata.getPath());
				return file.canWrite();
			}
		}
		
		boolean b2 = true;
		if (ProtocolType.ProtocolTypeLocal.equals(targetServerInfo.getProtocolType())) {
			// ignore for Root root
			if (targetServerInfo.getId().equals("Local~Root")) {
				
			}
			else {
				// check if target path can write or not
				LocalFile file=new LocalFile(targetFolder.getPath());
				b2 = file.canWrite();
			}
		}
		
		return b2;
	}

	/**
	 * The rename is started and then the loading indicator is shown. The callback hides it, drops
	 * the parent's cached listing and reports the outcome.
	 */
	private void renameItem(final FileMetadata fileOrFolderFullPath, String newNameStr) {    	
		
		FileOperation fileOperation= FileAccess.create(getActivity(), this.serverInfo, new OperationCallback() {
			@Override
			public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object obj) {
				try {						
					AppConstants.LoadingIndicator.hide();
					
					// The parent link comes from onFolderLoaded. Removing its cache entry makes
					// the renamed entry show after refreshFolder.
					FileMetadata parentFolder=fileOrFolderFullPath.getParent();
					if (folderCache.containsKey(parentFolder)) {
						folderCache.remove(parentFolder);
					}
					
					if (isSuccess == OperationStatus.Successed) {
						Toast.makeText(getActivity(), R.string.folderlist_rename_successfully, Toast.LENGTH_SHORT).show();
					}
					else if (isSuccess == OperationStatus.Failed) {
						if (obj != null && obj instanceof ProtocolError) {
							ProtocolError error=(ProtocolError)obj;
							// Error code 10001 opens the SD card permission dialog and returns
							// without the failure toast or a reload.
							if(error.getErrorCode()==10001){
								showSdCardPermissionDialog();
								return;
							}
						}
						Toast.makeText(getActivity(), R.string.folderlist_rename_failed, Toast.LENGTH_SHORT).show();
					}
					else if (isSuccess == OperationStatus.Cancelled) {
						Toast.makeText(getActivity(), R.string.folderlist_operation_cancelled, Toast.LENGTH_SHORT).show();
					}
				
					refreshFolder();
				}
				catch (Exception ex) {
					showError(ex.toString());
				}
			}
		});

		fileOperation.rename(fileOrFolderFullPath, newNameStr);			
		AppConstants.LoadingIndicator.show();			
	}
	
	/**
	 * Moves only within one connection, compared with ConnectionInfo.equals. Otherwise it shows a
	 * toast and does nothing else.
	 */
	private void moveFiles(final ConnectionInfo sourceServerInfo, final ConnectionInfo targetServerInfo, final List<FileMetadata> files, final FileMetadata targetFolder) {
		// 移動同一伺服器中的檔案
		// for now only support move same server
		if(sourceServerInfo.equals(targetServerInfo) == false) {
			Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_only_cutpaste_same_server), Toast.LENGTH_SHORT).show();
		}
		else {
			final ProgressDialog loading=new ProgressDialog(getActivity());
			
			final FileOperation fileOperation = FileAccess.create(getActivity(), serverInfo,
				new OperationCallback() {
					@Override
					public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object obj) {
						try {
							// Both the source folders and the target lose their cached listings,
							// so neither shows stale entries after the move.
							for (FileMetadata item : files) {
								FileMetadata parent = item.getParent();
								if (parent != null && folderCache.containsKey(parent)) {
									folderCache.remove(parent);
								}
							}

							if (folderCache.containsKey(targetFolder)) {
								folderCache.remove(targetFolder);
							}

							if (isSuccess == OperationStatus.Successed) {
								String msg = files.size() + " " + getResources().getString(R.string.folderlist_items_pasted);
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();							
								loading.dismiss();
							}
							else if (isSuccess == OperationStatus.Failed) {
								Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_failed_to_paste), Toast.LENGTH_SHORT).show();
								loading.dismiss();
							}
							else if (isSuccess == OperationStatus.Cancelled) {
								Toast.makeText(getActivity(), getResources().getString(R.string.folderlist_operation_cancelled), Toast.LENGTH_SHORT).show();
								loading.dismiss();
							}

							refreshFolder();
						}
						catch (Exception ex) {
							showError(ex.toString());
						}
						finally {
							clearClipboard(); // clean the clipboard
						}
					}

					@Override
					public void onProgress(FileOperation wrapper, TransferProgress progress) {
					}
			});	
					
			boolean isSDCardFile=false;
			boolean isSDCardFolder=false;
			// Only the first item's path and the target path are tested for being on the external
			// SD card, and only on local connections.
			if(ProtocolType.ProtocolTypeLocal.equals(serverInfo.getProtocolType())){
				if(files.size()>0){
					FileMetadata metadata=files.get(0);				
					isSDCardFile=FileStreams.isOnExternalSdCard(metadata.getPath());
				}
				isSDCardFolder=FileStreams.isOnExternalSdCard(targetFolder.getPath());
			}
		
			// copy and then delete when the external SD card is involved
			boolean useCopy4Move=false;
			if(isSDCardFile||isSDCardFolder){
				useCopy4Move=true;
			}
			
			if (useCopy4Move) {
				// When the external card is involved, the move becomes copy plus delete through
				// executeTransfer, with its own progress dialog and callback.
				executeTransfer(serverInfo, serverInfo, files, targetFolder, true);
			}
			else {
				// do move
				fileOperation.move(files, targetFolder);
			}
			
			// A cancel on this dialog cancels fileOperation and reloads the folder.
			loading.setMessage("Please wait while moving...");
			loading.setIndeterminate(true);
			loading.setCancelable(true);
			loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					fileOperation.cancel();
					refreshFolder();							
				}
			});
		}
	}
	
	/**
	 * Runs without a callback. It is the delete step after a successful copy in executeTransfer,
	 * and any failure there gets no report of its own.
	 */
	private void deleteItems(List<FileMetadata> metadatas) {
		FileOperation fileOperation= FileAccess.createWithoutCallback(getActivity(), this.serverInfo);
		fileOperation.deleteFilesQuietly(metadatas);
	}
	
	/**
	 * Takes a name and creates a folder in currentFolder on the current connection. Success toasts
	 * and reloads.
	 */
	private void showNewFolderDialog() {
		LayoutInflater factory=LayoutInflater.from(getActivity());
		final View textEntryView=factory.inflate(R.layout.alertdialog_with_one_textinput,null);
		TextView textName = (TextView)textEntryView.findViewById(R.id.dialog_text_name);
		textName.setVisibility(View.GONE);
		final EditText et = (EditText)textEntryView.findViewById(R.id.dialog_text_input);		
		et.setHint(R.string.folderlist_input_folder_name);

		final AlertDialog diag=new AlertDialog.Builder(getActivity())
			.setTitle(R.string.folderlist_new_folder_menu)
			.setView(textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText edit = (EditText)textEntryView.findViewById(R.id.dialog_text_input);
					// The name is read from the field when OK is pressed and passed to
					// createFolder as typed.
					String name = edit.getText().toString();
					FileAccess.create(getActivity(), serverInfo, new OperationCallback() {
						@Override
						public void onComplete(FileOperation wrapper, OperationStatus isSuccess, Object obj) {
							try {
								if (isSuccess == OperationStatus.Successed) {
									String msg = getResources().getString(R.string.folderlist_create_folder_succ);
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									refreshFolder();
								}
								else if (isSuccess == OperationStatus.Failed) {
									// Error code 10001 opens the SD card permission dialog and
									// returns. A missing-root error opens showNoRootDialog and
									// then also shows the failure toast.
									if (obj != null && obj instanceof ProtocolError) {
										ProtocolError error=(ProtocolError)obj;
										if (error.getErrorCode() == 10001) {
											showSdCardPermissionDialog();
											return;
										}
									}
									else if (obj instanceof PermissionService.NoRootPermissionException) {
										showNoRootDialog();
									}
									String msg = getResources().getString(R.string.folderlist_failed_create_folder);
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();																		
								}
								else if (isSuccess == OperationStatus.Cancelled) {
									String msg = getResources().getString(R.string.folderlist_operation_cancelled);
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();																		
								}								
							}
							catch (Exception ex) {
								showError(ex.toString());
							}
						}
					}).createFolder(currentFolder, name);
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){							
				}
			}).create();

		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					diag.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);				
				}
			}
		});
		
		diag.show();
	}
	
	/**
	 * Like showNewFolderDialog, but createFile returns its result directly, so it runs in an
	 * AsyncTask on AppConstants.taskExecutor. onPostExecute reports the result on the UI thread.
	 */
	private void showNewFileDialog() {
		LayoutInflater factory=LayoutInflater.from(getActivity());
		final View textEntryView=factory.inflate(R.layout.alertdialog_with_one_textinput,null);
		TextView textName = (TextView)textEntryView.findViewById(R.id.dialog_text_name);
		textName.setVisibility(View.GONE);
		final EditText et = (EditText)textEntryView.findViewById(R.id.dialog_text_input);		
		et.setHint(R.string.folderlist_input_file_name);

		final AlertDialog diag=new AlertDialog.Builder(getActivity())
			.setTitle(R.string.folderlist_new_file_menu)
			.setView(textEntryView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					(new AsyncTask<Void, Void, OperationResult<Void>>(){
			
						@Override
						protected OperationResult<Void> doInBackground(Void... params) {
							EditText edit = (EditText)textEntryView.findViewById(R.id.dialog_text_input);
							String name = edit.getText().toString();
							
							// The operation is created with a null callback, and its result is
							// read straight from createFile's return value.
							OperationResult<Void> result=FileAccess.create(getActivity(), serverInfo, null).createFile(currentFolder, name);
							// Reloading from the background thread works because refreshFolder
							// posts its work with runOnUiThread.
							if(result.success){
								// file created, reload the folder
								refreshFolder();
							}
							
							return result;
						}
						
						@Override
						protected void onPostExecute(OperationResult<Void> r){
							super.onPostExecute(r);
							
							String msg=null;
							// Error code 10001 opens the SD card permission dialog instead of a
							// toast. A failure without any error gets the generic failure text.
							if(r.success){
								msg="Create new file successfully";
							}else{
								if (r.error != null && r.error instanceof ProtocolError) {
									ProtocolError error=(ProtocolError)r.error;
									if(error.getErrorCode()==10001){
										showSdCardPermissionDialog();
									}
								}else{
									msg="Failed to create new file";
								}
							}
							if(msg!=null){
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						}						
						
					}).executeOnExecutor(AppConstants.taskExecutor);
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){							
				}
			}).create();

		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					diag.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);				
				}
			}
		});
		
		diag.show();
	}

	/**
	 * Posted to the list's queue so it runs on the UI thread after the listing is shown. It
	 * rebuilds the action-bar breadcrumb row from currentFolder's parent chain. With no activity
	 * or action bar it does nothing.
	 */
	public void updateBreadcrumbs() {
		getListView().post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null && getActivity().getActionBar() != null) {
					if (getActivity().getActionBar().getCustomView() == null) {
						getActivity().getActionBar().setCustomView(R.layout.folderlist_breadcrumbs_bar);
					}
					
					HorizontalScrollView beardScroll = (HorizontalScrollView) getActivity().getActionBar().getCustomView().findViewById(R.id.folderlist_beardscroll);
					// If the custom view is not the breadcrumb layout, it is replaced and the
					// scroll view is looked up again.
					if (beardScroll == null) {
						// re-init layout
						getActivity().getActionBar().setCustomView(R.layout.folderlist_breadcrumbs_bar);
						beardScroll = (HorizontalScrollView) getActivity().getActionBar().getCustomView().findViewById(R.id.folderlist_beardscroll);
					}
					
					if (beardScroll == null) {
						showError("Cannot get beard scroll view");
					}
					else {
						ImageButton imgbutton = (ImageButton) getActivity().getActionBar().getCustomView().findViewById(R.id.menu_image_button);
						if (imgbutton != null) {
							// The menu button is hidden when the host is FolderListActivity and
							// shown in any other host.
							if (getActivity() instanceof FolderListActivity) {
								imgbutton.setVisibility(View.GONE);
							}
							else	{
								imgbutton.setVisibility(View.VISIBLE);
							}
						}	
							
						beardScroll.setSmoothScrollingEnabled(true);
						beardScroll.setVerticalScrollBarEnabled(false);
						beardScroll.setHorizontalScrollBarEnabled(false);
						
						ViewGroup beardgrp = (ViewGroup)beardScroll.findViewById(R.id.folderlist_beardbarlayout);
						
						List<FileMetadata> namestack = new LinkedList<FileMetadata>();
						FileMetadata folder = currentFolder;
						// Walks the parent links from onFolderLoaded and inserts each folder at
						// the front, so the list runs from the root to the current folder. For
						// example, C under B under A gives [A, B, C].
						while (folder != null) {
							namestack.add(0, folder);
							folder = folder.getParent();
						}
						
						beardgrp.removeAllViews();
						
						LayoutInflater inflater = LayoutInflater.from(getActivity());
						
						for (final FileMetadata meta : namestack) {
							View itemgrp = inflater.inflate(R.layout.folderlist_breadcrumbs_item, null);
							
							TextView tv = (TextView) itemgrp.findViewById(R.id.folderlist_beard_item_textview);
							tv.setText(meta.getName());
							tv.setTextColor(Color.WHITE);
							
							// Tapping a crumb makes that folder current, switching the connection
							// for favorite-type folders, and loads it. loadFolder may take the
							// cached path for it.
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// check different parent an reload
									currentFolder = meta;
									if (currentFolder.getProtocolType() == ProtocolType.ProtocolTypeFavorite) {
										serverInfo = ConnectionStore.getConnection(currentFolder.getConnectionId());
									}
									
									loadFolder(currentFolder);
								}
							});					
							
							beardgrp.addView(itemgrp);
						}
						
						final HorizontalScrollView finalBeardScroll = beardScroll;
						
						// Posted so the scroll happens after the new crumbs are laid out, which
						// keeps the current folder in view at the right end.
						beardgrp.post(new Runnable() {
							@Override
							public void run() {
								finalBeardScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						});			
					
						ViewGroup toolbarContainer = (ViewGroup)getView().findViewById(R.id.folderlist_toolbarcontainer);
						if (toolbarContainer != null) {
							toolbarContainer.requestFocus();
						}
					}
				}
			}
		});
	}
		
	/**
	 * Sorts the given list in place, then creates or refills the adapter and rebuilds the toolbar
	 * and breadcrumbs.
	 */
	private void displayFiles(List<FileMetadata> files) {
		AppConstants.LoadingIndicator.hide();
		
		// Sorting in place also reorders the cached list when the caller passed the cache's list.
		sortFiles(files);
		FileListAdapter adapter = getListAdapter();
		if(adapter==null){
			adapter = new FileListAdapter(this, files);
			setListAdapter(adapter);
		}
		else{
			adapter.setItems(files);
		}
		updateToolbar();
		updateBreadcrumbs();
	}
	
	/**
	 * By name, folders come before files and names compare case-insensitively. Descending only
	 * reverses the names, so folders still come first. For example, ascending, a folder "A" and
	 * files "b.txt" and "a.txt" sort as A, a.txt, b.txt.
	 */
	private void sortFiles(List<FileMetadata> files) {		
		Collections.sort(files, new Comparator<FileMetadata>() {
			@Override
			public int compare(FileMetadata lhs, FileMetadata rhs) {
				int result = 0;
				// In the name order, a null item or null name sorts first when ascending and last
				// when descending.
				if (sortField == SortField.SortByName) {
					if (sortOrder == SortOrder.SortOrderAscending) {
						if (lhs == null || lhs.getName() == null) {
							result = -1; // lhs is null
						}
						else if (rhs == null || rhs.getName() == null) {
							result = 1;		// rhs is null
						}
						else {
							if (lhs.isFolder() && rhs.isFolder() == false) {
								result = -1; // folder is before file
							}
							else if (lhs.isFolder() == false && rhs.isFolder()) {
								result = 1; // folder is before file
							}
							else {
								result = lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
							}
						}
					}
					else { // descending	
						if (rhs == null || rhs.getName() == null) {
							result = -1; // rhs is null
						}
						else if (lhs == null || lhs.getName() == null) {
							result = 1; // lhs is null
						}
						else {
							if (lhs.isFolder() && rhs.isFolder() == false) {
								result = -1; // folder is before file
							}
							else if (lhs.isFolder() == false && rhs.isFolder()) {
								result = 1; // folder is before file
							}
							else {
								result = rhs.getName().toLowerCase().compareTo(lhs.getName().toLowerCase());
							}
						}
					}
				}
				else if (sortField == SortField.SortByType) {
					// By type, folders come first and compare by case-sensitive name. Files
					// compare first by the string c.a.a.b.c_2.i returns for each path, and then by
					// name when those strings are equal or both null.
					if (lhs.isFolder() && rhs.isFolder()) { // both are folder
						result = lhs.getName().compareTo(rhs.getName());
					}
					else if (lhs.isFolder() && rhs.isFolder() == false) {
						result = -1; // folder is before file
					}
					else if (lhs.isFolder() == false && rhs.isFolder()) {
						result = 1; // folder is before file
					}
					else if (lhs.isFolder() == false && rhs.isFolder() == false) {
						String lext = c.a.a.b.c_2.i(lhs.getPath());
						String rext = c.a.a.b.c_2.i(rhs.getPath());
						if (lext == null && rext == null) { // both without type
							result = lhs.getName().compareTo(rhs.getName());
						}
						else if (lext != null && lext.equals(rext)) { // both same type
							result = lhs.getName().compareTo(rhs.getName());
						}
						else if (lext != null) {
							result = lext.compareTo(rext); // lhs with type
						}
						else if (rext != null) {
							result = -rext.compareTo(lext); // rhs with type
						}
					}
					
					// Descending negates the whole type result, so unlike the name order, folders
					// end up after the files.
					if (sortOrder != SortOrder.SortOrderAscending) { // descending
						result = -result;
					}
				}			
				else if (sortField == SortField.SortBySize) {
					// Size and date compare the raw long values only, so folders and files are
					// mixed.
					if (sortOrder == SortOrder.SortOrderAscending) { // 升序
						result = Long.valueOf(lhs.getSize()).compareTo(rhs.getSize());
					}
					else { // descending
						result = Long.valueOf(rhs.getSize()).compareTo(lhs.getSize());
					}
				}
				else if (sortField == SortField.SortByDate) {
					if (sortOrder == SortOrder.SortOrderAscending) { // 升序
						result = Long.valueOf(lhs.getLastModified()).compareTo(rhs.getLastModified());
					}
					else { // descending
						result = Long.valueOf(rhs.getLastModified()).compareTo(lhs.getLastModified());
					}
				}
				
				// Zero means the pair is equal under the chosen order. Collections.sort is stable,
				// so equal items keep their listing order.
				return result;
			}
		});
	}
	
	/**
	 * Errors passed here are only logged and never shown to the user. A null message is skipped.
	 */
	private void showError(String str) {
		if (str != null) {
			AppLog.log(str);
		}
	}
}
