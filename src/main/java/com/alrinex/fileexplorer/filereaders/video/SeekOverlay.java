/*
 * Seek overlay that shows the seek offset with a direction icon, the target time and the total
 * duration, and exposes its progress bar. All times go through RemovedMarker.formatTime. Each
 * setter looks its child view up by id on every call, so the layout must already contain them.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrinex.apps.fileexplorerfree.R;

import np.NPFog;

import unnamed.DateTimeUtils;

public class SeekOverlay extends LinearLayout {
    public SeekOverlay(Context context) {
        super(context);
    }

    public SeekOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ProgressBar getProgressBar() {
        return findViewById(NPFog.d(2099956565));
    }

    /**
     * The sign picks the direction. -15 shows formatTime(15) with the previous icon, while 0 and
     * positive values show the value with the next icon. The text always receives a non-negative
     * offset.
     */
    public void setDeltaTime(int value) {
        TextView textView = findViewById(NPFog.d(2099956563));

        ImageView imageView = findViewById(NPFog.d(2099956566));

        String sValue;
        if (value < 0) {
            sValue = DateTimeUtils.formatSeconds(Math.abs(value));
            imageView.setImageResource(R.drawable.ic_player_previous);
        } else {
            sValue = DateTimeUtils.formatSeconds(value);
            imageView.setImageResource(R.drawable.ic_player_next);
        }

        textView.setText(sValue);
    }

    /**
     * Formats the total length into its own text view; the value is passed through unchanged.
     */
    public void setDuration(int value) {
        String text = DateTimeUtils.formatSeconds(value);

        TextView textView = findViewById(NPFog.d(2099956564));
        textView.setText(text);
    }

    /**
     * Formats the target time into a separate text view from the duration, so both can show at
     * once.
     */
    public void setSeekTime(int value) {
        String text = DateTimeUtils.formatSeconds(value);

        TextView textView = findViewById(NPFog.d(2099956567));
        textView.setText(text);
    }
}
