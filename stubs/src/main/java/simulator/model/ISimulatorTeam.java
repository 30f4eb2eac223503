// Stand-in for the framework type simulator.model.ISimulatorTeam, a team's connection to the
// simulator through the network layer.
package simulator.model;

import game.Side;
import game.protocol.ParseException;
import game.protocol.Reply;

import java.io.IOException;

/**
 * A team's requests. The leading int of the player requests is not used by the model.
 */
public interface ISimulatorTeam {

   Reply initGame(Side side) throws IOException, ParseException;

   Reply end() throws IOException, ParseException;

   Reply getGameData() throws IOException, ParseException;

   Reply spin(int game, int player, double rate);

   Reply accelerate(int game, int player, double acc);

   Reply kick(int game, int player, double power, double angle);

   Reply place_player(int game, int player, CartesianVect location);

   Reply place_ball(int game, CartesianVect location);

   Reply set_time(int game, int msecs);
}
