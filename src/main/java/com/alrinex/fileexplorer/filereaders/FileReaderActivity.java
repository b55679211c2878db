package com.alrinex.fileexplorer.filereaders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The older viewers' base: sends the file that they show to another app, or opens it in one; its
 * action bar goes back up and is shown or hidden with a tap.
 */
public class FileReaderActivity extends Activity {

    /** Set while the actions submenu is open. */
    protected boolean actionsMenuOpened;

    protected void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void toggleActionBar() {
        if (getActionBar() == null) {
            return;
        }
        if (getActionBar().isShowing()) {
            getActionBar().hide();
        } else {
            getActionBar().show();
        }
    }

    private Uri uri(String path) {
        return FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
    }

    public void shareFile(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    public void openIn(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri(path), mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }
}
