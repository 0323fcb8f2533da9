/*
 * Turns a DOM tree into XML text and prints symbols, following publish options kept in static
 * fields. setPublishOptions must run first: it reads the editor.publish settings into those fields
 * and binds prefixes in the shared publish context that every qualified-name lookup here uses.
 * printNode dispatches on node type and recurses through documents, including elements, attribute
 * maps and child lists, all appending to one StringBuffer. An indent of zero or more is a nesting
 * level, -1 means inline output with no line ends or indentation, and -2 marks an included root
 * that is inline while its contents are laid out.
 */
package com.jallanix.common.nodes;

import com.jallanix.chars.UniChar;
import com.jallanix.chars.XMLChar;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.types.ZObject;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.IIncludedDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IncludingElement;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/******************************************************************************
These are methods for printing nodes and symbols following the publish options.

The options control the form of printing: line ends, indentation, empty tags,
quote characters, entity format and placement of namespace declarations.
*******************************************************************************/

public class NodePrint extends ZObject
{
	// publish context
	
	private static ZObject publishContext = null;
	
	// implied by controlling options
	
	private static String lineCharacter = eol;		//  default eol string
	/**
	 * Holds one whole indentation level; setPublishOptions replaces it with the unit repeated by
	 * the configured count.
	 */
	private static String indentString = "  ";	//  default: two spaces
	private static boolean emptyTags = true;		//  default: produce empty tags, like <a/>
	private static char quoteCharacter = '\'';		//  default: use single quote characters
	private static String entityFormat = "named";	//  default: use named entity format
	private static String xmlnsFormat = "interface";//  default: place xmlns attributes on interface element
	private static String mathmlPrefix = "";		//  default: no mathml prefix
	private static String xhtmlPrefix = "";			//  default: no xhtml prefix
	
	// public static check whether str contains any of the given characters
	
	public static boolean strpbrk
	(
		String str,
		String chars
	)
	{
		// Returns true at the first character of chars found in str; an empty chars gives false.
		int len = chars.length();
		for ( int ix = 0; ix < len; ix++ ) 
		{	
			if( str.indexOf(chars.charAt(ix)) != -1 )
			{	
				return true;
			}
		}
		return false;
	}	
	
	// public static method to set controlling options for printing node by node
	
