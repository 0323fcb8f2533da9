/*
 * Parsing contract that turns MathML source into a DOM node, optionally with a URL, and keeps a
 * report level and a message report.
 */
package com.jallanix.renderer.component;

import org.w3c.dom.Node;

public interface IMathEXParse
{
	public final int WARNING = 0;

	public final int ERROR = 1;

	public final int FATAL = 2;

	public final int NONE = 3;

	public int getReportLevel();

	public void setReportLevel(int reportLevel);

	public String getMessageReport();

	public Node parseMmlString(String mmlSource);

	public Node parseMmlString(String mmlSource, String url);
}
