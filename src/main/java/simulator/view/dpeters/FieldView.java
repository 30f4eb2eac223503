package simulator.view.dpeters;

import game.Side;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Shape;

import simulator.model.CartesianVect;
import simulator.model.ISimulatorView;

/**
 * Instantiated and hosted by SVmain, this class draws the current state of
 * the SOCCER game from its model: a splash screen while no game is running,
 * otherwise the time, the scores, the whole field and a zoomed view around
 * the ball.
 */
public class FieldView extends DoubleBufferedCanvas {

	/**
	 * Sets the model on which this object will operate.
	 * 
	 * @param model
	 *            : ISimulatorView to which the FieldView keeps a pointer
	 */
	public final void setModel(ISimulatorView model) {
		// A null model is allowed: the view then shows the splash screen and "No model".
		this.model = model;
	}

	/**
	 * Refresh. Overrides the super's refresh; called by SVmain's timer.
	 */
	public final void refresh() {
		super.refresh();
	}

	// DATA MEMBERS -----------------------------------------------------------
	/** Factor converting degrees to radians */
	private static double DEG_TO_RAD = Math.PI / 180.0;

	/*
	 * Constants for color definitions
	 */
	private static Color[] FIELD_STRIPES = new Color[] {
			new Color(200, 255, 200), new Color(180, 235, 180) };

	private static Color GOAL_COLOR = Color.white;

	private static Color[] TEAM_PALETTE = new Color[] { Color.red,
			new Color(128, 255, 128),
			Color.blue,
			new Color(200, 0, 200),
			new Color(255, 128, 0),
			Color.black
	};

	private static Color[] BORDER_PALETTE = new Color[] { Color.white, // Red
			Color.black, // Light Green
			Color.white, // Blue
			Color.white, // Magenta
			Color.black, // Orange
			Color.white // Black
	};

	/**
	 * smallFont: Generic font for UI labels; titleFont: Format of brief UI w/
	 * splashscreen
	 */
	private static final Font smallFont = new Font("SansSerif", Font.PLAIN, 20),
			titleFont = new Font("SansSerif", Font.PLAIN, 30);

	/** Will contain the data used in the model as injected into this view */
	private ISimulatorView model;

	private int layoutWidth = -1;
	private int layoutHeight = -1;

	/*
	 * These fields hold the positions of the UI labels, for both the title
	 * screen and the game state layout, computed from the dimensions of the
	 * panel
	 */
	int labelX, timeY, westNameY, westScoreY,
		   eastNameY, eastScoreY, titleX, titleY, lineSpacing, 
		   statusX,statusY;

	// Defining coordinate systems of the two views on the field
	double fieldUnitsWide, fieldUnitsHigh, xScale, yScale;
	int fieldLeft, fieldTop, fieldWidthPx, fieldHeightPx, fieldBottom;
	double scoreBarUnits, scoreBarOffset;
	int scoreBarTop, scoreBarHeight, scoreBarWidth, westBarX, eastBarX;
	double goalBoxUnits, goalDepthUnits, goalBoxOffset;
	int goalBoxTop, goalBoxHeight, goalBoxWidth, 
		leftGoalX, rightGoalX;
	int zoomX, zoomY, zoomWidth, zoomHeight;
	double zoomPxPerXUnit, zoomPxPerYUnit;

	// Class-level helper methods ---------------------------------------------

	/**
	 * Scale. Utility for establishing criteria for dynamic component positions
	 * based on dimensions of the ambient window
	 * 
	 * @param coeff
	 *            the factor by which the ordinate is to be modulated
	 * @param ordinate
	 *            the value to which the factor should be applied
	 * @return the product of the operands
	 */
	private static final int scale(double coeff, int ordinate) {
		// The result truncates toward zero, e.g. scale(0.05, 810) = (int) 40.5 = 40.
		return (int) (ordinate * coeff);
	}

