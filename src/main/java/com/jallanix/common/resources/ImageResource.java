/*
 * Loads images by path with a cache, and cuts 16x16 toolbar icons out of strip images: toolbar.gif
 * for normal icons and disable.gif for disabled ones, both taken from the package of the requested
 * path. getImageResource() tries the cache, the blank piece, the normal strip, the disabled strip,
 * and last the resource itself, which it caches. The strips are loaded through getImageResource()
 * too; their names are not in the toolbar list, so they end in the stream load and are cached. Cut
 * icons are not cached, only the strips they come from.
 */
package com.jallanix.common.resources;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <p>Operations used to access toolbar icon image resources 
 * in resource packages or files.</p>
 */
public class 
ImageResource 
extends Resource
{
    /**
     * Holds only images that loaded; a failed load is not stored and is tried again on the next
     * call.
     */
    private static Hashtable table = new Hashtable();

    /**
     * The position of a name sets its slot in both strips: name i starts at x = 16 * i, so
     * "blank.gif" is at 0 and "fileNew.gif" at 16. Reordering or inserting names has to match the
     * strip images.
     */
    private static String[] toolbar = { "blank.gif",
	"fileNew.gif",
	"fileNewMath.gif",
	"fileNewText.gif",
	"fileOpen.gif",
	"fileSave.gif",
	"fileSaveAll.gif",
	"fileRevert.gif",
	"filePrint.gif",
	"filePrintPreview.gif",
	"editSource.gif",
	"editUndo.gif",
	"editRedo.gif",
	"editCut.gif",
	"editCopy.gif",
	"editPaste.gif",
	"editDelete.gif",
	"formatPublish.gif",
	"formatCustom.gif",
	"formatIdentity.gif",
	"formatIdentitySelected.gif",
	"formatInverse.gif",
	"formatInverseSelected.gif",
	"formatAssoc.gif",
	"formatAssocSelected.gif",
	"formatTimes.gif",
	"formatTimesSelected.gif",
	"formatApply.gif",
	"formatApplySelected.gif",
	"formatDisplay.gif",
	"formatDisplaySelected.gif",
	"formatColor.gif",
	"formatBackground.gif",
	"formatFonts.gif",
	"sourceMmlContent.gif", 
	"sourceMmlPresent.gif",
	"sourceExprContent.gif",
	"sourceExprPresent.gif",
	"optionLoad.gif",
	"optionSave.gif",
	"optionMenus.gif",
	"optionPalettes.gif",
	"optionLayouts.gif",
	"optionTemplates.gif", 
	"optionOrders.gif",
	"optionBindings.gif",
	"windowNext.gif",
	"windowPrevious.gif",
	"windowCascade.gif",
	"windowTile.gif",
	"helpUsersGuide.gif",
	"helpAbout.gif",
	"helpSpeak.gif",
	"helpSpeakSelected.gif" };

    private static String
    getImagePackage(String path)
    {
	int index = path.lastIndexOf("/");
	if (index == -1) return "";
	return path.substring(0, index + 1);
    }

    private static String
    getImageName(String path)
    {
	int index = path.lastIndexOf("/");
	if (index == -1) return path;
	return path.substring(index + 1);
    }

    private static int
    getImageIndex(String path, boolean  disable)
    {
	String name = getImageName(path);
	// Disabled icons are named with a leading underscore: "icons/_editCut.gif" becomes
	// "editCut.gif", index 13, cut from x = 208 of disable.gif.
	if (disable && name.startsWith("_")) {
	    name = name.substring(1);
	}
	for (int i = 0; i < toolbar.length; i++) {
	    if (toolbar[i].equals(name)) {
		return i;
	    }
	}
	return -1;
    }

    private static Image
    getToolbarImage(String path)
    {
	path = getImagePackage(path) + "toolbar.gif";
	return getImageResource(path);
    }

    private static Image
    getDisabledImage(String path)
    {
	path = getImagePackage(path) + "disable.gif";
	return getImageResource(path);
    }

    private static Image 
    getImageFromTable(String path)
    {
	return (Image) table.get(path);
    }

    private static void 
    putImageIntoTable(String path, Image resource)
    {
	if (resource != null) {
	    table.put(path, resource);
	}
    }

    private static Image
    getBlankImage(String path)
    {
	String name = getImageName(path);
	// "blank6.gif" is the left strip of toolbar.gif, 6 pixels wide and 16 high.
	if (! name.equals("blank6.gif")) {
	    return null;
	}

	Image image = getToolbarImage(path);
	if (image == null) {
	    return null;
	}

	// The cast holds for strips loaded by getImageStream(), because ImageIO.read returns a
	// BufferedImage.
	BufferedImage buffered = (BufferedImage) image;
	return buffered.getSubimage(0, 0, 6, 16);
    }

    private static Image
    getImageFromToolbar(String path)
    {
	// Names with the underscore are not in the list, so they get -1 here and go on to the disabled
	// strip.
	int index = getImageIndex(path, false);
	if (index == -1) {
	    return null;
	}

	Image image = getToolbarImage(path);
	if (image == null) {
	    return null;
	}

	BufferedImage buffered = (BufferedImage) image;
	// For "fileOpen.gif", index 4, the icon is cut from x = 64.
	return buffered.getSubimage(16 * index, 0, 16, 16);
    }

    private static Image
    getImageFromDisabled(String path)
    {
	int index = getImageIndex(path, true);
	if (index == -1) {
	    return null;
	}

	Image image = getDisabledImage(path);
	if (image == null) {
	    return null;
	}

	BufferedImage buffered = (BufferedImage) image;
	return buffered.getSubimage(16 * index, 0, 16, 16);
    }

    public static Image 
    getImageStream(InputStream stream)
    {
	try {

	    if (stream == null) {
		error("null input stream");
		return null;
	    }

	    // The whole stream is copied into memory one byte at a time before it is decoded.
	    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	    int n; 
	    while ((n = stream.read()) != -1) {
		buffer.write(n);
	    }

	    byte[] array = buffer.toByteArray();
	    // ImageIO.read returns null when no reader knows the format; the null is passed back and
	    // not cached.
	    return ImageIO.read(new ByteArrayInputStream(array));
	}
	catch (Throwable throwable) {
	    error("could not read image resource");
	    return null;
	}
	finally {
	    // Runs on every path, so the stream passed in is always closed, even after a read failure.
	    try {
		if (stream != null) stream.close();
	    }
	    catch (IOException exception) {
	    }
	}
    }

    public static Image
    getImageResource(String path)
    {
	Image image = getImageFromTable(path);
	if (image != null) {
	    return image;
	}
	image = getBlankImage(path);
	if (image != null) {
	    return image;
	}
	image = getImageFromToolbar(path);
	if (image != null) {
	    return image;
	}
	image = getImageFromDisabled(path);
	if (image != null) {
	    return image;
	}

	// When the resource is missing, getResource() gives null and getImageStream() then returns
	// null.
	image = getImageStream(getResource(path));
	putImageIntoTable(path, image);
	return image;
    }

    public static Image
    getImageFile(String path)
    {
	// File images skip the cache and the strip lookups.
	return getImageStream(getResourceFile(path));
    }

    public static Icon 
    getIconResource(String path)
    {
	Image image = getImageResource(path);
	if (image == null) {
	    return null;
	}

	return new ImageIcon(image);
    }

    public static Icon 
    getIconFile(String path)
    {
	Image image = getImageFile(path);
	if (image == null) {
	    return null;
	}

	return new ImageIcon(image);
    }

} // class ImageResource
