// Stand-in for the framework type team.ITeam, a team as the supervisor loads it.
package team;

import game.Side;
import game.Student;

import simulator.model.ISimulatorTeam;

/**
 * A team plug-in.
 */
public interface ITeam {

	enum TeamStatus {
		INIT, RUNNING, DONE
	}

	void setStatusObserver(ITeamObserver observer);

	TeamStatus getStatus();

	Student getTeam();

	void setSimulator(ISimulatorTeam simTeam);

	void start(Side side);

	void stop();
}
