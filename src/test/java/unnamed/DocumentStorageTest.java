/*
 * Checks that a folder granted through the storage access framework works as a remote file
 * provider. grantMusic registers FolderDocumentsProvider under a test authority, takes a
 * persistable read and write grant on the Music tree, loads a ServerInfo from an SAF_Storage id
 * naming Music's path, and gets a provider from CacheMetaFactory. One test lists, creates, renames
 * and deletes entries, checking Music on disk after each step. The other copies a file into and
 * out of Music with FileCopyTask, between this provider and local storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** E2: a folder granted through the storage access framework, through the factory's provider. */
@RunWith(RobolectricTestRunner.class)
public class DocumentStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns a listing into names, with a slash after each folder, and sorts them. For example,
     * old/ and a.txt come out as a.txt, old/, so comparisons do not depend on listing order.
     */
    private List<String> names(RemoteFileProvider provider, Metadata folder) {
        List<String> names = new ArrayList<>();
        // getDetails returns a result whose value is cast, unchecked, to a list of Metadata.
        for (Metadata m : (List<Metadata>) provider.getDetails(folder).value) {
            names.add(m.getName() + (m.isDirectory ? "/" : ""));
        }
        names.sort(null);
        return names;
    }

    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");

    /** Grants the test's documents provider over Music and returns its provider. */
    private RemoteFileProvider grantMusic() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        // create(info) attaches the provider under test.documents, so that authority's URIs
        // resolve to it.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        // The document id primary:Music names the Music folder at the top of primary storage,
        // matching the music field.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "primary:Music");
        context.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The id after the tilde is Music's full path, which the loaded ServerInfo uses to reach
        // the granted tree.
        ServerInfo saf = new ServerDetailsDialog(context).load("SAF_Storage~" + music.getPath());
        return CacheMetaFactory.getFileProvider(context, saf, null);
    }

    @Test
    public void aGrantedFolderIsListedAndChanged() throws Exception {
        // mkdirs also creates Music itself, so the folder exists before the grant.
        assertTrue(new File(music, "old").mkdirs());
        Files.write(new File(music, "a.txt").toPath(), "hello".getBytes());
        RemoteFileProvider provider = grantMusic();
        Metadata root = (Metadata) provider.getRoot().value;
        assertEquals("Music", root.getName());
        assertEquals(Arrays.asList("a.txt", "old/"), names(provider, root));

        // Each operation reports through its result's success flag, and the disk is checked as
        // well.
        assertTrue(provider.createFolder2(root, "new").success);
        assertTrue(new File(music, "new").isDirectory());
        List<Metadata> children = (List<Metadata>) provider.getDetails(root).value;
        // The file to rename is taken from the provider's own listing rather than built from a
        // path.
        Metadata a = children.stream().filter(m -> m.getName().equals("a.txt")).findFirst().get();
        assertTrue(provider.rename(a, "b.txt").success);
        assertTrue(provider.createFile(root, "c.txt").success);
        // After the rename and the new file, the sorted listing is b.txt, c.txt, new/, old/.
        assertEquals(Arrays.asList("b.txt", "c.txt", "new/", "old/"), names(provider, root));

        // The folder to delete is given by a path relative to the granted root, with a trailing
        // slash, and is marked as a directory.
        Metadata old = Metadata.fromPath("/old/", true);
        assertTrue(provider.deleteFiles(Arrays.asList(old)).success);
        assertFalse(new File(music, "old").exists());
    }

    @Test
    public void filesAreCopiedIntoAndOutOfTheGrantedFolder() throws Exception {
        // mkdirs must return true, so Music must not exist yet when this test starts.
        assertTrue(music.mkdirs());
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        assertTrue(docs.mkdirs());
        Files.write(new File(docs, "in.txt").toPath(), "in".getBytes());
        Files.write(new File(music, "out.txt").toPath(), "out".getBytes());
        RemoteFileProvider saf = grantMusic();
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        Metadata root = (Metadata) saf.getRoot().value;

        Metadata in = Metadata.fromPath(new File(docs, "in.txt").getPath(), false);
        // The upload goes from local storage into the granted root. run() works on the test
        // thread, so the state can be checked right after it.
        FileCopyTask upload = new FileCopyTask(context, local, Arrays.asList(in), saf.serverInfo, root);
        upload.run();
        assertEquals(TransferState.Finished, upload.getState());
        assertEquals("in", new String(Files.readAllBytes(new File(music, "in.txt").toPath())));

        Metadata out = ((List<Metadata>) saf.getDetails(root).value).stream()
                .filter(m -> m.getName().equals("out.txt")).findFirst().get();
        // The download target is the local Docs folder, built as a directory path with a trailing
        // slash.
        Metadata docsFolder = Metadata.fromPath(docs.getPath() + "/", true);
        FileCopyTask download = new FileCopyTask(context, saf.serverInfo, Arrays.asList(out), local, docsFolder);
        download.run();
        assertEquals(TransferState.Finished, download.getState());
        assertEquals("out", new String(Files.readAllBytes(new File(docs, "out.txt").toPath())));
    }
}
