// Stand-in for the framework type game.protocol.OnSideReply.
package game.protocol;

import game.Side;

/**
 * The answer to initGame: the side the team plays on.
 */
public class OnSideReply extends Reply {

	private final Side side;

	public OnSideReply(Side side) {
		super(ReplyType.ONSIDE);
		this.side = side;
	}

	public final Side getSide() {
		return side;
	}
}
