/*
 * Builds a model and SVmain as the supervisor does, takes the FieldView from the window and paints
 * it into an offscreen image on the event thread. It then compares pixels before startGame, when
 * the splash shows, and after, when the ball and players show.
 */
package simulator.view.dpeters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import game.Side;
import game.Student;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

import simulator.model.CartesianVect;
import simulator.model.ISimulatorNet;
import simulator.model.SMVector;
import simulator.model.dpeters.SMfacade;

/**
 * The simulator window on the model, as the supervisor opens it.
 */
public class FieldViewTest {

	private static final int WHITE = Color.white.getRGB();

	private FieldView field;

	private BufferedImage draw() throws Exception {
		BufferedImage image = new BufferedImage(field.getWidth(), field.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		// Painting runs on the event thread and has finished before any pixel is read.
		SwingUtilities.invokeAndWait(() -> field.update(image.getGraphics()));
		return image;
	}

	/** Dark pixels left of the field where the splash's last title lines stand. */
	private int splashPixels(BufferedImage image) {
		int count = 0;
		int h = image.getHeight();
		for (int y = (int) (0.47 * h); y < (int) (0.52 * h); y++) {
			for (int x = 0; x < image.getWidth() / 2; x++) {
				// Counts pure black, with alpha masked off, in rows 47–52% of the height across
				// the left half.
				count += (image.getRGB(x, y) & 0xffffff) == 0 ? 1 : 0;
			}
		}
		return count;
	}

	/** The colour a little way from a model point, on screen. */
	private int colourNear(BufferedImage image, CartesianVect pos, int dx) {
		int w = image.getWidth(), h = image.getHeight();
		// The field's 50 × 25 units map onto 90% × 40% of the image, left edge at 5% of the width,
		// y growing upward from 93% of the height; x = 10 on a 1000-pixel image lands at 50 + 180
		// = 230.
		int x = (int) (0.05 * w) + (int) (pos.getX() * 0.9 * w / 50.0);
		int y = (int) (0.53 * h) + (int) (0.4 * h) - (int) (pos.getY() * 0.4 * h / 25.0);
		return image.getRGB(x + dx, y);
	}

	@Test
	public void drawsTheSplashThenTheBallAndPlayersWhereTheModelHasThem() throws Exception {
		ISimulatorNet model = new SMfacade().getISimulatorNet();
		model.setTestMode(true);
		model.setTeams(Student.dpeters, Student.dpeters);
		SVmain view = new SVmain();
		view.setModel(model);
		view.showUI();
		// Waits for the invokeLater from showUI, so the content pane holds the FieldView.
		SwingUtilities.invokeAndWait(() -> { });
		field = (FieldView) view.getContentPane().getComponent(0);
		try {
			BufferedImage splash = draw();
			assertNotEquals(0, splashPixels(splash));
			model.startGame();
			model.placeBall(SMVector.makeCartesian(10, 5));
			model.placePlayer(Side.EAST, 3, SMVector.makeCartesian(15, 20));
			BufferedImage game = draw();
			assertEquals(0, splashPixels(game));
			assertNotEquals(WHITE, colourNear(splash, model.getBallPosition(), 0));
			assertEquals(WHITE, colourNear(game, model.getBallPosition(), 0));
			// Behind each player's heading arrow its body shows the team colour.
			assertEquals(Color.red.getRGB(), colourNear(game, model.getPlayerPosition(Side.WEST, 1), -5));
			assertEquals(Color.blue.getRGB(), colourNear(game, model.getPlayerPosition(Side.EAST, 3), 5));
		} finally {
			model.endGame();
			view.dispose();
		}
	}
}
