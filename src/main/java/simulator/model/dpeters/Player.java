/*
 * Models one player, which has a position, a velocity in polar form, a set acceleration and turn
 * rate, and an active flag. Team owns five of these and drives them through advance and reset.
 * Collisions reads them and can clear the active flag on a foul.
 */
package simulator.model.dpeters;

import simulator.model.CartesianVect;
import simulator.model.PolarVect;
import simulator.model.SMVector;

class Player {
   private Team team;
   private int number;
   private SMVector position;
   private SMVector velocity;
   private double acceleration;
   private double turnRate;
   private boolean active;
   
   public Player(Team team, int number, CartesianVect startPos,
                 PolarVect velocity) {
      this.team = team;
      this.number = number;
      this.active = true;
      this.position = SMVector.makeCartesian(startPos.getX(),startPos.getY());
      this.velocity = SMVector.makePolar(velocity.getMagnitude(),velocity.getAngle());
      this.acceleration = 0.0;
      this.turnRate = 0.0;
   }
   
   public final CartesianVect getPosition() {
      return position;
   }
   
   public final void setPosition(CartesianVect pos) {
      this.position.setCartesian(pos.getX(),pos.getY());
   }
   
   public final PolarVect getVelocity() {
      return velocity;
   }
   
   public final void setVelocity(PolarVect vel) {
      this.velocity.setPolar(vel.getMagnitude(),vel.getAngle());
   }
   
   public final boolean isActive() {
      return active;
   }
   
   public final void setActive(boolean active) {
      this.active = active;
   }
   
   public final void setAcceleration(double acc) {
      // The limits are checked only when assertions are enabled, and advance later clamps speed to
      // the range 0 to 5 anyway.
      assert acc <= 1.0 && acc >= -5.0;
      this.acceleration = acc;
   }
   
   public final void setTurnRate(double rate) {
      assert rate <= 90.0 && rate >= -90.0;
      this.turnRate = rate;
   }
   
   
   final String describe() {
      // Used only in log messages, and it needs the team's student to be set.
      return this.team.getSide().name() + "(" + this.team.getStudent().name() + ")-" + this.number;
   }
   
   
   /**
    * An inactive player stays frozen in place, because nothing here sets active back to true.
    */
   public final void advance(int elapsed) {
      if (this.active) {
         // calculate new speed and new heading
         double elapsedSec = elapsed / 1000.0;
         // Speed changes by acceleration·t and heading by turnRate·t, using degrees per second.
         SMVector newVelocity = SMVector.makePolar(this.velocity.getMagnitude() + this.acceleration * elapsedSec,
                  this.velocity.getAngle() + this.turnRate * elapsedSec);
         // calculate movement in x and y direction
         double dx = elapsedSec * (this.velocity.getX() + newVelocity.getX()) / 2.0;
         double dy = elapsedSec * (this.velocity.getY() + newVelocity.getY()) / 2.0;
         this.position.setCartesian(this.position.getX() + dx,this.position.getY() + dy);
         // keep the speed within the limits
         double newVel = newVelocity.getMagnitude();
         // The clamp comes after the move, so a step that crosses a limit still moves with the
         // unclamped speed. Acceleration is zeroed so the player stays at the limit.
         if (newVel < 0.0) {
            newVel = 0.0;
            this.acceleration = 0.0;
         } else if (newVel > 5.0) {
            newVel = 5.0;
            this.acceleration = 0.0;
         }
         this.velocity.setPolar(newVel,newVelocity.getAngle());
      }
   }
   
   
   /**
    * ArrayList.contains and remove in Team, and isStillTouching in Ball, all depend on this
    * identity of team and number.
    */
   @Override
   public final boolean equals(Object o) {
      boolean equal = false;
      if (o != null && o instanceof Player) {
         Player other = (Player) o;
         equal = (other.team == this.team && other.number == this.number);
      }
      return equal;
   }
}
