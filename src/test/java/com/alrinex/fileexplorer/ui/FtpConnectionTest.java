/*
 * Drives the app's connection form under Robolectric against a real Apache FtpServer that each
 * test starts on a free loopback port, serving a temporary folder that holds docs/note.txt. setUp
 * builds that server with one user whose home is the folder. tearDown closes the activity opened
 * by open(), stops the server and removes the folder. open() fills and saves the form from the
 * Connections tab, then taps the new row, so each test starts inside the connection's listing.
 * Tests then check their effects by looking at the served folder on disk. The TLS test starts a
 * second server that shares the first one's user manager, so the same login works there.
 */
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
import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.Start;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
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
 * FTP connections made through the Connections tab's form, against an Apache FtpServer on
 * 127.0.0.1 (user ftpuser, password secret) serving a folder filled here.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpConnectionTest {
    /**
     * The served folder; assertions read files under it directly to see what actually reached the
     * server.
     */
    private File root;
    private int port;
    private FtpServer server;
    /**
     * Set only by open(); tearDown skips it while null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own temporary folder, so files written by one test never show up in
        // another.
        root = Files.createTempDirectory("ftproot").toFile();
        new File(root, "docs").mkdirs();
        Files.write(new File(root, "docs/note.txt").toPath(), "text on the server".getBytes(StandardCharsets.UTF_8));
        // The same port number is typed into the form by the two-argument open().
        port = MoreTabTest.freePort();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        // Bound to loopback only, the same host that open() types into the form.
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword("secret");
        // With the home set to root, the client's "/" is this folder and "/docs/" is root/docs, as
        // the first test asserts.
        user.setHomeDirectory(root.getPath());
        // Without WritePermission the server refuses uploads, renames, new folders and deletes, so
        // every write assertion below depends on it.
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
        Start.startProviders();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is closed before the server is stopped and its folder removed.
            controller.pause().stop().destroy();
        }
        server.stop();
        unnamed.CharClass.deleteRecursively(root);
    }


    /** Adds an FTP connection to this server through the form, and taps it. */
    private MainActivity open(String name, String password) {
        // Protocol choice 0 leaves the form's default untouched, and the port is the one setUp's
        // server listens on.
        return open(name, password, 0, port);
    }

    /** The same with the form's protocol choice (0 plain, 1 explicit TLS, 2 implicit TLS) and a port. */
    private MainActivity open(String name, String password, int protocol, int serverPort) {
        // The controller is kept in the field so tearDown, or a test, can close this activity.
        controller = ConnectionsTest.connectionsTab();
        MainActivity activity = controller.get();
        ((Toolbar) activity.findViewById(R.id.serverlist_topbar)).getMenu().performIdentifierAction(R.id.serverlist_add_connection, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        View fields = activity.getSupportFragmentManager().findFragmentByTag("ConnectionSettingsDialog").requireView();
        ((EditText) fields.findViewById(NPFog.d(2099956154))).setText(name);
        ((EditText) fields.findViewById(R.id.conn_settings_host_name)).setText("127.0.0.1");
        // Only a nonzero choice opens the protocol list; the index clicked is the protocol number
        // itself, so 2 picks the third entry.
        if (protocol > 0) {
            fields.findViewById(R.id.conn_settings_ftp_protocol).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(protocol);
        }
        ((EditText) fields.findViewById(NPFog.d(2099956169))).setText(String.valueOf(serverPort));
        ((EditText) fields.findViewById(NPFog.d(2099956190))).setText("ftpuser");
        ((EditText) fields.findViewById(NPFog.d(2099956150))).setText(password);
        // After this click and idle, a row carrying the typed name is expected in the main
        // container, and it is tapped by that name.
        fields.findViewById(NPFog.d(2099956175)).performClick();
        idle();
        // Tapping the row opens the connection; idle gives the listing time to load before the
        // caller looks at it.
        row(activity.findViewById(R.id.main_container), name).performClick();
        idle();
        return activity;
    }

    @Test
    public void aConnectionMadeInTheFormListsOpensReadsAndWritesItsFolders() throws Exception {
        MainActivity activity = open("My FTP", "secret");
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof FileListFragment);
        row(shown.requireView(), "docs").performClick();
        idle();
        FileListFragment docs = (FileListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The path is the server-side one, relative to the user's home, with a trailing slash for
        // a folder.
        assertEquals("/docs/", docs.currentFolder.getPath());
        row(docs.requireView(), "note.txt").performClick();
        idle();
        TextReaderFragment reader = (TextReaderFragment) activity.getSupportFragmentManager().findFragmentByTag("TextReaderFragment");
        assertEquals("text on the server", ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString());
        // Edited and saved: the file goes back up to the server.
        saveEdited(activity, reader, "text edited here", new File(root, "docs/note.txt"));
        // Read from the served folder on disk, so this proves the upload rather than the app's
        // local copy.
        assertEquals("text edited here", read(new File(root, "docs/note.txt")));
        // The reader is dismissed first so the next step works on the docs browser underneath.
        reader.dismiss();
        idle();

        // A new folder through the browser's menu appears on the server.
        WebDavConnectionTest.newFolder(docs, "made here");
        assertTrue(new File(root, "docs/made here").isDirectory());
    }

    /** The connection's provider renames, moves, makes an empty file and deletes on the server. */
    @Test
    public void theProviderRenamesMovesCreatesAndDeletesOnTheServer() throws Exception {
        MainActivity activity = open("Ops FTP", "secret");
        // The connection open() just saved is the only saved entry in this fresh app state, so it
        // is read back at index 0.
        ServerInfo saved = (ServerInfo) new ServerDetailsDialog(activity).getAll().get(0);
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(activity, saved, null);
        // getRoot and getDetails return wrappers whose value is cast; the root holds only docs
        // (setUp made nothing else), so index 0 is docs.
        Metadata top = (Metadata) provider.getRoot().value;
        Metadata docs = ((List<Metadata>) provider.getDetails(top).value).get(0);
        assertEquals("docs", docs.getName());
        List<Metadata> files = (List<Metadata>) provider.getDetails(docs).value;
        // docs holds only note.txt at this point, so the first entry is that file.
        Metadata note = files.get(0);

        // Each operation checks the returned success flag, then confirms the change on disk under
        // root.
        assertTrue(provider.rename(note, "renamed.txt").success);
        assertTrue(new File(root, "docs/renamed.txt").exists());
        assertTrue(provider.createFile(docs, "empty.txt").success);
        assertEquals(0, new File(root, "docs/empty.txt").length());
        // docs is listed again after the rename and create, so the entry carries the new name; it
        // is picked by name because two files are now listed.
        Metadata renamed = ((List<Metadata>) provider.getDetails(docs).value).stream()
                .filter(m -> m.getName().equals("renamed.txt")).findFirst().get();
        assertTrue(provider.moveFiles(new ArrayList<>(List.of(renamed)), top).success);
        assertTrue(new File(root, "renamed.txt").exists());
        // docs still contains empty.txt, so this also shows a non-empty folder is removed as a
        // whole.
        assertTrue(provider.deleteFiles(List.of(docs)).success);
        assertFalse(new File(root, "docs").exists());
    }

    /** FTPS, explicit and implicit: each login to these listeners comes over TLS. */
    @Test
    public void explicitAndImplicitTlsConnectionsListTheFolder() throws Exception {
        // The keystore sits beside root rather than in it, so it is never listed as a served file;
        // the port in its name keeps it apart per run.
        File keystore = new File(root.getParentFile(), "ftps-" + port + ".jks");
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                "-alias", "ftps", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "JKS",
                "-keystore", keystore.getPath(), "-storepass", "secret123", "-keypass", "secret123").start();
        assertEquals(0, keytool.waitFor());
        org.apache.ftpserver.ssl.SslConfigurationFactory ssl = new org.apache.ftpserver.ssl.SslConfigurationFactory();
        ssl.setKeystoreFile(keystore);
        ssl.setKeystorePassword("secret123");
        FtpServerFactory factory = new FtpServerFactory();
        // Sharing the first server's user manager gives this server the same user and password
        // without declaring them again.
        factory.setUserManager(((org.apache.ftpserver.impl.DefaultFtpServer) server).getUserManager());
        int explicitPort = MoreTabTest.freePort();
        int implicitPort = MoreTabTest.freePort();
        // Two listeners on one server; only implicitPort gets implicit SSL, so explicitPort starts
        // in plain text and expects the client to upgrade.
        for (int listenerPort : new int[]{explicitPort, implicitPort}) {
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(listenerPort);
            listener.setSslConfiguration(ssl.createSslConfiguration());
            listener.setImplicitSsl(listenerPort == implicitPort);
            // Data connections get the same SSL configuration, so directory listings also travel
            // over TLS.
            org.apache.ftpserver.DataConnectionConfigurationFactory data = new org.apache.ftpserver.DataConnectionConfigurationFactory();
            data.setSslConfiguration(ssl.createSslConfiguration());
            listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
            factory.addListener("tls" + listenerPort, listener.createListener());
        }
        // onLogin runs on server threads while the test thread reads the list, hence a thread-safe
        // list.
        List<Boolean> secure = new java.util.concurrent.CopyOnWriteArrayList<>();
        factory.setFtplets(new java.util.HashMap<>(java.util.Map.of("secure", new org.apache.ftpserver.ftplet.DefaultFtplet() {
            @Override
            public org.apache.ftpserver.ftplet.FtpletResult onLogin(org.apache.ftpserver.ftplet.FtpSession session,
                    org.apache.ftpserver.ftplet.FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException {
                // Records whether each login session is already under TLS, then lets the default
                // handling continue.
                secure.add(session.isSecure());
                return super.onLogin(session, request);
            }
        })));
        FtpServer tls = factory.createServer();
        tls.start();
        try {
            MainActivity activity = open("Explicit FTPS", "secret", 1, explicitPort);
            assertNotNull(row(activity.findViewById(R.id.main_container), "docs"));
            // The first activity is closed here because the next open() replaces controller, and
            // tearDown only closes the last one.
            controller.pause().stop().destroy();
            activity = open("Implicit FTPS", "secret", 2, implicitPort);
            assertNotNull(row(activity.findViewById(R.id.main_container), "docs"));
            // A non-empty list proves logins reached this server, and the absence of false shows
            // none of them was in plain text.
            assertFalse(secure.isEmpty());
            assertFalse(secure.contains(false));
        } finally {
            // Stopped in finally so the second server also goes down when an assertion fails; the
            // first one stops in tearDown.
            tls.stop();
        }
    }

    /** A refused password brings up the login, and the right one opens the folder. */
    @Test
    public void aRefusedPasswordAsksForTheLoginAndTheRightOneOpens() throws Exception {
        // The wrong password is typed into the form, so the connection is refused and logIn
        // answers the prompt that follows.
        MainActivity activity = open("Locked FTP", "nope");
        logIn("secret");
        assertNotNull(row(activity.findViewById(R.id.main_container), "docs"));
    }
}
