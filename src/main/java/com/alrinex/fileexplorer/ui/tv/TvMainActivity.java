/*
 * Runs the TV home screen: a Leanback tab strip bound to a view pager whose pages come from
 * MainPagerAdapter, plus toolbar buttons that open popup menus and dialog fragments. Most actions
 * find the active page through getCurrentFragment, which prefers the top of the selected tab's
 * child back stack over the tab's root fragment, then act according to that fragment's runtime
 * type. Back presses first pop the activity's own back stack, then the selected tab's child stack,
 * and only then finish. Startup work, and the refresh on every resume, run only once the
 * privacy-consent preference reads 1 or the device skips consent.
 */
package com.alrinex.fileexplorer.ui.tv;


import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;



import com.google.android.material.tabs.TabLayout;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;
import com.alrinex.fileexplorer.filereaders.music.MusicService;
import com.alrinex.fileexplorer.filereaders.music.MusicToastView;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;




import java.io.File;
import java.util.UUID;

import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;

import unnamed.AccountLoginFragment;
import unnamed.CacheManager;
import unnamed.AccountSession;
import unnamed.AccountSettingsFragment;
import unnamed.ActivityPathProvider;
import unnamed.ActivityRegistry;
import unnamed.AppPaths;
import unnamed.CharClass;
import unnamed.ParentDialogFragment;
import unnamed.DeviceUtils;
import unnamed.FavoritesDao;
import unnamed.FavoritesFragment;
import unnamed.FileListFragment;
import unnamed.FileListFragment2;
import unnamed.SettingsFragment;
import unnamed.FileOpener;
import unnamed.FileUtils;
import unnamed.FolderItem;
import unnamed.InitTask;
import unnamed.ItemStore;
import unnamed.LayoutManagerType;
import unnamed.LibraryTab;
import unnamed.MainPagerAdapter;
import unnamed.MusicToastHost;
import unnamed.NativeBridgeHelper;
import unnamed.PlaybackHolder;
import unnamed.PreferencesUtils;
import unnamed.PrivacyFragment;
import unnamed.ProtocolType;
import unnamed.ServerDetailsDialog;
import unnamed.ServerListEvents;
import unnamed.ServiceManager;
import unnamed.SortOrder;
import unnamed.SortType;
import unnamed.StartupCleaner;
import unnamed.TaskDispatcher;
import unnamed.UpdateChecker;
import unnamed.VersionCheckTask;
import unnamed.AppPlatform;













public class TvMainActivity extends AppCompatActivity implements ActivityPathProvider, MusicToastHost, TabLayout.OnTabSelectedListener {
    /** Which option menu the TV screen's menu button shows (0: the main one). */
    public static int menuMode;
    /**
     * Assigned in onCreate; every method that reads it assumes onCreate has already run.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Only updateSortIcon reads this. It holds this default until showSortMenu loads a stored
     * "SORT_TYPE" value.
     */
    private SortType sortField = SortType.SortByName;
    private SortOrder sortOrder = SortOrder.SortOrderAscending;

    static {
        // Runs once when the class is loaded, before any instance exists or onCreate runs.
        DeviceUtils.init();
    }

    /**
     * Selects position 1, which getCurrentTabTitle maps to the servers title, so a newly saved
     * account is on screen.
     */
    private void selectDefaultTab() {
        final LeanbackTabLayout tabLayout = (LeanbackTabLayout) findViewById(R.id.tv_main_tab_layout);
        TabLayout.Tab tabAtPosition = tabLayout.getTabAt(1);
        tabLayout.selectTab(tabAtPosition);
    }

    /**
     * Exactly one sort item shows a direction. With sortField SortBySize and sortOrder descending,
     * the size item gets the descending icon and name, type and date get the neutral icon. A null
     * item is skipped.
     */
    private void updateSortIcon(MenuItem menuItem, SortType sortBy) {
        if (menuItem == null) {
            return;
        }

        if (sortBy.equals(this.sortField)) {
            if (this.sortOrder.equals(SortOrder.SortOrderAscending)) {
                menuItem.setIcon(R.drawable.ic_sort_ascending);
            } else {
                menuItem.setIcon(R.drawable.ic_sort_descending);
            }
        } else {
            menuItem.setIcon(R.drawable.ic_sort_none);
        }
    }

    @Override
    public void onConnectionsChanged() {
        // Unlike refreshServerList, this does not check that the fragment is added first.
        pagerAdapter.serverListFragment.refreshServers();
    }

