/*
 * Fills a file list's footer from its adapter's item list: execute (run when posted) counts
 * directories and other items, then either shows the empty-state image with an empty-trash or
 * empty-folder message, or hides the image and writes a line of the form "count word, count word".
 * holder is the footer's FileViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

import np.NPFog;

public final class FolderSummaryBinder implements WaitableTask, Runnable {
    public Object holder;

    public FolderSummaryBinder(Object holder) {
        this.holder = holder;
    }

    @Override
    public void execute() {
        FileViewHolder footer = (FileViewHolder) this.holder;
        int folders = 0;
        int files = 0;

        View view = footer.itemView;
        ImageView emptyImage = (ImageView) view.findViewById(NPFog.d(2099956268));
        TextView summary = (TextView) view.findViewById(NPFog.d(2099956267));

        FolderAdapter loader = footer.adapter;
        ArrayList list = loader.items;
        Context context = loader.activity;

        for (Metadata item : (ArrayList<Metadata>)list) {
            if (item.isDirectory) {
                folders++;
            } else {
                files++;
            }

        }

        if (folders == 0 && files == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            if (loader.trashMode) {
                summary.setText(R.string.trash_is_empty);
            } else {
                summary.setText(R.string.folder_summary_empty_folder);
            }
        } else {
            emptyImage.setVisibility(View.GONE);

            StringBuilder display = new StringBuilder();

            // Counts above one take the first resource in each pair and 0 or 1 takes the second,
            // so 0 folders with 4 files picks the second folder string and the first file string.
            if (folders > 1) {
                display.append(folders).append(" ").append(context.getResources().getString(NPFog.d(2100677256))).append(", ");
            } else {
                display.append(folders).append(" ").append(context.getResources().getString(NPFog.d(2100676983))).append(", ");
            }

            if (files > 1) {
                display.append(files).append(" ").append(context.getResources().getString(NPFog.d(2100676982)));
            } else {
                display.append(files).append(" ").append(context.getResources().getString(NPFog.d(2100676981)));
            }

            summary.setText(display);
        }

    }

    @Override
    public void run() {
        execute();
    }

    /**
     * Leaves holder null, so it must be assigned before either callback runs.
     */
    public FolderSummaryBinder() {
    }
}
