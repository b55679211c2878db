/*
 * Runs the phone and tablet main screen of the file explorer. onCreate picks the starting tab from
 * the launch intent or the saved LAST_OPENED_TAB, marks interrupted backups and syncs as failed,
 * holds startup work behind privacy consent, and turns shared or viewed files into an import.
 * openTab swaps fragments in main_container, and findServerListFragment finds the server list by
 * fragment id on tablets and by tag on phones; the refresh and show-server callbacks depend on
 * that lookup. onPause starts BackgroundService while work or playback is still active, and
 * onResume stops it again, may show the password lock and reruns the resume tasks. Preferences in
 * the apprater file and the default preferences carry launch counts and prompt dates from one
 * launch to the next.
 */
package com.alrinex.fileexplorer.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;

import androidx.biometric.BiometricManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.view.Window;

import com.google.android.gms.activity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.BackgroundService;
import com.alrinex.fileexplorer.filereaders.music.MusicService;
import com.alrinex.fileexplorer.filereaders.music.MusicToastView;
import com.alrinex.fileexplorer.nbt.NbtScanner;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;
import com.alrinex.fileexplorer.ui.tv.TvMainActivity;
import com.alrinex.ndklibs.Kit;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

import np.NPFog;

import unnamed.AccountLoginFragment;
import unnamed.AccountSession;
import unnamed.AccountSettingsFragment;
import unnamed.ActivityPathProvider;
import unnamed.ActivityRegistry;
import unnamed.AppPaths;
import unnamed.BackgroundJobs;
import unnamed.BackupStatus;
import unnamed.DeviceUtils;
import unnamed.CharClass;
import unnamed.Clock;
import unnamed.DropboxAuth;
import unnamed.DropboxServerAddedTask;
import unnamed.DropboxSession;
import unnamed.FavoritesFragment;
import unnamed.FileImporter;
import unnamed.FileListFragment2;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.ImportLocationListener;
import unnamed.InitTask;
import unnamed.NoOpDialogClickListener;
import unnamed.LibraryTab;
import unnamed.LocationPickerDialog;
import unnamed.PlaybackHolder;
import unnamed.MusicToastHost;
import unnamed.PasswordFragment;
import unnamed.PathUtils;
import unnamed.ServiceManager;
import unnamed.PreferencesUtils;
import unnamed.PrivacyFragment;
import unnamed.ProgressCallback;
import unnamed.PromotionCheckTask;
import unnamed.ProtocolType;
import unnamed.RefreshTimer;
import unnamed.RemovedMarker;
import unnamed.ServerDetailsDialog;
import unnamed.SessionTracker;
import unnamed.FileInfo;
import unnamed.SqliteHelper;
import unnamed.StartupTask;
import unnamed.SyncStatus;
import unnamed.TaskDispatcher;
import unnamed.TaskManager;
import unnamed.Target;
import unnamed.ToolboxFragment;
import unnamed.UpgradeActionListener;

/**
 * Hosts the bottom-navigation tabs on phones and the fixed panes on tablets. Its overridden
 * callbacks let other code reload or select servers, refresh connections, hide the music toast and
 * read the current tab title through this activity.
 */
public class MainActivity extends Target implements ActivityPathProvider, MusicToastHost {
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * openTab pops back to a title listed here instead of creating a new fragment for that tab.
     */
    public final ArrayList<String> openTabTitles = new ArrayList<String>();
    /**
     * Set by openTab to the name it gives the back-stack entry and returned by getCurrentTabTitle;
     * it stays null until openTab first runs.
     */
    public String currentTabTitle;
    /**
     * Clock.now() at the last onPause. It is zero before the first pause, which onResume treats as
     * a fresh start when it decides whether to lock.
     */
    public long lastPauseTime;
    /**
     * SSID seen on the last Wi-Fi resume. A NetBIOS rescan runs only when the current SSID
     * differs, so the first Wi-Fi resume always scans because this field starts as null.
     */
    public String lastWifiSsid;
    /**
     * Lock dialog that onResume showed last. While it is still added, onResume does not show a
     * second one.
     */
    public PasswordFragment passwordFragment;
    /**
     * Holds a SHOW_FOLDER launch intent. While it is set, opening the connections tab schedules
     * StartupTask with the new server list fragment.
     */
    public Intent pendingFolderIntent;

    static {
        // Runs DeviceUtils.init once when the class is first loaded, before any instance of this
        // activity is created.
        DeviceUtils.init();
    }

    /**
     * On tablets this only refreshes the server list adapter. On phones it restyles the favorites
     * item of the bottom nav: libraryTab chooses the recents or favorites title and icon, and z
     * chooses the filled icon (true) or the skeleton icon (false). onCreate passes true only when
     * it selects the favorites tab. A missing nav view or menu item makes the call do nothing.
     */
    public final void updateNavIcon(final LibraryTab libraryTab, final boolean z) {
        if (DeviceUtils.isTablet(this)) {
            final ServerListFragment findServerListFragment = this.findServerListFragment();
            if (findServerListFragment != null) {
                findServerListFragment.adapter.refresh();
            }
        } else {
            final BottomNavigationView bottomNavigationView = (BottomNavigationView) this.findViewById(R.id.main_bottom_nav_view);
            if (bottomNavigationView != null) {
                final MenuItem item = bottomNavigationView.getMenu().findItem(R.id.menu_nav_favorites);
                if (item != null) {
                    if (libraryTab.equals(LibraryTab.Recents)) {
                        if (z) {
                            item.setIcon(R.drawable.ic_recents_tab);
                        } else {
                            item.setIcon(R.drawable.ic_recents_tab_skeleton);
                        }
                        item.setTitle(R.string.recents);
                    } else {
                        if (z) {
                            item.setIcon(R.drawable.ic_favorites_gray);
                        } else {
                            item.setIcon(R.drawable.ic_favorites_skeleton);
                        }
                        item.setTitle(R.string.favorites);
                    }
                }
            }
        }
    }

