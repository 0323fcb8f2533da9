/*
 * Caches TrueType fonts loaded from class-path resources, keyed by path in one shared table. An
 * entry is the path string itself for a known failure, an InputStream for a resource found but not
 * yet turned into a font, or a Font once created. hasFontResource() opens and stores the stream,
 * and getFontResource() then builds the Font and replaces the entry, so a path never checked first
 * gives null. A path is looked up only when its package also holds mathex.ttf.
 */
package com.jallanix.common.resources;

import java.awt.Font;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * <p>Operations used to access font resources in resource packages 
 * or in resource files.</p>
 */
public class
FontResource 
extends Resource
{
    /**
     * Shared by every caller and read only inside synchronized methods.
     */
    private static Hashtable table = new Hashtable();

    private static String
    getFontPackage(String path)
    {
	int index = path.lastIndexOf("/");
	// A path without a slash has no package; "fonts/a.ttf" gives "fonts/".
	if (index == -1) return "";
	return path.substring(0, index + 1);
    }

    private static boolean
    hasMathFont(String path)
    {
	if (path.endsWith("mathex.ttf")) {
	    return true;
	}

	// For "fonts/x.ttf" this checks "fonts/mathex.ttf", which caches that entry as well.
	path = getFontPackage(path) + "mathex.ttf";
	return hasFontResource(path);
    }

    private static Object 
    getFontFromTable(String path) 
    {
	return table.get(path);
    }

    private static void 
    putFontIntoTable(String path, Object resource)
    {
	if (resource == null) {
	    // Hashtable rejects null values, so a failure is stored as the path string instead.
	    table.put(path, path);
	}
	else {
	    table.put(path, resource);
	}
    }

    public static synchronized boolean
    hasFontResource(String path)
    {
	Object resource = getFontFromTable(path);
	// A String entry marks an earlier failure, so the resource is not looked up again.
	if (resource instanceof String) {
	    return false;
	}
	else if (resource != null) {
	    return true;
	}
	else if (! hasMathFont(path)) {
	    return false;
	}
	else {
	    InputStream stream = getResource(path);
	    putFontIntoTable(path, stream);
	    return (stream != null);
	}
    }

    public static Font 
    getFontStream(InputStream stream)
    {
	try {

	    if (stream == null) {
		error("null input stream");
		return null;
	    }

	    Font font = Font.createFont(Font.TRUETYPE_FONT, stream);
	    stream.close();
	    return font;
	}
	catch (Throwable throwable) {
	    try {
		if (stream != null) stream.close();
	    }
	    catch (Exception exception) {
	    }
	    error("could not read font resource");
	    return null;
	}
    }

    public static synchronized Font
    getFontResource(String path)
    {
	Object resource = getFontFromTable(path);
	if (resource instanceof Font) {
	    return (Font) resource;
	}
	// No entry (hasFontResource never called) or a failure marker both give null.
	if (! (resource instanceof InputStream)) {
	    return null;
	}

	Font font = getFontStream((InputStream) resource);
	if (font == null) {
	    error("could not create font " + path);
	}

	// A null font is stored as the failure marker, so the used-up stream is not read again.
	putFontIntoTable(path, font);
	return font;
    }

    public static Font
    getFontFile(String path)
    {
	// Fonts read from files are not cached; each call reads the file again.
	return getFontStream(getResourceFile(path));
    }

} // FontResource
