/*
 * Full public renderer contract, joining the DOM, parse, compose, event and text contracts with
 * display, export, sizing and style members. Style settings are passed as strings, while the
 * math's height, depth and width come back as integers. Each way of addressing a node also appears
 * for reading and setting its position string and for reading and replacing its presentation
 * markup.
 */
package com.jallanix.renderer.component;

import java.awt.image.BufferedImage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface IMathEXRenderer extends IMathEXDOM, IMathEXParse,
		IMathEXCompose, IMathEXEvents, IMathEXText
{
	public void showAboutBox();

	public void showStatusLine(String statusText);

	public void showDocument(String url);

	public void enableScrollBars(boolean enable);

	public void enableFontScale(boolean enable);

	public String getVersion();

	/**
	 * Two exports of the rendering: an image and a PostScript string.
	 */
	public BufferedImage getImage();

	public String getPostscript();

	public boolean getAutoSize();

	public void setAutoSize(boolean autoSize);

	public boolean getAutoAlign();

	public void setAutoAlign(boolean autoAlign);

	public int getVerticalAlign();

	public void setVerticalAlign(int verticalAlign);

	public boolean getAntiAlias();

	public void setAntiAlias(boolean antiAlias);

	public String getAntiAliasFontSize();

	public void setAntiAliasFontSize(String antiAliasFontSize);

	public String getFontSize();

	public void setFontSize(String fontSize);

	/**
	 * Attribute access on a given math element, unlike the style getters and setters below, which
	 * take no element.
	 */
	public String getMathAttribute(Element mathNode, String nameSpace);

	public void setMathAttribute(Element mathNode, String nameSpace, String value);

	public int getMathHeight();

	public int getMathDepth();

	public int getMathWidth();

	public String getMathBackground();

	public void setMathBackground(String mathBackground);

	public String getMathColor();

	public void setMathColor(String mathColor);

	public String getMathErrorColor();

	public void setMathErrorColor(String mathErrorColor);

	public String getMathDisplay();

	public void setMathDisplay(String mathDisplay);

	public String getMathFontSize();

	public void setMathFontSize(String mathFontSize);

	public String getMathFontWeight();

	public void setMathFontWeight(String mathFontWeight);

	public String getMathFontStyle();

	public void setMathFontStyle(String mathFontStyle);

	public String getScriptMinSize();

	public void setScriptMinSize(String scriptMinSize);

	public void resetInputImages();

	/**
	 * Loading and saving each come with and without MathML source text.
	 */
	public void loadMmlSource();
	
	public void loadMmlSource(String mmlSource);

	public void saveMmlSource();

	public void saveMmlSource(String mmlSource);

	/**
	 * Nodes can be addressed by MathML position string, id, mouse point, or two mouse points.
	 */
	public Node getNode(String mmlPosition);

	/**
	 * Point forms take mouse coordinates; four-int forms take two points.
	 */
	public Node getNode(int mouseX, int mouseY);

	public Node getNode(int x1, int y1, int x2, int y2);

	public NodeList getNodeList(int mouseX, int mouseY);

	/**
	 * The current node is read and set here and moved by an alignment string through
	 * moveCurrentNode.
	 */
	public Node getCurrentNode();

	public void setCurrentNode(Node currentNode);

	public void moveCurrentNode(String mmlAlign);

	public int getMouseX();

	public int getMouseY();

	public String getMmlPosition(Node currentNode);

	public String getMmlPosition();

	public String getMmlPosition(int mouseX, int mouseY);

	public String getMmlPosition(int x1, int y1, int x2, int y2);

	/**
	 * Each ById getter takes the same arguments as the matching plain position getter above.
	 */
	public String getMmlPositionById(Node currentNode);

	public String getMmlPositionById();

	public String getMmlPositionById(int mouseX, int mouseY);

	public String getMmlPositionById(int x1, int y1, int x2, int y2);

	public void setMmlPosition(String mmlPosition);

	public void setMmlPositionById(String positionId);

	public void setMmlPosition(int mouseX, int mouseY);

	public void setMmlPosition(int x1, int y1, int x2, int y2);

	public String getMmlPresent(Node currentNode);

	public String getMmlPresent();

	public String getMmlCurrent();

	public String getMmlPresentByPosition(String mmlPosition);

	public String getMmlPresentById(String positionId);

	public String getMmlPresent(int mouseX, int mouseY);

	public String getMmlPresent(int x1, int y1, int x2, int y2);

	/**
	 * Each presentation setter takes the arguments of a matching getter plus the new markup last;
	 * setMmlCurrent pairs with getMmlCurrent.
	 */
	public void setMmlPresent(Node currentNode, String mmlPresentation);

	public void setMmlPresent(String mmlPresentation);

	public void setMmlCurrent(String mmlCurrent);

	public void setMmlPresentByPosition(String mmlPosition, String mmlPresentation);

	public void setMmlPresentById(String positionId, String mmlPresentation);

	public void setMmlPresent(int mouseX, int mouseY, String mmlPresentation);

	public void setMmlPresent(int x1, int y1, int x2, int y2,
			String mmlPresentation);
}
