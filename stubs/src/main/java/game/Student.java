// Stand-in for the framework type game.Student, which the supervisor program provides.
package game;

/**
 * The authors whose teams and fields the supervisor can load.
 */
public enum Student {
	dpeters
}
