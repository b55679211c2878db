/*
 * Writes edited text back to its file off the main thread. Local and media-store files are written
 * in place with the chosen encoding. For other server types, the text goes to a backup copy in the
 * app data directory, and a remote file provider then moves that copy to the target folder. In
 * both cases the outcome goes to SaveResultRunnable on the main looper, and IO failures are logged
 * and reported with an alert.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public final class SaveFileTask implements Runnable {
    public final String text;
    public final ProgressBar progressBar;
    public final TextEditFragment owner;

    public SaveFileTask(TextEditFragment owner, String text, ProgressBar progressBar) {
        this.text = text;
        this.progressBar = progressBar;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.progressBar;
        String str = this.text;
        TextEditFragment owner = this.owner;
        try {
            boolean equals = ProtocolType.ProtocolTypeLocal.equals(owner.serverInfo.protocolType);
            ProtocolType protocolType = ProtocolType.ProtocolTypeMediaStore;
            ProtocolType currentType = owner.serverInfo.protocolType;
            Result result = null;
            if (equals || protocolType.equals(currentType)) {
                OutputStream stream = CharClass.openOutputStream(new File(owner.fileMetadata.getPath()));
                EncodedWriter.write(str, stream, owner.encoding);
                stream.close();
                // The direct-write path always reports a null result, because no provider call is
                // made.
                new Handler(Looper.getMainLooper()).post(new SaveResultRunnable(this, progressBar, result));
                return;
            }
            File backupDir = new File(AppPaths.getDataDirectory(owner.requireContext()) + File.separator + "~Backup");
            // The ~Backup folder is created on demand. The result of mkdirs is not checked, so a
            // failure appears later as an IOException when the stream is opened.
            if (!backupDir.exists()) {
                backupDir.mkdirs();
            }
            String backupPath = FileUtils.joinPath(backupDir.getPath(), owner.fileMetadata.getName());
            File backupFile = new File(backupPath);
            // Any earlier backup with the same name is removed first, so the new write starts from
            // an empty file.
            if (backupFile.exists()) {
                FileUtils2.deleteFile(backupFile);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(backupPath);
            EncodedWriter.write(str, fileOutputStream, owner.encoding);
            fileOutputStream.close();
            long length = backupFile.length();
            // A zero-length backup of non-empty text is treated as an encoding failure. Empty text
            // can legitimately produce zero bytes.
            if (FileUtils.isNullOrEmpty(str) || length > 0) {
                Metadata metadata = Metadata.fromPath(backupPath, false);
                metadata.lastModified = new Date().getTime();
                metadata.size = backupFile.length();
                RemoteFileProvider provider = CacheMetaFactory.getFileProvider(owner.getActivity(), owner.serverInfo, null);
                metadata.destinationPath = owner.fileMetadata.getPath();
                Result moveFile = provider.moveFile(metadata, owner.targetFolder, null);
                // The local backup is deleted only after a successful move, so a failed upload
                // leaves the copy in ~Backup.
                if (moveFile != null && moveFile.success && backupFile.exists()) {
                    FileUtils2.deleteFile(backupFile);
                }
                Result movedResult = moveFile;
                new Handler(Looper.getMainLooper()).post(new SaveResultRunnable(this, progressBar, movedResult));
                return;
            }
            FileUtils.showAlert(owner.requireContext(), owner.getString(R.string.trans_state_failure), "Failed to save file with encoding: " + owner.encoding.toString());
            return;
        } catch (IOException e) {
            Log.e("[AppLog]", e.getMessage(), e);
            FileUtils.showAlert(owner.requireContext(), owner.getString(R.string.trans_state_failure), "Failed to save file with error: " + e.getMessage());
            return;
        }
    }
}
