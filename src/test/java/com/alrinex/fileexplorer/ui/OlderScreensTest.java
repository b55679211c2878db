/*
 * Checks four older screens under Robolectric: the about screen, the picker activity, the
 * permission usage notice, and the older text reader, text editor and photo gallery. picker()
 * builds a PickerActivity from a list of names, and each test reads results through Robolectric's
 * shadows of started intents and activity results. The text test hands the picker's result to the
 * reader by hand, and the photo test checks the gallery's cached screen copy and what it reports
 * when closed.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinex.fileexplorer.AppConstants;
import com.alrinex.fileexplorer.R;
import com.alrinex.fileexplorer.ui.folderlist.PermissionUsageActivity;
import com.alrinex.fileexplorer.ui.widget.PickerActivity;
import com.alrinex.fileexplorer.ui.widget.PickerActivity.PickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** H5 AboutActivity, H6 PickerActivity, H7 PermissionUsageActivity. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * A name starting with "*" marks a preselected item and the star is dropped, so "*16" gives an
     * item named "16" whose data is also "16" and which starts selected; type goes in under the
     * result code extra.
     */
    private static PickerActivity picker(int type, String... names) {
        ArrayList<PickerItem> items = new ArrayList<>();
        for (String name : names) {
            PickerItem item = new PickerItem();
            item.setName(name.replace("*", ""));
            item.setData(item.getName());
            item.setSelected(name.startsWith("*"));
            items.add(item);
        }
        Intent intent = new Intent().putExtra(AppConstants.EXTRA_PICKER_RESULT_CODE, type)
                .putExtra(AppConstants.EXTRA_PICKER_ITEMS, items);
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    @Test
    public void aboutShowsNameVersionAndTheUpgradeRowOfTheFreeApp() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("File Explorer", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        ListView list = about.findViewById(R.id.about_listView);
        assertEquals(4, list.getAdapter().getCount());
        // Position 3 is the last of the four rows, the one that leads to the store page.
        list.performItemClick(null, 3, 3);
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.alrinex.apps.fileexplorerfree", market.getDataString());
    }

    @Test
    public void pickerListsTheChoicesAndReturnsThePickUnderItsType() {
        PickerActivity activity = picker(102, "12", "*16", "20");
        assertEquals("Font size", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.picker_dialog_listview);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 2 selects "20" and clears the preselected "16", as the next two checks
        // show, so only one item is selected.
        list.performItemClick(null, 2, 2);
        assertTrue(((PickerItem) list.getAdapter().getItem(2)).isSelected());
        assertTrue(!((PickerItem) list.getAdapter().getItem(1)).isSelected());
        activity.onClickOKButton(null);
        ShadowActivity shadow = shadowOf(activity);
        // The activity result code is the type it was built with, 102, not RESULT_OK.
        assertEquals(102, shadow.getResultCode());
        assertEquals("20", ((PickerItem) shadow.getResultIntent().getSerializableExtra(AppConstants.EXTRA_PICKER_SELECTED_ITEM)).getData());
    }

    @Test
    public void pickerWithoutAPickGivesNoResult() {
        PickerActivity activity = picker(101, "*Automatic", "UTF-8");
        assertEquals("Text encoding", activity.getTitle().toString());
        // "Automatic" starts selected, yet confirming without clicking an item gives
        // RESULT_CANCELED and no result intent.
        activity.onClickOKButton(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void permissionUsageNoticeClosesOnTap() {
        PermissionUsageActivity activity = Robolectric.buildActivity(PermissionUsageActivity.class).setup().get();
        assertTrue(activity.findViewById(com.alrinex.apps.fileexplorerfree.R.id.permission_usage_view).performClick());
        assertTrue(activity.isFinishing());
    }

    /** H9's text half: the older reader decodes a GBK file, re-reads it in a picked encoding, and its editor saves. */
    @Test
    public void olderTextReaderReadsSwitchesEncodingAndItsEditorSaves() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(app.getFilesDir(), "gbk.txt");
        // The file holds GBK bytes, so a correct first line shows the reader decoded it as GBK.
        java.nio.file.Files.write(file.toPath(), TextFilesTest.CHINESE.getBytes("GBK"));
        Intent intent = new Intent(app, com.alrinex.fileexplorer.filereaders.text.TextReaderActivity.class)
                .putExtra(AppConstants.EXTRA_FILE_METADATA, com.alrinex.fileexplorer.Metadata.fromPath(file.getPath(), false))
                .putExtra(AppConstants.EXTRA_PARENT_METADATA, com.alrinex.fileexplorer.Metadata.fromPath(app.getFilesDir().getPath(), true))
                .putExtra(AppConstants.EXTRA_CONNECTION_INFO, new unnamed.ServerDetailsDialog(app).load("Local~InternalStorage"));
        com.alrinex.fileexplorer.filereaders.text.TextReaderActivity reader =
                Robolectric.buildActivity(com.alrinex.fileexplorer.filereaders.text.TextReaderActivity.class, intent).setup().get();
        ListView lines = reader.findViewById(R.id.text_reader_listview);
        assertEquals(TextFilesTest.CHINESE, lines.getAdapter().getItem(0));

        shadowOf(reader).clickMenuItem(R.id.text_menu_encoding);
        Intent pick = shadowOf(reader).getNextStartedActivity();
        // Asking for an encoding starts the picker with type 101, the same type the result is
        // handed back under.
        assertEquals(101, pick.getIntExtra(AppConstants.EXTRA_PICKER_TYPE, 0));
        PickerItem latin = new PickerItem();
        latin.setData("ISO-8859-1");
        shadowOf(reader).receiveResult(pick, 101, new Intent().putExtra(AppConstants.EXTRA_PICKER_SELECTED_ITEM, latin));
        // After the switch the same bytes are decoded as ISO-8859-1, so the expected first line is
        // built the same way from the GBK bytes.
        assertEquals(new String(TextFilesTest.CHINESE.getBytes("GBK"), "ISO-8859-1"), lines.getAdapter().getItem(0));

        shadowOf(reader).clickMenuItem(R.id.text_menu_edit);
        Intent edit = shadowOf(reader).getNextStartedActivity();
        com.alrinex.fileexplorer.filereaders.text.TextEditorActivity editor =
                Robolectric.buildActivity(com.alrinex.fileexplorer.filereaders.text.TextEditorActivity.class, edit).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.text_editor_edittext)).setText("edited");
        // The menu is built on a RoboMenu by hand so that its first item, the one that saves, can
        // be clicked directly.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        // Saving finishes the editor once it is done; this waits up to 20 rounds of idle plus 50
        // ms for that.
        for (int i = 0; i < 20 && !editor.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // "edited" is ASCII, so decoding as ISO-8859-1 gives it back unchanged; trim() allows
        // trailing whitespace such as a newline.
        assertEquals("edited", new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").trim());
    }

    /** H9's photo half: the older gallery opens at the given photo, caches its screen-size copy, deletes one and reports it. */
    @Test
    public void olderPhotoGalleryShowsAPhotoDeletesOneAndReportsIt() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        ArrayList<com.alrinex.fileexplorer.Metadata> photos = new ArrayList<>();
        // Three JPEGs of different sizes give three files named p10.jpg, p20.jpg and p30.jpg.
        for (int size : new int[]{10, 20, 30}) {
            java.io.File file = new java.io.File(app.getFilesDir(), "p" + size + ".jpg");
            java.nio.file.Files.write(file.toPath(), PhotosTest.jpeg(size));
            photos.add(com.alrinex.fileexplorer.Metadata.fromPath(file.getPath(), false));
        }
        com.alrinex.fileexplorer.ServerInfo server = new unnamed.ServerDetailsDialog(app).load("Local~InternalStorage");
        Intent intent = new Intent(app, com.alrinex.fileexplorer.filereaders.PhotoGalleryActivity.class)
                .putExtra(AppConstants.EXTRA_CONNECTION_INFO, server)
                .putParcelableArrayListExtra(AppConstants.EXTRA_METADATA_LIST, photos)
                .putExtra(AppConstants.EXTRA_CURRENT_INDEX, 1);
        Activity gallery = Robolectric.buildActivity(com.alrinex.fileexplorer.filereaders.PhotoGalleryActivity.class, intent).setup().get();
        MainScreenTest.idle();
        assertEquals("p20.jpg", gallery.getTitle().toString());
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.photo_gallery_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The screen-size copy is cached under the server's id followed by the photo's full path
        // and "_screen.jpg".
        java.io.File screen = new java.io.File(unnamed.AppPaths.getCacheFolder(app, false) + "/" + server.id + photos.get(1).getPath() + "_screen.jpg");
        assertTrue(screen.exists());

        java.io.File shown = new java.io.File(photos.get(1).getPath());
        shadowOf(gallery).clickMenuItem(R.id.photo_menu_delete);
        MainScreenTest.idle();
        // Deleting removes the shown file from disk and one page from the pager, leaving 2 of 3.
        assertFalse(shown.exists());
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        // Going home finishes the gallery with result code 2001, which tells the caller that a
        // photo was deleted.
        assertEquals(2001, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
    }
}
