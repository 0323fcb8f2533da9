/*
 * Parses MathML or XHTML markup strings into nodes of a given document, and parses CSS strings
 * into its style rules. A markup string is first escaped so that entity references outside CDATA
 * sections reach MathEXHandler as plain text. It then goes through a non-validating,
 * namespace-aware SAX reader, with the handler serving as content, lexical and error handler. The
 * parsed element is normalized, validated and styled, and the document's XmlReport is flushed. The
 * public ID of the document's doctype decides which entry points accept a string.
 */
package com.jallanix.renderer.component;

import com.jallanix.common.nodes.XmlReport;
import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.style.CssParse;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

// *****************************************************************************

class MathEXParse extends ZObject implements IMathEXParse
{
  private ZGenDoc document;

  // ---------------------------------------------------------------------------

  public MathEXParse(ZGenDoc document)
  {
    this.document = null;
    createMembers();
    setDocument(document);
  }

  // - initialization ----------------------------------------------------------

  private void createMembers()
  {
  }

  private void destroyMembers()
  {
  }

  protected void destroyObject()
  {
    destroyMembers();
    super.destroyObject();
  }

  // - validating entity references --------------------------------------------
  //  (each '&' and the next ';' are escaped so the parser keeps them as text)

  private String escapeEntityReferences(String string)
  {
    // For "a&lt;b" the result is "a&amp;lt&#x3B;b". The parser passes '&', "lt" and ';' as text,
    // which MathEXHandler turns back into a reference.
    int i = 0;

    while ((i = string.indexOf('&', i)) != -1)
    {
      string = string.substring(0, i) +
        "&amp;" + string.substring(i+1);
      // The search starts at i+5 so it skips the five characters of the "&amp;" just inserted.
      int j = string.indexOf(';', i+5);
      if (j != -1)
      {
        string = string.substring(0, j) +
          "&#x3B;" + string.substring(j+1);
        // Moves past the six characters of "&#x3B;", so its '&' is not escaped again.
        i = j + 6;
      }
      else
      {
        // A '&' with no ';' after it is escaped and the search goes on past it, so any later '&'
        // is escaped too.
        i += 5;
      }
    }

    return string;
  }

  // - validating CDATA sections -----------------------------------------------
  //  (CDATA sections are left as they are; the text around them is escaped)

  private String escapeCDATASections(String string)
  {
    // Only the first section start is found, its end is searched from there, and the text after
    // "]]>" is handled by recursion. "a&b<![CDATA[&]]>c" becomes "a&amp;b<![CDATA[&]]>c".
    int i = string.indexOf("<![CDATA[");
    int j = string.indexOf("]]>", i);

    // A start with no matching "]]>" is escaped along with the rest of the string.
    if (i != -1 && j != -1)
    {
      return escapeEntityReferences(string.substring(0, i)) +
        string.substring(i, j+3) +
        escapeCDATASections(string.substring(j+3));
    }

    return escapeEntityReferences(string);
  }

  // - creating the input source -----------------------------------------------

  private InputSource createInputSource(String systemID, String string)
  {
    string = escapeCDATASections(string);

    InputSource inputSource = new InputSource(new StringReader(string));
    inputSource.setSystemId(systemID);

    return inputSource;
  }

  // - document ----------------------------------------------------------------

  private ZGenDoc getDocument()
  {
    return document;
  }

  private void setDocument(ZGenDoc document)
  {
    this.document = document;
  }

  private Document getDOMDocument()
  {
    return getDocument().getDOMDocument();
  }

  private String getPublicId()
  {
    return getDOMDocument().getDoctype().getPublicId();
  }

  // - XmlReport information --------------------------------------------------------

  private XmlReport getReport()
  {
    // The DOM document must be an IDocument whose report is an XmlReport; the level and message
    // methods delegate to it.
    return (XmlReport)((IDocument)getDOMDocument()).getReport();
  }

  public int getReportLevel()
  {
    return getReport().getReportLevel();
  }

  public void setReportLevel(int reportLevel)
  {
    getReport().setReportLevel(reportLevel);
  }

  public String getMessageReport()
  {
    return getReport().getMessageReport();
  }

  // - parsing MathML text -----------------------------------------------------

  private static final String validating = "http://xml.org/sax/features/validation";
  /**
   * Standard SAX feature and property identifiers, applied to the reader in parseInputSource.
   */
  private static final String namespaces = "http://xml.org/sax/features/namespaces";
  private static final String prefixes = "http://xml.org/sax/features/namespace-prefixes";
  private static final String lexical = "http://xml.org/sax/properties/lexical-handler";

  public Node parseMmlString(String string)
  {
    return parseMmlString(null, string);
  }

