// Stand-in for the framework type simulator.model.ISimulatorNet, the model as the network layer
// and the supervisor drive it.
package simulator.model;

import game.Side;
import game.Student;
import game.net.INetSimulator;

/**
 * The model's commands. placePlayer, placeBall and setTime are test-mode requests.
 */
public interface ISimulatorNet extends ISimulatorView {

   void setNet(INetSimulator net);

   void setTeams(Student west, Student east);

   void startGame();

   void endGame();

   void setTestMode(boolean testMode);

   void accelerate(Side team, int number, double acc);

   void spin(Side team, int number, double rate);

   void kick(Side team, int number, double power, double angle);

   void placePlayer(Side team, int number, CartesianVect location);

   void placeBall(CartesianVect location);

   void setTime(int msecs);

   PolarVect getBallVelocity();
}
