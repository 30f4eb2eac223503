// Stand-in for the framework type simulator.model.SMVector.
package simulator.model;

/**
 * A mutable 2D vector, kept in both forms. The angle is in degrees and read within [0, 360). A
 * length set in polar form is kept as given, so a negative length reads back negative, and a
 * vector given length 0 keeps its angle. A zero vector set in cartesian form keeps its old angle.
 */
public class SMVector implements CartesianVect, PolarVect {

   private double x;
   private double y;
   private double magnitude;
   private double angle;

   public static SMVector makeCartesian(double x, double y) {
      SMVector v = new SMVector();
      v.setCartesian(x,y);
      return v;
   }

   public static SMVector makePolar(double magnitude, double angle) {
      SMVector v = new SMVector();
      v.setPolar(magnitude,angle);
      return v;
   }

   public final void setCartesian(double x, double y) {
      this.x = x;
      this.y = y;
      this.magnitude = Math.hypot(x,y);
      if (this.magnitude > 0.0) {
         this.angle = normalize(Math.toDegrees(Math.atan2(y,x)));
      }
   }

   public final void setPolar(double magnitude, double angle) {
      this.magnitude = magnitude;
      this.angle = normalize(angle);
      this.x = magnitude * Math.cos(Math.toRadians(this.angle));
      this.y = magnitude * Math.sin(Math.toRadians(this.angle));
   }

   private static double normalize(double degrees) {
      double result = degrees % 360.0;
      if (result < 0.0) {
         result += 360.0;
      }
      // A tiny negative remainder rounds up to 360 when added.
      return (result >= 360.0) ? 0.0 : result;
   }

   public final double getX() {
      return this.x;
   }

   public final double getY() {
      return this.y;
   }

   public final double getMagnitude() {
      return this.magnitude;
   }

   public final double getAngle() {
      return this.angle;
   }
}
