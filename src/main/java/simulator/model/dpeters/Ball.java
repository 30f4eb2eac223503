/*
 * Models the ball on a field spanning x 0 to 50 and y 0 to 25, with the ball's edge 0.15 inside
 * each wall. Each refresh, SMfacade calls move, which advances the ball with exponentially
 * decaying speed and resolves goals, goalpost hits and wall bounces. Collisions then calls
 * bounceOffPlayer for every player in reach, and Collisions.kick adds speed through addVelocity.
 * Goals go to the facade, which scores and calls reset. Between bounces the ball remembers the
 * last player it touched and where, so one long contact does not bounce it over and over.
 */
package simulator.model.dpeters;

import game.Side;

import java.util.logging.Logger;

import simulator.model.CartesianVect;
import simulator.model.SMVector;

class Ball {

   private SMVector position;
   private SMVector lastPosition;
   private Player lastPlayer;
   private SMVector velocity;
   private SMfacade facade;
   
   private static Logger logger = Logger.getLogger("Soccer.simulator");
   
   Ball(SMfacade facade) {
      this.facade = facade;
      this.velocity = SMVector.makePolar(0,0);
      // Math.random() is in [0,1), so the ball starts on the centre line at a y in [1,24).
      this.position = SMVector.makeCartesian(25,Math.random()*23+1);
      // Only read once lastPlayer is set, and isStillTouching overwrites it at that point, because
      // lastPlayer starts null.
      this.lastPosition = SMVector.makeCartesian(-10,-10);
   }
   
   /**
    * Leaves lastPlayer and lastPosition untouched, so touch tracking carries over a goal or an
    * inactivity reset.
    */
   final void reset() {
      this.velocity.setPolar(0,0);
      this.position.setCartesian(25,Math.random()*23+1);
   }
   
   
   /**
    * Returns the ball's own vector, not a copy, and SMfacade.getBallPosition passes it on to its
    * callers.
    */
   public final SMVector getPosition() {
      return this.position;
   }
   
   
   public final void setPosition(CartesianVect position) {
      this.position.setCartesian(position.getX(),position.getY());
   }
   
   
   public final SMVector getVelocity() {
      return this.velocity;
   }
   
   
   /**
    * Speed decays as v·e^(-0.1t), and the displacement is its integral over the step,
    * 10·v·(1-e^(-0.1t)). For example, 25 ms gives t = 0.025 and a factor of about 0.02497, so a
    * ball at speed 4 moves about 0.0999. Returns true on any goal, post or wall contact, and
    * SMfacade uses that to reset the inactivity timer.
    */
   public final boolean move(int elapsed) {
      boolean dirty = false;
      double elapsedSec = elapsed/1000.0;
      double dx = 10 * this.velocity.getX() * (1-Math.exp(-0.1*elapsedSec));
      double dy = 10 * this.velocity.getY() * (1-Math.exp(-0.1*elapsedSec));
      double x = this.position.getX() + dx;
      double y = this.position.getY() + dy;
      // Both end-wall tests come before the side-wall tests, so a corner hit is handled as an
      // end-wall hit only.
      if (x <= 0.15) {
         // The posts sit at y 7.5 and 17.5, and a 0.15 band around each one counts as a post hit.
         // For example, y = 10 is a goal and y = 7.5 hits the lower post.
         if (y > 7.65 && y < 17.35) {
            // goal scored for East
            this.facade.handleGoal(Side.EAST);
            // The new x and y are dropped here, because handleGoal resets the ball's position.
            dirty = true;
         } else if (y >= 7.35 && y <= 7.65) {
            // hit lower left post
            bounceOffGoalpost(this.velocity.getMagnitude() * Math.exp(-0.1*elapsedSec),
                     x,y,0.0,7.5);
            // bounceOffGoalpost changes only the velocity, so the ball stays at its position from
            // before this step.
            dirty = true;
         } else if (y >= 17.35 && y <= 17.65) {
            // hit upper left post
            bounceOffGoalpost(this.velocity.getMagnitude() * Math.exp(-0.1*elapsedSec),
                     x,y,0.0,17.5);
            dirty = true;
         } else {
            // hit West wall
            this.velocity.setCartesian(
                  this.velocity.getX() * Math.exp(-0.1*elapsedSec) * -1.0 * 0.5,
                  this.velocity.getY() * Math.exp(-0.1*elapsedSec));
            // On a wall bounce, the x velocity has just been decayed, reversed and halved while y
            // is only decayed. The ball is then pinned to the wall line.
            this.position.setCartesian(0.15,y);
            dirty = true;
         }
      } else if (x >= 49.85) {
         if (y > 7.65 && y < 17.35) {
            // goal scored for West
            this.facade.handleGoal(Side.WEST);
            dirty = true;
         } else if (y >= 7.35 && y <= 7.65) {
            // hit lower right post
            bounceOffGoalpost(this.velocity.getMagnitude() * Math.exp(-0.1*elapsedSec),
                     x,y,50,7.5);
            dirty = true;
         } else if (y >= 17.35 && y <= 17.65) {
            // hit upper right post
            bounceOffGoalpost(this.velocity.getMagnitude() * Math.exp(-0.1*elapsedSec),
                     x,y,50,17.5);
            dirty = true;
         } else {
            // hit East wall
            this.velocity.setCartesian(
                  this.velocity.getX() * Math.exp(-0.1*elapsedSec) * -1.0 * 0.5,
                  this.velocity.getY() * Math.exp(-0.1*elapsedSec));
            // This mirrors the West wall handling, with the ball pinned at x 49.85.
            this.position.setCartesian(49.85,y);
            dirty = true;
         }
      } else if (y <= 0.15) {
         // Side walls reverse and halve y instead of x. For example, vy = -2 over a 1 s step
         // becomes about 0.905.
         this.velocity.setCartesian(
               this.velocity.getX() * Math.exp(-0.1*elapsedSec),
               this.velocity.getY() * Math.exp(-0.1*elapsedSec) * -1.0 * 0.5);
         this.position.setCartesian(x,0.15);
         dirty = true;
      } else if (y >= 24.85) {
         this.velocity.setCartesian(
               this.velocity.getX() * Math.exp(-0.1*elapsedSec),
               this.velocity.getY() * Math.exp(-0.1*elapsedSec) * -1.0 * 0.5);
         this.position.setCartesian(x,24.85);
         dirty = true;
      } else {
         // no collision
         this.position.setCartesian(x,y);
         // Only the magnitude decays, and the heading is kept. A 1 s step multiplies speed by
         // about 0.905.
         this.velocity.setPolar(this.velocity.getMagnitude() * Math.exp(-0.1*elapsedSec),
                  this.velocity.getAngle());
      }
      return dirty;
   }
   
   
   /**
    * Adds the vectors component-wise, so a kick builds on the ball's current motion rather than
    * replacing it.
    */
   public final void addVelocity(SMVector velocity){
      this.velocity.setCartesian(this.velocity.getX() + velocity.getX(),
                this.velocity.getY() + velocity.getY());
   }
   
   
   
