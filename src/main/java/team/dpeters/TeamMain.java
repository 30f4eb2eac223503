package team.dpeters;

import game.Side;
import game.Student;
import game.protocol.OnSideReply;
import game.protocol.ParseException;
import game.protocol.Reply;
import game.protocol.Reply.ReplyType;

import java.io.IOException;
import java.util.logging.Logger;

import simulator.model.ISimulatorTeam;

import team.ITeam;
import team.ITeam.TeamStatus;
import team.ITeamObserver;

/**
 * Team implementation whose play is directed through a controller UI.
 */
public class TeamMain implements ITeam {

	/**
	 * Object we will send our commands to.
	 */
	private ISimulatorTeam simulatorTeam;
	
	/**
	 * We inform the Soccer supervisor program when our status changes.
	 */
	private ITeamObserver observer;
	
	/**
	 * Our status.
	 */
	private TeamStatus status = TeamStatus.INIT;
	
	/**
	 * Our UI which will be used to drive the action. 
	 */
	private ControllerFrame frame;
	
	/**
	 * Side of the field we are playing on.
	 */
	private Side side;
	
	/**
	 * Our teams logger.
	 */
	private static Logger logger = Logger.getLogger("Soccer.team");
	
	public TeamMain() {
		// The frame builds itself later on the event thread, so it may not be built yet when stop
		// runs.
		frame = new ControllerFrame(this);
	}
	
	@Override
	public final void setStatusObserver(ITeamObserver observer) {
		this.observer = observer;
	}

	@Override
	public final TeamStatus getStatus() {
		return status;
	}


	@Override
	public final Student getTeam() {
		return Student.dpeters;
	}

	@Override
	public final void setSimulator(ISimulatorTeam simTeam) {
		this.simulatorTeam = simTeam;
		frame.setSimulatorTeam(simTeam);
	}

	@Override
	public final void start(Side side) {
		// Only acts from INIT; a reply other than ONSIDE, or a failure, leaves the status
		// unchanged.
		if (getStatus() == TeamStatus.INIT) {
			Reply reply;
			try {
				reply = simulatorTeam.initGame(side);
				if (reply.getType() == ReplyType.ONSIDE) {
					// The side kept is the one the reply reports, not the one passed in.
					this.side = ((OnSideReply)reply).getSide();
					frame.setSide(this.side);
					setStatus(TeamStatus.RUNNING);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void stop() {
		// Close the simulator first, and then close our UI.
		
		try {
			// Failures while ending the game are only logged, so the UI still closes and the
			// status still becomes DONE.
			if (simulatorTeam != null && status == TeamStatus.RUNNING) {
				simulatorTeam.end();
			}
		} catch (Exception e) {
			logger.fine("Caught exception in stop: "+e.toString());
		}
		
		if (frame != null) {
			if (frame.isBuilt()) {
				frame.dispose();
			} else {
				// The frame disposes itself on its next paint.
				frame.requestClose();
			}
		}
		
		setStatus(TeamStatus.DONE);
	}

	/**
	 * Update our status to the given status. Informs the observer.
	 * @param status
	 */
	final void setStatus(TeamStatus status) {
		this.status = status;
		// The status is written before notifying, so the observer reads the new value through
		// getStatus.
		if (observer != null) observer.statusChange();
	}
}
