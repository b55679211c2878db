/*
 * Drives a WebDAV connection end to end against a live server whose files sit in ROOT on the local
 * disk. Each step acts through the UI and then checks the server's files directly. setUp empties
 * ROOT, seeds docs/readme.txt and starts the providers. The helpers wait with real sleeps, find
 * shown views and their list rows, edit and save through the reader, make folders and answer the
 * login prompt. One test adds a connection through the form, then browses, reads, edits, makes a
 * folder and downloads. The other enters a wrong password and gets in through the login prompt,
 * and each test destroys its own activity controller.
 */
package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import np.NPFog;
import unnamed.ConnectionSettingsDialog;
import unnamed.FileListFragment;
import unnamed.TextReaderFragment;

/**
 * A WebDAV connection made through the Connections tab's form, against the server that
 * .ci/webdav.sh starts (user dav, password secret, /tmp/webdav/root on 127.0.0.1:18080).
 */
@RunWith(RobolectricTestRunner.class)
public class WebDavConnectionTest {
    /**
     * The server's document root. The tests read and write it directly, both to seed content and
     * to check what an action stored on the server.
     */
    static final File ROOT = new File("/tmp/webdav/root");

    @Before
    public void setUp() throws Exception {
        // listFiles returns null when ROOT is missing, which makes this loop throw, so the
        // server's folder has to exist before any test runs.
        for (File file : ROOT.listFiles()) {
            unnamed.CharClass.deleteRecursively(file);
        }
        // docs is made again after the wipe, so every test starts from the same server content.
        new File(ROOT, "docs").mkdirs();
        // The server (another user) may write into the folder made here.
        new File(ROOT, "docs").setWritable(true, false);
        // Written as UTF-8, the encoding that read uses when the test checks the file afterwards.
        Files.write(new File(ROOT, "docs/readme.txt").toPath(), "text on the server".getBytes(StandardCharsets.UTF_8));
        Start.startProviders();
    }

