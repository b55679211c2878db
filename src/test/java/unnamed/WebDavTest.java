/*
 * Tests the WebDAV file provider against a running local server, checking each call both through
 * the provider's Result and by reading the served directory ROOT straight from disk. Before every
 * test, setUp empties ROOT, builds the connection with the right password and passes it to
 * WebDavFileProvider.removeCachedClient. Each test then gets providers through provider(), which
 * reads the shared server field when it is called.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The WebDAV provider against the real server that .ci/webdav.sh starts (apache2 with mod_dav,
 * Basic auth, serving /tmp/webdav/root on 127.0.0.1:18080).
 */
@RunWith(RobolectricTestRunner.class)
public class WebDavTest {
    static final String URL = "http://127.0.0.1:18080/";
    static final File ROOT = new File("/tmp/webdav/root");

    ServerInfo server;

    /**
     * The id carries the password, so "secret" and "wrong" give the different ids dav-secret and
     * dav-wrong.
     */
    static ServerInfo server(String password) {
        ServerInfo server = new ServerInfo();
        server.id = "dav-" + password;
        server.protocolType = ProtocolType.ProtocolTypeWebdav;
        server.setProperty("SERVER_URL", URL);
        server.setProperty("SMB_USER_NAME_KEY", "dav");
        server.setProperty("SMB_PASSWORD_KEY", password);
        return server;
    }

    static void clearServer() throws Exception {
        // Deletes what is inside ROOT but keeps ROOT itself, the folder the server serves.
        for (File file : ROOT.listFiles()) {
            CharClass.deleteRecursively(file);
        }
    }

    @Before
    public void setUp() throws Exception {
        clearServer();
        server = server("secret");
        WebDavFileProvider.removeCachedClient(server);
    }

    /**
     * Builds a new provider on each call from the current server field, so a test that reassigns
     * server before calling it gets the new credentials.
     */
    private RemoteFileProvider provider() {
        return CacheMetaFactory.getFileProvider(RuntimeEnvironment.getApplication(), server, null);
    }

    /**
     * Adds "/" to directory names and sorts the list, so the assertions don't depend on the
     * server's order; a folder docs and a file a.txt give [a.txt, docs/].
     */
    private static List<String> names(Result result) {
        List<String> names = new ArrayList<>();
        for (Metadata item : (List<Metadata>) result.value) {
            names.add(item.getName() + (item.isDirectory ? "/" : ""));
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void listsAFolderWithSizesAndSubfolders() throws Exception {
        new File(ROOT, "docs").mkdirs();
        Files.write(new File(ROOT, "docs/a.txt").toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        RemoteFileProvider provider = provider();
        Metadata root = (Metadata) provider.getRoot().value;
        assertEquals(List.of("docs/"), names(provider.getDetails(root)));
        // The assertion above shows docs is the only entry, so get(0) is that folder; the root is
        // listed a second time to get it.
        Metadata docs = ((List<Metadata>) provider.getDetails(root).value).get(0);
        Result inDocs = provider.getDetails(docs);
        assertEquals(List.of("a.txt"), names(inDocs));
        // "12345" is five bytes in UTF-8, so the listed size must be 5.
        assertEquals(5, ((List<Metadata>) inDocs.value).get(0).size);
    }

    @Test
    public void aWrongPasswordAsksForTheLogin() {
        server = server("wrong");
        // Both calls use the "wrong" server set just above, since provider() reads the field each
        // time.
        Result result = provider().getDetails((Metadata) provider().getRoot().value);
        assertFalse(result.success);
        // The error must be a CodedException, and the test expects code 3 for the rejected
        // password.
        assertEquals(3, ((CodedException) result.error).code);
    }

    @Test
    public void uploadsCreatesRenamesMovesAndDeletesOnTheServer() throws Exception {
        RemoteFileProvider provider = provider();
        Metadata root = (Metadata) provider.getRoot().value;
        File local = File.createTempFile("upload", ".txt");
        Files.write(local.toPath(), "uploaded".getBytes(StandardCharsets.UTF_8));
        // Moving this local-file Metadata into the remote root uploads it, and it must land as
        // ROOT/<temp file name>.
        Metadata upload = Metadata.fromPath(local.getPath(), false);

        assertTrue(provider.moveFile(upload, root, null).success);
        assertEquals("uploaded", new String(Files.readAllBytes(new File(ROOT, local.getName()).toPath()), StandardCharsets.UTF_8));

        assertTrue(provider.createFolder2(root, "box").success);
        assertTrue(new File(ROOT, "box").isDirectory());

        // Built from a path rather than taken from a listing, with its parent set to root by hand.
        Metadata uploaded = Metadata.fromPath("/" + local.getName(), false);
        uploaded.parent = root;
        assertTrue(provider.rename(uploaded, "renamed.txt").success);
        assertTrue(new File(ROOT, "renamed.txt").exists());

        Metadata renamed = Metadata.fromPath("/renamed.txt", false);
        // The trailing slash and true mark box as a directory.
        Metadata box = Metadata.fromPath("/box/", true);
        assertTrue(provider.moveFiles(new ArrayList<>(List.of(renamed)), box).success);
        assertTrue(new File(ROOT, "box/renamed.txt").exists());

        // The steps build on each other: rename needs the upload, the move needs the renamed file,
        // and this delete removes it from box.
        assertTrue(provider.deleteFiles(List.of(Metadata.fromPath("/box/renamed.txt", false))).success);
        assertFalse(new File(ROOT, "box/renamed.txt").exists());
    }
}
