package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** E1: local storage through the provider that the factory makes for the main storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private RemoteFileProvider provider;
    private File dir;

    @Before
    public void setUp() throws Exception {
        ServerInfo local = new ServerDetailsDialog(context).load("Local~InternalStorage");
        provider = CacheMetaFactory.getFileProvider(context, local, null);
        dir = new File(Environment.getExternalStorageDirectory(), "Docs");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
        Files.write(new File(dir, "b.jpg").toPath(), new byte[10]);
        assertTrue(new File(dir, "sub").mkdir());
    }

    private Metadata folder(File file) {
        Metadata folder = Metadata.fromPath(file.getPath() + "/", true);
        folder.setName(file.getName());
        return folder;
    }

    private List<String> names(Metadata folder) {
        Result result = provider.getDetails(folder);
        assertTrue(result.success);
        List<String> names = new ArrayList<>();
        for (Metadata m : (List<Metadata>) result.value) {
            names.add(m.getName() + (m.isDirectory ? "/" : ""));
        }
        names.sort(null);
        return names;
    }

    @Test
    public void theRootAndAFolderAreListed() {
        Metadata root = (Metadata) provider.getRoot().value;
        assertEquals(Environment.getExternalStorageDirectory().getPath(), root.getPath());
        assertEquals("Internal storage", root.getName());
        assertEquals(Arrays.asList("a.txt", "b.jpg", "sub/"), names(folder(dir)));
        Metadata first = ((List<Metadata>) provider.getDetails(folder(dir)).value).get(0);
        assertEquals("Local~InternalStorage", first.serverId);
    }

    @Test
    public void aFolderLoadsInTheBackgroundAndReportsToTheFactorysCallback() throws Exception {
        Object[] got = new Object[2];
        BitmapDecoder callback = new BitmapDecoder() {
            @Override
            public void onTransferResult(LoadStatus status, Object result) {
                got[0] = status;
                got[1] = result;
            }
        };
        RemoteFileProvider loader = CacheMetaFactory.getFileProvider(context, provider.serverInfo, callback);
        new FileLoadTask(loader, loader).executeOnExecutor(TaskDispatcher.executor, folder(dir));
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(LoadStatus.Successed, got[0]);
        assertEquals(3, ((List<Metadata>) got[1]).size());

        new FileLoadTask(loader, loader).executeOnExecutor(TaskDispatcher.executor, folder(new File(dir, "none")));
        got[0] = null;
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(LoadStatus.Failed, got[0]);
        assertEquals(12001, ((CodedException) got[1]).code);
    }

    @Test
    public void createRenameMoveAndDelete() {
        Metadata docs = folder(dir);
        Metadata made = (Metadata) provider.createFolder2(docs, "new").value;
        assertTrue(new File(dir, "new").isDirectory());
        assertFalse("an existing folder is refused", provider.createFolder2(docs, "new").success);
        assertTrue(provider.createFile(docs, "c.txt").success);
        assertTrue(new File(dir, "c.txt").isFile());
        Metadata listedSub = ((List<Metadata>) provider.getDetails(docs).value).stream()
                .filter(m -> m.getName().equals("sub")).findFirst().get();
        assertTrue(provider.createFolder2(listedSub, "inner").success);
        assertTrue("a listed folder takes new items inside it", new File(dir, "sub/inner").isDirectory());

        Metadata a = Metadata.fromPath(new File(dir, "a.txt").getPath(), false);
        a.parent = docs;
        Result taken = provider.rename(a, "c.txt");
        assertFalse("a name in use is refused", taken.success);
        assertEquals(10004, ((CodedException) taken.error).code);
        assertTrue(provider.rename(a, "d.txt").success);

        Metadata d = Metadata.fromPath(new File(dir, "d.txt").getPath(), false);
        ArrayList<Metadata> move = new ArrayList<>(Arrays.asList(d));
        assertTrue(provider.moveFiles(move, made).success);
        assertEquals(Arrays.asList("d.txt"), names(made));

        assertTrue(provider.deleteFiles(Arrays.asList(made, Metadata.fromPath(new File(dir, "b.jpg").getPath(), false))).success);
        assertEquals(Arrays.asList("c.txt", "sub/"), names(docs));
    }

    @Test
    public void anItemGoesToTheTrashAndBack() {
        String trash = AppPaths.getTrashFolder(context, "Local~InternalStorage");
        assertTrue(new File(trash).mkdirs());
        Metadata a = Metadata.fromPath(new File(dir, "a.txt").getPath(), false);
        assertTrue(provider.moveFiles(new ArrayList<>(Arrays.asList(a)), folder(new File(trash))).success);
        assertEquals(Arrays.asList("b.jpg", "sub/"), names(folder(dir)));
        assertEquals(Arrays.asList("a.txt"), names(folder(new File(trash))));

        Metadata trashed = Metadata.fromPath(new File(trash, "a.txt").getPath(), false);
        assertTrue(provider.moveFiles(new ArrayList<>(Arrays.asList(trashed)), folder(dir)).success);
        assertEquals(Arrays.asList("a.txt", "b.jpg", "sub/"), names(folder(dir)));
    }

    @Test
    public void aFileIsCopiedWithItsTimeAndAMissingFolderIsAnError() throws Exception {
        File a = new File(dir, "a.txt");
        assertTrue(a.setLastModified(1_600_000_000_000L));
        Metadata source = Metadata.fromPath(a.getPath(), false);
        source.size = a.length();
        source.lastModified = a.lastModified();
        Metadata copy = CacheMetaFactory.getCacheMetadata(context, source, provider.serverInfo, false);
        assertTrue(provider.copyFile2(source, copy, null).success);
        assertEquals("hello", new String(Files.readAllBytes(new File(copy.getPath()).toPath())));
        assertEquals(1_600_000_000_000L, new File(copy.getPath()).lastModified());
        assertFalse(RemoteFileProvider.isDownloadNeeded(source, copy));

        Result missing = provider.getDetails(folder(new File(dir, "none")));
        assertFalse(missing.success);
    }

    @Test
    public void aFolderIsCopiedWithWhatItHoldsInTheBackground() throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), "Backup");
        assertTrue(target.mkdir());
        Object[] got = new Object[1];
        FileCopyTask task = new FileCopyTask(context, provider.serverInfo, Arrays.asList(folder(dir)),
                provider.serverInfo, folder(target));
        task.setCallback(new BitmapDecoder() {
            @Override
            public void onTransferResult(LoadStatus status, Object result) {
                got[0] = status;
            }
        });
        task.start();
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(LoadStatus.Successed, got[0]);
        assertEquals(TransferState.Finished, task.getState());
        assertEquals(Arrays.asList("a.txt", "b.jpg", "sub/"), names(folder(new File(target, "Docs"))));
        assertEquals("hello", new String(Files.readAllBytes(new File(target, "Docs/a.txt").toPath())));
        assertEquals(Arrays.asList("a.txt", "b.jpg", "sub/"), names(folder(dir)));
    }

    @Test
    public void aMoveRunsThroughTheQueueWithItsDialogUntilDone() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        File target = new File(Environment.getExternalStorageDirectory(), "Moved");
        assertTrue(target.mkdir());
        Metadata a = Metadata.fromPath(new File(dir, "a.txt").getPath(), false);
        ObservableModel move = new ObservableModel(activity, provider.serverInfo, Arrays.asList(a),
                provider.serverInfo, folder(target));
        TaskManager taskManager = TaskManager.getInstance();
        TransferDialog dialog = new TransferDialog(activity);
        taskManager.activeDialog = dialog;
        taskManager.addTask(move);
        Metadata b = Metadata.fromPath(new File(dir, "b.jpg").getPath(), false);
        FileCopyTask copy = new FileCopyTask(activity, provider.serverInfo, Arrays.asList(b),
                provider.serverInfo, folder(target));
        taskManager.addTask(copy);
        assertEquals("one job runs at a time", TransferState.Waiting, copy.getState());
        dialog.showDialog();
        assertTrue(dialog.dialog.isShowing());
        for (int i = 0; i < 100 && taskManager.hasRunningTasks(); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(TransferState.Finished, move.getState());
        assertEquals(TransferState.Finished, copy.getState());
        assertEquals(null, taskManager.activeDialog);
        assertEquals(null, dialog.dialog);
        assertEquals(Arrays.asList("a.txt", "b.jpg"), names(folder(target)));
        assertEquals(Arrays.asList("b.jpg", "sub/"), names(folder(dir)));
    }

    @Test
    public void theDialogsCancelStopsTheWaitingJobsAndHideLeavesThemRunning() throws Exception {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        File target = new File(Environment.getExternalStorageDirectory(), "Copies");
        assertTrue(target.mkdir());
        TaskManager taskManager = TaskManager.getInstance();
        TransferDialog dialog = new TransferDialog(activity);
        taskManager.activeDialog = dialog;
        FileCopyTask first = new FileCopyTask(activity, provider.serverInfo,
                Arrays.asList(Metadata.fromPath(new File(dir, "a.txt").getPath(), false)), provider.serverInfo, folder(target));
        FileCopyTask waiting = new FileCopyTask(activity, provider.serverInfo,
                Arrays.asList(Metadata.fromPath(new File(dir, "b.jpg").getPath(), false)), provider.serverInfo, folder(target));
        taskManager.addTask(first);
        taskManager.addTask(waiting);
        dialog.showDialog();
        // The cancel button's listener, called at once: the button's own click is posted and would
        // let the queue start the waiting job first.
        new CancelButtonListener(dialog).onClick(dialog.dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(null, dialog.dialog);
        assertEquals(TransferState.Cancelled, waiting.getState());

        TransferDialog again = new TransferDialog(activity);
        taskManager.activeDialog = again;
        FileCopyTask copy = new FileCopyTask(activity, provider.serverInfo,
                Arrays.asList(Metadata.fromPath(new File(dir, "b.jpg").getPath(), false)), provider.serverInfo, folder(target));
        taskManager.addTask(copy);
        again.showDialog();
        again.dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, again.dialog);
        for (int i = 0; i < 100 && taskManager.hasRunningTasks(); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(TransferState.Finished, copy.getState());
        assertTrue(new File(target, "b.jpg").exists());
    }
}
