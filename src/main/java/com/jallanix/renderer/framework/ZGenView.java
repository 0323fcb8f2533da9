/*
 * View object that owns a GenContext drawing context for its document, created at construction and
 * destroyed in destroyObject. Its displayed name is the base name plus the document title. It
 * makes itself the app's active view on start and on focus, and handles the source dialog and a
 * popup menu on mouse release.
 */
package com.jallanix.renderer.framework;

import com.jallanix.common.dialogs.SplashDialog;
import com.jallanix.common.dialogs.TextAreaDialog;
import com.jallanix.common.framework.GenView;
import com.jallanix.renderer.drawing.GenContext;

/**************************************************************/
/** ZGenView: manages an application document interior      **/
/**************************************************************/
public class ZGenView
extends GenView
{
   private GenContext context = null;

   public ZGenView(ZGenDoc document)
   {
      super(document);

      createMembers();
   }

   private void createMembers()
   {
      // ZGenDoc.setDocumentType hands this context to the DOM document.
      setContext(createContext());
   }

   private void destroyMembers()
   {
      getContext().destroy();
      setContext(null);
   }

   protected void destroyObject()
   {
      destroyMembers();
      super.destroyObject();
   }
   public ZGenApp getApp()
   {
      return (ZGenApp)getGenApp();
   }
   public ZGenDoc getDocument()
   {
      return (ZGenDoc)getGenDocument();
   }
   public String getDocumentName()
   {
      String name = super.getDocumentName();

      if (getDocument() != null)
      {
         name = name + getDocument().getDocumentTitle();
      }

      return name;
   }
   private GenContext createContext()
   {
      return new GenContext(this);
   }
   public GenContext getContext()
   {
      return context;
   }
   private void setContext(GenContext context)
   {
      this.context = context;
   }

   /** Event handlers **/
   public void onStart() {
      getApp().setActiveView(this);
   }

   public void onComponentShown() {
      super.onComponentShown();
      SplashDialog.showSplashScreen(this);
   }
   public void onSetFocus(GenView oldView) {
      // Only a view still in the app's view list becomes active, so focus on a removed view
      // changes nothing.
      if (getApp().getViewList().isElt(this))
         getApp().setActiveView(this);
   }
   public void onKillFocus(GenView oldView) {}

   /** File Messages **/
   public void onFileSource() {
      TextAreaDialog dlgSource = new TextAreaDialog(this);
      dlgSource.setTitle("View Source");
      dlgSource.getBuffer().append(getDocument().getSource());
      dlgSource.doModal();
   }

   public void onMouseReleased(int modifiers, int x, int y)
   {
      if ((modifiers & 0x1000) != 0) /* third mouse button: show the context menu */
      {
         // The click point is stored first, so it is already set when the menu handler runs.
         setMousePoint(x, y);
         onMenu();
      }
   }
}
