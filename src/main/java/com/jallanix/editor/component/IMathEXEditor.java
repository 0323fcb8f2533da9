package com.jallanix.editor.component;

import com.jallanix.renderer.component.IMathEXRenderer;

import java.awt.datatransfer.Clipboard;

import org.w3c.dom.Node;

/**
 Interface of MathEXEditor.
 For a complete functional interface specification,
 see the API documentation of module MathEX.
 See the documentation of class MathEXEditor
 for additional interface details specific to this component.
 */

public interface IMathEXEditor extends IMathEXRenderer {

	  //* IMathEXEditor Component Interface *//

    /**
	 Return the focus status of this component.
	 */
	 public boolean hasFocus();
	/**
	 Get the focus for this component.
	 */
	 public void grabFocus();
    /**
	 Return the setting of the grab focus action.
	 */
	 public boolean getGrabFocus();
    /**
	 Set the grab focus for this component.
	 */
	 public void setGrabFocus(boolean onoff);

	  //* IMathEXEditor Component Model *//

    /**
	 Initialize the configuration resources of the application to their defaults.
	 @return true on success; false on failure.
	 @see  #loadConfig
	 */
	 public boolean initConfig();
	/**
	 Load the definition of the configuration resources of the application.
	 @param  name is the name of the file providing the configuration resources.
	 For the old style file format, use MathEXConfig.
	 @return true on success; false on failure.
	 @see   #saveConfig
	 */
	 public boolean loadConfig(String name);
	/**
	 Save the definition of the configuration resources of the application.
	 @param  name  is the name of the file to receive the configuration resources.
	 @return true on success; false on failure.
	 @see   #loadConfig
	 */
	 public boolean saveConfig(String name);
	/**
	 Return the current setting of a configurations resource.
	 @param   key     is the name of the configuration resource.
	 @return the string containing its value; otherwise a null string.
	 */
	 public String getConfig(String key);
	/**
	 Set the current setting of a configurations resource.
	 @param   key     is the name of the configuration resource.
	 @param   value   is the new value for the configuration resource.
	 @return true , if the configuration resource was accepted.
	 */
	 public boolean setConfig(String key, String value);
	/**
	 Add a new configurations resources to this editor.
	 @param   key     is the name of the configuration resource.
	 @param   value   is the new value for the configuration resource.
	 @return true , if the configuration resource was added successfully.
	 */
	 public boolean addConfig(String key, String value);
	/**
	 Read the definition of a configuration buffer from a file for this editor.
	 @param   name  is the name of the buffer option.
	 @param   module is the name of the file containing the configuration buffer.
	 @return true on success; false on failure.
	 @see   #writeConfig
	 */
	 public boolean readConfig(String name, String module);
	/**
	 Write the definition of a configuration buffer to a file for this editor.
	 @param   name  is the name of the buffer option.
	 @param   module is the name of the file to receive the configuration buffer.
	 @return true on success; false on failure.
	 @see   #readConfig
	 */
	 public boolean writeConfig(String name, String module);

	  //* IMathEXEditor Optional Methods *//

    /**
	 Return the list of all user defined palette names.
	 @return a list of active user defined palette names
	 seperated by blanks ([\040]) and may be null.
	 */
	 public String getPaletteNames();
	/**
	 Return the palette contains a particular user defined palette.
	 @param name is the name of the user defined palette
	 to be added to the palette list.
	 @return the palette of the selected user defined palette,
	 otherwise a null palette.
	 */
	 public MathEXPalette getPalette(String name);
	/**
	 Show a particular user defined palette.
	 @param name is the name of the user defined palette
	 to be made visible.
	 @return true if the palette is made visible, and
	 otherwise false.
	 */
	 public boolean showPalette(String name);
	/**
	 Hide a particular user defined palette.
	 @param name is the name of the user defined palette
	 to be hidden.
	 @return true if the palette is hidden, and
	 otherwise false.
	 */
	 public boolean hidePalette(String name);
	/**
	 Show the format of a particular user defined palette.
	 @param name is the name of the user defined palette upon
	 which the format is to be modified.
	 @param format is format definition of the palette; one of
	 \\<normal\\> or \\<french\\> or \\<german\\>.
	 @return true if the format is changed, and
	 otherwise false.
	 */
	 public boolean showFormat(String name, String format);
	/**
	 Apply a particular template to the selected Mathematical Expression of the document.
	 @param  line  is the name of the template to be applied.
	 @return true if the template is applied, and
	 otherwise false.
	 @see   #applyTemplateByName
	 */
	 public boolean applyTemplate(String line);
	/**
	 Insert an expression template using an associated command name.
	 @param name   is the command name of an expression template.
	 @return true on success.
	 @see   #applyTemplate
	 */
	 public boolean applyTemplateByName(String name);
	/**
	 Reset the history for the editor.
	 Also initialize the stamp value of the set.
	 */
	 public void resetHistory();

	  //* IMathEXEditor Source Format Methods *//

