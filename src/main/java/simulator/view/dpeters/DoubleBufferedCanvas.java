package simulator.view.dpeters;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The Class DoubleBufferedCanvas.
 */
abstract class DoubleBufferedCanvas extends Canvas {

	/**
	 * Draw contents.
	 * 
	 * @param g
	 *            the graphics object on which to draw
	 */
	abstract protected void drawContents(Graphics g);

	/**
	 * Redraws the canvas right away using its current graphics object.
	 */
	public void refresh(){
		// getGraphics returns null while the canvas is not displayable; a context obtained here
		// must be disposed after the frame is drawn.
		Graphics currGraphics = this.getGraphics();
		if (currGraphics != null) {
			update(currGraphics);
			currGraphics.dispose();
		}
	}
	
	/**
	 * Overrides the update method. Draws the content of the canvas into an off
	 * screen buffer, and then paints the canvas's graphics object using the
	 * buffer.
	 * 
	 * @param g
	 *            the graphics object on which to draw
	 * @see java.awt.Canvas#update(java.awt.Graphics)
	 */
	public final void update(Graphics g) {
		int newWidth = getSize().width, newHeight = getSize().height;
		// This is cleared before the early return so that the paint call at the end copies the
		// buffer instead of calling update again without end.
		bufferStale = false;

		if (g == null || newWidth == 0 || newHeight == 0) {
			return;
		}

		// The buffer is rebuilt only when the size changes, and the old buffer's graphics is
		// disposed first.
		if (backBuffer == null || bufferWidth != newWidth
				|| bufferHeight != newHeight) {
			if (backBuffer != null) {
				bufferGraphics.dispose();
			}
			backBuffer = createImage(newWidth, newHeight);
			bufferGraphics = backBuffer.getGraphics();
			bufferHeight = newHeight;
			bufferWidth = newWidth;
		}
		bufferGraphics.clearRect(0, 0, bufferWidth, bufferHeight);
		drawContents(bufferGraphics);
		paint(g);
	}

	/**
	 * Overrides the paint method. Paints this component's graphics object.
	 * 
	 * @param canvasGraphics
	 *            the graphics on which to draw
	 * @see java.awt.Canvas#paint(java.awt.Graphics)
	 */
	public final void paint(Graphics canvasGraphics) {
		if (canvasGraphics == null) {
			return;
		}
		// AWT calls paint directly on expose, so a stale or wrongly sized buffer is redrawn
		// through update first.
		if (bufferStale || this.getSize().height != bufferHeight
				|| this.getSize().width != bufferWidth) {
			update(canvasGraphics);
		} else {
			canvasGraphics.drawImage(backBuffer, 0, 0, null);
		}
	}

	/**
	 * Overrides the setBounds method. Sets the back buffer to be stale and
	 * calls super.setBounds(), forcing a repaint.
	 * @param x the x-coord
	 * @param y the y-coord
	 * @param width the width
	 * @param height the height
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public final void setBounds(int x, int y, int width, int height) {
		// The buffer is marked stale before the bounds change, so any paint the change triggers
		// redraws it.
		bufferStale = true;
		super.setBounds(x, y, width, height);
		repaint();
	}

	/**
	 * Disposes of the graphics object used for the back buffer.
	 */
	public final void finalize() {
		bufferGraphics.dispose();
	}

	/** The back buffer image. */
	private Image backBuffer = null;

	/** The back buffer's graphics object. */
	private Graphics bufferGraphics = null;

	/** The height of the back buffer. */
	private int bufferHeight = -1;

	/** The width of the back buffer. */
	private int bufferWidth = -1;

	/** The flag indicating whether the back buffer is stale. */
	private boolean bufferStale = true;
}
