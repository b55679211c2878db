/*
 * Drives MainActivity's folder browser under Robolectric through its toolbar menu, row popup
 * menus, dialogs and pickers, and checks the results on real files in the shadowed external
 * storage. Before each test, setUp writes a small tree under "Work" and opens it by clicking "Main
 * storage" and then "Work". The helpers menu, rowMenu, answer and pickDocs each fire one UI action
 * and then call MainScreenTest.idle, so the result is in place before the next assertion.
 * MediaIndex is registered under the MediaStore authority for the tests that search or list media.
 * Background work is awaited by polling TaskManager or SearchDialogFragment.searching a bounded
 * number of times.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import unnamed.FileListFragment;

/** File operations in the folder browser, from the start: through the toolbar and row menus. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    /**
     * Built and resumed in setUp and driven to destroy in tearDown, so every test gets a fresh
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The "Work" directory that every test browses and checks files in.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Storage access and the providers are prepared before any file is written or the activity
        // is built.
        MainScreenTest.allowStorage();
        Start.startProviders();
        folder = new File(Environment.getExternalStorageDirectory(), "Work");
        // The tree gives Docs one subfolder and two files of 300 + 700 = 1000 bytes. Work's top
        // level holds three entries: Docs, big.bin (2000 bytes) and a.txt (10 bytes). Later
        // assertions on sizes, counts and sort order rely on these numbers.
        new File(folder, "Docs").mkdirs();
        Files.write(new File(folder, "Docs/inner.bin").toPath(), new byte[300]);
        new File(folder, "Docs/Sub").mkdirs();
        Files.write(new File(folder, "Docs/Sub/deep.bin").toPath(), new byte[700]);
        Files.write(new File(folder, "big.bin").toPath(), new byte[2000]);
        Files.write(new File(folder, "a.txt").toPath(), new byte[10]);
        // setup() runs the activity through create, start and resume with a MAIN intent.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        MainScreenTest.idle();
        // Each click is followed by an idle, so the next screen is shown before its rows are
        // looked up; the path ends in Work's listing.
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Main storage").performClick();
        MainScreenTest.idle();
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Work").performClick();
        MainScreenTest.idle();
    }

    @After
    public void tearDown() {
        // Drives the lifecycle to the end, then flushes any work that is still posted so it does
        // not leak into the next test.
        controller.pause().stop().destroy();
        MainScreenTest.idle();
    }

    private FileListFragment browser() {
        // Casts whatever fragment is shown, so it is only valid while a FileListFragment is on
        // screen; any other screen throws ClassCastException.
        return (FileListFragment) MainScreenTest.shown(activity);
    }

    private void menu(int item) {
        // performIdentifierAction with flags 0 invokes the toolbar item as if it were tapped, and
        // the idle lets its dialog or refresh land.
        browser().toolbar.getMenu().performIdentifierAction(item, 0);
        MainScreenTest.idle();
    }

    /** Types the text into the latest dialog's text fields, in order, and presses OK. */
    private static void answer(String... texts) {
        // With no texts, this only presses OK, which is how confirmations are accepted. Text i
        // goes to the i-th EditText in depth-first view order, so the caller must give the texts
        // in the order the fields appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.View root = dialog.getWindow().getDecorView();
        for (int i = 0; i < texts.length; i++) {
            // The fields are collected again for each text. Asking for more texts than the dialog
            // has fields throws IndexOutOfBoundsException.
            fields(root, new java.util.ArrayList<>()).get(i).setText(texts[i]);
        }
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        MainScreenTest.idle();
    }

    /**
     * Walks the view tree depth-first, adding each EditText in visiting order to the list it was
     * given and returning that same list.
     */
    private static java.util.List<EditText> fields(android.view.View view, java.util.List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                fields(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void aNewFolderAndANewFileAreMadeAndListed() {
        menu(R.id.folderlist_menu_new_folder);
        // A name of only spaces is submitted. The final count of 5 shows that it made nothing.
        answer("   ");
        // A folder of the same name is refused with a note that names it.
        menu(R.id.folderlist_menu_new_folder);
        answer("Docs");
        // The snackbar's text is exactly the refused name.
        assertEquals("Docs", ((android.widget.TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        menu(R.id.folderlist_menu_new_folder);
        answer("Made");
        assertTrue(new File(folder, "Made").isDirectory());
        assertNotNull(MainScreenTest.row(MainScreenTest.list(browser()), "Made"));
        menu(R.id.folderlist_menu_new_file);
        // The new-file dialog has two fields, name and then extension, which combine into note.md.
        answer("note", "md");
        assertTrue(new File(folder, "note.md").isFile());
        assertNotNull(MainScreenTest.row(MainScreenTest.list(browser()), "note.md"));
        // The 3 original entries plus Made and note.md give 5, so neither the blank name nor the
        // duplicate Docs added anything.
        assertEquals(5, folder.list().length);
    }

    private java.util.List<String> names() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Reads the browser's contents in display order, so the sort test can check order
        // directly.
        for (Object item : browser().contents) {
            names.add(((com.alrinex.fileexplorer.Metadata) item).getName());
        }
        return names;
    }

    @Test
    public void sortOrdersFolderFirstAndTheLayoutFollowTheMenu() {
        // By default the entries are in name order regardless of case, and the folder is not put
        // first.
        assertEquals(java.util.Arrays.asList("a.txt", "big.bin", "Docs"), names());
        menu(R.id.folderlist_menu_sort_size);
        // One size press gives Docs, a.txt (10 bytes), big.bin (2000 bytes). Pressing it again
        // reverses that list.
        assertEquals(java.util.Arrays.asList("Docs", "a.txt", "big.bin"), names());
        menu(R.id.folderlist_menu_sort_size);
        assertEquals(java.util.Arrays.asList("big.bin", "a.txt", "Docs"), names());
        menu(R.id.folderlist_menu_folder_first);
        // With folders first, Docs moves to the top while the files keep the descending size
        // order.
        assertEquals(java.util.Arrays.asList("Docs", "big.bin", "a.txt"), names());
        menu(R.id.folderlist_menu_sort_name);
        menu(R.id.folderlist_menu_sort_name);
        // Name is pressed twice, and the expected list is ascending by name with the folder still
        // on top.
        assertEquals(java.util.Arrays.asList("Docs", "a.txt", "big.bin"), names());
        menu(R.id.folderlist_menu_list_view);
        // The list view must not use a GridLayoutManager and the grid view must, so the layout
        // manager class shows which layout is active.
        assertFalse(MainScreenTest.list(browser()).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        menu(R.id.folderlist_menu_grid_view);
        assertTrue(MainScreenTest.list(browser()).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
    }

    /** The device's media index, which local search and the media views ask: the files of the test's folders (here shared storage also holds the app's caches). */
    public static class MediaIndex extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and rows are positional arrays. The
            // projection must therefore list exactly these columns in this order: id, name (name
            // search only), size, modified seconds and path. addRow rejects an array of any other
            // length. Both selection and args must be non-null.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            // A name search (LIKE) or a category (media_type), as the scanner files them by extension.
            boolean byName = selection.contains("LIKE");
            // Strips the LIKE wildcards and lowercases the term, so "%BIN%" becomes "bin" and
            // matching ignores case on both sides.
            String part = args[0].replace("%", "").toLowerCase();
            java.util.ArrayDeque<File> todo = new java.util.ArrayDeque<>();
            // Only Work and Other are indexed, and Other only once a test has created it. This is
            // why far.bin can appear in a later search but not an earlier one.
            for (String top : new String[]{"Work", "Other"}) {
                if (new File(Environment.getExternalStorageDirectory(), top).isDirectory()) {
                    todo.add(new File(Environment.getExternalStorageDirectory(), top));
                }
            }
            // A breadth-first walk. Folders are queued and are also tested for a match themselves,
            // because the name test does not exclude directories.
            for (File dir = todo.poll(); dir != null; dir = todo.poll()) {
                for (File file : dir.listFiles()) {
                    // The check comes before the directory test, so a hidden folder is neither
                    // listed nor entered.
                    if (file.getName().startsWith(".")) {
                        continue; // hidden, as the scanner leaves them
                    }
                    if (file.isDirectory()) {
                        todo.add(file);
                    }
                    // The media type comes only from the extension. The files' contents are zero
                    // bytes and are never read.
                    String type = file.getName().endsWith(".jpg") ? "1" : file.getName().endsWith(".txt") ? "6" : "0";
                    // For a name search, "bin" matches big.bin, inner.bin and deep.bin. For a
                    // category, the type string must equal args[0] exactly.
                    if (byName ? file.getName().toLowerCase().contains(part) : part.equals(type)) {
                        // The id counts rows from 1 in the order they are added. Modified times
                        // are converted from milliseconds to seconds.
                        rows.addRow(byName ? new Object[]{rows.getCount() + 1, file.getName(), file.length(), file.lastModified() / 1000, file.getPath()}
                                : new Object[]{rows.getCount() + 1, file.length(), file.lastModified() / 1000, file.getPath()});
                    }
                }
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded. The remaining overrides do nothing
            // and report no rows changed.
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void searchFindsByNameInThisFolderOrItsSubfolders() throws Exception {
        // Registers MediaIndex under the MediaStore authority, so the app's media queries in this
        // test reach the walk above.
        Robolectric.setupContentProvider(MediaIndex.class, android.provider.MediaStore.AUTHORITY);
        menu(R.id.folderlist_menu_search);
        unnamed.SearchDialogFragment search = (unnamed.SearchDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        android.widget.SearchView query = search.requireView().findViewById(2099957023);
        // Passing true submits the query at once. The uppercase term still matches because
        // MediaIndex lowercases it.
        query.setQuery("BIN", true);
        // In this folder's scope only big.bin matches. inner.bin and deep.bin sit in subfolders of
        // Work.
        assertEquals(java.util.Arrays.asList("big.bin"), found(search));
        // Another scope searches again.
        search.requireView().findViewById(R.id.search_scope_sub_folders).performClick();
        // Adding subfolders brings in Docs/inner.bin and Docs/Sub/deep.bin.
        assertEquals(java.util.Arrays.asList("big.bin", "deep.bin", "inner.bin"), found(search));
        // All folders searches from the storage's root; a result's menu copies it through the picker.
        new File(Environment.getExternalStorageDirectory(), "Other").mkdirs();
        Files.write(new File(Environment.getExternalStorageDirectory(), "Other/far.bin").toPath(), new byte[40]);
        search.requireView().findViewById(R.id.search_scope_all_folders).performClick();
        // far.bin lies outside Work, so only the all-folders scope can return it.
        assertEquals(java.util.Arrays.asList("big.bin", "deep.bin", "far.bin", "inner.bin"), found(search));
        MainScreenTest.row(search.recyclerView, "far.bin").performContextClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.search_context_menu_copy_to, 0);
        MainScreenTest.idle();
        pickDocs();
        // The copy keeps the 40 bytes written above.
        assertEquals(40, new File(folder, "Docs/far.bin").length());
        // A result picked in selection mode is deleted once confirmed, and leaves the results.
        search.requireView().findViewById(2099957232).performClick();
        MainScreenTest.idle();
        MainScreenTest.row(search.recyclerView, "deep.bin").performClick();
        search.requireView().findViewById(2099957010).performClick();
        // No texts, so this only confirms the delete.
        answer();
        assertFalse(new File(folder, "Docs/Sub/deep.bin").exists());
        // deep.bin has left the results, and the other three remain.
        assertEquals(java.util.Arrays.asList("big.bin", "far.bin", "inner.bin"), found(search));
    }

    private static java.util.List<String> found(unnamed.SearchDialogFragment search) throws Exception {
        // Polls up to 100 times with a 20 ms sleep, about 2 seconds at most, while the static
        // searching flag is set. Each round idles so that posted results land.
        for (int i = 0; i < 100 && unnamed.SearchDialogFragment.searching; i++) {
            Thread.sleep(20);
            MainScreenTest.idle();
        }
        MainScreenTest.idle();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object item : search.fileAdapter.items) {
            names.add(((com.alrinex.fileexplorer.Metadata) item).getName());
        }
        // Sorts the names, so assertions do not depend on the order in which results arrive.
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void detailsCountWhatAFolderHoldsAllTheWayDown() {
        MainScreenTest.row(MainScreenTest.list(browser()), "Docs").performContextClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.folderlist_context_menu_info, 0);
        MainScreenTest.idle();
        unnamed.FileDetailsDialogFragment details = null;
        // Scans every fragment and keeps the last FileDetailsDialogFragment found, because the
        // dialog is not looked up by tag.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof unnamed.FileDetailsDialogFragment) {
                details = (unnamed.FileDetailsDialogFragment) fragment;
            }
        }
        // A second idle lets the folder count reach the view before it is read.
        MainScreenTest.idle();
        // Docs holds one subfolder (Sub) and two files (inner.bin and deep.bin), totalling 300 +
        // 700 = 1000 bytes. The counts and the formatted size must therefore read exactly 1, 2 and
        // 1000.
        assertEquals("1 " + activity.getString(2100677256) + ", 2 " + activity.getString(2100676982) + " (" + unnamed.FileUtils.formatFileSize(1000) + ")",
                ((android.widget.TextView) details.requireView().findViewById(2099956401)).getText().toString());
    }

    private void rowMenu(String name, int item) {
        MainScreenTest.row(MainScreenTest.list(browser()), name).performContextClick();
        // performIdentifierAction returns false when the popup has no such item. Asserting true
        // fails the test when a row's menu lacks the item.
        assertTrue(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
        MainScreenTest.idle();
    }

    private void openTrash() {
        // Presses back until a FileListFragment2 screen is shown. This loops for as long as that
        // screen never appears.
        while (!(MainScreenTest.shown(activity) instanceof unnamed.FileListFragment2)) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            MainScreenTest.idle();
        }
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Trash").performClick();
        MainScreenTest.idle();
    }

    @Test
    public void aFileGoesToTheTrashComesBackAndTheTrashEmpties() {
        rowMenu("a.txt", R.id.folderlist_context_menu_delete);
        // Deleting from a row menu removes the file from Work.
        assertFalse(new File(folder, "a.txt").exists());
        openTrash();
        rowMenu("a.txt", R.id.trash_context_menu_put_back);
        assertTrue(new File(folder, "a.txt").exists());
        // browser() is now the trash listing, and the restored file no longer appears in it.
        assertEquals(null, MainScreenTest.row(MainScreenTest.list(browser()), "a.txt"));

        // Returns to the top screen and opens Work again, so the next deletes act on the folder
        // listing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreenTest.idle();
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), "Main storage").performClick();
        MainScreenTest.idle();
        MainScreenTest.row(MainScreenTest.list(browser()), "Work").performClick();
        MainScreenTest.idle();
        rowMenu("big.bin", R.id.folderlist_context_menu_delete);
        rowMenu("Docs", R.id.folderlist_context_menu_delete);
        openTrash();
        // Both deleted entries are in the trash before any are deleted for good.
        assertNotNull(MainScreenTest.row(MainScreenTest.list(browser()), "big.bin"));
        // Deleted for good from the trash, once confirmed.
        rowMenu("Docs", R.id.trash_context_menu_delete);
        answer();
        assertEquals(null, MainScreenTest.row(MainScreenTest.list(browser()), "Docs"));
        // Deleting Docs for good leaves big.bin in the trash.
        assertNotNull(MainScreenTest.row(MainScreenTest.list(browser()), "big.bin"));
        menu(R.id.folderlist_menu_empty_trash);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertEquals(null, MainScreenTest.row(MainScreenTest.list(browser()), "big.bin"));
        // big.bin is gone from the trash and was not put back into Work.
        assertFalse(new File(folder, "big.bin").exists());
    }

    @Test
    public void aFolderIsZippedAndUnzippedAgainAndAPasswordOpensAnEncryptedZip() throws Exception {
        rowMenu("Docs", R.id.folderlist_context_menu_archive);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertTrue(new File(folder, "Docs.zip").isFile());
        // The folder is removed outside the app, so the extraction that follows must rebuild it.
        org.apache.commons.io.FileUtils.deleteDirectory(new File(folder, "Docs"));
        MainScreenTest.idle();
        // The same archive menu item on a zip file opens the extraction choices.
        rowMenu("Docs.zip", R.id.folderlist_context_menu_archive);
        unarchive();
        // The nested file comes back with its 700 bytes, so subfolders survive the round trip.
        assertEquals(700, new File(folder, "Docs/Sub/deep.bin").length());

        net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(net.lingala.zip4j.model.enums.EncryptionMethod.AES);
        // Builds an AES-encrypted zip of a.txt with the password "pw" through zip4j.
        new net.lingala.zip4j.ZipFile(new File(folder, "secret.zip"), "pw".toCharArray()).addFile(new File(folder, "a.txt"), parameters);
        // Deleting a.txt makes the extraction observable, and the refresh lists the new zip.
        new File(folder, "a.txt").delete();
        browser().refreshContent();
        MainScreenTest.idle();
        rowMenu("secret.zip", R.id.folderlist_context_menu_archive);
        unarchive();
        // Choosing to extract writes nothing yet, because the encrypted entry first needs the
        // password.
        assertFalse(new File(folder, "a.txt").exists());
        answerAndroid("pw");
        // With the password given, a.txt is back with its original 10 bytes.
        assertEquals(10, new File(folder, "a.txt").length());
    }

    private static void unarchive() {
        android.app.AlertDialog choice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the first entry of the latest framework AlertDialog's list, with no view and id
        // 0.
        choice.getListView().performItemClick(null, 0, 0);
        MainScreenTest.idle();
    }

    private static void answerAndroid(String text) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Puts the same text into every visible EditText of the latest framework AlertDialog.
        // Hidden fields are skipped, so only the shown ones change.
        for (EditText field : fields(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            if (field.isShown()) {
                field.setText(text);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
    }

    @Test
    public void renameDuplicateCopyPathAndCopyAndMoveThroughThePicker() throws Exception {
        rowMenu("a.txt", R.id.folderlist_context_menu_rename);
        // The rename dialog has a name field and an extension field, which give b.md.
        answer("b", "md");
        assertTrue(new File(folder, "b.md").isFile());
        rowMenu("b.md", R.id.folderlist_context_menu_duplicate);
        // Duplicating b.md makes b-1.md beside it.
        assertTrue(new File(folder, "b-1.md").isFile());
        rowMenu("b.md", R.id.folderlist_context_menu_copy_path);
        android.content.ClipboardManager clipboard = activity.getSystemService(android.content.ClipboardManager.class);
        // Copy path puts the file's full path on the clipboard as the first item of the primary
        // clip.
        assertEquals(new File(folder, "b.md").getPath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        rowMenu("b.md", R.id.folderlist_context_menu_copy_to);
        pickDocs();
        // Copying leaves the source in place.
        assertTrue(new File(folder, "Docs/b.md").isFile() && new File(folder, "b.md").isFile());
        rowMenu("big.bin", R.id.folderlist_context_menu_move_to);
        pickDocs();
        assertEquals(2000, new File(folder, "Docs/big.bin").length());
        // Moving removes the source, and the 2000 bytes arrive in Docs.
        assertFalse(new File(folder, "big.bin").exists());

        // Long press and move the finger: the selection is dragged; dropped on a folder row it moves there.
        android.view.View dragged = MainScreenTest.row(MainScreenTest.list(browser()), "b-1.md");
        // The long press starts a selection, and the move event then starts the drag.
        dragged.performLongClick();
        MainScreenTest.idle();
        dragged.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 5, 5, 0));
        // The drop reads this as local state: the browser's serverInfo and a copy of the selected
        // items, copied so that later changes to the selection do not alter it.
        Object[] state = {browser().serverInfo, new java.util.ArrayList<>(browser().adapter.selected)};
        android.view.View docs = MainScreenTest.row(MainScreenTest.list(browser()), "Docs");
        for (int action : new int[]{android.view.DragEvent.ACTION_DRAG_STARTED, android.view.DragEvent.ACTION_DROP}) {
            // Docs must accept both the start and the drop, or the test fails here.
            assertTrue(docs.dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(action).setLocalState(state).build()));
        }
        MainScreenTest.idle();
        // Waits up to 50 idles while the move task runs, before its files are checked.
        for (int i = 0; i < 50 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            MainScreenTest.idle();
        }
        assertTrue(new File(folder, "Docs/b-1.md").isFile());
        assertFalse(new File(folder, "b-1.md").exists());
    }

    private void pickDocs() throws Exception {
        // Walks the picker through these three names into Work/Docs. It then waits up to 50 idles
        // for the copy or move task and idles once more.
        MainScreenTest.pick(activity, "Internal storage", "Work", "Docs");
        for (int i = 0; i < 50 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            MainScreenTest.idle();
        }
        MainScreenTest.idle();
    }

    @Test
    public void aRangeIsSelectedAndRenamedTogetherAndSelectAllTakesTheRest() {
        MainScreenTest.row(MainScreenTest.list(browser()), "a.txt").performLongClick();
        MainScreenTest.idle();
        MainScreenTest.row(MainScreenTest.list(browser()), "Docs").performLongClick();
        MainScreenTest.idle();
        // Long pressing a.txt and then Docs and choosing the range selects both ends and big.bin
        // between them: 3 items.
        menu(R.id.folderlist_menu_select_range);
        assertEquals(3, browser().adapter.selected.size());
        menu(R.id.folderlist_menu_rename);
        answer("item");
        // A batch rename keeps each file's extension and numbers the names. The folder gets no
        // extension.
        assertEquals(java.util.Arrays.asList("item 1.txt", "item 2", "item 3.bin"), sorted(folder.list()));

        MainScreenTest.row(MainScreenTest.list(browser()), "item 2").performLongClick();
        MainScreenTest.idle();
        menu(R.id.folderlist_menu_select_all);
        // Select all takes the rest of the folder, again 3 items.
        assertEquals(3, browser().adapter.selected.size());
    }

    private static java.util.List<String> sorted(String[] names) {
        // File.list gives no guaranteed order, so the names are sorted before comparing.
        java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void shareAndOpenWithHandTheFileToAnotherApp() {
        rowMenu("a.txt", R.id.folderlist_context_menu_share);
        // The started activity is a chooser, and the intent it carries in EXTRA_INTENT is the one
        // checked.
        Intent share = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // For a .txt file, share sends with the text/plain type.
        assertEquals("text/plain", share.getType());
        rowMenu("a.txt", R.id.folderlist_context_menu_open_with);
        Intent open = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("/a.txt"));
    }

    @Test
    public void theImagesViewListsTheImagesOfAllFoldersAndDeletesOne() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, android.provider.MediaStore.AUTHORITY);
        // pic.jpg is written after setUp, inside a subfolder, so the images view must find it
        // through the index walk.
        Files.write(new File(folder, "Docs/pic.jpg").toPath(), new byte[50]);
        while (!(MainScreenTest.shown(activity) instanceof unnamed.FileListFragment2)) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            MainScreenTest.idle();
        }
        // Opens the images entry on the top screen, found by its string resource.
        MainScreenTest.row(MainScreenTest.list(MainScreenTest.shown(activity)), activity.getString(2100677324)).performClick();
        MainScreenTest.idle();
        // Only the .jpg is listed, though a.txt and the .bin files lie in the same tree.
        assertEquals(java.util.Arrays.asList("pic.jpg"), names());
        rowMenu("pic.jpg", R.id.media_store_context_menu_delete);
        answer();
        assertFalse(new File(folder, "Docs/pic.jpg").exists());
        // After the confirmed delete, the file is gone from disk and the listing is empty.
        assertEquals(java.util.Collections.emptyList(), names());
    }

    @Test
    public void goToFolderImportAndAddTheSelectionToFavorites() throws Exception {
        menu(R.id.folderlist_menu_goto_folder);
        // The go-to dialog takes a full path and opens that folder.
        answer(new File(folder, "Docs/Sub").getPath());
        assertEquals(new File(folder, "Docs/Sub").getPath(), browser().currentFolder.getPath());
        // Back returns to Work, where a.txt is looked up next.
        activity.getOnBackPressedDispatcher().onBackPressed();
        MainScreenTest.idle();

        MainScreenTest.row(MainScreenTest.list(browser()), "a.txt").performLongClick();
        MainScreenTest.idle();
        menu(R.id.folderlist_menu_add_to_favorites);
        // Reads the saved favorites straight from FavoritesDao, and the first entry must be a.txt.
        assertEquals("a.txt", new unnamed.FavoritesDao(activity).getFavorites(unnamed.LibraryTab.Favorites).get(0).metadata.getName());
        // The toolbar's close button ends the selection.
        for (int i = 0; i < browser().toolbar.getChildCount(); i++) {
            if (browser().toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                browser().toolbar.getChildAt(i).performClick();
            }
        }
        MainScreenTest.idle();

        File outside = new File(Environment.getExternalStorageDirectory(), "Outside");
        outside.mkdirs();
        Files.write(new File(outside, "x.txt").toPath(), new byte[7]);
        menu(R.id.folderlist_menu_import_files);
        // The picker dialog is found by its fragment tag.
        unnamed.FilePickerDialogFragment picker = (unnamed.FilePickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LocalFilePickerFragment");
        android.widget.ListView files = picker.requireView().findViewById(2099956704);
        for (String name : new String[]{"Outside", "x.txt"}) {
            // The list is scanned again after each click, because entering Outside replaces the
            // picker's items. The inner loop stops at the first match.
            for (int i = 0; i < files.getAdapter().getCount(); i++) {
                if (name.equals(((com.alrinex.fileexplorer.Metadata) files.getAdapter().getItem(i)).getName())) {
                    files.performItemClick(null, i, i);
                    MainScreenTest.idle();
                    break;
                }
            }
        }
        picker.requireView().findViewById(2099956706).performClick();
        // Waits up to 50 idles for the import task before checking the copy.
        for (int i = 0; i < 50 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            MainScreenTest.idle();
        }
        // x.txt arrives in Work with its 7 bytes.
        assertEquals(7, new File(folder, "x.txt").length());
    }

    @Test
    public void editWithAddToHomeNearbySendAndThePlaylistOfTheFreeApp() throws Exception {
        rowMenu("a.txt", R.id.folderlist_context_menu_edit_with);
        Intent edit = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Edit with also starts a chooser, and the wrapped intent carries ACTION_EDIT.
        assertEquals(Intent.ACTION_EDIT, ((Intent) edit.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        android.content.pm.ShortcutManager shortcuts = activity.getSystemService(android.content.pm.ShortcutManager.class);
        // Pinning is turned on in the shadow ShortcutManager; otherwise no shortcut could be
        // pinned.
        org.robolectric.Shadows.shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        rowMenu("Docs", R.id.folderlist_context_menu_add_to_home);
        Intent shortcut = shortcuts.getPinnedShortcuts().get(0).getIntent();
        assertEquals("com.alrinex.fileexplorer.SHOW_FOLDER", shortcut.getAction());
        // The pinned shortcut carries the folder as a path string in its intent.
        assertEquals(new File(folder, "Docs").getPath(), shortcut.getStringExtra("INTENT_EXTRA_PATH"));
        // A second activity is built from the shortcut's intent. idleFor runs any posts delayed up
        // to one second before the shown folder is checked.
        ActivityController<MainActivity> fromHome = Robolectric.buildActivity(MainActivity.class, shortcut).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MainScreenTest.idle();
        assertEquals(new File(folder, "Docs").getPath(),
                ((FileListFragment) MainScreenTest.shown(fromHome.get())).currentFolder.getPath());
        // The second activity is destroyed here, because tearDown only ends the first.
        fromHome.pause().stop().destroy();

        rowMenu("a.txt", R.id.folderlist_context_menu_nearby_send);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NearbySendFragment"));

        // Playlists are a Pro feature: the free app offers the upgrade instead.
        Files.write(new File(folder, "song.mp3").toPath(), new byte[10]);
        browser().refreshContent();
        MainScreenTest.idle();
        // The free app answers the playlist item with a dialog whose message is the Pro
        // subscription text.
        rowMenu("song.mp3", R.id.folderlist_context_menu_add_to_playlist);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.subscription_pro), message.getText().toString());
    }

    @Test
    public void aPhotoIsTakenIntoTheFolderAndPickedPhotosAreImported() throws Exception {
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        menu(R.id.folderlist_menu_take_photo);
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output Uri points into Work, named IMG_ followed by eight digits, an underscore, six
        // digits and .jpg.
        assertTrue(output.getPath().matches(".*/Work/IMG_\\d{8}_\\d{6}\\.jpg"));

        File picked = new File(Environment.getExternalStorageDirectory(), "Camera/p.jpg");
        picked.getParentFile().mkdirs();
        Files.write(picked.toPath(), new byte[33]);
        menu(R.id.folderlist_menu_import_photos);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Builds the pick result as a FileProvider Uri under the app's package plus ".provider"
        // authority.
        Intent result = new Intent().setData(androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", picked));
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, result);
        // The import copy may take several idles, so this polls up to 5 times until p.jpg exists.
        for (int i = 0; i < 5 && !new File(folder, "p.jpg").exists(); i++) {
            MainScreenTest.idle();
        }
        assertEquals(33, new File(folder, "p.jpg").length());
    }
}
