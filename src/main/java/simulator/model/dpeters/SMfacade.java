/*
 * Acts as the simulator that the network layer drives through ISimulatorNet, owning the two teams,
 * the ball, the collision list and a stopwatch. setTeams must come before startGame, which resets
 * everything and schedules a RefreshTask every 25 ms. refresh brings the simulation up to the
 * clock: it moves the players, then the ball, then resolves collisions. Each player command calls
 * refresh first so it acts on current state. Goals, inactivity resets and the end of the game
 * after 300000 ms are reported to the net object. Synchronized methods keep the timer thread and
 * command callers apart.
 */
package simulator.model.dpeters;

import game.Side;
import game.Student;
import game.net.INetSimulator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.logging.Logger;

import simulator.model.CartesianVect;
import simulator.model.ISimulatorNet;
import simulator.model.PolarVect;

public class SMfacade implements ISimulatorNet {

   /**
    * Indexed by Side.ordinal(), while refresh reads index 0 as West and index 1 as East.
    */
   private Team[] teams = new Team[2];
   private Ball ball;
   /**
    * startGame clears this list, and updateActivePlayers refills it during the first step.
    */
   private ArrayList players; // collection of players to test for collisions
   /**
    * It is volatile because isGameInProgress reads it without the lock, from the timer thread.
    */
   private volatile boolean inProgress;
   private String statusMessage;
   private boolean testMode;
   private Stopwatch clock;
   private int simulatedTime; // game time up to which players and ball have moved
   private INetSimulator net;
   private Timer refreshTimer;
   private RefreshTask refreshTask;
   
   
   private static Logger logger = Logger.getLogger("Soccer.simulator");
   
   public SMfacade() {
      this.statusMessage = "jdoe model";
      this.inProgress = false;
      this.testMode = false;
      this.clock = new Stopwatch();
      this.ball = new Ball(this);
      this.players = new ArrayList(10);
      // The singleton monitor then measures against this facade's clock.
      InactivityMonitor.getInstance().attachTimer(this.clock);
      this.refreshTimer = new Timer("simulator.model.dpeters refresh thread");
   }
   
   
   public final void setNet(INetSimulator net) {
      this.net = net;
   }
   
   
   /**
    * setTeams must be called first. Each call cancels the previous refresh task and schedules a new
    * one every 25 ms, and the task ends itself when the game stops.
    */
   public final synchronized void startGame() {
      logger.info("Start Game.");
      this.players.clear();
      for (int i = 0; i < 2; i++) {
         this.teams[i].reset();
         this.teams[i].resetScore();
      }
      this.ball.reset();
      this.clock.start();
      // Matches the zero set by clock.start, so the first step is measured from the start of the
      // game.
      this.simulatedTime = 0;
      this.inProgress = true;
      InactivityMonitor.getInstance().markClear();
      if (this.refreshTask != null) {
         this.refreshTask.cancel();
      }
      this.refreshTask = new RefreshTask(this);
      this.refreshTimer.schedule(this.refreshTask,25,25);
      setStatusMessage("Game started!");
   }
   
   
   public final synchronized void endGame() {
      logger.info("Game ended by network layer.");
      setStatusMessage("Game aborted.");
      // Does not call net.gameOver, and the refresh task cancels itself on its next run.
      this.inProgress = false;
      this.clock.stop();
   }
   
   
   /**
    * This runs on the timer thread and also before each command, so commands apply to state less
    * than 10 ms old. The clock advances even when no game is in progress.
    */
   public final synchronized void refresh() {
      int start = this.simulatedTime;
      this.clock.update();
      if (this.inProgress) {
         // A game lasts 300000 ms.
         if (this.clock.getElapsed() < 300000) {
            // For example, with simulatedTime 1000 and the clock at 1026, the step is 26. With the
            // clock at 1006 it is 6, which is dropped, and a later refresh at 1031 simulates 31.
            int stepSize = this.clock.getElapsed() - start;
            // Steps shorter than 10 ms are put off, and a later refresh simulates that time.
            if (stepSize >= 10) {
               this.simulatedTime = this.clock.getElapsed();
               logger.finest("refresh start at: "+ start + " (stepzize = " + stepSize + ")");
               this.teams[0].advance(stepSize);
               this.teams[1].advance(stepSize);
               boolean ballAtEdge = this.ball.move(stepSize);
               // The list is updated after movement, so collisions use post-move positions and any
               // newly activated players.
               this.teams[0].updateActivePlayers(this.players);
               this.teams[1].updateActivePlayers(this.players);
               boolean collision = Collisions.resolveCollisions(this.players,this.ball);
               if (ballAtEdge | collision) {
                  InactivityMonitor.getInstance().markClear();
               } else if (InactivityMonitor.getInstance().isTimedOut()) {
                  resetAfterInactivity();
               }
               logger.finest("refresh done from: " + start);
            } else {
               // step is too small to process
               logger.finest("Dropped too short refresh " + stepSize);
            }
         } else {
            // Clearing inProgress makes this branch run once. A tie passes null as the winner.
            this.inProgress = false;
            int scoreWest = this.teams[0].getScore();
            int scoreEast = this.teams[1].getScore();
            setStatusMessage("Game over! Score West: " + scoreWest + ", East: " + scoreEast);
            Side winner = null;
            if (scoreWest > scoreEast) {
               winner = Side.WEST;
            } else if (scoreEast > scoreWest) {
               winner = Side.EAST;
            }
            this.net.gameOver(winner);
            this.clock.stop();
         }
      }
   }
   
   
   /**
    * Called from Ball.move inside refresh on the same thread, which already holds the lock.
    * Players keep their active flag and acceleration through the reset.
    */
   final synchronized void handleGoal(Side team) {
      setStatusMessage("Goal for " + team + "!");
      this.teams[team.ordinal()].scoreGoal();
      this.teams[0].reset();
      this.teams[1].reset();
      this.ball.reset();
      this.net.goalScored(this.teams[0].getScore(),
               this.teams[1].getScore());
   }
   
   
   private void resetAfterInactivity() {
      setStatusMessage("Game reset due to inactivity.");
      this.teams[0].reset();
      this.teams[1].reset();
      this.ball.reset();
      this.net.gameReset();
      InactivityMonitor.getInstance().markClear();
   }
   
   
   public final synchronized void accelerate(Side team, int number,
                                             double acc) {
      refresh();
      this.teams[team.ordinal()].setPlayerAcceleration(number,acc);
   }

