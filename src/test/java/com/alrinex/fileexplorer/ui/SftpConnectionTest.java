package com.alrinex.fileexplorer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import np.NPFog;
import unnamed.CacheMetaFactory;
import unnamed.FileListFragment;
import unnamed.RemoteFileProvider;
import unnamed.ServerDetailsDialog;
import unnamed.TextReaderFragment;

/**
 * SFTP connections made through the Connections tab's form, against an Apache MINA SSHD server on
 * 127.0.0.1 (user sftpuser, password secret, or the key made here) serving a folder filled here.
 */
@RunWith(RobolectricTestRunner.class)
public class SftpConnectionTest {
    private File root;
    private int port;
    private SshServer server;
    private KeyPair key;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        root = Files.createTempDirectory("sftproot").toFile();
        new File(root, "docs").mkdirs();
        Files.write(new File(root, "docs/note.txt").toPath(), "text on the server".getBytes(StandardCharsets.UTF_8));
        port = MoreTabTest.freePort();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        key = generator.generateKeyPair();
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Files.createTempFile("hostkey", ".ser")));
        server.setPasswordAuthenticator((user, password, session) -> "sftpuser".equals(user) && "secret".equals(password));
        server.setPublickeyAuthenticator((user, offered, session) -> "sftpuser".equals(user) && offered.equals(key.getPublic()));
        server.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.start();
        MainScreenTest.allowStorage();
        Start.startProviders();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(true);
        unnamed.CharClass.deleteRecursively(root);
    }


    /** Fills the SFTP form for this server (the key file when given), saves, and taps the connection. */
    private MainActivity open(String name, String password, File keyFile) {
        controller = ConnectionsTest.connectionsTab();
        MainActivity activity = controller.get();
        ((Toolbar) activity.findViewById(R.id.serverlist_topbar)).getMenu().performIdentifierAction(R.id.serverlist_add_connection, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        unnamed.ConnectionSettingsDialog form = (unnamed.ConnectionSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog");
        View fields = form.requireView();
        ((EditText) fields.findViewById(NPFog.d(2099956154))).setText(name);
        ((EditText) fields.findViewById(R.id.conn_settings_host_name)).setText("127.0.0.1");
        ((EditText) fields.findViewById(NPFog.d(2099956169))).setText(String.valueOf(port));
        ((EditText) fields.findViewById(NPFog.d(2099956190))).setText("sftpuser");
        ((EditText) fields.findViewById(NPFog.d(2099956150))).setText(password);
        if (keyFile != null) {
            ((android.widget.RadioGroup) fields.findViewById(NPFog.d(2099957047))).check(R.id.conn_settings_logontype_keyfile);
            fields.findViewById(R.id.conn_settings_privatekeyfile).performClick();
            idle();
            unnamed.FilePickerDialogFragment picker = (unnamed.FilePickerDialogFragment) form.getChildFragmentManager().findFragmentByTag("LocalFilePickerFragment");
            picker.rootFolder.onFilesPicked(new ArrayList<>(List.of(Metadata.fromPath(keyFile.getPath(), false))));
            picker.dismiss();
            idle();
        }
        fields.findViewById(NPFog.d(2099956175)).performClick();
        idle();
        row(activity.findViewById(R.id.main_container), name).performClick();
        idle();
        return activity;
    }

    @Test
    public void aPasswordConnectionListsOpensReadsAndWritesItsFolders() throws Exception {
        MainActivity activity = open("My SFTP", "secret", null);
        row(activity.findViewById(R.id.main_container), "docs").performClick();
        idle();
        FileListFragment docs = (FileListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals("/docs/", docs.currentFolder.getPath());
        row(docs.requireView(), "note.txt").performClick();
        idle();
        TextReaderFragment reader = (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
        assertEquals("text on the server", ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString());
        // Edited and saved: the file goes back up to the server.
        saveEdited(activity, reader, "text edited here", new File(root, "docs/note.txt"));
        assertEquals("text edited here", read(new File(root, "docs/note.txt")));
    }

    private static Metadata named(unnamed.Result listing, String name) {
        return ((List<Metadata>) listing.value).stream().filter(m -> name.equals(m.getName())).findFirst().get();
    }

    /** A key logon opens the server; its provider makes, renames, moves and deletes there. */
    @Test
    public void aKeyConnectionOpensAndItsProviderChangesTheServer() throws Exception {
        File keyFile = new File(Files.createTempDirectory("key").toFile(), "id_rsa");
        Files.write(keyFile.toPath(), ("-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(key.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));
        MainActivity activity = open("Key SFTP", "", keyFile);
        idle();
        ServerInfo saved = (ServerInfo) new ServerDetailsDialog(activity).getAll().get(0);
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(activity, saved, null);
        assertTrue(row(activity.findViewById(R.id.main_container), "docs") != null);

        Metadata top = (Metadata) provider.getRoot().value;
        Metadata docs = named(provider.getDetails(top), "docs");
        assertTrue(provider.createFolder2(top, "made").success);
        assertTrue(new File(root, "made").isDirectory());
        Metadata note = named(provider.getDetails(docs), "note.txt");
        assertTrue(provider.rename(note, "renamed.txt").success);
        assertTrue(new File(root, "docs/renamed.txt").exists());
        Metadata renamed = named(provider.getDetails(docs), "renamed.txt");
        assertTrue(provider.moveFiles(new ArrayList<>(List.of(renamed)), top).success);
        assertTrue(new File(root, "renamed.txt").exists());
        assertTrue(provider.deleteFiles(List.of(docs)).success);
        assertFalse(new File(root, "docs").exists());
    }

    /** A refused password brings up the login, and the right one opens the folder. */
    @Test
    public void aRefusedPasswordAsksForTheLoginAndTheRightOneOpens() throws Exception {
        MainActivity activity = open("Locked SFTP", "nope", null);
        logIn("secret");
        assertTrue(row(activity.findViewById(R.id.main_container), "docs") != null);
    }
}
