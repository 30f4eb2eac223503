// Stand-in for the supervisor, the host program that loads the plug-ins: it joins the simulator
// model, the simulator window and two teams, and starts a game.
package soccer;

import game.Side;
import game.net.INetSimulator;

import simulator.model.ISimulatorNet;
import simulator.model.dpeters.SMfacade;
import simulator.view.dpeters.SVmain;
import team.dpeters.TeamMain;

public final class Supervisor {

	private Supervisor() {
	}

	public static void main(String[] args) {
		final ISimulatorNet model = new SMfacade().getISimulatorNet();
		final TeamMain[] teams = { new TeamMain(), new TeamMain() };
		final Side[] sides = { Side.WEST, Side.EAST };

		model.setNet(new INetSimulator() {
			@Override
			public void goalScored(int west, int east) {
				System.out.println("Goal! West " + west + ", East " + east);
			}

			@Override
			public void gameReset() {
				System.out.println("Game reset after inactivity.");
			}

			@Override
			public void gameOver(Side winner) {
				System.out.println("Game over: " + (winner == null ? "draw" : winner + " wins"));
				for (TeamMain team : teams) {
					team.stop();
				}
			}
		});
		// The controller's Place player, Place ball and Set time are test-mode requests.
		model.setTestMode(true);

		SVmain view = new SVmain();
		view.setModel(model);
		view.showUI();

		for (int i = 0; i < teams.length; i++) {
			final TeamMain team = teams[i];
			final Side side = sides[i];
			team.setStatusObserver(() -> System.out.println(side + " team: " + team.getStatus()));
			team.setSimulator(new SimulatorLink(model));
		}
		model.setTeams(teams[0].getTeam(), teams[1].getTeam());
		teams[0].start(Side.WEST);
		teams[1].start(Side.EAST);
		model.startGame();
	}
}
