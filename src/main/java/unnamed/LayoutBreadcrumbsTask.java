/*
 * Rebuilds a file-list fragment's breadcrumb row on each run. It empties the row inside the scroll
 * view, adds an optional root crumb from the activity, then adds one crumb per folder level. For
 * the listed protocol types, those levels come from the current folder's parent links. For the
 * other types, local storage and trash paths are first cut at a fixed prefix, and addPathItems
 * then splits the path into a linked chain of folder Metadata.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import np.NPFog;

public final class LayoutBreadcrumbsTask implements Runnable {
    public final FileListFragment fragment;

    public LayoutBreadcrumbsTask(FileListFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        // Stops when the fragment has no activity or the scroll view is missing.
        FileListFragment f = fragment;
        FragmentActivity activity = f.getActivity();
        if (activity == null) {
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) f.rootView.findViewById(NPFog.d(2099956232));
        if (scrollView == null) {
            return;
        }
        scrollView.setSmoothScrollingEnabled(true);
        ViewGroup container = (ViewGroup) scrollView.findViewById(NPFog.d(2099956471));
        // Emptied first so that repeated runs replace the crumbs instead of adding a second row.
        container.removeAllViews();
        LayoutInflater li = LayoutInflater.from(activity);
        // The activity must implement ActivityPathProvider or this cast fails; an empty root
        // string adds no crumb.
        String currentDir = ((ActivityPathProvider) activity).getBreadcrumbRoot();
        if (FileUtils.isNotEmpty(currentDir)) {
            View rootView = li.inflate(R.layout.folderlist_breadcrumbs_item, null);
            TextView textView = (TextView) rootView.findViewById(R.id.folderlist_beard_item_textview);
            textView.setText(currentDir);
            textView.setOnClickListener(new BreadcrumbClickListener(0, this, currentDir));
            container.addView(rootView);
        }
        ProtocolType type = fragment.serverInfo.protocolType;
        if (type.equals(ProtocolType.ProtocolTypeDropbox) || type.equals(ProtocolType.ProtocolTypeGoogleDrive) || type.equals(ProtocolType.ProtocolTypeBox) || type.equals(ProtocolType.ProtocolTypeOneDrive) || type.equals(ProtocolType.ProtocolTypeBaidu) || type.equals(ProtocolType.ProtocolTypeAliyun) || type.equals(ProtocolType.ProtocolTypeMega) || type.equals(ProtocolType.ProtocolTypePan115) || type.equals(ProtocolType.ProtocolTypeMediaStore)) {
            // Prepending each parent puts the root first: C under B under A gives A, B, C. A null
            // current folder gives no crumbs.
            LinkedList<Metadata> trail = new LinkedList<>();
            Metadata item = this.fragment.currentFolder;
            while (item != null) {
                trail.add(0, item);
                item = item.parent;
            }
            for (Metadata m : trail) {
                View itemView = li.inflate(NPFog.d(2100283621), null);
                TextView textView2 = (TextView) itemView.findViewById(NPFog.d(2099956470));
                textView2.setText(m.getName());
                textView2.setOnClickListener(new RootClickListener(this, m));
                container.addView(itemView);
            }
        } else {
            String path = this.fragment.currentFolder.getPath();
            String rootTitle = fragment.serverInfo.displayName;
            // Mapping "/" to "" keeps one segment: "".split("/") gives [""] and so a root crumb,
            // while "/".split("/") gives an empty array and no crumb. A path such as "/a/b" splits
            // to ["", "a", "b"], and the empty first segment becomes the root crumb.
            if (path.equals("/")) {
                path = "";
            }
            String virtualPrefix = "/";
            if (fragment.serverInfo.protocolType.equals(ProtocolType.ProtocolTypeLocal)) {
                String trashPrefix = ".$OwlTrash$";
                // In trash, the path up to and including "Contents" becomes the fixed prefix and
                // the rest is split: "/x/Contents/y" gives prefix "/x/Contents" and segments ["",
                // "y"]. If "Contents" is not found past index 0, only one crumb appears, titled by
                // the string resource.
                if (fragment.isTrashView || path.contains(trashPrefix)) {
                    // Split right after the "Contents" segment (8 characters long).
                    int idx = path.indexOf("Contents");
                    if (idx > 0) {
                        String prefix = path.substring(0, idx + 8);
                        String suffix = path.substring(idx + 8);
                        path = prefix;
                        trashPrefix = suffix;
                    } else {
                        trashPrefix = "";
                    }
                    rootTitle = this.fragment.getString(NPFog.d(2100678384));
                } else {
                    // The first storage root the iteration yields that prefixes the path becomes
                    // the crumb root, and trashPrefix holds the remainder. Root
                    // "/storage/emulated/0" with path "/storage/emulated/0/Download" gives ["",
                    // "Download"]. With no match, the whole path is split under "/".
                    Map<?, File> dirs = PreferenceStore.getStorageRoots(fragment.requireContext());
                    Iterator<File> it = dirs.values().iterator();
                    while (true) {
                        if (it.hasNext()) {
                            File dir = it.next();
                            if (path.startsWith(dir.getPath())) {
                                virtualPrefix = dir.getPath();
                                trashPrefix = path.substring(virtualPrefix.length());
                                path = virtualPrefix;
                                break;
                            }
                        } else {
                            trashPrefix = path;
                            path = virtualPrefix;
                            break;
                        }
                    }
                }
                String[] segments = trashPrefix.split("/");
                addPathItems(li, container, segments, path, rootTitle);
            } else {
                String trashPrefix = path;
                path = virtualPrefix;
                String[] segments = trashPrefix.split("/");
                addPathItems(li, container, segments, path, rootTitle);
            }
        }
        // Posted so that ScrollRunnable runs from the UI queue after this run has added every
        // crumb.
        container.post(new ScrollRunnable(scrollView));
    }

    /**
     * Each crumb is a folder Metadata whose path joins its parent crumb's path with its own
     * segment, and it serves as both click and drop target for that level. The first crumb is
     * always named rootTitle. When the fixed path holds either trash marker, that crumb gets only
     * the trash virtualId and no path, and the loop stops after it.
     */
    private void addPathItems(LayoutInflater li, ViewGroup container, String[] segments, String path, String rootTitle) {
        Metadata parent = null;
        for (String element : segments) {
            Metadata child = new Metadata();
            child.isFolder = true;
            child.protocolType = fragment.serverInfo.protocolType;
            child.serverId = fragment.serverInfo.serverId;
            if (parent == null) {
                child.setName(rootTitle);
                if (!path.contains("$Owlfiles Trash ID$") && !path.contains(".$OwlTrash$")) {
                    child.setPath(PathUtils.join(path, element));
                } else {
                    child.virtualId = "$Owlfiles Trash ID$";
                }
            } else if (path.contains("$Owlfiles Trash ID$") || path.contains(".$OwlTrash$")) {
                break;
            } else {
                child.setName(element);
                child.setPath(PathUtils.join(parent.getPath(), element));
                child.parent = parent;
            }
            View itemView2 = li.inflate(R.layout.folderlist_breadcrumbs_item, null);
            itemView2.setOnDragListener(new FileDragListener(fragment.getContext(), itemView2, child, new DropCallback(this, child)));
            TextView textView3 = (TextView) itemView2.findViewById(NPFog.d(2099956470));
            textView3.setText(child.getName());
            textView3.setOnClickListener(new PathClickListener(this, child));
            container.addView(itemView2);
            parent = child;
        }
    }
}
