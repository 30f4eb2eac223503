package simulator.view.dpeters;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.WindowConstants;

import simulator.model.ISimulatorView;
import simulator.view.SVbase;

/**
 * The Class SVmain is the UI wrapper of the simulator view. It simply creates
 * a FieldView to visualize the simulator model and uses a Timer to fire
 * actionEvents every 200ms, which refresh the field view (animation)
 */
public class SVmain extends SVbase implements ActionListener {

	/**
	 * Instantiates a new svmain. Nothing interesting.
	 * 
	 * @throws HeadlessException
	 *             the headless exception
	 */
	public SVmain() throws HeadlessException {
		super();
	}

	/** The field view. */
	private FieldView fieldView = new FieldView();

	/** The timer. */
	private Timer timer;

	protected final void createAndShowUI() {
		setTitle("ENGI 9874 SOCCER Simulator");
		setSize(820, 750);
		
		this.getContentPane().add(fieldView, BorderLayout.CENTER);
		// A Swing Timer delivers its events on the event dispatch thread, so the canvas is redrawn
		// there every 200 ms.
		timer = new Timer(200, this);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVisible(true);
		timer.start();
		// This is set only once the window is shown and the timer is running.
		mUIReady = true;
	}

	public final void setModel(ISimulatorView model) {
		fieldView.setModel(model);
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == timer) {
			// refresh draws the canvas at once through update instead of waiting for a queued
			// repaint.
			fieldView.refresh();
			repaint();
		}
	}
}
