package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;

/**
 * The More tab: the toolbox buttons (settings, transfers, music, synced files, photo backup, help,
 * built-in servers), each run by ToolboxItemClickListener with its index.
 */
public final class ToolboxFragment extends Fragment {
    private static final int[] BUTTONS = {R.id.toolbox_settings, R.id.toolbox_transfers, R.id.toolbox_music,
            R.id.toolbox_synced, R.id.toolbox_photo_backup, R.id.toolbox_help, R.id.toolbox_servers};

    /** Asks for the storage permission that the photo backup needs before Android 11. */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int i = 0; i < BUTTONS.length; i++) {
            view.findViewById(BUTTONS[i]).setOnClickListener(new ToolboxItemClickListener(this, i));
        }
    }
}