   /**
    * theta is the angle from the ball toward the player. The ball's velocity is taken relative to
    * the player and rotated so that line lies along +y. That component is then reversed at half
    * strength while the tangential part is kept, and the result is rotated back. For example, a
    * ball moving straight at the player (angle theta) gives theta2 = 90 and comes out at theta+180
    * with half the relative speed.
    */
   final void bounceOffPlayer(Player p, double theta) {
      
      // A new player always bounces the ball. The same player bounces it again only once the ball
      // is more than 0.25 from where that player first touched it.
      if (!isStillTouching(p)) {
         // Ignore bounces that happen while within the minimum distance
         
         // find ball velocity relative to player
         SMVector playerVelocity = (SMVector) p.getVelocity();
         SMVector relBallVelocity = SMVector.makeCartesian(this.velocity.getX()-playerVelocity.getX(),
                                          this.velocity.getY()-playerVelocity.getY());
         if (relBallVelocity.getMagnitude() > 0.0) {

            // Only honor additional bounces if there is relative motion.
            
            logger.finer("Ball - player bounce theta = " + theta);
            
            double theta2 = (relBallVelocity.getAngle() + 90 - theta) % 360;
            // reverse component of ball velocity along the angle of impact
            SMVector oldVec = SMVector.makePolar(relBallVelocity.getMagnitude(),theta2);
            SMVector newVec = SMVector.makeCartesian(oldVec.getX(), oldVec.getY()*-0.5);
            // rotate back into field coordinates
            newVec.setPolar(newVec.getMagnitude(),(newVec.getAngle() + theta + 270) % 360);
            
            // add player velocity back in and adjust ball velocity accordingly
            this.velocity.setCartesian(newVec.getX()+playerVelocity.getX(),newVec.getY()+playerVelocity.getY());
            logger.finer("Ball new velocity = " + this.velocity.getMagnitude() + " at " + this.velocity.getAngle());
         }
      }
   }
   
   
   /**
    * This has a side effect: a different player becomes lastPlayer, and the current position is
    * recorded as the touch point. Player.equals compares team and number.
    */
   private boolean isStillTouching(Player p) {
      boolean stillTouching = false;
      if (p.equals(this.lastPlayer)) {
         // still the same player -- are we still close enough to count?
         SMVector distance = Collisions.difference(this.lastPosition,this.position);
         stillTouching = distance.getMagnitude() <= 0.25;
      } else {
         // new player -- reset last remembered location
         this.lastPlayer = p;
         this.lastPosition.setCartesian(this.position.getX(),this.position.getY());
      }
      return stillTouching;
   }
   
   
   /**
    * Splits the speed along the ball-to-post line (cos) and across it (sin). The part along the
    * line is sent away from the post at half strength, and the cross part is kept at angle -90
    * from that line. For example, a ball heading straight at the post gets theta = 0 and leaves
    * directly away from it at half speed.
    */
   private void bounceOffGoalpost(double speed, double ballX, double ballY,
                                                double postX, double postY) {
      SMVector distance = SMVector.makeCartesian(postX - ballX,postY - ballY);
      logger.finer("Bounce off goalpost at (" + postX + ", " + postY + ") dist = " +
               distance.getMagnitude() + ", speed = " + speed);
      // Angles are in degrees, so the difference is converted to radians for cos and sin.
      double theta = (distance.getAngle() - this.velocity.getAngle())*Math.PI/180;
      SMVector v1 = SMVector.makePolar(speed*Math.cos(theta)*0.5,distance.getAngle() + 180);
      SMVector v2 = SMVector.makePolar(speed*Math.sin(theta),distance.getAngle() - 90);
      this.velocity.setCartesian(v1.getX()+v2.getX(),v1.getY()+v2.getY());
   }

}
