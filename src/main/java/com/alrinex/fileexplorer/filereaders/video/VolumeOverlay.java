/*
 * Volume overlay that holds the current and maximum volume and shows the current level as a
 * percentage with a matching icon.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.Locale;

import np.NPFog;

public class VolumeOverlay extends LinearLayout {
    /**
     * volume is only stored and returned here; maxVolume is the divisor setText uses.
     */
    public float volume, maxVolume;

    public VolumeOverlay(Context context) {
        super(context);
    }

    public VolumeOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VolumeOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getVolume() {
        return volume;
    }

    public void setMaxVolume(float value) {
        this.maxVolume = value;
    }

    /**
     * The percent is value over maxVolume times 100, truncated: 7 of 15 gives 46.67, shown as 46%
     * with the medium icon. Bands: 0 or less is mute, below 30 low, below 70 medium, else high.
     * setMaxVolume needs a positive value before this call.
     */
    public void setText(float value) {
        TextView text = findViewById(NPFog.d(2099956585));
        ImageView imageView = findViewById(NPFog.d(2099956584));

        int p = (int)((value / maxVolume) * 100);

        String label = String.format(Locale.getDefault(), "%d%s", p, "%");
        text.setText(label);

        if (p <= 0) {
            imageView.setImageResource(R.drawable.player_volume_mute);
        } else if (p < 30) {
            imageView.setImageResource(R.drawable.player_volume_low);
        } else if (p < 70) {
            imageView.setImageResource(R.drawable.player_volume_medium);
        } else {
            imageView.setImageResource(R.drawable.player_volume_high);
        }
    }

    /**
     * Only stores the value; the text and icon change only when setText is called.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
