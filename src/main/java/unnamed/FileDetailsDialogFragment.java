/*
 * Bottom sheet that shows details of one file or folder and, optionally, of a transfer task. The
 * caller must set serverInfo, metadata and optionally transferTask before the view is created;
 * onViewCreated reads them to fill name, type, server, location, modification time and size,
 * starts a size count for folders, and fills or hides the transfer section. onResume expands the
 * sheet fully on large screens.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.text.DateFormat;
import java.util.Date;

import np.NPFog;

public class FileDetailsDialogFragment extends BottomSheetDialogFragment {
    /**
     * Must be non-null whenever metadata is valid, because its icon and displayName are read
     * without a check.
     */
    public ServerInfo serverInfo;
    /**
     * Item being described; null, or a null name or path, makes onViewCreated dismiss the sheet.
     */
    public Metadata metadata;
    /**
     * Optional transfer record; when null the transfer views are hidden.
     */
    public PreviewInfo transferTask;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(NPFog.d(2100283627), viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Only large screens force the expanded state; otherwise the sheet keeps its default
        // behaviour.
        if (DeviceUtils.isLargeScreen(requireContext())) {
            Dialog dialog = getDialog();
            // getDialog returns null when the fragment is not shown as a dialog, so the lookup is
            // skipped then.
            if (dialog != null) {
                // 3 = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.from(dialog.findViewById(NPFog.d(2099955995))).setState(3);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Metadata metadata = this.metadata;
        // Checked before any view is touched, since every later step calls getName and getPath
        // without further checks.
        if (metadata == null || metadata.getName() == null || this.metadata.getPath() == null) {
            dismiss();
            return;
        }
        TextView textView = (TextView) view.findViewById(NPFog.d(2099956407));
        textView.setText(this.metadata.getName());
        TextView textView2 = (TextView) view.findViewById(NPFog.d(2099956418));
        Metadata metadata2 = this.metadata;
        // Folders get a fixed label; files get a type from PathUtils.getFileType applied to the
        // name.
        if (metadata2.isDirectory) {
            textView2.setText(R.string.folder);
        } else {
            textView2.setText(PathUtils.getFileType(metadata2.getName()));
        }
        ((ImageView) view.findViewById(NPFog.d(2099956404))).setImageResource(IconResolver.getServerIcon(requireContext(), this.serverInfo));
        ((TextView) view.findViewById(NPFog.d(2099956405))).setText(this.serverInfo.displayName);
        TextView textView3 = (TextView) view.findViewById(NPFog.d(2099956424));
        String path = this.metadata.getPath();
        // Items in the trash show the part of their path after "Contents"
        if (path.contains(".$OwlTrash$")) {
            // Splitting on "Contents" keeps only parts[1]; e.g.
            // "/t/.$OwlTrash$/Contents/a/Contents/b" gives "/a/", dropping the rest, and the text
            // is shown after a resource prefix.
            String[] parts = path.split("Contents");
            if (parts.length > 1) {
                textView3.setText(getString(NPFog.d(2100678384)) + parts[1]);
            } else {
                // A path ending in "Contents" splits to one part because trailing empty strings
                // are dropped, so the raw path is shown.
                textView3.setText(path);
            }
        } else {
            // Paths outside the trash are shown after FileUtils.normalizePath.
            textView3.setText(FileUtils.normalizePath(path));
        }
        TextView textView4 = (TextView) view.findViewById(NPFog.d(2099956406));
        // lastModified is used as epoch milliseconds; zero or negative leaves the label blank.
        if (this.metadata.lastModified > 0) {
            textView4.setText(DateFormat.getDateTimeInstance().format(new Date(this.metadata.lastModified)));
        } else {
            textView4.setText("");
        }
        // Files show the formatted size plus the exact byte count, e.g. size 1536 gives
        // "<formatted> (1536 B)"; 8 is View.GONE, removing the view from layout for folders.
        if (this.metadata.isDirectory) {
            view.findViewById(NPFog.d(2099956425)).setVisibility(8);
        } else {
            ((TextView) view.findViewById(NPFog.d(2099956426))).setText(String.format("%s (%d B)", FileUtils.formatFileSize(this.metadata.size), Long.valueOf(this.metadata.size)));
        }
        if (this.metadata.isDirectory) {
            String string = getResources().getString(NPFog.d(2100677256));
            String infoString = getResources().getString(NPFog.d(2100676982));
            // Folders get their size through FileSizeLoader run by TaskDispatcher; both resource
            // strings are looked up now, while the fragment is attached, and passed in with the
            // root view.
            TaskDispatcher.execute(new FileSizeLoader(this, string, infoString, view));
        } else {
            // Files hide this view instead of starting a size count.
            view.findViewById(NPFog.d(2099956401)).setVisibility(8);
        }
        ((Button) view.findViewById(NPFog.d(2099956403))).setOnClickListener(new FileActionListener(this, 0));
        if (this.transferTask != null) {
            ((TextView) view.findViewById(NPFog.d(2099956430))).setText(this.transferTask.metadata.getName());
            // The failure text doubles as the fallback for any status without a case, so
            // statusText always ends up set.
            int failureRes = NPFog.d(2100678382);
            String statusText = getString(failureRes);
            switch (this.transferTask.status) {
                case Initialized:
                    statusText = getString(NPFog.d(2100678315));
                    break;
                case Waiting:
                    statusText = getString(NPFog.d(2100678317));
                    break;
                case Running:
                    statusText = getString(NPFog.d(2100678397));
                    break;
                case Success:
                    statusText = getString(NPFog.d(2100678398));
                    break;
                case Failure:
                    statusText = getString(failureRes);
                    break;
                case Cancelled:
                    statusText = getString(NPFog.d(2100678380));
                    break;
                default:
                    break;
            }
            ((TextView) view.findViewById(NPFog.d(2099956431))).setText(statusText);
            TextView textView5 = (TextView) view.findViewById(NPFog.d(2099956416));
            textView5.setText(DateFormat.getDateTimeInstance().format(this.transferTask.createdAt));
            int iD = IconResolver.getServerIcon(requireContext(), this.transferTask.remoteServer);
            ImageView imageView = (ImageView) view.findViewById(NPFog.d(2099956428));
            imageView.setImageResource(iD);
            ((TextView) view.findViewById(NPFog.d(2099956427))).setText(this.transferTask.remoteServer.displayName);
            TextView textView6 = (TextView) view.findViewById(NPFog.d(2099956417));
            // Only these nine protocol types show the remote name; every other type shows the full
            // remote path.
            ProtocolType type = this.transferTask.remoteServer.protocolType;
            // Cloud services show the remote item's name instead of its path
            if (type.equals(ProtocolType.ProtocolTypeGoogleDrive) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeDropbox) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeOneDrive) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeBaidu) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeAliyun) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeMega) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypePan115) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypePcloud) || this.transferTask.remoteServer.protocolType.equals(ProtocolType.ProtocolTypeBox)) {
                textView6.setText(this.transferTask.remoteFolder.getName());
            } else {
                textView6.setText(this.transferTask.remoteFolder.getPath());
            }
        } else {
            // Without a transfer task this view is removed from layout with View.GONE.
            view.findViewById(NPFog.d(2099956429)).setVisibility(8);
        }
    }
}
