/*
 * Describes a variable-binding construct by configuration: a four-element expression whose
 * elements 2 and 3 give the operator symbols for the bound variable and for the variable list.
 * checkExpr stores these two symbols. The static queries find the declaration matching some
 * content through the shared prototype and report whether the content is a binding and which
 * operators it uses.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class VarsDecl extends ConfigDecl {
   
   /**
    * Prototype created on the first getFactory call; getBinding resolves every lookup through it.
    */
   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Members
   private XSymbol variableOperator = null;
   /**
    * Together with the variable operator, filled only by a successful checkExpr or by copying from
    * another declaration.
    */
   private XSymbol listOperator     = null;
   
   //------------------------------------------------------ //mmb:Constructors
   protected VarsDecl() {
      createMembers();
   }
   
   /**
    * Constructor for an object clone.
    */
   protected VarsDecl (VarsDecl sourceObject) {
      super(sourceObject);
      createMembers();
      copyMembers(sourceObject);
   }
   
   //------------------------------------------------------ //mmb:Members
   /**
    * Members constructor.
    */
   private void createMembers () {
      setType (ConfigSymbol._vars);
      // Every new declaration, including a copy before copyMembers runs, starts with both
      // operators null.
      destroyMembers();
   }
   
   /**
    * Members destructor.
    */
   private void destroyMembers () {
      setVariableOperator (null);
      setListOperator     (null);
   }

   /**
    * Copier.
    */
   private void copyMembers (VarsDecl sourceObject) {
      setVariableOperator (sourceObject.getVariableOperator());
      setListOperator     (sourceObject.getListOperator());
   }
   
   /**
    * Object constructor.
    */
   protected void createObject() {
      setTargetObject(new VarsDecl());
   }
   
   /**
    * Object copier.
    */
   protected void copyObject() {
      VarsDecl sourceObject = (VarsDecl)getSourceObject();
      setTargetObject(new VarsDecl(sourceObject));
   }
   
   /**
    * Object destructor.
    */
   protected void destroyObject() {
      destroyMembers();
      super.destroyObject();
   }
   
   //------------------------------------------------------ //mmb:Overrides
   /**
    * Get the factory object.
    */
   protected static ConfigDecl getFactory() {
      if (factory == null) {
         factory = new VarsDecl();
      }
      return factory;
   }
   
   /**
    * Check and compile the configuration expression.
    */
   protected boolean checkExpr() {
      // Clearing first leaves both operators null when the checks below reject the expression.
      destroyMembers();
      
      // Elements 0 and 1 are not read; only the symbols at positions 2 and 3 matter, and both must
      // be present.
      if (getExpr().getCount() != 4) {
         return false;
      }
      
      XSymbol varOp  = getExpr().getNth(2).getSymbol();
      XSymbol listOp = getExpr().getNth(3).getSymbol();
      
      if ((varOp == null) || (listOp == null)) {
         return false;
      }
      
      setVariableOperator(varOp);
      setListOperator(listOp);
      
      return true;
   }
   
   //------------------------------------------------------ //mmb:Accessors
   private XSymbol getVariableOperator() {
      return variableOperator;
   }
   private void setVariableOperator (XSymbol newVal) {
      variableOperator = newVal;
   }
   
   private XSymbol getListOperator() {
      return listOperator;
   }
   private void setListOperator (XSymbol newVal) {
      listOperator = newVal;
   }
   
   //------------------------------------------------------ //mmb:Behavior
   
   /**
    * Get a variable declaration for a given content.
    */
   private static VarsDecl getBinding(ZxContent content) {
      // Returns null when no vars declaration matches the content.
      return (VarsDecl) getFactory().getDecl(content);
   }
   
   /**
    * Check if the given content is a variable binding.
    */
   public static boolean isBinding (ZxContent content) {
      return getBinding(content) != null;
   }   
   
   /**
    * Get the binding variable operator by the entity contents.
    */
   public static XSymbol getBindingVarOp (ZxContent content) {
      // The content must be a binding: getBinding returns null otherwise and this call would throw
      // NullPointerException, so check isBinding first.
      return getBinding(content).getVariableOperator();
   }   

   /**
    * Get the binding list operator by the entity contents.
    */
   public static XSymbol getBindingListOp (ZxContent content) {
      // Same precondition as getBindingVarOp: call isBinding first, or a non-binding content
      // throws NullPointerException.
      return getBinding(content).getListOperator();
   }   
}
