package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The server store (ServerDetailsDialog) and the favorites store (FavoritesDao). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ServerInfo server(String id, String name) {
        ServerInfo info = new ServerInfo();
        info.id = id;
        info.displayName = name;
        info.protocolType = ProtocolType.ProtocolTypeSamba;
        info.setProperty("HOST", "nas.local");
        info.setProperty("SMB_PASSWORD_KEY", "secret");
        info.setProperty("SMB_TEMP_LOGIN_NAME_KEY", "guest");
        return info;
    }

    @Test
    public void aServerIsSavedAndLoadedWithItsPropertiesAndItsPasswordEncrypted() {
        ServerDetailsDialog store = new ServerDetailsDialog(context);
        store.save(server("s1", "NAS"));
        ServerInfo loaded = new ServerDetailsDialog(context).load("s1");
        assertEquals("NAS", loaded.displayName);
        assertEquals(ProtocolType.ProtocolTypeSamba, loaded.protocolType);
        assertEquals("nas.local", loaded.getProperty("HOST"));
        assertEquals("secret", loaded.getProperty("SMB_PASSWORD_KEY"));
        assertNull(loaded.getProperty("SMB_TEMP_LOGIN_NAME_KEY"));
        try (Cursor c = new SqliteHelper(context).getReadableDatabase().query("server_props", new String[]{"value"},
                "server_uuid=? and key=?", new String[]{"s1", "SMB_PASSWORD_KEY"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertFalse("secret".equals(c.getString(0)));
        }
        loaded.displayName = "Office NAS";
        loaded.removeProperty("HOST");
        store.save(loaded);
        ServerInfo updated = store.load("s1");
        assertEquals("Office NAS", updated.displayName);
        assertNull(updated.getProperty("HOST"));
        assertEquals(1, store.getAll().size());
        store.delete(updated);
        assertNull(store.load("s1"));
    }

    @Test
    public void serversListInTheOrderTheyWereAdded() {
        ServerDetailsDialog store = new ServerDetailsDialog(context);
        store.insert(server("b", "second"));
        store.insert(server("a", "third"));
        List<ServerInfo> all = store.getAll();
        assertEquals("b", all.get(0).id);
        assertEquals("a", all.get(1).id);
        assertEquals(2L, all.get(1).getLong("SERVERINFO_SORT_ID"));
    }

    @Test
    public void builtInIdsResolveWithoutTheDatabase() {
        ServerDetailsDialog store = new ServerDetailsDialog(context);
        assertEquals("Internal storage", store.load("Local~InternalStorage").displayName);
        assertEquals("Root", store.load("Local~Root").displayName);
        assertEquals(ProtocolType.ProtocolTypeLocal, store.load("Local~Root").protocolType);
        ServerInfo images = store.load("MEDIA_STORE_IMAGES");
        assertEquals(ProtocolType.ProtocolTypeMediaStore, images.protocolType);
        assertEquals("Images", images.displayName);
        ServerInfo saf = store.load("SAF_Storage~/storage/1234-5678/Music");
        assertEquals("Music", saf.displayName);
        assertEquals(ProtocolType.ProtocolTypeExternalStorage, saf.protocolType);
    }

    @Test
    public void favoritesAreAddedFoundListedAndRemovedAndGoneFilesDropOut() throws Exception {
        ServerDetailsDialog servers = new ServerDetailsDialog(context);
        ServerInfo local = servers.load("Local~InternalStorage");
        FavoritesDao favorites = new FavoritesDao(context);
        File music = new File(context.getFilesDir(), "Music");
        assertTrue(new File(music, "song.mp3").getParentFile().mkdirs() && new File(music, "song.mp3").createNewFile());
        assertTrue(new File(context.getFilesDir(), "a.txt").createNewFile());
        Metadata file = Metadata.fromPath(new File(music, "song.mp3").getPath(), false);
        file.parent = Metadata.fromPath(music.getPath(), true);
        file.pickCode = "pc1";
        assertFalse(favorites.isFavorite(file, local));
        favorites.addFavorite(file, local);
        favorites.insertFavorite(Metadata.fromPath(new File(context.getFilesDir(), "a.txt").getPath(), false), local, LibraryTab.Recents);
        favorites.insertFavorite(Metadata.fromPath(new File(context.getFilesDir(), "gone.txt").getPath(), false), local, LibraryTab.Recents);
        assertTrue(favorites.isFavorite(file, local));
        List<FileEntry> list = favorites.getFavorites(LibraryTab.Favorites);
        assertEquals(1, list.size());
        assertEquals("song.mp3", list.get(0).metadata.getName());
        assertEquals("Music", list.get(0).metadata.parent.getName());
        assertEquals("pc1", list.get(0).metadata.pickCode);
        assertEquals(1, favorites.getFavorites(LibraryTab.Recents).size());
        favorites.removeFavorite(file, local);
        assertFalse(favorites.isFavorite(file, local));
        assertEquals(1, favorites.getFavorites(LibraryTab.Recents).size());
    }
}
