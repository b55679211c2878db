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

    private List<String> names(RemoteFileProvider provider, Metadata folder) {
        List<String> names = new ArrayList<>();
        for (Metadata m : (List<Metadata>) provider.getDetails(folder).value) {
            names.add(m.getName() + (m.isDirectory ? "/" : ""));
        }
        names.sort(null);
        return names;
    }

    @Test
    public void aGrantedFolderIsListedAndChanged() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        assertTrue(new File(music, "old").mkdirs());
        Files.write(new File(music, "a.txt").toPath(), "hello".getBytes());

        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", "primary:Music");
        context.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        ServerInfo saf = new ServerDetailsDialog(context).load("SAF_Storage~" + music.getPath());
        RemoteFileProvider provider = CacheMetaFactory.getFileProvider(context, saf, null);
        Metadata root = (Metadata) provider.getRoot().value;
        assertEquals("Music", root.getName());
        assertEquals(Arrays.asList("a.txt", "old/"), names(provider, root));

        assertTrue(provider.createFolder2(root, "new").success);
        assertTrue(new File(music, "new").isDirectory());
        List<Metadata> children = (List<Metadata>) provider.getDetails(root).value;
        Metadata a = children.stream().filter(m -> m.getName().equals("a.txt")).findFirst().get();
        assertTrue(provider.rename(a, "b.txt").success);
        assertTrue(provider.createFile(root, "c.txt").success);
        assertEquals(Arrays.asList("b.txt", "c.txt", "new/", "old/"), names(provider, root));

        Metadata old = Metadata.fromPath("/old/", true);
        assertTrue(provider.deleteFiles(Arrays.asList(old)).success);
        assertFalse(new File(music, "old").exists());
    }
}
