/*
 * Implements one file-provider interface over two backends, picked once by the constructor and
 * stored in `mode`: 0 works on device storage through java.io and the MediaStore, and any other
 * value talks to MEGA through the native `Kit` wrapper. Each overridden operation switches on
 * `mode`, and `client` holds a different object per backend: a `ServiceHandle` for mode 0, or a
 * `Config` that `configureMega` rebuilds before every MEGA call. In mode 0, paths under
 * Android/data or Android/obb go to a privileged service through `NativeBridge.bind`. Those calls
 * are serialized by the static `busy` flag, in this order: `acquireLock`, bind with a callback,
 * `waitForTask`, unbind. MEGA session ids and one-time PINs are read from and written back to
 * `serverInfo`, and each change is persisted with `ServerDetailsDialog.save`.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.services.AlrinexShizukuService;
import com.alrinex.ndklibs.Config;
import com.alrinex.ndklibs.FileMeta;
import com.alrinex.ndklibs.Kit;
import com.alrinex.ndklibs.NativeServerCopyResult;
import com.alrinex.ndklibs.TagLib;
import com.alrinex.ndklibs.TagObject;
import com.alrinex.ndklibs.ThumbnailGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import np.NPFog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Storage provider with two modes: 0 for local storage (with a privileged service
 * for restricted folders) and 1 for MEGA.
 */
public class RemoteStorageProvider extends RemoteFileProvider
{
    /**
     * Process-wide flag shared by every instance. `acquireLock` sets it before a
     * privileged-service call and `waitForTask` polls it, so at most one such call is in flight
     * across all providers that use these helpers.
     */
    public static boolean busy = false;
    /**
     * Fixed at construction: the no-argument constructor gives 1 (MEGA) and the context
     * constructor gives 0 (local). Every switch below treats any value other than 0 as MEGA,
     * except `serverSideCopy`, which matches 1 explicitly.
     */
    public final int mode;
    /**
     * Holds a `ServiceHandle` in mode 0 and a `Config` in mode 1. The methods cast it to the type
     * their branch expects, so a MEGA branch reached before `configureMega` has run would fail the
     * cast.
     */
    public Object client = null;

    /**
     * MEGA mode. This constructor sets neither `context` nor `serverInfo`, and the MEGA branches
     * read both, so they must be assigned before any operation is called.
     */
    public RemoteStorageProvider() {
        mode = 1;
    }

    /**
     * Local mode: prepares the handle for the privileged service ahead of time and keeps the
     * context and server entry that root lookup, trash lookup and thumbnail caching depend on.
     */
    public RemoteStorageProvider(Context context, ServerInfo info) {
        mode = 0;
        // The component points at a service class inside this app's own package. Every
        // restricted-path operation binds to it later.
        ServiceHandle serviceClient = new ServiceHandle(new ComponentName(
                "com.alrinex.apps.fileexplorerfree",
                AlrinexShizukuService.class.getName()
        ));
        serviceClient.daemon = false;
        serviceClient.processNameSuffix = "service";
        this.client = serviceClient;
        this.serverInfo = info;
        this.context = context;
    }

