// Stand-in for the framework type game.protocol.Reply.
package game.protocol;

/**
 * A reply from the simulator to a team's request.
 */
public class Reply {

	public enum ReplyType {
		ONSIDE, ALL, ENDGAME, QUIT
	}

	private final ReplyType type;

	public Reply(ReplyType type) {
		this.type = type;
	}

	public final ReplyType getType() {
		return type;
	}
}