	/**
	 * Format time. The model methods return time in millisec, which is to be
	 * rendered as min:sec
	 * 
	 * @param msec
	 *            the time in millisec to parse
	 * @return the string representation in min:sec
	 */
	private static final String formatTime(int msec) {
		// For example, 125400 ms gives 125 s, which is shown as "2:05"; seconds under 10 get a
		// leading zero.
		int sec = msec / 1000;
		String min = Integer.toString(sec / 60), sec_str = Integer
				.toString(sec % 60);
		if ((sec % 60) < 10) {
			return min + ":0" + sec_str;
		} else {
			return min + ":" + sec_str;
		}
	}

	/**
	 * Polar point.
	 * 
	 * @param theta
	 *            the theta, whose optic plane originates at directly East
	 * @param xO
	 *            the x-ordinate of the origin
	 * @param yO
	 *            the y-ordinate
	 * @param a_0
	 *            the half-axis of the ellipse in x direction
	 * @param b_0
	 *            the half-axis of the ellipse in y direction
	 * @return int[] containing (0) the x-coord, (1) the inverted y-coord
	 */
	private int[] polarPoint(double theta, final int xO, final int yO,
			final int a_0, final int b_0) {
		double cth = Math.cos(theta);
		// Screen y grows downward, so the sine is negated
		double sth = -Math.sin(theta);

		// For example, theta = 0 gives (xO + a_0, yO), and theta = PI/2 gives (xO, yO - b_0),
		// which is straight up on screen.
		int x = ((int) (a_0 * cth) + xO), y = ((int) (b_0 * sth) + yO);
		return new int[] { x, y };
	}

	/**
	 * Draw player. Invoked to render a player at a point on the field
	 * 
	 * @param g
	 *            the current graphics context
	 * @param side
	 *            whether the player is WEST or EAST
	 * @param num
	 *            int identifying the player for labeling
	 * @param bod
	 *            the drawing color of the body
	 * @param arr
	 *            the drawing color of the arrow
	 * @param x
	 *            the x-coord of the player on the current field (using current
	 *            metrics)
	 * @param y
	 *            the y-coord
	 * @param a_0
	 *            the half-axis of the body in x direction
	 * @param b_0
	 *            the half-axis of the body in y direction
	 */
	private void drawPlayer(Graphics g, Side side, int num, Color bod,
			Color arr, int x, int y, int a_0, int b_0) {
		// ---------------------------------
		// Draw body color, then the pointer
		g.setColor(bod);
		g.fillOval(x - a_0, y - b_0, 2 * a_0, 2 * b_0);

		// Convert the velocity angle from degrees to radians
		double theta = model.getPlayerVelocity(side, num).getAngle();
		// getAngle is taken to be in degrees, since it is converted before the trigonometry.
		theta *= DEG_TO_RAD;

		// Query set of polar points representing the vertices of the arrow
		int[] tip = polarPoint(theta, x, y, a_0, b_0);
		// Offsets of ±2.5 rad (about 143°) from the heading give the back corners; with the centre
		// as a fourth point they make a notched arrowhead.
		int[] left = polarPoint(theta - 2.5, x, y, a_0, b_0);
		int[] right = polarPoint(theta + 2.5, x, y, a_0, b_0);

		// Draw the arrow through the player's centre
		Polygon arrow = new Polygon();
		arrow.addPoint(tip[0], tip[1]);
		arrow.addPoint(left[0], left[1]);
		arrow.addPoint(x, y);
		arrow.addPoint(right[0], right[1]);
		g.setColor(arr);
		g.fillPolygon(arrow);

		// Finally, player number, opposite the heading
		g.setColor(Color.black);
		// The number sits at twice the half-axes on the side opposite the heading; the +10 moves
		// the baseline down so the text is centred.
		int[] labelCoords = polarPoint(theta + Math.PI, x, y, 2 * a_0, 2 * b_0);
		g.drawString(Integer.toString(num), labelCoords[0], labelCoords[1] + 10);
	}

