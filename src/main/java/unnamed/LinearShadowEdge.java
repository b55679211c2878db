/*
 * Draws a shadow strip along a straight path edge. In a local frame the strip is a rectangle as
 * long as the edge. The parent matrix, a translation and a rotation by computeAngle map that frame
 * onto the edge. The strip is filled with a vertical three-color gradient taken from the shadow
 * renderer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class LinearShadowEdge
    extends MatrixPainter {

    public final float endX;
    public final float endY;
    public final PathPoint start;

    public LinearShadowEdge(PathPoint start, float endX, float endY) {
        this.start = start;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
	public final void draw(Matrix parentMatrix, ShadowRenderer shadow, int offset, Canvas canvas) {
        float endX = this.endX;
        float startX = this.start.y;
        float endY = this.endY;
        float startY = this.start.x;

        double length = Math.hypot(startX - endY, startY - endX);
        RectF bounds = new RectF(0, 0, (float) length, 0);

        Matrix matrix = this.matrix;
        matrix.set(parentMatrix);
        matrix.preTranslate(endX, endY);
        matrix.preRotate(this.computeAngle());

        shadow.getClass();
        // The rectangle starts with zero height. Raising bottom by offset, then shifting it up by
        // offset, spans local y from -offset to 0; offset 8 gives top -8 and bottom 0.
        bounds.bottom += offset;
        bounds.offset(0, -offset);

        // The renderer's shared color array is overwritten on each draw, before the gradient reads
        // it.
        int[] colors = ShadowRenderer.EDGE_COLORS;
        colors[0] = shadow.shadowStartColor;
        colors[1] = shadow.shadowMiddleColor;
        colors[2] = shadow.shadowEndColor;

        Paint paint = shadow.edgeShadowPaint;
        float left = bounds.left;
        float top = bounds.top;
        float bottom = bounds.bottom;
        float[] positions = ShadowRenderer.EDGE_POSITIONS;
        Shader.TileMode tileMode = android.graphics.Shader.TileMode.CLAMP;
        LinearGradient gradient = new LinearGradient(left, top, left, bottom, colors, positions, tileMode);
        paint.setShader(gradient);

        // save and restore keep the concatenated matrix from affecting later drawing on the
        // canvas.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

	public final float computeAngle() {
        // atan of the slope gives degrees between -90 and 90; a rise of 1 over a run of 1 yields
        // 45.
        double angle = Math.atan((this.start.y - this.endY) / (this.start.x - this.endX));
        return (float) Math.toDegrees(angle);
    }
}
