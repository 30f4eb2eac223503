/*
 * Each test drives the fixture's running game through ISimulatorNet, and once through
 * facade.refresh, then waits on the real clock for effects that a later refresh brings. Goals,
 * resets and game over are read from the recorded calls.
 */
package simulator.model.dpeters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Side;
import game.Student;

import org.junit.Test;

import simulator.model.CartesianVect;
import simulator.model.PolarVect;

/**
 * The model run through SMfacade, in real time.
 */
public class SMfacadeTest extends GameFixture {

   @Test
   public void startPutsPlayersOnTheirSpotsAndRefreshes() throws Exception {
      assertEquals("Game started!",model.getStatusMessage());
      assertTrue(model.getTime() < 1000);
      for (Side side : Side.values()) {
         for (int i = 0; i < 5; i++) {
            CartesianVect pos = model.getPlayerPosition(side,i);
            // startPositions is indexed by side ordinal, player number, then x or y.
            assertEquals(Team.startPositions[side.ordinal()][i][0],pos.getX(),0.0);
            assertEquals(Team.startPositions[side.ordinal()][i][1],pos.getY(),0.0);
            // West players start facing 0°, East 180°.
            assertEquals(side == Side.WEST ? 0 : 180,model.getPlayerVelocity(side,i).getAngle(),0.0);
         }
      }
      assertEquals(25,model.getBallPosition().getX(),0.0);
      // Only a refresh moves the clock.
      waitFor(() -> model.getTime() >= 200);
   }

   @Test
   public void acceleratedAndSpunPlayersMove() throws Exception {
      model.accelerate(Side.EAST,1,1.0);
      model.spin(Side.EAST,1,-20);
      // East 1 starts facing 180°; spin −20 turns it clockwise, so the heading is expected between
      // 90° and 180° as it moves west.
      waitFor(() -> model.getPlayerPosition(Side.EAST,1).getX() < 39.99);
      PolarVect vel = model.getPlayerVelocity(Side.EAST,1);
      assertTrue(vel.getMagnitude() > 0.0 && vel.getAngle() < 180 && vel.getAngle() > 90);
   }

   @Test
   public void commandsCloseTogetherLoseNoGameTime() throws Exception {
      model.accelerate(Side.WEST,1,1.0);
      int start = model.getTime();
      // Each command refreshes a few ms after the last one.
      while (model.getTime() - start < 500) {
         model.spin(Side.WEST,1,0);
         Thread.sleep(2);
      }
      double speed = model.getPlayerVelocity(Side.WEST,1).getMagnitude();
      // From rest at acceleration 1.0, speed in units/s should equal elapsed game seconds, 0.5
      // after 500 ms; the 0.02 bound leaves no room for the short gaps between refreshes to be
      // dropped.
      assertEquals((model.getTime() - start) / 1000.0,speed,0.02);
   }

   @Test
   public void kickPushesTheBallOnlyFromNearby() throws Exception {
      model.placeBall(at(25,12.5));
      // East 0 is far from the centre ball, so its kick does nothing.
      model.kick(Side.EAST,0,5,0);
      assertEquals(0.0,model.getBallVelocity().getMagnitude(),0.0);
      // Half a unit from the ball, inside the one-unit reach, so the kick from rest gives speed 5
      // at 10°.
      model.placePlayer(Side.WEST,3,at(24.5,12.5));
      model.kick(Side.WEST,3,5,10);
      PolarVect vel = model.getBallVelocity();
      assertEquals(5,vel.getMagnitude(),0.1);
      assertEquals(10,vel.getAngle(),0.5);
      waitFor(() -> model.getBallPosition().getX() > 25.5 && vel.getMagnitude() < 5);
   }

   @Test
   public void ballThroughTheWestGoalScoresForEast() throws Exception {
      model.placeBall(at(1,12.5));
      model.placePlayer(Side.EAST,0,at(1.5,12.5));
      // The kicker stands east of the ball, and the test expects the kick to send it west into the
      // goal, a point for East.
      model.kick(Side.EAST,0,10,0);
      waitFor(() -> calls.contains("goal 0:1"));
      assertEquals(1,model.getTeamScore(Side.EAST));
      // After the goal the ball is back at the centre and East 0 at its start spot.
      assertEquals(25,model.getBallPosition().getX(),0.0);
      assertEquals(47.5,model.getPlayerPosition(Side.EAST,0).getX(),0.0);
   }

   @Test
   public void contactBouncesTheBallAndDisqualifiesTheFouler() throws Exception {
      model.placeBall(at(11,20));
      model.placePlayer(Side.EAST,0,at(10,20));
      model.placePlayer(Side.EAST,2,at(11.5,20));
      model.kick(Side.EAST,2,4,0);
      // East 2 kicks the ball west into East 0, and the bounce sends it back east.
      waitFor(() -> model.getBallVelocity().getAngle() < 90);
      // West 3 runs into the back of West 4.
      model.placePlayer(Side.WEST,4,at(25,12.5));
      model.placePlayer(Side.WEST,3,at(24.6,12.5));
      waitFor(() -> !model.isPlayerInGame(Side.WEST,3));
      assertTrue(model.isPlayerInGame(Side.WEST,4));
      // West 3 is 0.64 from the ball, inside kicking reach, yet its kick must not add speed.
      model.placeBall(at(25,13));
      double speed = model.getBallVelocity().getMagnitude();
      model.kick(Side.WEST,3,5,0);
      assertTrue(model.getBallVelocity().getMagnitude() <= speed);
   }

   @Test
   public void inactivityResetsPlayersAndBall() throws Exception {
      model.placePlayer(Side.WEST,0,at(5,5));
      // 31 s with no play passes the 30 s inactivity limit.
      model.setTime(31000);
      waitFor(() -> calls.contains("reset"));
      assertEquals("Game reset due to inactivity.",model.getStatusMessage());
      assertEquals(2.5,model.getPlayerPosition(Side.WEST,0).getX(),0.0);
   }

   @Test
   public void gameEndsAtFiveMinutesInADraw() throws Exception {
      model.setTime(300000);
      // A draw reaches gameOver with a null winner.
      waitFor(() -> calls.contains("over null"));
      assertFalse(model.isGameInProgress());
      assertEquals("Game over! Score West: 0, East: 0",model.getStatusMessage());
   }

   @Test
   public void endGameAbortsAndStopsTheClock() throws Exception {
      model.endGame();
      assertEquals("Game aborted.",model.getStatusMessage());
      assertFalse(model.isGameInProgress());
      int time = model.getTime();
      Thread.sleep(100);
      facade.refresh();
      // After the abort a refresh no longer moves the clock.
      assertEquals(time,model.getTime());
   }

   @Test
   public void testModePlacesAndSetsTheTime() {
      model.placePlayer(Side.EAST,4,at(3,4));
      model.placeBall(at(6,7));
      model.setTime(120000);
      assertEquals(3,model.getPlayerPosition(Side.EAST,4).getX(),0.0);
      assertEquals(7,model.getBallPosition().getY(),0.0);
      // The clock keeps running after setTime, so the read-back may be up to a second later.
      assertTrue(model.getTime() >= 120000 && model.getTime() < 121000);
   }

   @Test
   public void readOutNamesTheTeamsAndField() {
      assertEquals(Student.dpeters,model.getTeamName(Side.EAST));
      assertEquals(Student.dpeters,model.getFieldName());
      assertEquals(0,model.getTeamScore(Side.WEST));
      assertTrue(model.isPlayerInGame(Side.WEST,0));
      assertEquals(0.0,model.getBallVelocity().getMagnitude(),0.0);
   }
}