	public static void setPublishOptions
	(
		GenApp context
	)
	{
		String val;
		boolean bval;
		StringBuffer buffer = null;
		
		// Kept statically because every later Namespace lookup during printing goes through this
		// context.
		publishContext = (ZObject)context;
		final String section = "editor.publish";
		
		// Unrecognized or missing eol values fall back to the inherited eol string.
		val = context.getAppString(section, "eol");
		if( val.equals("crlf") )
		{	
			lineCharacter = "\r\n";
		}
		else if ( val.equals("cr") )
		{	
			lineCharacter = "\r";
		}
		else if ( val.equals("lf") )
		{	
			lineCharacter = "\n";
		}
		else if ( val.equals("none") )
		{	
			lineCharacter = "";
		}
		else
		{	
			lineCharacter = eol;
		}
		
		int indentCounter;
		val = context.getAppString(section, "indent");
		// With line ends turned off, indentation is forced off too, whatever the indent setting
		// says.
		if ( lineCharacter.isEmpty() )
		{	
			indentString = "";
			indentCounter = 0;
		}
		else if ( val.equals("spaces") )
		{	
			indentString = " ";
			indentCounter =	context.getAppInt(section, "indent.spaces");
		}
		else if ( val.equals("tabs") )
		{	
			indentString = "\t";
			indentCounter =	context.getAppInt(section, "indent.tabs");
		}
		else if ( val.equals("none") )
		{	
			indentString = "";
			indentCounter	=	0;
		}
		else
		{	
			indentString = "";
			indentCounter = 0;
		}
		
		// Repeats the unit to form one level: spaces with indent.spaces 4 gives four spaces, tabs
		// with 2 gives two tabs, and a count of zero or less gives an empty string.
		buffer = new StringBuffer("");
		for ( int ix = 0; ix < indentCounter; ix++ ) 
		{	
			buffer.append(indentString);
		}
		indentString = buffer.toString();
		
		val = context.getAppString(section, "empty");
		// Any value other than short turns empty tags off, so a childless element prints as
		// <a></a>.
		emptyTags = val.equals("short");
		
		val = context.getAppString(section, "quote");
		if ( val.equals("single") )
		{	
			quoteCharacter = '\'';
		}
		else if ( val.equals("double") )
		{	
			quoteCharacter = '"';
		}
		else
		{	
			quoteCharacter = '\'';
		}
		
		// Unknown entity or xmlns values leave the previous setting in place instead of restoring
		// the default.
		val = context.getAppString(section, "entity");
		if ( val.equals("named")
		|| val.equals("hex")
		|| val.equals("decimal") )
		{	
			entityFormat = val;
		}
		
		val = context.getAppString(section, "xmlns");
		if ( val.equals("interface")
		|| val.equals("root")
		|| val.equals("none") )
		{	
			xmlnsFormat = val;
		}
		
		bval = context.getAppBit(section, "xmlns.mathml");
		val = context.getAppString(section, "prefix.mathml");
	
		// The prefix is used only when its xmlns flag is set; otherwise the namespace is published
		// without a prefix.
		mathmlPrefix = bval ? val : ""; 
		
		bval = context.getAppBit(section, "xmlns.xhtml");
		val = context.getAppString(section, "prefix.xhtml");
		
		xhtmlPrefix = bval ? val : "";
		
		// Rebinds prefixes in the publish context so that qualified names follow the MathML and
		// XHTML prefixes chosen above; changing those prefixes needs another call to this method.
		Namespace.set(publishContext, "",	"");
		Namespace.pop(publishContext, 0);
		Namespace.set(publishContext, "",	"");
		Namespace.set(publishContext, "xmlns", "http://www.w3.org/2000/xmlns/");
		Namespace.set(publishContext, mathmlPrefix, "http://www.w3.org/1998/Math/MathML");
		Namespace.set(publishContext, xhtmlPrefix,	"http://www.w3.org/1999/xhtml");
	}
	
	// public select quote character
	
	public static char selectQuoteCharacter
	(
		String str
	)
	{
		// Prefers the single quote, then the double quote; '\0' means the string holds both, so
		// neither can delimit it.
		if ( str.indexOf('\'') == -1 )
		{	return '\'';
		}

		if ( str.indexOf('"') == -1 ) 
		{	return '"';
		}
		
		return '\0';
	}
	
	// public method to output a newline
	
	public static void printNewline
	(
		StringBuffer buffer,
		int indent
	)
	{
		// A negative indent marks inline output, so no line end is written.
		if ( indent >= 0 ) 
		{	buffer.append(lineCharacter);
		}
	}
	
	// public method to output an indentation
	
	public static void printIndent
	(
		StringBuffer buffer,
		int indent
	)
	{
		// Writes the level string indent times; a zero or negative indent writes nothing.
		for ( int ix = 0; ix < indent; ix++ ) 
		{	buffer.append(indentString);
		}
	}
	
	// public method to output a nil
	
	public static void printNil
	(
		StringBuffer buffer
	)
	{
		buffer.append("()");
	}
	
	// public method to output the namespace name of a symbol from options
	
	public static void printNamespace
	(
		ZObject opt,
		StringBuffer buffer,
		XSymbol symbol
	)
	{
		// Writes the symbol's table as its namespace part, except for unknown namespaces, the
		// default namespace of opt, and global symbols whose names XMLChar accepts as global.
		if ( Namespace.isUnknown(symbol) )
		{	return;
		}
		
		if ( Namespace.isDefaultSymbol(opt, symbol) )
		{	return;
		}
		
		if ( Namespace.isGlobal(symbol) )
		{	String s_name = symbol.getName();
			if ( s_name != null && XMLChar.isGlobalName(s_name) ) 
			{	return;
			}
		}
		
		buffer.append(symbol.getTable());
	}
	
