/*
 * Classifies content as a token, and a token as a symbol or a number, from configuration.
 * checkExpr accepts a two- or three-element expression and stores the symbol of its last element
 * as the token kind, reduced to symbol, number or unknown. The static queries look up the
 * declaration matching some content on the shared prototype and then test that kind.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class TokenDecl extends ConfigDecl {

   /**
    * Prototype created on the first getFactory call; every static query resolves declarations
    * through it.
    */
   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Members
   private XSymbol token = ConfigSymbol.unknown;
   
   //------------------------------------------------------ //mmb:Constructors
   protected TokenDecl () {
      createMembers();
   }

   protected TokenDecl (TokenDecl sourceObject) {
      super(sourceObject);
      createMembers();
      copyMembers(sourceObject);
   }
   
   //------------------------------------------------------ //mmb:Members
   private void createMembers () {
      setType (ConfigSymbol._token);
   }

   private void destroyMembers () {
   }
   
   private void copyMembers (TokenDecl sourceObject) {
      // The token kind is the only member copied.
      setToken (sourceObject.getToken());
   }
   
   //------------------------------------------------------ //mmb:Operations
   protected void createObject() {
      setTargetObject(new TokenDecl());
   }
   
   protected void copyObject() {
      TokenDecl sourceObject = (TokenDecl)getSourceObject();
      setTargetObject(new TokenDecl(sourceObject));
   }

   protected void destroyObject() {
      destroyMembers();
      super.destroyObject();
   }

   //------------------------------------------------------ //mmb:Overrides
   protected static ConfigDecl getFactory() {
      if (factory == null) {
         factory = new TokenDecl();
      }
      return factory;
   }
   
   protected boolean checkExpr() {
      int length = getExpr().getCount();
      if ((length != 2) && (length != 3)) {
         return false;
      }
      // The last element must carry a symbol. Any name other than symbol or number is stored as
      // unknown, so the check accepts every expression of valid length whose last element carries
      // a symbol.
      if (getExpr().getLast().getSymbol() == null) {
         return false;
      }
      // The name is passed through ConfigSymbol.global before the identity comparisons; for
      // example, a last element named number stores ConfigSymbol.number.
      XSymbol temp = ConfigSymbol.global(getExpr().getLast().getSymbol().getName());
      if ((temp != ConfigSymbol.symbol) && (temp != ConfigSymbol.number)) {
         temp = ConfigSymbol.unknown;
      }
      setToken(temp);
      
      return true;
   }
   
   //------------------------------------------------------ //mmb:Accessors
   private XSymbol getToken () {
      return token;
   }
   private void setToken (XSymbol newVal) {
      token = newVal;
   }

   private boolean isSymbol () {
      return getToken() == ConfigSymbol.symbol;
   }

   private boolean isNumber () {
      return getToken() == ConfigSymbol.number;
   }
   
   //------------------------------------------------------ //mmb:Behavior
   public static boolean isToken (ZxContent content) {
      // True for any matching token declaration whatever its kind; the two-argument form also
      // passes an MML expression to getDecl.
      return getFactory().getDecl(content) != null;
   }

   public static boolean isToken (ZxContent content, ZExpr mmlExpr) {
      return getFactory().getDecl(content, mmlExpr) != null;
   }

   public static boolean isSymbol (ZxContent c) {
      TokenDecl d = (TokenDecl) getFactory().getDecl(c);
      // No matching declaration gives false instead of a failed call on null; isNumber guards the
      // same way.
      return(   (d != null)
             && d.isSymbol());
   }

   public static boolean isNumber (ZxContent c) {
      TokenDecl d = (TokenDecl) getFactory().getDecl(c);
      return(   (d != null)
             && d.isNumber());
   }
}
