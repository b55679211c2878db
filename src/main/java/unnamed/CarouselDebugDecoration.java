/*
 * Item decoration that draws one debug line per keyline item over a carousel, placing it from the
 * RecyclerView's CarouselLayoutManager. The stroke width is read from a dimension resource on
 * every draw, and each line's colour comes from a fixed blend of two colours.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.alrinex.apps.fileexplorerfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends ItemDecorationBase {
    public final Paint paint = new Paint();
    public final List debugItems = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        this.paint.setStrokeWidth(5.0f);
        // -65281 is the ARGB int 0xFFFF00FF, opaque magenta, the same start colour the blend below
        // uses.
        this.paint.setColor(-65281);
    }

    @Override // unnamed.ItemDecorationBase
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        float width = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint paint = this.paint;
        paint.setStrokeWidth(width);
        for (KeylineDebugItem item : (List<KeylineDebugItem>) this.debugItems) {
            item.getClass();
            ThreadLocal cache = ColorMath.TEMP_ARRAY;
            // blend magenta towards blue with a fixed weight of 0
            float weight = 1.0f - 0.0f;
            // With weight 1 the blend gives exactly the magenta components, for example red 0 * 0
            // + 255 * 1 = 255, so every line is opaque magenta.
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * weight;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * weight;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * weight;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * weight;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // R0 picks between two layouts: when true the line runs along x = 0 between the values
            // from q.e and q.a, otherwise along y = 0 between those from q.b and q.c.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).R0()) {
                float top = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.e();
                float bottom = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.a();
                canvas.drawLine(0.0f, top, 0.0f, bottom, paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) recyclerView.getLayoutManager()).q.b(), 0.0f,
                        ((CarouselLayoutManager) recyclerView.getLayoutManager()).q.c(), 0.0f, paint);
            }
        }
    }
}
