/*
 * Holds static helpers for kicks and for contact after each simulation step. kick gives the ball
 * speed when a player is within reach and marks activity on the shared InactivityMonitor.
 * SMfacade.refresh calls resolveCollisions after everything has moved, using the active-player
 * list kept by Team.updateActivePlayers. It first bounces the ball off each player within 0.4,
 * then checks each pair of active players within 0.5 and deactivates one of them as the one who
 * fouled. Its return value reports only ball contact.
 */
package simulator.model.dpeters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

import simulator.model.CartesianVect;
import simulator.model.SMVector;

public class Collisions {

   private static Logger logger = Logger.getLogger("Soccer.simulator");
   
   
   public static final void kick(CartesianVect position, Ball ball,
            double speed, double direction) {
      // distance is ball minus kicker, so its angle points from the player to the ball, and
      // direction turns the kick away from that line. For example, a ball due east with direction
      // 30 is kicked toward 30°.
      SMVector distance = difference(ball.getPosition(),position);
      if (distance.getMagnitude() <= 1.0) {
         // Only kicks within reach count as activity, while ignored kicks leave the timeout
         // running.
         InactivityMonitor.getInstance().markClear();
         ball.addVelocity(SMVector.makePolar(speed,distance.getAngle()+direction));
      } else {
         logger.finer("Ignored kick. Distance = " + distance.getMagnitude());
      }
   }
   
   
   final static boolean resolveCollisions(ArrayList players, Ball ball) {
      boolean collisionFound = false;
      SMVector ballPos = ball.getPosition();
      // check for collisions between the players and the ball
      for (Iterator iter = players.iterator(); iter.hasNext();) {
         Player p = (Player) iter.next();
         SMVector distance = difference(p.getPosition(),ballPos);
         // Every player in reach bounces the ball in list order, so several bounces can stack in
         // one step.
         if (distance.getMagnitude() <= 0.4) {
            collisionFound = true;
            ball.bounceOffPlayer(p,distance.getAngle());
         }
      }
      // check for collisions between the players and each other
      ArrayList toDo = new ArrayList();
      toDo.addAll(players);
      for (Iterator main = players.iterator(); main.hasNext();) {
         Player mainPlayer = (Player) main.next();
         // Removing each player before its inner loop means every pair is checked once and no
         // player is checked against itself.
         toDo.remove(mainPlayer);
         CartesianVect mainPos = mainPlayer.getPosition();
         for (Iterator iter = toDo.iterator(); iter.hasNext();) {
            Player p = (Player) iter.next();
            // Activity is rechecked for each pair, so a player deactivated earlier in this loop
            // takes part in no further fouls.
            if (mainPlayer.isActive() && p.isActive()) {
               CartesianVect pos = p.getPosition();
               SMVector distance = Collisions.difference(pos,mainPos);
               // distance points from mainPlayer toward p. alpha is mainPlayer's heading relative
               // to that line, and beta is p's heading relative to the line back toward mainPlayer
               // (+540 adds the 180° flip). For example, mainPlayer heading 0 with p directly
               // behind it gives a distance angle of 180 and alpha = 180, so p is out.
               if (distance.getMagnitude() <= 0.5) {
                  // collision!
                  // determine angle of impact from the view of each player
                  double alpha = (mainPlayer.getVelocity().getAngle() -
                     distance.getAngle() + 360) % 360;
                  double beta = (p.getVelocity().getAngle() - distance.getAngle() +
                           540) % 360;
                  logger.finer("Player " + mainPlayer.describe() + " at (" +
                           mainPos.getX() + ", " + mainPos.getY() + ") collision with " +
                           p.describe() +
                           " at (" + pos.getX() + ", " + pos.getY() + ") alpha = " + alpha);
                  // look for foul situations
                  if (alpha >= 90 && alpha <= 270) {
                     // foul back -- disqualify other player
                     logger.info(p.describe() + " foul -- hit back half of " + mainPlayer.describe());
                     p.setActive(false);
                  } else if (beta >= 90 && beta <= 270) {
                     // foul back -- disqualify main player
                     logger.info(mainPlayer.describe() + " foul -- hit back half of " + p.describe());
                     mainPlayer.setActive(false);
                  } else if (mainPlayer.getVelocity().getMagnitude() >
                     p.getVelocity().getMagnitude()) {
                     // head-on: faster one disqualified
                     logger.info(mainPlayer.describe() + " foul -- faster in head-on with " + p.describe());
                     mainPlayer.setActive(false);
                  } else {
                     logger.info(p.describe() + " foul -- faster in head-on with " + mainPlayer.describe());
                     p.setActive(false);
                  }
               }
            }
         }
      }
      return collisionFound;
   }
      
   
   /**
    * Returns pos1 minus pos2, the vector pointing from pos2 to pos1.
    */
   public final static SMVector difference(CartesianVect pos1, CartesianVect pos2) {
      return SMVector.makeCartesian(pos1.getX()-pos2.getX(),pos1.getY()-pos2.getY());
   }

}
