/*
 * Holds the drawing state for one view and forwards font, metric, colour and drawing calls to a
 * swappable GenGraphics, while keeping two off-screen ARGB images that act as a double buffer. A
 * redraw runs beginCompose, then beginRedraw, then the drawing calls, then endRedraw. beginCompose
 * claims the context for the calling thread and unwinds saved states. beginRedraw sizes and clears
 * the fore image. endRedraw swaps the two images so getImage returns the finished frame, and
 * releases the thread. Every delegated call goes through getGraphics, which checks the calling
 * thread. beginPostscript and endPostscript temporarily swap in an EPSGraphics whose output
 * getPostscript later collects.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.types.ZObject;
import com.jallanix.fonts.IFontType;
import com.jallanix.geometry.IExtent;
import com.jallanix.geometry.IPoint;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class GenContext extends ZObject
							implements
								IFontType,
								UnitContext, 
								IGraphics
{
	/**
	 * View whose document, app and component colours are read. It stays null until the constructor
	 * sets it.
	 */
	private ZGenView view = null;
	/**
	 * Thread that built the context. It may always use the graphics, even while another thread has
	 * claimed it.
	 */
	private Thread   owner = null;
	/**
	 * Thread claimed by beginCompose and cleared by endRedraw. While it is null,
	 * checkCurrentThread lets any thread through.
	 */
	private Thread   thread = null;

	private GenGraphics graphics = null;
	/**
	 * Graphics swapped out by the postscript calls. Between beginPostscript and endPostscript it
	 * is the screen graphics; after endPostscript it is the EPSGraphics that getPostscript reads.
	 */
	private GenGraphics oldGraphics = null;

	/**
	 * Page size in drawing units, recorded by beginRedraw. The values 2 only last until the first
	 * redraw.
	 */
	private int pageWidth = 2;
	private int pageHeight = 2;
	/**
	 * Image size in drawing units, not pixels; createImage divides by units per pixel.
	 * setImageSize only ever grows these values.
	 */
	private int imageWidth = 200;
	private int imageHeight = 150;
	/**
	 * Image currently drawn into; backImage holds the last finished frame that getImage returns.
	 */
	private BufferedImage foreImage = null;	
	private BufferedImage backImage = null;
	/**
	 * Explicit default colours. ColorSymbol._transparent, compared by identity, means unset and
	 * falls through to the canvas colours and then the component's colours.
	 */
	private XSymbol defaultForeColor = null;
	private XSymbol defaultBackColor = null;
	private XSymbol canvasForeColor = null;
	private XSymbol canvasBackColor = null;
	/**
	 * Saved states for push and pop; its emptiness decides whether getDefaultFontSize and
	 * getDefaultMinSize read live or saved values.
	 */
	private GenState stateStack = null;

	public GenContext(ZGenView view)
	{
		// Runs before view and owner are set, while thread is still null, so the getGraphics calls
		// inside it pass the thread check.
		createMembers();
		setView(view);
		owner = Thread.currentThread();
	}

	private void createMembers()
	{
		setView(null);
		// Graphics must exist before the fore image, because createImage asks it for units per
		// pixel and setForeImage binds a Graphics2D to it.
		setGraphics(new ScreenGraphics());
		setForeImage(createImage());
		setBackImage(null);
		setDefaultForeColor(ColorSymbol._transparent);
		setDefaultBackColor(ColorSymbol._transparent);
		setCanvasForeColor(ColorSymbol._transparent);
		setCanvasBackColor(ColorSymbol._transparent);
		stateStack = new GenState();
	}

	private void destroyMembers()
	{
		setView(null);
		// The graphics is destroyed before the field is cleared. The later setForeImage(null) does
		// not touch graphics, so it is harmless once graphics is null.
		getGraphics().destroy();
		setGraphics(null);
		setForeImage(null);
		setBackImage(null);
		setDefaultForeColor(null);
		setDefaultBackColor(null);
		setCanvasForeColor(null);
		setCanvasBackColor(null);
		stateStack = null;
	}

	protected void destroyObject()
	{
		// Members are released before the base class destroys itself.
		destroyMembers();
		super.destroyObject();
	}

	public int getFontMode()
	{
		// This and the other delegating members go through getGraphics, so a GraphicsThread that
		// is neither the owner nor the claimed thread gets a GraphicsException.
		return getGraphics().getFontMode();
	}

	public void setFontMode(int fontMode)
	{
		getGraphics().setFontMode(fontMode);
	}

	public int getFontFamily()
	{
		return getGraphics().getFontFamily();
	}

	public void setFontFamily(int fontFamily)
	{
		getGraphics().setFontFamily(fontFamily);
	}

	public int getFontShape()
	{
		return getGraphics().getFontShape();
	}

	public void setFontShape(int fontShape)
	{
		getGraphics().setFontShape(fontShape);
	}

	public int getFontSeries()
	{
		return getGraphics().getFontSeries();
	}

	public void setFontSeries(int fontSeries)
	{
		getGraphics().setFontSeries(fontSeries);
	}

	public void setFontType(
		int fontMode,
		int fontFamily,
		int fontShape,
		int fontSeries
	)
	{
		getGraphics().setFontType(fontMode, fontFamily, fontShape, fontSeries);
	}

	public void setFontType(IFontType type)
	{
		getGraphics().setFontType(type);
	}

	public boolean isFontType(IFontType type)
	{
		return getGraphics().isFontType(type);
	}

	public void resetFontType()
	{
		getGraphics().resetFontType();
	}

	public void setFontModeText()
	{
		getGraphics().setFontModeText();
	}

	public boolean isFontModeText()
	{
		return getGraphics().isFontModeText();
	}

	public void setFontModeMath()
	{
		getGraphics().setFontModeMath();
	}

	public boolean isFontModeMath()
	{
		return getGraphics().isFontModeMath();
	}

	public void setFontModeSymbol()
	{
		getGraphics().setFontModeSymbol();
	}

	public boolean isFontModeSymbol()
	{
		return getGraphics().isFontModeSymbol();
	}

	public void setFontFamilyRoman()
	{
		getGraphics().setFontFamilyRoman();
	}

	public boolean isFontFamilyRoman()
	{
		return getGraphics().isFontFamilyRoman();
	}

	public boolean isFontFamilyNormal()
	{
		return getGraphics().isFontFamilyNormal();
	}

	public void setFontShapeUpright()
	{
		getGraphics().setFontShapeUpright();
	}

	public boolean isFontShapeUpright()
	{
		return getGraphics().isFontShapeUpright();
	}

	public void setFontShapeItalic()
	{
		getGraphics().setFontShapeItalic();
	}

	public boolean isFontShapeItalic()
	{
		return getGraphics().isFontShapeItalic();
	}

	public void setFontSeriesMedium()
	{
		getGraphics().setFontSeriesMedium();
	}

	public boolean isFontSeriesMedium()
	{
		return getGraphics().isFontSeriesMedium();
	}

	public void setFontSeriesBold()
	{
		getGraphics().setFontSeriesBold();
	}

	public boolean isFontSeriesBold()
	{
		return getGraphics().isFontSeriesBold();
	}

	public int getUnitValue(XSymbol symUnit)
	{
		return getGraphics().getUnitValue(symUnit);
	}

	public int getEmWidth()
	{
		return getGraphics().getEmWidth();
	}

	public int getExHeight()
	{
		return getGraphics().getExHeight();
	}

	public int getPageWidth()
	{
		return pageWidth;
	}

	public int getPageHeight()
	{
		return pageHeight;
	}

	public XSymbol getForeColor()
	{
		return getGraphics().getForeColor();
	}

	public void setForeColor(XSymbol symColor)
	{
		getGraphics().setForeColor(symColor);
	}

	public XSymbol getBackColor()
	{
		return getGraphics().getBackColor();
	}

	public void setBackColor(XSymbol symColor)
	{
		getGraphics().setBackColor(symColor);
	}

	public XSymbol getErrorColor()
	{
		return getGraphics().getErrorColor();
	}

	public void setErrorColor(XSymbol symColor)
	{
		getGraphics().setErrorColor(symColor);
	}

	public int getErrorCharacter()
	{
		return getGraphics().getErrorCharacter();
	}

	public void setErrorCharacter(int ch)
	{
		getGraphics().setErrorCharacter(ch);
	}

	public XSymbol getFontSize()
	{
		return getGraphics().getFontSize();
	}

	public void setFontSize(XSymbol symSize)
	{
		getGraphics().setFontSize(symSize);
	}

	public XSymbol getMinSize()
	{
		return getGraphics().getMinSize();
	}

	public void setMinSize(XSymbol symSize)
	{
		getGraphics().setMinSize(symSize);
	}

	public boolean hasSymbolFont(String strLabel)
	{
		return getGraphics().hasSymbolFont(strLabel);
	}

	public void setSymbolFont(String strLabel)
	{
		getGraphics().setSymbolFont(strLabel);
	}

	public void setSymbolFont(String strLabel, XSymbol symSize)
	{
		getGraphics().setSymbolFont(strLabel, symSize);
	}

	public void setTextFont()
	{
		getGraphics().setTextFont();
	}

	public boolean getAntiAlias()
	{
		return getGraphics().getAntiAlias();
	}

	public void setAntiAlias(boolean bFlag)
	{
		getGraphics().setAntiAlias(bFlag);
	}

	public XSymbol getAntiAliasFontSize()
	{
		return getGraphics().getAntiAliasFontSize();
	}

	public void setAntiAliasFontSize(XSymbol symSize)
	{
		getGraphics().setAntiAliasFontSize(symSize);
	}

	public void scale(double dScaleX, double dScaleY)
	{
		getGraphics().scale(dScaleX, dScaleY);
	}

	public void rotate(double dAngle)
	{
		getGraphics().rotate(dAngle);
	}

	public int getUnitsPerPixel()
	{
		// Reads the field directly rather than through getGraphics, so this and the rule metrics
		// below skip the thread check.
		return graphics.getUnitsPerPixel();
	}

	public int getRuleThickness()
	{
		return graphics.getRuleThickness();
	}

	public int getRuleExtension()
	{
		return graphics.getRuleExtension();
	}

	public int getScriptRightShift()
	{
		return graphics.getScriptRightShift();
	}

	public int getAboveRuleGapMultiplier()
	{
		 return graphics.getAboveRuleGapMultiplier();
	}

	public void setAboveRuleGapMultiplier(int muGapMultiplier)
	{
		getGraphics().setAboveRuleGapMultiplier(muGapMultiplier);
	}

	public int getBelowRuleGapMultiplier()
	{
		 return graphics.getBelowRuleGapMultiplier();
	}

	public void setBelowRuleGapMultiplier(int muGapMultiplier)
	{
		getGraphics().setBelowRuleGapMultiplier(muGapMultiplier);
	}

	public int getFontAscent()
	{
		return getGraphics().getFontAscent();
	}

	public int getFontDescent()
	{
		return getGraphics().getFontDescent();
	}

	public int getFontHeight()
	{
		return getGraphics().getFontHeight();
	}

	public boolean canDisplay(int ch)
	{
		return getGraphics().canDisplay(ch);
	}

	public boolean canDisplay(String strLabel)
	{
		return getGraphics().canDisplay(strLabel);
	}

	public String getFontFamily(int iFontIndex)
	{
		return getGraphics().getFontFamily(iFontIndex);
	}

	public int getFontIndex(int ch)
	{
		return getGraphics().getFontIndex(ch);
	}

	public int getCharacterHeight(int ch)
	{
		return getGraphics().getCharacterHeight(ch);
	}

	public int getCharacterDepth(int ch)
	{
		return getGraphics().getCharacterDepth(ch);
	}

	public int getCharacterWidth(int ch)
	{
		return getGraphics().getCharacterWidth(ch);
	}

	public int getCharacterAdvance(int ch)
	{
		return getGraphics().getCharacterAdvance(ch);
	}

	public int getCharacterThickness(int ch)
	{
		return getGraphics().getCharacterThickness(ch);
	}

	public int getCharacterLeftBearing(int ch)
	{
		return getGraphics().getCharacterLeftBearing(ch);
	}

	public int getCharacterRightBearing(int ch)
	{
		return getGraphics().getCharacterRightBearing(ch);
	}

	public void getCharacterExtent(int ch, IExtent extent)
	{
		getGraphics().getCharacterExtent(ch, extent);
	}

	public int getStringHeight(String strText)
	{
		return getGraphics().getStringHeight(strText);
	}

	public int getStringDepth(String strText)
	{
		return getGraphics().getStringDepth(strText);
	}

	public int getStringWidth(String strText)
	{
		return getGraphics().getStringWidth(strText);
	}

	public int getStringAdvance(String strText)
	{
		return getGraphics().getStringAdvance(strText);
	}

	public int getStringThickness(String strText)
	{
		return getGraphics().getStringThickness(strText);
	}

	public int getStringLeftBearing(String strText)
	{
		return getGraphics().getStringLeftBearing(strText);
	}

	public int getStringRightBearing(String strText)
	{
		return getGraphics().getStringRightBearing(strText);
	}

	public void getStringExtent(String strText, IExtent extent)
	{
		getGraphics().getStringExtent(strText, extent);
	}

	public int getMinusHeight()
	{
		return getGraphics().getMinusHeight();
	}

	public int getMinusThickness()
	{
		return getGraphics().getMinusThickness();
	}

	public int getPenThickness()
	{
		return getGraphics().getPenThickness();
	}

	public void setPenThickness(int iThickness)
	{
		getGraphics().setPenThickness(iThickness);
	}

	public void drawCharacter(int ch, int iPenX, int iPenY)
	{
		getGraphics().drawCharacter(ch, iPenX, iPenY);
	}

	public void drawLazyCharacter(int ch, int iPenX, int iPenY)
	{
		getGraphics().drawLazyCharacter(ch, iPenX, iPenY);
	}

	public void drawString(String strText, int iPenX, int iPenY)
	{
		getGraphics().drawString(strText, iPenX, iPenY);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		getGraphics().drawLine(x1, y1, x2, y2);
	}

	public void drawDashedLine(int x1, int y1, int x2, int y2)
	{
		getGraphics().drawDashedLine(x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int w, int h)
	{
		getGraphics().drawRect(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h)
	{
		getGraphics().fillRect(x, y, w, h);
	}

	public void eraseRect(int x, int y, int w, int h)
	{
		getGraphics().eraseRect(x, y, w, h);
	}

	public void drawArc(
		int x, int y, int w, int h, int iStartAngle, int iArcAngle
	)
	{
		getGraphics().drawArc(x, y, w, h, iStartAngle, iArcAngle);
	}

	public void drawImage(Image image, int x, int y)
	{
		getGraphics().drawImage(image, x, y);
	}

	public ZGenApp getApp()
	{
		// These asserts only run when assertions are enabled; otherwise a null view or document
		// shows up as a NullPointerException.
		assert getDocument() != null;
		return getDocument().getApp();
	}

	public ZGenDoc getDocument()
	{
		assert getView() != null;
		return getView().getDocument();
	}

	public ZGenView getView()
	{
		return view;
	}

	private void setView(ZGenView view)
	{
		this.view = view;
	}

	private Thread getCurrentThread()
	{
		return thread;
	}

	private void setCurrentThread(Thread thread)
	{
		this.thread = thread;
	}

	private void checkCurrentThread()
	{
		Thread current = Thread.currentThread();
		// Threads that are not GraphicsThread instances are never restricted.
		if (!(current instanceof GraphicsThread))
			return;
		// A GraphicsThread passes only if it is the owner, if it is the claimed thread, or if no
		// thread is claimed.
		if (current != owner && current != thread && thread != null)
			throw new GraphicsException();
	}

	private GenGraphics getGraphics()
	{
		checkCurrentThread();
		return graphics;
	}

	private void setGraphics(GenGraphics graphics)
	{
		this.graphics = graphics;
	}

	private void setPageSize(int width, int height)
	{
		pageWidth = width;
		pageHeight = height;
	}

	private void setImageSize(int width, int height)
	{
		// Grows the image until both sides fit, dropping the fore image each round so createImage
		// builds a new one. From 200x150: 200 is not divisible by 3 and 150 not by 4, so it
		// doubles to 400x300; 300 divisible by 4 gives 600x450; 600 divisible by 3 gives 800x600;
		// then 1200x900. The sides stay close to 4:3.
		while (width > imageWidth || height > imageHeight)
		{
			setForeImage(null);
			if ((imageWidth % 3) == 0)
			{
				// Image width divisible by 3... use 4/3rds bump...
				imageWidth = imageWidth * 4 / 3;
				imageHeight = imageHeight * 4 / 3;
			}
			else if ((imageHeight % 4) == 0)
			{
				// Image height divisible by 4... use 3/2 bump...
				imageWidth = imageWidth * 3 / 2;
				imageHeight = imageHeight * 3 / 2;
			}
			else
			{
				// Use double-up bump...
				imageWidth *= 2;
				imageHeight *= 2;
			}
		}
	}

	public BufferedImage getImage()
	{
		// Last finished frame. It is null until the first endRedraw.
		return getBackImage();
	}

	public BufferedImage getImage(Rectangle rect)
	{
		// Rectangle is in pixels of the back image. BufferedImage.getSubimage shares the parent's
		// data rather than copying it.
		return getImage()
			.getSubimage(rect.x, rect.y, rect.width, rect.height);
	}

	private BufferedImage getForeImage()
	{
		return foreImage;
	}

	private void setForeImage(BufferedImage image)
	{
		foreImage = image;
		// A new Graphics2D is bound to the image, so after endRedraw swaps images, drawing goes
		// into the former back image. A null image leaves the graphics' old binding in place.
		if (image != null)
			getGraphics().setGraphics(createGraphics());
	}

	private BufferedImage getBackImage()
	{
		return backImage;
	}

	private void setBackImage(BufferedImage image)
	{
		backImage = image;
	}

	private BufferedImage createImage()
	{
		// Reuses the current fore image; a new one is made only after setImageSize or endRedraw
		// has dropped it.
		BufferedImage image = getForeImage();
		if (image != null)
			return image;

		// Converts the unit size to pixels. For example, 800x600 units at 10 units per pixel gives
		// an 80x60 pixel image.
		int iUnitsPerPixel = getUnitsPerPixel();
		int iPixelWidth = imageWidth / iUnitsPerPixel;
		int iPixelHeight = imageHeight / iUnitsPerPixel;
		image = new BufferedImage
			(iPixelWidth, iPixelHeight, BufferedImage.TYPE_INT_ARGB);
		return image;
	}

	private Graphics2D createGraphics()
	{
		int iUnitsPerPixel = getUnitsPerPixel();
		Graphics2D graphics = getForeImage().createGraphics();
		// Coordinates are in drawing units and y points up. This is why beginRedraw erases with a
		// negative height and contains negates y.
		graphics.scale(1.0 / iUnitsPerPixel, -1.0 / iUnitsPerPixel);
		return graphics;
	}

	public synchronized void beginCompose()
	{
		// Claim the context for the calling thread and unwind saved states...
		setCurrentThread(Thread.currentThread());
		// Each pop restores one saved state into this context, so the compose starts from the
		// outermost saved settings.
		while (!stateStack.isEmpty())
			pop();
	}

	public synchronized void beginRedraw(IPoint origin, IExtent extent)
	{
		checkCurrentThread();

		// Insure default setup for validate redraw...
		setPenThickness(getUnitsPerPixel());
		setForeColor(getDefaultForeColor());
		setBackColor(getDefaultBackColor());

		int x = origin.getX();
		// The erase starts at the origin's y plus the extent height; in the flipped coordinates
		// the negative height below covers the whole image.
		int y = origin.getY() + extent.getHeight();

		setPageSize(extent.getWidth(), extent.getTotalHeight());
		// Must run before createImage, so that an image too small for this extent is dropped and
		// rebuilt at the new size.
		setImageSize(extent.getWidth(), extent.getTotalHeight());
		setForeImage(createImage());
		// Clears the full image, not just the page, so nothing from an earlier larger frame shows
		// through.
		eraseRect(x, y, imageWidth, -imageHeight);
	}

	public synchronized void endRedraw()
	{
		checkCurrentThread();

		// Flip-flop images after redraw...
		BufferedImage foreImage = getForeImage();
		BufferedImage backImage = getBackImage();

		// Make sure fore and back images are compatible...
		if (backImage != null && foreImage.getWidth() != backImage.getWidth())
			backImage = null;

		// The finished image becomes visible through getImage, and the old back image is reused
		// for the next redraw.
		setBackImage(foreImage);
		setForeImage(backImage);
		// Releases the claim so other GraphicsThreads pass the check again.
		setCurrentThread(null);
	}

	public void beginPostscript()
	{
		EPSGraphics tempGraphics = new EPSGraphics();

		// The EPS graphics shares the current Graphics2D and font size, so measurements match the
		// screen graphics.
		tempGraphics.setGraphics(getGraphics().getGraphics());
		tempGraphics.setFontSize(getFontSize());
		// Must be called with the screen graphics installed; a second call without endPostscript
		// would overwrite the saved screen graphics.
		oldGraphics = getGraphics();
		setGraphics(tempGraphics);
	}

	public void endPostscript()
	{
		GenGraphics tempGraphics = oldGraphics;
		// Swapping rather than discarding leaves the EPSGraphics in oldGraphics for getPostscript.
		oldGraphics = getGraphics();
		setGraphics(tempGraphics);
	}

	public String getPostscript(Rectangle boundingBox)
	{
		// Only valid after endPostscript; otherwise oldGraphics is not the EPSGraphics and the
		// cast or the calls fail.
		EPSGraphics oldEPSGraphics = (EPSGraphics)oldGraphics;

		// Get saved content...
		String content = oldEPSGraphics.getEPSContent();
		// Prepend boundary box and procedure definitions...
		oldEPSGraphics.setBoundingBox(boundingBox);
		// The drawn body is captured before clearForRedraw. The content produced after the
		// bounding box is set is placed in front of that body.
		oldEPSGraphics.clearForRedraw();
		// Prepend front matter...
		content = oldEPSGraphics.getEPSContent() + content;

		return content;
	}

	public synchronized void push()
	{
		checkCurrentThread();
		// GenState records this context's settings; each push should be matched by a pop or by the
		// unwinding in beginCompose.
		stateStack.saveState(this);
	}

	public synchronized void pop()
	{
		checkCurrentThread();
		stateStack.restoreState(this);
	}

	public XSymbol getDefaultFontSize()
	{
		// With nothing pushed the live size is the default; otherwise the size recorded in the
		// state stack is used.
		if (stateStack.isEmpty())
			return getFontSize();
		else
			return stateStack.getFontSize();
	}

	public XSymbol getDefaultMinSize()
	{
		if (stateStack.isEmpty())
			return getMinSize();
		else
			return stateStack.getMinSize();
	}

	public XSymbol getDefaultForeColor()
	{
		// Precedence is explicit default, then canvas colour, then the view component's
		// foreground. The last case needs a view and component.
		if (defaultForeColor != ColorSymbol._transparent)
			return defaultForeColor;
		else if (canvasForeColor != ColorSymbol._transparent)
			return canvasForeColor;
		else
			return ColorSymbol.getColorSymbol(
				getView().getComponent().getForeground());
	}

	public void setDefaultForeColor(XSymbol symColor)
	{
		defaultForeColor = symColor;
	}

	public XSymbol getDefaultBackColor()
	{
		if (defaultBackColor != ColorSymbol._transparent)
			return defaultBackColor;
		else if (canvasBackColor != ColorSymbol._transparent)
			return canvasBackColor;
		else
			return ColorSymbol.getColorSymbol(
				getView().getComponent().getBackground());
	}

	public void setDefaultBackColor(XSymbol symColor)
	{
		defaultBackColor = symColor;
	}

	public XSymbol getCanvasForeColor()
	{
		return canvasForeColor;
	}

	public void setCanvasForeColor(XSymbol symColor)
	{
		canvasForeColor = symColor;
	}

	public XSymbol getCanvasBackColor()
	{
		return canvasBackColor;
	}

	public void setCanvasBackColor(XSymbol symColor)
	{
		canvasBackColor = symColor;
	}

	public boolean contains(INode node, int x, int y)
	{
		try
		{
			int iUnitsPerPixel = getUnitsPerPixel();

			// Converts a pixel position to drawing units with y negated to match createGraphics.
			// For example, pixel (3, 4) at 10 units per pixel becomes (30, -40).
			return node.contains(iUnitsPerPixel * x, -iUnitsPerPixel * y);
		}
		catch (GraphicsException exception)
		{
			// Graphics interrupt... just return false...
			return false;
		}
	}

}
