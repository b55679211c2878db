package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The photo slideshow, opened from the gallery: a SlideshowStepTask shows the next image every
 * few seconds from currentIndex on. A tap on the image pauses it and the play button goes on;
 * closing the screen stops the timer.
 */
public class SlideshowFragment extends DialogFragment {
    public enum State { Playing, Paused, Stopped }

    /** How long each image shows, in milliseconds. */
    public static final long INTERVAL = 3000;

    public volatile State state = State.Playing;
    public ServerInfo serverInfo;
    public ArrayList<Metadata> items;
    public volatile int currentIndex;
    public ImageView imageView;
    public View playButton;
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slideshow_fragment, container, false);
        imageView = view.findViewById(R.id.slideshow_image);
        playButton = view.findViewById(R.id.slideshow_play);
        imageView.setOnClickListener(v -> state = State.Paused);
        playButton.setOnClickListener(v -> {
            state = State.Playing;
            playButton.setVisibility(View.GONE);
        });
        timer = new Timer();
        timer.schedule(new SlideshowStepTask(this), 0, INTERVAL);
        return view;
    }

    @Override
    public void onDestroyView() {
        state = State.Stopped;
        timer.cancel();
        super.onDestroyView();
    }
}
