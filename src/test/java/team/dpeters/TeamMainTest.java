/*
 * Joins a TeamMain to the model through a SimulatorLink, reads the ControllerFrame's private
 * controls by reflection and works them on the event thread. It then checks the statuses told to
 * the observer, the log text and the model's state.
 */
package team.dpeters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Side;
import game.protocol.Reply;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import simulator.model.ISimulatorNet;
import simulator.model.dpeters.SMfacade;
import soccer.SimulatorLink;
import team.ITeam.TeamStatus;

/**
 * A team and its controller window joined to the model through the simulator link, as the
 * supervisor joins them.
 */
public class TeamMainTest {

	private final ISimulatorNet model = new SMfacade().getISimulatorNet();
	private final List<TeamStatus> told = new CopyOnWriteArrayList<TeamStatus>();
	private TeamMain team;
	private ControllerFrame frame;

	@Before
	public void setUp() throws Exception {
		model.setTestMode(true);
		team = new TeamMain();
		// Records the status at each notification, so told lists the transitions in order.
		team.setStatusObserver(() -> told.add(team.getStatus()));
		model.setTeams(team.getTeam(), team.getTeam());
		model.startGame();
		// A private field read by reflection; the name must match TeamMain's field.
		frame = (ControllerFrame) field(TeamMain.class, team, "frame");
		// The frame builds itself on the event thread.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@After
	public void tearDown() {
		team.stop();
		model.endGame();
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		// Lets private fields be read; an unknown name throws NoSuchFieldException.
		field.setAccessible(true);
		return field.get(owner);
	}

	private Object control(String name) throws Exception {
		return field(ControllerFrame.class, frame, name);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Clicks on the event thread, as a person does, and returns the log. */
	private String click(String button) throws Exception {
		// The log is read only after doClick has returned on the event thread.
		SwingUtilities.invokeAndWait(((JButton) control(button))::doClick);
		return ((JTextArea) control("outputArea")).getText();
	}

	private String send(int request, int player, String args) throws Exception {
		JComboBox requestType = (JComboBox) control("requestType");
		JComboBox playerCombo = (JComboBox) control("playerCombo");
		JTextField argumentsField = (JTextField) control("argumentsField");
		// Selections and text are set in one event-thread task before the send button is clicked.
		SwingUtilities.invokeAndWait(() -> {
			requestType.setSelectedIndex(request);
			playerCombo.setSelectedIndex(player);
			argumentsField.setText(args);
		});
		return click("sendButton");
	}

	@Test
	public void startRunsOnTheRepliedSideAndStopEndsIt() throws Exception {
		team.setSimulator(new SimulatorLink(model) {
			@Override
			public Reply initGame(Side side) {
				// The link answers WEST whatever side is asked, so the frame title must follow the
				// reply, not start's argument.
				return super.initGame(Side.WEST);
			}
		});
		team.start(Side.EAST);
		// start reports RUNNING exactly once before returning.
		assertEquals(Arrays.asList(TeamStatus.RUNNING), told);
		waitFor(() -> frame.getTitle().endsWith("WEST"));
		team.stop();
		assertEquals(TeamStatus.DONE, team.getStatus());
		assertEquals(TeamStatus.DONE, told.get(1));
		assertFalse(model.isGameInProgress());
		// stop also ends the model's game and disposes the frame.
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void controllerSendsRequestsAndLogsReplies() throws Exception {
		team.setSimulator(new SimulatorLink(model));
		JButton sendButton = (JButton) control("sendButton");
		// Send stays disabled until the team is started.
		waitFor(() -> !sendButton.isEnabled());
		team.start(Side.EAST);
		waitFor(() -> sendButton.isEnabled());

		assertTrue(send(1, 2, "1").endsWith("Got reply type: ALL\n"));
		// Request index 1 with argument 1 moves East 2 west, off its start.
		waitFor(() -> model.getPlayerPosition(Side.EAST, 2).getX() < 39.99);
		assertTrue(send(0, 2, "").endsWith("Invalid arguments: \"\"\n"));
		assertTrue(send(2, 2, "5").endsWith("Invalid arguments: \"5\"\n"));
		// The two rejected requests leave East 2's heading at 180°.
		assertEquals(180, model.getPlayerVelocity(Side.EAST, 2).getAngle(), 0.0);

		assertTrue(click("allButton").matches("(?s).*Got all reply at \\d+\n"));
		click("endButton");
		// End puts the team back to INIT and ends the game in the model.
		assertEquals(TeamStatus.INIT, team.getStatus());
		assertFalse(model.isGameInProgress());

		// A request after the game has ended gets an ENDGAME reply, which puts the team back to
		// INIT, as End does.
		team.start(Side.EAST);
		assertTrue(send(1, 2, "1").endsWith("Got reply type: ENDGAME\n"));
		assertEquals(TeamStatus.INIT, team.getStatus());
	}
}
