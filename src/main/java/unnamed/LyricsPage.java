/*
 * Hosts the lyrics list. The load task fills its adapter and its lyrics text, and showTime, given
 * the play position, moves the bold line and scrolls to it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrinex.apps.fileexplorerfree.R;

/** The music player's lyrics page: the track's timed lines, following the play time. */
public class LyricsPage extends Fragment {
    /**
     * The whole .lrc text as read, kept beside the parsed lines.
     */
    public String lyrics;
    public final LyricsAdapter adapter = new LyricsAdapter();
    public RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_lyrics_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.lyrics_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    /** Marks the last line that starts at or before the play position (milliseconds). */
    public void showTime(long position) {
        if (adapter.lines == null) {
            return;
        }
        int line = -1;
        // Stops at the first line later than position, relying on the load task's ascending sort.
        // With lines at 1000, 5000 and 9000 and a position of 6000, the result is 1; a position
        // before every line leaves -1.
        for (int i = 0; i < adapter.lines.size() && adapter.lines.get(i).time <= position; i++) {
            line = i;
        }
        // Redraws and scrolls only when the line changes, so repeated positions between two stamps
        // cost nothing.
        if (line != adapter.currentLine) {
            adapter.currentLine = line;
            adapter.refresh();
            // list is null before the view exists, so an early call only records the line.
            if (line >= 0 && list != null) {
                list.scrollToPosition(line);
            }
        }
    }
}
