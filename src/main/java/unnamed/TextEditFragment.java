package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.nio.charset.Charset;

/**
 * Edits a text file that the reader shows: Save writes it back in the reader's encoding
 * (SaveFileTask) to its folder (targetFolder), then the reader reads it again.
 */
public class TextEditFragment extends DialogFragment {
    public ServerInfo serverInfo;
    public Metadata fileMetadata;
    public Charset encoding;
    public Metadata targetFolder;
    public String text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_edit_fragment, container, false);
        ((TextView) view.findViewById(R.id.text_edit_title)).setText(fileMetadata.getName());
        view.findViewById(R.id.text_edit_close).setOnClickListener(v -> dismiss());
        EditText content = view.findViewById(R.id.text_edit_content);
        content.setText(text);
        ProgressBar progress = view.findViewById(R.id.text_edit_progress);
        view.findViewById(R.id.text_edit_save).setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            TaskDispatcher.execute(new SaveFileTask(this, content.getText().toString(), progress));
        });
        return view;
    }

    /**
     * The file has been saved: back to the reader, which shows it again; a downloaded copy of a
     * server's file is out of date now, so it goes.
     */
    public void saved() {
        new java.io.File(CacheMetaFactory.getCacheMetadata(requireContext(), fileMetadata, serverInfo, false).getPath()).delete();
        Fragment reader = getParentFragmentManager().findFragmentByTag("TextReaderFragment");
        dismiss();
        if (reader instanceof TextReaderFragment) {
            ((TextReaderFragment) reader).load();
        }
    }
}