   public final synchronized void kick(Side team, int number, double power, double angle) {
      assert 0.0 <= power && power <= 10.0;
      assert -45.0 <= angle && angle <= 45.0;
      logger.finer("kick(" + team + ", " + number + ", " + power + ", " + angle + ")");
      refresh();
      if (this.teams[team.ordinal()].isPlayerActive(number)) {
         // Collisions.kick still rejects the kick if the ball is more than 1.0 away.
         Collisions.kick(this.teams[team.ordinal()].getPlayerPosition(number),this.ball,power,angle);
      }
   }

   public final synchronized void placePlayer(Side team, int number, CartesianVect location) {
      // Test mode is enforced only when assertions are enabled.
      assert this.testMode;
      this.teams[team.ordinal()].setPlayerPosition(number,location);
   }

   public final synchronized void setTeams(Student west, Student east) {
      // New teams replace the old players, and the old ones may remain in the collision list until
      // startGame clears it.
      this.teams[Side.EAST.ordinal()] = new Team(east,Side.EAST);
      this.teams[Side.WEST.ordinal()] = new Team(west,Side.WEST);
   }

   public final synchronized void spin(Side team, int number, double rate) {
      refresh();
      this.teams[team.ordinal()].setPlayerTurnRate(number,rate);
   }

   public final ISimulatorNet getISimulatorNet() {
      return this;
   }

   public final void setTestMode(boolean testMode) {
      this.testMode = testMode;
   }

   public final Student getFieldName() {
      return Student.dpeters;
   }
   
   
   public final String getStatusMessage() {
      return this.statusMessage;
   }
   
   
   public final void setStatusMessage(String msg) {
      logger.finer("Status message: " + msg);
      this.statusMessage = msg;
   }
   
   
   public final boolean isGameInProgress() {
      return this.inProgress;
   }

   public final Student getTeamName(Side who)  {
      Student result = null;
      // Before setTeams, this returns null, and getTeamScore returns 0.
      if (this.teams[who.ordinal()] != null) {
         result = this.teams[who.ordinal()].getStudent();
      }
      return result;
   }
   

   public final synchronized int getTeamScore(Side who)  {
      int result = 0;
      if (this.teams[who.ordinal()] != null) {
         result = this.teams[who.ordinal()].getScore();
      }
      return result;
   }
   

   public final synchronized int getTime() {
      return this.clock.getElapsed();
   }
   

   public final synchronized CartesianVect getPlayerPosition(Side team, int playerNumber)  {
      return this.teams[team.ordinal()].getPlayerPosition(playerNumber);
   }
   

   public final synchronized boolean isPlayerInGame(Side team, int playerNumber)  {
      return this.teams[team.ordinal()].isPlayerActive(playerNumber);
   }
   

   public final synchronized PolarVect getPlayerVelocity(Side team, int playerNumber)  {
      return this.teams[team.ordinal()].getPlayerVelocity(playerNumber);
   }
   

   public final synchronized CartesianVect getBallPosition()  {
      // Returns the ball's live vector, so the values change as the game runs.
      return this.ball.getPosition();
   }
   

   public final synchronized PolarVect getBallVelocity()  {
      return this.ball.getVelocity();
   }
   
   
   public final synchronized void placeBall(CartesianVect location) {
      assert this.testMode;
      this.ball.setPosition(location);
   }
   
   
   public final synchronized void setTime(int msecs) {
      assert this.testMode;
      this.clock.setTime(msecs);
      // Moving simulatedTime too keeps the next refresh from simulating the jump as one long step.
      this.simulatedTime = msecs;
   }
   
}
