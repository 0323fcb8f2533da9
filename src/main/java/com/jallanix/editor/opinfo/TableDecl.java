/*
 * Decides by configuration whether content is a table. A declaration of type _table carries no
 * fields of its own, and isTable asks the shared prototype whether any registered declaration
 * matches the content.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;

public class TableDecl extends ConfigDecl {

   /**
    * Prototype created on the first getFactory call; isTable does its lookup through it.
    */
   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Constructors
   private TableDecl () {
      createMembers();
   }
   
   private TableDecl (TableDecl sourceObject) {
      super(sourceObject);
      createMembers();
      copyMembers(sourceObject);
   }
   
   //------------------------------------------------------ //mmb:Members
   private void createMembers () {
      setType (ConfigSymbol._table);
   }

   private void destroyMembers () {
   }
   
   private void copyMembers (TableDecl sourceObject) {
   }
   
   //------------------------------------------------------ //mmb:Operations
   protected void createObject () {
      setTargetObject (new TableDecl ());
   }
   
   protected void copyObject () {
      TableDecl sourceObject = (TableDecl)getSourceObject();
      setTargetObject(new TableDecl(sourceObject));
   }

   protected void destroyObject() {
      destroyMembers();
      super.destroyObject();
   }

   //------------------------------------------------------ //mmb:Overrides
   protected static ConfigDecl getFactory () {
      if (factory == null) {
         factory = new TableDecl ();
      }
      return factory;
   }

   //------------------------------------------------------ //mmb:Behavior
   public static boolean isTable (ZxContent content) {
      // True exactly when getDecl finds a matching table declaration; the declaration itself is
      // not used.
      return getFactory().getDecl(content) != null;
   }
}