    /**
     * Tablets keep the server list as a fixed fragment with id server_list_fragment, and phones
     * add it in openTab under the tag ServerListFragment. The type check returns null when nothing
     * is found or the slot holds another kind of fragment, so every caller null-checks the result.
     */
    public final ServerListFragment findServerListFragment() {
        Fragment fragment = null;
        if (DeviceUtils.isTablet(this)) {
            fragment = this.getSupportFragmentManager().findFragmentById(R.id.server_list_fragment);
        } else {
            fragment = this.getSupportFragmentManager().findFragmentByTag("ServerListFragment");
        }
        if (fragment instanceof ServerListFragment) {
            return (ServerListFragment) fragment;
        }
        return null;
    }

    /**
     * Returns true for a non-pro user with at least 3 counted launches, but only when no Display
     * IAP Date is stored or when it is at least five days old. Example: the snackbar is shown at
     * noon on day 1, so the stored time plus five days is noon on day 6. Before that moment
     * after() is true and the result is false; from then on it is true.
     */
    public final boolean shouldShowUpgradePrompt() {
        final Context baseContext = this.getBaseContext();
        if (!CharClass.isPro(baseContext) && baseContext.getSharedPreferences("apprater", 0).getLong("launch_count", 0L) >= 3L) {
            final long displayDate = PreferenceManager.getDefaultSharedPreferences(baseContext).getLong("Display IAP Date", 0L);
            if (displayDate > 0L) {
                final Date date = new Date(displayDate);
                final Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // Field 5 is Calendar.DATE, so this adds five days to the stored display time.
                instance.add(5, 5);
                if (instance.getTime().after(new Date())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a snackbar in main_container that offers the upgrade and stays up for 120000 ms (two
     * minutes). It then stores the current time as Display IAP Date, and shouldShowUpgradePrompt
     * counts its five-day wait from that time.
     */
    public final void showUpgradeSnackbar() {
        final Context baseContext = this.getBaseContext();
        final Snackbar h2 = Snackbar.make(this.findViewById(R.id.main_container), R.string.subscription_pro, 120000);
        final UpgradeActionListener upgradeListener = new UpgradeActionListener(this, baseContext);
        final CharSequence text = h2.getContext().getText(R.string.account_upgrade);
        final View i = h2.getView();
        // The action button shows the upgrade text; its clicks go to UpgradeActionListener and
        // close the snackbar.
        h2.setAction(text, upgradeListener);
        // The bottom margin is 200 on phones, where this activity has a bottom navigation bar, and
        // 20 on tablet or TV layouts.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) i.getLayoutParams();
        if (DeviceUtils.isTablet(baseContext) || DeviceUtils.isTv(baseContext)) {
            layoutParams.bottomMargin = 20;
        } else {
            layoutParams.bottomMargin = 200;
        }
        i.setLayoutParams(layoutParams);
        h2.show();
        // The time is written only after show(), so the five-day wait starts from this display.
        final long time = new Date().getTime();
        final Context context = baseContext;
        if (context == null) {
            return;
        }
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong("Display IAP Date", time);
        edit.apply();
    }

    /**
     * Shows the account settings dialog when AccountSession reports a login and the login dialog
     * otherwise. Each kind is shown under its own tag, and both use AppDialogFragmentTheme.
     */
    public final void showAccountDialog() {
        final DialogFragment dialog;
        final String s;
        if (AccountSession.isLoggedIn(this.getBaseContext())) {
            dialog = new AccountSettingsFragment();
            s = "AccountInfoFragment";
        } else {
            dialog = new AccountLoginFragment();
            s = "AccountLoginFragment";
        }
        dialog.setStyle(0, R.style.AppDialogFragmentTheme);
        dialog.show(this.getSupportFragmentManager(), s);
    }

    /**
     * lastTab is a bottom-nav menu id and s is the back-stack name. If s is already in
     * openTabTitles, the back stack saved under that name is restored. Otherwise a
     * transaction puts a new FavoritesFragment, ToolboxFragment, ServerListFragment or
     * FileListFragment2 into main_container, passes s as the back-stack name and commits. Any id
     * other than favorites, more or connections takes the file list branch.
     */
    public final void openTab(final int lastTab, final String s) {
        this.currentTabTitle = s;
        final ArrayList<String> openTabTitles = this.openTabTitles;
        if (lastTab == R.id.menu_nav_favorites) {
            if (openTabTitles.contains(s)) {
                final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                supportFragmentManager.getClass();
                supportFragmentManager.restoreBackStack(s);
            } else {
                // The favorites fragment is built with the saved FAVORITE_TYPE, so it opens as
                // favorites or recents depending on what onCreate or earlier use stored.
                final LibraryTab favoriteType = PreferencesUtils.getFavoriteType(this.getBaseContext());
                final FavoritesFragment favoritesFragment = new FavoritesFragment(favoriteType);
                final FragmentManager supportFragmentManager2 = this.getSupportFragmentManager();
                supportFragmentManager2.getClass();
                final FragmentTransaction a2 = supportFragmentManager2.beginTransaction();
                a2.replace(R.id.main_container, favoritesFragment, "FavoritesFragment");
                a2.setReorderingAllowed(true);
                a2.addToBackStack(s);
                a2.commit();
            }
        } else if (lastTab == R.id.menu_nav_more) {
            if (openTabTitles.contains(s)) {
                final FragmentManager supportFragmentManager3 = this.getSupportFragmentManager();
                supportFragmentManager3.getClass();
                supportFragmentManager3.restoreBackStack(s);
            } else {
                final ToolboxFragment toolboxFragment = new ToolboxFragment();
                final FragmentManager supportFragmentManager4 = this.getSupportFragmentManager();
                supportFragmentManager4.getClass();
                final FragmentTransaction a3 = supportFragmentManager4.beginTransaction();
                a3.replace(R.id.main_container, toolboxFragment, "ToolboxFragment");
                a3.setReorderingAllowed(true);
                a3.addToBackStack(s);
                a3.commit();
            }
        } else if (lastTab == R.id.menu_nav_connections) {
            if (openTabTitles.contains(s)) {
                final FragmentManager supportFragmentManager5 = this.getSupportFragmentManager();
                supportFragmentManager5.getClass();
                supportFragmentManager5.restoreBackStack(s);
            } else {
                final ServerListFragment fragment = new ServerListFragment();
                final FragmentManager supportFragmentManager6 = this.getSupportFragmentManager();
                supportFragmentManager6.getClass();
                final FragmentTransaction a4 = supportFragmentManager6.beginTransaction();
                a4.replace(R.id.main_container, fragment, "ServerListFragment");
                a4.setReorderingAllowed(true);
                a4.addToBackStack(s);
                a4.commit();
                // Runs only for a SHOW_FOLDER launch. StartupTask is posted to the main looper
                // with an 800 ms delay rather than run at once, so the transaction committed just
                // above is carried out first.
                if (this.pendingFolderIntent != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(0, this, fragment), 800L);
                }
            }
        } else if (openTabTitles.contains(s)) {
            final FragmentManager supportFragmentManager7 = this.getSupportFragmentManager();
            supportFragmentManager7.getClass();
            supportFragmentManager7.restoreBackStack(s);
        } else {
            final FileListFragment2 fileListFragment = new FileListFragment2();
            final FragmentManager supportFragmentManager8 = this.getSupportFragmentManager();
            supportFragmentManager8.getClass();
            final FragmentTransaction a5 = supportFragmentManager8.beginTransaction();
            // The file list fragment gets no tag, so findFragmentByTag cannot find it; only its
            // back-stack name s identifies it.
            a5.replace(R.id.main_container, fileListFragment, null);
            a5.setReorderingAllowed(true);
            a5.addToBackStack(s);
            a5.commit();
        }
        // Saved after the fragment change. onCreate reads it only on a MAIN launch, to select the
        // same tab again.
        PreferencesUtils.putInt(this.getBaseContext(), lastTab, "LAST_OPENED_TAB");
    }

    /**
     * Does something only on tablets, where the server list is a fixed side pane. It shows the
     * pane when it is hidden and hides it otherwise, each time with a single committed
     * transaction. On phones the call has no effect.
     */
    public final void toggleServerList() {
        if (DeviceUtils.isTablet(this.getBaseContext())) {
            final ServerListFragment findServerListFragment = this.findServerListFragment();
            if (findServerListFragment != null) {
                if (findServerListFragment.isHidden()) {
                    final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    final FragmentTransaction a2 = supportFragmentManager.beginTransaction();
                    a2.show(findServerListFragment);
                    a2.commit();
                } else {
                    final FragmentManager supportFragmentManager2 = this.getSupportFragmentManager();
                    supportFragmentManager2.getClass();
                    final FragmentTransaction a3 = supportFragmentManager2.beginTransaction();
                    a3.hide(findServerListFragment);
                    a3.commit();
                }
            }
        }
    }

    @Override
    public final void onConnectionsChanged() {
        final ServerListFragment findServerListFragment = this.findServerListFragment();
        if (findServerListFragment != null) {
            findServerListFragment.updateLists();
        }
    }

    @Override
    public final void hideMusicToast() {
        final MusicToastView musicToastView = (MusicToastView) this.findViewById(R.id.music_toast_view);
        musicToastView.setVisibility(8);
        musicToastView.stopUpdates();
    }

    @Override
    public final void runResumeTasks() {
        SessionTracker.track(this);
        final HashMap sessions = DropboxAuth.sessions;
        // Adds a Dropbox server once its authorization has finished
        try {
            final DropboxSession authSession = DropboxAuth.getAuthSession();
            // authPending is cleared before the server is saved, so a returned session becomes a
            // server only once, even if onResume runs again.
            if (DropboxAuth.authPending && authSession != null) {
                DropboxAuth.authPending = false;
                final String a = authSession.accessToken;
                final String c = authSession.refreshToken;
                // expiresAt is stored as a string next to both tokens. An empty access token means
                // nothing is saved.
                final String expire = String.valueOf(authSession.expiresAt);
                if (!FileUtils.isNullOrEmpty(a) && !FileUtils.isNullOrEmpty("Dropbox")) {
                    final ServerInfo serverInfo = new ServerInfo();
                    // Each new server gets a fresh random UUID as its id.
                    serverInfo.id = UUID.randomUUID().toString();
                    serverInfo.protocolType = ProtocolType.ProtocolTypeDropbox;
                    serverInfo.displayName = "Dropbox";
                    serverInfo.getProperties().put("DROPBOX_ACCESS_TOKEN_KEY", a);
                    serverInfo.getProperties().put("DROPBOX_UID_KEY", "Dropbox");
                    serverInfo.getProperties().put("DROPBOX_REFRESH_TOKEN_KEY", c);
                    serverInfo.getProperties().put("DROPBOX_TOKEN_EXPIRE", expire);
                    final ServerDetailsDialog serverStore = new ServerDetailsDialog(this);
                    serverStore.save(serverInfo);
                    try {
                        // DropboxServerAddedTask receives the activity, the saved server and its
                        // store. If posting the task fails, the failure is only logged and the
                        // server stays saved.
                        TaskDispatcher.post(new DropboxServerAddedTask(this, serverInfo, serverStore));
                    } catch (Exception ex2) {
                        Log.e("[Explorer]", ex2.getMessage(), ex2);
                    }
                }
            }
        } catch (IllegalStateException ex) {
            FileUtils.logError(ex, "Error onResume for dropbox authenticating");
        }
        // The network scan runs only where privacy consent is skipped. Type 1 is
        // ConnectivityManager.TYPE_WIFI, so mobile and other networks never start it.
        if (DeviceUtils.skipsPrivacyConsent(this.getBaseContext())) {
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
                if (connectivityManager != null) {
                    final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 1) {
                        final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService("wifi");
                        if (wifiManager != null) {
                            final String ssid = wifiManager.getConnectionInfo().getSSID();
                            // Comparing with the last SSID limits the NetBIOS cache clear and the
                            // background scan to a change of network.
                            if (!ssid.equals(this.lastWifiSsid)) {
                                Kit.clearNetbiosCache();
                                NbtScanner.backgroundScan(this);
                                this.lastWifiSsid = ssid;
                            }
                        }
                    }
                }
            } catch (Exception ex3) {
                Log.e("[Explorer]", ex3.getMessage(), ex3);
            }
        }
        // Counts launches for the rating prompt
        try {
            // The same apprater preferences feed shouldShowUpgradePrompt and the promotion check
            // in onCreate; both require a launch_count of at least 3.
            final SharedPreferences sharedPreferences = this.getSharedPreferences("apprater", 0);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = null;
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(this.getApplicationInfo().packageName, 0);
                packageInfo = packageManager.getPackageInfo(this.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException ex) {}
            packageManager.getApplicationLabel(applicationInfo).toString();
            final int versionCode = packageInfo.versionCode;
            // Once dontshowagain is set, the counter stops changing. Otherwise every resume, not
            // only a cold start, adds one to launch_count, and the first counted resume records
            // date_firstlaunch.
            if (!sharedPreferences.getBoolean("dontshowagain", false)) {
                sharedPreferences.getBoolean("remindmelater", false);
                final long launchCount = sharedPreferences.getLong("launch_count", 0L) + 1L;
                editor.putLong("launch_count", launchCount);
                long firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0L);
                if (firstLaunch == 0L) {
                    firstLaunch = System.currentTimeMillis();
                    editor.putLong("date_firstlaunch", firstLaunch);
                }
                // 259200000 ms is three days. Example: with the first launch on day 0, the seventh
                // counted resume on day 2 shows nothing. The next resume on or after day 3, with
                // the count at 8, calls showRateDialog with the editor before apply writes the new
                // count.
                if (launchCount >= 7L && System.currentTimeMillis() >= firstLaunch + 259200000L) {
                    RemovedMarker.showRateDialog(this, editor);
                }
                editor.apply();
            }
        } catch (Exception ex4) {
            Log.e("[Explorer]", ex4.getMessage(), ex4);
        }
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // For request 1002, any result other than RESULT_OK (-1) shows a Google Drive
        // authorization error. For request 1003 with RESULT_OK, the authAccount extra becomes both
        // the display name and the GDRIVE_USER_ID_KEY of a new Google Drive server, and then the
        // server list is reloaded. An absent extra or account name does nothing.
        if (n == 1002 && n2 != -1) {
            new AlertDialog.Builder(this).setNegativeButton(R.string.ok, new NoOpDialogClickListener()).setTitle("Error").setMessage("Failed to authorize Google Drive account").create().show();
        } else if (n == 1003 && n2 == -1 && intent != null && intent.getExtras() != null) {
            final String string = intent.getExtras().getString("authAccount");
            if (string != null) {
                final ServerInfo serverInfo = new ServerInfo();
                serverInfo.id = UUID.randomUUID().toString();
                serverInfo.protocolType = ProtocolType.ProtocolTypeGoogleDrive;
                final String e = string;
                serverInfo.displayName = e;
                serverInfo.getProperties().put("GDRIVE_USER_ID_KEY", e);
                new ServerDetailsDialog(this.getBaseContext()).save(serverInfo);
                this.refreshServerList();
            }
        }
    }

