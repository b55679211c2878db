/*
 * Extracts an archive into a destination folder, choosing the extractor by file extension, then
 * drives what follows on screen. execute (the extraction) must run first, because it alone sets
 * needsPassword. onComplete (the password prompt) reads that flag to decide between reloading the file list and
 * asking for a password. When the user confirms, the entered password goes to
 * RenameDialogClickListener2 together with host, metadata and fileName (the names' encoding).
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import np.NPFog;

public final class ArchiveExtractionTask implements ActionTask {

    public final String archivePath, destinationPath;
    public final Metadata metadata;
    public final String fileName;
    public final FileOpener host;
    /**
     * Starts false and is set only by execute, and only when extraction failed with status
     * NeedPassword.
     */
    public boolean needsPassword;
    public final String password;

    public ArchiveExtractionTask(FileOpener fileOpener, String password, String archivePath, String destinationPath, Metadata metadata, String fileName) {
        super();
        this.password = password;
        this.archivePath = archivePath;
        this.destinationPath = destinationPath;
        this.metadata = metadata;
        this.fileName = fileName;
        this.host = fileOpener;
        this.needsPassword = false;
    }

    @Override
    public final void execute() {
        ArchiveExtractor archive = new ArchiveExtractor();

        // A null password leaves the extractor's password unset.
        if (password != null) {
            archive.password = password;
        }
        // fileName carries the encoding chosen for the entry names, kept across a password retry.
        archive.encoding = fileName;

        String archivePath = this.archivePath;
        boolean opened = false;

        try {
            String ext = PathUtils.getExtension(archivePath);
            boolean isZip = ext.equalsIgnoreCase("zip");

            String dest = destinationPath;

            // Extensions map as follows: zip to extractZip; jar, tar and arj to extractTar; 7z to
            // extract7z; gz, tbz2 and bz2 to extractCompressed; rar to extractRar. Case is
            // ignored, so "ZIP" also matches, and any other extension calls no extractor and
            // leaves opened false.
            if (isZip) {
                opened = archive.extractZip(archivePath, dest);
            } else {
                if (ext.equalsIgnoreCase("jar") || ext.equalsIgnoreCase("tar") || ext.equalsIgnoreCase("arj")) {
                    opened = archive.extractTar(archivePath, dest);
                } else if (ext.equalsIgnoreCase("7z")) {
                    opened = archive.extract7z(archivePath, dest);
                } else if (ext.equalsIgnoreCase("gz") || ext.equalsIgnoreCase("tbz2") || ext.equalsIgnoreCase("bz2")) {
                    opened = archive.extractCompressed(archivePath, dest);
                } else if (ext.equalsIgnoreCase("rar")) {
                    opened = archive.extractRar(archivePath, dest);
                }
            }
        } catch (Exception e) {
            // An exception leaves opened false, so the status check below still runs; a failure
            // with any status other than NeedPassword ends with needsPassword still false.
            Log.e("[Larkspur]", e.getMessage(), e);
        }

        // A failed extraction of an encrypted archive asks the user for a password afterwards
        if (!opened) {
            if ((ArchiveStatus) archive.status == ArchiveStatus.NeedPassword) {
                this.needsPassword = true;
            }
        }
    }

    @Override
    public final void onComplete() {
        FileOpener host = this.host;
        androidx.fragment.app.Fragment fragment = host.fragment;

        // Progress is hidden on both paths, before deciding what comes next.
        if (fragment instanceof FileListFragment) {
            ((FileListFragment) fragment).hideLoading();
        }

        // When no password is needed, whether extraction worked or failed for another reason, the
        // list is refreshed and nothing else happens.
        if (!this.needsPassword) {
            if (fragment instanceof FileListFragment) {
                ((FileListFragment) fragment).refreshContent();
            }
            return;
        }

        androidx.fragment.app.FragmentActivity activity = host.activity;
        // Three of the inflated views are hidden below, leaving the password field as the only
        // input.
        View dialogView = LayoutInflater.from(activity).inflate(NPFog.d(2100283620), null);

        ((TextView) dialogView.findViewById(NPFog.d(2099955910))).setVisibility(8);
        ((CheckBox) dialogView.findViewById(NPFog.d(2099956291))).setVisibility(8);
        ((EditText) dialogView.findViewById(NPFog.d(2099956015))).setVisibility(8);

        EditText passwordInput = (EditText) dialogView.findViewById(NPFog.d(2099956000));
        passwordInput.setHint(R.string.settings_cell_title_password);
        passwordInput.setInputType(524417);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.localfolder_unarchive)
                .setView(dialogView)
                .setPositiveButton(R.string.ok, new RenameDialogClickListener2(
                        host, passwordInput, metadata, fileName))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener())
                .create();

        // The focus listener is given the built dialog, so the dialog has to be created before the
        // listener is attached and the dialog shown.
        passwordInput.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
    }
}
