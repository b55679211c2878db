/*
 * Dialog for browsing folders on the server in serverInfo and picking one. onViewCreated sets up
 * the title, fragment manager, list adapter and buttons, then loads the starting metadata.
 * loadMetadata fills missing server fields and enforces storage permission for local servers. For
 * Samba servers with no credentials it opens the login dialog instead. Otherwise it shows the
 * progress bar and runs a FileLoadTask on TaskDispatcher.executor, with results going to
 * MetadataLoadCallback.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;

import np.NPFog;

/**
 * A dialog for selecting a Remote Folder.
 */
public class ServerFolderPickerDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Chosen in onViewCreated from the parent fragment's type; it stays null before then.
     */
    public androidx.fragment.app.FragmentManager fragmentManager;

    /**
     * Starting folder passed to loadMetadata when the view is created; if it is null, nothing is
     * loaded.
     */
    public Metadata metadata;
    public MetadataCallback2 listener;
    /**
     * Must be set before the view is created, because onViewCreated, loadMetadata and
     * showLoginDialog dereference it.
     */
    public ServerInfo serverInfo;
    /**
     * A null title shows the default pick-a-folder text.
     */
    public String title;

    /**
     * Registered in a field initializer so registration happens while the fragment is being
     * constructed. The grant result goes to PermissionResultCallback.
     */
    public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher = this.registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
            new PermissionResultCallback(this));

    public ArrayList entries;

    public FolderPickerAdapter adapter;

    public ServerFolderPickerDialog() {
        this.entries = new ArrayList<>();
    }

    /**
     * The exception's message becomes the error line; with no exception that line is hidden
     * (GONE).
     */
    public final void showLoginDialog(CodedException le) {
        View inflate = this.getLayoutInflater().inflate(NPFog.d(2100283620), null);
        TextView textView = inflate.findViewById(NPFog.d(2099955910));
        if (le != null) {
            textView.setText(le.getMessage());
        } else {
            textView.setVisibility(8);
        }
        CheckBox cb = inflate.findViewById(NPFog.d(2099956291));
        // The checkbox takes the saved value only when the key exists; otherwise the layout's
        // default stays.
        if (this.serverInfo.getProperty("REMEMBER PASSWORD") != null) {
            cb.setChecked(this.serverInfo.getBoolean("REMEMBER PASSWORD"));
        }
        EditText username = inflate.findViewById(NPFog.d(2099956015));
        username.setHint(R.string.settings_cell_title_username);
        username.setInputType(524288);
        // A temporary login name takes precedence over the saved user name; the password below
        // follows the same rule.
        String user = (String) this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
        if (user == null) {
            user = (String) this.serverInfo.getProperties().get("SMB_USER_NAME_KEY");
        }
        if (user != null) {
            username.setText(user);
        }
        EditText password = inflate.findViewById(NPFog.d(2099956000));
        password.setHint(R.string.settings_cell_title_password);
        password.setInputType(524417);
        String pass = (String) this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
        if (pass == null) {
            pass = (String) this.serverInfo.getProperties().get("SMB_PASSWORD_KEY");
        }
        if (pass != null) {
            password.setText(pass);
        }
        // OK hands the entered fields and the checkbox to LoginConfirmListener, which owns what
        // happens next.
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.serverfolder_login)
                .setView(inflate)
                .setPositiveButton(
                        R.string.ok,
                        new LoginConfirmListener(ServerFolderPickerDialog.this, username, password, cb))
                .setNegativeButton(
                        R.string.cancel,
                        new NoOpOnClickListener2(0))
                        .create();
        // The focus listener gets the dialog, so it is attached after create and before show.
        username.setOnFocusChangeListener(new DialogFocusListener(dialog));
        dialog.show();
    }

    public final void loadMetadata(Metadata metadata) {
        if (metadata == null) {
            return;
        }

        Context context = requireContext();
        try {
            // Missing serverId and protocolType are copied from serverInfo into the caller's
            // metadata object.
            if (metadata.serverId == null) {
                metadata.serverId = this.serverInfo.id;
            }
            if (metadata.protocolType == null) {
                metadata.protocolType = this.serverInfo.protocolType;
            }
            if (this.serverInfo.protocolType == ProtocolType.ProtocolTypeLocal) {
                // 检查权限
                if (Build.VERSION.SDK_INT >= 30
                        && !context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                    if (!android.os.Environment.isExternalStorageManager()) {
                        DeviceUtils.requestAllFilesAccess(context);
                        return;
                    }
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    // The explanation is shown first, then the permission request is launched; the
                    // result arrives at PermissionResultCallback.
                    DeviceUtils.showPermissionNotice(context, this, "存储空间权限使用说明", "用于上传、下载、管理文件和保存拍摄的照片等场景中读取和写入文件内容。");
                    this.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
            }

            // The progress bar is shown only when the view exists and the bar is not already
            // visible.
            if (this.getView() != null) {
                ProgressBar progressBar = this.getView().findViewById(NPFog.d(2099956464));
                if (progressBar != null && progressBar.getVisibility() != 0) {
                    progressBar.setVisibility(0);
                }
            }

            // The provider is created before the Samba credential check, so it is built even when
            // that check opens the login dialog.
            RemoteFileProvider remoteFileProvider = CacheMetaFactory.getFileProvider(this.getActivity(), this.serverInfo, new MetadataLoadCallback(this, metadata));

            if (this.serverInfo.protocolType == ProtocolType.ProtocolTypeSamba) {
                String tmpUserName = (String) this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_NAME_KEY");
                String tmpPassword = (String) this.serverInfo.getProperties().get("SMB_TEMP_LOGIN_PASSWD_KEY");
                String userName = (String) this.serverInfo.getProperties().get("SMB_USER_NAME_KEY");
                String password = (String) this.serverInfo.getProperties().get("SMB_PASSWORD_KEY");

                // The prompt appears only when both temporary values are null and both saved
                // values are empty. Example: a temporary name with a null temporary password skips
                // the prompt and loads.
                if (tmpUserName == null && tmpPassword == null) {
                    if (FileUtils.isNullOrEmpty(userName) && FileUtils.isNullOrEmpty(password)) {
                        this.showLoginDialog(null);
                        return;
                    }
                }
            }

            // The same provider is passed as both constructor arguments.
            FileLoadTask loadTask = new FileLoadTask(remoteFileProvider, remoteFileProvider);
            loadTask.executeOnExecutor(TaskDispatcher.executor, new Metadata[]{metadata});
        } catch (Exception e) {
            // A failure is only logged, so the dialog stays open with whatever list it already
            // shows.
            Log.e("[Alrinex]", e.getMessage(), e);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The window feature is requested while the dialog is still new, before the fragment
            // sets any content.
            dialog.getWindow().requestFeature(1);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(NPFog.d(2100283618), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = this.requireContext();

        TextView tv = view.findViewById(NPFog.d(2099956467));
        if (this.title == null) {
            tv.setText(R.string.picker_pick_a_folder);
        } else {
            tv.setText(this.title);
        }
        // A DialogFragment parent uses getFragmentManager; a PhotoGalleryFragment parent, any
        // other parent or no parent uses the child manager.
        if (this.getParentFragment() instanceof PhotoGalleryFragment) {
            this.fragmentManager = this.getChildFragmentManager();
        } else if (this.getParentFragment() instanceof androidx.fragment.app.DialogFragment) {
            this.fragmentManager = this.getFragmentManager();
        } else {
            this.fragmentManager = this.getChildFragmentManager();
        }

        ListView listView = view.findViewById(NPFog.d(2099956479));
        FolderPickerAdapter folderAdapter = new FolderPickerAdapter(context, this.serverInfo, this);
        listView.setAdapter(folderAdapter);
        // Stored for later use by other members of this class.
        this.adapter = folderAdapter;
        listView.setOnItemClickListener(new FolderItemClickListener(ServerFolderPickerDialog.this));

        View ivBack = view.findViewById(NPFog.d(2099956473));
        // The back button is hidden on televisions but still gets its listener.
        if (DeviceUtils.isTv(context)) {
            ivBack.setVisibility(8);
        }
        ivBack.setOnClickListener(new BackClickListener(this));

        ImageButton ivNewFolder = view.findViewById(NPFog.d(2099956472));
        ivNewFolder.setOnClickListener(new NewFolderClickListener(this));

        Button btnCancel = view.findViewById(NPFog.d(2099956474));
        btnCancel.setOnClickListener(new CancelClickListener(
                this,
                    1));
        Button btnOk = view.findViewById(NPFog.d(2099956466));
        btnOk.setOnClickListener(new ConfirmClickListener(
                ServerFolderPickerDialog.this,
                1));

        // Runs last so the adapter, list and progress views exist before loading starts.
        this.loadMetadata(metadata);
    }
}
