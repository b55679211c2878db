/*
 * Launches MainActivity under Robolectric and checks the main screen end to end: the tabs and the
 * remembered tab, storage roots, browsing and opening files, TV and tablet layouts, consent,
 * launch-count prompts, the app lock, a late-mounted card and the Trash root. setUp grants
 * shared-storage access before every test, so My Files can list Robolectric's external storage.
 * Activities built through launch, or added to started, are destroyed after each test. The static
 * helpers keep no state: idle pumps the main looper while background work finishes, and row,
 * contains, list and find search view trees by text or type.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.FavoritesFragment;
import unnamed.FileListFragment;
import unnamed.FileListFragment2;
import unnamed.PreferencesUtils;
import unnamed.TextReaderFragment;
import unnamed.ToolboxFragment;

import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

/** The main screen from the start: tabs, storage roots, a folder and opening a file. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        allowStorage();
        Start.startProviders();
    }

    /** Shared storage is mounted, and the user has granted all-files access (its app op) to the app's uid. */
    static void allowStorage() {
        // Registers the emulated external storage path as a mounted external directory.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        android.app.Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        // The app-op mode is stored per uid and package, so the package lookup for the app's uid
        // must return its own package for the mode to apply.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Each activity started here is closed at the end of its test (AppCompat keeps them in a static list). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    @org.junit.After
    public void closeActivities() {
        for (org.robolectric.android.controller.ActivityController<?> controller : started) {
            // Activities already destroyed by their test are skipped, so destroy is never called
            // twice on one controller.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs whatever the teardown posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume before the looper is pumped.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Pumps the main looper 20 times with a 50 ms sleep between rounds, about 1 s in all, so
     * results posted by background threads get handled; an interrupt ends it early.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entries in the open location picker, in turn, and confirms the folder reached. */
    static void pick(MainActivity activity, String... names) {
        // Entries are matched by exact equality with the adapter's items and clicked in order. The
        // list is looked up again for each name because it changes after a click. A name that is
        // not found is skipped silently, and OK is still pressed.
        unnamed.LocationPickerDialog picker = (unnamed.LocationPickerDialog)
                activity.getSupportFragmentManager().findFragmentByTag("LocationPickerFragment");
        for (String name : names) {
            android.widget.ListView list = picker.requireView().findViewById(R.id.location_picker_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    idle();
                    break;
                }
            }
        }
        picker.requireView().findViewById(R.id.location_picker_ok).performClick();
        idle();
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The row of a list whose text shows the name, or null. */
    static View row(RecyclerView list, String name) {
        // Only the list's attached child views are searched, so a row scrolled out of view is not
        // found and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean contains(View view, String text) {
        // The whole text must match, not a substring; the search goes depth first through the
        // row's subviews.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first visible RecyclerView in the fragment's view, in child order.
     */
    static RecyclerView list(Fragment fragment) {
        return find(fragment.requireView(), RecyclerView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Only views currently shown match, so a hidden view of the same type is passed over;
        // depth-first order means the first match in child order wins.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startsOnMyFilesWithTheStorageRootsAndTabsSwitchAndAreRemembered() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        Fragment myFiles = shown(activity);
        // On a first start, My Files shows the root list (FileListFragment2); opening a root
        // brings up the folder browser, FileListFragment.
        assertTrue(myFiles instanceof FileListFragment2);
        RecyclerView roots = list(myFiles);
        assertNotNull(row(roots, "Main storage"));
        assertNotNull(row(roots, "Download"));
        assertNotNull(row(roots, "Trash"));

        BottomNavigationView tabs = activity.findViewById(R.id.main_bottom_nav_view);
        tabs.setSelectedItemId(R.id.menu_nav_favorites);
        idle();
        assertTrue(shown(activity) instanceof FavoritesFragment);
        tabs.setSelectedItemId(R.id.menu_nav_connections);
        idle();
        assertTrue(shown(activity) instanceof ServerListFragment);
        tabs.setSelectedItemId(R.id.menu_nav_more);
        idle();
        assertTrue(shown(activity) instanceof ToolboxFragment);
        // The selected tab's id is stored under LAST_OPENED_TAB, which the next launch reads back.
        assertEquals(R.id.menu_nav_more, PreferencesUtils.getInt(activity, "LAST_OPENED_TAB"));

        // A new start opens the tab used last; SHOW_FAVORITES and SHOW_RECENTS open that tab.
        assertTrue(shown(launch(new Intent(Intent.ACTION_MAIN))) instanceof ToolboxFragment);
        assertTrue(shown(launch(new Intent("com.alrinex.fileexplorer.SHOW_FAVORITES"))) instanceof FavoritesFragment);
        assertTrue(shown(launch(new Intent("com.alrinex.fileexplorer.SHOW_RECENTS"))) instanceof FavoritesFragment);
        // The Recents intent also stores Recents as the Favorites tab's type.
        assertEquals(unnamed.LibraryTab.Recents, PreferencesUtils.getFavoriteType(activity));
    }

    @Test
    public void mainStorageOpensTheBrowserFoldersOpenAndBackReturnsAndAFileOpensInItsViewer() throws Exception {
        // The "Main storage" row opens this same directory, as the assertion on top.currentFolder
        // shows.
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        docs.mkdirs();
        Files.write(new File(docs, "note.txt").toPath(), "hello from the folder".getBytes(StandardCharsets.UTF_8));

        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        row(list(shown(activity)), "Main storage").performClick();
        idle();
        FileListFragment top = (FileListFragment) shown(activity);
        assertEquals(root.getPath(), top.currentFolder.getPath());
        row(list(top), "docs").performClick();
        idle();
        FileListFragment folder = (FileListFragment) shown(activity);
        assertEquals(docs.getPath(), folder.currentFolder.getPath());
        assertNotNull(row(list(folder), "note.txt"));

        // Back pops from docs to its parent folder instead of leaving the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(root.getPath(), ((FileListFragment) shown(activity)).currentFolder.getPath());

        // Another tab and back: My Files is where it was.
        BottomNavigationView tabs = activity.findViewById(R.id.main_bottom_nav_view);
        tabs.setSelectedItemId(R.id.menu_nav_favorites);
        idle();
        tabs.setSelectedItemId(R.id.menu_nav_myfiles);
        idle();
        // After a trip to another tab, My Files shows the folder browser at root again, not the
        // list of roots.
        FileListFragment back = (FileListFragment) shown(activity);
        assertEquals(root.getPath(), back.currentFolder.getPath());

        row(list(back), "docs").performClick();
        idle();
        row(list(shown(activity)), "note.txt").performClick();
        idle();
        TextReaderFragment reader = (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
        assertNotNull(reader);
        assertEquals("hello from the folder", ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString());
    }

    @Test
    public void aTvGoesToTheTvScreen() {
        // FEATURE_LEANBACK marks the device as a TV; the main activity then starts the TV activity
        // and finishes itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK, true);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(com.alrinex.fileexplorer.ui.tv.TvMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoAndASongGoToTheirPlayers() throws Exception {
        File media = new File(Environment.getExternalStorageDirectory(), "media");
        media.mkdirs();
        // Both files hold 64 zero bytes; only their names and extensions set them apart.
        Files.write(new File(media, "clip.mp4").toPath(), new byte[64]);
        Files.write(new File(media, "song.mp3").toPath(), new byte[64]);
        // Notifications allowed (else the first tap on a song asks for that first).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        row(list(shown(activity)), "Main storage").performClick();
        idle();
        row(list(shown(activity)), "media").performClick();
        idle();
        Fragment folder = shown(activity);
        row(list(folder), "clip.mp4").performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so the next call returns the one
        // that follows it, here the music player.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        row(list(folder), "song.mp3").performClick();
        idle();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity.class.getName(), music.getComponent().getClassName());
        // The playback queue's first item is cast to ServerSession, and its metadata names the
        // song tapped.
        assertEquals("song.mp3", ((unnamed.ServerSession) unnamed.PlaybackHolder.currentItem.items.get(0)).metadata.getName());
    }

    /** A3: where the law asks for consent it is asked first, and agreeing runs the start-up work. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    public void whereConsentIsNeededAgreeingRunsTheStartUpWork() throws Exception {
        // A cache over its (zero) limit is emptied by the start-up work.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The limit is stored as the string "0", so any cached file, here 16 bytes, is over it.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("max_cache_size", "0").commit();
        File cached = new File(unnamed.AppPaths.getCacheFolder(app, false), "old.bin");
        Files.write(cached.toPath(), new byte[16]);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        androidx.fragment.app.DialogFragment consent = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PrivacyFragment");
        // The file survives while the consent dialog shows, so the start-up work has not run
        // before consent.
        assertTrue(cached.exists());
        ((android.app.AlertDialog) consent.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!cached.exists());
    }

    /** A12: after enough launches the free app offers the upgrade, and after a week's use asks for a rating. */
    @Test
    public void theUpgradeAndRatePromptsFollowTheLaunchCount() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The count starts at 7 and the first launch is dated 4 days back (4 × 24 × 3600 × 1000 =
        // 345,600,000 ms); the launch raises the count to 8, as asserted.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 7L)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        // The promotion check ran today, so this launch shows the upgrade snackbar instead.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("Promotion Date", System.currentTimeMillis()).commit();
        launch(new Intent(Intent.ACTION_MAIN));
        // A nonzero Display IAP Date shows that the upgrade offer was recorded on this launch.
        assertTrue(androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getLong("Display IAP Date", 0L) > 0L);
        // The rate prompt is recognized as the latest alert dialog by its title string.
        android.app.AlertDialog rate = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_title), shadowOf(rate).getTitle().toString());
        assertEquals(8L, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0L));
    }

    /** A11: signed out, the Connections tab's account button opens the login screen. */
    @Test
    public void signedOutTheAccountButtonOpensTheLoginScreen() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view)).setSelectedItemId(R.id.menu_nav_connections);
        idle();
        // The account button is taken as the first visible ImageButton inside the server list's
        // top bar.
        find(activity.findViewById(R.id.serverlist_topbar), android.widget.ImageButton.class).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AccountLoginFragment"));
    }

    /** A4: with the app lock on and a screen lock set on the device, the lock covers the main screen at start. */
    /** The device's lock prompt: it keeps the callback that the app hands it, to answer as the user would. */
    @org.robolectric.annotation.Implements(android.hardware.biometrics.BiometricPrompt.class)
    public static class ShadowLockPrompt {
        /**
         * Static, so the test can reach the callback captured during the activity's start; it
         * keeps the last one handed over.
         */
        static android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback;

        @org.robolectric.annotation.Implementation
        protected void authenticate(android.os.CancellationSignal cancel, java.util.concurrent.Executor executor,
                android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback) {
            // The prompt neither shows nor answers anything itself; the test calls the stored
            // callback in place of the user.
            ShadowLockPrompt.callback = callback;
        }
    }

    /** A4: with the app lock on, the lock covers the main screen at start and again after the code's delay; a refused unlock keeps it. */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowLockPrompt.class)
    public void withTheAppLockOnTheLockScreenShowsUntilTheUserUnlocks() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // lock_immediately is set along with lock_app.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock_app", true)
                .putBoolean("lock_immediately", true).commit();
        // Biometrics report that device-credential authentication is possible and the keyguard
        // reports a secure device, so the app has a way to unlock.
        org.robolectric.shadows.ShadowBiometricManager biometrics = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        started.add(controller);
        idle();
        MainActivity activity = controller.get();
        androidx.fragment.app.DialogFragment lock = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PasswordFragment");
        // The lock dialog is not cancelable, so it cannot be dismissed without an unlock.
        assertTrue(lock.isAdded() && !lock.isCancelable());

        // A failed attempt leaves the lock in place.
        ShadowLockPrompt.callback.onAuthenticationFailed();
        idle();
        assertTrue(lock.isAdded());
        // AuthenticationResult has no public constructor, so it is built by reflection with a null
        // CryptoObject and 1 as the int argument.
        java.lang.reflect.Constructor<android.hardware.biometrics.BiometricPrompt.AuthenticationResult> result =
                android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(
                        android.hardware.biometrics.BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ShadowLockPrompt.callback.onAuthenticationSucceeded(result.newInstance(null, 1));
        idle();
        assertTrue(!lock.isAdded());

        // Back within 30 s stays open; back after longer locks again (the pause is dated back, as
        // the app's clock is the system's).
        controller.pause().stop();
        // Moving the pause 20,000 ms into the past makes it look 20 s old, under the 30 s, so no
        // lock appears; 31,000 ms below is past it and locks again.
        activity.lastPauseTime -= 20000L;
        controller.start().resume();
        idle();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("PasswordFragment"));
        controller.pause().stop();
        activity.lastPauseTime -= 31000L;
        controller.start().resume();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PasswordFragment"));
    }

    /** A13: on a tablet the connections stay beside My Files, and the toolbar's button hides and shows them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletTheNavigationButtonHidesAndShowsTheServerPane() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // In this tablet configuration the server list pane exists beside the main container and
        // is visible at start.
        Fragment pane = activity.getSupportFragmentManager().findFragmentById(R.id.server_list_fragment);
        assertFalse(pane.isHidden());
        androidx.appcompat.widget.Toolbar toolbar = find(shown(activity).requireView(), androidx.appcompat.widget.Toolbar.class);
        // The first visible ImageButton in the shown fragment's toolbar is the navigation button;
        // each click flips the pane between hidden and shown.
        find(toolbar, android.widget.ImageButton.class).performClick();
        idle();
        assertTrue(pane.isHidden());
        find(toolbar, android.widget.ImageButton.class).performClick();
        idle();
        assertFalse(pane.isHidden());
    }

    /** C2, C4: a memory card mounted while My Files shows becomes a root whose menu opens its storage settings. */
    @Test
    public void aMemoryCardMountedLaterIsARootWhoseMenuOpensItsStorageSettings() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // Before the card is mounted, no root carries its label.
        assertNull(row(list(shown(activity)), "SD card"));
        // A removable, mounted volume with fsUuid 1234-ABCD; that uuid ends the settings URI
        // asserted below.
        android.os.storage.StorageVolume card = new org.robolectric.shadows.StorageVolumeBuilder("card",
                new File("/storage/1234-ABCD"), "SD card", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsRemovable(true).setFsUuid("1234-ABCD").build();
        shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(card);
        // The system reports the new volume to the callback My Files registered.
        ((unnamed.FileListFragment2) shown(activity)).storageCallback.onStateChanged(card);
        idle();
        // A long click opens the row's popup, and its eject item starts DOCUMENT_ROOT_SETTINGS for
        // this card.
        row(list(shown(activity)), "SD card").performLongClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.removable_storage_context_eject, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.provider.action.DOCUMENT_ROOT_SETTINGS", settings.getAction());
        assertTrue(settings.getData().toString().endsWith("/root/1234-ABCD"));
    }

    /** C2: the Trash root dims while empty and brightens as soon as something is trashed elsewhere. */
    @Test
    public void theTrashRootFollowsWhatIsTrashed() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A 3-byte file to send to Trash; while Trash is empty its icon is drawn at alpha 0.4.
        Files.write(new File(root, "gone.txt").toPath(), new byte[3]);
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        Fragment roots = shown(activity);
        android.widget.ImageView trashIcon = find(row(list(roots), "Trash"), android.widget.ImageView.class);
        assertEquals(0.4f, trashIcon.getAlpha(), 0.01f);
        row(list(roots), "Main storage").performClick();
        idle();
        // A context click opens the row's popup, and the delete item puts the file in Trash.
        row(list(shown(activity)), "gone.txt").performContextClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.folderlist_context_menu_delete, 0);
        idle();
        // The row is bound again (as a new view where the list animates the change).
        RecyclerView rootList = find(roots.requireView(), RecyclerView.class);
        assertEquals(1f, find(row(rootList, "Trash"), android.widget.ImageView.class).getAlpha(), 0.01f);
    }
}
