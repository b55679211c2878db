/*
 * Handles toolbar menu clicks for a file list by sending each menu id to one branch that acts on
 * the FileListFragment given to the constructor. Selection commands change the adapter's
 * selectedItems list in place and then call invalidateSelection and adapter.refresh. Most commands
 * that act on items first check that the selection is non-null and non-empty, and show a snackbar
 * asking for a selection when it is not. The other branches build dialogs, dialog fragments,
 * background tasks or launcher requests and hand them the fragment. Every branch returns true, and
 * so does any id that no branch matches.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import java.util.ArrayList;

import np.NPFog;

public final class FolderListMenuListener implements Toolbar.OnMenuItemClickListener {
    /**
     * The single screen that every command reads from and acts on. Its adapter owns both the full
     * item list and the selection list changed below.
     */
    public final FileListFragment fragment;

    public FolderListMenuListener(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Range selection needs at least two selected items. With one or none, the selection is
        // left alone and a notice is posted instead.
        if (item.getItemId() == R.id.folderlist_menu_select_range) {
            Context context = fragment.requireContext();
            if (fragment.adapter.selected.size() > 1) {
                ArrayList<Metadata> allItems = fragment.adapter.items;
                ArrayList<Metadata> selectedItems = fragment.adapter.selected;
                if (selectedItems.size() >= 2) {
                    // Select every item between the first and the last selected one.
                    int first = -1;
                    int last = -1;
                    // Finds the lowest and highest positions of the selected items in allItems.
                    // Example: selections at positions 7, 2 and 5 give first 2 and last 7, so
                    // positions 3 to 6 are visited and all except 5, which is already selected,
                    // are appended.
                    for (Metadata selectedMetadata : selectedItems) {
                        int index = allItems.indexOf(selectedMetadata);
                        if (first == -1 || index < first) {
                            first = index;
                        }
                        if (last == -1 || index > last) {
                            last = index;
                        }
                    }
                    // The bounds leave out first and last because both ends are already selected.
                    // The contains check stops an item from being added twice.
                    for (int i = first + 1; i < last; i++) {
                        Metadata metadata = allItems.get(i);
                        if (!selectedItems.contains(metadata)) {
                            selectedItems.add(metadata);
                        }
                    }
                }
                // Both calls run only after the selection list has been fully changed, so the
                // fragment and the adapter see the final selection.
                fragment.updateSelectionTitle();
                fragment.adapter.notifyDataSetChanged();
                return true;
            }
            else {
                // The select-range title and message resources are passed to
                // FileUtils.postToMainWithInts as the notice.
                FileUtils.postToMainWithInts(context, R.string.select_range, R.string.select_range_msg);
                return true;
            }
        }
        else if (item.getItemId() == R.id.folderlist_menu_select_all) {
            // Appends every item that is not yet selected, keeps the existing selection order and
            // never adds an item twice.
            ArrayList<Metadata> allItems = fragment.adapter.items;
            ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            for (Metadata metadata : allItems) {
                if (!selectedItems.contains(metadata)) {
                    selectedItems.add(metadata);
                }
            }
            fragment.updateSelectionTitle();
            fragment.adapter.notifyDataSetChanged();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_select) {
            fragment.enterSelectionMode();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_new_folder) {
            Context context = fragment.requireContext();
            LayoutInflater inflater = fragment.getLayoutInflater();
            // Inflated with a null parent because the view is handed to the dialog builder rather
            // than attached here.
            final View dialogView = inflater.inflate(R.layout.dialog_with_one_textinput, null);
            final EditText nameEditText = (EditText) dialogView.findViewById(NPFog.d(2099956014));
            nameEditText.setHint(R.string.serverfolder_folder_name);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.localfolder_new_folder);
            // The OK listener receives the EditText itself rather than text captured now, so it
            // sees whatever the field holds when OK is pressed.
            builder.setView(dialogView)
                    .setPositiveButton(R.string.ok, new CreateFolderClickListener(fragment, nameEditText, context))
                    .setNegativeButton(R.string.cancel, new DialogButtonListener(1));
            // The dialog is created before the focus and show listeners are attached because both
            // need the dialog instance or its field before the first show.
            AlertDialog dialog = builder.create();

            nameEditText.setOnFocusChangeListener(new DialogFocusListener(dialog));
            ShowKeyboardListener l = new ShowKeyboardListener(nameEditText);
            dialog.setOnShowListener(l);

            dialog.show();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_new_file) {
            Context context = fragment.requireContext();
            LayoutInflater inflater = fragment.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.dialog_with_two_textinput, null);
            final EditText nameEditText = (EditText) dialogView.findViewById(NPFog.d(2099956012));
            nameEditText.setHint(R.string.localfolder_file_name);

            final EditText extEditText = (EditText) dialogView.findViewById(NPFog.d(2099956013));
            extEditText.setHint(R.string.folderlist_input_extension_name);
            // The extension field starts out holding txt, and the user can change it before
            // pressing OK.
            extEditText.setText("txt");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.folderlist_new_file_menu);
            builder.setView(dialogView)
                    .setPositiveButton(R.string.ok, new CreateFileClickListener(fragment, nameEditText, extEditText, context))
                    .setNegativeButton(R.string.cancel, new NoOpDialogClickListener());
            AlertDialog dialog = builder.create();

            // As with the folder dialog, the listeners are attached between create and show so
            // they apply from the first display.
            nameEditText.setOnFocusChangeListener(new DialogFocusListener(dialog));
            ShowKeyboardListener l = new ShowKeyboardListener(nameEditText);
            dialog.setOnShowListener(l);

            dialog.show();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_search) {
            // Uses the fragment's own items field, not the adapter's list, together with the
            // server and current folder. The dialog is shown under the tag SearchFragment.
            SearchDialogFragment f = new SearchDialogFragment();
            f.serverInfo = fragment.serverInfo;
            f.currentMetadata = fragment.currentFolder;
            f.items = fragment.contents;

            f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
            f.show(fragment.getParentFragmentManager(), "SearchFragment");
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_copy_to) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;

            // Copy, move, delete, share, nearby send, archive, put back and rename all use this
            // same guard and snackbar before they touch the selection.
            if (selectedItems != null && selectedItems.size() > 0) {
                fragment.showCopyPicker(selectedItems);
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_move_to) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;

            if (selectedItems != null && selectedItems.size() > 0) {
                fragment.showMovePicker(selectedItems);
            }
            else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_delete) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && selectedItems.size() > 0) {
                // Local storage outside search results is deleted through a DeleteItemsTask sent
                // to TaskDispatcher. Every other case, including search results on local storage,
                // goes through fragment.confirmDelete.
                if (ProtocolType.ProtocolTypeLocal.equals(fragment.serverInfo.protocolType) && !fragment.searching) {
                    Context context = fragment.getContext();
                    // getContext returns null when the fragment is not attached. In that case the
                    // click is consumed without deleting anything.
                    if (context == null) {
                        return true;
                    }
                    fragment.showLoading(false);

                    DeleteItemsTask sp = new DeleteItemsTask(fragment, selectedItems, context);
                    TaskDispatcher.dispatch(sp);
                }
                else {
                    fragment.confirmDelete(selectedItems);
                }
            }
            else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_share_menu) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && selectedItems.size() > 0) {
                fragment.shareItems(selectedItems);
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_nearby_send_menu) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                fragment.showNearbySend(selectedItems);
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_archive_menu) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && !selectedItems.isEmpty()) {
                fragment.showArchiveDialog(selectedItems);
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_grid_view) {
            fragment.changeLayout(LayoutManagerType.GRID_LAYOUT_MANAGER);
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_list_view) {
            fragment.changeLayout(LayoutManagerType.LINEAR_LAYOUT_MANAGER);
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_sort_name) {
            // All four sort options and the folder-first toggle pass fragment.toolbar.getMenu(),
            // so the toolbar must already be set up when these items are clicked.
            fragment.changeSort(SortType.SortByName, fragment.toolbar.getMenu());
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_sort_type) {
            fragment.changeSort(SortType.SortByType, fragment.toolbar.getMenu());
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_sort_size) {
            fragment.changeSort(SortType.SortBySize, fragment.toolbar.getMenu());
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_sort_date) {
            fragment.changeSort(SortType.SortByDate, fragment.toolbar.getMenu());
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_folder_first) {
            fragment.toggleFolderFirst(fragment.toolbar.getMenu());
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_new_sync_instance) {
            Context context = fragment.requireContext();
            NewSyncHost dialogHost = new NewSyncHost(fragment);
            NewSyncDialogFragment f = new NewSyncDialogFragment(dialogHost);
            
            // On phones the dialog uses the full app dialog theme; on tablets it keeps its default
            // style. The file picker and go-to-folder dialogs below follow the same rule.
            if (!DeviceUtils.isTablet(context)) {
                f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
            }

            f.show(fragment.getParentFragmentManager(), "NewSyncFragment");
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_sync_all_instances) {
            Context context = fragment.requireContext();
            // Without permission, the only thing that happens is the permission request. The user
            // has to choose the item again after granting it.
            if (!DeviceUtils.hasPermission(context)) {
                DeviceUtils.requestPermission(context, fragment.getParentFragmentManager(), null);
                return true;
            }

            TaskManager taskManager = TaskManager.getInstance();
            StatusNotifier notifier = new StatusNotifier(context);
            // Restarts every sync entry that is neither waiting nor running by marking it
            // Initialized and queueing a FileSyncTask for it. Entries already waiting or running
            // are never queued a second time.
            for (PreviewInfo previewInfo: (ArrayList<PreviewInfo>) notifier.getSyncItems()) {
                if (previewInfo.status != SyncStatus.Waiting
                        && previewInfo.status != SyncStatus.Running) {
                    notifier.notifyStatus(SyncStatus.Initialized, previewInfo);

                    FileSyncTask task = new FileSyncTask(context, previewInfo);
                    taskManager.addTask(task);
                }
            }
            // A new transfer dialog is stored on the shared TaskManager and shown, even when no
            // task was queued.
            TransferDialog dialog = new TransferDialog(context);
            taskManager.activeDialog = dialog;
            taskManager.activeDialog.showDialog();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_put_back) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && selectedItems.size() > 0) {
                fragment.showLoading(false);
                // Put back does not depend on the protocol: it always runs as a MoveToFolderTask
                // sent through TaskDispatcher.
                MoveToFolderTask sp = new MoveToFolderTask(fragment, selectedItems);
                TaskDispatcher.dispatch(sp);
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_empty_trash) {
            Context context = fragment.requireContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.empty_trash);
            builder.setMessage(R.string.empty_trash_message);
            // Answering yes hands the fragment to EmptyTrashClickListener; answering no goes to
            // DismissTrashClickListener.
            builder.setPositiveButton(R.string.yes, new EmptyTrashClickListener(fragment, 0))
                    .setNegativeButton(R.string.no, new NoOpDialogClickListener());
            builder.create().show();
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_take_photo) {
            Context context = fragment.requireContext();
            // When camera permission is already granted, a photo Uri is built from the current
            // folder's Uri and stored on the fragment. Otherwise the rationale is shown with the
            // fixed title and message, and the permission is requested through permissionLauncher
            // without creating a Uri on this click.
            if (ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                fragment.photoUri = DeviceUtils.createPhotoUri(fragment, fragment.currentFolder.getUri());
            } else {
                String title = "相机权限使用说明";
                String message = "用于拍照、录制视频、扫瞄二维码等场景。";
                DeviceUtils.showPermissionNotice(context, fragment, title, message);
                fragment.permissionLauncher.launch(Manifest.permission.CAMERA);
            }

            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_import_photos) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // The type string names both video and image patterns. Multiple selection is allowed,
            // and results come back through the fragment's resultLauncher.
            intent.setType("video/*, image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            fragment.resultLauncher.launch(intent);
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_import_files) {
            Context context = fragment.requireContext();
            FilePickerDialogFragment f = new FilePickerDialogFragment();
            f.multiSelect = true;
            // Picked files go to a LocalFilePickListener that holds the fragment and context. It
            // is stored in the field named rootFolder.
            f.rootFolder = new LocalFilePickListener(fragment, context);

            if (!DeviceUtils.isTablet(context)) {
                f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
            }

            f.show(fragment.getParentFragmentManager(), "LocalFilePickerFragment");
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_goto_folder) {
            Context context = fragment.requireContext();

            GoToFolderDialogFragment f = new GoToFolderDialogFragment();
            f.listener = new GoToFolderListener(fragment);

            if (!DeviceUtils.isTablet(context)) {
                f.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogFragmentTheme);
            }

            f.show(fragment.getParentFragmentManager(), "GoToFolderFragment");
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_rename) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            if (selectedItems != null && selectedItems.size() > 0) {
                // A single item is wrapped in an ItemActionTask and sent with
                // TaskDispatcher.dispatchAction. Two or more items open the batch rename dialog
                // with the whole selection list, the server info and the fragment.
                if (selectedItems.size() == 1) {
                    Metadata selectedItem = selectedItems.get(0);

                    ItemActionTask sp = new ItemActionTask();
                    sp.item = selectedItem;
                    sp.fragment = fragment;

                    TaskDispatcher.post(sp);
                }
                else {
                    BatchRenameDialogFragment f = new BatchRenameDialogFragment();
                    f.items = selectedItems;
                    f.serverInfo = fragment.serverInfo;
                    f.fileListFragment = fragment;

                    f.show(fragment.getParentFragmentManager(), "BatchRenameFragment");
                }
            } else {
                Snackbar.make(fragment.requireView(), R.string.folderlist_please_select_items, -1).show();
            }
            return true;
        }
        else if (item.getItemId() == R.id.folderlist_menu_add_to_favorites) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            FavoritesDao favoritesDao = new FavoritesDao(fragment.requireContext());
            // Unlike the guarded commands, favorites has no empty check: an empty selection simply
            // adds nothing and shows no snackbar.
            for (Metadata m: selectedItems) {
                favoritesDao.addFavorite(m, fragment.serverInfo);
            }
        }
        else if (item.getItemId() == R.id.folderlist_menu_add_to_playlist) {
            final ArrayList<Metadata> selectedItems = fragment.adapter.selected;
            fragment.addToPlaylist(selectedItems);
        }

        // Reached by the favorites and playlist branches and by any id that matched no branch, so
        // every click is reported as handled.
        return true;
    }
}
