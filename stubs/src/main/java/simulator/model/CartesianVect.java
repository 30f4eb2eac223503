// Stand-in for the framework type simulator.model.CartesianVect.
package simulator.model;

/**
 * A vector read as x and y.
 */
public interface CartesianVect {

   double getX();

   double getY();
}