	// public method to print a symbol
	
	public static void printSymbol
	(
		ZObject opt,
		StringBuffer buffer,
		XSymbol symbol
	)
	{
		// xmlns attribute symbols are printed without a namespace part.
		if( !Namespace.isXmlnsAtt(symbol) )
		{
			printNamespace(opt, buffer, symbol);
		}
		
		String s_name = symbol.getName(); 
		if ( s_name == null ) 
		{	s_name = "[null]";
		}
		
		// Names containing a space, parenthesis, tab, line break, form feed or quote are quoted: a
		// b prints as 'a b' and it's as "it's"; when both quote kinds occur, the single quote is
		// used anyway.
		if ( strpbrk(s_name, " ()\t\n\f\r\"'") ) 
		{	char qc = selectQuoteCharacter(s_name);
			if ( qc == '\0' ) 
			{	qc = '\'';
			}
			
			buffer.append(qc);
			buffer.append(s_name);
			buffer.append(qc);
		}
		else
		{	buffer.append(s_name);
		}
	}
	
	// public method to print the node position
	
	public static String printNodePosition
	(
		Node node
	)
	{
		StringBuffer buffer = new StringBuffer();
		printNodePosition(node, buffer);
		return buffer.toString();
	}
	
	// public method to print the node position (buffer collects the child indices from the root down)
	
	public static void printNodePosition
	(
		Node node,
		StringBuffer buffer
	)
	{
		if ( node == null )
		{	return;
		}
		
		// The document element contributes no index, as getNode starts there. Recursing first
		// puts the indices in order from the top down, e.g. "0 2 1".
		Node parent = node.getParentNode();
		if ( parent == null || parent.getNodeType() == Node.DOCUMENT_NODE ) 
		{	return;
		}
		
		printNodePosition(parent, buffer);
		
		if ( buffer.length() > 0 )
		{	buffer.append(" ");
		}
	
		// The index counts every child node type, text and comments included.
		buffer.append(getNodeIndex(parent, node));
	}
	
	// public method to print the node id
	
	public static String printNodePositionById
	(
		Node node
	)
	{
		// Climbs from the node through its ancestors and returns the first non-empty id attribute
		// found on an element, or an empty string once above the top.
		if ( node == null )
		{	return "";
		}
		
		String id = "";
		if( NodeSymbol.isElementNode(node) )
		{	id = ((Element)node).getAttribute("id");
			if ( id == null || id.length() == 0 ) 
			{	id = "";
			}
			else 
			{	return id;
			}
		}
		Node parent = node.getParentNode();
		
		return printNodePositionById(parent);
	}
	
	// private static method to get node index

	private static int getNodeIndex
	(
		Node parent,
		Node node
	)
	{
		// Searches by identity; -1 is returned only when node is not among the parent's children,
		// after the assert fires if assertions are enabled.
		NodeList list = parent.getChildNodes();
		int length = list.getLength();
		for ( int ix = 0; ix < length; ix++ ) 
		{	if ( list.item(ix) == node )
			{	return ix;
			}
		}
		assert(false);
		return -1;
	}

	// public method to print the whole chain node by node
	
	public static String printNode
	(
		Node node
	)
	{
		StringBuffer s_buffer = new StringBuffer();
		printNode(node, s_buffer);
		return s_buffer.toString();
	}
	
	// private method to print the whole chain node by node
	
	private static void printNode
	(
		Node node,
		StringBuffer buffer
	)
	{
		// Top-level printing starts at level 0, so the output is laid out with line ends and
		// indentation.
		printNode(node, buffer, 0);
	}
	
	// private method to print node
	