    /**
	 Load an external Mathematical Expression file and append it to the document.
	 */
	 public void loadZedSource();
    /**
	 Load an external Mathematical Expression file and replace the document.
	 @param file is the name of the Mathematical Expression file to be loaded.
	 */
	 public void loadZedSource(String file);
	/**
	 Save the rendered Mathematical Expression document.
	 Note: the output format is user configurable, except in stand-alone form.
	 */
	 public void saveZedSource();
    /**
	 Save the rendered Mathematical Expression document to an external file.
	 Note: the file type extension identifies the output format.
	 @param file is the name of the Mathematical Expression file to be saved.
	 */
	 public void saveZedSource(String file);

	  //* IMathEXEditor Document Methods *//

    /**
	 Test if the editor contains no Mathematical Expression document data.
	 @return true if the document buffer is empty; otherwise false.
	 */
	 public boolean isEmpty();
    /**
	 Reset the Mathematical Expression document contents of the editor by removing all of the data.
	 */
	 public void setEmpty();
	/**
	 Returns the system clipboard instance for this editor.
	 @return the system clipboard instance for this editor.
	 */
	 public Clipboard getClipboard();
    /**
	 Set the system clipboard instance for this editor.
	 @param clipboard is the system clipboard instance for this editor.
	 */
	 public void setClipboard(Clipboard clipboard);

	  //* IMathEXEditor MATHML Methods by  *//

    /**
	 Return the current MATHML node or whole buffered MATHML document and rendering of the editor.
	 @param node is the specified current MATHML document node; may be null.
	 @return the MATHML buffered document; otherwise null.
	 */
	 public String getMmlContent(Node node);
    /**
	 Return the whole buffered MATHML document and rendering of the editor.
	 @return the MATHML buffered document; otherwise null.
	 */
	 public String getMmlContent();
	/**
	 Return the buffered MATHML items and rendering of the current[selected] position in the editor.
	 @return the MATHML items buffered in the editor; otherwise null.
	 */
	 public String getMmlCurrent();
    /**
	 Return the position name for the buffered MATHML document and rendering of the editor.
	 @param name is the specified name of a MATHML document node.
	 @return the position name of the MATHML document node; otherwise null.
	 */
	 public String getMmlContentByPosition(String name);
    /**
	 Return the position item for the buffered MATHML document and rendering of the editor.
	 @param name is the specified item of a MATHML document node.
	 @return the position item of the MATHML document node; otherwise null.
	 */
	 public String getMmlContentById(String name);
    /**
	 Return the whole buffered MATHML document and rendering of the editor.
	 @param x is the horizontal coordinate of the MATHML atom in the editor.
	 @param y is the vertical coordinate of the MATHML atom in the editor.
	 @return the MATHML buffered document; otherwise null.
	 */
	 public String getMmlContent(int x, int y);
    /**
	 Return the whole buffered MATHML document and rendering of the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @return the MATHML buffered document; otherwise null.
	 */
	 public String getMmlContent(int x1, int y1, int x2, int y2);
    /**
	 Set the MATHML doc string document and rendering on the editor.
	 @param node is the specified MATHML document node; may be null.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContent(Node node, String source);
    /**
	 Set the MATHML doc string document and rendering on the editor.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContent(String source);
    /**
	 Set the current MATHML doc string document and rendering in the editor.
	 @param source is the MATHML document to be placed into the current editor.
	 */
	 public void setMmlCurrent(String source);
    /**
	 Set the doc string document and current positioning at a buffered MATHML position.
	 @param position item (usually the node name and index #) and the MATHML document.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContentByPosition(String position, String source);
    /**
	 Set the doc string document and current positioning at a buffered MATHML position.
	 @param position item (usually the node name and index #) and the MATHML document.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContentById(String position, String source);
    /**
	 Set the current MATHML doc string document and rendering on the editor.
	 @param x is the horizontal coordinate of the MATHML atom in the editor.
	 @param y is the vertical coordinate of the MATHML atom in the editor.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContent(int x, int y, String source);
    /**
	 Set the current MATHML doc string document and rendering on the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @param source is the MATHML document to be placed into the editor.
	 */
	 public void setMmlContent(int x1, int y1, int x2, int y2, String source);

	  //* IMathEXEditor Zed Source Methods by  *//

