package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 * mathml menclose element
 */
public class MmlMenclose extends MmlElement {

	//-------------------------------------------------------------------------
	// Declaration members
	//-------------------------------------------------------------------------
	private XList notations = null; // list of notation attributes
	/**
	 * Five radical control points, filled by offset_radical and joined in order by redraw_radical;
	 * copyMembers relies on the length of 5.
	 */
	private int[] dx = null, dy = null; // radical control points
	/**
	 * Extra framespacing padding; null means that side gets none. These references are shared, not
	 * rebuilt, when members are copied.
	 */
	private XSymbol lspace = null, rspace = null, vspace = null; // extra spaces

	//-------------------------------------------------------------------------
	// Declaration
	//-------------------------------------------------------------------------
	public MmlMenclose() {
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Copy constructor
	//-------------------------------------------------------------------------
	public MmlMenclose(MmlMenclose menclose) {
		super(menclose);
		createMembers();
		copyMembers(menclose);
	}

	//-------------------------------------------------------------------------
	// Protected constructor
	//-------------------------------------------------------------------------
	protected MmlMenclose(IObject object) {
		super(object);
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Internal methods
	//-------------------------------------------------------------------------
	private void createMembers() {
		notations = new XList();
		dx = new int[5];
		dy = new int[5];
		lspace = rspace = vspace = null;
	}

	private void destroyMembers() {
		// Destroy the list before dropping the reference, so its contents are released too.
		notations.destroy();
		notations = null;
		dx = null;
		dy = null;
		lspace = rspace = vspace = null;
	}

	private void copyMembers(MmlMenclose menclose) {
		notations.removeAll();
		notations.copyAll(menclose.notations);
		// The bound of 5 matches the size of the dx and dy arrays made in createMembers.
		for (int i = 0; i < 5; i++) {
			dx[i] = menclose.dx[i];
			dy[i] = menclose.dy[i];
		}
		lspace = menclose.lspace;
		rspace = menclose.rspace;
		vspace = menclose.vspace;
	}

	//-------------------------------------------------------------------------
	// Create / copy / destroy / clone nodes and objects
	//-------------------------------------------------------------------------
	protected void createObject() {
		setTargetObject(new MmlMenclose());
	}
	protected void copyObject() {
		MmlMenclose sourceObject = (MmlMenclose) getSourceObject();
		setTargetObject(new MmlMenclose(sourceObject));
	}
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}
	protected IObject createObject(IObject fromObject) {
		return new MmlMenclose(fromObject);
	}

	//-------------------------------------------------------------------------
	// Annotation
	//-------------------------------------------------------------------------
	public void checkMml() {
		checkMmlRow();
	}

	//-------------------------------------------------------------------------
	// Methods for a single node
	//-------------------------------------------------------------------------
	public void collectAttributes() { // call at composeOffset()

		// clear values
		notations.removeAll();
		// Values are rebuilt on every compose, so results from an earlier layout cannot leak into
		// this one.
		lspace = rspace = vspace = null;

		// get attributes
		XSymbol notat = getAttValue(MmlSymbol._notation);

		XSymbol space = getAttValue(MmlSymbol._framespacing);
		// Framespacing index 0 is the horizontal pad and index 1 the vertical pad; either may be
		// null.
		XSymbol lrspace = MmlAttrib.extractAtt(MmlSymbol._space, space, 0);
		XSymbol tbspace = MmlAttrib.extractAtt(MmlSymbol._space, space, 1);

		// loop through all notation attribute settings
		for (int i = 0;; ++i) {

			// get notation from list of notation attributes
			XSymbol notation = MmlAttrib.extractAtt(MmlSymbol._notation, notat,
					i);
			// extractAtt gives null past the last notation entry, which ends the loop.
			if (notation == null)
				break; // termination test

			// add to notation list
			notations.addTail(notation); // add to list

			// check for special cases

			if (notation == MmlSymbol._left || notation == MmlSymbol._right) {
				// A single left or right notation still pads both sides, keeping the content
				// centred. Later notations only add padding and never clear it.
				lspace = rspace = lrspace;
			}

			if (notation == MmlSymbol._top || notation == MmlSymbol._bottom) {
				vspace = tbspace;
			}

			if (notation == MmlSymbol._box || notation == MmlSymbol._roundedbox
					|| notation == MmlSymbol._circle
					|| notation == MmlSymbol._actuarial) {
				lspace = rspace = lrspace;
				vspace = tbspace;
			}

			// Long division pads only the left, for the bracket, and the top; the right side gets
			// no extra space.
			if (notation == MmlSymbol._longdiv) {
				lspace = lrspace;
				vspace = tbspace;
			}
		}
	}

	public void composeCopy(GenContext context, INode fromNode) {
		super.composeCopy(context, fromNode); // copy children
		// Children are copied by super first; only then are the notation list and spaces taken
		// from the source.
		copyMembers(MmlNode.toMmlEnclose((MmlNode) fromNode));
	}

	public void composeOffset(GenContext context) {
		collectAttributes(); // get our notations and extra spaces
		// A radical uses its own layout, which sets width, height and depth itself, so the frame
		// offset and extent steps are skipped.
		if (notations.isElt(MmlSymbol._radical)) {
			offset_radical(context);
		} else {
			super.composeOffset(context);
			offset_frame(context);
		}
	}

	public void composeExtent(GenContext context) {
		// For a radical the extent was already set by offset_radical during composeOffset.
		if (!notations.isElt(MmlSymbol._radical)) {
			super.composeExtent(context);
			extent_frame(context);
		}
	}

	/**
	 * Each notation draws in list order; a duplicate notation draws twice, and later strokes paint
	 * over earlier ones.
	 */
	public void redrawContent(GenContext context) {
		for (XSymbol notation = (XSymbol) notations.getHead(); notation != null; notation = (XSymbol) notations
				.getNext()) {
			if (notation == MmlSymbol._longdiv)
				redraw_longdiv(context);
			if (notation == MmlSymbol._actuarial)
				redraw_actuarial(context);
			if (notation == MmlSymbol._radical)
				redraw_radical(context);
			if (notation == MmlSymbol._box)
				redraw_box(context);
			if (notation == MmlSymbol._roundedbox)
				redraw_roundedbox(context);
			if (notation == MmlSymbol._circle)
				redraw_circle(context);
			if (notation == MmlSymbol._left)
				redraw_left(context);
			if (notation == MmlSymbol._right)
				redraw_right(context);
			if (notation == MmlSymbol._top)
				redraw_top(context);
			if (notation == MmlSymbol._bottom)
				redraw_bottom(context);
			if (notation == MmlSymbol._updiagonalstrike)
				redraw_updiagonalstrike(context);
			if (notation == MmlSymbol._downdiagonalstrike)
				redraw_downdiagonalstrike(context);
			if (notation == MmlSymbol._verticalstrike)
				redraw_verticalstrike(context);
			if (notation == MmlSymbol._horizontalstrike)
				redraw_horizontalstrike(context);
		}
	}

	/**
	 * Only lspace moves the content; rspace and vspace change the extent in extent_frame without
	 * moving anything.
	 */
	private void offset_frame(GenContext context) {
		int width;

		// update internal content according to additional lspace

		if (lspace != null) {
			MmlNode first = getNth(0);
			width = context.getUnitValue(parseUnitValue(lspace));
			// The first child moves right by its own left box edge plus lspace.
			first.setDeltaX(first.getBoxOuterLeft() + width);
		}

	}

	public void extent_frame(GenContext context) {
		int width;

		// update horizontal width according to additional lspace, rspace

		if (lspace != null) {
			width = context.getUnitValue(parseUnitValue(lspace));
			// Width grows by lspace plus rspace. For example, 2 units on each side adds 4 units.
			incWidth(width);
		}

		if (rspace != null) {
			width = context.getUnitValue(parseUnitValue(rspace));
			incWidth(width);
		}

		// update vertical height and depth according to additional vspace

		if (vspace != null) {
			int space = context.getUnitValue(parseUnitValue(vspace));
			// vspace is added to both height and depth, so the total height grows by twice vspace.
			incHeight(space);
			incDepth(space);
		}
	}

	private void offset_radical(GenContext context) {
		int width, height, depth;

		// get sqrt sign parameters

		int rbeta = context.getAboveRuleGapMultiplier();
		int ralpha = context.getBelowRuleGapMultiplier();
		int rtheta = context.getRuleThickness();
		int deltax = context.getRuleExtension();
		int deltay = context.getMinusHeight();
		int minht = context.getFontAscent();

		// get radical parameters

		MmlNode radical = getNth(0);

		// normalize parameters to baseline position

		setOuterExtent(radical); // melt to outer extent

		// adjust for minimum height

		maxHeight(minht);

		// increment by rule gap parameters

		incHeight(ralpha * rtheta);
		// Height grows by ralpha*rtheta and depth by rbeta*rtheta, leaving gaps around the
		// content.
		incDepth(rbeta * rtheta);

		// get the adjusted extents

		height = getHeight();
		// Read the extents after the minimum height and the gaps are applied; the later clamps
		// change these locals only, not the node.
		depth = getDepth();
		width = getWidth();

		// get small left box adjustment

		int delta = radical.getBoxOuterLeft();

		// adjust total glyph height to be larger than minimum height
		if (height < 2 * deltay)
			height = 2 * deltay;

		// adjust total glyph width to be larger than minimum width
		if (width < 5 * deltax)
			width = 5 * deltax;

		// fill in control points

		// s-shaped curve extending below baseline

		dx[0] = 1 * deltax;
		// The first two points share y = deltay, giving a short horizontal stroke above the
		// baseline.
		dy[0] = deltay; // minus sign top
		dx[1] = dx[0] + (2 * deltax);
		dy[1] = deltay; // minus sign bottom

		dx[2] = dx[1] + (2 * deltax);
		// The descending stroke ends at the bottom of the depth, below the baseline.
		dy[2] = -(depth); // s-shaped curve bottom

		// right-angle line extending above top

		dx[3] = dx[2] + (3 * deltax);
		dy[3] = (height); // start point

		// Worked example with deltax 10: x positions are 10, 30, 50, 80, then 100 + width. The
		// content starts at 90 + delta and the total width is 110 + width.
		dx[4] = dx[3] + (2 * deltax) + (width);
		dy[4] = (height); // over vinculum

		// place radical offset from left small box

		radical.setDeltaX(dx[3] + deltax + delta);

		// adjust left and right for sqrt glyph plus tail

		setWidth(dx[4] + deltax);

	}

	private void redraw_longdiv(GenContext context) {

		// boundary

		redraw_top(context); // top line

		// get extent

		MmlNode inner = getNth(0);
		int x1 = getX();
		// x2 is the left box edge of the inner content, where the bracket's arc sits.
		int x2 = inner.getX() - inner.getBoxOuterLeft();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		context.setPenThickness(rt); // line thickness

		// Inset by three quarters of the rule so the stroke stays inside the frame.
		int dx = (3 * rt / 4);
		int dy = (3 * rt / 4);
		x1 += dx;
		y1 += dy; // shift to inside of box
		x2 -= dx;
		y2 -= dy;

		// draw

		int a = (x2 - x1) * 2;
		int b = (y2 - y1);
		// Radius of the arc through the chord. With a = 20 and b = 40, radius = (400 + 1600) / 40
		// = 50 and needle = atan2(40, 30), which truncates to 53 degrees.
		int radius = ((a * a) + (b * b)) / (2 * a);

		int needle = (int) Math.toDegrees(Math.atan2(b, (radius - a)));

		context.drawArc(x2, (y1 + y2 + radius) / 2, -radius, -radius, -needle,
				needle + needle);
	}

	private void redraw_actuarial(GenContext context) {

		// boundary

		redraw_top(context); // top line

		// Actuarial is just the top and right lines.
		redraw_right(context); // right line
	}

	private void redraw_radical(GenContext context) {

		// get thicknesses

		int rt = context.getRuleThickness();
		context.setPenThickness(rt); // line thickness

		// get x,y coordinates

		int x = getX();
		int y = getY();

		// draw lines

		for (int i = 1; i < 5; i++) {
			// Four segments join p0-p1-p2-p3-p4: the tick, the descending stroke, the rising
			// stroke and the vinculum.
			context.drawLine(x + dx[i - 1], y + dy[i - 1], x + dx[i], y + dy[i]);
		}

		// A second copy of the descending stroke, shifted right by one rule, thickens it.
		context.drawLine(x + dx[1] + rt, y + dy[1], x + dx[2] + rt, y + dy[2]);

	}

	private void redraw_box(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		context.setPenThickness(rt); // line thickness

		// Only the right and bottom lines are pulled inward by the rule, so those strokes stay
		// inside the box.
		int xr = x2 - rt;
		int yb = y1 + rt; // shift to inside of box

		// draw line

		context.drawLine(x1, y1, x1, y2); // left line
		context.drawLine(xr, y1, xr, y2); // right line

		context.drawLine(x1, y2, x2, y2); // top line
		context.drawLine(x1, yb, x2, yb); // bottom line

	}

	private void redraw_roundedbox(GenContext context) {

		// get inner element extent

		MmlNode inner = getNth(0);
		// The straight edges span only the inner element's extent; the corner arcs bridge from
		// there to the outer box.
		int x1 = inner.getX() - inner.getBoxOuterLeft();
		int x2 = x1 + inner.getOuterWidth();
		int y1 = inner.getY() - inner.getOuterDepth();
		int y2 = inner.getY() + inner.getOuterHeight();

		// get box extent

		int x = getX();
		int right = getX() + getWidth();
		int bottom = getY() - getDepth();
		int top = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		context.setPenThickness(rt); // line thickness

		int rightIn = right - rt;
		int bottomIn = bottom + rt; // shift to inside of box

		// draw lines

		context.drawLine(x, y1, x, y2); // left line
		context.drawLine(rightIn, y1, rightIn, y2); // right line

		context.drawLine(x1, top, x2, top); // top line
		context.drawLine(x1, bottomIn, x2, bottomIn); // bottom line

		// draw corners

		int cx1 = x + rt / 2;
		int cy1 = bottom + rt / 2;
		int cx2 = right - rt / 2;
		int cy2 = top - rt / 2;

		// Corner radii are the gaps between the corner centres and the inner content edges.
		int rx = x1 - cx1, ry = y1 - cy1;
		context.drawArc(cx2, cy2, -(rx * 2), -(ry * 2), 0, 90);
		context.drawArc(cx1, cy2, rx * 2, -(ry * 2), 90, 90);
		context.drawArc(cx1, cy1, rx * 2, ry * 2, 180, 90);
		context.drawArc(cx2, cy1, -(rx * 2), ry * 2, 270, 90);
	}

	private void redraw_circle(GenContext context) {

		// get extent including internal width and height allowances

		int x1 = getX();
		int y1 = getY() - getDepth();
		int dx = getWidth();
		int dy = getTotalHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		// Inset by half the rule on each side, and shrink by a full rule, so the stroke fits.
		// Width 100 with rule 4 gives x + 2 and diameter 96.
		x1 += rt / 2;
		y1 += rt / 2;
		dx -= rt;
		dy -= rt;

		// draw

		context.setPenThickness(rt); // line thickness

		context.drawArc(x1, y1, dx, dy, 0, 360); // whole circle
	}

	private void redraw_left(GenContext context) {

		// get extent

		int x1 = getX();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// set pen parameters

		context.setPenThickness(context.getRuleThickness()); // line thickness

		// draw

		context.drawLine(x1, y1, x1, y2); // left line
	}

	private void redraw_right(GenContext context) {

		// get extent

		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		x2 -= rt;

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x2, y1, x2, y2); // right line
	}