	private static void printNode
	(
		Node node,
		StringBuffer buffer,
		int indent
	)
	{
		if ( node == null )
		{	return;
		}

		// Node types not listed, such as document type nodes, print nothing.
		short type = node.getNodeType();
		switch ( type )
		{	case Node.DOCUMENT_NODE 
			: {	printDocument((Document)node, buffer, indent);
				}
				break;

			case Node.ELEMENT_NODE 
			: {
					// An including element prints the content of its included document instead of
					// its own tag.
					if( node instanceof IncludingElement )
					{	printIncludingElement((IncludingElement)node, buffer, indent);
						break;
					}
				
					XSymbol symbol = ((INode)node).getNodeSymbol();

					String qname = Namespace.getQualifiedName(publishContext, symbol);
					
					printIndent(buffer, indent);
					buffer.append("<");
					buffer.append(qname);
					if( NodeSymbol.isElementNode(node) )
					{	printNamedNodeMap(getAttributes(node), buffer, indent);
					}
					
					// With children, or with empty tags off, the open tag, contents and close tag
					// are written; otherwise the element prints as <a/>.
					if (!(emptyTags && !node.hasChildNodes())) 
					{	buffer.append(">");
						printNodeList(node.getChildNodes(), buffer, indent);
						buffer.append("<");
						buffer.append("/");
						buffer.append(qname);
						buffer.append(">");
					}
					else 
					{	buffer.append("/>");
					}
					// The line end after the element is dropped when it is inline (negative
					// indent).
					printNewline(buffer, indent);
				}
				break;

			case Node.ATTRIBUTE_NODE 
			:	{	printAttribute((Attr)node, buffer, indent);
				}
				break;

			case Node.PROCESSING_INSTRUCTION_NODE 
			:	{	printProcessingInstruction((ProcessingInstruction)node, buffer, indent);
				}
				break;

			case Node.COMMENT_NODE 
			:	{	printComment((Comment)node, buffer, indent);
				}
				break;

			case Node.TEXT_NODE 
			:	{	printCharacterData((CharacterData)node, buffer, indent);
				}
				break;

			case Node.CDATA_SECTION_NODE 
			:	{	printCDATASection((CDATASection)node, buffer, indent);
				}
				break;

			case Node.ENTITY_REFERENCE_NODE 
			:	{	printEntityReference((EntityReference)node, buffer, indent);
				}
				break;

			default
			:	break;
		}
		
	
	}
	
	// get attributes
	
