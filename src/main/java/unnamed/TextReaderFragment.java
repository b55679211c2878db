package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text reader: reads the file (a remote one from its downloaded copy) in the background and
 * shows the text in the charset saved as TEXT_ENCODING, or the one detected in it when none is
 * saved or it is "Automatic" (UTF-8 when that fails). Its settings change the encoding and font
 * size; Edit opens the text in the editor.
 */
public class TextReaderFragment extends DialogFragment {
    public ServerInfo serverInfo;
    public Metadata metadata;
    public Metadata rootMetadata;
    public TextReaderListener listener;
    public String text;
    /** The charset that the text was read in; the editor writes it back in it. */
    public Charset encoding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text_reader_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_reader_title)).setText(metadata.getName());
        view.findViewById(R.id.text_reader_close).setOnClickListener(new CancelClickListener(this, 0));
        view.findViewById(R.id.text_reader_settings).setOnClickListener(new TextSettingClickListener(this));
        view.findViewById(R.id.text_reader_edit).setOnClickListener(v -> {
            if (text == null) {
                return;
            }
            TextEditFragment editor = new TextEditFragment();
            editor.serverInfo = serverInfo;
            editor.fileMetadata = metadata;
            editor.encoding = encoding;
            editor.targetFolder = rootMetadata;
            editor.text = text;
            editor.show(getParentFragmentManager(), "TextEditFragment");
        });
        load();
    }

    /** Reads the file in the background and shows it with the saved font size (FONT_SIZE, 16 at first). */
    public void load() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.text_reader_progress).setVisibility(View.VISIBLE);
        TaskDispatcher.dispatch(new ActionTask() {
            @Override
            public void execute() {
                text = read();
            }

            @Override
            public void onComplete() {
                View root = getView();
                if (root == null) {
                    return;
                }
                root.findViewById(R.id.text_reader_progress).setVisibility(View.GONE);
                TextView content = root.findViewById(R.id.text_reader_content);
                String size = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("FONT_SIZE", "16");
                content.setTextSize(Float.parseFloat(size));
                content.setText(text != null ? text : getString(R.string.folderlist_failed_to_get_contents));
            }
        });
    }

    /**
     * The file's text, or null when it cannot be read: a remote file from its downloaded copy in
     * the cache when there is one, else through the server's provider.
     */
    public String read() {
        Metadata cached = CacheMetaFactory.getCacheMetadata(requireContext(), metadata, serverInfo, false);
        boolean local = serverInfo.protocolType == ProtocolType.ProtocolTypeLocal
                || serverInfo.protocolType == ProtocolType.ProtocolTypeMediaStore;
        try (InputStream in = !local && new File(cached.getPath()).isFile() ? new FileInputStream(cached.getPath())
                : CacheMetaFactory.getFileProvider(requireContext(), serverInfo, null).openStream(metadata)) {
            byte[] data = org.apache.commons.io.IOUtils.toByteArray(in);
            encoding = charset(data);
            return new String(data, encoding);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The saved TEXT_ENCODING; when none is saved, or it is "Automatic", the one detected in the
     * text (UTF-8 when nothing is detected).
     */
    public Charset charset(byte[] text) {
        String name = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("TEXT_ENCODING", null);
        try {
            if (name == null || "Automatic".equals(name)) {
                org.mozilla.universalchardet.UniversalDetector detector = new org.mozilla.universalchardet.UniversalDetector();
                detector.handleData(text, 0, text.length);
                detector.dataEnd();
                name = detector.getDetectedCharset();
            }
            return name != null && Charset.isSupported(name) ? Charset.forName(name) : StandardCharsets.UTF_8;
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }
}
