/*
 * Parses XML with a new SAX parser from the default factory and sends the events to the handler it
 * is given. The resource and file variants open their streams through the Resource helpers.
 * Results arrive only through the handler; failures are reported or printed, and nothing is
 * thrown.
 */
package com.jallanix.common.resources;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Operations used to parse XML resources in packages or files.</p>
 */
public class
XMLResource 
extends Resource
{
    public static void
    getXMLStream(InputStream stream, DefaultHandler handler)
    {
	try {

	    if (stream == null) {
		error("null input stream");
		return;
	    }

	    if (handler == null) {
		error("null parser handler");
		return;
	    }

	    // A new factory and parser are made on every call, with the factory's defaults.
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    SAXParser parser = factory.newSAXParser();
	    parser.parse(stream, handler);
	}
	catch (FactoryConfigurationError unused) {
            error("could not create parser factory");
	}
	catch (ParserConfigurationException unused) {
            error("could not create parser");
	}
	catch (SAXException exception) {
	    // SAXException also covers exceptions thrown by the handler itself; parsing stops and the
	    // stack trace is printed.
	    exception.printStackTrace();
	}
	catch (IOException exception) {
	    exception.printStackTrace();
	}
    }

    public static void
    getXMLResource(String path, DefaultHandler handler)
    {
	getXMLStream(getResource(path), handler);
    }

    public static void
    getXMLFile(String path, DefaultHandler handler)
    {
	getXMLStream(getResourceFile(path), handler);
    }

} // XMLResource
