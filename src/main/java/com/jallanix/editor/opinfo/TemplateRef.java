/*
 * Looks up template declarations through its own prototype, separate from the TemplateDecl
 * factory. Lookups are either by the content at a cursor or by operator alone.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.types.XSymbol;

public class TemplateRef extends TemplateDecl {

   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Constructors
   private TemplateRef () {}
   
   //------------------------------------------------------ //mmb:Overrides
   protected static ConfigDecl getFactory () {
      if (factory == null) {
         factory = new TemplateRef();
      }
      return factory;
   }

   //------------------------------------------------------ //mmb:Behavior
   public static TemplateDecl getTemplate (ZxCursor  cursor, XSymbol op) {
      ZxContent content = cursor.getContent();
      
      Object unused = null;
      // Matching uses only the cursor's content, not its side or focus as the style lookup does.
      TemplateDecl decl = (TemplateDecl) getFactory().getDecl(content, op);
      return(   (decl != null)
             ? decl
             : null);
   }
   
   public static ZxTemplate getAction (XSymbol op) {
      ZxContent content = null;
      Object    unused  = null;
      // Content is null, so only the operator drives the lookup; for an outfix with the exist
      // marker, child 2 of the action is returned instead of the whole action.
      TemplateDecl decl = (TemplateDecl) getFactory().getDecl(content, op);
      if (decl == null) {
         return null;
      }
      ZxTemplate action = decl.getAction();
      if (decl.isOutfixExist()) {
         action = action.getChild(2);
      }
      return action;
   }
}