    /**
     * Runs 40 rounds of draining the main looper, each followed by a 50 ms real sleep, so at most
     * about 2 seconds. The sleeps give background work such as network calls time to post results,
     * and an interrupt ends the wait early.
     */
    static void idle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A depth-first search that returns the first view, in child order, showing exactly the given
     * text, or null if there is none.
     */
    static View withText(View view, String text) {
        // isShown skips views that carry the text while hidden. contentEquals compares the
        // CharSequence without turning it into a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    static View row(View screen, String text) {
        // Climbs from the matching text to the ancestor whose parent is the RecyclerView, because
        // that row view is the one that takes clicks. It yields null when no shown view has the
        // text.
        View view = withText(screen, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A text file's contents. */
    static String read(File file) throws java.io.IOException {
        // Used to check the server's files directly on disk.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Edits the open reader's text and saves it, waiting until the server's file holds it. */
    static void saveEdited(MainActivity activity, TextReaderFragment reader, String text, File onServer) throws java.io.IOException {
        reader.requireView().findViewById(R.id.text_reader_edit).performClick();
        idle();
        View editor = activity.getSupportFragmentManager().findFragmentByTag("TextEditFragment").requireView();
        ((EditText) editor.findViewById(R.id.text_edit_content)).setText(text);
        editor.findViewById(R.id.text_edit_save).performClick();
        // The save reaches the server asynchronously. Up to five idle rounds, roughly 10 seconds,
        // run until the server's file equals the text. The method does not assert, so callers
        // check the result themselves.
        for (int i = 0; i < 5 && !text.equals(read(onServer)); i++) {
            idle();
        }
    }

    /** Makes a folder in the browser's folder through its menu. */
    static void newFolder(FileListFragment folder, String name) {
        // The toolbar and dialog field ids come from NPFog.d and are used exactly as given.
        Toolbar browserBar = folder.requireView().findViewById(NPFog.d(2099956295));
        browserBar.getMenu().performIdentifierAction(R.id.folderlist_menu_new_folder, 0);
        idle();
        // The name prompt is an AppCompat AlertDialog, taken as the most recently shown dialog.
        androidx.appcompat.app.AlertDialog nameDialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(NPFog.d(2099956014))).setText(name);
        // The idle after confirming lets the folder creation reach the server before the caller
        // checks ROOT.
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the login prompt that a refused password brings up. */
    static void logIn(String password) {
        // The prompt may be either a framework or an AppCompat AlertDialog. Its positive button is
        // fetched through whichever class it is, and both use the same BUTTON_POSITIVE constant.
        android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(NPFog.d(2099956000))).setText(password);
        (login instanceof AlertDialog ? ((AlertDialog) login).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) login).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        idle();
    }

    @Test
    public void aConnectionMadeInTheFormListsOpensAndReadsItsFolders() throws Exception {
        // ConnectionsTest.connectionsTab supplies an activity already on the Connections tab. The
        // controller is kept so it can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = ConnectionsTest.connectionsTab();
        MainActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.serverlist_topbar);
        toolbar.getMenu().performIdentifierAction(R.id.serverlist_add_connection, 0);
        idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the fourth entry in the connection-type chooser, and the rest of the test relies
        // on that entry opening the form tagged ConnectionSettingsDialog.
        shadowOf(chooser).clickOnItem(3);
        idle();

        ConnectionSettingsDialog form = (ConnectionSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog");
        View fields = form.requireView();
        ((EditText) fields.findViewById(NPFog.d(2099956154))).setText("My DAV");
        ((EditText) fields.findViewById(R.id.conn_settings_host_url)).setText("http://127.0.0.1:18080/");
        ((EditText) fields.findViewById(NPFog.d(2099956190))).setText("dav");
        ((EditText) fields.findViewById(NPFog.d(2099956150))).setText("secret");
        // After the name, URL, user and password are filled in, this click submits the form, and
        // the new connection should then appear under its name.
        fields.findViewById(NPFog.d(2099956175)).performClick();
        idle();

        // The new connection is found by its name inside the main container, and assertNotNull
        // fails if the form did not add it.
        View connection = row(activity.findViewById(R.id.main_container), "My DAV");
        assertNotNull(connection);
        connection.performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof FileListFragment);
        row(shown.requireView(), "docs").performClick();
        idle();
        FileListFragment docs = (FileListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The folder path is relative to the server's root, with a leading and a trailing slash.
        assertEquals("/docs/", docs.currentFolder.getPath());
        row(docs.requireView(), "readme.txt").performClick();
        idle();
        TextReaderFragment reader = (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
        assertNotNull(reader);
        assertEquals("text on the server", ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString());
        // Edited and saved: the server's file changes, and the reader shows it.
        saveEdited(activity, reader, "text edited here", new File(ROOT, "docs/readme.txt"));
        TextView shownText = reader.requireView().findViewById(R.id.text_reader_content);
        // The reader may refresh only after the upload ends, so up to five more rounds run until
        // it shows the new text.
        for (int i = 0; i < 5 && !"text edited here".contentEquals(shownText.getText()); i++) {
            idle();
        }
        // Both sides are checked: the server's file on disk and the text the reader shows.
        assertEquals("text edited here", read(new File(ROOT, "docs/readme.txt")));
        assertEquals("text edited here", shownText.getText().toString());
        reader.dismiss();
        idle();

        // A new folder through the browser's menu appears on the server.
        newFolder(docs, "made here");
        // The new folder is checked directly in ROOT, which proves the request reached the server.
        assertTrue(new File(ROOT, "docs/made here").isDirectory());

        // Download copies the server's file into the device's Download folder.
        row(docs.requireView(), "readme.txt").performContextClick();
        // The long press opens a popup menu, and the download item is triggered on it directly
        // rather than clicked.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.folderlist_context_menu_download, 0);
        idle();
        File downloaded = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "readme.txt");
        // The download runs as a task. The test waits while TaskManager reports running tasks, for
        // at most 10 rounds, before reading the copied file.
        for (int i = 0; i < 10 && unnamed.TaskManager.getInstance().hasRunningTasks(); i++) {
            idle();
        }
        assertEquals("text edited here", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        // Closed here: AppCompat keeps live activities in a static list that outlasts the test.
        controller.pause().stop().destroy();
    }

    /** C7: a refused password brings up the login, and the right one opens the folder. */
    @Test
    public void aRefusedPasswordAsksForTheLoginAndTheRightOneOpens() throws Exception {
        // Sets up the same form as the first test, but with the password nope, which the server
        // refuses.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = ConnectionsTest.connectionsTab();
        MainActivity activity = controller.get();
        ((Toolbar) activity.findViewById(R.id.serverlist_topbar)).getMenu().performIdentifierAction(R.id.serverlist_add_connection, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        View fields = activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog").requireView();
        ((EditText) fields.findViewById(NPFog.d(2099956154))).setText("Locked DAV");
        ((EditText) fields.findViewById(R.id.conn_settings_host_url)).setText("http://127.0.0.1:18080/");
        ((EditText) fields.findViewById(NPFog.d(2099956190))).setText("dav");
        ((EditText) fields.findViewById(NPFog.d(2099956150))).setText("nope");
        fields.findViewById(NPFog.d(2099956175)).performClick();
        idle();
        // Opening the refused connection brings up the login prompt, and logIn answers it with the
        // right password.
        row(activity.findViewById(R.id.main_container), "Locked DAV").performClick();
        idle();
        logIn("secret");
        // The docs row can appear only after the folder listing has succeeded with the second
        // password.
        assertNotNull(row(activity.findViewById(R.id.main_container), "docs"));
        controller.pause().stop().destroy();
    }
}
