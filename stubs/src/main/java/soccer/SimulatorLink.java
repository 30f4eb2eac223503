// Stand-in for the network layer's team connection: it carries a team's requests to the
// simulator model in the same process.
package soccer;

import game.Side;
import game.protocol.AllReply;
import game.protocol.OnSideReply;
import game.protocol.Reply;
import game.protocol.Reply.ReplyType;

import simulator.model.CartesianVect;
import simulator.model.ISimulatorNet;
import simulator.model.ISimulatorTeam;

/**
 * One team's link. Player requests go to the model for the side given to initGame, and each
 * answers with the state: the time while a game is in progress, ENDGAME once none is.
 */
public class SimulatorLink implements ISimulatorTeam {

	private final ISimulatorNet model;

	private Side side;

	public SimulatorLink(ISimulatorNet model) {
		this.model = model;
	}

	@Override
	public Reply initGame(Side side) {
		this.side = side;
		return new OnSideReply(side);
	}

	@Override
	public Reply end() {
		if (model.isGameInProgress()) {
			model.endGame();
		}
		return new Reply(ReplyType.ENDGAME);
	}

	@Override
	public Reply getGameData() {
		if (model.isGameInProgress()) {
			return new AllReply(model.getTime());
		}
		return new Reply(ReplyType.ENDGAME);
	}

	@Override
	public Reply spin(int game, int player, double rate) {
		model.spin(side, player, rate);
		return getGameData();
	}

	@Override
	public Reply accelerate(int game, int player, double acc) {
		model.accelerate(side, player, acc);
		return getGameData();
	}

	@Override
	public Reply kick(int game, int player, double power, double angle) {
		model.kick(side, player, power, angle);
		return getGameData();
	}

	@Override
	public Reply place_player(int game, int player, CartesianVect location) {
		model.placePlayer(side, player, location);
		return getGameData();
	}

	@Override
	public Reply place_ball(int game, CartesianVect location) {
		model.placeBall(location);
		return getGameData();
	}

	@Override
	public Reply set_time(int game, int msecs) {
		model.setTime(msecs);
		return getGameData();
	}
}
