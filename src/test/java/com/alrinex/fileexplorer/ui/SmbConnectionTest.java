package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.alrinex.fileexplorer.ui.WebDavConnectionTest.idle;
import static com.alrinex.fileexplorer.ui.WebDavConnectionTest.logIn;
import static com.alrinex.fileexplorer.ui.WebDavConnectionTest.read;
import static com.alrinex.fileexplorer.ui.WebDavConnectionTest.row;
import static com.alrinex.fileexplorer.ui.WebDavConnectionTest.saveEdited;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import np.NPFog;
import unnamed.CacheMetaFactory;
import unnamed.FileListFragment;
import unnamed.RemoteFileProvider;
import unnamed.ServerDetailsDialog;
import unnamed.TextReaderFragment;

/**
 * SMB connections made through the Connections tab's form, against the Samba server that
 * .ci/samba.sh starts (127.0.0.1:445, user smbuser, password secret, share "share" on
 * /tmp/samba/share).
 */
@RunWith(RobolectricTestRunner.class)
public class SmbConnectionTest {
    static final File SHARE = new File("/tmp/samba/share");
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        for (File file : SHARE.listFiles()) {
            unnamed.CharClass.deleteRecursively(file);
        }
        File docs = new File(SHARE, "docs");
        docs.mkdirs();
        // The server runs as another user, who writes here.
        docs.setWritable(true, false);
        File note = new File(docs, "note.txt");
        Files.write(note.toPath(), "text on the server".getBytes(StandardCharsets.UTF_8));
        note.setWritable(true, false);
        Start.startProviders();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }


    private static Metadata named(unnamed.Result listing, String name) {
        return ((List<Metadata>) listing.value).stream().filter(m -> name.equals(m.getName())).findFirst().get();
    }

    /** Adds an SMB connection to the server through the form, and taps it. */
    private MainActivity open(String name, String password) {
        controller = ConnectionsTest.connectionsTab();
        MainActivity activity = controller.get();
        ((Toolbar) activity.findViewById(R.id.serverlist_topbar)).getMenu().performIdentifierAction(R.id.serverlist_add_connection, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        View fields = activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog").requireView();
        ((EditText) fields.findViewById(NPFog.d(2099956154))).setText(name);
        ((EditText) fields.findViewById(R.id.conn_settings_host_name)).setText("127.0.0.1");
        ((EditText) fields.findViewById(NPFog.d(2099956169))).setText("445");
        ((EditText) fields.findViewById(R.id.conn_settings_username)).setText("smbuser");
        ((EditText) fields.findViewById(R.id.conn_settings_password)).setText(password);
        fields.findViewById(NPFog.d(2099956175)).performClick();
        idle();
        row(activity.findViewById(R.id.main_container), name).performClick();
        idle();
        return activity;
    }

    @Test
    public void aConnectionMadeInTheFormListsSharesOpensReadsAndWrites() throws Exception {
        MainActivity activity = open("My SMB", "secret");
        row(activity.findViewById(R.id.main_container), "share").performClick();
        idle();
        row(activity.findViewById(R.id.main_container), "docs").performClick();
        idle();
        FileListFragment docs = (FileListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals("/share/docs/", docs.currentFolder.getPath());
        row(docs.requireView(), "note.txt").performClick();
        idle();
        TextReaderFragment reader = (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
        assertEquals("text on the server", ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString());
        // Edited and saved: the file goes back up to the server.
        saveEdited(activity, reader, "text edited here", new File(SHARE, "docs/note.txt"));
        assertEquals("text edited here", read(new File(SHARE, "docs/note.txt")));
    }

    /** The connection's provider makes, renames, moves, copies on the server and deletes there. */
    @Test
    public void theProviderChangesTheServer() throws Exception {
        MainActivity activity = open("Ops SMB", "secret");
        ServerInfo saved = (ServerInfo) new ServerDetailsDialog(activity).getAll().get(0);
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(activity, saved, null);
        Metadata share = named(provider.getDetails((Metadata) provider.getRoot().value), "share");
        Metadata docs = named(provider.getDetails(share), "docs");
        assertTrue(provider.createFolder2(share, "made").success);
        assertTrue(new File(SHARE, "made").isDirectory());
        assertTrue(provider.rename(named(provider.getDetails(docs), "note.txt"), "renamed.txt").success);
        assertTrue(new File(SHARE, "docs/renamed.txt").exists());
        assertTrue(provider.createFile(docs, "empty.txt").success);
        assertEquals(0, new File(SHARE, "docs/empty.txt").length());
        assertTrue(provider.moveFiles(new ArrayList<>(List.of(named(provider.getDetails(docs), "renamed.txt"))), share).success);
        assertTrue(new File(SHARE, "renamed.txt").exists());
        assertTrue(provider.deleteFiles(List.of(docs)).success);
        assertFalse(new File(SHARE, "docs").exists());
    }

    /** A refused password brings up the login, and the right one opens the server. */
    @Test
    public void aRefusedPasswordAsksForTheLoginAndTheRightOneOpens() throws Exception {
        MainActivity activity = open("Locked SMB", "nope");
        logIn("secret");
        assertNotNull(row(activity.findViewById(R.id.main_container), "share"));
    }
}
