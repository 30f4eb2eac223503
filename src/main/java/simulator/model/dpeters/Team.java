/*
 * Holds one side's five players and its score. advance and reset apply to all five, and the
 * per-number accessors index players by 0 to 4, so any other number throws. SMfacade calls advance
 * and updateActivePlayers each step and reset after goals and inactivity. updateActivePlayers
 * keeps the shared collision list in step with each player's active flag.
 */
package simulator.model.dpeters;

import game.Side;
import game.Student;

import java.util.ArrayList;
import java.util.logging.Logger;

import simulator.model.CartesianVect;
import simulator.model.PolarVect;
import simulator.model.SMVector;

class Team {
   private Side side;
   private Student student;
   private int score;
   private Player[] players;
   
   /**
    * Indexed as [side ordinal][player][x, y]. The second row is the first rotated 180° about the
    * centre (25, 12.5); for example, (10, 7.5) maps to (40, 17.5).
    */
   static final double[][][] startPositions = {
      {{2.5,12.5},{10,7.5},{10,17.5},{20,7.5},{20,17.5}}, 
      {{47.5,12.5},{40,17.5},{40,7.5},{30,17.5},{30,7.5}}
   };
   
   private static Logger logger = Logger.getLogger("Soccer.simulator");
   
   public Team(Student student, Side side) {
      this.student = student;
      this.side = side;
      this.score = 0;
      this.players = new Player[5];
      for (int i = 0; i < 5; i++) {
         CartesianVect pos = SMVector.makeCartesian(startPositions[side.ordinal()][i][0],
                                                    startPositions[side.ordinal()][i][1]);
         // West players start facing angle 0 (toward +x) and East players face 180.
         PolarVect vel = SMVector.makePolar(0,(side == Side.WEST) ? 0 : 180);
         this.players[i] = new Player(this,i,pos,vel);
      }
   }
   
   
   public final void advance(int elapsed) {
      for (int i = 0; i < 5; i++) {
         this.players[i].advance(elapsed);
      }
   }
   
   
   public final Student getStudent() {
      return this.student;
   }
      
   
   public final CartesianVect getPlayerPosition(int number) {
      return this.players[number].getPosition();
   }
   
   
   public final PolarVect getPlayerVelocity(int number) {
      return this.players[number].getVelocity();
   }
   
   
   public final boolean isPlayerActive(int number) {
      return this.players[number].isActive();
   }
   
   
   public final void setPlayerPosition(int number, CartesianVect pos) {
      this.players[number].setPosition(pos);
   }


   public final void setPlayerAcceleration(int number, double acceleration) {
      this.players[number].setAcceleration(acceleration);
   }
   
   
   public final void setPlayerTurnRate(int number, double turnRate) {
      this.players[number].setTurnRate(turnRate);
   }
   
   
   public final void scoreGoal() {
      this.score++;
   }
   
   public final Side getSide() {
      return this.side;
   }
   
   
   public final int getScore() {
      return this.score;
   }
      
   
   
   /**
    * Restores position, zero speed with the starting heading, and zero turn rate. It leaves
    * acceleration and the active flag unchanged, so a player with acceleration set starts moving
    * again on the next step.
    */
   public final void reset() {
      for (int i = 0; i < 5; i++) {
         CartesianVect pos = SMVector.makeCartesian(startPositions[this.side.ordinal()][i][0],
                                                    startPositions[this.side.ordinal()][i][1]);
         PolarVect vel = SMVector.makePolar(0,(this.side == Side.WEST) ? 0 : 180);
         this.players[i].setTurnRate(0.0);
         this.players[i].setPosition(pos);
         this.players[i].setVelocity(vel);
      }
   }
   
   
   public final void resetScore() {
      this.score = 0;
   }
   
   
   /**
    * Relies on Player.equals for contains and remove, and logs only when the list actually
    * changes.
    */
   final void updateActivePlayers(ArrayList list) {
      // verify that all active players are in the list of
      // players to test for collisions
      for (int i = 0; i < 5; i++) {
         Player player = this.players[i];
         if (player.isActive()) {
            if (!list.contains(player)) {
               list.add(player);
               logger.finer("Adding player " + i);
            }
         } else if (list.contains(player)) {
            // inactive players must be removed from check list
            list.remove(player);
            logger.finer("Removing inactive player " + i);
         }
      }
   }
   
}
