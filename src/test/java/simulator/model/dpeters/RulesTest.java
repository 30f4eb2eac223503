/*
 * Builds balls, players and teams directly, steps them with move, advance, kick and
 * resolveCollisions over fixed spans, and checks each result against numbers worked out by hand.
 * The fixture's game supplies the facade each ball is built on. Only the last test waits on the
 * running clock.
 */
package simulator.model.dpeters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Side;
import game.Student;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import simulator.model.SMVector;

/**
 * The model's rules for ball, players, kicks and fouls, stepped by hand.
 */
public class RulesTest extends GameFixture {

   /** The decay of the ball's speed over a 100 ms step. */
   private static final double DECAY = Math.exp(-0.01);

   /**
    * Built on the fixture's facade, which is how the goal-mouth test sees goals in calls.
    */
   private Ball ballAt(double x, double y, double vx, double vy) {
      Ball ball = new Ball(this.facade);
      ball.setPosition(at(x,y));
      ball.getVelocity().setCartesian(vx,vy);
      return ball;
   }

   private Player player(int number, double x, double y, double speed, double heading) {
      return new Player(new Team(Student.dpeters,Side.WEST),number,at(x,y),
                        SMVector.makePolar(speed,heading));
   }

   @Test
   public void wallBounceReversesAndHalvesTheComponentIntoTheWall() {
      // x, y, vx, vy, and the coordinate the ball is held at
      double[][] cases = {{1,3,-10,2,0.15},{49,22,10,2,49.85},{20,1,2,-10,0.15},{20,24,2,10,24.85}};
      for (double[] c : cases) {
         Ball ball = ballAt(c[0],c[1],c[2],c[3]);
         assertTrue(ball.move(100));
         // The larger component picks the wall: in {1,3,-10,2} the x-speed wins, so vx becomes
         // -10·DECAY·-0.5 ≈ 4.95, vy stays 2·DECAY and x is held at exactly 0.15.
         boolean endWall = Math.abs(c[2]) > Math.abs(c[3]);
         assertEquals(c[2] * DECAY * (endWall ? -0.5 : 1),ball.getVelocity().getX(),1e-9);
         assertEquals(c[3] * DECAY * (endWall ? 1 : -0.5),ball.getVelocity().getY(),1e-9);
         assertEquals(c[4],endWall ? ball.getPosition().getX() : ball.getPosition().getY(),0.0);
      }
   }

   @Test
   public void goalMouthAndPostAtEachEnd() {
      for (int end = 0; end < 2; end++) {
         double toward = (end == 0) ? -1 : 1;
         // Straight at each goal mouth's centre from one unit out: end 0 should score for East,
         // end 1 for West, as the final assertion requires.
         Ball ball = ballAt(25 + toward * 24,12.5,toward * 10,0);
         assertTrue(ball.move(100));
         // Through a post's band the component along the line to the post is reversed and halved,
         // and the one across it kept.
         double postY = 12.5 + toward * 5;
         ball = ballAt(25 + toward * 24,postY - toward * 0.1,toward * 10,0);
         // The ball covers v/0.1·(1−DECAY) ≈ 0.995 in the step, landing near 49.995 at the east
         // end; u is the unit vector from there to the post on the goal line, 0.1 off its path.
         double landX = 25 + toward * (24 + 100 * (1 - DECAY));
         double ux = 25 + toward * 25 - landX, uy = toward * 0.1;
         double n = Math.hypot(ux,uy);
         ux /= n;
         uy /= n;
         assertTrue(ball.move(100));
         SMVector vel = ball.getVelocity();
         // Velocity projected on u and on its normal (−uy, ux); the incoming 10·DECAY along x
         // splits into these two parts.
         assertEquals(-0.5 * DECAY * toward * 10 * ux,vel.getX() * ux + vel.getY() * uy,1e-9);
         assertEquals(DECAY * toward * 10 * -uy,-vel.getX() * uy + vel.getY() * ux,1e-9);
      }
      assertEquals(Arrays.asList("goal 0:1","goal 1:1"),this.calls);
   }

   @Test
   public void freeRollSlowsByExpOfMinusTenthT() {
      Ball ball = ballAt(20,10,2,1);
      assertFalse(ball.move(1000));
      double factor = Math.exp(-0.1);
      // Displacement is v/0.1·(1−e^{−0.1t}) with t in seconds: 2/0.1·(1−e^{−0.1}) ≈ 1.90 in x,
      // half that in y.
      assertEquals(20 + 20 * (1 - factor),ball.getPosition().getX(),1e-9);
      assertEquals(10 + 10 * (1 - factor),ball.getPosition().getY(),1e-9);
      assertEquals(Math.hypot(2,1) * factor,ball.getVelocity().getMagnitude(),1e-9);
   }

   @Test
   public void kickReachesOnlyOneUnitAndTurnsByTheOffset() {
      Ball ball = ballAt(10,10,1,0);
      // The kicker is 1.01 from the ball, just out of reach, so the velocity stays (1, 0).
      Collisions.kick(at(8.99,10),ball,4,30);
      assertEquals(1,ball.getVelocity().getX(),0.0);
      // At 0.99 the kick adds 4 at 30°: vx = 1 + 4·cos 30° ≈ 4.46, vy = 4·sin 30° = 2.
      Collisions.kick(at(9.01,10),ball,4,30);
      assertEquals(1 + 4 * Math.cos(Math.PI / 6),ball.getVelocity().getX(),1e-9);
      assertEquals(2,ball.getVelocity().getY(),1e-9);
   }