    /**
     * Used on MEGA listings and search results to drop null entries and entries whose name is
     * empty, "." or "..". The local listing filters its own `File` entries inline instead.
     */
    public static boolean isIgnoredEntry(FileMeta meta) {
        if (meta == null) {
            return true;
        }
        String name = meta.name;
        if (FileUtils.isNullOrEmpty(name) || name.equals(".") || name.equals("..")) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether mode 0 must go through the privileged service. A path is restricted when it
     * contains /Android/data/ or /Android/obb/ and `NativeBridge.checkPermission()` returns 0.
     * Empty or null paths, and any exception from the check, give false, so such paths fall back
     * to plain java.io.
     */
    public static boolean isRestrictedPath(String path) {
        if (FileUtils.isNullOrEmpty(path)) {
            return false;
        }
        try {
            // This app's own data folder is exempt even though it sits under Android/data, so
            // operations on it always use direct file access.
            if (path.contains("/Android/data/com.alrinex.apps.fileexplorerfree")) {
                return false;
            }
            if ((path.contains("/Android/data/") || path.contains("/Android/obb/"))
                    && NativeBridge.checkPermission() == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Blocks the calling thread for at least 500 ms, then polls every 100 ms until `busy` is
     * cleared or this provider's `cancelled` flag is set. Interruption is swallowed and simply
     * ends the wait, so callers go on to read whatever result the callback has written so far.
     */
    public static void waitForTask(RemoteStorageProvider rp) {
        try {
            Thread.sleep(500L);
            while (busy && !rp.cancelled) {
                Thread.sleep(100L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Waits for any previous privileged call to clear `busy`, with no cancel escape, and then
     * claims the flag. The initial 500 ms sleep runs even when nothing is busy, so every
     * restricted operation costs at least about a second, counting this sleep and the one in
     * `waitForTask`.
     */
    public static void acquireLock() {
        try {
            Thread.sleep(500L);
            while (busy) {
                Thread.sleep(100L);
            }
        } catch (Exception e) {
        }
        busy = true;
    }

    /**
     * Lists a folder's children as `Metadata`, with the parent link and the server id filled in.
     * In mode 0 it chooses between the trash aggregate, the privileged service, plain java.io, or
     * a list of installed apps. In MEGA mode it lists by item id and maintains the stored session
     * and PIN.
     */
    @Override
    public Result getDetails(Metadata folder) {
        switch (mode) {
            case 0: {
                // The trash sentinel path is virtual: the listing is the union of every storage
                // root's trash folder plus the legacy trash folder. Roots without a trash folder,
                // and any sub-listing that fails, are skipped silently.
                if (folder.getPath().startsWith("$Owlfiles Trash ID$")) {
                    ArrayList<Metadata> allList = new ArrayList<>();
                    for (String key : (Set<String>) PreferenceStore.getStorageRoots(context).keySet()) {
                        String path = AppPaths.getTrashFolder(context, key);
                        if (path == null) {
                            continue;
                        }
                        Metadata metadata = Metadata.fromPath(path, true);
                        // This recursive call receives a real trash path, which cannot start with
                        // the sentinel, so it is handled by the restricted or java.io branch
                        // below.
                        Result result = getDetails(metadata);
                        if (result.success) {
                            allList.addAll((List<Metadata>) result.value);
                        }
                    }
                    String oldTrash = AppPaths.getLegacyTrashFolder(context);
                    if (new File(oldTrash).exists()) {
                        Metadata oldTrashMetadata = Metadata.fromPath(oldTrash, true);
                        Result result = getDetails(oldTrashMetadata);
                        if (result.success) {
                            allList.addAll((List<Metadata>) result.value);
                        }
                    }
                    return new Result(allList);
                }
                // `&&` binds tighter than `||`, so the normal branch runs unless the path ends
                // with /Android/data/ or /Android/obb/ on API 33 or later. For example,
                // /storage/emulated/0/Android/data/ on Android 13 goes to the app-list branch,
                // while /storage/emulated/0/Android/data/x/ lists normally.
                if (!folder.getPath().endsWith("/Android/data/")
                        && !folder.getPath().endsWith("/Android/obb/")
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (isRestrictedPath(folder.getPath())) {
                        ArrayList<Metadata> metas = new ArrayList<>();
                        ServiceHandle serviceClient = (ServiceHandle) this.client;
                        // Claims the shared `busy` flag before binding. The callback is expected
                        // to fill `ret[0]` and release the flag so that `waitForTask` returns.
                        acquireLock();
                        // A one-element array lets `ListCallback` hand the service's JSON reply
                        // back to this frame. If nothing is written, the empty string makes the
                        // `JSONObject` parse throw, and the method returns the empty list.
                        String[] ret = {""};
                        try {
                            NativeBridge.bind(serviceClient, new ListCallback(ret, folder));
                            waitForTask(this);
                            // The reply carries either an "error" key or a "metas" array of
                            // objects with name, path, isdir, size and lastmodified. An error
                            // reply produces an empty list, not a failed `Result`.
                            JSONObject result = new JSONObject(ret[0]);
                            if (!result.isNull("error")) {
                                result.get("error").toString();
                            } else if (!result.isNull("metas")) {
                                JSONArray jsonList = result.getJSONArray("metas");
                                for (int nIndex = 0; nIndex < jsonList.length(); nIndex++) {
                                    JSONObject metaObj = jsonList.getJSONObject(nIndex);
                                    Metadata fileInfo = new Metadata();
                                    fileInfo.setName(metaObj.getString("name"));
                                    fileInfo.setPath(metaObj.getString("path"));
                                    fileInfo.protocolType = ProtocolType.ProtocolTypeLocal;
                                    fileInfo.parent = folder;
                                    if (serverInfo != null) {
                                        fileInfo.serverId = serverInfo.id;
                                    }
                                    // Size is read only for files. Directories keep the `Metadata`
                                    // default.
                                    if (metaObj.getBoolean("isdir")) {
                                        fileInfo.isDirectory = true;
                                    } else {
                                        fileInfo.isDirectory = false;
                                        fileInfo.size = metaObj.getLong("size");
                                    }
                                    fileInfo.lastModified = metaObj.getLong("lastmodified");
                                    metas.add(fileInfo);
                                }
                            }
                            NativeBridge.unbind(serviceClient);
                        } catch (Exception e) {
                            Log.e("[FileExplorer]", e.getMessage(), e);
                        }
                        // Always reports success here: a failed bind or a malformed reply shows up
                        // as an empty listing.
                        return new Result(metas);
                    }

                    ArrayList<Metadata> metas = new ArrayList<>();
                    try {
                        File file = new File(folder.getPath());
                        // An unreadable folder is reported as error code 12001 before listing is
                        // attempted.
                        if (!file.canRead()) {
                            CodedException error = new CodedException(
                                    "Insufficient write permission of SDCard or external storage.",
                                    12001
                            );
                            return new Result(error);
                        } else {
                            // `listFiles` returns null when the path is not a directory or cannot
                            // be read, and that case is reported as error code 20003 with the path
                            // in the message.
                            File[] files = file.listFiles();
                            if (files == null) {
                                CodedException error = new CodedException(
                                        folder.getPath() + " doesn't exist!",
                                        20003
                                );
                                return new Result(error);
                            }
                            for (File f : files) {
                                // Besides null and dot entries, the hidden trash folder and .sync
                                // are hidden from listings, so trash contents appear only through
                                // the trash sentinel path.
                                if (f == null
                                        || FileUtils.isNullOrEmpty(f.getName())
                                        || f.getName().equals(".")
                                        || f.getName().equals("..")
                                        || f.getName().equals(".$OwlTrash$")
                                        || f.getName().equals(".sync")) {
                                    continue;
                                }
                                Metadata fileInfo = new Metadata();
                                if (serverInfo != null) {
                                    fileInfo.serverId = serverInfo.id;
                                }
                                fileInfo.protocolType = ProtocolType.ProtocolTypeLocal;
                                fileInfo.setName(f.getName());
                                fileInfo.setPath(f.getPath());
                                fileInfo.parent = folder;
                                // `readAttributes` can throw, for example on a broken link. The
                                // catch below then ends the loop and returns only the entries
                                // gathered before that file.
                                BasicFileAttributes fileAttr = Files.readAttributes(
                                        f.toPath(), BasicFileAttributes.class
                                );
                                if (fileAttr.isDirectory()) {
                                    fileInfo.isDirectory = true;
                                } else {
                                    fileInfo.isDirectory = false;
                                    fileInfo.size = fileAttr.size();
                                }
                                fileInfo.lastModified = fileAttr.lastModifiedTime().toMillis();
                                metas.add(fileInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    return new Result(metas);
                } else {
                    // Android 13+ hides the app folders, so list the installed apps instead
                    ArrayList<Metadata> allList = new ArrayList<>();
                    // Asks the PackageManager for launcher activities rather than installed
                    // packages. Apps without a launcher icon are missing, and an app with several
                    // launcher activities yields one entry per activity.
                    Intent main = new Intent(Intent.ACTION_MAIN, null);
                    main.addCategory(Intent.CATEGORY_LAUNCHER);
                    final PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> pkgs = pm.queryIntentActivities(main, 0);
                    for (ResolveInfo pkgInfo : pkgs) {
                        ActivityInfo activityInfo = pkgInfo.activityInfo;
                        String pkgName = activityInfo.packageName;
                        // Builds a child path from the package name, adding a separator only when
                        // needed: ".../Android/data/" plus "com.example" gives
                        // ".../Android/data/com.example".
                        String pkgSubPath = folder.getPath().endsWith("/")
                                ? (folder.getPath() + pkgName)
                                : (folder.getPath() + File.separator + pkgName);
                        // The visible name becomes the app label when one exists, but the path
                        // keeps the package name, so later navigation still resolves to the
                        // package folder.
                        String realPkgName = pkgInfo.loadLabel(pm).toString();
                        if (!FileUtils.isNullOrEmpty(realPkgName)) {
                            pkgName = realPkgName;
                        }
                        Metadata metadata = new Metadata();
                        metadata.setName(pkgName);
                        metadata.path = pkgSubPath;
                        metadata.isDirectory = true;
                        metadata.protocolType = ProtocolType.ProtocolTypeLocal;
                        // Carries the `ApplicationInfo` so that callers can draw the app icon for
                        // this synthetic folder entry.
                        metadata.appInfo = activityInfo.applicationInfo;
                        metadata.parent = folder;
                        allList.add(metadata);
                    }
                    return new Result(allList);
                }
            }
            // MEGA listing. The folder's item id, or its path when there is no id, names the node
            // to list, and the root uses the sentinel "MEGAROOT".
            default: {
                ArrayList<Metadata> files = new ArrayList<>();
                try {
                    // Temporary login credentials take precedence over the saved user name and
                    // password. `configureMega` repeats the same precedence when it builds the
                    // `Config`.
                    String userName = this.serverInfo.getProperty("SMB_TEMP_LOGIN_NAME_KEY");
                    if (FileUtils.isNullOrEmpty(userName)) {
                        userName = this.serverInfo.getProperty("SMB_USER_NAME_KEY");
                    }
                    String password = this.serverInfo.getProperty("SMB_TEMP_LOGIN_PASSWD_KEY");
                    if (FileUtils.isNullOrEmpty(password)) {
                        password = this.serverInfo.getProperty("SMB_PASSWORD_KEY");
                    }
                    if (FileUtils.isNullOrEmpty(userName) || FileUtils.isNullOrEmpty(password)) {
                        // without credentials the stored session is dropped
                        if (this.serverInfo.getProperty("MEGA_SESSION_ID") != null) {
                            this.serverInfo.removeProperty("MEGA_SESSION_ID");
                            ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(this.context);
                            serverDetailsDialog.save(this.serverInfo);
                        }
                        // Missing credentials are reported with code 3, the same code used below
                        // when MEGA answers "Not found".
                        return new Result(new CodedException("Permission Denied", 3));
                    }

                    // Builds a fresh `Config` into `client` from the credentials, cached session
                    // id and pending PIN. The `Kit` constructed next reads that object.
                    configureMega();
                    String parentPath = folder.getItemId();
                    if (FileUtils.isNullOrEmpty(parentPath)) {
                        parentPath = folder.getPath();
                    }
                    Kit kit = new Kit((Config) this.client);
                    FileMeta[] megaMetas = kit.contentsOfDirectory(parentPath);
                    ((Config) this.client).megaPin = "";

                    // A temporary PIN is meant for one request. After the listing has been
                    // attempted, the PIN is removed from the server entry and the entry is saved,
                    // so the next `configureMega` no longer sends it.
                    String tempMegaPin = this.serverInfo.getProperty("TEMP_MEGA_PIN");
                    if (tempMegaPin != null) {
                        this.serverInfo.removeProperty("TEMP_MEGA_PIN");
                        ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(this.context);
                        serverDetailsDialog.save(this.serverInfo);
                    }

                    // The native layer returns the session id on the first entry. It is stored and
                    // persisted so that later calls can reuse the session through `configureMega`.
                    if (megaMetas.length >= 1 && !FileUtils.isNullOrEmpty(megaMetas[0].megaSessionId)) {
                        this.serverInfo.setProperty("MEGA_SESSION_ID", megaMetas[0].megaSessionId);
                        ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(this.context);
                        serverDetailsDialog.save(this.serverInfo);
                    }

                    // On cancel, the flag is reset for the next operation and an empty `Result` is
                    // returned instead of a partial list.
                    for (FileMeta meta : megaMetas) {
                        if (cancelled) {
                            cancelled = false;
                            return new Result();
                        }
                        if (isIgnoredEntry(meta)) {
                            continue;
                        }
                        Metadata temp_metadata = toMetadata(meta);
                        temp_metadata.parent = folder;
                        files.add(temp_metadata);
                    }
                } catch (Exception ex) {
                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                    // A "NEED 2FA" message from the native layer becomes code -26, which lets
                    // callers ask for a PIN and retry through `TEMP_MEGA_PIN`.
                    if ("NEED 2FA".equals(ex.getMessage())) {
                        CodedException error =
                                new CodedException(
                                        "Two-factor authentication required",
                                        -26
                                );
                        return new Result(error);
                    }
                    String msg = ex.getMessage();
                    if ("Not found".equals(msg)) {
                        CodedException error =
                                new CodedException(
                                        "Permission Denied",
                                        3
                                );
                        return new Result(error);
                    }
                    // Any other error goes through `buildError`, which keeps the exception text,
                    // trimmed of a bracketed prefix, and uses the localized string only when the
                    // exception has no message.
                    return new Result(buildError(
                            ex,
                            context.getString(NPFog.d(2100678186))
                    ));
                }
                return new Result(files);
            }
        }
    }

    /**
     * Creates an empty file named `newName` inside the folder `metadata` and returns a cloned
     * `Metadata` describing it. Mode 1 does this by uploading an empty temp file.
     */
    @Override
    public Result createFile(Metadata metadata, String newName) {
        switch (mode) {
            case 0: {
                // "/sdcard/docs" (or "/sdcard/docs/") plus "a.txt" gives "/sdcard/docs/a.txt".
                String dstPath = PathUtils.join(metadata.getPath(), newName);
                Metadata newMetadata = metadata.clone();
                newMetadata.setName(newName);
                newMetadata.path = dstPath;
                newMetadata.isDirectory = false;
                newMetadata.parent = metadata;
                try {
                    boolean result = true;
                    // Restricted targets are created by the service, and `CreateFileCallback`
                    // writes the outcome into `result_var[0]`. Any bind error counts as failure.
                    if (isRestrictedPath(dstPath)) {
                        ServiceHandle client = (ServiceHandle) this.client;
                        acquireLock();
                        busy = true;
                        boolean[] result_var = {false};
                        try {
                            NativeBridge.bind(client, new CreateFileCallback(dstPath, result_var));
                            waitForTask(this);
                            NativeBridge.unbind(client);
                            result = result_var[0];
                        } catch (Exception e) {
                            Log.e("[FileExplorer]", e.getMessage(), e);
                            result = false;
                        }
                    } else {
                        File dstFile = new File(dstPath);
                        // `createNewFile` returns false when the file already exists, so creating
                        // a duplicate name yields `Result(false)` rather than an exception.
                        result = dstFile.createNewFile();
                    }
                    if (!result) {
                        return new Result(false);
                    }
                } catch (Exception e) {
                    return new Result(e);
                }
                return new Result(true, newMetadata);
            }
            // The clone keeps the parent's path until the upload returns the new item's id, which
            // then replaces it.
            default: {
                Metadata srcMeta = metadata.clone();
                srcMeta.setName(newName);
                srcMeta.isDirectory = false;
                srcMeta.parent = metadata;
                try {
                    configureMega();
                    Kit kit = new Kit((Config) this.client);
                    String parent = metadata.getPath();
                    // Trailing dots are stripped only from the remote name. The temp copy keeps
                    // `newName` unchanged.
                    String filePath = FileUtils.joinPath(
                            parent,
                            FileUtils.stripTrailingDots(newName));
                    String fileTmpPath = FileUtils.joinPath(AppPaths.getTempFolder(this.context), newName);
                    // upload an empty temp file to create the remote file
                    File tmpFile = new File(fileTmpPath);
                    // Any existing temp file with this name is deleted first, so the upload always
                    // sends zero bytes.
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    tmpFile.createNewFile();
                    // The returned string is the new MEGA item id. A null or empty value means the
                    // upload failed and is turned into the localized create-file error.
                    String newFilePath = kit.uploadFile2(
                            fileTmpPath,
                            filePath,
                            0L,
                            new ProgressHandlerMapFactory()
                    );
                    tmpFile.delete();
                    if (newFilePath == null || newFilePath.equals("")) {
                        CodedException error = buildError(
                                null,
                                IconResolver.getString(
                                        this.context, R.string.folderlist_failed_create_file
                                )
                        );
                        return new Result(error);
                    } else {
                        srcMeta.path = newFilePath;
                    }
                } catch (Exception ex) {
                    return new Result(ex);
                }
                return new Result(true, srcMeta);
            }
        }
    }

    /**
     * Creates a subfolder and returns its `Metadata`. Failures return `Result(false, metadata,
     * null)` in mode 0, or the same shape with a built error in mode 1.
     */
    @Override
    public Result createFolder2(Metadata metadata, String folderName) {
        switch (mode) {
            case 0: {
                Metadata newMetadata = metadata.clone();
                try {
                    // The new path is the parent path, the name and "/"; the trailing slash marks
                    // the entry as a folder path.
                    String newFolderName = PathUtils.join(metadata.getPath(), folderName) + "/";
                    newMetadata.parent = metadata;
                    newMetadata.path = newFolderName;
                    boolean result = true;
                    // Restricted targets go through the service, with the same lock, callback and
                    // wait sequence as `createFile`.
                    if (isRestrictedPath(newFolderName)) {
                        ServiceHandle client = (ServiceHandle) this.client;
                        acquireLock();
                        busy = true;
                        boolean[] result_var = {false};
                        try {
                            NativeBridge.bind(client, new CreateFolderCallback(newFolderName, result_var));
                            waitForTask(this);
                            NativeBridge.unbind(client);
                            result = result_var[0];
                        } catch (Exception e) {
                            Log.e("[FileExplorer]", e.getMessage(), e);
                            result = false;
                        }
                    } else {
                        File newFolder = new File(newFolderName);
                        // `mkdirs` returns false when the folder already exists, so a duplicate
                        // name is reported as a failure.
                        result = newFolder.mkdirs();
                    }
                    if (!result) {
                        return new Result(false, newMetadata, null);
                    }
                } catch (Exception e) {
                    return new Result(false, newMetadata, null);
                }
                return new Result(newMetadata);
            }
            default: {
                Metadata root = metadata.clone();
                try {
                    configureMega();
                    root.parent = metadata;
                    root.setName(folderName);
                    Kit kit = new Kit((Config) this.client);
                    // MEGA creates the folder under the parent's item id and returns the new id,
                    // which becomes both the path and the item id of the returned entry.
                    String itemId = kit.createFolder2(metadata.getItemId(), folderName);
                    if (FileUtils.isNullOrEmpty(itemId)) {
                        return new Result(
                                false, root,
                                buildError(null,
                                        IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
                    }
                    root.setPath(itemId);
                    root.itemId = itemId;

                    return new Result(true, root);
                } catch (Exception ex) {
                    return new Result(
                            false, root,
                            buildError(ex,
                                    IconResolver.getString(context, R.string.folderlist_failed_create_folder)));
                }
            }
        }
    }

    /**
     * Deletes every entry in order and returns `Result(true)` only if all succeed. Mode 0 stops at
     * the first failure, and entries deleted before it stay deleted.
     */
    @Override
    public Result deleteFiles(List<Metadata> metadatas) {
        switch (mode) {
            case 0: {
                boolean result = true;
                try {
                    for (Metadata meta : metadatas) {
                        // Each restricted entry takes its own lock, bind and wait cycle, so a
                        // batch under Android/data costs at least about a second per item.
                        if (isRestrictedPath(meta.getPath())) {
                            String fileName = meta.getPath();
                            ServiceHandle client = (ServiceHandle) this.client;
                            acquireLock();
                            busy = true;
                            boolean[] result_var = {false};
                            try {
                                NativeBridge.bind(client, new DeleteCallback(fileName, result_var));
                                waitForTask(this);
                                NativeBridge.unbind(client);
                                result = result_var[0];
                            } catch (Exception e) {
                                Log.e("[FileExplorer]", e.getMessage(), e);
                                result = false;
                            }
                            if (!result) {
                                return new Result(false);
                            }
                            continue;
                        }

                        File deleteFile = new File(meta.getPath());
                        // Non-restricted entries are removed with `CharClass.deleteRecursively`,
                        // and its boolean decides whether the batch continues.
                        result = CharClass.deleteRecursively(deleteFile);
                        if (!result) {
                            return new Result(false);
                        }
                    }
                    return new Result(true);
                } catch (Exception e) {
                    Log.d("delete", e.toString());
                    return new Result(e);
                }
            }
            default: {
                try {
                    if (metadatas.size() > 0) {
                        configureMega();
                        Kit kit = new Kit((Config) this.client);
                        for (Metadata meta : metadatas) {
                            // A cancel stops the loop early, but the method still returns
                            // `Result(true)` for the partial batch.
                            if (cancelled) {
                                break;
                            }
                            // Entries without a path are skipped, because the path is what
                            // identifies a MEGA item.
                            if (meta.getPath() == null || meta.getPath().equals("")) {
                                continue;
                            }
                            // Folders and files use different native calls, each keyed by item id.
                            // Afterwards the local cached copy is removed, and a failure there is
                            // only logged so it cannot undo or fail the remote delete.
                            if (meta.isDirectory) {
                                kit.deleteFolder(meta.getItemId());

                                // delete the corresponding cache file
                                try {
                                    Metadata tmp_meta = CacheMetaFactory.getCacheMetadata(
                                            this.context, meta, this.serverInfo, false);
                                    new File(tmp_meta.getPath()).delete();
                                } catch (Exception ex2) {
                                    Log.e("[FileExplorer]", ex2.getMessage(), ex2);
                                }
                            } else {
                                kit.deleteFile(meta.getItemId());

                                // delete the corresponding cache file
                                try {
                                    Metadata tmp_meta = CacheMetaFactory.getCacheMetadata(
                                            this.context, meta, this.serverInfo, false);
                                    new File(tmp_meta.getPath()).delete();
                                } catch (Exception ex2) {
                                    Log.e("[FileExplorer]", ex2.getMessage(), ex2);
                                }
                            }
                        }
                    }
                    return new Result(true);
                } catch (Exception ex) {
                    // Any remote failure aborts the rest of the batch and is logged and wrapped
                    // into the returned `Result`.
                    return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
                }
            }
        }
    }

    /**
     * Copies a single file from this provider to `dstMetadata`: mode 0 streams the local file
     * through the inherited `saveStream`, and mode 1 downloads the MEGA item straight to the
     * destination's local path. Directories are rejected with `Result(false)` in both modes.
     */
    @Override
    public Result copyFile2(Metadata srcMetadata, Metadata dstMetadata, ProgressListener listener) {
        switch (mode) {
            case 0: {
                try {
                    if (!srcMetadata.isDirectory) {
                        File inputFile = new File(srcMetadata.getPath());
                        // If the timestamp or the length cannot be read, 0 and -1 are passed on,
                        // so `saveStream` runs with no known modification time or content length.
                        long lastModified = 0L;
                        try {
                            lastModified = inputFile.lastModified();
                        } catch (Exception ignored) {
                        }
                        long contentLength = -1;
                        try {
                            contentLength = inputFile.length();
                        } catch (Exception ignored) {
                        }
                        InputStream iStream = new FileInputStream(inputFile);
                        // `saveStream` receives the open stream together with the length and
                        // timestamp, and its `Result` is returned unchanged.
                        Result result = getFileFromServer(iStream, contentLength, lastModified, dstMetadata, listener);
                        return result;
                    } else {
                        return new Result(false);
                    }
                } catch (Exception e) {
                    return new Result(e);
                }
            }
            default: {
                Result retValue = null;
                try {
                    configureMega();
                    if (srcMetadata.isDirectory) {
                        return new Result(false);
                    } else {
                        Kit kit = new Kit((Config) this.client);
                        // Checked before the download begins, so a cancel that arrives earlier
                        // does no network work.
                        if (this.cancelled) {
                            return new Result(false);
                        }
                        // Wraps the caller's listener so the download can report progress and also
                        // see this provider's cancel state.
                        CancellableProgressHandler wrapper =
                                new CancellableProgressHandler(this, listener);
                        boolean downloaded = kit.downloadToLocal(
                                srcMetadata.getPath(), dstMetadata.getPath(), srcMetadata.size, wrapper
                        );
                        // A failed download removes any partial destination file before returning
                        // the localized download error.
                        if (!downloaded) {
                            FileUtils2.deleteQuietly(new File(dstMetadata.getPath()));
                            CodedException error = buildError(
                                    null,
                                    IconResolver.getString(context, R.string.wrapper_failed_download)
                            );
                            return new Result(error);
                        } else if (!this.cancelled) {
                            // download success
                            try {
                                // set the modified time
                                long fileModified = srcMetadata.lastModified;
                                File file = new File(dstMetadata.getPath());
                                // The MEGA modification time is copied to the local file only when
                                // it is known (greater than 0) and the file exists. Errors here
                                // are ignored because the data itself was copied.
                                if (file.exists() && fileModified > 0) {
                                    file.setLastModified(fileModified);
                                }
                            } catch (Exception ex2) {
                            }
                        } else {
                            // A cancel that arrives during the download deletes the file just
                            // written, so no truncated copy is left behind.
                            FileUtils2.deleteQuietly(new File(dstMetadata.getPath()));
                        }
                        retValue = new Result();
                    }
                } catch (Exception ex) {
                    // Any exception also deletes the destination, using plain `delete`, before the
                    // error is built.
                    File file = new File(dstMetadata.getPath());
                    file.delete();
                    CodedException error = buildError(
                            ex, IconResolver.getString(context, R.string.wrapper_failed_download));
                    return new Result(error);
                }
                return retValue;
            }
        }
    }

    /**
     * Returns the root folder entry for this server. Mode 0 looks up the storage root registered
     * under the server id, and mode 1 returns a fixed sentinel root.
     */
    @Override
    public Result getRoot() {
        switch (mode) {
            case 0: {
                File rootFile = (File) PreferenceStore.getStorageRoots(context).get(serverInfo.id);
                // A server id without a registered storage root yields an empty `Result` instead
                // of an error.
                if (rootFile == null) {
                    return new Result();
                } else {
                    Metadata remoteRoot = new Metadata();
                    remoteRoot.setName(serverInfo.displayName);
                    remoteRoot.setPath(rootFile.getPath());
                    remoteRoot.isDirectory = true;
                    remoteRoot.protocolType = ProtocolType.ProtocolTypeLocal;
                    remoteRoot.serverId = serverInfo.id;
                    return new Result(remoteRoot);
                }
            }
            default: {
                Metadata megaRoot = new Metadata();
                // "MEGAROOT" serves as both path and item id. `getDetails` passes it to
                // `contentsOfDirectory` like any other id.
                megaRoot.path = "MEGAROOT";
                megaRoot.itemId = "MEGAROOT";
                megaRoot.isDirectory = true;
                megaRoot.protocolType = ProtocolType.ProtocolTypeMega;
                megaRoot.setName(this.serverInfo.displayName);
                megaRoot.serverId = this.serverInfo.id;
                return new Result(megaRoot);
            }
        }
    }

    /**
     * Opens the file's content for reading. Mode 0 returns a plain `FileInputStream`, and mode 1
     * returns a stream that defers its work to this provider.
     */
    @Override
    public InputStream openStream(Metadata fileMeta)
            throws FileNotFoundException
    {
        switch (mode) {
            case 0: {
                FileInputStream stream = null;
                // A null path returns null instead of throwing. A path that does not exist throws
                // `FileNotFoundException` from the constructor below.
                if (fileMeta.getPath() == null) {
                    return null;
                }
                String filePath = fileMeta.getPath();
                File f = new File(filePath);
                stream = new FileInputStream(f);
                return stream;
            }
            default:
                // `DeferredInputStream` keeps a reference to this provider and the entry, so it
                // needs a configured provider when it is read.
                return new DeferredInputStream(this, fileMeta);
        }
    }

    /**
     * Produces a thumbnail and caches it at the path from `CacheMetaFactory.getThumbnailMetadata`.
     * Mode 0 decodes images, extracts embedded artwork from audio, or renders a video frame, and
     * any other file type yields `Result(false)`. Mode 1 downloads MEGA's thumbnail and returns
     * only whether that download worked.
     */
    @Override
    public final Result getThumbnail(Metadata fileMeta) {
        switch (mode) {
            case 0: {
                Result ret = null;
                File file = new File(fileMeta.getPath());
                if (file.exists()) {
                    if (FileUtils.isImage(fileMeta.getName())) {
                        try {
                            boolean isDcim = false;
                            Metadata thumbMetadata = CacheMetaFactory.getThumbnailMetadata(
                                    this.context, fileMeta, this.serverInfo
                            );
                            Bitmap bitmap = null;
                            // The second argument is 0 for a source image. The video branch passes
                            // the generator's return value in this position instead.
                            BitmapWriter bw = new BitmapWriter(fileMeta.getPath(), 0);
                            File dcimDir = Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DCIM
                            );
                            // Files under the public DCIM folder are decoded with
                            // `decodeCameraImage`. The match is a substring test, so any path that
                            // contains the DCIM path counts.
                            if (dcimDir != null && fileMeta.getPath().contains(dcimDir.getPath())) {
                                isDcim = true;
                            }
                            bitmap = isDcim ? bw.decodeCameraImage() : bw.decode();
                            if (bitmap != null) {
                                // The decoded bitmap is also written to the thumbnail cache path,
                                // so later requests can reuse it.
                                BitmapWriter.save(bitmap, thumbMetadata.getPath());
                            }
                            ret = new Result(!(bitmap == null), (Object) bitmap);
                        } catch (Exception ex) {
                            Log.e("[FileExplorer]", ex.getMessage(), ex);
                            ret = new Result(false);
                        }
                    } else if (FileUtils.isAudio(fileMeta.getName())) {
                        Metadata thumbMetadata = CacheMetaFactory.getThumbnailMetadata(
                                this.context, fileMeta, this.serverInfo
                        );
                        // Reads in 100 KB chunks until the 300 KB cap: three full reads reach
                        // 307,200 bytes, exactly 300 * 1024, and stop. `bytes` is set only when
                        // that cap is reached, so a shorter file or a cancel leaves it null and
                        // the method returns `Result(false)`.
                        byte[] buffer = new byte[100 * 1024];
                        byte[] bytes = null;
                        InputStream iStream = null;
                        ByteArrayOutputStream oStream = null;
                        try {
                            iStream = new FileInputStream(new File(fileMeta.getPath()));
                            oStream = new ByteArrayOutputStream();
                            int bytesRead = 0;
                            long totalSent = 0;
                            // only the first 300 KB are needed to parse the tags
                            while (-1 != (bytesRead = iStream.read(buffer))) {
                                oStream.write(buffer, 0, bytesRead);
                                totalSent += bytesRead;
                                if (totalSent >= 300 * 1024) {
                                    bytes = oStream.toByteArray();
                                    break;
                                }
                                // Cancellation is checked after each chunk is written, and it
                                // leaves `bytes` null.
                                if (this.cancelled) {
                                    break;
                                }
                            }
                        } catch (IOException e) {
                        } finally {
                            try {
                                if (iStream != null) {
                                    iStream.close();
                                }
                                if (oStream != null) {
                                    oStream.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                        if (bytes != null) {
                            TagLib taglib = new TagLib();
                            // TagLib parses the captured prefix, and the file name is passed
                            // alongside the bytes.
                            TagObject oTags = taglib.parseTags(bytes, fileMeta.getName());
                            if (oTags.artworkData != null) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(
                                        oTags.artworkData, 0, oTags.artworkData.length
                                );
                                // The raw artwork bytes, not a re-encoded bitmap, are written to
                                // the cache. They are written only when they decode to a bitmap.
                                if (bitmap != null) {
                                    try {
                                        File thumbFile = new File(thumbMetadata.getPath());
                                        FileUtils2.writeBytes(oTags.artworkData, thumbFile);
                                    } catch (IOException ex) {
                                        Log.e("[FileExplorer]", ex.getMessage(), ex);
                                    }
                                    ret = new Result(true, (Object) bitmap);
                                }
                            } else {
                                // With no artwork, an empty file is created at the thumbnail path,
                                // so a cached marker exists for this entry even though
                                // `Result(false)` is returned.
                                try {
                                    File thumbFile = new File(thumbMetadata.getPath());
                                    thumbFile.createNewFile();
                                } catch (IOException ex) {
                                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                                }
                                ret = new Result(false);
                            }
                        }
                    } else if (FileUtils.isVideo(fileMeta.getName())) {
                        try {
                            Metadata thumbMetadata = CacheMetaFactory.getThumbnailMetadata(
                                    this.context, fileMeta, this.serverInfo
                            );
                            // The cache folder is created first, because the native generator
                            // writes its output directly to the thumbnail path.
                            CharClass.prepareFile(thumbMetadata.getPath());
                            // The generator writes a frame image to the thumbnail path. Its
                            // integer result is passed to `BitmapWriter` as the second argument,
                            // and success is judged by whether the output file exists.
                            int nRet = ThumbnailGenerator.generate(
                                    fileMeta.getPath(), thumbMetadata.getPath()
                            );
                            boolean exists = new File(thumbMetadata.getPath()).exists();
                            if (exists) {
                                Bitmap bitmap = null;
                                try {
                                    boolean isDcim = false;
                                    // The generated frame is decoded again, with the camera
                                    // variant for DCIM sources, and saved back over the same cache
                                    // path.
                                    BitmapWriter bw = new BitmapWriter(thumbMetadata.getPath(), nRet);
                                    File dcimDir = Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_DCIM
                                    );
                                    if (dcimDir != null && fileMeta.getPath().contains(dcimDir.getPath())) {
                                        isDcim = true;
                                    }
                                    bitmap = isDcim ? bw.decodeCameraImage() : bw.decode();
                                    if (bitmap != null) {
                                        BitmapWriter.save(bitmap, thumbMetadata.getPath());
                                    }
                                } catch (OutOfMemoryError e) {
                                }
                                // An `OutOfMemoryError` during decoding leaves `bitmap` null and
                                // is reported as `Result(false)` instead of crashing.
                                ret = new Result(!(bitmap == null), (Object) bitmap);
                            }
                        } catch (Exception ex) {
                            Log.e("[FileExplorer]", ex.getMessage(), ex);
                            ret = new Result(false);
                        }
                    }
                }
                // Every path that sets no result, such as a missing file, an unsupported type or a
                // short audio read, ends as `Result(false)`.
                if (ret == null) {
                    ret = new Result(false);
                }
                return ret;
            }
            default: {
                try {
                    Metadata metadata = CacheMetaFactory.getThumbnailMetadata(
                            this.context, fileMeta, this.serverInfo);

                    configureMega();
                    Kit kit = new Kit((Config) this.client);
                    // The thumbnail is downloaded by item id straight to the cache path. The
                    // boolean is returned without a bitmap, so callers load the cached file
                    // themselves.
                    boolean downloaded = kit.downloadThumbnail(fileMeta.getItemId(), metadata.getPath());

                    return new Result(downloaded);
                } catch (Exception ex) {
                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                    return new Result(false);
                }
            }
        }
    }

    /**
     * Builds a loopback HTTP URL on the port from `DeviceUtils.getHttpPort`, so a local HTTP
     * server on that port can stream the file to players.
     */
    @Override
    public Result getLink(Metadata metadata) {
        switch (mode) {
            case 0: {
                Result link;
                try {
                    StringBuffer url = new StringBuffer();
                    // Only the URL string is returned. Nothing here checks that a server is
                    // listening on the port.
                    url.append("http://127.0.0.1:");
                    url.append(DeviceUtils.getHttpPort(this.context));
                    url.append("/");
                    // Mode 0 puts only the encoded file name in the URL, so it does not identify
                    // the folder. `Uri.encode` escapes spaces and slashes, for example "a b.mp3"
                    // becomes "a%20b.mp3".
                    String encodePath = Uri.encode(metadata.getName());
                    url.append(encodePath);
                    link = new Result(true, url.toString());
                } catch (Exception e) {
                    Log.d("Streamable URL", e.toString());
                    link = new Result(e);
                }
                return link;
            }
            default: {
                try {
                    StringBuffer url = new StringBuffer();
                    url.append("http://127.0.0.1:");
                    url.append(DeviceUtils.getHttpPort(this.context));
                    url.append("/");
                    // Mode 1 encodes the path, which is the item id, and then the name as two
                    // segments, so the link carries the id while ending in the readable file name.
                    String encodePath = Uri.encode(metadata.getPath());
                    url.append(encodePath);
                    url.append("/");
                    String encodeName = Uri.encode(metadata.getName());
                    url.append(encodeName);
                    return new Result(true, url.toString());
                } catch (Exception ex) {
                    return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
                }
            }
        }
    }

    /**
     * Moves every source entry into the folder `dstMetadata`. Entries are handled in order, a
     * failure stops the batch, and entries moved before it stay moved.
     */
    @Override
    public Result moveFiles(ArrayList<Metadata> srcMetadatas, Metadata dstMetadata) {
        switch (mode) {
            case 0: {
                try {
                    for (Metadata metadata : srcMetadatas) {
                        // Only when both the source and the destination folder are unrestricted
                        // does the move use `FileUtils2` directly. If either side is under a
                        // restricted folder, the move goes through the service.
                        if (!isRestrictedPath(metadata.getPath())
                                && !isRestrictedPath(dstMetadata.getPath())) {
                            File srcFile = new File(metadata.getPath());
                            // The destination folder and the name are joined with one
                            // separator. A directory also gets a trailing "/".
                            File dstFile = metadata.isDirectory
                                    ? new File(PathUtils.join(dstMetadata.getPath(), metadata.getName()) + "/")
                                    : new File(PathUtils.join(dstMetadata.getPath(), metadata.getName()));
                            if (metadata.isDirectory) {
                                FileUtils2.moveDirectory(srcFile, dstFile);
                            } else {
                                FileUtils2.moveFile(srcFile, dstFile);
                            }
                            continue;
                        }

                        String dstPath = PathUtils.join(dstMetadata.getPath(), metadata.getName());
                        if (metadata.isDirectory) {
                            dstPath = PathUtils.join(dstMetadata.getPath(), metadata.getName())
                                    + "/";
                        }
                        // `moveLocal` does not report success, so a service move that fails still
                        // lets the loop continue and the method returns `Result(true)`.
                        moveLocal(metadata.getPath(), dstPath);
                    }
                } catch (Exception e) {
                    Log.d("move", e.toString());
                    return new Result(e);
                }
                return new Result(true);
            }
            default: {
                try {
                    configureMega();
                    Kit kit = new Kit((Config) this.client);
                    for (int i = 0; i < srcMetadatas.size(); i++) {
                        Metadata meta = srcMetadatas.get(i);
                        String sourcePath = meta.getPath();
                        String targetPath = dstMetadata.getPath();
                        // An empty source id or destination id aborts with `Result(false)`, even
                        // when earlier items have already moved.
                        if (FileUtils.isNullOrEmpty(sourcePath) || FileUtils.isNullOrEmpty(targetPath)) {
                            return new Result(false);
                        }
                        // MEGA moves by id into the target folder id and keeps the item's current
                        // name.
                        kit.moveItemById(sourcePath, targetPath, meta.getName());
                    }
                    return new Result(true);
                } catch (Exception ex) {
                    return new Result(ex);
                }
            }
        }
    }

    /**
     * Renames the entry inside its current parent. `fileMeta.parent` must be set, because the new
     * path and the MEGA target folder come from it.
     */
    @Override
    public Result rename(Metadata fileMeta, String fileName) {
        switch (mode) {
            case 0: {
                try {
                    File prevFile = new File(fileMeta.getPath());
                    // The new path is the parent path joined with the new name, so only the final
                    // name segment changes.
                    String pathname = PathUtils.join(fileMeta.parent.getPath(), fileName);
                    File newFile = new File(pathname);
                    // An existing target is reported with code 10004 and a localized message
                    // instead of being overwritten.
                    if (newFile.exists()) {
                        CodedException error =
                                new CodedException(
                                        context.getString(NPFog.d(2100677154)),
                                        10004
                                );
                        return new Result(error);
                    }
                    // The boolean from `renameTo` becomes the `Result`. A false return carries no
                    // reason, for example a cross-volume rename or a permission denial.
                    boolean result = prevFile.renameTo(newFile);
                    return new Result(result);
                } catch (Exception e) {
                    Log.d("rename", e.toString());
                    CodedException error = new CodedException(
                            e.getLocalizedMessage(),
                            10004
                    );
                    return new Result(error);
                }
            }
            default: {
                try {
                    configureMega();
                    Kit kit = new Kit((Config) this.client);
                    String parentPath = fileMeta.parent.getPath();
                    // A rename is a move into the same parent with a new name, keyed by the item
                    // id held in the path.
                    kit.moveItemById(fileMeta.getPath(), parentPath, fileName);
                    return new Result(true);
                } catch (Exception ex) {
                    return LogUtils.logAndWrap(ex, "[FileExplorer]", ex, ex);
                }
            }
        }
    }

    /**
     * Searches for names containing `keyword` and delivers matches through `callback`. Mode 0
     * queries the MediaStore, and mode 1 asks MEGA, leaving out paths already in `accPaths`.
     */
    @Override
    public final void startSearch(
            Metadata folderMetadata,
            String keyword,
            HashSet<String> accPaths,
            SearchCallback callback
    ) {
        switch (mode) {
            case 0: {
                ArrayList<Metadata> list = new ArrayList<>();
                Uri collection;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    collection = MediaStore.Files.getContentUri("external");
                } else {
                    collection = MediaStore.Files.getContentUri("external");
                }
                String[] projection = new String[]{
                        MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.DATA
                };
                // A parameterized LIKE with the keyword wrapped in %, so "cat" matches
                // "Concatenate.txt". A % or _ inside the keyword acts as a wildcard.
                String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " LIKE ?";
                String[] selectionArgs = new String[]{"%" + keyword + "%"};
                try (Cursor cursor = context.getContentResolver().query(
                        collection, projection, selection, selectionArgs, null)) {
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                    int nameColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Files.FileColumns.DISPLAY_NAME
                    );
                    int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                    int dateModifiedColumn = cursor.getColumnIndexOrThrow(
                            MediaStore.Files.FileColumns.DATE_MODIFIED
                    );
                    int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);

                    // The folder filter is skipped when the search starts at this server's root,
                    // so a root search returns hits from the whole external volume.
                    Metadata rootMeta = (Metadata) this.getRoot().value;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String name = cursor.getString(nameColumn);
                        long size = cursor.getLong(sizeColumn);
                        // MediaStore stores DATE_MODIFIED in seconds. Multiplying by 1000 gives
                        // milliseconds, the unit used for `lastModified` elsewhere, so 1700000000
                        // becomes 1700000000000.
                        long dateModified = cursor.getLong(dateModifiedColumn) * 1000L;
                        String url = cursor.getString(dataColumn);
                        if (url != null && name != null) {
                            String path = PathUtils.getParent(url);
                            Metadata path_metadata = Metadata.fromPath(path, true);
                            path_metadata.protocolType = serverInfo.protocolType;
                            boolean result = true;
                            // Below the root, a hit is kept only if its absolute path contains the
                            // folder path. This is a substring test, so "/a/b" also matches
                            // "/a/bc/file".
                            if (!folderMetadata.getPath().equals(rootMeta.getPath())) {
                                if (!url.contains(folderMetadata.getPath())) {
                                    result = false;
                                }
                            }
                            File f = new File(url);
                            // Index rows whose file no longer exists on disk are dropped, so stale
                            // MediaStore entries do not appear.
                            if (result && !f.exists()) {
                                result = false;
                            }
                            if (result) {
                                Metadata fileInfo = new Metadata();
                                fileInfo.setName(name);
                                fileInfo.path = url;
                                fileInfo.protocolType = serverInfo.protocolType;
                                fileInfo.size = size;
                                fileInfo.lastModified = dateModified;
                                if (f.isDirectory()) {
                                    fileInfo.isDirectory = true;
                                } else {
                                    fileInfo.isDirectory = false;
                                }
                                fileInfo.parent = path_metadata;
                                // The MediaStore row id is kept on the entry through
                                // `FileIdHolder`.
                                FileIdHolder fileIdHolder = new FileIdHolder();
                                fileIdHolder.fileId = id;
                                fileInfo.idHolder = fileIdHolder;
                                list.add(fileInfo);
                            }
                        }
                    }
                }
                // The callback is always invoked in mode 0, with an empty list when nothing
                // matches. A query exception propagates to the caller.
                callback.onResults(list);
                return;
            }
            default: {
                ArrayList<Metadata> list = new ArrayList<>();
                try {
                    configureMega();
                    for (FileMeta meta : new Kit((Config) this.client).searchForMega(keyword)) {
                        if (cancelled) {
                            cancelled = false;
                            return;
                        }
                        // Hits are filtered with `isIgnoredEntry`, and paths the caller already
                        // holds in `accPaths` are skipped so they are not delivered twice.
                        if (!isIgnoredEntry(meta) && !accPaths.contains(meta.path)) {
                            list.add(toMetadata(meta));
                        }
                    }
                    // Mode 1 calls back only when there is at least one hit. A cancel or an error
                    // returns without any callback.
                    if (list.size() > 0) {
                        callback.onResults(list);
                    }
                } catch (Exception ex) {
                    Log.e("[FileExplorer]", ex.getMessage(), ex);
                    buildError(ex, IconResolver.getString(context, R.string.wrapper_failed_list_files));
                }
                return;
            }
        }
    }

    /**
     * Only mode 1 implements this. It copies a MEGA file to a new name inside the destination's
     * parent folder without moving the data through the device, and on success it writes the new
     * item id into `dstMeta`. Every other mode defers to the inherited implementation.
     */
    @Override
    public Result serverSideCopy(Metadata srcMeta, Metadata dstMeta, boolean isSameFile, TaskCallback taskCallback) {
        switch (mode) {
            case 1: {
                // Unsupported requests get code 10016: directories, entries carrying `extraInfo`,
                // or overwriting the same file. The caller can then fall back to a normal download
                // and upload copy.
                if (srcMeta == null
                        || dstMeta == null
                        || srcMeta.isDirectory
                        || dstMeta.isDirectory
                        || FileUtils.isNotEmpty(srcMeta.extraInfo)
                        || FileUtils.isNotEmpty(dstMeta.extraInfo)
                        || isSameFile) {
                    CodedException error = new CodedException(
                            "MEGA server-side copy supports new regular files only.",
                            10016
                    );
                    return new Result(error);
                }

                // Missing inputs get code 10015 instead: the destination parent, the source id,
                // the parent id or the new name.
                if (dstMeta.parent == null
                        || FileUtils.isNullOrEmpty(srcMeta.getPath())
                        || FileUtils.isNullOrEmpty(dstMeta.parent.getPath())
                        || FileUtils.isNullOrEmpty(dstMeta.getName())) {
                    CodedException error = new CodedException(
                            "Missing MEGA server-side copy parameters.",
                            10015
                    );
                    return new Result(error);
                }

                if (this.cancelled) {
                    return new Result(new CodedException(
                            "MEGA copy was cancelled.",
                            10015
                    ));
                }

                try {
                    configureMega();
                    Kit kit = new Kit((Config) this.client);
                    // The native call copies by source item id into the parent folder id under the
                    // destination name. The last argument is passed as false.
                    NativeServerCopyResult copyResult = kit.serverCopyItemById(
                            srcMeta.getPath(),
                            dstMeta.parent.getPath(),
                            dstMeta.getName(),
                            false
                    );
                    if (copyResult == null) {
                        return new Result(new CodedException(
                                "MEGA returned no server-side copy result.",
                                10015
                        ));
                    } else if (copyResult.status == 1) {
                        // Status 1 maps to 10016, the same code used for unsupported requests, and
                        // carries the native message.
                        return new Result(new CodedException(
                                copyResult.message,
                                10016
                        ));
                    } else if (copyResult.status != 0
                            || FileUtils.isNullOrEmpty(copyResult.itemId)) {
                        // Any other non-zero status, or a success with no new item id, maps to
                        // 10015. A generic message is used when the native layer gave none.
                        String message = FileUtils.isNullOrEmpty(copyResult.message)
                                ? "MEGA server-side copy failed."
                                : copyResult.message;
                        return new Result(new CodedException(
                                message,
                                10015
                        ));
                    } else {
                        // On success `dstMeta` is updated in place, with both path and item id set
                        // to the new id, and any refreshed session id is persisted.
                        dstMeta.setPath(copyResult.itemId);
                        dstMeta.itemId = copyResult.itemId;
                        if (FileUtils.isNotEmpty(copyResult.sessionId)) {
                            this.serverInfo.setProperty("MEGA_SESSION_ID", copyResult.sessionId);
                            ServerDetailsDialog serverDetailsDialog =
                                    new ServerDetailsDialog(this.context);
                            serverDetailsDialog.save(this.serverInfo);
                        }
                        return new Result();
                    }
                } catch (Exception ex) {
                    return new Result(ex);
                }
            }
            default:
                return super.serverSideCopy(srcMeta, dstMeta, isSameFile, taskCallback);
        }
    }

    /**
     * Writes a local file into the folder `destMetadata` and returns `Metadata` for the new entry.
     * Mode 0 copies on disk and mode 1 uploads to MEGA, where the new item id becomes the entry's
     * path.
     */
    @Override
    public Result moveFile(Metadata sourceMeta, Metadata destMetadata, ProgressListener listener) {
        switch (mode) {
            case 0: {
                try {
                    String pathname = PathUtils.join(destMetadata.getPath(), sourceMeta.getName());
                    // When the target path equals the source, for example when uploading into the
                    // file's own folder, nothing is copied and the source entry is returned.
                    if (sourceMeta.getPath().equals(pathname)) {
                        return new Result(true, sourceMeta);
                    }
                    if (!isRestrictedPath(sourceMeta.getPath())
                            && !isRestrictedPath(pathname)) {
                        File dstFile = new File(pathname);
                        OutputStream oStream = CharClass.openOutputStream(dstFile);
                        File srcFile = new File(sourceMeta.getPath());
                        long contentLength = srcFile.length();
                        InputStream iStream = new FileInputStream(srcFile);
                        // Copies in 60,000-byte chunks and checks for cancellation after every
                        // read.
                        int bufSize = 60 * 1000;
                        byte[] buffer = new byte[bufSize];
                        long totalRead = 0;
                        double percent = 0;
                        while (true) {
                            int bytesRead = iStream.read(buffer);
                            // A cancel closes both streams, deletes the partial destination, and
                            // resets `cancelled` so the next operation is not cancelled at once.
                            if (cancelled) {
                                try {
                                    oStream.close();
                                    dstFile.delete();
                                } catch (Exception ignored) {
                                }
                                try {
                                    iStream.close();
                                } catch (Exception ignored) {
                                }
                                cancelled = false;
                                return new Result(false);
                            }
                            // `read` returns -1 at end of file. The streams are closed and the
                            // source's modification time is stamped on the copy.
                            if (bytesRead <= 0) {
                                try {
                                    oStream.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    iStream.close();
                                } catch (Exception ignored) {
                                }
                                long lastModified = sourceMeta.lastModified;
                                dstFile.setLastModified(lastModified);
                                break;
                            }
                            totalRead += bytesRead;
                            try {
                                oStream.write(buffer, 0, bytesRead);
                            } catch (Exception ex) {
                                try {
                                    oStream.close();
                                    dstFile.delete();
                                } catch (Exception ignored) {
                                }
                                try {
                                    iStream.close();
                                } catch (Exception ignored) {
                                }
                                cancelled = false;
                                return new Result(ex);
                            }
                            if (listener != null && contentLength > 0) {
                                // `100L * totalRead / contentLength` is long division and is
                                // truncated before it becomes a double. The listener fires on each
                                // whole-percent step: a 6,000,000-byte file reports after the
                                // first 60,000-byte chunk (1%), and a 120,000-byte file reports at
                                // 50% and 100%.
                                double new_percent = 100L * totalRead / contentLength;
                                if (new_percent - percent >= 1.0) {
                                    listener.onProgress(totalRead, contentLength);
                                    percent = new_percent;
                                }
                            }
                        }
                    } else {
                        // Restricted sources or targets are copied by the service. `copyLocal`
                        // returns a boolean, but this branch does not check it.
                        copyLocal(sourceMeta.getPath(), pathname);
                    }
                    Metadata newFileMeta = destMetadata.clone();
                    newFileMeta.setName(sourceMeta.getName());
                    // The returned path is built by concatenation, while the copy used
                    // `PathUtils.join`. The two agree only when the destination path ends with a
                    // separator.
                    newFileMeta.path =
                            destMetadata.getPath() + sourceMeta.getName();
                    newFileMeta.parent = destMetadata;
                    newFileMeta.isDirectory = false;
                    return new Result(true, newFileMeta);
                } catch (Exception ex) {
                    return new Result(ex);
                }
            }
            default: {
                try {
                    configureMega();
                    Kit kit = new Kit((Config) this.client);

                    // The source must exist locally. If not, the error names the missing path.
                    File srcFile = new File(sourceMeta.getPath());
                    if (!srcFile.exists()) {
                        CodedException error = buildError(
                                null,
                                "File Not Exist:" + sourceMeta.getPath()
                        );
                        return new Result(error);
                    }
                    long contentLength = srcFile.length();
                    // The large-file decision and the total length are passed to the progress
                    // wrapper along with the caller's listener.
                    boolean isLargeFile = RemoteFileProvider.isLargeFile(contentLength);
                    // Cancellation is cleared before the upload so that a stale cancel from an
                    // earlier operation does not stop this one.
                    this.cancelled = false;
                    String dstPath =
                            FileUtils.joinPath(
                                    destMetadata.getPath(),
                                    sourceMeta.getName()
                            );
                    String newFileId;
                    try {
                        // Uploads to the destination path plus the file name. The returned string
                        // is the new MEGA item id, and an empty value is treated as failure.
                        newFileId = kit.uploadFile2(
                                sourceMeta.getPath(),
                                dstPath,
                                0L,
                                new ProgressThrottle(this, listener, isLargeFile, contentLength, 0)
                        );
                        if (FileUtils.isNullOrEmpty(newFileId)) {
                            CodedException error = buildError(
                                    null,
                                    IconResolver.getString(
                                            this.context, R.string.wrapper_failed_upload
                                    )
                            );
                            return new Result(error);
                        }
                    } catch (Exception ex) {
                        // A thrown upload sets `cancelled` to true before the error is returned.
                        // This branch does not reset the flag afterwards.
                        this.cancelled = true;
                        CodedException error = buildError(
                                ex,
                                IconResolver.getString(this.context, R.string.wrapper_failed_upload)
                        );
                        return new Result(error);
                    }
                    // The id returned by MEGA becomes both the path and the item id of the
                    // returned entry, matching how listings build MEGA entries.
                    Metadata newFileMeta = destMetadata.clone();
                    newFileMeta.setName(sourceMeta.getName());
                    newFileMeta.setPath(newFileId);
                    newFileMeta.itemId = newFileId;
                    newFileMeta.parent = destMetadata;
                    newFileMeta.isDirectory = false;
                    return new Result(true, newFileMeta);
                } catch (Exception ex) {
                    CodedException error = buildError(
                            ex,
                            IconResolver.getString(this.context, R.string.wrapper_failed_upload)
                    );
                    return new Result(error);
                }
            }
        }
    }

    /**
     * Turns an exception, a fallback text, or neither into a `CodedException` with code 0. The
     * exception's message wins. Without one, `s` is used, and if `s` is null or empty, the
     * localized unknown-error string is used.
     */
    public CodedException buildError(Exception ex, String s) {
        // Extract the message between a leading '[' and the first ']'
        String errMsg = ex == null ? null : ex.getMessage();
        if (errMsg == null) {
            if (s == null || s.equals("")) {
                errMsg = IconResolver.getString(this.context, R.string.wrapper_unknown_error);
            } else {
                errMsg = s;
            }
        }
        // Example: "[Timeout] connect failed" becomes "Timeout". A message of "[]" becomes empty,
        // and a message with no closing bracket is left as it is.
        if (errMsg.startsWith("[")) {
            int pos = errMsg.indexOf(']');
            if (pos > 0) {
                errMsg = errMsg.substring(1, pos);
            }
        }
        return new CodedException(errMsg, 0);
    }

    /**
     * Converts a native MEGA entry into `Metadata` for this server. The native path is the item
     * id, so it is stored as both `path` and `itemId`.
     */
    public Metadata toMetadata(FileMeta file) {
        Metadata metadata = new Metadata();
        metadata.serverId = serverInfo.id;
        metadata.protocolType = ProtocolType.ProtocolTypeMega;

        String fileName = file.name;
        String filePath = file.path;
        metadata.setPath(filePath);
        metadata.itemId = filePath;
        metadata.setName(fileName);

        try {
            if (!file.isDirectory) {
                metadata.isDirectory = false;
                metadata.size = file.fileSize;
            } else {
                metadata.isDirectory = true;
            }
            // `modificationTime` is scaled by 1000 before the cast to long, matching the
            // millisecond `lastModified` used by local entries.
            metadata.lastModified =
                    (long) (file.modificationTime * 1000);
        } catch (Exception ex) {
            Log.e("[FileExplorer]", ex.getMessage(), ex);
        }
        return metadata;
    }

    /**
     * Rebuilds `client` as a new `Config` on every call, so settings never carry over between
     * operations. It must run before each `Kit` is created, and the MEGA branches call it every
     * time.
     */
    public void configureMega() {
        String userName = this.serverInfo.getProperty("SMB_TEMP_LOGIN_NAME_KEY");
        if (FileUtils.isNullOrEmpty(userName)) {
            userName = this.serverInfo.getProperty("SMB_USER_NAME_KEY");
        }
        String password = this.serverInfo.getProperty("SMB_TEMP_LOGIN_PASSWD_KEY");
        if (FileUtils.isNullOrEmpty(password)) {
            password = this.serverInfo.getProperty("SMB_PASSWORD_KEY");
        }

        // The protocol number is passed to the native layer unchanged, and the credentials follow
        // the same temporary-first precedence as `getDetails`.
        this.client = new Config();
        ((Config) this.client).protocol = 10;
        ((Config) this.client).username = userName;
        ((Config) this.client).password = password;

        // Mega uses a temporal cache
        String megaDir = AppPaths.getCacheFolder(this.context, false);
        ((Config) this.client).cacheFolder = FileUtils.joinPath(megaDir, "mega_cache");
        // The cache folder is created if missing. A failure is only logged, and the native layer
        // then receives a path that may not exist.
        try {
            FileUtils2.forceMkdir(new File(((Config) this.client).cacheFolder));
        } catch (Exception err) {
            FileUtils.logMessage(err.getMessage());
        }

        // initialize pin and session id
        ((Config) this.client).megaSessionId = "";
        ((Config) this.client).megaPin = "";

        // Session id and PIN are reset to empty first and then filled only from non-empty
        // properties, so a cleared property really clears the value the native layer sees.
        String megaSessionId = this.serverInfo.getProperty("MEGA_SESSION_ID");
        if (FileUtils.isNotEmpty(megaSessionId)) {
            ((Config) this.client).megaSessionId = megaSessionId;
        }

        String tmpPin = this.serverInfo.getProperty("TEMP_MEGA_PIN");
        if (FileUtils.isNotEmpty(tmpPin)) {
            ((Config) this.client).megaPin = tmpPin;
        }
    }

    /**
     * Copies `old` to `new_path` through the privileged service, using the shared lock, callback,
     * wait and unbind sequence. It returns whatever `CopyCallback` wrote to `result_var[0]`, or
     * false if binding throws.
     */
    public boolean copyLocal(String old, String new_path) {
        ServiceHandle client = (ServiceHandle) this.client;
        acquireLock();
        busy = true;
        boolean[] result_var = {false};
        try {
            NativeBridge.bind(client, new CopyCallback(result_var, old, new_path));
            waitForTask(this);
            NativeBridge.unbind(client);
            return result_var[0];
        } catch (Exception e) {
            Log.e("[FileExplorer]", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Moves through the privileged service with the same locking sequence as `copyLocal`. The
     * callback's outcome in `result_var` is never read, so callers cannot tell whether the move
     * succeeded.
     */
    public void moveLocal(String old, String new_path) {
        ServiceHandle client = (ServiceHandle) this.client;
        acquireLock();
        busy = true;
        boolean[] result_var = {false};
        try {
            NativeBridge.bind(client, new MoveCallback(result_var, old, new_path));
            waitForTask(this);
            NativeBridge.unbind(client);
        } catch (Exception e) {
            Log.e("[FileExplorer]", e.getMessage(), e);
        }
    }
}