	private static NamedNodeMap getAttributes
	(
		Node node
	)
	{
		// Elements with no parent, or directly inside an included document, get a fresh map with
		// added namespace declarations and copies of their attributes; any other element uses its
		// own attribute map.
		IDocument interfaced = (IDocument)node.getOwnerDocument();
		Node parent = node.getParentNode();
		
		NamedNodeMap attributes = node.getAttributes();
		
		if ( parent == null || parent instanceof IIncludedDocument) 
		{	attributes = interfaced.createNamedNodeMap();
			
			XSymbol symbol = ((INode)node).getNodeSymbol();
			String nsname = Namespace.getNsName(publishContext, symbol);
			
			// decide from the xmlns format option which namespace declarations
			// are added to the interface element
			
			boolean use_xhtml = false;
			// interface declares XHTML or MathML only on an element in that namespace. root
			// declares XHTML on an XHTML element and MathML on the parentless element. Both root
			// and none also declare MathML on an included MathML element when both prefixes are
			// empty.
			boolean use_mathp = false;
			
			if ( xmlnsFormat.equals("interface") )
			{
				use_xhtml = nsname.equals("http://www.w3.org/1999/xhtml");
				use_mathp = nsname.equals("http://www.w3.org/1998/Math/MathML");				
			}
			else if ( xmlnsFormat.equals("root") )
			{
				use_xhtml = nsname.equals("http://www.w3.org/1999/xhtml");
				use_mathp = parent == null;
				if ( xhtmlPrefix.isEmpty() 
				&& mathmlPrefix.isEmpty() 
				&& nsname.equals("http://www.w3.org/1998/Math/MathML") 
				&& parent != null )
				{	use_mathp = true;
				}
			}
			else if ( xmlnsFormat.equals("none") )
			{	if ( xhtmlPrefix.isEmpty() 
				&& mathmlPrefix.isEmpty() 
				&& nsname.equals("http://www.w3.org/1998/Math/MathML") 
				&& parent != null )
				{	use_mathp = true;
				}
			}
			
			// An empty prefix gives a plain xmlns attribute; prefix h gives xmlns:h, with the
			// XHTML namespace as its value.
			if ( use_xhtml ) 
			{	String str = "xmlns";
				if( !xhtmlPrefix.isEmpty() )
				{	str += ":";
					str += xhtmlPrefix;
				}
				
				Attr attribute = interfaced.createAttributeNS("http://www.w3.org/2000/xmlns/", str);
				attribute.setValue("http://www.w3.org/1999/xhtml");
				
				attributes.setNamedItemNS(attribute);
			}
			
			if ( use_mathp ) 
			{	String str = "xmlns";
				if( !mathmlPrefix.isEmpty() )
				{	str += ":";
					str += mathmlPrefix;
				}
				
				Attr attribute = interfaced.createAttributeNS("http://www.w3.org/2000/xmlns/", str);
				attribute.setValue("http://www.w3.org/1998/Math/MathML");
				
				attributes.setNamedItemNS(attribute);
			}
			
			// Original attributes follow the added declarations; a plain xmlns is skipped so it
			// cannot replace the one just added, and each attribute is copied rather than moved
			// off its element.
			int attrLength = node.getAttributes().getLength();
			for ( int index = 0; index < attrLength; index++ ) 
			{	Attr attribute = (Attr)node.getAttributes().item(index);
				if ( attribute.getName().equals("xmlns") ) 
				{	continue;
				}
				
				attributes.setNamedItemNS(attribute.cloneNode(false));
			}
		}
		return attributes;
	}
	
	// print NodeList
	
	private static void printNodeList
	(
		NodeList list,
		StringBuffer buffer,
		int indent
	)
	{
		// Any text, CDATA or entity-reference child switches the whole list to inline (-1), so no
		// whitespace is added inside mixed content.
		int child_indent;
		int length = list.getLength();
		if ( length == 0 ) 
		{	return;
		}
		
		for ( int ix=0; ix < length; ix++ )
		{	if ( indent == -1 )
			{ break;
			}
			if ( NodeSymbol.isTextNode(list.item(ix))
			||	 NodeSymbol.isEntityNode(list.item(ix)) ) 
			{	indent = -1;
			}
		}
		
		// An included root keeps its own tags inline but lays out its children from level 0.
		if ( indent == -2 ) 
		{	indent = 0;
		}
		
		child_indent = indent + 1;
		if ( indent == -1 )
		{	child_indent = -1;
		}
		// Line end after the opening tag, the children one level deeper, then indentation before
		// the closing tag; at level 1, children print at level 2 and </a> follows one level of
		// indentation.
		printNewline(buffer, indent);
		
		for ( int ix = 0; ix < length; ix++ )
		{	printNode(list.item(ix), buffer, child_indent);
		}
		printIndent(buffer, indent);
	}
	
	// print NodeMap
	
	private static void printNamedNodeMap
	(
		NamedNodeMap map,
		StringBuffer buffer,
		int indent
	)
	{
		int child_indent;
		int length = map.getLength();
		// Zero or one attribute stays on the tag line; with two or more, each attribute goes on
		// its own line, two levels deeper than the element.
		if ( length < 2 )
		{	indent = -1;
		}
		
		if ( indent == -2 ) 
		{	indent = 0;
		}

		child_indent = indent + 2;
		if ( indent == -1 ) 
		{	child_indent = -1;
		}
		
		for ( int ix = 0; ix < length; ix++ )
		{	printNewline(buffer, child_indent);
			printIndent(buffer, child_indent);
			printNode(map.item(ix), buffer, child_indent);
		}
	}
	
