/*
 * Lets the user create or edit one saved connection. The intent supplies an edit flag, a server
 * type and the ConnectionInfo to work on, and the protocol type picks either the Samba form or the
 * form with only a display name. In edit mode the form is filled from the connection's properties
 * map. Otherwise a network-neighbourhood table is built with a loading footer and filled by an NBT
 * scan whose results become tappable rows. Saving, or picking a scanned server, writes the
 * connection to ConnectionStore and ends the activity with RESULT_OK carrying the connection,
 * while the home/up item ends it with RESULT_CANCELED.
 */
package com.alrinex.fileexplorer.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.AppResources;
import com.alrinex.fileexplorer.ConnectionInfo;
import com.alrinex.fileexplorer.ProtocolType;
import com.alrinex.fileexplorer.data.ConnectionStore;

import java.util.Map;
import java.util.UUID;

import nbt.FoundNewServersHandler;
import nbt.NbtInfo;
import nbt.NbtScanner;

public class ConnectionSettingsActivity extends Activity {
	/**
	 * True when the caller passed EXTRA_EDIT_MODE. It chooses between filling the form and
	 * scanning, and between updateConnection and addConnection on save.
	 */
	private boolean editing;
	/**
	 * Only used to pick the icon for scanned server rows. It may be null, and then the NAS icon is
	 * used.
	 */
	private ConnectionInfo.ServerType serverType;
	/**
	 * The connection being edited or created. It is read from the intent and changed in place by
	 * saveConnection before being stored and returned.
	 */
	private ConnectionInfo connectionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar returns null when the window has no action bar, and then the up-navigation
		// setup is skipped.
		if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);

            // setHomeAsUpIndicator exists only from API level 18, so older devices keep the
            // default indicator.
            if (Build.VERSION.SDK_INT >= 18) 
            	getActionBar().setHomeAsUpIndicator(AppResources.Drawable.back);
        }

		Intent intent = getIntent();
		editing = intent.getBooleanExtra(AppConstants.EXTRA_EDIT_MODE, false);
		serverType = (ConnectionInfo.ServerType)intent.getSerializableExtra(AppConstants.EXTRA_SERVER_TYPE);
		// Must not be null, because its protocol type is read just below with no check.
		connectionInfo = (ConnectionInfo)intent.getSerializableExtra(AppConstants.EXTRA_CONNECTION_INFO);

		// The layout must be set before any findViewById below, since every later lookup depends
		// on which form was inflated.
		if (connectionInfo.getProtocolType().equals(ProtocolType.ProtocolTypeSamba))
			setContentView(AppResources.Layout.conn_settings_smb);
		else
			setContentView(AppResources.Layout.conn_settings_cloud);

		// In edit mode the fields come from the stored connection and no scan runs, so the table
		// gets the final footer at once.
		if (this.editing == true) {
			if (connectionInfo.getProtocolType().equals(ProtocolType.ProtocolTypeSamba))
				loadSambaSettings();
			else
				loadDisplayName();

			replaceLoadingFooter();
		} else {
			// Order matters here: header, then loading footer, then the scan. Rows found later are
			// appended after the loading footer, and replaceLoadingFooter removes it and appends
			// the final footer, so the rows end up between the header and the final footer.
			addNetworkHeader();
			addLoadingFooter();
			scanNetwork();
		}

		if (connectionInfo.getProtocolType().equals(ProtocolType.ProtocolTypeSamba)) {
			//set focus
			TextView hostnameTV = (TextView)findViewById(AppResources.Id.conn_settings_host_name);
			// The Samba form opens with the host field focused.
			hostnameTV.requestFocus();
		}
	}

	/**
	 * Save has its own click listener, which returns true and consumes the click, so this method
	 * is not reached for it. Any other item, such as the home/up button, ends the activity with
	 * RESULT_CANCELED.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		setResult(Activity.RESULT_CANCELED);
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Save item is built in code rather than from a menu resource and is always shown in
		// the action bar.
		MenuItem saveMenuItem = menu.add("Save");

		saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		saveMenuItem.setTitle("Save");
		saveMenuItem.setIcon(AppResources.Drawable.save_bar);
		saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				saveConnection();
				return true;
			}
		});

		return true;
	}

	/**
	 * Fills only the display name, for non-Samba connections whose form has just that field.
	 */
	private void loadDisplayName() {
		if (connectionInfo == null)
			return;

		TextView displayNameTV = (TextView)findViewById(AppResources.Id.conn_settings_display_name);
		displayNameTV.setText(connectionInfo.getDisplayName());
	}

	/**
	 * Copies the Samba properties into the form. Text fields keep their layout state when a key is
	 * missing or empty. Admin shares and DFS keep their layout state too, but concurrent mode
	 * defaults to checked and high-speed mode to unchecked. A flag is true only for a
	 * case-insensitive "true", so "TRUE" checks the box and "yes" unchecks it.
	 */
	private void loadSambaSettings() {
		if (connectionInfo == null)
			return;

		Map<String, String> props = connectionInfo.getProperties();
		TextView hostnameTV = (TextView)findViewById(AppResources.Id.conn_settings_host_name);
		hostnameTV.setText(props.get("HOST"));

		TextView displayNameTV = (TextView)findViewById(AppResources.Id.conn_settings_display_name);
		displayNameTV.setText(connectionInfo.getDisplayName());

		//port
		String port = props.get("SMB_SERVER_PORT");
		if (port != null && !port.isEmpty()) {
			TextView portTV = (TextView)findViewById(AppResources.Id.conn_settings_port);
			portTV.setText(port);
		}

		//show admin shares
		String showAdminShares = props.get("SMB_SHOW_ADMIN_SHARES");
		if (showAdminShares != null && !showAdminShares.isEmpty()) {
			boolean saFlag = showAdminShares.equalsIgnoreCase("true")?true : false;
			CheckBox showAdminSharesCB = (CheckBox)findViewById(AppResources.Id.conn_settings_show_admin_shares);
			showAdminSharesCB.setChecked(saFlag);
		}

		//DFS
		String supportDFS = props.get("SMB_ENABLE_DFS_SUPPORT");
		if (supportDFS != null && !supportDFS.isEmpty()) {
			CheckBox supportDFSCB = (CheckBox)findViewById(AppResources.Id.conn_settings_support_dfs);
			supportDFSCB.setChecked(supportDFS.equalsIgnoreCase("true")?true: false);
		}

		//concurrent mode
		String concurrentMode = props.get("SMB_CONCURRENT_MODE");
		CheckBox concurrentModeCB = (CheckBox)findViewById(AppResources.Id.conn_settings_concurrent_mode);
		if (concurrentMode != null && !concurrentMode.isEmpty()) {
			concurrentModeCB.setChecked(concurrentMode.equalsIgnoreCase("true")? true:false);
		} else {
			concurrentModeCB.setChecked(true);
		}
		
		//highspeed mode
		String highspeedMode = props.get("SMB_HIGHSPEED_MODE");
		CheckBox highspeedModeCB = (CheckBox)findViewById(AppResources.Id.conn_highspeed_mode);
		if (highspeedMode != null && !highspeedMode.isEmpty()) {
			highspeedModeCB.setChecked(highspeedMode.equalsIgnoreCase("true")? true:false);
		} else {
			highspeedModeCB.setChecked(false);
		}

		//username
		String username = props.get("SMB_USER_NAME_KEY");
		if (username != null && !username.isEmpty()) {
			TextView usernameTV = (TextView)findViewById(AppResources.Id.conn_settings_username);
			usernameTV.setText(username);
		}

		//password
		String passwd = props.get("SMB_PASSWORD_KEY");
		if (passwd != null && !passwd.isEmpty()) {
			TextView passwdTV = (TextView)findViewById(AppResources.Id.conn_settings_password);
			passwdTV.setText(passwd);
		}
	}

	/**
	 * Shows an alert with one OK button. A null title or message is simply left off.
	 */
	private void showMessageDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (title != null) {
			builder.setTitle(title);
		}

		if (message != null) {
			builder.setMessage(message);
		}

		builder.setPositiveButton(AppResources.Strings.ok, null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reads the form back into connectionInfo, then adds or updates it in ConnectionStore and
	 * returns it. For Samba, an empty host name stops with a warning and nothing is stored. The
	 * display name falls back to the host name, so host "nas01" with a blank name is saved as
	 * "nas01".
	 */
	private void saveConnection() {

		if (connectionInfo.getProtocolType().equals(ProtocolType.ProtocolTypeSamba)) {
			TextView hostnameTV = (TextView)findViewById(AppResources.Id.conn_settings_host_name);
			String hostname = hostnameTV.getText().toString();

			if (hostname == null || hostname.isEmpty()) {
				showMessageDialog("Warning", "Please input host name or IP address.");
				return;
			}

			// The map from getProperties is filled in here and passed back through setProperties
			// at the end.
			Map<String, String> props = connectionInfo.getProperties();
			props.put("HOST", hostname);

			TextView displayNameTV = (TextView)findViewById(AppResources.Id.conn_settings_display_name);
			String displayName = displayNameTV.getText().toString();
			if (displayName == null || displayName.isEmpty())
				displayName = hostname;
			connectionInfo.setDisplayName(displayName);

			//port
			TextView portTV = (TextView)findViewById(AppResources.Id.conn_settings_port);
			String port = portTV.getText().toString();
			// A port is stored only if it parses and lies in 0..65535; otherwise any earlier
			// SMB_SERVER_PORT value stays in the map. For example, "445" is saved, while "70000"
			// or "abc" is dropped without a message.
			if (port != null && !port.isEmpty()) {
				try {
					int iport = Integer.parseInt(port);
					if (iport >= 0 && iport <= 65535) {
						props.put("SMB_SERVER_PORT", port);
					}
				} catch (NumberFormatException ignored) {}
			}

			//show admin shares
			String showAdminShares = null;
			CheckBox showAdminSharesCB = (CheckBox)findViewById(AppResources.Id.conn_settings_show_admin_shares);
			// Checkbox states are always written as the strings "true" or "false", which
			// loadSambaSettings reads back with equalsIgnoreCase.
			if (showAdminSharesCB.isChecked()) showAdminShares = "true";
			else showAdminShares = "false";
			props.put("SMB_SHOW_ADMIN_SHARES", showAdminShares);

			//DFS
			String supportDFS = null;
			CheckBox supportDFSCB = (CheckBox)findViewById(AppResources.Id.conn_settings_support_dfs);
			if (supportDFSCB.isChecked()) supportDFS = "true";
			else supportDFS = "false";
			props.put("SMB_ENABLE_DFS_SUPPORT", supportDFS);

			//concurrent mode
			String concurrentMode = null;
			CheckBox concurrentModeCB = (CheckBox)findViewById(AppResources.Id.conn_settings_concurrent_mode);
			if (concurrentModeCB.isChecked()) concurrentMode = "true";
			else concurrentMode = "false";
			props.put("SMB_CONCURRENT_MODE", concurrentMode);
			
			//highspeed mode
            CheckBox highspeedModeCB = (CheckBox)findViewById(AppResources.Id.conn_highspeed_mode);
            props.put("SMB_HIGHSPEED_MODE", highspeedModeCB.isChecked() ? "true" : "false");
			
			//username
			TextView usernameTV = (TextView)findViewById(AppResources.Id.conn_settings_username);
			String username = usernameTV.getText().toString();
			// The username and password are written even when empty, so clearing a field also
			// clears the stored value.
			if (username != null) {
				props.put("SMB_USER_NAME_KEY", username);
			}

			//password
			TextView passwdTV = (TextView)findViewById(AppResources.Id.conn_settings_password);
			String passwd = passwdTV.getText().toString();
			if (passwd != null) {
				props.put("SMB_PASSWORD_KEY", passwd);
			}
			
			connectionInfo.setProperties(props);
			
			// Hides the soft keyboard before the activity finishes.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(hostnameTV.getWindowToken(), 0);
	
		} else {
			// Non-Samba connections take only a display name, saved as typed even when it is
			// empty.
			TextView displayNameTV = (TextView)findViewById(AppResources.Id.conn_settings_display_name);
			String displayName = displayNameTV.getText().toString();
			connectionInfo.setDisplayName(displayName);
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(displayNameTV.getWindowToken(), 0);
		}

		// editing decides whether the store updates the existing entry or adds a new one.
		if (editing) 
			ConnectionStore.updateConnection(connectionInfo);
		else
			ConnectionStore.addConnection(connectionInfo);

		returnConnection(connectionInfo);
	}

	/**
	 * Appends one tappable row for a scanned server, showing its computer name and IP. Tapping the
	 * row opens showConnectOptions for that server.
	 */
	private void addServerEntry(final NbtInfo nbtInfo) {
		TableLayout tl = (TableLayout)findViewById(AppResources.Id.conn_settings_table);
		View theview = getLayoutInflater().inflate(AppResources.Layout.conn_settings_scan_item, null);

		// The icon comes from the activity-wide serverType, not from the scanned server, so every
		// row gets the same icon. Linux and Unix share one icon, and NAS is the fallback for null
		// or any other type.
		int resId = AppResources.Drawable.nas;
		if (this.serverType != null) {
			if (this.serverType.equals(ConnectionInfo.ServerType.Windows)) {
				resId = AppResources.Drawable.windows;
			} else if (this.serverType.equals(ConnectionInfo.ServerType.Mac)) {
				resId = AppResources.Drawable.macos;
			} else if (this.serverType.equals(ConnectionInfo.ServerType.Linux) || this.serverType.equals(ConnectionInfo.ServerType.Unix)) {
				resId = AppResources.Drawable.linux;
			} else if (this.serverType.equals(ConnectionInfo.ServerType.AppleDevice)) {
				resId = AppResources.Drawable.apple_device;
			}
		}

		ImageView imgView = (ImageView)theview.findViewById(AppResources.Id.conn_settings_server_icon);
		imgView.setImageResource(resId);
		
		TextView serverTextView = (TextView)theview.findViewById(AppResources.Id.conn_settings_server);
		serverTextView.setText(nbtInfo.computerName);
		
		TextView ipTextView = (TextView)theview.findViewById(AppResources.Id.conn_settings_server_ip);
		ipTextView.setText(nbtInfo.ip);
		
		theview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConnectOptions(nbtInfo);
			}
		});
		
		tl.addView(theview);
	}

	/**
	 * Adds the title row above the scanned servers; it is only called when not editing.
	 */
	private void addNetworkHeader() {
		TableLayout tl = (TableLayout)findViewById(AppResources.Id.conn_settings_table);
		View header = getLayoutInflater().inflate(AppResources.Layout.conn_settings_header, null);
		TextView  textView = (TextView)header.findViewById(AppResources.Id.conn_settings_table_header_title);
		textView.setText(AppResources.Strings.conn_settings_network_neighbourhood);

		tl.addView(header);
	}

	private void addLoadingFooter() {
		TableLayout tl = (TableLayout)findViewById(AppResources.Id.conn_settings_table);
		View loading = getLayoutInflater().inflate(AppResources.Layout.conn_settings_footer_loading, null);
		tl.addView(loading);
	}

	/**
	 * Removes the loading footer if it is present, then appends the final footer. It is called
	 * directly in edit mode, where no loading footer exists, and from the scan callback.
	 */
	private void replaceLoadingFooter() {
		TableLayout tl = (TableLayout)findViewById(AppResources.Id.conn_settings_table);
		View footerView_loading = this.findViewById(AppResources.Id.conn_settings_footer_loading); 
		if (footerView_loading != null)
			tl.removeView(footerView_loading);

		//add new footer
		View footerView = getLayoutInflater().inflate(AppResources.Layout.conn_settings_footer, null);
		tl.addView(footerView);
	}

	/**
	 * Starts the NBT scan. The handler gets an array of found servers, adds a row for each, then
	 * swaps the footer. An empty array still swaps the footer, which ends the loading state with
	 * no rows.
	 */
	private void scanNetwork() {
		NbtScanner scanner = new NbtScanner();
		scanner.scanNetwork(new FoundNewServersHandler() {
			@Override
			public void foundServers(NbtInfo[] nbtInfos) {
				for (NbtInfo nbtInfo : nbtInfos) {
					addServerEntry(nbtInfo);
				}

				replaceLoadingFooter();
			}
		});

	}

	/**
	 * Offers two ways to connect to a scanned server. Either choice builds a new Samba connection
	 * with a random UUID as its id and the computer name as both display name and HOST, then
	 * stores it as new and returns it. Choice 1 also sets the user name "guest" with an empty
	 * password, while choice 0 stores no credentials. Any other index does nothing.
	 */
	private void showConnectOptions(final NbtInfo nbtInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ConnectionSettingsActivity.this);
		builder.setTitle(nbtInfo.computerName);
		builder.setItems(AppResources.Arrays.connect_as_items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ConnectionInfo connection = new ConnectionInfo();
				connection.setProtocolType(ProtocolType.ProtocolTypeSamba);
				connection.setDisplayName(nbtInfo.computerName);
				connection.setId(UUID.randomUUID().toString());
				Map<String, String> props = connection.getProperties();
				props.put("HOST", nbtInfo.computerName);

				switch (which) {
				case 0: {
					ConnectionStore.addConnection(connection); 
					returnConnection(connection);
					break;
				}
				case 1: {
					//guest
					props.put("SMB_USER_NAME_KEY", "guest");
					props.put("SMB_PASSWORD_KEY", "");
					ConnectionStore.addConnection(connection);
					returnConnection(connection);
					break;
				}
				}
			}
		});

		// Cancel only dismisses the dialog and leaves the activity open.
		builder.setNegativeButton(AppResources.Strings.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Gives the caller RESULT_OK with the connection under EXTRA_CONNECTION_INFO, then closes the
	 * activity.
	 */
	private void returnConnection(ConnectionInfo connection) {
		Intent intent = new Intent();
		intent.putExtra(AppConstants.EXTRA_CONNECTION_INFO, connection);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
