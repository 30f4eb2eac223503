// Stand-in for the framework type simulator.model.ISimulatorView, what a simulator view reads.
package simulator.model;

import game.Side;
import game.Student;

/**
 * The model's state as a simulator view reads it. Times are in ms, positions in field units.
 */
public interface ISimulatorView {

   boolean isGameInProgress();

   int getTime();

   Student getTeamName(Side who);

   int getTeamScore(Side who);

   Student getFieldName();

   String getStatusMessage();

   CartesianVect getBallPosition();

   boolean isPlayerInGame(Side team, int playerNumber);

   CartesianVect getPlayerPosition(Side team, int playerNumber);

   PolarVect getPlayerVelocity(Side team, int playerNumber);
}
