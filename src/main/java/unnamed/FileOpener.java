/*
 * Routes a file the user opened to a handler and keeps the recents list current. Images open in a
 * gallery, audio and video in players, text in a reader, and archives and HTML through choice
 * dialogs; anything else goes to a system chooser. Remote files are copied into the local cache
 * through downloadThen before they are opened. Every method shares the activity, fragment, server,
 * root metadata and sibling list captured at construction. viewMode may be changed afterwards to
 * force a handler. Dialog and task listeners are given this instance so they can call back into
 * its methods.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.BackgroundService;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;
import com.alrinex.fileexplorer.filereaders.music.MusicService;
import com.alrinex.fileexplorer.filereaders.video.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import np.NPFog;

public final class FileOpener {

    /**
     * Starts as Default. Any other value makes openFile pick the matching handler even when the
     * file extension does not match, and makes openFileByType treat the file as text in TextEditor
     * mode.
     */
    public ViewMode viewMode;
    public final ServerInfo serverInfo;
    public final Metadata metadata;
    /**
     * Raw list of the sibling Metadata items. openFile filters the images out of it for the
     * gallery and passes it unfiltered as the video playlist. It may be null; the gallery path
     * checks for that.
     */
    public final ArrayList metadataList;
    public final Fragment fragment;
    public final FragmentActivity activity;

    public FileOpener(
            FragmentActivity activity,
            Fragment fragment,
            ServerInfo serverInfo,
            Metadata metadata,
            ArrayList metadataList) {
        this.fragment = fragment;
        this.activity = activity;
        this.serverInfo = serverInfo;
        this.metadata = metadata;
        this.metadataList = metadataList;
        this.viewMode = ViewMode.Default;
    }

    /**
     * Shows the browser's (not cancelable) spinner first. It then runs an ArchiveExtractionTask
     * through TaskDispatcher with the password (localPath), the item's path, the root folder's
     * path, the item and the server path; the task hides the spinner when it ends.
     */
    public final void shareFile(Metadata meta, String localPath, String serverPath) {
        if (fragment instanceof FileListFragment) {
            ((FileListFragment) fragment).showLoading(false);
        }
        TaskDispatcher.dispatch(new ArchiveExtractionTask(this, localPath, meta.getPath(), metadata.getPath(), meta, serverPath));
    }

    /**
     * Copies meta from the current server into the cache folder on the "Local~InternalStorage"
     * server, then gives the cached metadata to the listener through MetadataTaskListener. When no
     * download is needed, listener.onResult runs at once on the calling thread.
     */
    public final void downloadThen(Metadata meta, ResultListener listener) {
        ServerDetailsDialog servers = new ServerDetailsDialog(fragment.getContext());
        ServerInfo dest = servers.load("Local~InternalStorage");

        ArrayList files = new ArrayList();
        files.add(meta);

        Context ctx = fragment.getContext();

        // destMeta is the cache-side metadata for meta. localFile starts as a copy of it and is
        // turned into its parent folder, which is the copy destination.
        Metadata destMeta = CacheMetaFactory.getCacheMetadata(ctx, meta, serverInfo, false);
        Metadata localFile = destMeta.clone();
        int idx = localFile.getPath().lastIndexOf('/');
        // With the separator at index 4 in "/c/a/b.mp4", the path becomes "/c/a" and the name
        // becomes its base name. Without a usable separator the cloned path is kept, but it is
        // still flagged as a directory.
        if (idx >= 0 && idx < localFile.getPath().length()) {
            String newFolder = localFile.getPath().substring(0, idx);
            localFile.path = newFolder;
            newFolder = PathUtils.lastPathComponent(newFolder);
            localFile.setName(newFolder);
        }
        localFile.isDirectory = true;

        FragmentActivity act = activity;
        TaskTracker tracker = new TaskTracker(act);

        MetadataTaskListener inner = new MetadataTaskListener(this, tracker, listener, destMeta);

        CacheMetaFactory.getFileProvider(act, serverInfo, null);

        // Only this branch starts the copy task and its tracker. The task is attached to the
        // tracker before either of them starts.
        if (RemoteFileProvider.isDownloadNeeded(meta, destMeta)) {
            FileCopyTask task = new FileCopyTask(activity, serverInfo, files, dest, localFile);
            task.setListener(inner);
            tracker.task = task;
            task.start();
            tracker.start();
        } else {
            listener.onResult(destMeta);
        }
    }

    /**
     * Offers the local copy to external editors with ACTION_EDIT, using read and write grants on
     * the app's ".provider" content authority. It returns silently when there is no activity or
     * the original path is null or empty.
     */
    public final void editFile(Metadata orig, Metadata local) {
        ServerInfo server = serverInfo;
        Context ctx = activity;

        if (ctx == null) {
            return;
        }
        if (FileUtils.isNullOrEmpty(orig.getPath())) {
            return;
        }

        try {
            String path = local.getPath();

            File localFile = new File(path);
            if (localFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_EDIT);

                String type = FileUtils.getMimeType(local.getName());
                String authority = ctx.getApplicationContext().getPackageName() + ".provider";

                Uri uri = new Uri.Builder().scheme("content").authority(authority).path(path).build();
                if (type == null) {
                    intent.setDataAndType(uri, "*/*");
                } else {
                    intent.setDataAndType(uri, type);
                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri uri2 = Uri.fromFile(localFile);
                intent.putExtra("EXTRA_PATH", uri2.toString());

                ProtocolType proto = server.protocolType;
                // Local, external-storage and media-store files are edited in place. Only other
                // protocols register the local path, server, original metadata and a CacheCallback
                // bound to this opener with the shared ResourceCache.
                boolean skipCache = ProtocolType.ProtocolTypeLocal.equals(proto) ||
                        ProtocolType.ProtocolTypeExternalStorage.equals(proto) ||
                        ProtocolType.ProtocolTypeMediaStore.equals(proto);
                if (!skipCache) {
                    // Lazily create the shared instance
                    if (ResourceCache.instance == null) {
                        ResourceCache cache = new ResourceCache();
                        cache.entries = new HashMap<>();
                        cache.pending = null;
                        cache.active = false;
                        ResourceCache.instance = cache;
                    }
                    CacheCallback listener = new CacheCallback(this);
                    ResourceCache.instance.register(path, server, orig, listener);
                }

                Intent chooser = Intent.createChooser(intent, ctx.getString(NPFog.d(2100677516)));
                ctx.startActivity(chooser);
            } else {
                Toast.makeText(ctx, R.string.err_no_file, Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, R.string.localfolder_no_openin_support, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the app may request package installs, this sends ACTION_VIEW with the APK MIME type
     * through the provider URI and a read grant. Otherwise it opens this package's unknown-sources
     * settings page and does not install anything in this call.
     */
    public final void installApk(String path) {
        Context ctx = activity;
        PackageManager pm = ctx.getPackageManager();
        if (pm.canRequestPackageInstalls()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String pkgName = ctx.getApplicationContext().getPackageName();
            String authority = TextJoiner.join(pkgName, ".provider");

            Uri uri = new Uri.Builder().scheme("content").authority(authority).path(path).build();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            ctx.startActivity(intent);
        } else {
            String pkgName = ctx.getApplicationContext().getPackageName();
            Uri uri = Uri.parse("package:" + pkgName);
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
            ctx.startActivity(intent);
        }
    }

    /**
     * Recents bookkeeping runs first unless HIDE_RECENTS is set. A file seen for the first time is
     * inserted under LibraryTab.Recents. An existing entry has its favorites_3 row's
     * file_opened_time set to now, matched by id.
     */
    public final void openFile(Metadata meta) {
        FragmentActivity act;
        Fragment frag;
        ServerInfo server;

        frag = this.fragment;
        server = this.serverInfo;

        if (!PreferencesUtils.getBoolean(frag.getContext(), "HIDE_RECENTS")) {
            FavoritesDao repo = new FavoritesDao(frag.getContext());
            LibraryTab tab = LibraryTab.Recents;
            FileEntry entry = repo.findFavorite(meta, server, tab);
            if (entry == null) {
                repo.insertFavorite(meta, server, tab);
            } else {
                SQLiteDatabase db = null;
                try {
                    // A failure to open the database is logged and the timestamp update is
                    // skipped. A database that did open is always closed in the finally block,
                    // even if the update throws.
                    db = ((SqliteHelper) repo.helperOrState).getWritableDatabase();
                } catch (Throwable t) {
                    Log.e("[Alrinex]", t.getMessage(), t);
                }
                if (db != null) {
                    try {
                        Date now = new Date();
                        ContentValues values = new ContentValues();
                        values.put("file_opened_time", now.getTime());
                        db.update("favorites_3",
                                values,
                                "id=?",
                                new String[]{String.valueOf(entry.id)});
                    } catch (Exception ex) {
                        Log.e("[Alrinex]", ex.getMessage(), ex);
                    } finally {
                        try {
                            db.close();
                        } catch (Exception ez) {
                            Log.e("[Alrinex]", ez.getMessage(), ez);
                        }
                    }
                }
            }
        }

        String name = meta.getName();

        // True when the file is not an image and the mode is not ImageViewer; the else branch at
        // the bottom opens the gallery. The same pattern is then checked for audio and for video.
        // With the Default mode, "song.mp3" passes this test, fails the audio test and takes the
        // audio branch.
        boolean imageNeedsGallery = !FileUtils.isImage(name) && viewMode != ViewMode.ImageViewer;

        if (imageNeedsGallery) {
            act = this.activity;
            boolean audioNeedsPlayer = !FileUtils.isAudio(name) && viewMode != ViewMode.AudioPlayer;
            if (audioNeedsPlayer) {
                boolean videoNeedsPlayer = !FileUtils.isVideo(name) && viewMode != ViewMode.MoviePlayer;
                if (videoNeedsPlayer) {
                    // isUnknown stays true only when the name matches none of the known kinds
                    // below and viewMode is Default. Only then is the Open With dialog shown; any
                    // other mode goes on to open the file directly.
                    boolean isUnknown = true;

                    if (FileUtils.isImage(name) || FileUtils.isAudio(name) || FileUtils.isVideo(name)) {
                        isUnknown = false;
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.isTextFile(name);
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.isArchive(name);
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"html", "htm"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"apk"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"epub"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"srt", "ass", "ssa"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"xls", "xlsx", "csv"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"pdf"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"ppt", "pptx", "pps", "ppsx"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"doc", "docx"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"rtf"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"numbers", "numbers.zip"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"pages", "pages.zip"});
                    }
                    if (isUnknown) {
                        isUnknown = !FileUtils.hasExtensionIn(name, new String[]{"key", "keynote", "key.zip", "keynote.zip"});
                    }
                    if (isUnknown) {
                        isUnknown = viewMode == ViewMode.Default;
                    }
                    if (isUnknown) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                        dialog.setTitle(R.string.menu_open_with).setItems(R.array.folderlist_openwith_items, new OpenWithDialogListener(this, meta));
                        dialog.setNegativeButton(R.string.cancel, null);
                        dialog.create().show();
                        return;
                    } else {
                        ProtocolType proto = server.protocolType;
                        // Every protocol except Local and MediaStore counts as remote here,
                        // ExternalStorage included. Remote files must be downloaded before
                        // openFileByType can be used.
                        boolean isRemote = !ProtocolType.ProtocolTypeLocal.equals(proto) && !ProtocolType.ProtocolTypeMediaStore.equals(proto);
                        if (isRemote) {
                            try {
                                // A remote archive gets a three-way prompt: download and
                                // unarchive, open with, or cancel. Any other remote file is
                                // downloaded, and the download is handed an
                                // OpenAfterDownloadListener.
                                if (FileUtils.isArchive(meta.getName())) {
                                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(act);
                                    dialog2.setTitle(R.string.info).setMessage(R.string.folderlist_download_unarchive_message)
                                            .setPositiveButton(R.string.serverfolder_download_title, new DownloadUnarchiveListener(this, meta))
                                            .setNegativeButton(R.string.menu_open_with, new OpenWithDownloadListener(this, meta))
                                            .setNeutralButton(R.string.cancel, null)
                                            .create().show();
                                } else {
                                    OpenAfterDownloadListener listener = new OpenAfterDownloadListener(this, meta);
                                    downloadThen(meta, listener);
                                }
                            } catch (Exception ex) {
                                Log.e("[Alrinex]", ex.getMessage(), ex);
                            }
                        } else {
                            openFileByType(meta);
                        }
                    }
                } else {
                    // A running music service is stopped before video playback starts.
                    if (PlaybackHolder.serviceActive) {
                        Intent stopServiceIntent = new Intent(activity, MusicService.class);
                        activity.stopService(stopServiceIntent);
                    }

                    Context context = fragment.getContext();
                    // Defaults to the built-in player. That includes the case where the fragment
                    // has no context.
                    boolean useExternal = false;
                    if (context != null) {
                        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
                        useExternal = defaults.getBoolean("use_external_player", useExternal);
                    }

                    if (useExternal) {
                        ProtocolType proto = server.protocolType;
                        boolean isLocal = ProtocolType.ProtocolTypeLocal.equals(proto) || ProtocolType.ProtocolTypeMediaStore.equals(proto);
                        // Local and media-store videos go straight to the chooser. For remote
                        // ones, ProtocolTypePan115 resolves its link in Pan115PlayTask; every
                        // other protocol calls playVideoUrl with no precomputed result, so the
                        // link is fetched there.
                        if (isLocal) {
                            openWithChooser(meta);
                        } else {
                            Context context2 = fragment.getContext();
                            ProtocolType proto2 = server.protocolType;
                            if (ProtocolType.ProtocolTypePan115 == proto2) {
                                Pan115PlayTask playback = new Pan115PlayTask(this, meta, context2);
                                TaskDispatcher.execute(playback);
                            } else {
                                Result noOp = null;
                                playVideoUrl(context2, meta, noOp);
                            }
                        }
                    } else {
                        if (act instanceof MusicToastHost) {
                            MusicToastHost h = (MusicToastHost) act;
                            h.hideMusicToast();
                        }

                        // The whole sibling list is handed over through the static
                        // PlaybackHolder.playlist before the player activity starts.
                        PlaybackHolder.playlist = metadataList;

                        Intent videoIntent = new Intent(activity, VideoPlayerActivity.class);
                        videoIntent.putExtra("INTENT_EXTRA_SERVER_INFO", server);
                        videoIntent.putExtra("INTENT_EXTRA_METADATA", meta);
                        activity.startActivity(videoIntent);
                    }
                }
            } else {
                if (act instanceof MusicToastHost) {
                    MusicToastHost activity = (MusicToastHost) act;
                    activity.hideMusicToast();
                }

                // On API 33 and later, permission that is missing and has never been asked for is
                // requested with code 1234. The asked flag is saved, and no audio is played in
                // this call. Once the flag is set, later calls play even if the permission is
                // still denied.
                boolean notifDenied = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String perm = "android.permission.POST_NOTIFICATIONS";
                    int state = ContextCompat.checkSelfPermission(act, perm);
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        boolean asked = PreferencesUtils.getBoolean(act, "NOTIFICATION_PERMISSION_ASKED");
                        if (!asked) {
                            PreferencesUtils.setBoolean(act, "NOTIFICATION_PERMISSION_ASKED", true);
                            notifDenied = true;
                            act.requestPermissions(new String[]{perm}, 1234);
                        }
                    }
                }

                // On API 30, noNotif is true and playback always starts. On API 33 it starts
                // unless the permission request was just sent.
                boolean noNotif = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
                if (noNotif || !notifDenied) {
                    act = this.activity;
                    boolean singlePlay = PreferencesUtils.getBoolean(act, "play_single_audio");
                    PlayAudioTask play = new PlayAudioTask(this, singlePlay, meta);
                    TaskDispatcher.execute(play);
                }
            }
        } else {
            try {
                // Only images from the sibling list go to the gallery, and meta is appended when
                // it is absent, so it is always in the list. For [a.jpg, b.txt, c.png] with meta
                // c.png, the gallery gets [a.jpg, c.png] and index 1.
                ArrayList<Metadata> imagesInListAndTab = new ArrayList<>();
                if (this.metadataList != null) {
                    for (Metadata m : (ArrayList<Metadata>) this.metadataList) {
                        if (FileUtils.isImage(m.getName())) {
                            imagesInListAndTab.add(m);
                        }
                    }
                }
                boolean valid = imagesInListAndTab.size() > 0;
                if (valid) {
                    valid = imagesInListAndTab.contains(meta);
                }
                if (!valid) {
                    imagesInListAndTab.add(meta);
                }

                PhotoGalleryFragment gallery = new PhotoGalleryFragment();
                gallery.serverInfo = server;
                gallery.metadata = meta;
                gallery.metadataList = imagesInListAndTab;
                gallery.rootMetadata = metadata;
                int idx = imagesInListAndTab.indexOf(meta);
                // The gallery is shown only when meta is actually found in the list.
                if (idx >= 0 && imagesInListAndTab.size() > 0) {
                    gallery.index = idx;
                    GalleryListener listener = new GalleryListener(this);
                    gallery.listener = listener;
                    android.content.Context context = activity;
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    String tag = "PhotoGalleryFragment";
                    gallery.show(fm, tag);
                }
            } catch (Exception ex) {
                Log.e("[Alrinex]", ex.getMessage(), ex);
            }
        }
    }

    /**
     * Text files, or any file in TextEditor mode, below 2 MiB (2097152 bytes) open in the in-app
     * reader; larger ones go to the chooser. A 3,000,000-byte log therefore goes to the chooser.
     * Archives get the unarchive dialog, HTML files get a choice list, and everything else goes to
     * the chooser. Any exception is logged.
     */
    public final void openFileByType(Metadata meta) {
        try {
            String name = meta.getName();
            boolean isText = FileUtils.isTextFile(name);
            if (!isText) {
                isText = this.viewMode == ViewMode.TextEditor;
            }
            if (isText) {
                long size = meta.size;
                if (size < 2097152L) {
                    openTextReader(meta);
                } else {
                    openWithChooser(meta);
                }
            } else {
                boolean isArchive = FileUtils.isArchive(meta.getName());
                if (isArchive) {
                    showUnarchiveDialog(meta);
                } else {
                    boolean isHtml = FileUtils.hasExtensionIn(meta.getName(), new String[]{"html", "htm"});
                    if (isHtml) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle(R.string.menu_open_with).setItems(R.array.html_open_in_items, new HtmlOpenListener(this, meta));
                        dialog.setNegativeButton(R.string.cancel, null);
                        dialog.create().show();
                    } else {
                        openWithChooser(meta);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("[Alrinex]", ex.getMessage(), ex);
        }
    }

    /**
     * Builds the unarchive item list. It offers a plain unarchive, an unarchive with the last
     * saved encoding (only if one is saved), and an entry that leads to choosing an encoding.
     */
    public final void showUnarchiveDialog(Metadata meta) {
        Context activity = this.activity;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.localfolder_unarchive)
                .setIcon(R.drawable.file_zip)
                .setNegativeButton(R.string.cancel, null);
        String unarchiveText = activity.getResources().getString(R.string.localfolder_unarchive);
        Fragment fragment = this.fragment;

        String lastEnc = PreferencesUtils.getString(fragment.getContext(), "LAST_DECOMPRESS_ENCODING");
        boolean showLast = !FileUtils.isNullOrEmpty(lastEnc);

        String encodingItem = unarchiveText + " (" + activity.getResources().getString(NPFog.d(2100678095)) + ")...";
        String[] items;
        if (showLast) {
            // With lastEnc "GBK" and label X, the items are X, "X (GBK)" and the encoding entry;
            // without a saved encoding there are only two. The positions shift, which is why
            // UnarchiveListener is given showLast and lastEnc.
            items = new String[]{unarchiveText, unarchiveText + " (" + lastEnc + ")", encodingItem};
        } else {
            items = new String[]{unarchiveText, encodingItem};
        }

        dialog.setItems(items, new UnarchiveListener(this, meta, showLast, lastEnc)).create().show();
    }

    /**
     * Unlike openFile, this method returns without playing when it has just requested the
     * notification permission.
     */
    public final void playMusic(FolderItem item) {
        FragmentActivity activity = this.activity;
        if (activity instanceof MusicToastHost) {
            MusicToastHost activityImpl = (MusicToastHost) activity;
            activityImpl.hideMusicToast();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String perm = "android.permission.POST_NOTIFICATIONS";
            int state = ContextCompat.checkSelfPermission(activity, perm);
            if (state != PackageManager.PERMISSION_GRANTED) {
                if (!PreferencesUtils.getBoolean(activity, "NOTIFICATION_PERMISSION_ASKED")) {
                    PreferencesUtils.setBoolean(activity, "NOTIFICATION_PERMISSION_ASKED", true);
                    activity.requestPermissions(new String[]{perm}, 1234);
                    return;
                }
            }
        }

        // The store with id 4 is refreshed before the current music service is stopped and the new
        // item is started.
        ItemStore store = new ItemStore(activity, 4);
        store.refresh();
        try {
            if (PlaybackHolder.serviceActive) {
                Intent stopServiceIntent = new Intent(activity, MusicService.class);
                activity.stopService(stopServiceIntent);
            }

            item.playing = true;

            Intent audioIntent = new Intent();
            // The item is handed to the player through the static PlaybackHolder.currentItem,
            // which is set before MusicPlayerActivity starts.
            PlaybackHolder.currentItem = item;
            audioIntent.setClass(activity, MusicPlayerActivity.class);
            activity.startActivity(audioIntent);
        } catch (Exception ex) {
            Log.e("[Alrinex]", ex.getMessage(), ex);
        }
    }

    /**
     * Remote items are mapped to their cache copy through CacheMetaFactory; no download happens
     * here, so a missing cache file only produces the no-file toast. An existing APK is passed to
     * installApk, and any other existing file is sent as ACTION_VIEW through the provider.
     */
    public final void openWithChooser(Metadata meta) {
        Context activity = this.activity;
        if (activity == null) {
            return;
        }
        if (FileUtils.isNullOrEmpty(meta.getPath())) {
            return;
        }
        Fragment fragment = this.fragment;
        Context context = fragment.getContext();

        ServerInfo server = this.serverInfo;
        Metadata resolved = meta;
        boolean isLocal = server.protocolType.equals(ProtocolType.ProtocolTypeLocal) ||
                server.protocolType.equals(ProtocolType.ProtocolTypeMediaStore);
        if (!isLocal) {
            Metadata created = CacheMetaFactory.getCacheMetadata(context, meta, server, false);
            resolved = created;
        }

        try {
            String path = resolved.getPath();

            File file = new File(path);

            if (file.exists()) {
                if (FileUtils.hasExtensionIn(resolved.getName(), new String[]{"apk"})) {
                    installApk(resolved.getPath());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Context act = activity;
                    String mime = FileUtils.getMimeType(resolved.getName());
                    String dot = ".provider";

                    String pkgName = act.getApplicationContext().getPackageName();
                    String authority = pkgName + dot;
                    String scheme = "content";

                    Uri uri = null;
                    // On API 29 and lower the path is used as is. On newer APIs a path containing
                    // "/Android/data" gets "/fake_home" in front, so
                    // "/storage/emulated/0/Android/data/p/f.pdf" becomes
                    // "/fake_home/storage/emulated/0/Android/data/p/f.pdf".
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        uri = new Uri.Builder().scheme(scheme).authority(authority).path(path).build();
                    } else if (path.contains("/Android/data")) {
                        String root = "/fake_home";
                        String fixed = path;
                        fixed = root + fixed;
                        uri = new Uri.Builder().scheme(scheme).authority(authority).path(fixed).build();
                    } else {
                        uri = new Uri.Builder().scheme(scheme).authority(authority).path(path).build();
                    }
                    if (mime == null) {
                        intent.setDataAndType(uri, "*/*");
                    } else {
                        intent.setDataAndType(uri, mime);
                    }
                    // setFlags replaces every flag on the intent, so the URI grant flags have to
                    // be added after it.
                    intent.setFlags(0x40000000);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Uri fileUri = Uri.fromFile(file);
                    String fileUriStr = fileUri.toString();
                    intent.putExtra("EXTRA_PATH", fileUriStr);
                    boolean remember = false;
                    if (context != null) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        remember = prefs.getBoolean("remember_open_with", remember);
                    }

                    // With remember_open_with on, the intent starts directly so the system default
                    // app can take it; otherwise a chooser is shown every time.
                    if (remember) {
                        activity.startActivity(intent);
                    } else {
                        Intent chooser = Intent.createChooser(intent, activity.getString(NPFog.d(2100677547)));
                        activity.startActivity(chooser);
                    }
                }
            } else {
                Toast.makeText(activity, R.string.err_no_file, Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e) {
            // When no app handles the file, files up to 20 MiB (20971520 bytes) get a dialog whose
            // positive button goes to OpenChooserListener. Larger files, such as 25 MB, only get a
            // toast.
            if (resolved.size <= 20971520L) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(R.string.error).setMessage(R.string.open_in_no_app_msg)
                        .setPositiveButton(activity.getResources().getString(NPFog.d(2100678176)), new OpenChooserListener(this, resolved))
                        .setNegativeButton(R.string.no, null)
                        .create().show();
            } else {
                Toast.makeText(activity, R.string.localfolder_no_openin_support, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the in-app text reader as a dialog fragment tagged "TextReaderFragment", with a
     * TextReaderListener bound to this opener.
     */
    public final void openTextReader(Metadata meta) {
        TextReaderFragment frag = new TextReaderFragment();
        frag.serverInfo = this.serverInfo;
        frag.metadata = meta;
        frag.rootMetadata = this.metadata;
        TextReaderListener listener = new TextReaderListener(this);
        frag.listener = listener;

        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = "TextReaderFragment";
        frag.show(fm, tag);
    }

    /**
     * Streams a remote video in an external player. For Samba, ExternalStorage, FTP and SFTP,
     * ServiceManager playback is started first and BackgroundService.playbackActive is set. The
     * link then comes from precomputed when it is given, and otherwise from the provider's
     * getLink.
     */
    public final void playVideoUrl(Context context, Metadata meta, Result precomputed) {
        Uri contentUri;

        ServerInfo server = this.serverInfo;
        FragmentActivity act = this.activity;

        try {
            ProtocolType nprotocol = server.protocolType;
            if (ProtocolType.ProtocolTypeSamba == nprotocol ||
                    ProtocolType.ProtocolTypeExternalStorage == nprotocol ||
                    ProtocolType.ProtocolTypeFTP == nprotocol ||
                    ProtocolType.ProtocolTypeSFTP == nprotocol) {
                BackgroundService.playbackActive = true;
                ServiceManager im = ServiceManager.getInstance();
                im.startPlayback(context, meta, server);
            }

            RemoteFileProvider provider = CacheMetaFactory.getFileProvider(act, server, null);
            Result result2 = precomputed;
            if (result2 == null) {
                result2 = provider.getLink(meta);
            }
            boolean success = result2.success;
            if (success) {
                String link = (String) result2.value;
                contentUri = Uri.parse(link);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                String mime = FileUtils.getMimeType(meta.getName());
                ProtocolType proto = server.protocolType;
                // ProtocolTypePan115 videos are always sent with the HLS type
                // "application/x-mpegURL" instead of the MIME type derived from the file
                // extension.
                if (ProtocolType.ProtocolTypePan115 == proto) {
                    boolean isVideo = FileUtils.isVideo(meta.getName());
                    if (isVideo) {
                        mime = "application/x-mpegURL";
                    }
                }
                intent.setDataAndTypeAndNormalize(contentUri, mime);

                boolean remember = false;
                if (context != null) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    remember = prefs.getBoolean("remember_open_with", remember);
                }
                if (remember) {
                    act.startActivity(intent);
                } else {
                    Intent chooser = Intent.createChooser(intent, act.getString(NPFog.d(2100677547)));
                    act.startActivity(chooser);
                }
            } else {
                // A failed link lookup is reported only for ProtocolTypePan115; other protocols
                // fail silently.
                ProtocolType p2 = server.protocolType;
                if (ProtocolType.ProtocolTypePan115 == p2) {
                    Throwable err = result2.error;
                    String msg;
                    if (err == null) {
                        msg = act.getString(R.string.pan115_no_playback_url);
                    } else {
                        msg = err.getMessage();
                    }
                    if (FileUtils.isNullOrEmpty(msg)) {
                        msg = act.getString(R.string.pan115_no_playback_url);
                    }
                    String safe = msg.replaceAll("(?i)https?://[^\\s\\\"<>]+", "<redacted-url>");
                    Runnable r = new MessageRunnable(2, this, safe);
                    act.runOnUiThread(r);
                }
            }
        } catch (ActivityNotFoundException e) {
            // No app could take the stream, so a dialog suggests installing a video player. Any
            // other exception is only logged.
            new AlertDialog.Builder(act).setTitle(R.string.info)
                    .setMessage(R.string.suggest_video_player)
                    .setPositiveButton(R.string.suggest_vlc, new SuggestVlcListener(this))
                    .setNegativeButton(R.string.suggest_mxplayer, new SuggestMxListener(this))
                    .setNeutralButton(R.string.no, null)
                    .create().show();
        } catch (Exception ex) {
            Log.e("[Alrinex]", ex.getMessage(), ex);
        }
    }

}
