/*
 * Draws a corner as a quarter circle whose radius is innerRadius scaled by angle. It adds a
 * 90-degree arc from 180 to 270 degrees with a matching shadow operation, then moves the path's
 * angle and current point to the arc's end.
 */
package unnamed;

public final class ArcEdgeTreatment extends Assertions2 {
   @Override
   public final void getEdgePath(ShapePath shapePath, float angle, float innerRadius) {
      float radius = innerRadius * angle;
      shapePath.lineTo(radius, 180.0F, 90.0F);
      float diameter = radius * 2.0F;
      // Quarter arc from 180 to 270 degrees inside a square of the given diameter.
      PathArc arc = new PathArc(0.0F, 0.0F, diameter, diameter);
      arc.startAngle = 180.0F;
      arc.sweepAngle = 90.0F;
      shapePath.pathOperations.add(arc);
      ShadowOperation op = new ShadowOperation(arc);
      shapePath.setAngle(180.0F);
      shapePath.shadowOperations.add(op);
      shapePath.angle = 270.0F;
      // The arc's box spans 0 to diameter, so center and legDistance both equal radius. For radius
      // 10, center and legDistance are 10, and the point at 270 degrees is about (10, 0).
      float center = (diameter + 0.0F) * 0.5F;
      float legDistance = (diameter - 0.0F) / 2.0F;
      double radians = Math.toRadians(270.0D);
      shapePath.currentX = (float)Math.cos(radians) * legDistance + center;
      radians = Math.toRadians(270.0D);
      shapePath.currentY = center + legDistance * (float)Math.sin(radians);
   }
}
