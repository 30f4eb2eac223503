/*
 * Before each test, builds an SMfacade model and wires in a network layer that appends each
 * gameOver, goalScored and gameReset to calls as a short string. It then turns on test mode, gives
 * both ends the dpeters team and starts the game, and it ends the game after each test. Subclasses
 * use waitFor for effects that a later refresh brings.
 */
package simulator.model.dpeters;

import static org.junit.Assert.assertTrue;

import game.Side;
import game.Student;
import game.net.INetSimulator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import simulator.model.ISimulatorNet;
import simulator.model.SMVector;

/**
 * A game started through ISimulatorNet as the supervisor joins it, with the network layer's calls
 * recorded.
 */
public abstract class GameFixture {

   /** What the model told the network layer, in order. */
   final List<String> calls = new CopyOnWriteArrayList<String>();
   SMfacade facade;
   ISimulatorNet model;

   @Before
   public void startGame() {
      facade = new SMfacade();
      model = facade.getISimulatorNet();
      model.setNet(new INetSimulator() {
         public void gameOver(Side winner) {
            calls.add("over " + winner);
         }
         public void goalScored(int west, int east) {
            calls.add("goal " + west + ":" + east);
         }
         public void gameReset() {
            calls.add("reset");
         }
      });
      // Subclasses use placePlayer, placeBall and setTime, which are test-mode requests.
      model.setTestMode(true);
      model.setTeams(Student.dpeters,Student.dpeters);
      model.startGame();
   }

   @After
   public void endGame() {
      model.endGame();
   }

   /**
    * Polls 200 times at 25 ms, about 5 s, then asserts once more, so a condition that never holds
    * fails the test instead of hanging it.
    */
   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         Thread.sleep(25);
      }
      assertTrue(condition.getAsBoolean());
   }

   static SMVector at(double x, double y) {
      return SMVector.makeCartesian(x,y);
   }
}
