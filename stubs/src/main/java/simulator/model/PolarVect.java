// Stand-in for the framework type simulator.model.PolarVect.
package simulator.model;

/**
 * A vector read as length and angle, the angle in degrees counter-clockwise from the x axis.
 */
public interface PolarVect {

   double getMagnitude();

   /** Always within [0, 360). */
   double getAngle();
}
