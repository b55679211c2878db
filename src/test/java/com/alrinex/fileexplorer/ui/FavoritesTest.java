/*
 * Starting in the file browser at Main storage, with folders FavDir and Target and a text file
 * fav.txt at the storage root, checks Favorites and Recents end to end. One test adds a file and a
 * folder from the browser's context menu, describes and removes one from its row menu, then opens
 * the folder from Favorites; the other opens fav.txt so it joins Recents, copies it from there
 * into Target through the location picker, and hides Recents. favoritesTab switches the bottom bar
 * to Favorites and chooses a segment, and rowMenu opens a listed row's own menu and runs one item.
 * Each test gets a new activity from setUp and has it destroyed in tearDown.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.FavoritesDao;
import unnamed.FavoritesFragment;
import unnamed.FileEntry;
import unnamed.FileListFragment;
import unnamed.LibraryTab;
import unnamed.LocationPickerDialog;
import unnamed.PreferencesUtils;

/** Favorites and Recents from the start: adding from the browser, the row menu, copying, hiding Recents. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Id of the menu control inside each favorites row, used by rowMenu.
     */
    private static final int ROW_MENU = 2099956238;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File root;

    @Before
    public void setUp() throws Exception {
        MainScreenTest.allowStorage();
        Start.startProviders();
        root = Environment.getExternalStorageDirectory();
        new File(root, "FavDir").mkdirs();
        new File(root, "Target").mkdirs();
        // The copy test compares the copied file against this text.
        Files.write(new File(root, "fav.txt").toPath(), "favorite text".getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        MainScreenTest.idle();
        // Opening Main storage puts the root's entries in the browser list for browserRow.
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Main storage").performClick();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        MainScreenTest.idle();
    }

    private View browserRow(String name) {
        return MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), name);
    }

    /**
     * The fragment is looked up again after the segment click and that one is returned, rather
     * than the reference found before the click.
     */
    private FavoritesFragment favoritesTab(int segment) {
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_nav_view)).setSelectedItemId(R.id.menu_nav_favorites);
        MainScreenTest.idle();
        FavoritesFragment favorites = (FavoritesFragment) MainScreenTest.shown(activity);
        favorites.requireView().findViewById(segment).performClick();
        MainScreenTest.idle();
        return (FavoritesFragment) MainScreenTest.shown(activity);
    }

    /**
     * The named row must be listed, or the lookup fails before the menu opens; the assertion fails
     * if the item id was not handled.
     */
    private void rowMenu(FavoritesFragment favorites, String name, int item) {
        MainScreenTest.row(favorites.recyclerView, name).findViewById(ROW_MENU).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        MainScreenTest.idle();
    }

    @Test
    public void aFileAndAFolderAddedInTheBrowserAreListedDescribedOpenedAndRemoved() {
        // Both entries are added the same way, through each browser row's context menu.
        for (String name : new String[]{"FavDir", "fav.txt"}) {
            browserRow(name).performContextClick();
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.folderlist_context_menu_favorites, 0);
        }
        FavoritesFragment favorites = favoritesTab(R.id.favorites_radiobutton);
        assertNotNull(MainScreenTest.row(favorites.recyclerView, "FavDir"));
        assertNotNull(MainScreenTest.row(favorites.recyclerView, "fav.txt"));

        rowMenu(favorites, "fav.txt", R.id.favorites_item_menu_description);
        AlertDialog describe = ShadowAlertDialog.getLatestAlertDialog();
        // The note goes into the describe dialog's text field, found anywhere in its window.
        MainScreenTest.find(describe.getWindow().getDecorView(), EditText.class).setText("my note");
        describe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        FileEntry described = null;
        // The stored entry is found by file name, and the note is read from its Description
        // property.
        for (FileEntry entry : new FavoritesDao(activity).getFavorites(LibraryTab.Favorites)) {
            if (entry.metadata.getName().equals("fav.txt")) {
                described = entry;
            }
        }
        assertEquals("my note", described.properties.get("Description"));

        rowMenu(favorites, "fav.txt", R.id.favorites_item_menu_remove_item);
        assertNull(MainScreenTest.row(favorites.recyclerView, "fav.txt"));
        // One favorite is left, the folder.
        assertEquals(1, new FavoritesDao(activity).getFavorites(LibraryTab.Favorites).size());

        MainScreenTest.row(favorites.recyclerView, "FavDir").performClick();
        MainScreenTest.idle();
        // Opening a folder favorite shows the browser at that folder's path.
        assertEquals(new File(root, "FavDir").getPath(), ((FileListFragment) MainScreenTest.shown(activity)).currentFolder.getPath());
    }

    @Test
    public void anOpenedFileIsInRecentsAndIsCopiedFromThereAndRecentsCanBeHidden() throws Exception {
        // Opening the file and coming back is enough to put it in Recents.
        browserRow("fav.txt").performClick();
        MainScreenTest.idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreenTest.idle();
        FavoritesFragment recents = favoritesTab(R.id.recents_radiobutton);
        assertNotNull(MainScreenTest.row(recents.recyclerView, "fav.txt"));

        rowMenu(recents, "fav.txt", R.id.favorites_item_menu_copy);
        LocationPickerDialog picker = (LocationPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("LocationPickerFragment");
        // The picker is walked by item labels: internal storage, then Target, then confirmed.
        pick(picker, "Internal storage");
        pick(picker, "Target");
        picker.requireView().findViewById(R.id.location_picker_ok).performClick();
        // The copy runs in the background, so this idles at most 40 times until the target file
        // appears.
        for (int i = 0; i < 40 && !new File(root, "Target/fav.txt").exists(); i++) {
            MainScreenTest.idle();
        }
        assertEquals("favorite text", new String(Files.readAllBytes(new File(root, "Target/fav.txt").toPath()), StandardCharsets.UTF_8));

        // The Recents item in the toolbar stores HIDE_RECENTS and switches the list to Favorites.
        recents.toolbar.getMenu().performIdentifierAction(R.id.favorites_menu_recents, 0);
        MainScreenTest.idle();
        assertTrue(PreferencesUtils.getBoolean(activity, "HIDE_RECENTS"));
        assertEquals(LibraryTab.Favorites, recents.listSource);
        // The Favorites/Recents switch gives way to a plain title.
        assertEquals(View.GONE, recents.toolbar.findViewById(2099957032).getVisibility());
        // fav.txt was only opened, never added as a favorite, so the Favorites list has no row for
        // it.
        assertNull(MainScreenTest.row(recents.recyclerView, "fav.txt"));
    }

    /**
     * Clicks the first picker item whose value equals the name and idles; throws AssertionError if
     * no item matches.
     */
    private static void pick(LocationPickerDialog picker, String name) {
        ListView list = picker.requireView().findViewById(R.id.location_picker_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                MainScreenTest.idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }
}
