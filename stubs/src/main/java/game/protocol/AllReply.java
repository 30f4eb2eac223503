// Stand-in for the framework type game.protocol.AllReply.
package game.protocol;

/**
 * The game data, sent while a game is in progress.
 */
public class AllReply extends Reply {

	/** Game time in ms. */
	private final int time;

	public AllReply(int time) {
		super(ReplyType.ALL);
		this.time = time;
	}

	public final int getTime() {
		return time;
	}
}