  public Node parseMmlString(String systemID, String string)
  {
    if (string == null)
    {
      return null;
    }

    String publicID = getPublicId();

    // Any public ID other than MathML 2.0 or XHTML 1.1 returns null without parsing.
    if (!"-//W3C//DTD MathML 2.0//EN".equals(publicID) && !"-//W3C//DTD XHTML 1.1//EN".equals(publicID))
    {
      return null;
    }

    MathEXHandler saxHandler = new MathEXHandler();

    // A MathML document takes the nodes directly; an XHTML page sends them into its first math
    // element's included document, if that element has one.
    if ("-//W3C//DTD MathML 2.0//EN".equals(publicID))
    {
      saxHandler.setDocument(getDOMDocument());
    }
    else if ("-//W3C//DTD XHTML 1.1//EN".equals(publicID))
    {
      saxHandler.findDocument(getDOMDocument());

    }

    // Text without '<' is wrapped so that it forms a well-formed element, and the wrapper's first
    // child is returned instead of the wrapper.
    boolean fragment = string.indexOf('<') == -1;
    if (fragment) {
      string = "<mtext>" + string + "</mtext>";
    }

    InputSource source = createInputSource(systemID, string);
    Node result = parseInputSource(source, saxHandler);

    if (fragment && result != null) {
      result = result.getFirstChild();
    }

    // destroy clears the handler's references only after its result has been read.
    saxHandler.destroy();

    return result;
  }
  
  public Node parseXhtmlString(String string) {
	return parseXhtmlString(null, string);
  }

  public Node parseXhtmlString(String systemID, String string) {
	if (string == null)
	{
	  return null;
	}

	String publicID = getPublicId();

	// Only XHTML 1.1 is accepted here, and the handler always builds into the page document
	// itself.
	if (!"-//W3C//DTD XHTML 1.1//EN".equals(publicID))
	{
	  return null;
	}

	MathEXHandler saxHandler = new MathEXHandler();

	saxHandler.setDocument(getDOMDocument());

	// Plain text is wrapped in a span, as mtext wraps it for MathML.
	boolean fragment = string.indexOf('<') == -1;
	if (fragment) {
	  string = "<span>" + string + "</span>";
	}
	
	InputSource source = createInputSource(systemID, string);
	Node result = parseInputSource(source, saxHandler);
	
	if (fragment && result != null) {
	  result = result.getFirstChild();
	}
	
	saxHandler.destroy();
	
	return result;
  }

  private Node parseInputSource(InputSource source, MathEXHandler saxHandler)
  {
    SAXParserFactory factory = null;
    XMLReader reader = null;

    try
    {
      // A ClassFormatError while getting the factory is printed and gives null.
      factory = SAXParserFactory.newInstance();
    }
    catch (ClassFormatError error)
    {
      error.printStackTrace();
      return null;
    }
    
    try
    {
      SAXParser parser = factory.newSAXParser();
      reader = parser.getXMLReader();
      reader.setContentHandler(saxHandler);
      reader.setErrorHandler(saxHandler);
      reader.setProperty(lexical, saxHandler);
      reader.setFeature(validating, false);
      reader.setFeature(namespaces, true);
      // With namespaces on and prefixes reported, xmlns attributes reach the handler's attribute
      // loop.
      reader.setFeature(prefixes, true);
      // never resolve external entities or external DTDs
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    catch (ParserConfigurationException error)
    {
      error.printStackTrace();
      return null;
    }
    catch (SAXException error)
    {
      error.printStackTrace();
      return null;
    }
    
    try
    {
      // Parse failures do not return early, so whatever the handler built is still post-processed
      // and returned. A SAXParseException is not printed, because the reader has already passed it
      // to the handler's error methods.
      reader.parse(source);
    }
    catch (IOException error)
    {
      error.printStackTrace();
    }
    catch (SAXParseException error)
    {
    }
    catch (SAXException error)
    {
      error.printStackTrace();
    }
    catch (SecurityException error)
    {
      // A SecurityException shows a modal error dialog listing the property permissions to grant,
      // and the parse is not retried.
      JOptionPane.showMessageDialog(
          null,
          "The equation editor has recovered from a known error in the Java Runtime Environment." + eol + eol
          + "To view this page, please add the following" + " permissions to your Java policy file:" + eol + eol
          + "permission java.util.PropertyPermission" + " \"entityExpansionLimit\", \"read\";" + eol
          + "permission java.util.PropertyPermission" + " \"disallowDoctypeDecl\", \"read\";" + eol + eol
          + "Alternatively, please upgrade your Java Runtime" + " Environment to version 1.4.2 or higher.",
          "Java Runtime Error", JOptionPane.ERROR_MESSAGE);
    }

    // normalize, validate and style the parsed root element
    Node result = saxHandler.getResult();
    if (result instanceof INode)
    {
      INode node = (INode)result;
      node.normalize();
      node.validate();
      node.style();
    }

    // The report is flushed after every parse that gets this far, even when no element was
    // produced.
    getReport().report();

    return result;
  }

  // - parsing CSS text --------------------------------------------------------

  public void parseCssString(String string)
  {
    if (string == null)
    {
      return;
    }

    // Nothing happens unless the DOM document is an INode.
    Document document = getDOMDocument();
    if (document instanceof INode)
    {
      INode node = (INode)document;

      // create new style rules
      CssParse.parseStyleRules(node, string);

      // update style elements
      node.normalize();
      node.validate();
      node.style();
      // invalidateAll runs last, after normalize, validate and style have applied the new rules.
      node.invalidateAll();
    }
  }
}
