// Stand-in for the framework type game.Side, which the supervisor program provides.
package game;

/**
 * The two ends of the field. Arrays are indexed by ordinal(), so WEST is 0 and EAST is 1.
 */
public enum Side {
	WEST, EAST
}
