package com.alrinex.fileexplorer.filereaders.music;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.PlaybackHolder;

/**
 * The mini music bar of the main screen: while updates run it shows the track that plays,
 * checking once a second, and hides itself when playback has ended. A tap opens the player.
 */
public class MusicToastView extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (!PlaybackHolder.isPlaying) {
                setVisibility(GONE);
                return;
            }
            setText(PlaybackHolder.nowPlaying);
            handler.postDelayed(this, 1000L);
        }
    };

    public MusicToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> context.startActivity(new Intent(context, MusicPlayerActivity.class)));
    }

    public void startUpdates() {
        handler.removeCallbacks(update);
        handler.post(update);
    }

    public void stopUpdates() {
        handler.removeCallbacks(update);
    }
}