    /**
	 Return the current TEX node or whole buffered Zed Source document and rendering of the editor.
	 @param node is the specified current TEX document node; may be null.
	 @return the TEX buffered document; otherwise null.
	 */
	 public String getZedContent(Node node);
    /**
	 Return the whole buffered Zed source document and rendering of the editor.
	 @return the Zed source buffered document; otherwise null.
	 */
	 public String getZedContent();
	/**
	 Return the buffered Zed source items and rendering of the current[selected] position in the editor.
	 @return the Zed source items buffered in the editor; otherwise null.
	 */
	 public String getZedCurrent();
    /**
	 Return the position name for the buffered Zed source document and rendering of the editor.
	 @param name is the specified name of a Zed source document node.
	 @return the position name of the Zed source document node; otherwise null.
	 */
	 public String getZedContentByPosition(String name);
    /**
	 Return the position item for the buffered Zed source document and rendering of the editor.
	 @param name is the specified item of a Zed source document node.
	 @return the position item of the Zed source document node; otherwise null.
	 */
	 public String getZedContentById(String name);
    /**
	 Return the whole buffered Zed source document and rendering of the editor.
	 @param x is the horizontal coordinate of the Zed source atom in the editor.
	 @param y is the vertical coordinate of the Zed source atom in the editor.
	 @return the Zed source buffered document; otherwise null.
	 */
	 public String getZedContent(int x, int y);
    /**
	 Return the whole buffered Zed source document and rendering of the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @return the Zed source buffered document; otherwise null.
	 */
	 public String getZedContent(int x1, int y1, int x2, int y2);
    /**
	 Set the Zed source doc string document and rendering on the editor.
	 @param node is the specified Zed source document node; may be null.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContent(Node node, String source);
    /**
	 Set the Zed source doc string document and rendering on the editor.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContent(String source);
    /**
	 Set the current Zed source doc string document and rendering in the editor.
	 @param source is the Zed source document to be placed into the current editor.
	 */
	 public void setZedCurrent(String source);
    /**
	 Set the doc string document and current positioning at a buffered Zed source position.
	 @param position item (usually the node name and index #) and the Zed source document.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContentByPosition(String position, String source);
    /**
	 Set the doc string document and current positioning at a buffered Zed source position.
	 @param position item (usually the node name and index #) and the Zed source document.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContentById(String position, String source);
    /**
	 Set the current Zed source doc string document and rendering on the editor.
	 @param x is the horizontal coordinate of the Zed source atom in the editor.
	 @param y is the vertical coordinate of the Zed source atom in the editor.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContent(int x, int y, String source);
    /**
	 Set the current Zed source doc string document and rendering on the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @param source is the Zed source document to be placed into the editor.
	 */
	 public void setZedContent(int x1, int y1, int x2, int y2, String source);

	  //* IMathEXEditor Presentation Methods by  *//

    /**
	 Return the current Presentation node or whole buffered Zed Presentation document and rendering of the editor.
	 @param node is the specified current Presentation document node; may be null.
	 @return the Presentation buffered document; otherwise null.
	 */
	 public String getZedPresent(Node node);
    /**
	 Return the whole buffered Presentation document and rendering of the editor.
	 @return the Presentation source buffered document; otherwise null.
	 */
	 public String getZedPresent();
    /**
	 Return the position name for the buffered Presentation presentation and rendering of the editor.
	 @param name is the specified name of a Presentation source document node.
	 @return the position name of the Presentation document node; otherwise null.
	 */
	 public String getZedPresentByPosition(String name);
    /**
	 Return the position name for the buffered Presentation presentation and rendering of the editor.
	 @param name is the specified name of a Presentation source document node.
	 @return the position item of the Presentation document node; otherwise null.
	 */
	 public String getZedPresentById(String name);
    /**
	 Return the whole buffered Presentation document and rendering of the editor.
	 @param x is the horizontal coordinate of the Presentation atom in the editor.
	 @param y is the vertical coordinate of the Presentation atom in the editor.
	 @return the Presentation buffered document; otherwise null.
	 */
	 public String getZedPresent(int x, int y);
    /**
	 Return the whole buffered Presentation document and rendering of the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @return the Presentation buffered document; otherwise null.
	 */
	 public String getZedPresent(int x1, int y1, int x2, int y2);
    /**
	 Set the Presentation doc string document and rendering on the editor.
	 @param node is the specified Presentation document node; may be null.
	 @param source is the Presentation document to be placed into the editor.
	 */
	 public void setZedPresent(Node node, String source);
    /**
	 Set the Presentation doc string document and rendering on the editor.
	 @param source is the Presentation document to be placed into the editor.
	 */
	 public void setZedPresent(String source);
    /**
	 Set the doc string document and current positioning at a buffered Presentation presentation.
	 @param position is the area positioning indicator and the Presentation document.
	 @param source is the Presentation document to be placed into the current editor.
	 */
	 public void setZedPresentByPosition(String position, String source);
    /**
	 Set the doc string document and current positioning at a buffered Presentation element.
	 @param ruleid is the area rule indicator and the Presentation document.
	 @param source is the Presentation document to be placed into the current editor.
	 */
	 public void setZedPresentById(String ruleid, String source);
    /**
	 Set the current Presentation presentation and rendering on the editor.
	 @param x is the horizontal coordinate of the Presentation atom in the editor.
	 @param y is the vertical coordinate of the Presentation atom in the editor.
	 @param source is the Presentation document to be placed into the editor.
	 */
	 public void setZedPresent(int x, int y, String source);
    /**
	 Set the current Presentation presentation and rendering on the editor.
	 @param x1 and y1 are the starting coordinates of the enclosing rectangular area.
	 @param x2 and y2 are the ending coordinates of the enclosing rectangular area.
	 @param source is the Presentation document to be placed into the editor.
	 */
	 public void setZedPresent(int x1, int y1, int x2, int y2, String source);

}