	private void redraw_top(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y2 = getY() + getHeight();

		// set pen parameters

		context.setPenThickness(context.getRuleThickness()); // line thickness

		// draw

		context.drawLine(x1, y2, x2, y2); // top line

	}

	private void redraw_bottom(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();

		// get pen parameters

		int rt = context.getRuleThickness();
		// y grows upward, so adding the rule lifts the bottom line inside the box.
		y1 += rt;

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x1, y1, x2, y1); // bottom line
	}

	private void redraw_updiagonalstrike(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		x2 -= rt;

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x1, y1, x2, y2); // /
	}

	private void redraw_downdiagonalstrike(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		x1 += rt;

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x1, y2, x2, y1); // \
	}

	private void redraw_verticalstrike(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		// The stroke is centred: x1 0, x2 100 and rule 4 give 48.
		x1 = (x1 + x2 - rt) / 2; // half way across

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x1, y1, x1, y2); // |
	}

	private void redraw_horizontalstrike(GenContext context) {

		// get extent

		int x1 = getX();
		int x2 = getX() + getWidth();
		int y1 = getY() - getDepth();
		int y2 = getY() + getHeight();

		// get pen parameters

		int rt = context.getRuleThickness();
		// Centre the stroke vertically, offset by half the rule.
		y1 = (y1 + y2 + rt) / 2; // half way up

		context.setPenThickness(rt); // line thickness

		// draw

		context.drawLine(x1, y1, x2, y1); // -
	}

}