	/**
	 * Results are cached in fields and recomputed only when the width changes. For width 800,
	 * xScale is 14.4 px per unit, the field spans 40..760, the goal box is 71 px wide, and the
	 * zoom is 45 px per unit.
	 */
	private void layoutForWidth(int width){
		layoutWidth = width;
		
		// Left offsets of the UI labels
		labelX = scale(0.05, width);
		titleX = scale(0.05, width);
		statusX = scale(0.05, width);
		
		/*
		 * These are fields for the primary drawing surface, which is
		 * 50 units wide in model coordinates
		 */
		fieldUnitsWide = 50.0;
		xScale = 0.9 * width / fieldUnitsWide;
		fieldLeft = scale(0.05, width);
		fieldWidthPx = scale(0.9, width);
		
		zoomX = scale(0.5, width);
		zoomWidth = scale(0.45, width);

		/*
		 * Score bar and goal box dimensions in x direction
		 */
		goalDepthUnits = 5.0;
		goalBoxWidth = (int) (xScale * goalDepthUnits);
		// The one pixel taken off here, together with leftGoalX = fieldLeft + 1 and rightGoalX's
		// extra -1, keeps both goal boxes inside the field border.
		goalBoxWidth--;
		scoreBarWidth = (int) (xScale * 1.0);
		westBarX = fieldLeft - scoreBarWidth;
		// The east bar starts at the field's right edge and the west bar ends at its left edge, so
		// both lie outside the field.
		eastBarX = fieldLeft + fieldWidthPx;

		/* Goal box positions in x direction on the current
		 * field configuration
		 */
		leftGoalX = fieldLeft + 1;
		rightGoalX = fieldLeft + fieldWidthPx - goalBoxWidth
				- 1;
		// The zoom window spans 8 units across, because it shows 4 units on each side of the ball.
		zoomPxPerXUnit = zoomWidth / 8.0;
		
	}
	
	/**
	 * Each point reflects a level offset of the associated component
	 * of the view along the height of the panel. Specify less 
	 * value for a level higher on the view; more for lower.
	 * 
	 */
	private void layoutForHeight(int height){
		// The labels use 10–44 % of the height and the field 53–93 %. For height 700, yScale is
		// 11.2, the field runs from 371 to 651, the score bar top is 455, and the goal box top is
		// 417 with a height of 186.
		layoutHeight = height;
		timeY = scale(0.1,height);
		westNameY = scale(0.2,height);
		westScoreY = scale(0.27,height);
		eastNameY = scale(0.37,height);
		eastScoreY = scale(0.44,height);
		
		// Coordinate of the "wordmark" for the title-only screen
		titleY = timeY;
		// Vertical spacing between the title lines
		lineSpacing = scale(0.07,height);
		// The status baseline sits at 99 % of the height, below the field.
		statusY = scale(0.99, height);
		
		// The field is 25 units high in model coordinates
		fieldUnitsHigh = 25.0;
		yScale = 0.4 * height / fieldUnitsHigh;
		fieldTop = scale(0.53, height);
		fieldHeightPx = scale(0.4, height);
		fieldBottom = fieldTop + fieldHeightPx;
		
		// Dimensions of the score bars in y direction
		scoreBarUnits = 10.0;
		// Place along the cartesian system vertically in middle
		scoreBarOffset = fieldUnitsHigh / 2.0 - scoreBarUnits / 2.0;
		scoreBarTop = fieldTop + (int) (yScale * scoreBarOffset);
		scoreBarHeight = (int) (yScale * scoreBarUnits);
		
		// Goal box dimensions, vertically in the middle
		goalBoxUnits = 500.0 / 30.0;
		goalBoxOffset = fieldUnitsHigh / 2.0 - goalBoxUnits / 2.0;
		goalBoxTop = fieldTop + (int) (yScale * goalBoxOffset);
		goalBoxHeight = (int) (yScale * goalBoxUnits);

		// The zoom window takes the right half, from 5 to 50 % of the height, beside the labels
		// and above the field.
		zoomY = scale(0.05, height);
		zoomHeight = scale(0.45, height);
		zoomPxPerYUnit = zoomHeight / 8.0;
	}
	
