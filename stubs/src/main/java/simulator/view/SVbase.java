// Stand-in for the framework type simulator.view.SVbase, the base of a simulator window.
package simulator.view;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import simulator.model.ISimulatorView;

/**
 * A simulator window. The supervisor sets the model and then calls showUI.
 */
public abstract class SVbase extends JFrame {

	/** Set by the subclass once its window is shown. */
	protected boolean mUIReady;

	protected abstract void createAndShowUI();

	public abstract void setModel(ISimulatorView model);

	/**
	 * Builds and shows the window on the Swing event thread.
	 */
	public final void showUI() {
		SwingUtilities.invokeLater(this::createAndShowUI);
	}
}
