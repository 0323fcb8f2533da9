/*
 * Produces an EPS document as text by writing each GenGraphics drawing primitive into a
 * StringBuffer. setBoundingBox must come before clearForRedraw, which resets the buffer and writes
 * the header, the getFont procedure and the coordinate setup. After that each primitive appends a
 * PostScript comment line followed by its operators, and getEPSContent returns the text built so
 * far. Numbers go through one static DecimalFormat that format re-patterns as needed, and every
 * instance shares it.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.types.XSymbol;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

class EPSGraphics extends GenGraphics {

	///////////////////////////// STATIC VARIABLES /////////////////////////////

	private static final boolean DEBUG = true;

	private static final char NEWLINE = '\n';

	private static final int DEFAULT_DECIMAL = 3;
	/**
	 * Locale.US gives a '.' decimal separator, which PostScript needs whatever the default locale
	 * is.
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
	/**
	 * Records which pattern FORMATTER holds, so format rebuilds the pattern only when the
	 * precision changes.
	 */
	private static int lastDecimal = DEFAULT_DECIMAL;

	/////////////////////////////// MEMBER FIELDS ///////////////////////////////

	private Rectangle bounding = null;

	/**
	 * Created by the constructor and set to null by destroyObject, after which no drawing method
	 * or getEPSContent may be called.
	 */
	private StringBuffer target = null;

	/////////////////////////////// CONSTRUCTOR ////////////////////////////////

	public EPSGraphics() {
		createMembers();
	}

	/////////////////////////////// OBJECT CODE //////////////////////////////////

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/////////////////////////////// GENERIC CODE ///////////////////////////////

	protected void _drawFontCharacter(int character, int x, int y) {
		String fontString = getFontString(getFontIndex(character));

		target.append("% _drawFontCharacter(").append(character).append(", ").append(x).append(", ").append(y).append(')').append(NEWLINE);

		// The colour is written before the font and position, so the following show or fill paints
		// in the foreground colour.
		setForeColor();
		Font font = getFont(character);
		// This uses the getFont procedure from the clearForRedraw header. Example: Serif.plain at
		// size 12 writes "/Times-Roman 12 getFont", because format drops zero decimals.
		target.append('/').append(getPSFontName(font.getFontName())).append(' ').append(format(2, font.getSize2D())).append(" getFont").append(NEWLINE);
		target.append(x).append(' ').append(y).append(" moveto").append(NEWLINE);
		show(font, fontString, x, y);
	}

	protected void _drawFontString(String text, int x, int y) {
		target.append("% _drawFontString(\"").append(text).append("\", ").append(x).append(", ").append(y).append(')').append(NEWLINE);

		setForeColor();
		Font font = getFont(text);
		target.append('/').append(getPSFontName(font.getFontName())).append(' ').append(format(2, font.getSize2D())).append(" getFont").append(NEWLINE);
		target.append(x).append(' ').append(y).append(" moveto").append(NEWLINE);
		show(font, text, x, y);
	}

	/**
	 * Printable ASCII is shown in the named font. Other characters, which a font that is not
	 * embedded cannot show, are filled as the outline of the AWT font's glyphs at (x, y), flattened
	 * to lines as _fillPoly writes them.
	 */
	private void show(Font font, String text, int x, int y) {
		// "[ -~]*" matches space through tilde, that is, printable ASCII, and it also matches the
		// empty string.
		if (text.matches("[ -~]*")) {
			target.append('(').append(escape(text)).append(") show").append(NEWLINE);
			return;
		}
		Shape outline = font.createGlyphVector(getGraphics().getFontRenderContext(), text).getOutline();
		// The outline's y axis points down, as in ScreenGraphics' flipped drawString.
		PathIterator path = outline.getPathIterator(new AffineTransform(1, 0, 0, -1, x, y), 0.1);
		double[] point = new double[6];
		target.append("newpath").append(NEWLINE);
		// The 0.1 flatness makes the iterator yield only MOVETO, LINETO and CLOSE, so each other
		// segment needs only point[0] and point[1].
		for (; !path.isDone(); path.next()) {
			int type = path.currentSegment(point);
			if (type == PathIterator.SEG_CLOSE) {
				target.append("closepath").append(NEWLINE);
			} else {
				target.append(format(2, point[0])).append(' ').append(format(2, point[1])).append(type == PathIterator.SEG_MOVETO ? " moveto" : " lineto").append(NEWLINE);
			}
		}
		target.append("fill").append(NEWLINE);
	}

	protected void _fillPoly(Polygon polygon) {
		int length = polygon.npoints;

		target.append("% _fillPoly(Polygon[").append(length).append(" points])").append(NEWLINE);

		// An empty polygon gets only its comment line, since moveto needs a first point.
		if (length <= 0) {
			return;
		}
		
		// The path is left open, and PostScript's fill closes it implicitly.
		target.append("newpath").append(NEWLINE);
		target.append(polygon.xpoints[0]).append(' ').append(polygon.ypoints[0]).append(" moveto").append(NEWLINE);
		for (int i=1; i<length; i++) {
			target.append(polygon.xpoints[i]).append(' ').append(polygon.ypoints[i]).append(" lineto").append(NEWLINE);
		}
		target.append("fill").append(NEWLINE);
	}

	protected void __fillRect(int x, int y, int width, int height) {
		target.append("% __fillRect(").append(x).append(' ').append(y).append(' ').append(width).append(' ').append(height).append(')').append(NEWLINE);

		// Example: (10, 20, 5, 3) writes "10 20 moveto", "5 0 rlineto", "0 3 rlineto", "-5 0
		// rlineto", then closepath.
		target.append("newpath").append(NEWLINE);
		target.append(x).append(' ').append(y).append(" moveto").append(NEWLINE);
		target.append(width).append(" 0 rlineto").append(NEWLINE);
		target.append("0 ").append(height).append(" rlineto").append(NEWLINE);
		target.append(-width).append(" 0 rlineto").append(NEWLINE);
		target.append("closepath").append(NEWLINE);
		target.append("fill").append(NEWLINE);
	}

	protected void __drawArc(int x, int y, int width, int height, int angle0, int angle1) {
		// The ellipse is drawn as a circle of radius height/2 and then stretched horizontally by
		// width/height. Example: (0, 0, 20, 10) gives radius 5, centre (10, 5) and ratio 2, so the
		// arc sits at 5 5 before the "2 1 scale".
		double radius = (double) height / 2d;

		double centerX = (double) x + ((double) width / 2d);
		double centerY = (double) y + radius;
		double ratio = (double) width / (double) height;

		target.append("% _drawArc(").append(x).append(' ').append(y).append(' ').append(width).append(' ').append(height).append(' ').append(angle0).append(' ').append(angle1).append(')').append(NEWLINE);

		int thickness = getPenThickness();

		// gsave and grestore confine the line width and the scale to this arc. angle1 is an
		// extent, so the arc ends at angle0+angle1.
		target.append("gsave").append(NEWLINE);
		target.append(thickness).append(" setlinewidth").append(NEWLINE);
		target.append(format(3, ratio)).append(" 1 scale").append(NEWLINE);
		target.append("newpath").append(NEWLINE);
		target.append(format(3, centerX / ratio)).append(' ').append(format(3, centerY)).append(' ').append(format(3, radius)).append(' ').append(angle0).append(' ').append(angle0+angle1).append(" arc").append(NEWLINE);
		target.append("stroke").append(NEWLINE);
		target.append("grestore").append(NEWLINE);
	}

	public void clearForRedraw() {
		// erase the viewport...
		target.setLength(0);

		// Calendar.MONTH counts from zero, hence the +1 in the month/day/year string.
		Calendar calendar = Calendar.getInstance();
		calendar.setLenient(true);
		String date = new StringBuffer().append(1+calendar.get(Calendar.MONTH)).append("/").append(calendar.get(Calendar.DAY_OF_MONTH)).append("/").append(calendar.get(Calendar.YEAR)).toString();
		target.append("%!PS-Adobe-3.0 EPSF-3.0").append(NEWLINE);
		target.append("%%Title: ").append("FILENAME").append(NEWLINE);
		target.append("%%Creator: MathEX").append(NEWLINE);
		target.append("%%CreationDate: ").append(date).append(NEWLINE);
		// bounding starts null, so setBoundingBox must have been called first. Example: (0, 0,
		// 200, 50) writes "0 0 200 50".
		target.append("%%BoundingBox: ").append(bounding.x).append(' ').append(bounding.y).append(' ').append(bounding.x+bounding.width).append(' ').append(bounding.y+bounding.height).append(NEWLINE);

		// Called as "/Name size getFont". The stack goes size /Name after exch, then size font
		// after findfont, then font size after exch, and scalefont and setfont follow.
		target.append("/getFont {exch findfont exch scalefont setfont} def").append(NEWLINE);

		// translate y-axis and scale
		target.append("0 ").append(bounding.height).append(" translate").append(NEWLINE);
		// Example: if getUnitsPerPixel returns 20, the page is scaled by 0.05.
		double ratio = 1.0d / getUnitsPerPixel();
		scale(ratio, ratio);

		target.append("% End Primer").append(NEWLINE);
	}

	public void drawImage(Image image, int x, int y) {
		target.append("% drawImage(image, ").append(x).append(", ").append(y).append(')').append(NEWLINE);

		target.append(x).append(' ').append(y).append(" moveto").append(NEWLINE);
		target.append("% drawImage() not yet implemented").append(NEWLINE);
		System.err.println("EPSGraphics.drawImage() not yet implemented.");
	}

	protected void setBackColor() {
		target.append("% setBackColor() fired [").append(getBackColor()).append(']').append(NEWLINE);
		// The string from colorToEPS already holds its own comment line, and this call adds the
		// final newline.
		target.append(colorToEPS(getBackColor())).append(NEWLINE);
	}

	protected void setForeColor() {
		target.append("% setForeColor() fired [").append(getForeColor()).append(']').append(NEWLINE);
		target.append(colorToEPS(getForeColor())).append(NEWLINE);
	}

	public void scale(double x, double y) {
		// Appends the raw double without format, at full precision, for example "0.05 0.05 scale".
		target.append(x).append(' ').append(y).append(" scale").append(NEWLINE);
	}

	public void rotate(double angle) {
		// PostScript's rotate takes degrees, so Math.PI/2 becomes "90.0 rotate".
		target.append(Math.toDegrees(angle)).append(" rotate").append(NEWLINE);
	}

	/////////////////////////////// UTILITIES ///////////////////////////////

	private static String colorToEPS(XSymbol color) {
		Color awtColor = ColorSymbol.getColorValue(color);
		StringBuffer result = new StringBuffer();
		int r = awtColor.getRed();
		int g = awtColor.getGreen();
		int b = awtColor.getBlue();
		// Equal channels give gray. Example: (128, 128, 128) gives "0.502 setgray".
		if (r == g && r == b) {
			// gray
			//	result: {0..1} setgray
			result.append(format(3, r / 255D)).append(" setgray");
		} else {
			// color
			//	result: cyan magenta yellow black setcmykcolor
			//		all are {0..1} with {0,1,2,3...255}
			//		outcome is always truncated to {0..1}
			int black = 255 - Math.max(r, Math.max(g,b));
			// 255 - black equals the largest channel, which is above zero here because the
			// channels differ, so there is no division by zero. Example: (255, 0, 0) gives "0 1 1
			// 0 setcmykcolor".
			double cyan = Math.min(1, Math.max(0, (255 - r - black) / (255.0 - black)));
			double magenta = Math.min(1, Math.max(0, (255 - g - black) / (255.0 - black)));
			double yellow = Math.min(1, Math.max(0, (255 - b - black) / (255.0 - black)));
			result.append(format(3, cyan)).append(' ').append(format(3, magenta)).append(' ').append(format(3, yellow)).append(' ').append(format(3, black / 255D)).append(" setcmykcolor");
		}
		// The result becomes two lines: the comment, then the operator without a trailing newline.
		result.insert(0, new StringBuffer().append("% colorToEPS(").append(awtColor).append(") --> \"").append(result.toString()).append("\"").append(NEWLINE).toString());
		return result.toString();
	}

	/**
	 * Puts a backslash before each parenthesis and backslash, which would otherwise end or escape
	 * the PostScript string. For example, f(x)\ gives f\(x\)\\.
	 */
	private static String escape(String text) {
		return text.replaceAll("[()\\\\]", "\\\\$0");
	}

	private static String format(int decimals, double value) {
		// The pattern is "0." followed by one '#' per decimal. Example: 3 gives "0.###", so
		// 1.23456 prints as 1.235 and 2.0 prints as 2.
		if (decimals != lastDecimal) {
			StringBuffer pattern = new StringBuffer("0.");
			for (int i=0; i<decimals; i++) {
				pattern.append("#");
			}
			FORMATTER.applyPattern(pattern.toString());
			lastDecimal = decimals;
		}
		return FORMATTER.format(value);
	}

	/////////////////////////////// EPS METHODS ///////////////////////////////

	public String getEPSContent() {
		return target.toString();
	}

	/////////////////////////////// UTILITIES ///////////////////////////////

	private static String getPSFontName(String awtName) {
		// Only these three Serif faces are renamed. Any other AWT name is written as it stands.
		if ("Serif.plain".equals(awtName))
			return "Times-Roman";
		if ("Serif.italic".equals(awtName))
			return "Times-Italic";
		if ("Serif.bold".equals(awtName))
			return "Times-Bold";
		return awtName;
	}

	/////////////////////////////// MEMBER METHODS ///////////////////////////////

	private void createMembers() {
		target = new StringBuffer();
	}

	private void destroyMembers() {
		target = null;
	}

	/////////////////////////////// ACCESSOR CODE ///////////////////////////////

	void setBoundingBox(Rectangle bounding) {
		// Stores the rectangle as given. clearForRedraw is the only method that reads it.
		this.bounding = bounding;
	}

} // class EPSGraphics
