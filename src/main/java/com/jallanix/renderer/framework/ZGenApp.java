/*
 * Application object that keeps a single global instance in a static field and owns the DOM
 * implementation used to build documents. The constructor registers the instance and builds a DOM
 * implementation with XHTML and MathML document types, and destroyObject releases both.
 * initInstance loads registry items after the base startup, exitInstance saves them before the
 * base shutdown, and onFileOpen opens the files picked in a multi-selection dialog.
 */
package com.jallanix.renderer.framework;

import com.jallanix.common.dialogs.FileDialog;
import com.jallanix.common.framework.GenApp;
import com.jallanix.renderer.nodes.dom.IDOMImplementation;
import com.jallanix.renderer.nodes.generic.GenDOMImplementation;
import com.jallanix.renderer.nodes.mathml.MmlDocumentType;
import com.jallanix.renderer.nodes.xhtml.XhtmlDocumentType;

/**************************************************************/
/** ZGenApp: generic tools for managing the application       **/
/**************************************************************/
public class ZGenApp 
  extends GenApp
{
  private static ZGenApp theApp = null;
  private IDOMImplementation implementation = null;
  public ZGenApp() {
    initGlobals(); createMembers();
  }
  private void initGlobals() {
    // Only one instance may exist at a time; createGenApp reports whether constructing one is
    // allowed.
    assert(theApp == null);
    theApp = this;
  }
  private void deleteGlobals() {
    assert(theApp != null);
    theApp = null;
  }
  private void createMembers() {
    setDOMImplementation(createDOMImplementation());
  }
  private void destroyMembers() {
    // The app owns the implementation and destroys it; ZGenDoc only borrows it through
    // getDOMImplementation.
    getDOMImplementation().destroyIObject();
    setDOMImplementation(null);
  }
  protected void destroyObject() {
    destroyMembers(); deleteGlobals();
    super.destroyObject();
  }
  public ZGenApp refer() {
    return (ZGenApp)refer(this);
  }
  public ZGenApp unref() {
    return (ZGenApp)unref(this);
  }
  public static boolean createGenApp() {
    return theApp == null;
  }
  public static void destroyTheApp() {
    assert(theApp != null);
    // exitInstance runs before destroy, so registry items are saved while the app still exists.
    theApp.exitInstance(); theApp.destroy();
    theApp = null;
  }
  public static ZGenApp getTheApp() {
    assert(theApp != null);
    return theApp;
  }
  private IDOMImplementation createDOMImplementation() {
    IDOMImplementation dom =
      new GenDOMImplementation();
    dom.addDocumentType(new XhtmlDocumentType());
    dom.addDocumentType(new MmlDocumentType());
    return dom;
  }
  public IDOMImplementation getDOMImplementation() {
    return implementation;
  }
  private void setDOMImplementation(IDOMImplementation implementation) {
    this.implementation = implementation;
  }
  protected boolean initInstance() {
    if (!super.initInstance()) {
      return false;
    }
    loadRegistryItems();
    return true;
  }
  protected boolean exitInstance() {
    // Saving comes first, so the registry is written even when the base shutdown reports failure.
    saveRegistryItems();
    if (!super.exitInstance()) {
      return false;
    }
    return true;
  }
  public void onFileOpen() {
    if (onEnableFileOpen()) {
      try {
        String path = getFilePath();
        // The chosen directory is stored back even if no file was picked, and a SecurityException
        // skips the whole open without any message.
        FileDialog dlgFile = new FileDialog(this, path, true);
        dlgFile.setMultiSelectionEnabled(true);
        dlgFile.setAcceptAllFileFilterUsed(false);
        dlgFile.addFilter("mml", "MathML Files (*.mml)");
        dlgFile.addTextFilter();
        dlgFile.setFilter(0);
        dlgFile.doModal();
        setFilePath(dlgFile.getCurrentDirectory());
        onOpenDocument(dlgFile.getPathNames());
      } catch (SecurityException e) {}
    }
  }
  public boolean onEnableFileOpen() {
    String path = getFilePath();
    return checkFileChooser(path);
  }
}
