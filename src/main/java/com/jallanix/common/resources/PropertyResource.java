/*
 * Reads and writes java.util.Properties from class-path resources or files and closes every stream
 * it is given. Failures go through error() or print a stack trace and return without a result. On
 * Windows, saving clears a file's hidden attribute for the write and sets it again afterwards.
 */
package com.jallanix.common.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * <p>Operations used to read and write property resources in files.</p>
 */
public class
PropertyResource 
extends Resource
{

    public static void
    loadPropertyStream(InputStream stream, Properties properties)
    {
	try {

	    if (stream == null) {
		error("null input stream");
		return;
	    }

	    if (properties == null) {
		error("null properties");
		return;
	    }

	    try {
		// The finally block closes the stream even when load throws; the IOException is then
		// printed.
		properties.load(stream);
	    }
	    finally {
		stream.close();
	    }
	}
	catch (IOException exception) {
	    exception.printStackTrace();
	}
    }

    public static void
    savePropertyStream(OutputStream stream, Properties properties)
    {
	try {

	    if (stream == null) {
		error("null output stream");
		return;
	    }

	    if (properties == null) {
		error("null properties");
		// The stream opened by the caller is closed even though nothing is written.
		stream.close();
		return;
	    }

	    try {
		// A null comment means no header comment is written.
		properties.store(stream, null);
	    }
	    finally {
		stream.close();
	    }
	}
	catch (IOException exception) {
	    exception.printStackTrace();
	}
    }

    public static void
    loadPropertyResource(String path, Properties properties)
    {
	loadPropertyStream(getResource(path), properties);
    }

    public static void 
    loadPropertyFile(String path, Properties properties)
    {
	loadPropertyStream(getResourceFile(path), properties);
    }

    public static void
    savePropertyFile(String path, Properties properties)
    {
	// true means the file must be hidden again after the write: either it was hidden and has just
	// been unhidden, or it did not exist yet, so a newly created file ends up hidden. An existing
	// visible file, or any file on another system, gives false and stays as it is.
	boolean hidden = setHidden(path, false);
	savePropertyStream(getOutputStream(path), properties);
	if (hidden) setHidden(path, true);
    }

    private static boolean
    setHidden(String path, boolean hidden)
    {
	try {
	    // Everywhere except Windows the attribute is left alone and nothing has to be restored.
	    if (! System.getProperty("os.name").startsWith("Windows")) {
		return false;
	    }

	    File file = new File(path);
	    if (! file.exists()) {
		return true;
	    }

	    if (file.isHidden() == hidden) {
		return false;
	    }

	    // For example { "attrib", "-h", path } clears the attribute and "+h" sets it.
	    String[] command = { "attrib", (hidden ? "+" : "-") + "h", file.toString() };
	    Process process = Runtime.getRuntime().exec(command);
	    // waitFor blocks until attrib finishes; a nonzero exit counts as no change, so nothing is
	    // restored.
	    if (process.waitFor() != 0) {
		return false;
	    }

	    return true;
	}
	catch (InterruptedException unused) { /* ignore */ }
	catch (IOException unused) { /* ignore */ }
	catch (SecurityException unused) { /* ignore */ }
	// Any caught exception also ends here, so the attribute is not set again later.
	return false;
    }

} // PropertyResource
