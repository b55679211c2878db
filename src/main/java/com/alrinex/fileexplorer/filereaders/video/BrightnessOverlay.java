/*
 * Overlay that reads the system screen brightness once, caches it, and shows a 0–255 level as a
 * percentage in a child text view.
 */
package com.alrinex.fileexplorer.filereaders.video;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

import np.NPFog;

public class BrightnessOverlay extends LinearLayout {
    /**
     * -1 means not yet read; readSystemBrightness caches the first successful value here.
     */
    public int brightness = -1;

    public BrightnessOverlay(Context context) {
        super(context);
    }

    public BrightnessOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrightnessOverlay(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Queries Settings.System.SCREEN_BRIGHTNESS only while brightness is -1. On failure it logs,
     * returns -1, and the next call tries again.
     */
    public final int readSystemBrightness(Context context) {
        if(brightness == -1) {
            try {
                brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                Log.e("[Alrinex]", e.getMessage(), e);
            }
        }
        return brightness;
    }

    /**
     * Converts a 0–255 value to a truncated percentage: 128 gives 128/255*100 = 50.2, shown as
     * 50%. 255 shows 100%.
     */
    public void setText(int value) {
        TextView text = findViewById(NPFog.d(2099956562));

        String label = String.format(Locale.getDefault(), "%d%s", (int)(((float)value / 255f) * 100f), "%");
        text.setText(label);
    }
}