	// print character data
	
	private static void printCharacterData
	(
		CharacterData node,
		StringBuffer buffer,
		int indent
	)
	{
		buffer.append(node.getData());
	}
	
	// print including element
	
	private static void printIncludingElement
	(
		IncludingElement node,
		StringBuffer buffer,
		int indent 
	)
	{
		// Turns inline into -2 so the included root is written inline while its own contents are
		// still laid out.
		if ( indent == -1 )
		{	indent = -2;
		}
		printNode(node.getIncludedDocument(), buffer, indent);
	}
	
	// print document
	
	private static void printDocument
	(
		Document node,
		StringBuffer buffer,
		int indent 
	)
	{
		// Only the document element is printed; other children of the document node are not
		// reached.
		printNode(node.getDocumentElement(), buffer, indent);
	}
	
	// print attribute
	
	private static void printAttribute
	(
		Attr node,
		StringBuffer buffer,
		int indent 
	)
	{
		// A space is added only when the buffer does not already end in whitespace, so attributes
		// on their own line follow the indentation directly; the buffer always holds at least the
		// opening "<" and name here.
		if (!Character.isWhitespace(buffer.charAt(buffer.length() - 1)))
		{	buffer.append(" ");
		}
		XSymbol symbol = ((INode)node).getNodeSymbol();
		buffer.append(Namespace.getQualifiedName(publishContext,symbol));
		buffer.append("=");
		printString(node.getValue(), buffer);
	}
	
	// print comment
	
	private static void printComment
	(
		Comment comment,
		StringBuffer buffer,
		int indent 
	)
	{
		// Comments and processing instructions are indented but add no line end of their own.
		printIndent(buffer, indent);
		buffer.append("<!--");
		buffer.append(comment.getData());
		buffer.append("-->");
	}
	
	// print cdata
	
	private static void printCDATASection
	(
		CDATASection cdata,
		StringBuffer buffer,
		int indent 
	)
	{
		// CDATA sections are written without indentation, as they only occur in inline lists.
		buffer.append("<![CDATA[");
		buffer.append(cdata.getData());
		buffer.append("]]>");
	}
	
	// print entity reference
	
	private static void printEntityReference
	(
		EntityReference reference,
		StringBuffer buffer,
		int indent 
	)
	{
		String s_name = reference.getNodeName();
		String s_data = ((IEntityReference)reference).getTextData();
		// Hex and decimal use only the first character of the entity's text. For example, α gives
		// "&#945;" in decimal. "named" keeps the node name.
		if ( entityFormat.equals("hex") ) 
		{	s_name = "#x" + UniChar.toHexString(s_data.charAt(0));
		}
		if ( entityFormat.equals("decimal") ) 
		{	s_name = "#" + Integer.toString(s_data.charAt(0));
		}
		
		buffer.append("&");
		buffer.append(s_name);
		buffer.append(";");
	}
	
	// print processing instruction
	
	private static void printProcessingInstruction
	(
		ProcessingInstruction instruction,
		StringBuffer buffer,
		int indent 
	)
	{
		printIndent(buffer, indent);
		buffer.append("<?");
		buffer.append(instruction.getTarget());
		// The space between target and data is written only when the data is non-empty.
		if ( instruction.getData() != null && !instruction.getData().isEmpty() )
		{	buffer.append(" ");
		}
		buffer.append(instruction.getData());
		buffer.append("?>");
	}
	
	// print string
	
	private static void printString
	(
		String str,
		StringBuffer buffer
	)
	{
		String quote = "" + quoteCharacter;
		// With single quotes, the value it's is written as 'it&apos;s'. Both quote characters are
		// literal in a regex.
		if ( str.indexOf(quoteCharacter) != -1 ) 
		{	str = str.replaceAll(quote, quoteCharacter == '\''? "&apos;" : "&quot;");
		}

		buffer.append(quote);
		buffer.append(str);
		buffer.append(quote);
	}
}