   @Test
   public void speedStaysWithinLimitsAndClearsTheAcceleration() {
      Player p = player(0,10,10,4.95,30);
      p.setAcceleration(1.0);
      // 4.95 + 1.0·0.1 s = 5.05 is cut to the top speed of 5; the next advance, with no new
      // acceleration, leaves 4 unchanged.
      p.advance(100);
      assertEquals(5,p.getVelocity().getMagnitude(),0.0);
      p.setVelocity(SMVector.makePolar(4,30));
      p.advance(100);
      assertEquals(4,p.getVelocity().getMagnitude(),0.0);
      p.setAcceleration(-5.0);
      p.setVelocity(SMVector.makePolar(0.2,30));
      // 0.2 − 5·0.1 = −0.3 is raised to 0, and the heading of 30° survives the zero length.
      p.advance(100);
      assertEquals(0,p.getVelocity().getMagnitude(),0.0);
      assertEquals(30,p.getVelocity().getAngle(),1e-9);
      p.setVelocity(SMVector.makePolar(1,30));
      p.advance(100);
      assertEquals(1,p.getVelocity().getMagnitude(),0.0);
   }

   @Test
   public void headingTurnsWithTheTurnRate() {
      Player p = player(0,10,10,1,350);
      p.setTurnRate(40);
      // 350° + 40°/s·0.5 s = 370°, read as 10°; moving at 1 for 0.5 s mostly along x carries it
      // just under 0.5.
      p.advance(500);
      assertEquals(10,p.getVelocity().getAngle(),1e-9);
      assertTrue(p.getPosition().getX() > 10.49);
   }

   @Test
   public void resetKeepsDisqualifiedPlayersOut() {
      Team team = new Team(Student.dpeters,Side.EAST);
      ArrayList list = new ArrayList();
      // updateActivePlayers refills the list with the active players: five here, four once player
      // 3 is out.
      team.updateActivePlayers(list);
      Player p = (Player) list.get(3);
      p.setActive(false);
      p.setPosition(at(1,1));
      p.setVelocity(SMVector.makePolar(3,90));
      team.reset();
      team.updateActivePlayers(list);
      assertFalse(team.isPlayerActive(3) || list.contains(p));
      assertEquals(4,list.size());
      // Reset still sends the out player to its start spot and stops it, facing 180° as East.
      assertEquals(30,p.getPosition().getX(),0.0);
      assertEquals(180,p.getVelocity().getAngle(),0.0);
      assertEquals(0,p.getVelocity().getMagnitude(),0.0);
   }

   @Test
   public void foulsDisqualifyTheHitterFromBehindAndTheFasterHeadOn() {
      // hitter, other: number, x, speed, heading; both at y = 10
      double[][][] cases = {{{0,10,1,0},{1,10.4,0,0}},{{0,10,2,0},{1,10.4,1,180}},
                            {{0,10.4,2,180},{1,10,1,0}}};
      // A rear hit on a standing player, a head-on meeting where the hitter is faster, and that
      // mirrored; both list orders must give the same outcome. The ball at (40, 20) is untouched,
      // so the result is false.
      for (double[][] c : cases) {
         for (int order = 0; order < 2; order++) {
            Player hitter = player((int) c[0][0],c[0][1],10,c[0][2],c[0][3]);
            Player other = player((int) c[1][0],c[1][1],10,c[1][2],c[1][3]);
            ArrayList list = new ArrayList(order == 0 ? Arrays.asList(hitter,other)
                                                      : Arrays.asList(other,hitter));
            assertFalse(Collisions.resolveCollisions(list,ballAt(40,20,0,0)));
            assertFalse(hitter.isActive());
            assertTrue(other.isActive());
         }
      }
   }

   @Test
   public void ballBouncesOffAPlayerReversedAndHalved() {
      Ball ball = ballAt(10,10,2,0);
      ArrayList list = new ArrayList(Arrays.asList(player(0,10.3,10,0,0)));
      // The ball at 2 along x meets a standing player 0.3 away and leaves at −1: reversed, then
      // halved.
      assertTrue(Collisions.resolveCollisions(list,ball));
      assertEquals(-1,ball.getVelocity().getX(),1e-9);
      assertEquals(0,ball.getVelocity().getY(),1e-9);
   }

   @Test
   public void inactivityTimesOutAfterThirtySeconds() {
      Stopwatch clock = new Stopwatch();
      InactivityMonitor monitor = InactivityMonitor.getInstance();
      monitor.attachTimer(clock);
      // Exactly 30000 ms is not yet a time-out; 30001 is, and markClear makes it read clear again.
      clock.setTime(30000);
      assertFalse(monitor.isTimedOut());
      clock.setTime(30001);
      assertTrue(monitor.isTimedOut());
      monitor.markClear();
      assertFalse(monitor.isTimedOut());
   }

   @Test
   public void gameOverAtFiveMinutesNamesTheWinner() throws Exception {
      this.facade.handleGoal(Side.WEST);
      this.model.setTime(299000);
      this.facade.refresh();
      assertTrue(this.model.isGameInProgress());
      this.model.setTime(300000);
      // No refresh is called here, so the game ends on the model's own refresh once the clock
      // passes 300000.
      waitFor(() -> this.calls.contains("over WEST"));
      assertEquals("Game over! Score West: 1, East: 0",this.model.getStatusMessage());
   }
}
