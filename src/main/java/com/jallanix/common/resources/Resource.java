/*
 * Base class with static helpers that open class-path resources through a class loader and open
 * files for reading or writing. Every helper returns null on failure instead of throwing, and
 * reports through error(), which prints only while debug is set. Subclasses build their loaders on
 * getResource(), getResourceFile() and getOutputStream(). The caller owns the returned stream and
 * has to close it.
 */
package com.jallanix.common.resources;

import com.jallanix.common.app.MathEXApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * <p>Operations used to read and write application resources.
 * Resources can be stored within packages or in files.</p>
 */
public class
Resource
{
    /**
     * A constant false, so error() prints nothing.
     */
    private static final boolean debug = false;

    protected static final void
    error(String message)
    {
	if (debug) {
            System.err.println("ERROR: " + message);
	}
    }

    private static ClassLoader 
    getClassLoader()
    {
	// The thread's context class loader is tried first; when it is null or access is denied, the
	// application object's class loader is used.
	ClassLoader loader = null;

	try {
	    loader = Thread.currentThread().getContextClassLoader();
	}
	catch (SecurityException unused) { /* ignore */ }

	if (loader == null) {
	    try {
		loader = MathEXApplication.getApp().getClass().getClassLoader();
	    }
	    catch (SecurityException unused) { /* ignore */ }
	}

	return loader;
    }

    public static URL
    getResourceURL(String path)
    {
	if (path == null) {
	    error("null resource path");
	    return null;
	}

	// ClassLoader resource names take no leading slash, so "/icons/a.gif" becomes "icons/a.gif".
	if (path.startsWith("/")) {
	    path = path.substring(1);
	}

	ClassLoader loader = getClassLoader();
	if (loader == null) {
	    error("could not obtain class loader " + path);
	    return null;
	}

	URL resource = loader.getResource(path);
	if (resource == null) {
	    error("could not resolve resource url " + path);
	    return null;
	}

	return resource;
    }

    public static InputStream
    getResource(String path)
    {
	if (path == null) {
	    error("null resource path");
	    return null;
	}

	if (path.startsWith("/")) {
	    path = path.substring(1);
	}

	ClassLoader loader = getClassLoader();
	if (loader == null) {
	    error("could not obtain class loader " + path);
	    return null;
	}

	InputStream resource = loader.getResourceAsStream(path);
	if (resource == null) {
	    error("could not read resource stream " + path);
	    return null;
	}

	return resource;
    }

    protected static InputStream
    getResourceFile(String path)
    {
	try {
	    if (path == null) {
		error("null file path");
		return null;
	    }

	    File file = new File(path);
	    // Only readable regular files are opened; directories and missing paths give null.
	    if (file.canRead() && file.isFile()) {
		return new FileInputStream(file);
	    }

	    error("could not read resource file " + path);
	    return null;
	}
	catch (IOException exception) {
	    error("could not read resource file " + path);
	    return null;
	}
	catch (SecurityException exception) {
	    error("could not access resource file " + path);
	    return null;
	}
    }

    protected static OutputStream
    getOutputStream(String path)
    {
	try {
	    if (path == null) {
		error("null file path");
		return null;
	    }

	    File file = new File(path);
	    // An existing writable file or a path that does not exist yet is opened; FileOutputStream
	    // creates or truncates it.
	    if (file.canWrite() || (! file.exists())) {
		return new FileOutputStream(file);
	    }

	    error("could not write resource file " + path);
	    return null;
	}
	catch (IOException exception) {
	    error("could not write resource file " + path);
	    return null;
	}
	catch (SecurityException exception) {
	    error("could not access resource file " + path);
	    return null;
	}
    }

} // class Resource