	/**
	 * Draw contents. Draws either the splash screen or the game state (time,
	 * team names and scores), then the status line, the whole field with its
	 * stripes, score bars and goal boxes, and while a game is running the
	 * ball, the players and a zoomed view around the ball. The field is
	 * striped every 5 units in both directions.
	 */
	@Override
	protected final void drawContents(Graphics g) {
		/*
		 * Get current dims of the panel
		 */
		Dimension dim = this.getSize();
		// The cached sizes start at -1, so the first call always lays out both axes.
		if(layoutWidth!=dim.width) layoutForWidth(dim.width);
		if(layoutHeight!=dim.height) layoutForHeight(dim.height);

		// Team colors; gray until a game is running
		Color[] labelColors = new Color[2];
		// The labels treat index 0 as WEST and 1 as EAST, while the players pick a colour by
		// Side.ordinal(), so the two orders must agree.
		labelColors[0] = Color.lightGray;
		labelColors[1] = Color.lightGray;

		if ((model != null) && model.isGameInProgress()) {
			// Time, then names and scores of both teams
			labelColors[0] = Color.RED;
			labelColors[1] = Color.BLUE;
			g.setColor(Color.black);
			g.setFont(smallFont);
			String status_str = formatTime(model.getTime());
			g.drawString(status_str, labelX, timeY);

			g.setColor(labelColors[0]);
			g.drawString(model.getTeamName(Side.WEST).toString(),
					labelX, westNameY);
			status_str = Integer.toString(model.getTeamScore(Side.WEST));
			g.drawString(status_str, labelX, westScoreY);

			g.setColor(labelColors[1]);
			g.drawString(model.getTeamName(Side.EAST).toString(),
					labelX, eastNameY);
			status_str = Integer.toString(model.getTeamScore(Side.EAST));
			g.drawString(status_str, labelX, eastScoreY);
		} else { // Display the splash screen message about the simulator
			/*
			 * State variables for handling the initialization of the
			 * SOCCER/Simulator title screen and the subsequent splashing set up
			 */
			String fieldName = "Unknown", year = "2008";
			if (model != null) {
				fieldName = model.getFieldName().toString();
			}
			String[] lines = new String[] { "S", "O", "C", "C", "E", "R" };
			String[] sublines = new String[] { "imulation and", "rchestrated",
					"ontrol of a", "ompetitive", "nvironment for", "obots" };
			String splash_text = "Welcome to " + fieldName + " Field";
			g.setColor(Color.black);
			FontMetrics titleMetrics = getFontMetrics(titleFont);
			int lineY = titleY;
			int letterWidth;
			// Each large letter is followed by its subline in the small font, placed right after
			// the letter's width as measured in the title font.
			for (int x = 0; x < lines.length; x++) {
				g.setFont(titleFont);
				g.drawString(lines[x], titleX, lineY);
				letterWidth = titleMetrics.stringWidth(lines[x]);
				g.setFont(smallFont);
				g.drawString(sublines[x], titleX + letterWidth, lineY);
				lineY += lineSpacing;
			}
			g.setFont(titleFont);
			g.drawString(year, titleX, lineY);
			g.setFont(smallFont);
			// The welcome text goes 200 px right of the title column, on the first title line.
			g.drawString(splash_text, titleX + 200, titleY);
		}

		// Both fields are drawn as grids of alternating colors
		// STATUS LINE
		g.setFont(smallFont);
		g.setColor(Color.black);
		String status_str = "No model";
		if (model != null) {
			status_str = model.getStatusMessage();
		}
		g.drawString(status_str, statusX, statusY);

		// Generate large background for large field
		int rowStripe = 0, width, height, player_diam = 20;
		// The field is striped in 5-unit cells, with the starting colour swapped every row to form
		// a checkerboard. The last row and column are cut to the pixels left, and one extra pixel
		// covers the seams from truncation.
		for (double r = 0.0; r < fieldUnitsHigh; r += 5.0) {
			int stripe = rowStripe;

			int rowY = fieldTop + (int) (yScale * r);
			// This value is variant, depends on heights, etc.
			int ht_var = Math.min((int) (yScale * 5.0), fieldHeightPx
					- (rowY - fieldTop));
			// One extra pixel so the stripes leave no gaps
			height = 1 + ht_var;
			for (double c = 0.0; c < fieldUnitsWide; c += 5.0) {
				// Account for the origin of this cartesian system
				int cellX = fieldLeft + (int) (xScale * c);
				width = Math.min((int) (xScale * 5.0), fieldWidthPx
						- (cellX - fieldLeft));
				// See above refinement of width; prob not pixel perfect
				width += 1;
				g.setColor(FIELD_STRIPES[stripe]);
				g.fillRect(cellX, rowY, width, height);
				stripe = 1 - stripe;
			}
			rowStripe = 1 - rowStripe;
		}
		// Set/force reset of current color
		g.setColor(Color.black);
		// The border is drawn after the stripes so it stays on top.
		g.drawRect(fieldLeft, fieldTop, fieldWidthPx, fieldHeightPx);

		// Generate score bars for the larger field
		g.setColor(labelColors[0]);
		g.fillRect(westBarX, scoreBarTop, scoreBarWidth,
				scoreBarHeight);
		g.setColor(labelColors[1]);
		g.fillRect(eastBarX, scoreBarTop, scoreBarWidth,
				scoreBarHeight);

		// Goal boxes
		g.setColor(GOAL_COLOR);
		// Each goal box is three 3 px bars: top, bottom, and the side facing the field. The side
		// at the field's outer edge stays open.
		g.fillRect(leftGoalX, goalBoxTop, goalBoxWidth, 3);
		g.fillRect(leftGoalX, goalBoxTop + goalBoxHeight - 3,
				goalBoxWidth, 3);
		g.fillRect(leftGoalX + goalBoxWidth - 3, goalBoxTop, 3,
				goalBoxHeight);
		g.fillRect(rightGoalX, goalBoxTop, goalBoxWidth, 3);
		g
				.fillRect(rightGoalX, goalBoxTop + goalBoxHeight - 3,
						goalBoxWidth, 3);
		g.fillRect(rightGoalX, goalBoxTop, 3, goalBoxHeight);

		// Number of players per team
		int PLAYERS_PER_TEAM = 5;

		// The ball and players are drawn only while a game runs; model y grows upward, so screen y
		// is measured up from fieldBottom.
		if ((model != null) && model.isGameInProgress()) {

			// Get ball position; draw on the large field
			CartesianVect ball_pos = model.getBallPosition();
			double x = ball_pos.getX(), y = ball_pos.getY();
			int bx = fieldLeft + (int) (x * xScale), // Computed screen coords
			by = fieldBottom - (int) (y * yScale);
			g.setColor(Color.white);
			// The ball is always 20 px across on the large field, whatever the scale.
			g.fillOval(bx - 10, by - 10, 20, 20);
			g.setColor(Color.black);
			g.drawOval(bx - 10, by - 10, 20, 20);

			// Draw every player that is in the game
			Side[] sides = Side.values();
			Side side;
			Color bodyColor;
			for (int i = 0; i < sides.length; i++) {
				side = sides[i];
				bodyColor = labelColors[side.ordinal()];
				Color arrowColor = Color.WHITE;
				// Player-number iteration
				for (int j = 0; j < PLAYERS_PER_TEAM; j++) {
					// The while runs at most once, since every path ends in break, so it acts as
					// an if that can stop early.
					while (model.isPlayerInGame(side, j)) {
						CartesianVect playerPos = model
								.getPlayerPosition(side, j);
						if (playerPos == null) {
							break;
						}
						double u = playerPos.getX(), v = playerPos.getY();
						// Output is in pixels, along a Cartesian
						// coordinate system
						int u_0 = fieldLeft + (int) (u * xScale);
						int v_0 = fieldBottom - (int) (v * yScale);
						drawPlayer(g, side, j, bodyColor, arrowColor, u_0, v_0,
								player_diam / 2, player_diam / 2);
						break;
					}
				}
			}

			// Zoomed view around the ball, drawn inside a clip rectangle;
			// the current clip is saved and restored at the end
			Shape clip = g.getClip();
			// Everything below is drawn at zoom scale for the whole field and cut to the zoom
			// window by this clip.
			g.setClip(zoomX, zoomY, 
					zoomWidth, zoomHeight);

			// Visible region: 4 units around the ball in each direction
			double xCell_min = x - 4.0, xCell_max = x + 4.0, yCell_max = y + 4.0, yCell_min = y - 4.0;
			// Screen rectangle of the whole field at the zoomed scale
			int zoomFieldX = zoomX - (int) (zoomPxPerXUnit * xCell_min), 
			zoomFieldY = zoomY - (int) (zoomPxPerYUnit * (fieldUnitsHigh - yCell_max)), 
			zoomFieldW = (int) (zoomPxPerXUnit * fieldUnitsWide), 
			zoomFieldH = (int) (zoomPxPerYUnit * fieldUnitsHigh);
			
			// This is where model y = 0 falls in the zoom; stripe rows are placed upward from
			// here.
			int zoomFieldBottom = zoomFieldY + zoomFieldH;

			// Draw the stripes that fall within the zoomed region
			int zoomRowStripe = 0, myHeight, myWidth;
			// Rows are counted from the bottom here, but from the top on the large field. The
			// colours still match because there are 5 rows (25 / 5), an odd count.
			for (double r = 0.0; r < fieldUnitsHigh; r += 5.0) {
				int stripe = zoomRowStripe;
				// Rows outside the visible range still swap colour, so the checkerboard stays
				// aligned with the large field.
				if ((r + 5.0) < yCell_min || r > yCell_max) {
					zoomRowStripe = 1 - zoomRowStripe;
					continue;
				}
				// Calculations for int y-coord
				int myY = zoomFieldBottom - (int) (zoomPxPerYUnit * (r + 5.0));
				int height_var = Math.min((int) (zoomPxPerYUnit * 5.0), zoomFieldH
						- (myY - zoomFieldY));
				myHeight = 1 + height_var;
				for (double c = 0.0; c < fieldUnitsWide; c += 5.0) {
					if (c > xCell_max || (c + 5.0) < xCell_min) {
						stripe = 1 - stripe;
						continue;
					}
					int myX = zoomFieldX + (int) (zoomPxPerXUnit * c);
					myWidth = Math.min((int) (zoomPxPerXUnit * 5.0), zoomFieldW
							- (myX - zoomFieldX));

					// See above refinement of width; prob not pixel perfect
					myWidth += 1;
					g.setColor(FIELD_STRIPES[stripe]);
					g.fillRect(myX, myY, myWidth, myHeight);

					// Mark this color regardless
					stripe = 1 - stripe;
				}
				zoomRowStripe = 1 - zoomRowStripe;
			}
			g.setColor(Color.black);
			g.drawRect(zoomFieldX, zoomFieldY, zoomFieldW, zoomFieldH);

			// Goal boxes in the field...
			int znGlTop = (int) (zoomPxPerYUnit * goalBoxOffset) + zoomFieldY, 
			znGlHt = (int) (zoomPxPerYUnit * (goalBoxUnits)), 
			znGlWidth = (int) (zoomPxPerXUnit * goalDepthUnits);
			znGlWidth--;
			// Left box
			int znGl_x = zoomFieldX + 1;
			// A goal box is drawn only when the view reaches within 5 units (the goal depth) of
			// that end of the field.
			if (goalDepthUnits > xCell_min) {
				g.setColor(GOAL_COLOR);
				g.fillRect(znGl_x, znGlTop, znGlWidth, 5);
				g.fillRect(znGl_x, znGlTop + znGlHt - 5, znGlWidth, 5);
				g.fillRect(znGl_x + znGlWidth - 5, znGlTop, 5, znGlHt);
			}
			// Right box
			if ((fieldUnitsWide - goalDepthUnits) < xCell_max) {
				znGl_x = zoomFieldX + zoomFieldW - znGlWidth - 1;
				g.setColor(GOAL_COLOR);
				g.fillRect(znGl_x, znGlTop, znGlWidth, 5);
				g.fillRect(znGl_x, znGlTop + znGlHt - 5, znGlWidth, 5);
				g.fillRect(znGl_x, znGlTop, 5, znGlHt);
			}
			// Ball position in the zoomed view
			int zoomBallX = zoomFieldX + (int) (x * zoomPxPerXUnit),
			zoomBallY = zoomFieldBottom - (int) (y * zoomPxPerYUnit);
			double ball_zn_x = 0.15, ball_zn_y = 0.15;
			// The ball radius is 0.15 units, e.g. (int) (0.15 × 45) = 6 px.
			int zoomBallRadiusX = (int) (ball_zn_x * zoomPxPerXUnit);
			int zoomBallRadiusY = (int) (ball_zn_y * zoomPxPerYUnit);
			g.setColor(Color.white);
			g.fillOval(zoomBallX - zoomBallRadiusX, zoomBallY - zoomBallRadiusY, 2
					* zoomBallRadiusX, 2 * zoomBallRadiusY);
			g.setColor(Color.black);
			g.drawOval(zoomBallX - zoomBallRadiusX, zoomBallY - zoomBallRadiusY, 2
					* zoomBallRadiusX, 2 * zoomBallRadiusY);

			// Draw in scoreboards
			int score_bar_top = zoomFieldY + (int) (zoomPxPerYUnit * scoreBarOffset), 
			score_bar_height = (int) (zoomPxPerYUnit * scoreBarUnits),
			score_bar_width = (int) (zoomPxPerXUnit * (3.0));
			int score_bar_x = zoomFieldX - score_bar_width; // x

			g.setColor(labelColors[0]);
			g.fillRect(score_bar_x, score_bar_top, score_bar_width,
					score_bar_height);
			score_bar_x = zoomFieldX + zoomFieldW;
			g.setColor(labelColors[1]);
			g.fillRect(score_bar_x, score_bar_top, score_bar_width,
					score_bar_height);

			// Players in the zoomed view, with half-axes scaled to the zoom
			double PLAYER_RADIUS_X = 0.25, PLAYER_RADIUS_Y = 0.25;
			// The player half-axes are 0.25 units, e.g. 11 px at 45 px per unit.
			int playerRadiusX = (int) (PLAYER_RADIUS_X * zoomPxPerXUnit),
			playerRadiusY = (int) (PLAYER_RADIUS_Y * zoomPxPerYUnit);
			for (int i = 0; i < sides.length; i++) {
				// Set colors for this team...
				side = sides[i];
				bodyColor = labelColors[side.ordinal()];
				Color arrowColor = Color.WHITE;

				// player-number iteration
				for (int j = 0; j < PLAYERS_PER_TEAM; j++) {
					while (model.isPlayerInGame(side, j)) {
						CartesianVect playerPos = model.getPlayerPosition(side,
								j);
						if (playerPos == null) {
							break;
						}
						double u = playerPos.getX(), v = playerPos.getY();
						// Skip players outside the zoomed region
						if (u < xCell_min || u > xCell_max || v > yCell_max
								|| v < yCell_min) {
							break;
						}
						int zoomPlayerX = zoomFieldX + (int) (u * zoomPxPerXUnit),
						zoomPlayerY = zoomFieldBottom - (int) (v * zoomPxPerYUnit);
						drawPlayer(g, side, j, bodyColor, arrowColor, zoomPlayerX, zoomPlayerY,
								playerRadiusX, playerRadiusY);

						break;
					}
				}
			}
			// Restore the previous clip
			g.setClip(clip);
		}
	}
}
