/*
 * Holds one style declaration: a four-element layout whose elements 1 to 3 give a target layout, a
 * style property symbol and a value symbol. checkExpr parses that expression into the three
 * fields. The static getStyle entry points take the group of declarations registered under an id
 * from the shared factory prototype. They keep the declarations whose selector matches the cursor
 * or content, order them by match rank, and hand the ordered list to applyStyle. applyStyle writes
 * each property either into a DOM style attribute or onto a ZExpr.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxLayout;
import com.jallanix.types.XInteger;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Element;

public class StyleDecl extends ConfigDecl {

   /**
    * Prototype created on the first getFactory call; every static lookup in this class goes
    * through it, and it is distinct from the field of the same name in each other declaration
    * class.
    */
   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Members
   private ZxLayout target = null;
   /**
    * Property and value symbols; applyStyle uses their names as the property and value text it
    * writes.
    */
   private XSymbol  style  = null;
   private XSymbol  value  = null;
   
   //------------------------------------------------------ //mmb:Constructors
   protected StyleDecl () {
      createMembers();
   }

   protected StyleDecl (StyleDecl sourceObject) {
      super(sourceObject);
      // createMembers runs first and nulls the fields, so copyMembers starts from empty and
      // setTarget has no earlier target to destroy.
      createMembers();
      copyMembers(sourceObject);
   }
   
   //------------------------------------------------------ //mmb:Members
   private void createMembers () {
      setType (ConfigSymbol._style);
      destroyMembers();
   }

   private void destroyMembers () {
      setTarget(null);
      setStyle (null);
      setValue (null);
   }
   
   private void copyMembers (StyleDecl sourceObject) {
      // The copy takes its own refer() of the target rather than the source's reference, because
      // setTarget and destroyObject destroy whatever target this instance holds; the symbols are
      // shared as they are.
      setTarget (sourceObject.getTarget().refer());
      setStyle (sourceObject.getStyle());
      setValue (sourceObject.getValue());
   }
   
   //------------------------------------------------------ //mmb:Operations
   protected void createObject() {
      setTargetObject(new StyleDecl());
   }
   
   protected void copyObject() {
      StyleDecl sourceObject = (StyleDecl)getSourceObject();
      setTargetObject(new StyleDecl(sourceObject));
   }

   protected void destroyObject() {
      // The target is released before the base class tears down the rest of the object.
      destroyMembers();
      super.destroyObject();
   }

   //------------------------------------------------------ //mmb:Overrides
   protected static ConfigDecl getFactory() {
      if (factory == null) {
         factory = new StyleDecl();
         // The prototype gets an empty ZxLayout as its expression, the same node type that
         // checkExpr requires of real declarations.
         factory.setExpr(new ZxLayout());
      }
      return factory;
   }

   /**
    * Derives the key name of an expression: nil gives _unknown, a bare symbol gives that symbol,
    * and anything else gives its operator symbol.
    */
   protected XSymbol getName(ZExpr expr) {
      if (expr.isNil()) {
         return ConfigSymbol._unknown;
      } else if (expr.isSymbol()) {
         return expr.getSymbol();
      } else {
         return expr.getOpSymbol();
      }
   }
   
   protected boolean checkExpr() {
      // Clearing first means a rejected expression leaves target, style and value null, not values
      // left over from an earlier check.
      destroyMembers();
      ZExpr expr = getExpr();
      // Element 0 is not read here; elements 1 to 3 must be target, style and value, so exactly
      // four elements are required.
      if (expr.getCount() != 4) {
         return false;
      }
      if (!(expr instanceof ZxLayout)) {
         return false;
      }
      ZxLayout target = (ZxLayout) expr.getNth(1);
      XSymbol  style  = expr.getNth(2).getSymbol();
      XSymbol  value  = expr.getNth(3).getSymbol();
      // If any of the three parts is missing, the whole declaration is rejected and nothing is
      // stored.
      if ((target == null) || (style == null) || (value == null)) {
         return false;
      }
      setTarget (target.refer());
      setStyle (style);
      setValue (value);
      return true;
   }

   //------------------------------------------------------ //mmb:Accessors
   public ZxLayout getTarget () {
      return target;
   }
   private void setTarget (ZxLayout newVal) {
      // The previous target is destroyed before it is replaced, so every call, including
      // setTarget(null), releases what was held.
      destroy (target);
      target = newVal;
   }
   public XSymbol getStyle () {
      return style;
   }
   private void setStyle (XSymbol newVal) {
      style = newVal;
   }
   public XSymbol getValue () {
      return value;
   }
   private void setValue (XSymbol newVal) {
      value = newVal;
   }
   
   //------------------------------------------------------ //mmb:Behavior
   private static XList getStyle(ZxCursor cursor, XSymbol id) {
      
      // Configuration
      XList list = getFactory().getGroup(id);
      // With no group registered for id the result is null, which the public callers treat as
      // nothing to apply.
      if (list == null) {
         return null;
      }
      
      ZxContent content = cursor.getContent();
      XSymbol   side    = cursor.getSide();
      XSymbol   focus   = cursor.getFocus();
      
      int count = 0;
      XList sortSty = null;
      XList sortVal = null;
      
      int listC = list.getCount();
      for (int listI = 0; listI < listC; listI++) {
         StyleDecl styleDecl = (StyleDecl)list.getNth(listI);
         
         // matchSelector ranks how well this declaration fits the cursor's content, side and
         // focus; -1 means no match and the declaration is skipped.
         int val = styleDecl.matchSelector(content, side, focus);
         if (val == -1) {
            continue;
         }
         
         // The lists are created only on the first match, so the method returns null when no
         // declaration in the group matches.
         if (count == 0) {
            sortSty = new XList();
            sortVal = new XList();
         }
         // Insertion sort by ascending rank. The scan stops at the first entry with a higher rank,
         // or at an equal-rank entry for which compareDecl is false. For example, with ranks 1 and
         // 3 stored and a new rank of 2, index stops at 1 and the order becomes 1, 2, 3.
         int index = 0;
         for (; index < count; ) {
            StyleDecl orig = (StyleDecl) sortSty.getNth(index);
            int    origVal = ((XInteger)sortVal.getNth(index)).getIntegerValue();
            if (val < origVal) {
               break;
            } else if ((val == origVal) && !compareDecl(styleDecl, orig)) {
               break;
            }
            index++;
         }
         count ++;
         
         // The two lists stay parallel: each declaration and its rank sit at the same index.
         sortSty.addNth(index, styleDecl);
         sortVal.addNth(index, new XInteger(val));
      }
      
      // Ranks are needed only while sorting, so that list is destroyed and the caller receives
      // just the declarations, lowest rank first.
      if (count > 0) {
         sortVal.destroy();
      }
      
      return sortSty;
   }
   
   private static XList getStyle(ZxContent content, XSymbol id) {
      
      // Configuration
      XList list = getFactory().getGroup(id);
      if (list == null) {
         return null;
      }
      
      int count = 0;
      XList sortSty = null;
      XList sortVal = null;
      
      int listC = list.getCount();
      for (int listI = 0; listI < listC; listI++) {
         StyleDecl styleDecl = (StyleDecl)list.getNth(listI);
         // Unlike the cursor variant, a declaration must also have its target layout match the
         // content before its selector is ranked.
         if (!styleDecl.getTarget().match(content)) {
            continue;
         }
         int val = styleDecl.matchSelector(content);
         if (val == -1) {
            continue;
         }
         
         if (count == 0) {
            sortSty = new XList();
            sortVal = new XList();
         }
         int index = 0;
         for (; index < count; ) {
            StyleDecl orig = (StyleDecl) sortSty.getNth(index);
            int    origVal = ((XInteger)sortVal.getNth(index)).getIntegerValue();
            if (val < origVal) {
               break;
            } else if ((val == origVal) && !compareDecl(styleDecl, orig)) {
               break;
            }
            index++;
         }
         count ++;
         
         sortSty.addNth(index, styleDecl);
         sortVal.addNth(index, new XInteger(val));
      }
      
      if (count > 0) {
         sortVal.destroy();
      }
      
      return sortSty;
   }

   private static void applyStyle(XList listStyle, Element locus) {
      // DOM getAttribute returns an empty string when the attribute is absent, so appending works
      // whether or not a style already exists.
      String styles = locus.getAttribute("style");
      int length = listStyle.getCount();
      for (int index = 0; index < length; index++) {
         StyleDecl aDecl = (StyleDecl) listStyle.getNth(index);
         String    aProp = aDecl.getStyle().getName();
         String    aVal  = aDecl.getValue().getName();
         // Each declaration is appended as "property: value; " in ascending rank order. For
         // example, an existing "color: red; " plus a color/blue declaration gives "color: red;
         // color: blue; ", and under CSS the later declaration of a property wins.
         styles += aProp + ": " + aVal + "; ";
      }
      locus.setAttribute("style", styles);
   }

   private static void applyStyle (XList listStyle, ZExpr locus) {
      int length = listStyle.getCount();
      for (int index = 0; index < length; index++) {
         StyleDecl aDecl = (StyleDecl) listStyle.getNth(index);
         // Properties are passed to the expression in ascending rank order, and only the value's
         // name is passed, not the symbol.
         locus.setStyleAttribute (aDecl.getStyle(), aDecl.getValue().getName());
      }
   }

   public static void getStyle(ZxCursor cursor, XSymbol id, Element locus) {
      XList listStyle = getStyle(cursor, id);
      // Null means no group or no match, and the locus is left untouched.
      if (listStyle != null) {
         applyStyle (listStyle, locus);
      }
   }

   public static void getStyle (ZxCursor cursor, XSymbol id, ZExpr locus) {
      XList listStyle = getStyle (cursor, id);
      if (listStyle != null) {
         applyStyle (listStyle, locus);
      }
   }

   public static void getStyle (ZxContent content, XSymbol id, ZExpr locus) {
      XList listStyle = getStyle (content, id);
      // Null here covers both no group for id and no matching declaration; only this content-based
      // variant then retries with the _unknown group.
      if (listStyle == null) {
          listStyle = getStyle (content, ConfigSymbol._unknown);
      }
      if (listStyle != null) {
         applyStyle (listStyle, locus);
      }
   }
}