    private void showNewConnectionDialog() {
        DialogFragment dialogFragment = new ParentDialogFragment();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
        dialogFragment.show(getSupportFragmentManager(), "NewConnectionFragment");
    }

    private void refreshCurrentFragment() {
        // Dispatches on the fragment's runtime type. A null result, or a type not listed here,
        // does nothing.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof FileListFragment) {
                FileListFragment usbFrag = (FileListFragment) fragment;
                usbFrag.refreshContent();
            } else if (fragment instanceof ServerListFragment) {
                ServerListFragment srvFrag = (ServerListFragment) fragment;
                srvFrag.refreshServers();
            } else if (fragment instanceof FavoritesFragment) {
                FavoritesFragment ephFrag = (FavoritesFragment) fragment;
                ephFrag.reloadItems(ephFrag.listSource);
            } else if (fragment instanceof FileListFragment2) {
                FileListFragment2 sambaFrag = (FileListFragment2) fragment;
                sambaFrag.reloadRoots();
            }
        }
    }

    // Top of the selected tab's child back stack, or the tab's root fragment.
    private Fragment getCurrentFragment() {
        final LeanbackTabLayout tabLayout = (LeanbackTabLayout) findViewById(R.id.tv_main_tab_layout);
        int currentFragmentIndex = tabLayout.getSelectedTabPosition();

        Fragment rootFrag = this.pagerAdapter.fragmentAt(currentFragmentIndex);
        // A root page that is not attached yields null, so every instanceof check in the callers
        // falls through.
        if (!rootFrag.isAdded() || rootFrag.isDetached()) {
            return null;
        }

        FragmentManager fragmentManager = rootFrag.getChildFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();

        // With three child entries, index 2 is read, which is the newest transaction.
        int lastBackStackEntry = backStackCount - 1;
        if (lastBackStackEntry >= 0) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(lastBackStackEntry);
            String fragTag = backStackEntry.getName();

            // The back-stack entry name is looked up as a fragment tag. This finds the fragment
            // only when it was added under the same string it was pushed with; otherwise the
            // result is null.
            Fragment lastFragment = fragmentManager.findFragmentByTag(fragTag);
            return lastFragment;
        } else {
            return rootFrag;
        }
    }

    private void handleBack() {
        try {
            final LeanbackTabLayout tabLayout = (LeanbackTabLayout) findViewById(R.id.tv_main_tab_layout);
            FragmentManager topFragmentManager = getSupportFragmentManager();

            int topStackCount = topFragmentManager.getBackStackEntryCount();
            // An activity-level stack with a single entry is left alone, and control falls through
            // to the tab's child stack.
            if (topStackCount > 1) {
                topFragmentManager.popBackStack();
                return;
            }

            int currentFragmentIndex = tabLayout.getSelectedTabPosition();
            Fragment rootFrag = this.pagerAdapter.fragmentAt(currentFragmentIndex);
            FragmentManager fragmentManager = rootFrag.getChildFragmentManager();

            int backStackCount = fragmentManager.getBackStackEntryCount();
            if (backStackCount > 0) {
                // popBackStack is asynchronous. The refresh is therefore handed to
                // TaskDispatcher.post rather than run inline, where getCurrentFragment would still
                // see the entry being popped.
                fragmentManager.popBackStack();

                TaskDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCurrentFragment();
                    }
                });
            } else {
                // Finishing happens only when both the activity stack has at most one entry and
                // the selected tab has no child entries.
                finish();
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so that back press then does nothing.
            Log.e("[FileExplorer]", ex.getMessage(), ex);
        }
    }

    private void showAccountInfo() {
        DialogFragment fragment = new AccountSettingsFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
        fragment.show(getSupportFragmentManager(), "AccountInfoFragment");
    }

    private void loadAvatar(Context baseContext) {
        // The button is a subclass of ImageView, so setting the avatar image works through the
        // ImageView type.
        ImageView imageView = (ImageButton) findViewById(R.id.tv_main_avatar_button);
        // The stored name is a file stem. For "cat" the path becomes the data directory plus
        // separator plus "cat.png". An empty name or a missing file falls back to the default
        // avatar.
        String avatarName = PreferencesUtils.getString(baseContext, "Avatar Name");
        if (!FileUtils.isNotEmpty(avatarName)) {
            imageView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }

        avatarName = avatarName + ".png";
        String path = AppPaths.getDataDirectory(baseContext) + File.separator + avatarName;
        File avatarFile = new File(path);
        if (!avatarFile.exists()) {
            imageView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }

        Bitmap icon = BitmapFactory.decodeFile(path);
        imageView.setImageDrawable(new BitmapDrawable(getResources(), icon));
    }

    private void showAvatarMenu(View v) {
        Context context = v.getContext();
        PopupMenu popup = new PopupMenu(context, v);
        // setForceShowIcon exists only from API 29, so older devices show the menu without icons.
        if (Build.VERSION.SDK_INT >= 29) {
            popup.setForceShowIcon(true);
        }

        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.tv_add_menu, menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.tv_add_new_connection) {
                    showNewConnectionDialog();
                } else if (menuItem.getItemId() == R.id.tv_add_account) {
                    handleAccountCheck();
                }
                // Returning true marks every click as handled, including items that match no
                // branch.
                return true;
            }
        });
        popup.show();
    }

    private void showRecentsMenu(View v) {
        Context context = v.getContext();
        PopupMenu popup = new PopupMenu(context, v);
        if (Build.VERSION.SDK_INT >= 29) {
            popup.setForceShowIcon(true);
        }

        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.tv_more_menu, menu);

        MenuItem recentsItem = menu.findItem(R.id.tv_more_toggle_recents);
        // Read once when the popup is built. The title offers the opposite action, and the click
        // handler toggles from this captured value rather than re-reading the preference.
        final boolean hideRecents = PreferencesUtils.getBoolean(context, "HIDE_RECENTS");
        if (hideRecents) {
            recentsItem.setTitle(R.string.show_recents);
        } else {
            recentsItem.setTitle(R.string.hide_recents);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.tv_more_settings) {
                    showSettings();
                } else if (menuItem.getItemId() == R.id.tv_more_music_player) {
                    openMusicPlayer(context);
                } else if (menuItem.getItemId() == R.id.tv_more_toggle_recents) {
                    if (hideRecents) {
                        unhideRecents(context);
                    } else {
                        hideRecents(context);
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    private void openMusicPlayer(Context context) {
        // Three outcomes: open the player when playback is active, replay the last item when one
        // is stored, otherwise post the "unavailable" message.
        if (PlaybackHolder.isPlaying) {
            Intent intent = new Intent();
            intent.setClass(context, MusicPlayerActivity.class);
            startActivity(intent);
        } else {
            FolderItem serverInfo = PlaybackHolder.lastItem(context);
            if (serverInfo != null) {
                ServerListFragment srvFrag = pagerAdapter.serverListFragment;

                // The opener is given the server list fragment as its host, whichever tab is
                // currently selected.
                FileOpener proxyHandler = new FileOpener(this,
                        srvFrag, null, null, null);
                proxyHandler.playMusic(serverInfo);
            } else {
                FileUtils.postToMainWithInts(context, R.string.music_unavailable_title, R.string.music_unavailable_message);
            }
        }
    }

    private void hideRecents(Context context) {
        // The flag is stored first, and the existing Recents favorites are then deleted. Unhiding
        // later therefore starts from an empty list rather than restoring these entries.
        PreferencesUtils.setBoolean(context, "HIDE_RECENTS", true);
        FavoritesDao recentsMgr = new FavoritesDao(context);
        recentsMgr.deleteFavorites(recentsMgr.getFavorites(LibraryTab.Recents));

        // Makes the pager adapter re-read its pages now that the flag has changed.
        pagerAdapter.notifyDataSetChanged();
    }

    private void unhideRecents(Context context) {
        PreferencesUtils.setBoolean(context, "HIDE_RECENTS", false);

        pagerAdapter.notifyDataSetChanged();
    }

    private void showSettings() {
        DialogFragment fragment = new SettingsFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
        fragment.show(getSupportFragmentManager(), "SettingsFragment");
    }

    private void showSortMenu(View v) {
        Context context = v.getContext();
        // Stored sort choices are reloaded every time the menu opens. An unparseable name is
        // logged and the previous field value is kept.
        String sortFieldName = PreferencesUtils.getString(context, "SORT_TYPE");
        if (FileUtils.isNotEmpty(sortFieldName)) {
            try {
                this.sortField = SortType.valueOf(sortFieldName);
            } catch (Exception ex) {
                Log.e("[FileExplorer]", ex.getMessage(), ex);
            }
        }

        String sortOrderName = PreferencesUtils.getString(context, "SORT_ORDER");
        if (FileUtils.isNotEmpty(sortOrderName)) {
            try {
                this.sortOrder = SortOrder.valueOf(sortOrderName);
            } catch (Exception ex) {
                Log.e("[FileExplorer]", ex.getMessage(), ex);
            }
        }

        PopupMenu popup = new PopupMenu(context, v);
        if (Build.VERSION.SDK_INT >= 29) {
            popup.setForceShowIcon(true);
        }

        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.tv_view_menu, menu);

        // Captured when the popup opens, so a click acts on this fragment even if the selected tab
        // changes while the menu is shown.
        final Fragment currentFragment = getCurrentFragment();
        // Sort items apply only to file lists. Every other page type hides all four, keeping only
        // the layout choices.
        if (currentFragment instanceof FileListFragment) {
            updateSortIcon(menu.findItem(R.id.sort_by_name), SortType.SortByName);
            updateSortIcon(menu.findItem(R.id.sort_by_type), SortType.SortByType);
            updateSortIcon(menu.findItem(R.id.sort_by_size), SortType.SortBySize);
            updateSortIcon(menu.findItem(R.id.sort_by_date), SortType.SortByDate);
        } else {
            menu.findItem(R.id.sort_by_name).setVisible(false);
            menu.findItem(R.id.sort_by_type).setVisible(false);
            menu.findItem(R.id.sort_by_size).setVisible(false);
            menu.findItem(R.id.sort_by_date).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (currentFragment instanceof FileListFragment) {
                    FileListFragment usbFrag = (FileListFragment) currentFragment;
                    if (menuItem.getItemId() == R.id.view_as_grid) {
                        usbFrag.changeLayout(LayoutManagerType.GRID_LAYOUT_MANAGER);
                    } else if (menuItem.getItemId() == R.id.view_as_list) {
                        usbFrag.changeLayout(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
                    } else if (menuItem.getItemId() == R.id.sort_by_name) {
                        // The whole menu is passed along with the chosen field.
                        usbFrag.changeSort(SortType.SortByName, menu);
                    } else if (menuItem.getItemId() == R.id.sort_by_type) {
                        usbFrag.changeSort(SortType.SortByType, menu);
                    } else if (menuItem.getItemId() == R.id.sort_by_size) {
                        usbFrag.changeSort(SortType.SortBySize, menu);
                    } else if (menuItem.getItemId() == R.id.sort_by_date) {
                        usbFrag.changeSort(SortType.SortByDate, menu);
                    }
                } else if (currentFragment instanceof FavoritesFragment) {
                    FavoritesFragment ephFrag = (FavoritesFragment) currentFragment;
                    if (menuItem.getItemId() == R.id.view_as_grid) {
                        ephFrag.setLayoutType(LayoutManagerType.GRID_LAYOUT_MANAGER);
                    } else if (menuItem.getItemId() == R.id.view_as_list) {
                        ephFrag.setLayoutType(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
                    }
                }
                return true;
            }
        });
        popup.show();
    }

    private boolean needsPrivacyPolicy() {
        // Consent is needed only on devices that require it and when the stored policy version is
        // not 1. A stored 0, for example, returns true.
        if (DeviceUtils.requiresPrivacyConsent(this.getBaseContext())) {
            int policyVersion = PreferencesUtils.getInt(getBaseContext(), "PRIVACY_POLICY_VERSION_KEY");
            if (policyVersion != 1) {
                return true;
            }
        }
        return false;
    }

    private void handleAccountCheck() {
        Context context = this.getBaseContext();
        // Users without the pro status get the unlock dialog; otherwise listeners are notified
        // with true.
        if (!CharClass.isPro(context)) {
            NativeBridgeHelper.showUnlockDialog(context, getSupportFragmentManager(), null);
        } else {
            ServerListEvents.notifyChanged(context, true);
        }
    }

    /**
     * Public entry point for a full refresh of the active page.
     */
    public void showMainPage() {
        refreshCurrentFragment();
    }

    @Override
    public String getCurrentTabTitle() {
        final LeanbackTabLayout tabLayout = (LeanbackTabLayout) findViewById(R.id.tv_main_tab_layout);
        int tabIndex = tabLayout.getSelectedTabPosition();

        // Index 0, any index above 3, and -1 (no tab selected) all fall back to the home title.
        if (tabIndex == 1) {
            return getString(R.string.tab_title_servers);
        } else if (tabIndex == 2) {
            return getString(R.string.tab_title_third);
        } else if (tabIndex == 3) {
            return getString(R.string.tab_title_fourth);
        }
        return getString(R.string.tab_title_home);
    }

    @Override
    public void hideMusicToast() {
        MusicToastView mtoast = (MusicToastView) this.findViewById(R.id.tv_main_music_toast);
        mtoast.setVisibility(View.GONE);
        // Hiding also stops the view's updates; showMusicToast reverses both steps.
        mtoast.stopUpdates();
    }

    @Override
    public void refreshServerList() {
        ServerListFragment srvFrag = pagerAdapter.serverListFragment;
        // Skips the refresh while the server list page is not attached to the activity.
        if (srvFrag.isAdded()) {
            srvFrag.refreshServers();
        }
    }

    @Override
    public void showServer(ServerInfo serverInfo) {
        ServerListFragment srvFrag = pagerAdapter.serverListFragment;
        if (srvFrag.isAdded()) {
            // The list is refreshed before connecting, so the connection starts from the current
            // list.
            srvFrag.refreshServers();
            srvFrag.connectServer(serverInfo);
        }
    }

    public void showMusicToast() {
        MusicToastView mtoast = (MusicToastView) this.findViewById(R.id.tv_main_music_toast);
        mtoast.setVisibility(View.VISIBLE);
        mtoast.startUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Google Drive authorization
            case 1002: {
                if (resultCode != RESULT_OK) {
                    // On failure, an error dialog with a do-nothing OK button is shown; no other
                    // state changes.
                    new AlertDialog.Builder(TvMainActivity.this).setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (dialogInterface, i) -> {

                    }).setTitle("Error")
                            .setMessage("Failed to authorize Google Drive account").create().show();
                }
            }
            break;
            // Google Drive account chosen
            case 1003: {
                // Proceeds only with RESULT_OK and an extras bundle carrying a non-null
                // "authAccount" name; anything else is ignored.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    final String selectedAccountName = data.getExtras().getString("authAccount");

                    if (selectedAccountName != null) {
                        ServerInfo newInfo = new ServerInfo();
                        // A random UUID gives each saved entry a fresh id, so choosing the same
                        // account twice creates two entries.
                        newInfo.id = UUID.randomUUID().toString();
                        newInfo.protocolType = ProtocolType.ProtocolTypeGoogleDrive;
                        newInfo.displayName = selectedAccountName;
                        newInfo.getProperties().put("GDRIVE_USER_ID_KEY", selectedAccountName);

                        Context context = getBaseContext();
                        // Save, then switch to the servers tab, then refresh, so the new entry
                        // appears on the page the user lands on.
                        new ServerDetailsDialog(context).save(newInfo);

                        selectDefaultTab();

                        refreshServerList();
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Context ctx = this.getBaseContext();
        // Set before super.onCreate so the forced dark theme is in effect when the delegate builds
        // the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        super.onCreate(bundle);
        setContentView(R.layout.activity_tv_main);

        final LeanbackTabLayout tabLayout = (LeanbackTabLayout) findViewById(R.id.tv_main_tab_layout);
        final LeanbackViewPager viewPager = (LeanbackViewPager) findViewById(R.id.tv_main_view_pager);
        // Keeps up to four neighbouring pages alive. Tab roots away from the current page stay
        // attached, which getCurrentFragment and refreshServerList depend on.
        viewPager.setOffscreenPageLimit(4);
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Added after setupWithViewPager, so tab selections made while the pager is being bound do
        // not reach this listener.
        tabLayout.addOnTabSelectedListener(this);

        pagerAdapter = adapter;

        MusicToastView mtoast = (MusicToastView) findViewById(R.id.tv_main_music_toast);
        mtoast.setVisibility(View.GONE);

        ImageButton avatarButton = (ImageButton) findViewById(R.id.tv_main_avatar_button);
        avatarButton.setOnClickListener((view) -> {
            Context context = view.getContext();
            // The avatar shows account details when logged in and the login dialog otherwise.
            if (AccountSession.isLoggedIn(context)) {
                showAccountInfo();
            } else {
                new AccountLoginFragment().show(getSupportFragmentManager(), "AccountLoginFragment");
            }
        });
        loadAvatar(ctx);

        ImageButton avatarMenuButton = (ImageButton) findViewById(R.id.tv_main_add_button);
        avatarMenuButton.setOnClickListener((view) -> {
            showAvatarMenu(view);
        });

        ImageButton sortMenuButton = (ImageButton) findViewById(R.id.tv_main_view_button);
        sortMenuButton.setOnClickListener((view) -> {
            showSortMenu(view);
        });

        ImageButton recentsMenuButton = (ImageButton) findViewById(R.id.tv_main_more_button);
        recentsMenuButton.setOnClickListener((view) -> {
            showRecentsMenu(view);
        });

        // Only the dialog is shown here. The startup block below runs in the same call only if the
        // consent check already passes.
        if (needsPrivacyPolicy()) {
            showPrivacyDialog();
        }

        // Same gate as onResume: the device skips consent, or the stored policy version is 1.
        if (DeviceUtils.skipsPrivacyConsent(this.getBaseContext())
                || (PreferencesUtils.getInt(getBaseContext(), "PRIVACY_POLICY_VERSION_KEY") == 1)) {
            purgeCacheIfNeeded();

            AccountSession.refresh(ctx);

            StartupCleaner cleaner = new StartupCleaner(ctx);
            cleaner.run();

            // Notifies with false, where the account-menu path notifies with true.
            ServerListEvents.notifyChanged(ctx, false);

            if (DeviceUtils.requiresPrivacyConsent(this.getBaseContext())) {
                TaskDispatcher.dispatch(new VersionCheckTask(new UpdateChecker(this, AppPlatform.AndroidTV), 0));
            }
        }

        // A static reference to this instance, reachable from code that has no direct handle on
        // the activity.
        ActivityRegistry.mainActivity = this;

        // Enabled from the start, so every back press goes to handleBack instead of the default
        // finish.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };

        getOnBackPressedDispatcher().addCallback(callback);

    }

    /**
     * Runs off the main thread. Purging happens
     * when used is at or above max, e.g. 500 MB used of a 500 MB max purges.
     */
    private void purgeCacheIfNeeded() {
        TaskDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                Context baseCtx = getBaseContext();
                // Prepared before the sizes are read, so usedSize and maxSize query the cache
                // after prepare has run.
                CacheManager.prepare(baseCtx);

                long usedCache = CacheManager.usedSize(baseCtx);
                long maxCache = CacheManager.maxSize(baseCtx);
                if (usedCache >= maxCache) {
                    Log.i("[FileExplorer]", "Need Purge Cache: (used/max)=" + FileUtils.formatFileSize(usedCache) + "/" + FileUtils.formatFileSize(maxCache));
                    CacheManager.purge(baseCtx);
                } else {
                    Log.i("[FileExplorer]", "Skip purge cache: (used/max)=" + FileUtils.formatFileSize(usedCache) + "/" + FileUtils.formatFileSize(maxCache));
                }
            }
        });

    }


    private void showPrivacyDialog() {
        DialogFragment dialogFragment = new PrivacyFragment();
        dialogFragment.show(getSupportFragmentManager(), "PrivacyFragment");
    }

    @Override
    protected void onDestroy() {
        // Playback and the shared ServiceManager are stopped before the superclass tears the
        // activity down.
        this.stopService(new Intent(this, MusicService.class));
        ServiceManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen refreshes the active page, but only once consent is settled.
        if (DeviceUtils.skipsPrivacyConsent(this.getBaseContext())) {
            showMainPage();
        } else {
            int version = PreferencesUtils.getInt(getBaseContext(), "PRIVACY_POLICY_VERSION_KEY");
            if (version == 1) {
                showMainPage();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Favorites pages reload every time their tab becomes selected.
        final Fragment fragment = getCurrentFragment();
        if (fragment instanceof FavoritesFragment) {
            final FavoritesFragment ephFrag = (FavoritesFragment) fragment;
            ephFrag.reloadItems(ephFrag.listSource);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        try {
            int tabIndex = tab.getPosition();
            Fragment rootFrag = this.pagerAdapter.fragmentAt(tabIndex);
            FragmentManager fragmentManager = rootFrag.getChildFragmentManager();

            // A null name with POP_BACK_STACK_INCLUSIVE pops every child entry at once, returning
            // the tab to its root. Because the pop is immediate, the refresh that follows already
            // sees the root fragment.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            refreshCurrentFragment();
        } catch (Exception ex) {
            // A failure here leaves the tab as it was and is only logged.
            Log.e("[FileExplorer]", ex.getMessage(), ex);
        }
    }
}
