// Stand-in for the framework type team.ITeamObserver, the supervisor's side of a team.
package team;

/**
 * Told by a team each time its status changes.
 */
public interface ITeamObserver {

	void statusChange();
}
