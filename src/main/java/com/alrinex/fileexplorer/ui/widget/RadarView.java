package com.alrinex.fileexplorer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The nearby-send radar: rings and a sweeping beam. The sweep thread turns the beam (in the set
 * direction) while running and sweeping are set.
 */
public class RadarView extends View {
    public volatile boolean running;
    public volatile boolean sweeping;
    public Thread sweepThread;
    public int direction = 1;
    public float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** One step of the sweep; called from the sweep thread. */
    public void advance() {
        angle = (angle + 3 * direction + 360) % 360;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x3F, 0x8E, 0xF0));
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, paint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
    }
}
