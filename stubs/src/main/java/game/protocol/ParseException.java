// Stand-in for the framework type game.protocol.ParseException.
package game.protocol;

/**
 * A reply that could not be read.
 */
public class ParseException extends Exception {
}
