/*
 * Tests TvMainActivity on a device that reports the leanback feature and has storage access in
 * place. setUp sets the feature flag, mounts shared storage and grants all-files access through
 * the app-ops shadow, then starts the providers. start records each activity controller so
 * closeActivities can destroy every one still alive after each test. pick fires a popup menu item
 * through its listener. The tests cover the four tabs and their pages, the three header menus,
 * cache purging at start, the end of playback on exit, and an update offer served by a local HTTP
 * server.
 */
package com.alrinex.fileexplorer.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.RandomAccessFile;

import unnamed.AppPaths;
import unnamed.FileListFragment2;
import unnamed.PreferencesUtils;

/** The TV main screen, on a device with the leanback feature. */
@RunWith(RobolectricTestRunner.class)
public class TvScreenTest {

    @Before
    public void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Set before any activity starts, so TvMainActivity sees the leanback feature from
        // creation onward.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // Shared storage is mounted and all-files access granted.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        // Ties the app's uid to its package, so the app-ops mode set below applies to that uid and
        // package pair.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // MODE_ALLOWED for MANAGE_EXTERNAL_STORAGE is the all-files grant that the comment above
        // refers to.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        Start.startProviders();
    }

    /**
     * Runs 20 rounds of draining the main looper, each with a 50 ms real sleep, so about 1 second.
     * An interrupt ends it early.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Activities started here, closed at the end of each test (AppCompat keeps them in a static list). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<TvMainActivity>> started = new java.util.ArrayList<>();

    private TvMainActivity start() {
        org.robolectric.android.controller.ActivityController<TvMainActivity> controller = Robolectric.buildActivity(TvMainActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    @org.junit.After
    public void closeActivities() {
        for (org.robolectric.android.controller.ActivityController<TvMainActivity> controller : started) {
            // The isDestroyed check keeps an activity from being destroyed twice, since the cache
            // test calls closeActivities itself before the @After run.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the latest popup's click listener directly instead of clicking a shown menu. If
        // the id is not in that menu, findItem gives null and the listener receives null.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void opensWithItsFourTabsOnTheirPages() {
        TvMainActivity activity = start();
        idle();
        TabLayout tabs = activity.findViewById(R.id.tv_main_tab_layout);
        // The tabs are checked in page order: Connections, My Files, Favorites, then Recents.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Connections", tabs.getTabAt(0).getText().toString());
        assertEquals("My Files", tabs.getTabAt(1).getText().toString());
        assertEquals("Favorites", tabs.getTabAt(2).getText().toString());
        assertEquals("Recents", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(1).select();
        idle();
        ViewPager pager = activity.findViewById(R.id.tv_main_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 of the pager must be a FileListFragment2, the My Files browser.
        assertTrue(((unnamed.MainPagerAdapter) pager.getAdapter()).fragmentAt(1) instanceof FileListFragment2);

        // The view menu on Favorites switches it to a grid.
        tabs.getTabAt(2).select();
        idle();
        activity.findViewById(R.id.tv_main_view_button).performClick();
        pick(R.id.view_as_grid);
        // Choosing grid from the view menu stores GRID_LAYOUT_MANAGER under LAYOUT_TYPE in the
        // preferences.
        assertEquals("GRID_LAYOUT_MANAGER", PreferencesUtils.getString(activity, "LAYOUT_TYPE"));

        // A folder opened on My Files; reselecting the tab returns to its root.
        tabs.getTabAt(1).select();
        idle();
        androidx.fragment.app.Fragment myFiles = ((unnamed.MainPagerAdapter) pager.getAdapter()).fragmentAt(1);
        android.view.View mainStorage = find(myFiles.requireView(), "Main storage");
        // Climbs to the RecyclerView's child because the row, not the label, takes the click.
        while (!(mainStorage.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            mainStorage = (android.view.View) mainStorage.getParent();
        }
        mainStorage.performClick();
        idle();
        // Opening Main storage pushes one entry onto My Files' child back stack. Selecting the
        // same tab again must pop it back to zero.
        assertEquals(1, myFiles.getChildFragmentManager().getBackStackEntryCount());
        tabs.getTabAt(1).select();
        idle();
        assertEquals(0, myFiles.getChildFragmentManager().getBackStackEntryCount());
    }

    /**
     * Works like a text search over the view tree but without an isShown check, so it can also
     * match views that are hidden.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMenusOpenSettingsAConnectionTheLoginAndHideRecents() {
        TvMainActivity activity = start();
        idle();
        activity.findViewById(R.id.tv_main_more_button).performClick();
        pick(R.id.tv_more_settings);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment"));

        activity.findViewById(R.id.tv_main_add_button).performClick();
        pick(R.id.tv_add_new_connection);
        // This only checks that some fragment was added, not which one the new-connection item
        // opened.
        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());

        activity.findViewById(R.id.tv_main_avatar_button).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AccountLoginFragment"));

        activity.findViewById(R.id.tv_main_more_button).performClick();
        pick(R.id.tv_more_toggle_recents);
        assertTrue(PreferencesUtils.getBoolean(activity, "HIDE_RECENTS"));
        // Hiding Recents stores HIDE_RECENTS as true and drops the tab count from four to three.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tv_main_tab_layout)).getTabCount());
    }

    @Test
    public void theCacheIsPurgedAtStartWhenOverItsMaximumAndStreamingStopsOnExit() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The limit is stored as the string "1". The 2 MiB file written below, 2 × 1024 × 1024 =
        // 2,097,152 bytes, is expected to push the cache over it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("max_cache_size", "1").commit();
        File cached = new File(AppPaths.getCacheFolder(context, false), "big.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength sizes the file without writing any data, so the test quickly gets a large
            // cached file.
            file.setLength(2L * 1024 * 1024);
        }
        start();
        idle();
        assertFalse(cached.exists());

        // Leaving the TV screen ends the streaming session.
        unnamed.ServiceManager.getInstance().startPlayback(context, new com.alrinex.fileexplorer.Metadata(), new com.alrinex.fileexplorer.ServerInfo());
        // Destroying the activity here, rather than waiting for @After, lets the test check
        // ServiceManager's state after the exit.
        closeActivities();
        assertEquals(null, unnamed.ServiceManager.getInstance().metadata);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    public void whereConsentIsGivenTheUpdateCheckOffersANewerVersion() throws Exception {
        // The update server: a local one answering the platform list that the check reads.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The server is bound to port 0, so the system picks a free port, which is then read back
        // through getAddress().getPort().
        server.createContext("/exampleapp/publishing/auto_update.json", exchange -> {
            // Two entries for different platforms. The TV screen must offer the update, so it has
            // to act on an entry newer than the installed app, here the AndroidTV one with
            // versionCode 999.
            byte[] body = "[{\"platform\":\"Android\",\"versionCode\":\"1\"},{\"platform\":\"AndroidTV\",\"versionCode\":\"999\"}]"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            // Stores 1 under PRIVACY_POLICY_VERSION_KEY before start. The test depends on this
            // stored value to let the update check run.
            PreferencesUtils.putInt(context, 1, "PRIVACY_POLICY_VERSION_KEY");
            // server_base_url points the check at the local server, with the port that the server
            // was given.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("server_base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            TvMainActivity activity = start();
            android.app.Dialog offer = null;
            // Waits up to 100 rounds of about a second each for any dialog to appear.
            for (int i = 0; i < 100 && offer == null; i++) {
                idle();
                offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            }
            assertNotNull(offer);
            assertTrue(offer.isShowing());
            // Under the zh-rCN qualifiers, the expected title is whatever the resource resolves to
            // in that locale, so the comparison holds in any language.
            assertEquals(activity.getString(R.string.new_version_available),
                    shadowOf((android.app.AlertDialog) offer).getTitle().toString());
        } finally {
            // The finally block stops the server even when an assertion fails, so its thread does
            // not outlive the test.
            server.stop(0);
        }
    }
}
