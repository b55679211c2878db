/*
 * Runs the toolbox action picked by the index given at construction: 0 opens settings, 1 the
 * transfer list, 2 music playback, 3 the synced-files folder, 4 the photo backup menu, 5 online
 * help and 6 the built-in servers' settings dialog. Each click reads the fragment from the host's panel at that moment
 * and does its work through it. Dialogs go on that fragment's parent fragment manager, and the
 * synced folder is pushed into the main container as a back-stack entry. Any other index does
 * nothing.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.filereaders.music.MusicPlayerActivity;

/**
 * ToolboxItemClickListener - Active when a toolbox item is clicked (a toolbox button pressed)
 */
public final class ToolboxItemClickListener implements View.OnClickListener {
    /**
     * Selects which action onClick runs; values outside 0 to 6 make every click a no-op.
     */
    public final int index;
    public final ToolboxFragment host;

    public ToolboxItemClickListener(ToolboxFragment h, int idx) {
        host = h;
        index = idx;
    }

    @Override
    public final void onClick(View view) {
        final ToolboxFragment fragment = host;
        switch (index) {
            case 0: {
                SettingsFragment fr = new SettingsFragment();
                // On phones the dialog uses style 0, the normal style, with the app's dialog
                // theme; tablets keep the default look.
                if (!DeviceUtils.isTablet(fragment.getContext())) {
                    fr.setStyle(0, R.style.AppDialogFragmentTheme);
                }
                fr.show(fragment.getParentFragmentManager(), "SettingsFragment");
                return;
            }
            case 1: {
                FileTransferFragment fr = new FileTransferFragment();
                if (!DeviceUtils.isTablet(fragment.getContext())) {
                    fr.setStyle(0, R.style.AppDialogFragmentTheme);
                }
                // Stored on the TaskManager singleton before it is shown, so TaskManager refers to
                // this instance; each tap replaces the previous reference.
                TaskManager.getInstance().transferFragment = fr;
                fr.show(fragment.getParentFragmentManager(), "FileTransferFragment");
                return;
            }
            case 2: {
                // While music plays, the built-in MusicPlayerActivity is started with no extras;
                // otherwise the saved playlist is played through a FileOpener.
                if(PlaybackHolder.isPlaying) {
                    Intent intent_music = new Intent();
                    intent_music.setClass(fragment.requireActivity(), MusicPlayerActivity.class);
                    fragment.startActivity(intent_music);
                } else{
                    Context context = fragment.requireContext();
                    FolderItem listItem = PlaybackHolder.lastItem(context);
                    // With no saved playlist there is nothing to play, so the error and
                    // no-playlist strings are posted through FileUtils instead.
                    if (listItem != null) {
                        FileOpener streamOperations = new FileOpener(fragment.getActivity(),fragment, null,null, null);
                        streamOperations.playMusic(listItem);
                    } else{
                        FileUtils.postToMainWithInts( context, R.string.error, R.string.no_playlist_message);
                    }
                }
                return;
            }
            case 3: {
                // The local internal-storage server is looked up by this fixed name and must
                // exist, because its uuid is read right away.
                String serverId = "Local~InternalStorage";
                ServerInfo localInfo = new ServerDetailsDialog(fragment.getContext()).load(serverId);
                // Builds a virtual folder rather than a real path: the view mode marks the
                // file-sync view, on the local protocol, owned by the internal-storage server.
                Metadata mtd = new Metadata();
                mtd.setName("Synced");
                mtd.path = "FILE_SYNC_VIRTUAL_PATH";
                mtd.isImportMedia = true;
                mtd.protocolType = ProtocolType.ProtocolTypeLocal;
                mtd.serverId = localInfo.id;
                FileListFragment targetFragment = new FileListFragment();
                targetFragment.serverInfo = localInfo;
                targetFragment.currentFolder = mtd;
                // One tag names both the added fragment and its back-stack entry, so Back removes
                // this folder from main_container.
                String folderId = DeviceUtils.getFragmentTag(mtd);
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                transaction.add(R.id.main_container, targetFragment, folderId);
                // The manager may optimise this transaction's operations together.
                transaction.setReorderingAllowed(true);
                transaction.addToBackStack(folderId);
                // A normal commit, not one that allows state loss, so it throws if the manager's
                // state was already saved.
                transaction.commit();
                return;
            }
            case 4: {
                Context context = fragment.requireContext();
                int sdk = android.os.Build.VERSION.SDK_INT;
                // Android>=11  check for all files access
                if (sdk >= android.os.Build.VERSION_CODES.R) {
                    if ( ! android.os.Environment.isExternalStorageManager()) {
                        // Without all-files access the user is sent to grant it and the menu is
                        // not shown, so they must tap again afterwards.
                        DeviceUtils.requestAllFilesAccess(context);
                        return;
                    }
                } else {
                    // Android < 11  check and handle storage permission
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // The rationale title and body are literal strings, not resources; after
                        // the rationale and the request, the click ends without the menu.
                        String title = "存储空间权限使用说明";
                        String content = "用于上传、下载、管理文件和保存拍摄的照片等场景中读取和写入文件内容。";
                        DeviceUtils.showPermissionNotice(context, fragment, title,content);
                        // 立即发起一次权限请求
                        fragment.permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                }

                // The popup is anchored to the tapped toolbox button.
                PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), view);
                //显示菜单图标
                if (sdk >= android.os.Build.VERSION_CODES.Q) popupMenu.setForceShowIcon(true);
                popupMenu.getMenuInflater().inflate(R.menu.toolbox_backup_photo_menu, popupMenu.getMenu());
                Menu pm = popupMenu.getMenu();

                // The run item's label and listener depend on the camera backup state, looked up
                // again on every tap.
                MenuItem menuItem = pm.findItem(R.id.toolbox_backup_run);
                TaskHelper fbm = new TaskHelper(context, 1);
                //remoteMetadata for camera backup
                Metadata remoteMetadata = new Metadata();
                // The same remoteMetadata goes to the lookup and to both menu listeners, so all
                // three refer to one camera backup.
                String cameraRelativePath = "_*_ALLPH_#_";
                remoteMetadata.path = cameraRelativePath;
                remoteMetadata.setName("DCIM");
                remoteMetadata.isImportMedia = true;
                remoteMetadata.protocolType = ProtocolType.ProtocolTypeLocal;
                BackupInfo findBackupInfo = fbm.findBackup(remoteMetadata);
                // If running ,set photo option to stop automatic backup
                if (findBackupInfo != null && BackupStatus.Running.equals(findBackupInfo.status)){
                    menuItem.setTitle(R.string.photo_library_stop_backup);
                }else {
                    menuItem.setTitle(R.string.menu_start_backup);
                }
                CameraRollBackupListener backupClickListener = new CameraRollBackupListener(fragment,findBackupInfo,remoteMetadata);
                menuItem.setOnMenuItemClickListener(backupClickListener);

                // Backup setting
                MenuItem settingMenuItem = pm.findItem(R.id.toolbox_backup_setting);
                CameraRollSettingsListener settingsClickListener = new CameraRollSettingsListener(fragment,remoteMetadata);
                settingMenuItem.setOnMenuItemClickListener(settingsClickListener);

                popupMenu.show();
                return;

            }
            case 5: {
                // The help page path is appended to the base URL; if no activity can be started
                // for the view intent, the exception is logged and the tap does nothing more.
                String helpUrl = DeviceUtils.getBaseUrl(fragment.getActivity()).concat("/owlfiles/help/android/index.html");
                Uri contentUrl = Uri.parse(helpUrl);
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, contentUrl));
                } catch (Exception e) {
                    Log.e( "[FileExplorer]", e.getMessage(),e);
                }
                return;
            }
            case 6: {
                DialogUtils.showSettingsDialog(fragment.getContext(), fragment.getParentFragmentManager(), null);
                return;
            }
            default:
                return;
        }
    }
}