    /**
     * Sets up the screen and does the one-time startup work in this order: TV redirect, layout and
     * starting tab on phones, failing stale backup and sync rows, privacy gate and the tasks
     * behind it, mega cache reset, and last the import of files that the launch intent sends or
     * views.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        activity.onCreate(this);
        super.onCreate(bundle);
        final Context baseContext = this.getBaseContext();
        // Devices with the leanback feature start TvMainActivity and finish this activity.
        // finish() takes effect only after onCreate returns, so the setup below still runs once.
        if (this.getPackageManager().hasSystemFeature("android.software.leanback")) {
            final Intent intent = new Intent();
            intent.setClass(this, TvMainActivity.class);
            this.startActivity(intent);
            this.finish();
        }
        this.setContentView(NPFog.d(2100283482));
        // Runs on phones only. Tablets have no bottom navigation here, so the tab selection below
        // is skipped.
        if (!DeviceUtils.isTablet(this)) {
            final Context baseContext2 = this.getBaseContext();
            final BottomNavigationView bottomNavigationView = (BottomNavigationView) this.findViewById(NPFog.d(2099956482));
            // The activity is the item-selected listener, so each setSelectedItemId call below
            // goes through it.
            bottomNavigationView.setOnItemSelectedListener(this);
            final LibraryTab favoriteType = PreferencesUtils.getFavoriteType(baseContext2);
            final Intent intent2 = this.getIntent();
            final String action = intent2.getAction();
            // A normal MAIN launch restores the last saved tab, and an unset or unknown value
            // falls back to My Files. Only the favorites tab passes true to updateNavIcon, so the
            // other tabs keep the skeleton favorites icon.
            if (action != null && action.equals("android.intent.action.MAIN")) {
                final int k = PreferencesUtils.getInt(baseContext2, "LAST_OPENED_TAB");
                if (k == R.id.menu_nav_connections) {
                    bottomNavigationView.setSelectedItemId(R.id.menu_nav_connections);
                    this.updateNavIcon(favoriteType, false);
                } else if (k == R.id.menu_nav_favorites) {
                    bottomNavigationView.setSelectedItemId(R.id.menu_nav_favorites);
                    this.updateNavIcon(favoriteType, true);
                } else if (k == R.id.menu_nav_more) {
                    bottomNavigationView.setSelectedItemId(R.id.menu_nav_more);
                    this.updateNavIcon(favoriteType, false);
                } else {
                    bottomNavigationView.setSelectedItemId(R.id.menu_nav_myfiles);
                    this.updateNavIcon(favoriteType, false);
                }
            } else if ("com.alrinex.fileexplorer.SHOW_FAVORITES".equals(action)) {
                final LibraryTab favorites = LibraryTab.Favorites;
                PreferencesUtils.putString(baseContext2, "FAVORITE_TYPE", favorites.toString());
                bottomNavigationView.setSelectedItemId(R.id.menu_nav_favorites);
                this.updateNavIcon(favorites, true);
            } else if ("com.alrinex.fileexplorer.SHOW_RECENTS".equals(action)) {
                final LibraryTab recents = LibraryTab.Recents;
                PreferencesUtils.putString(baseContext2, "FAVORITE_TYPE", recents.toString());
                bottomNavigationView.setSelectedItemId(R.id.menu_nav_favorites);
                this.updateNavIcon(recents, true);
            } else if ("com.alrinex.fileexplorer.SHOW_FOLDER".equals(action)) {
                // SHOW_FOLDER keeps the intent for the delayed StartupTask in openTab, then opens
                // the connections tab.
                this.pendingFolderIntent = intent2;
                bottomNavigationView.setSelectedItemId(R.id.menu_nav_connections);
                this.updateNavIcon(favoriteType, false);
            } else {
                bottomNavigationView.setSelectedItemId(R.id.menu_nav_myfiles);
                this.updateNavIcon(favoriteType, false);
            }
        }
        ((MusicToastView) this.findViewById(R.id.music_toast_view)).setVisibility(8);
        // Backups and syncs still marked as running were interrupted, so mark them as failed
        final Context baseContext3 = this.getBaseContext();
        // Each table gets its own helper and database, closed in finally even when the update
        // fails. Rows are matched on the enum name stored in the status column.
        final SQLiteDatabase writableDatabase = new SqliteHelper(baseContext3).getWritableDatabase();
        try {
            final String[] whereArgs = {BackupStatus.Running.name()};
            final ContentValues values = new ContentValues();
            values.put("backup_status", BackupStatus.Failure.name());
            writableDatabase.update("file_backup_info", values, "backup_status=?", whereArgs);
        } catch (Exception ex) {
            Log.e("[Explorer]", ex.getMessage(), ex);
        } finally {
            writableDatabase.close();
        }
        final Context baseContext4 = this.getBaseContext();
        final SQLiteDatabase writableDatabase2 = new SqliteHelper(baseContext4).getWritableDatabase();
        try {
            final String[] whereArgs = {SyncStatus.Running.name()};
            final ContentValues values = new ContentValues();
            values.put("sync_status", SyncStatus.Failure.name());
            writableDatabase2.update("file_sync_info", values, "sync_status=?", whereArgs);
        } catch (Exception ex) {
            Log.e("[Explorer]", ex.getMessage(), ex);
        } finally {
            writableDatabase2.close();
        }
        // Consent counts only when the stored version is 1. A device that requires consent and has
        // any other stored PRIVACY_POLICY_VERSION_KEY gets PrivacyFragment. The next block needs
        // consent skipped or version 1 stored, so it does not run on a launch that shows the
        // dialog.
        if (DeviceUtils.requiresPrivacyConsent(this.getBaseContext()) && PreferencesUtils.getInt(this.getBaseContext(), "PRIVACY_POLICY_VERSION_KEY") != 1) {
            new PrivacyFragment().show(this.getSupportFragmentManager(), "PrivacyFragment");
        }
        if (DeviceUtils.skipsPrivacyConsent(this.getBaseContext()) || PreferencesUtils.getInt(this.getBaseContext(), "PRIVACY_POLICY_VERSION_KEY") == 1) {
            TaskDispatcher.execute(new InitTask(this));
            final Context baseContext5 = this.getBaseContext();
            boolean promotionDue = false;
            // Uses the same gate as shouldShowUpgradePrompt, but reads Promotion Date and waits
            // ten days: the check is due when no date is stored or the date is ten or more days
            // old. A due promotion check replaces the upgrade snackbar on this launch, so at most
            // one of the two runs.
            if (!CharClass.isPro(baseContext5) && baseContext5.getSharedPreferences("apprater", 0).getLong("launch_count", 0L) >= 3L) {
                promotionDue = true;
                final long promotionDate = PreferenceManager.getDefaultSharedPreferences(baseContext5).getLong("Promotion Date", 0L);
                if (promotionDate > 0L) {
                    final Date date = new Date(promotionDate);
                    final Calendar instance = Calendar.getInstance();
                    instance.setTime(date);
                    instance.add(5, 10);
                    if (instance.getTime().after(new Date())) {
                        promotionDue = false;
                    }
                }
            }
            if (promotionDue) {
                final Context baseContext6 = this.getBaseContext();
                TaskDispatcher.post(new PromotionCheckTask(this, baseContext6));
            } else if (this.shouldShowUpgradePrompt()) {
                this.showUpgradeSnackbar();
            }
            AccountSession.refresh(baseContext);
            new ProgressCallback(baseContext).start();
            BackgroundJobs.schedule(baseContext, false);
        }
        // Set on every create, so the newest instance replaces any earlier one in
        // ActivityRegistry.current.
        ActivityRegistry.current = this;
        // Recreates an empty mega cache directory
        try {
            final String cachePath = FileUtils.joinPath(AppPaths.getCacheFolder(this, false), "mega_cache");
            final File file = new File(cachePath);
            final int bufferSize = FileUtils2.bufferSize;
            if (file.exists()) {
                // cleanDirectory is not called on a symbolic link. Files.delete then removes only
                // the link, or the emptied directory, and forceMkdir creates the directory again.
                // Any failure is swallowed and leaves the cache in whatever state it reached.
                if (!Files.isSymbolicLink(file.toPath())) {
                    FileUtils2.cleanDirectory(file);
                }
                Files.delete(file.toPath());
            }
            FileUtils2.forceMkdir(file);
        } catch (Exception ex) {}
        final Intent intent3 = this.getIntent();
        if (intent3 != null) {
            final String action2 = intent3.getAction();
            // Only SEND, SEND_MULTIPLE and VIEW launches reach the import. Each branch also
            // requires a MIME type, so an intent without one collects nothing and no picker
            // appears.
            if ("android.intent.action.SEND".equals(action2) || "android.intent.action.SEND_MULTIPLE".equals(action2) || "android.intent.action.VIEW".equals(action2)) {
                final FileImporter fileImporter = new FileImporter(this);
                final String action3 = intent3.getAction();
                final String type = intent3.getType();
                final ArrayList<FileInfo> list = new ArrayList<FileInfo>();
                if ("android.intent.action.SEND".equals(action3) && type != null) {
                    // EXTRA_STREAM is used first; when it is absent, the uri of the first clip
                    // data item is used.
                    Uri uri = (Uri) intent3.getParcelableExtra("android.intent.extra.STREAM");
                    if (uri == null && intent3.getClipData() != null) {
                        final ClipData.Item itemAt = intent3.getClipData().getItemAt(0);
                        if (itemAt != null) {
                            uri = itemAt.getUri();
                        }
                    }
                    if (uri != null) {
                        list.add(fileImporter.queryFileInfo(uri));
                    }
                } else if ("android.intent.action.SEND_MULTIPLE".equals(action3) && type != null) {
                    final ArrayList<Uri> parcelableArrayListExtra = intent3.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (parcelableArrayListExtra != null) {
                        for (final Uri uri3 : parcelableArrayListExtra) {
                            list.add(fileImporter.queryFileInfo(uri3));
                        }
                    }
                } else if ("android.intent.action.VIEW".equals(action3) && type != null) {
                    final Uri data = intent3.getData();
                    if (data != null) {
                        list.add(fileImporter.queryFileInfo(data));
                    }
                }
                final Context context = fileImporter.context;
                for (int i = 0; i < list.size(); ++i) {
                    final FileInfo fileInfo = list.get(i);
                    final Uri b = fileInfo.uri;
                    Uri uri4 = null;
                    String filePathForUri = null;
                    // Resolves the shared uri to a file path or a content uri
                    if (context != null && b != null) {
                        boolean documentUri;
                        try {
                            documentUri = DocumentsContract.isDocumentUri(context, b);
                        } catch (Exception ex2) {
                            Log.e("[Explorer]", ex2.getMessage(), ex2);
                            documentUri = false;
                        }
                        // Document ids have the form type:id. An id without a colon leaves the
                        // path null, and that file is skipped. Example: primary:Download/a.pdf
                        // from external storage becomes the external storage directory plus
                        // /Download/a.pdf; volumes other than primary are not mapped.
                        if (documentUri) {
                            final String[] split = DocumentsContract.getDocumentId(b).split(":");
                            if (split.length >= 2) {
                                final String s = split[0];
                                if ("com.android.externalstorage.documents".equals(b.getAuthority())) {
                                    if ("primary".equalsIgnoreCase(s)) {
                                        filePathForUri = Environment.getExternalStorageDirectory() + "/" + split[1];
                                    }
                                } else if ("com.android.providers.downloads.documents".equals(b.getAuthority())) {
                                    // From API 29 the downloads id is looked up through
                                    // MediaStore.Downloads' content uri. On earlier versions the part
                                    // after the colon is used directly as the path; for example
                                    // the id raw:/x/y.txt yields /x/y.txt.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        filePathForUri = FileImporter.queryDataPath(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[] { split[1] });
                                    } else {
                                        filePathForUri = split[1];
                                    }
                                } else if ("com.android.providers.media.documents".equals(b.getAuthority())) {
                                    // Media documents map image, video and audio to their
                                    // MediaStore external uri, and the id after the colon selects
                                    // the row whose data path is read.
                                    if ("image".equals(s)) {
                                        uri4 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                    } else if ("video".equals(s)) {
                                        uri4 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                    } else if ("audio".equals(s)) {
                                        uri4 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                    }
                                    filePathForUri = FileImporter.queryDataPath(context, uri4, new String[] { split[1] });
                                }
                            }
                        } else if ("content".equalsIgnoreCase(b.getScheme())) {
                            filePathForUri = b.toString();
                        } else if ("file".equalsIgnoreCase(b.getScheme())) {
                            filePathForUri = b.getPath();
                        }
                    }
                    if (filePathForUri != null) {
                        // Content paths cannot be checked with File, so they become pending
                        // entries named from the shared info or the uri's last segment, without a
                        // size. File paths are added only when they exist, are not directories and
                        // are readable, and their size and time come from the file itself.
                        final boolean startsWith = filePathForUri.startsWith("content://");
                        final ArrayList pendingFiles = fileImporter.pendingUris;
                        if (startsWith) {
                            final Metadata metadata = new Metadata();
                            if (FileUtils.isNotEmpty(fileInfo.name)) {
                                metadata.setName(fileInfo.name);
                            } else {
                                metadata.setName(PathUtils.lastPathComponent(b.getLastPathSegment()));
                            }
                            metadata.path = filePathForUri;
                            metadata.protocolType = ProtocolType.ProtocolTypeLocal;
                            metadata.isDirectory = false;
                            metadata.lastModified = fileInfo.modified;
                            pendingFiles.add(metadata);
                        } else {
                            final File file2 = new File(filePathForUri);
                            if (file2.exists() && !file2.isDirectory() && file2.canRead()) {
                                final Metadata metadata2 = new Metadata();
                                if (FileUtils.isNotEmpty(fileInfo.name)) {
                                    metadata2.setName(fileInfo.name);
                                } else {
                                    metadata2.setName(file2.getName());
                                }
                                metadata2.path = filePathForUri;
                                metadata2.protocolType = ProtocolType.ProtocolTypeLocal;
                                metadata2.isDirectory = false;
                                metadata2.lastModified = file2.lastModified();
                                metadata2.size = file2.length();
                                pendingFiles.add(metadata2);
                            }
                        }
                    }
                }
                // The picker appears when at least one uri was collected, even if none of them
                // became a pending file. ImportLocationListener hands the chosen location back to
                // the importer. Phones get the dialog theme, and tablets keep the default style.
                if (!list.isEmpty()) {
                    final LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
                    locationPickerDialog.callback = new ImportLocationListener(fileImporter);
                    if (!DeviceUtils.isTablet(context)) {
                        locationPickerDialog.setStyle(0, R.style.AppDialogFragmentTheme);
                    }
                    locationPickerDialog.show(fileImporter.activity.getSupportFragmentManager(), "LocationPickerFragment");
                }
                return;
            }
        }
    }

    /**
     * Stops MusicService and the streaming session (ServiceManager) every time this activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.stopService(new Intent(this, MusicService.class));
        ServiceManager.getInstance().stop();
    }

    /**
     * Records the pause time used by the lock timeout. When tasks, playback or a download are
     * still active, it starts BackgroundService as a foreground service, and onResume stops it
     * again. A failure to start the service is only logged.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.lastPauseTime = Clock.now();
        try {
            final boolean serviceRunning = BackgroundService.serviceRunning;
            if (TaskManager.getInstance().hasRunningTasks() || BackgroundService.playbackActive || BackgroundService.downloadActive) {
                final Intent intent = new Intent(this, BackgroundService.class);
                this.startForegroundService(intent);
            }
        } catch (Exception ex) {
            Log.e("[Explorer]", ex.getMessage(), ex);
        }
    }

    /**
     * Runs every time the screen returns: a possible lock, stopping the background service, the
     * consent-gated resume tasks, the music toast, and a reset of RefreshTimer before the server
     * list is reloaded.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Window.getWindow(this);
        final Context baseContext = this.getBaseContext();
        final Context baseContext2 = this.getBaseContext();
        // The lock needs lock_app on and no lock dialog already added. It also needs either no
        // recorded pause (the first resume) or lock_immediately on with at least 30000 ms since
        // the last pause. Example: paused at t and resumed at t+20 s shows nothing; resumed at
        // t+31 s it locks if the check passes. unlock_with_biometric changes the value passed to
        // canAuthenticate, and only a result of 0 shows the dialog.
        if (baseContext2 == null ? false : PreferenceManager.getDefaultSharedPreferences(baseContext2).getBoolean("lock_app", false)) {
            final PasswordFragment currentPasswordFragment = this.passwordFragment;
            if ((currentPasswordFragment == null || !currentPasswordFragment.isAdded())
                    && (this.lastPauseTime <= 0L || (baseContext2 == null ? false
                    : PreferenceManager.getDefaultSharedPreferences(baseContext2).getBoolean("lock_immediately", false))
                    && Clock.now() - this.lastPauseTime >= 30000L)
                    && BiometricManager.from(baseContext2)
                    .canAuthenticate(PreferenceManager.getDefaultSharedPreferences(baseContext2)
                    .getBoolean("unlock_with_biometric", false) ? 33023 : 32768) == 0) {
                final PasswordFragment passwordFragment = new PasswordFragment();
                passwordFragment.setStyle(0, R.style.AppDialogFragmentTheme);
                passwordFragment.show(this.getSupportFragmentManager(), "PasswordFragment");
                // Kept so that the next resume sees the dialog is still added and does not show a
                // second one.
                this.passwordFragment = passwordFragment;
            }
        }
        // The service started in onPause is stopped now that the activity is visible again.
        // Playback it was keeping is stopped too, and the flag is reset.
        if (BackgroundService.serviceRunning) {
            this.stopService(new Intent(this, BackgroundService.class));
        }
        if (BackgroundService.playbackActive) {
            BackgroundService.playbackActive = false;
            ServiceManager.getInstance().stop();
        }
        if (DeviceUtils.skipsPrivacyConsent(baseContext)) {
            this.runResumeTasks();
        } else if (PreferencesUtils.getInt(baseContext, "PRIVACY_POLICY_VERSION_KEY") == 1) {
            this.runResumeTasks();
        }
        if (PlaybackHolder.isPlaying) {
            final MusicToastView musicToastView = (MusicToastView) this.findViewById(R.id.music_toast_view);
            musicToastView.setVisibility(0);
            musicToastView.startUpdates();
        }
        // RefreshTimer is created on first use as a shared instance with an empty pending map and
        // no timer.
        if (RefreshTimer.instance == null) {
            final RefreshTimer refreshTimer = new RefreshTimer();
            refreshTimer.pending = new HashMap<>();
            refreshTimer.timer = null;
            refreshTimer.active = false;
            RefreshTimer.instance = refreshTimer;
        }
        final RefreshTimer d2 = RefreshTimer.instance;
        // Any running timer is cancelled before restart so the old one is not left running. The
        // download flag is cleared, and pending entries are dropped after the restart.
        final Timer timer = d2.timer;
        if (timer != null) {
            timer.cancel();
            d2.timer = null;
        }
        BackgroundService.downloadActive = false;
        d2.restart();
        d2.pending.clear();
        // The server list, when one is found, is reloaded on every resume.
        this.refreshServerList();
    }

    /**
     * Reloads servers in the list that findServerListFragment returns; it does nothing when no
     * list is found.
     */
    @Override
    public final void refreshServerList() {
        final ServerListFragment findServerListFragment = this.findServerListFragment();
        if (findServerListFragment != null) {
            findServerListFragment.refreshServers();
        }
    }

    /**
     * Reloads first so that a newly saved server is in the list before selectServer looks for it.
     */
    @Override
    public final void showServer(final ServerInfo serverInfo) {
        final ServerListFragment findServerListFragment = this.findServerListFragment();
        if (findServerListFragment != null) {
            findServerListFragment.refreshServers();
            findServerListFragment.connectServer(serverInfo);
        }
    }

    /**
     * Returns null until openTab has run.
     */
    @Override
    public final String getCurrentTabTitle() {
        return this.currentTabTitle;
    }
}
