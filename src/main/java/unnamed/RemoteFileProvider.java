/*
 * Gives server back-ends a shared base for listing, transferring and searching remote files, and
 * leaves listing, copying, renaming, moving, deleting and root lookup to subclasses.
 * getFileFromServer streams a remote InputStream into a local file, with cancellation and
 * throttled progress. getThumbnail builds a cached preview through copyFile2, and search walks
 * folders depth-first through getDetails. Downloads and searches share the volatile cancelled
 * flag. Searches also keep visitedPaths and callback as instance state, so overlapping searches on
 * one instance share them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class RemoteFileProvider {
    public Context context = null;
    public ServerInfo serverInfo = null;
    public BitmapDecoder session = null;
    /**
     * Checked between reads of a download and before each folder of a search; a download that sees
     * it set deletes the partial file and clears it again.
     */
    public volatile boolean cancelled = false;
    /**
     * Holds folder paths already listed in the current search; startSearch replaces it with the
     * caller's exclusion set, which then grows directly.
     */
    public Set visitedPaths = new HashSet();
    public SearchCallback callback = null;
    public boolean closed = false;
    /**
     * Progress step for large downloads: 4194304 bytes, that is 4 MiB, between onProgress calls.
     */
    private static final long COPY_THRESHOLD = 4194304;

    public abstract Result getDetails(Metadata folder);

    public abstract Result getLink(Metadata folder);

    public abstract Result copyFile2(Metadata fromMeta, Metadata toMeta, ProgressListener listener);

    public abstract Result createFile(Metadata folder, String fileName);

    public abstract Result createFolder2(Metadata folder, String fileName);

    public abstract Result rename(Metadata oldMeta, String newName);

    /**
     * Callers get an IOException unless a subclass overrides this.
     */
    public InputStream openStream(Metadata fileMeta) throws IOException {
        throw new IOException("Not Implemented");
    }

    /**
     * More than 524288000 bytes (500 MiB) counts as large; such downloads report progress by byte
     * step instead of by percent.
     */
    public static boolean isLargeFile(long fileSize) {
        return fileSize > 524288000L;
    }

    /**
     * Copies stream into the file at fileMeta's path in 60000-byte chunks until read returns zero
     * or less, then closes both streams and stamps the file with lastModified. A cancel returns a
     * plain Result, and a read error returns code 2251 after the same cleanup.
     */
    public final Result getFileFromServer(InputStream stream, long totalSize, long lastModified, Metadata fileMeta, ProgressListener progressListener) {
        // A size of zero or less skips the stream, so an unknown length yields an empty file
        // rather than a download.
        if (totalSize <= 0) {
            // Nothing to copy: only create an empty local file
            try {
                new File(fileMeta.getPath()).createNewFile();
            } catch (Exception e) {
            }
            try {
                stream.close();
            } catch (Exception e) {
            }
            return new Result();
        }
        if (stream == null) {
            return new Result(true);
        }
        File file;
        OutputStream out;
        try {
            boolean isLargeFile = isLargeFile(totalSize);
            file = new File(fileMeta.getPath());
            out = CharClass.openOutputStream(file);
            byte[] buffer = new byte[60000];
            long copied = 0;
            double lastPercent = 0.0d;
            long lastReported = 0;
            int read;
            do {
                // Checked before each read so a cancel takes effect within one chunk; resetting
                // the flag lets the next task start uncancelled.
                if (this.cancelled) {
                    try {
                        out.close();
                        new File(file.getPath()).delete();
                    } catch (Exception e) {
                    }
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                    this.cancelled = false;
                    return new Result();
                }
                try {
                    read = stream.read(buffer);
                } catch (Exception e) {
                    try {
                        out.close();
                        new File(file.getPath()).delete();
                    } catch (Exception e2) {
                    }
                    try {
                        stream.close();
                    } catch (Exception e2) {
                    }
                    this.cancelled = false;
                    return new Result(new CodedException(IconResolver.getString(this.context, R.string.wrapper_failed_download), 2251));
                }
                if (read > 0) {
                    // Rechecked after a blocking read returns, so data arriving after a cancel is
                    // never written.
                    if (this.cancelled) {
                        try {
                            out.close();
                            new File(file.getPath()).delete();
                        } catch (Exception e) {
                        }
                        try {
                            stream.close();
                        } catch (Exception e) {
                        }
                        this.cancelled = false;
                        return new Result();
                    }
                    out.write(buffer, 0, read);
                    copied += read;
                    if (progressListener != null && totalSize > 0) {
                        if (isLargeFile) {
                            // Reports every 4 MiB and once more when copied reaches totalSize; a
                            // 600 MiB file gives about 150 calls.
                            if (copied - lastReported >= COPY_THRESHOLD || copied == totalSize) {
                                progressListener.onProgress(copied, totalSize);
                                lastReported = copied;
                            }
                        } else {
                            // The division is done in integers before the double conversion, so
                            // percent moves in whole steps: with totalSize 1000, copied 15 gives 1
                            // and reports, while 9 gives 0 and waits.
                            double percent = (copied * 100) / totalSize;
                            if (percent - lastPercent >= 1.0d) {
                                progressListener.onProgress(copied, totalSize);
                                lastPercent = percent;
                            }
                        }
                    }
                }
            } while (read > 0);
        } catch (Exception e) {
            return new Result(e);
        }
        try {
            out.close();
        } catch (Exception e) {
        }
        try {
            stream.close();
        } catch (Exception e) {
        }
        try {
            // A cancel that lands after the last read still removes the finished file here.
            if (this.cancelled) {
                FileUtils2.delete(file);
            }
            // Stamping the server's time lets isDownloadNeeded recognize this copy later.
            if (file.exists()) {
                file.setLastModified(lastModified);
            }
        } catch (Exception e) {
            try {
                Log.d("", e.toString(), e);
            } catch (Exception e2) {
                return new Result(e2);
            }
        }
        return new Result(true);
    }

    /**
     * Copies the whole file to its cache location through copyFile2 without progress, decodes it,
     * and saves the bitmap to the thumbnail path. Succeeds only if decoding returned a bitmap;
     * exceptions are logged and give a plain failure.
     */
    public Result getThumbnail(Metadata file) {
        try {
            Metadata thumbnailMeta = CacheMetaFactory.getThumbnailMetadata(this.context, file, this.serverInfo);
            Metadata cacheMeta = CacheMetaFactory.getCacheMetadata(this.context, file, this.serverInfo, true);
            copyFile2(file, cacheMeta, null);
            if (new File(cacheMeta.getPath()).exists()) {
                Bitmap bitmap = new BitmapWriter(cacheMeta.getPath(), 0).decode();
                if (bitmap != null) {
                    BitmapWriter.save(bitmap, thumbnailMeta.getPath());
                }
                return new Result(bitmap != null, bitmap);
            }
        } catch (Exception e2) {
            Log.e("[Alrinex]", e2.getMessage(), e2);
        }
        return new Result(false);
    }

    public final Result getStreamUrl(Metadata mediaFile) {
        try {
            StringBuffer stringBuffer = new StringBuffer("http://127.0.0.1:");
            stringBuffer.append(DeviceUtils.useDefaultPort(this.context) ? 21802 : 21902);
            stringBuffer.append("/");
            stringBuffer.append(Uri.encode(mediaFile.getName()));
            return new Result(true, stringBuffer.toString());
        } catch (Exception e) {
            return LogUtils.logAndWrap(e, "[Alrinex]", e, e);
        }
    }

    public abstract Result moveFiles(ArrayList<Metadata> files, Metadata toMeta);

    public abstract Result moveFile(Metadata fileMeta, Metadata toMeta, ProgressListener listener);

    public abstract Result deleteFiles(List<Metadata> files);

    /**
     * search must only run after this has set callback, because it calls callback.isCancelled
     * without a null check.
     */
    public void startSearch(Metadata folder, String query, HashSet<String> excludedPaths, SearchCallback callback) {
        this.callback = callback;
        this.visitedPaths = excludedPaths;
        search(folder);
    }

    /**
     * Lists folder through getDetails and passes each entry through callback.match. It sends this
     * folder's non-null matches in one onResults call and only then descends into the qualifying
     * subfolders. Null or non-directory input and empty listings do nothing.
     */
    public final void search(Metadata folder) {
        Metadata match;
        if (this.cancelled || this.callback.isCancelled()) {
            Log.d("FolderListFragment", "Search Cancelled");
            return;
        }
        if (folder != null && folder.isDirectory) {
            // Marked before listing, so a link back to this folder is not walked again.
            this.visitedPaths.add(folder.getPath());
            ArrayList arrayList = new ArrayList();
            List list = (List) getDetails(folder).value;
            if (list != null && list.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                nextEntry:
                for (Metadata fileMeta : (List<Metadata>) list) {
                    SearchCallback searchCallback = this.callback;
                    if (searchCallback != null) {
                        match = searchCallback.match(fileMeta);
                    } else {
                        match = fileMeta;
                    }
                    if (match != null) {
                        arrayList.add(match);
                    }
                    if (fileMeta.isDirectory) {
                        // Subfolders with these exact, case-sensitive names still go through match
                        // but are never descended into.
                        String[] filedsToExclude = {"Applications", "dev", "proc", "etc", "system", "cache", "mnt", "sys", "devices", "System", "private", "Volumes", "var", "Library", "usr", "Macintosh HD"};
                        String str = fileMeta.getName();
                        for (int i = 0; i < 16; i++) {
                            if (filedsToExclude[i].equals(str)) {
                                continue nextEntry;
                            }
                        }
                        // Skips paths already visited or excluded by the caller, which guards
                        // against cycles.
                        if (this.visitedPaths.contains(fileMeta.getPath())) {
                            continue;
                        }
                        // The bundle rule below applies only when the SMB_SERVER_OS_TYPE property
                        // contains "darwin" in any case.
                        String str2 = (String) this.serverInfo.getProperties().get("SMB_SERVER_OS_TYPE");
                        if (str2 != null && str2.toLowerCase().contains("darwin")) {
                            // On macOS servers, folders with an extension are bundles and are not descended into
                            String extension = PathUtils.getExtension(fileMeta.getPath());
                            if (extension != null && !extension.equals("")) {
                                continue;
                            }
                        }
                        arrayList2.add(fileMeta);
                    }
                }
                if (arrayList.size() > 0) {
                    this.callback.onResults(arrayList);
                }
                // Rechecked after reporting, since onResults may cancel the search.
                if (!this.cancelled && !this.callback.isCancelled()) {
                    for (Metadata subFolder : (ArrayList<Metadata>) arrayList2) {
                        // A failure in one subfolder is swallowed so its siblings are still
                        // searched.
                        try {
                            search(subFolder);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Log.d("FolderListFragment", "Search Cancelled");
                }
            }
        }
    }

    public abstract Result getRoot();

    public void setSize(Metadata file, long downloadedBytes, TransferTarget target) {
    }

    /**
     * Returns false only when the local copy exists, its size equals dir.size and its modification
     * time is within 10000 ms of dir.lastModified; times 1000000 and 1008000 with equal sizes skip
     * the download. Otherwise it deletes any stale copy and returns true.
     */
    public static boolean isDownloadNeeded(Metadata dir, Metadata downloadedFile) {
        File file = new File(downloadedFile.getPath());
        if (file.exists()) {
            if (Math.abs(file.lastModified() - dir.lastModified) <= 10000L && file.length() == dir.size) {
                return false;
            }
            file.delete();
        }
        return true;
    }

    /**
     * Without an override this always fails with code 10016.
     */
    public Result serverSideCopy(Metadata source, Metadata target, boolean overwrite, TaskCallback callback) {
        return new Result(new CodedException("Server-side copy is not supported for this operation.", 10016));
    }
}
