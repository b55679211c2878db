/*
 * Latitude and longitude pair with helpers that convert between decimal degrees and
 * degree-minute-second form. Equality compares both values with Double.compare.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class GeoCoordinate {
   public final double latitude;
   public final double longitude;

   public GeoCoordinate(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public static String toDms(double coordinate) {
      double sixty = 60.0;
      // Degrees are the truncated whole part, and minutes and seconds come from the absolute
      // fraction. For example, 12.5125 gives 12, 30 and 45, formatted as 12° 30' 45" with up to
      // two decimals.
      double[] dms = new double[]{(double)((int)coordinate), (double)((int)(Math.abs(coordinate % 1.0) * sixty)), Math.abs(Math.abs(coordinate % 1.0) * sixty) % 1.0 * sixty};
      NumberFormat format = new DecimalFormat("0.##");
      return format.format(dms[0]) + "\u00b0 " + format.format(dms[1]) + "' " + format.format(dms[2]) + "\"";
   }

   public static Double fromDms(RationalNumber degrees, RationalNumber minutes, RationalNumber seconds, boolean isNegative) {
      double sixty = 60.0;
      // The sign comes only from isNegative, because degrees are taken as absolute. For example,
      // 12, 30 and 45 give 12.5125, or -12.5125 when negative. A NaN sum returns null.
      double decimalCoordinate = Math.abs(degrees.doubleValue()) + minutes.doubleValue() / sixty + seconds.doubleValue() / 3600.0;
      if (Double.isNaN(decimalCoordinate)) {
         return null;
      } else if (isNegative) {
         decimalCoordinate *= -1.0;
      }

      return decimalCoordinate;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         GeoCoordinate that = (GeoCoordinate)o;
         if (Double.compare(that.latitude, this.latitude) != 0) {
            return false;
         } else {
            return Double.compare(that.longitude, this.longitude) == 0;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Both 0.0 and -0.0 hash as 0 bits.
      long bits = this.latitude != 0.0 ? Double.doubleToLongBits(this.latitude) : 0L;
      int result = (int)(bits ^ bits >>> 32);
      bits = this.longitude != 0.0 ? Double.doubleToLongBits(this.longitude) : 0L;
      return 31 * result + (int)(bits ^ bits >>> 32);
   }

   @Override
   public final String toString() {
      return this.latitude + ", " + this.longitude;
   }
}
