package team.dpeters;

import game.Side;
import game.protocol.AllReply;
import game.protocol.ParseException;
import game.protocol.Reply;
import game.protocol.Reply.ReplyType;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import simulator.model.ISimulatorTeam;
import simulator.model.SMVector;

import team.ITeam.TeamStatus;

/**
 * A UI we can use to send commands to the simulator. Use of this will allow us to try 
 * out many things without actually having to type them ourselves.
 */
class ControllerFrame extends JFrame implements Runnable, ActionListener {
	/** The supervisor will tell us when to shutdown. */
	private volatile boolean closeRequested;
	
	/** Our simulator team. Should be set before making any requests. */
	private ISimulatorTeam simulatorTeam;
	
	/** The side we are playing. Do not make requests until we become a player. */
	private Side side;
	
	/** Parent. */
	private TeamMain teamMain;
	
	/** True when the UI is built and ready. */
	private volatile boolean built;
	
	/** The type of the request we want to send. */
	private JComboBox requestType;
	
	/** The player we will send the request to. */
	private JComboBox playerCombo;
	
	/** Arguments for the request.*/
	private JTextField argumentsField;
	
	/** Send the request given by {@link #requestType}. */
	private JButton sendButton;
	
	/** Send an End game request to the simulator server. */
	private JButton endButton;
	
	/** Send an All game data request to the simulator server. */
	private JButton allButton;
	
	/** Display the reply. */
	private JTextArea outputArea;
	
	/** Simulator request types. */
	private static String[] requestNames = new String[] {
		"Spin", "Accelerate", "Kick", "Place player", "Place ball", "Set time"
	};
	
	/** Player numbers. */
	private static String[] playerNumbers = new String[] {
		"0", "1", "2", "3", "4"
	};
	
	/**
	 * The window is built later on the Swing event thread, so built stays false until buildUi has
	 * run there.
	 */
	public ControllerFrame(TeamMain team) {
		this.teamMain = team;
		built = false;
		closeRequested = false;
	
		SwingUtilities.invokeLater(this);
	}

	/** 
	 * @return   True if the UI has been built. 
	 */
	public final boolean isBuilt() {
		return built;
	}
	
	/**
	 * Set the simulator server.
	 * @param team
	 */
	public final void setSimulatorTeam(ISimulatorTeam team) {
		simulatorTeam = team;
		// The repaint makes paint refresh the title and button states; before the build, buildUi
		// sets the title itself.
		if (isBuilt()) repaint();
	}
	
	/**
	 * Set the side. Used to update GUI elements only. Do not send any player
	 * requests until this has been set.
	 * @param side
	 */
	public final void setSide(Side side) {
		this.side = side;
		if (isBuilt()) repaint();
	}
	
	/**
	 * Build the UI.
	 */
	private void buildUi() {
		updateTitle();
		setSize(610, 400);
		
		Container panel = getContentPane();
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		// One constraints object is reused for every component, so each gridwidth set below
		// carries over until it is changed again.
		GridBagConstraints comps = new GridBagConstraints();
		comps.weightx = 1;
		comps.fill = GridBagConstraints.BOTH;
		comps.gridwidth = 1;
		
		// Request types
		JLabel lbl = new JLabel("Request: ");
		layout.setConstraints(lbl, comps);
		panel.add(lbl);
		
		requestType = new JComboBox(requestNames);
		layout.setConstraints(requestType, comps);
		panel.add(requestType);
		
		// Player
		lbl = new JLabel("Player: ");
		layout.setConstraints(lbl, comps);
		panel.add(lbl);
		
		playerCombo = new JComboBox(playerNumbers);
		layout.setConstraints(playerCombo, comps);
		panel.add(playerCombo);
		
		// Arguments
		lbl = new JLabel("Argument(s): ");
		layout.setConstraints(lbl, comps);
		panel.add(lbl);
		
		argumentsField = new JTextField(12);
		comps.gridwidth = 2;
		layout.setConstraints(argumentsField, comps);
		panel.add(argumentsField);
		
		// Send
		sendButton = new JButton("Send request");
		sendButton.addActionListener(this);
		// REMAINDER ends the row: label, combo, label, combo, label, the two-cell field and this
		// button form the first row.
		comps.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(sendButton, comps);
		panel.add(sendButton);
		
		// End
		endButton = new JButton("End");
		endButton.addActionListener(this);
		// The second row holds only End, two cells wide, and All, which ends it.
		comps.gridwidth = 2;
		layout.setConstraints(endButton, comps);
		panel.add(endButton);
		
		// All
		allButton = new JButton("All");
		allButton.addActionListener(this);
		comps.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(allButton, comps);
		panel.add(allButton);
		
		// Reply
		JScrollPane logPane = new JScrollPane();
		outputArea = new JTextArea(5, 40);
		outputArea.setEditable(false);
		outputArea.setLineWrap(true);
		logPane.setViewportView(outputArea);
		
		// The log pane keeps gridwidth REMAINDER from All, so it gets a row of its own and takes
		// the extra height through weighty.
		comps.weightx = 7;
		comps.weighty = 3;
		// Nothing after this; last row
		layout.setConstraints(logPane, comps);
		panel.add(logPane);
	
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
		// Set last so isBuilt reports true only once every component exists.
		built = true;
	}
	
	@Override
	public final void run() {
		buildUi();
	}
	
