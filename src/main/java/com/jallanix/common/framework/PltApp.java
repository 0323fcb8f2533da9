/*
 * Base application object that derives resource paths from its runtime class's package, finds a
 * home directory, and layers property files from classpath config and the home directory. Input
 * paths are resolved in a fixed order: classpath resource, then a URL relative to the parent
 * applet, then a file relative to the configured file path; the read, write, image, font and audio
 * helpers build on that order. initInstance must run before any getApp or putApp call, because
 * those dereference the user properties it loads, and exitInstance saves and discards them again.
 */
package com.jallanix.common.framework;

import com.jallanix.common.menus.MenuAction;
import com.jallanix.common.menus.MenuFactory;
import com.jallanix.common.resources.FontResource;
import com.jallanix.common.resources.ImageResource;
import com.jallanix.common.resources.PropertyResource;
import com.jallanix.common.resources.Resource;
import com.jallanix.common.types.ZObject;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class PltApp extends ZObject
{
/**
 * Kept false, so debug() never prints while error() always does.
 */
private static final boolean debug=false;

private String appPackage=null;
private String commonPackage=null;
private String localPackage=null;
private String homePath=null;

private Properties appProperties=null;
private Properties userProperties=null;
private JPopupMenu contextMenu=null;

public static final void error(String error)
{
	// Errors are always shown
	System.err.println(error);
}

public static final void debug(String message)
{
	// Debug output is only shown when debugging is enabled
	if (debug) System.err.println(message);
}

//--MENU SUPPORT

public Frame getParentFrame()
{
	return null;
}

//--INITIALIZATION

protected PltApp()
{
	createMembers();
}

private void createMembers()
{
	createPackages();
}

private void destroyMembers()
{
	destroyPackages();
}

protected void destroyObject()
{
	destroyMembers();
	super.destroyObject();
}

//--SETUP AND TAKEDOWN

protected boolean initInstance()
{
//--INITIALIZE OPERATING SYSTEM
	createPaths();

//--INITIALIZE APPLICATION RESOURCES
	loadProperties();

	JPopupMenu contextMenu=MenuFactory.createPopupMenu(this,getLocalConfig()+"context.xml");
	setContextMenu(contextMenu);
	return true;
}

protected boolean exitInstance()
{
	saveProperties();
	destroyPaths();
	return true;
}

//--RESOURCE PATHS

private void createPackages()
{
	// getClass() is the runtime class, so a subclass's package decides these paths. For package
	// a.b.c.d, localPackage becomes /a/b/c, appPackage a.b and commonPackage /a/b/common; fewer
	// than three segments makes lastIndexOf return -1 and substring throw.
	String apackage=getClass().getPackage().getName();
	apackage=apackage.substring(0,apackage.lastIndexOf('.'));
	localPackage="/"+apackage.replace('.','/');

	apackage=apackage.substring(0,apackage.lastIndexOf('.'));
	appPackage=apackage;
	
	apackage="/"+apackage.replace('.','/');
	commonPackage=apackage+"/common";
}

private void destroyPackages()
{
	appPackage=null;
	commonPackage=null;
	localPackage=null;
}

public String getAppPackage()
{
	return appPackage;
}

private String getCommonPackage()
{
	return commonPackage;
}

private String getLocalPackage()
{
	return localPackage;
}

public String getCommonConfig()
{
	return getCommonPackage()+"/config/";
}

public String getLocalConfig()
{
	return getLocalPackage()+"/config/";
}

private String getCommonFonts()
{
	return getCommonPackage()+"/fonts/";
}

private String getCommonImages()
{
	return getCommonPackage()+"/images/";
}

private String getLocalImages()
{
	return getLocalPackage()+"/images/";
}

// ----OPERATING SYSTEM DEPENDANT PATHS

private void createPaths()
{
	// First choice is a -Duser.home= entry in the plugin VM options, accepted only if it names an
	// existing directory.
	if (homePath==null)
	{
		try
		{
			String options=System.getProperty("javaplugin.vm.options");
			int index=(options==null)?-1:options.indexOf("-Duser.home=");
			if (index!=-1)
			{
				// 12 is the length of -Duser.home=. A value quoted with ' or " ends at the
				// matching quote, an unquoted one at the next space, and one with no terminator
				// runs to the end; for -Duser.home="/h x" -Dy the home is /h x.
				index+=12;
				char quote=' ';
				char ch=options.charAt(index);
				if (ch=='\"' || ch=='\'')
				{
					quote=ch;
					index++;
				}

				String home=options.substring(index);
				index=home.indexOf(quote);
				if (index!=-1) home=home.substring(0,index);

				File home1=new File(home);
				if (home1.isDirectory()) homePath=home;
			}
		}
		catch (SecurityException ex) {}
	}

	// Fallback is the user.home property; a denied read is swallowed so the last fallback applies.
	if (homePath==null)
	{
		try
		{
			String home=System.getProperty("user.home");
			File home1=(home==null)?null:new File(home);
			if (home1!=null && home1.isDirectory()) homePath=home;
		}
		catch (SecurityException ex) {}
	}

	// With no usable directory, homePath is empty and home-based file paths start with the bare
	// separator.
	if (homePath==null) homePath="";
}

private void destroyPaths()
{
	homePath=null;
}

public String getHomePath()
{
	return homePath;
}

public String getConfigPath()
{
	return getHomePath();
}

/**
 * Unset or blank mathex.files.path falls back to the home path, since getAppString trims.
 */
public String getFilePath()
{
	String filePath=getAppString("mathex.files","path");
	if (filePath.equals("")) filePath=getHomePath();
	return filePath;
}

public void setFilePath(String filePath)
{
	if (filePath!=null) putAppString("mathex.files","path",filePath);
}

public String getSavedPath()
{
	return getAppString("mathex.saved","path");
}

public int getHistoryLimit()
{
	// Gives -1 when editor.history.limit is unset or not a number.
	return getAppInt("editor.history","limit");
}


// ----APPLICATION DEPENDANT CONFIGURATION

private void loadProperties()
{
	String path;

	// The local config file is applied after the common one into the same table.
	appProperties=new Properties();
	path=getCommonConfig()+"mathex.properties";
	PropertyResource.loadPropertyResource(path,appProperties);
	path=getLocalConfig()+"mathex.properties";
	PropertyResource.loadPropertyResource(path,appProperties);

	// Application properties act as defaults, so lookups on userProperties fall through to them
	// for keys that no home file or putApp call has set.
	userProperties=new Properties(appProperties);
	path=getHomePath()+File.separator+".mathex.properties";
	PropertyResource.loadPropertyFile(path,userProperties);
	// When mathex.saved.path is set, that file is loaded and then the home file again, so the home
	// file's values are applied last.
	if (!getSavedPath().equals(""))
	{
		path=getHomePath()+File.separator+getSavedPath();
		PropertyResource.loadPropertyFile(path,userProperties);
		path=getHomePath()+File.separator+".mathex.properties";
		PropertyResource.loadPropertyFile(path,userProperties);
	}
}

private void saveProperties()
{
	// After writing, both tables are null, so getApp and putApp calls throw until loadProperties
	// runs again.
	String path=getHomePath()+File.separator+getSavedPath();
	PropertyResource.savePropertyFile(path,userProperties);
	appProperties=null; userProperties=null;
}

public boolean isLookAndFeel(String laf)
{
	return UIManager.getLookAndFeel()!=null && UIManager.getLookAndFeel().getName().indexOf(laf) != -1;
}

public boolean useScreenMenuBar()
{
	try
	{
		// A denied system-property read yields false.
		return Boolean.getBoolean("apple.laf.useScreenMenuBar");
	}
	catch(SecurityException ex)
	{
	}
	return false;
}

public JPopupMenu getContextMenu()
{
	return contextMenu;
}

public void setContextMenu(JPopupMenu menu)
{
	contextMenu=menu;
}

public void addMenuKey(KeyStroke key,MenuAction action)
{
}

//--INSTANCE MANAGEMENT

public Applet getParentApplet()
{
	return null;
}

//--URL RESOLUTION

public URL resolveURL(String spec)
{
	// In this class getParentApplet returns null, so this yields null unless a subclass supplies
	// an applet with a document base.
	try
	{
		Applet applet=getParentApplet();
		if (applet==null) return null;
		URL base=applet.getDocumentBase();
		if (base==null) return null;
		URL url=new URL(base,spec);
		return url;
	}
	catch (MalformedURLException ex)
	{
	}
	return null;
}

private URL getInputPathAsURL(String path)
{
	try
	{
		URL url=Resource.getResourceURL(path);
		if (url!=null) return url;
	
		url=resolveURL(path);
		if (url!=null) return url;

		File file=new File(path);
		// A relative name is resolved against getFilePath, and only a readable regular file is
		// accepted.
		if (!file.isAbsolute()) file=new File(getFilePath(),path);
		if (file.canRead() && file.isFile()) return file.toURI().toURL();
	
		error("Could not resolve url "+path);
	}
	catch(IOException ex)
	{
		error("Could not read url "+path);
	}
	catch(SecurityException ex)
	{
		error("Could not access url "+path);
	}
	return null;
}

private InputStream getInputFileAsStream(String path)
{
	try
	{
		File file=new File(path);
		if (!file.isAbsolute()) file=new File(getFilePath(),path);
		if (file.canRead() && file.isFile()) return new FileInputStream(file);
	}
	catch(IOException ex)
	{
		debug("Could not read file "+path);
	}
	catch(SecurityException ex)
	{
		debug("Could not access file "+path);
	}
	return null;
}

private OutputStream getOutputFileAsStream(String path)
{
	try
	{
		File file=new File(path);
		if (!file.isAbsolute()) file=new File(getFilePath(),path);
		// A writable existing file or a missing one is opened, truncating any previous content.
		if (file.canWrite() || !file.exists()) return new FileOutputStream(file);
	}
	catch(IOException ex)
	{
		debug("Could not write file "+path);
	}
	catch(SecurityException ex)
	{
		debug("Could not access file "+path);
	}
	return null;
}

private InputStream getInputURLAsStream(String path)
{
	try
	{
		URL url=resolveURL(path);
		if (url!=null) return url.openStream();
		debug("Could not resolve url "+path);
	}
	catch(IOException ex)
	{
		debug("Could not read url "+path);
	}
	catch(SecurityException ex)
	{
		debug("Could not access url "+path);
	}
	return null;
}

public InputStream getInputPathAsStream(String path)
{
	InputStream stream;

	// Fallback failures log only through debug; error is printed once, when all three sources
	// fail.
	stream=Resource.getResource(path);
	if (stream!=null) return stream;

	stream=getInputURLAsStream(path);
	if (stream!=null) return stream;

	stream=getInputFileAsStream(path);
	if (stream!=null) return stream;

	error("Could not resolve path "+path);
	return null;
}

public OutputStream getOutputPathAsStream(String path)
{
	return getOutputFileAsStream(path);
}

public boolean fileExists(String path)
{
	try
	{
		File file=new File(path);
		if (!file.isAbsolute()) file=new File(getFilePath(),path);
		return file.exists();
	}
	catch(SecurityException ex)
	{
		debug("Could not access file "+path);
	}
	return false;
}

// ----FILE I/O

public String readString(String path)
{
	return readString(path,null);
}

public String readString(String path,String encoding)
{
	InputStream stream=null;
	try
	{
		stream=getInputPathAsStream(path);
		if (stream==null) return null;
	
		InputStreamReader reader=(encoding==null)?new InputStreamReader(stream):new InputStreamReader(stream,encoding);

		StringBuffer sb=new StringBuffer();

		// Reads up to 1023 chars per call into the 1024-char buffer until read returns -1; a null
		// encoding uses the platform default charset.
		int size=1024; char[] buffer=new char[size];
		int read=0;
		while ((read=reader.read(buffer,0,size-1))>0)
		{
			sb.append(buffer,0,read);
		}
		reader.close();

		return sb.toString();
	}
	catch(IOException ex)
	{
		error("Could not read "+path);
	}
	catch(SecurityException ex)
	{
		error("Could not access "+path);
	}
	finally
	{
		// Closing the stream here also covers exits where the reader was never closed.
		if (stream!=null) try { stream.close(); } catch(IOException ex) {}
	}
	return null;
}

public boolean writeString(String path,String string)
{
	return writeString(path,null,string);
}

public boolean writeString(String path,String encoding,String string)
{
	OutputStream stream=null;
	try
	{
		stream=getOutputPathAsStream(path);
		if (stream==null) return false;

		OutputStreamWriter writer=(encoding==null)?(new OutputStreamWriter(stream)):(new OutputStreamWriter(stream,encoding));

		writer.write(string);
		writer.close();
		return true;
	}
	catch(IOException ex)
	{
		error("Could not write "+path);
	}
	catch(SecurityException ex)
	{
		error("Could not access "+path);
	}
	finally
	{
		if (stream!=null) try { stream.close(); } catch(IOException ex) {}
	}
	return false;
}

public boolean writeImage(String path,Image image)
{
	OutputStream stream=null;
	try
	{
		stream=getOutputPathAsStream(path);
		if (stream==null) return false;
	
		// The format name is the last three characters of the path, e.g. out.png gives png. The
		// image must be a RenderedImage such as a BufferedImage, otherwise the cast throws an
		// uncaught ClassCastException.
		String type=path.substring(path.length()-3);
		javax.imageio.ImageIO.write((RenderedImage)image,type,stream);

		stream.close();
		return true;
	}
	catch(IOException ex)
	{
		error("Could not write "+path);
	}
	catch(SecurityException ex)
	{
		error("Could not access "+path);
	}
	finally
	{
		if (stream!=null) try { stream.close(); } catch(IOException ex) {}
	}
	return false;
}

public boolean waitForImage(Component component,Image image)
{
	try
	{
		MediaTracker tracker=new MediaTracker(component);
		tracker.addImage(image,0);
		// Blocks until image ID 0 finishes loading; only interruption returns false.
		tracker.waitForID(0);
	}
	catch (InterruptedException ex)
	{
		return false;
	}
	return true;
}

public AudioClip getInputAudio(String path)
{
	URL url=getInputPathAsURL(path);
	// Audio needs a URL, not a stream, but uses the same resource, applet, file order.
	return (url==null)?null:Applet.newAudioClip(url);
}

public Image getInputImage(String path)
{
	InputStream stream=getInputPathAsStream(path);
	return ImageResource.getImageStream(stream);
}

public Image getLocalImage(String path)
{
	// A bare name maps into the images folder with .gif added, e.g. open becomes
	// localPackage/images/open.gif; a name starting with / is used unchanged.
	if (!path.startsWith("/")) path=getLocalImages()+path+".gif";
	return ImageResource.getImageResource(path);
}

public Image getCommonImage(String path)
{
	if (!path.startsWith("/")) path=getCommonImages()+path+".gif";
	return ImageResource.getImageResource(path);
}

public Icon getLocalIcon(String path)
{
	if (path==null) return null;
	if (!path.startsWith("/")) path=getLocalImages()+path+".gif";
	return ImageResource.getIconResource(path);
}

public Icon getCommonIcon(String path)
{
	if (path==null) return null;
	if (!path.startsWith("/")) path=getCommonImages()+path+".gif";
	return ImageResource.getIconResource(path);
}

public Font getInputFont(String path)
{
	InputStream stream=getInputPathAsStream(path);
	return FontResource.getFontStream(stream);
}

public boolean hasCommonFont(String path)
{
	if (path==null) return false;
	// Same naming rule with the fonts folder and .ttf; a null name returns false.
	if (!path.startsWith("/")) path=getCommonFonts()+path+".ttf";
	return FontResource.hasFontResource(path);
}

public Font getCommonFont(String path)
{
	if (path==null) return null;
	if (!path.startsWith("/")) path=getCommonFonts()+path+".ttf";
	return FontResource.getFontResource(path);
}

private String getPropertyName(String name,String item)
{
	// For example, editor.history and limit give editor.history.limit.
	return name+"."+item;
}

public boolean getAppBit(String name,String item)
{
	String key=getPropertyName(name,item);
	String prop=userProperties.getProperty(key);
	if (prop==null) return false;
	// Trimmed and lower-cased, so true, yes, on and 1 count as true; a missing key or any other
	// text is false.
	String value=prop.trim().toLowerCase();
	if (value.equals("true")) return true;
	if (value.equals("yes")) return true;
	if (value.equals("on")) return true;
	if (value.equals("1")) return true;
	return false;
}

public int getAppInt(String name,String item)
{
	String key=getPropertyName(name,item);
	String prop=userProperties.getProperty(key);
	if (prop==null) return -1;
	try
	{
		// A 0x prefix selects hex, so 0x1F gives 31; a missing or malformed value gives -1, which
		// cannot be told apart from a stored -1.
		if (prop.startsWith("0x"))
			return Integer.parseInt(prop.substring(2),16);
		else
			return Integer.parseInt(prop);
	}
	catch (NumberFormatException ex)
	{
		return -1;
	}
}

public String getAppString(String name,String item)
{
	String key=getPropertyName(name,item);
	String prop=userProperties.getProperty(key);
	if (prop==null) return "";
	return prop.trim();
}

public void putAppBit(String name,String item,boolean value)
{
	String key=getPropertyName(name,item);
	userProperties.setProperty(key,value?"true":"false");
}

public void putAppInt(String name,String item,int value)
{
	String key=getPropertyName(name,item);
	userProperties.setProperty(key,Integer.toString(value));
}

public void putAppString(String name,String item,String value)
{
	String key=getPropertyName(name,item);
	userProperties.setProperty(key,value);
}

public boolean checkFileChooser(String path)
{
	try
	{
		// With no security manager every check passes; otherwise property, thread, read and write
		// access must all be allowed, and any denial returns false.
		SecurityManager security=System.getSecurityManager();
		if (security!=null)
		{
			security.checkPropertyAccess("user.dir");
			security.checkPermission(new RuntimePermission("modifyThread"));
			security.checkRead(path);
			security.checkWrite(path);
			return true;
		}
		else
		{
			return true;
		}
	}
	catch(SecurityException ex)
	{
		return false;
	}
}

//--INVOKE METHODS

private static Class[] getTypes(Object[] args)
{
	Class[] result=null;
	if (args!=null)
	{
		result=new Class[args.length];
		for (int i=0; i<args.length; i++)
		{
			// Uses each argument's runtime class, so a null element throws NullPointerException
			// and a parameter declared as int never matches an Integer argument.
			result[i]=args[i].getClass();
		}
	}
	return result;
}

private static Method getMethod(Class clazz,String methodName,Class[] parameterTypes)
{
	Method method=null;
	try
	{
		// Only public methods with exactly these types are found; a null types array counts as no
		// parameters.
		method=clazz.getMethod(methodName,parameterTypes);
	}
	catch (NoSuchMethodException ex)
	{
		assert false;
		return null;
	}
	catch (SecurityException ex)
	{
		assert false;
		return null;
	}
	return method;
}

private static Object invoke(Object object,Method method,Object[] parameters)
{
	try
	{
		// Any exception, including one thrown by the target, is swallowed, so null may mean
		// failure or a real null return.
		return (method==null)?null:method.invoke(object,parameters);
	}
	catch (Exception ex)
	{
	}
	return null;
}

public static Object invoke(Object object,String methodName,Object[] parameters)
{
	Class[] parameterTypes=getTypes(parameters);
	Class clazz=object.getClass();
	Method method=getMethod(clazz,methodName,parameterTypes);
	Object result=invoke(object,method,parameters);
	return result;
}

//--LICENSE SUPPORT

protected final static boolean checkLicense(Applet applet)
{
	return PltLicense.check(applet);
}

//--DRAG AND DROP

public void createDropTarget(Component component)
{
	new PltDrop(this,component);
}

}
