package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** The text reader picks the charset: the saved one, else the one detected in the file. */
@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {
    static final String TEXT = "文件管理器可以打开这个文本文件，并且显示正确的中文字符。这是第二句话，用来帮助识别编码。";

    private static String shown(FragmentActivity activity, File file) throws Exception {
        TextReaderFragment reader = new TextReaderFragment();
        reader.serverInfo = new ServerDetailsDialog(activity).load("Local~InternalStorage");
        reader.metadata = Metadata.fromPath(file.getPath(), false);
        reader.show(activity.getSupportFragmentManager(), "TextReaderFragment");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String text = ((TextView) reader.requireView().findViewById(R.id.text_reader_content)).getText().toString();
        reader.dismiss();
        return text;
    }

    @Test
    public void aGbkFileIsDetectedAndASavedEncodingWins() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File file = new File(activity.getFilesDir(), "gbk.txt");
        Files.write(file.toPath(), TEXT.getBytes(Charset.forName("GBK")));
        assertEquals(TEXT, shown(activity, file));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("TEXT_ENCODING", "ISO-8859-1").commit();
        assertEquals(new String(TEXT.getBytes(Charset.forName("GBK")), "ISO-8859-1"), shown(activity, file));
    }
}