	@Override
	public final void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		Reply reply = null;
		try {
			if (source == endButton) {
				outputArea.append("Sending end.\n");
				
				// An ENDGAME reply to End puts the team back to INIT; any other reply goes through
				// handleReply instead.
				reply = simulatorTeam.end();
				if (reply.getType() == ReplyType.ENDGAME) {
					outputArea.append("Got end reply\n");
					teamMain.setStatus(TeamStatus.INIT);
				} else {
					outputArea.append("Got reply type: "+reply.getType()+"\n");
					handleReply(reply);
				}
			} else if (source == allButton) {
				outputArea.append("Sending all?\n");
				reply = simulatorTeam.getGameData();
				if (reply.getType() == ReplyType.ALL) {
					outputArea.append("Got all reply at " + ((AllReply)reply).getTime() + "\n");
				} else {
					outputArea.append("Got reply type: "+reply.getType()+"\n");
				}
				// Every All reply is passed on, though an ALL reply changes no status.
				handleReply(reply);
			} else if (source == sendButton) {
				reply = sendRequest();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only ENDGAME and QUIT change the team status; other reply types are ignored.
	 */
	private void handleReply(Reply reply) {
		ReplyType type = reply.getType();
		if (type == ReplyType.ENDGAME) {
			teamMain.setStatus(TeamStatus.INIT);
		} else if (type == ReplyType.QUIT) {
			teamMain.setStatus(TeamStatus.DONE);
		}
	}
	
	/**
	 * Check the request and do the desired request. 
	 */
	private Reply sendRequest() {
		// The combo index is the player number, 0 to 4.
		int playerNumber = playerCombo.getSelectedIndex();
		String args = argumentsField.getText().trim();
		
		Reply reply = null;
		
		try {
			// The case order must match requestNames, since the selected index picks the request.
			switch(requestType.getSelectedIndex()) {
			case 0: // Spin
				double degrees = Double.parseDouble(args);
				outputArea.append("Sending spin 0 "+playerNumber+" "+degrees+"\n");
				reply = simulatorTeam.spin(0, playerNumber, degrees);
				break;
				
			case 1: // accelerate
				double power = Double.parseDouble(args);
				outputArea.append("Sending accelerate 0 "+playerNumber+" "+power+"\n");
				reply = simulatorTeam.accelerate(0, playerNumber, power);
				break;
				
			case 2: // kick
				// Two-number arguments are split at the first space, so "3 45" gives 3 and 45.
				int spaceIndex = args.indexOf(" ");
				double pwr = Double.parseDouble(args.substring(0, spaceIndex));
				double angle = Double.parseDouble(args.substring(spaceIndex+1));
				outputArea.append("Sending kick 0 "+playerNumber+" "+pwr+" "+angle+"\n");
				reply = simulatorTeam.kick(0, playerNumber, pwr, angle);
				break;
				
			case 3: // place_player
				spaceIndex = args.indexOf(" ");
				double x = Double.parseDouble(args.substring(0, spaceIndex));
				double y = Double.parseDouble(args.substring(spaceIndex+1));
				outputArea.append("Sending place_player 0 "+playerNumber+" "+x+" "+y+"\n");
				reply = simulatorTeam.place_player(0, playerNumber, SMVector.makeCartesian(x, y));
				break;
				
			case 4: // place_ball
				spaceIndex = args.indexOf(" ");
				x = Double.parseDouble(args.substring(0, spaceIndex));
				y = Double.parseDouble(args.substring(spaceIndex+1));
				outputArea.append("Sending place_ball 0 "+x+" "+y+"\n");
				reply = simulatorTeam.place_ball(0, SMVector.makeCartesian(x, y));
				break;
				
			case 5: // set_time
				int time = Integer.parseInt(args);
				outputArea.append("Sending set_time "+time+"\n");
				reply = simulatorTeam.set_time(0, time);
				break;
			}
			outputArea.append("Got reply type: "+reply.getType()+"\n");
			
		} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			// Empty or non-numeric text, or a single number where two are needed, ends up here and
			// leaves reply null, so no status changes.
			outputArea.append("Invalid arguments: \""+args+"\"\n");
		}
		
		// No reply when the arguments could not be parsed
		if (reply != null) handleReply(reply);
		
		return reply;
	}
	
	/**
	 * Update the title indicating which side we are playing.
	 */
	private void updateTitle() {
		String title = "ENGI 9874 SOCCER Team Controller UI (jdoe) -- ";
		if (side != null) {
			setTitle(title+side);
		} else {
			setTitle(title+"not playing.");
		}
	}
	
	/**
	 * Enable/disable the buttons depending on whether the simulator and side are set.
	 */
	private void updateButtons() {
		boolean enable = (simulatorTeam != null) && (side != null);
		
		sendButton.setEnabled(enable);
		endButton.setEnabled(enable);
		allButton.setEnabled(enable);
	}
 
	/**
	 * Close the UI window on the next repaint.
	 */
	public final void requestClose() {
		closeRequested = true;
		repaint();
	}
	
	/**
	 * A requested close takes effect here; otherwise every paint makes the title and buttons
	 * follow the current simulator and side.
	 */
	@Override
	public final void paint(Graphics gc) {
		// Should be on the event thread
		if (closeRequested) {
			dispose();
		} else {
			updateTitle();
			updateButtons();
		}
		
		super.paint(gc);
	}
}
