// Stand-in for the framework type game.net.INetSimulator, the network layer's side of the model.
package game.net;

import game.Side;

/**
 * What the simulator model tells the network layer.
 */
public interface INetSimulator {

	/** The game has ended; winner is null on a draw. */
	void gameOver(Side winner);

	/** A goal was scored; the arguments are the new scores. */
	void goalScored(int west, int east);

	/** Players and ball were reset after a time without play. */
	void gameReset();
}
