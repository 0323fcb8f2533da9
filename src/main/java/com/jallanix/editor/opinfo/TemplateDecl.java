/*
 * Represents an editing template declaration: a four-element ZxTemplate whose elements 1 to 3
 * supply an id, a target pattern and an action. checkExpr resolves and stores these three.
 * createDecl and removeDecl also keep the declaration in a group keyed by its id when the id
 * differs from its name. getTemplate finds the declaration for an operator at a cursor and falls
 * back to a default key chosen by character class. The is* predicates classify the action by its
 * leading symbols, and getTemplateAction and the getTemplateNext methods use that classification
 * to build the node to insert and to choose where the cursor goes next.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.editor.editing.ops.ZAccel;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class TemplateDecl extends ConfigDecl {

   /**
    * Prototype created on the first getFactory call, with an empty ZxTemplate as its expression;
    * getTemplate looks declarations up through it.
    */
   private static ConfigDecl factory = null;

   //------------------------------------------------------ //mmb:Members
   private XSymbol    id       = null;
   /**
    * The target pattern is matched against context unless it is the symbol _this; the action is
    * the template whose symbols 0, 1 and 2 the is* predicates test.
    */
   private ZxTemplate target   = null;
   private ZxTemplate action   = null;
   
   //------------------------------------------------------ //mmb:Constructors
   protected TemplateDecl () {
      createMembers();;
   }
   
   protected TemplateDecl (TemplateDecl sourceObject) {
      super(sourceObject);
      createMembers();
      copyMembers(sourceObject);
   }
   
   //------------------------------------------------------ //mmb:Members
   private void createMembers () {
      setType (ConfigSymbol._template);
   }

   private void destroyMembers () {
      setId (null);
      setTarget (null);
      setAction (null);
   }
   
   private void copyMembers (TemplateDecl sourceObject) {
      setId (sourceObject.getId());
      // Target and action each take their own refer(), since the setters destroy whatever they
      // replace.
      setTarget (sourceObject.getTarget().refer());
      setAction (sourceObject.getAction().refer());
   }
   
   //------------------------------------------------------ //mmb:Operations
   protected void createObject () {
      setTargetObject (new TemplateDecl());
   }
   
   protected void copyObject () {
      TemplateDecl sourceObject = (TemplateDecl)getSourceObject();
      setTargetObject (new TemplateDecl(sourceObject));
   }

   protected void destroyObject () {
      destroyMembers();
      super.destroyObject();
   }

   //------------------------------------------------------ //mmb:Overrides
   protected void createDecl () {
      // Adds the declaration to the group for its id as well, so it can be found by id; removeDecl
      // undoes exactly this under the same condition.
      if (hasIdGroup()) {
         getIdGroup().addTail(this);
      }
   }

   protected void removeDecl () {
      if (hasIdGroup()) {
         getIdGroup().removeElt(this);
      }
   }

   protected static ConfigDecl getFactory () {
      if (factory == null) {
         factory = new TemplateDecl();
         factory.setExpr (new ZxTemplate());
      }
      return factory;
   }

   protected XSymbol getName (ZExpr expr) {
      return ZAccel.getName(expr);
   }
   
   protected boolean checkExpr () {
      destroyMembers();
      
      ZExpr expr = getExpr();
      // Four elements are expected: element 0 is not read, and elements 1 to 3 are the id, target
      // and action templates.
      if (expr.getCount() != 4) {
         return false;
      }
      if (!(expr instanceof ZxTemplate)) {
         return false;
      }
      ZxTemplate id     = (ZxTemplate) expr.getNth(1);
      ZxTemplate target = (ZxTemplate) expr.getNth(2);
      ZxTemplate action = (ZxTemplate) expr.getNth(3);
      
      // ZAccel.getId derives the id from the selector and the id element; null rejects the
      // declaration, and because destroyMembers ran first, no fields are left set.
      XSymbol tempId = ZAccel.getId(getSelector(), id);
      if (tempId == null) {
         return false;
      }
      
      // Fields are set only after every check has passed.
      setTarget (target.refer());
      setAction (action.refer());
      setId (tempId);
      
      return true;
   }

   //------------------------------------------------------ //mmb:Accessors
   public XSymbol getId () {
      return id;
   }
   public void setId (XSymbol newVal) {
      id = newVal;
   }
   
   public ZxTemplate getTarget () {
      return target;
   }
   public void setTarget (ZxTemplate newVal) {
      // The old target is destroyed before the new one is stored; setAction does the same for the
      // action.
      destroy (target);
      target = newVal;
   }
   
   public ZxTemplate getAction () {
      return action;
   }
   public void setAction (ZxTemplate action) {
      destroy (this.action);
      this.action = action;
   }
   
   public boolean isMatch () {
      // A target that is just the symbol _this matches every context; any other target must match
      // through matchContext.
      return !getTarget().isSymbol(ConfigSymbol._this);
   }
   
   public boolean isMouse () {
      // Symbol 0 of the action is its kind; isMouse(XSymbol) also requires symbol 1 to be the
      // given button.
      return getAction().getSymbol(0) == ConfigSymbol._mouse;
   }

   public boolean isMouse (XSymbol mouse) {
      ZxTemplate action = getAction();
      return(   (action.getSymbol(0) == ConfigSymbol._mouse)
             && (action.getSymbol(1) == mouse));
   }

   public boolean isSubmit () {
      return getAction().getSymbol(0) == ConfigSymbol._submit;
   }
   
   public boolean isCommand () {
      // Counts as a command when the kind is cursor, assoc, nary, array, text or edit.
      XSymbol action = getAction().getSymbol(0);
      return(   (action == ConfigSymbol._cursor)
             || (action == ConfigSymbol._assoc)
             || (action == ConfigSymbol._nary)
             || (action == ConfigSymbol._array)
             || (action == ConfigSymbol._text)
             || (action == ConfigSymbol._edit));
   }
   
   public boolean isGroupOpen () {
      XSymbol action = getAction().getSymbol(0);
      // For _sparen actions, symbol 1 is the mode: only _close marks a closing group, and any
      // other mode, including none, counts as opening.
      XSymbol mode   = getAction().getSymbol(1);
      return(   (action == ConfigSymbol._sparen)
             && (mode != ConfigSymbol._close));
   }
   
   public boolean isGroupClose () {
      XSymbol action = getAction().getSymbol(0);
      XSymbol mode   = getAction().getSymbol(1);
      return(   (action == ConfigSymbol._sparen)
             && (mode == ConfigSymbol._close));
   }

   public boolean isApplyClose () {
      // Symbol 1 is read whatever the action's kind, so these three tests do not check symbol 0.
      XSymbol child = getAction().getSymbol(1);
      return (child == ConfigSymbol._close);
   }
   
   public boolean isApplyChild () {
      XSymbol child = getAction().getSymbol(1);
      return (child == ConfigSymbol._child);
   }
   
   public boolean isApplyAttrib () {
      XSymbol child = getAction().getSymbol(1);
      return (child == ConfigSymbol._attrib);
   }
   
   public boolean isOutfix () {
      ZExpr selector = getSelector();
      // The outfix and exist markers are searched for in the selector, not in the action.
      return (selector.findZExpr(ConfigSymbol.__outfix) != null);
   }
   
   public boolean isOutfixExist () {
      ZExpr selector = getSelector();
      return(   (selector.findZExpr(ConfigSymbol.__outfix) != null)
             && (selector.findZExpr(ConfigSymbol.__exist) != null));
   }
   
   public boolean isOutfixGroup () {
      // Symbol 2 being _sparen marks an outfix action whose child 2 is used as the group when
      // opening.
      return getAction().getSymbol(2) == ConfigSymbol._sparen;
   }

   //------------------------------------------------------ //mmb:Behavior
   public ZxTemplate getTemplateAction (boolean open, boolean prefix) {
      // Builds the action to insert as a refer() or a new apply, so the caller owns the result.
      // Opening a grouped or existing outfix yields just child 2. A two-argument outfix keeps its
      // attributes but swaps its arguments when open equals prefix, so (a, b) becomes (b, a) for
      // an opening prefix and stays (a, b) for a closing prefix.
      ZxTemplate result = getAction();
      ZxTemplate order  = null;
      if (isOutfixGroup() && open) {
         result = result.getChild(2).refer();
      } else if (isOutfixExist() && open) {
         result = result.getChild(2).refer();
      } else if (isOutfix() && result.getApplyArgc() == 2) {
         if (open == prefix) {
            order = (ZxTemplate) result.createApply(result);
            result.addAttributes(order);
            order.addTail(
               result.getApplyArg(2).referExpr());
            order.addTail(
               result.getApplyArg(1).referExpr());
         } else {
            order = (ZxTemplate) result.createApply(result);
            result.addAttributes(order);
            order.addTail(
               result.getApplyArg(1).referExpr());
            order.addTail(
               result.getApplyArg(2).referExpr());
         }
         result = order;
      } else {
         result = result.refer();
      }
      
      return result;
   }
   
   public void getTemplateSymbols (ZxContent ref, XSymbol symbol, XAssoc map) {
      // Each wildcard gets its own new placeholder; _equal is mapped only when a symbol is given,
      // to a symbol node built from that symbol's ZAccel key.
      map.set(ConfigSymbol._dash, ref.createPlace());
      map.set(ConfigSymbol._star, ref.createPlace());
      
      if (symbol == null) return;
      
      ZxContent mark = ref.createSymbol(ZAccel.getKey(symbol));
      map.set(ConfigSymbol._equal, mark);
   }
   
   public ZxContent getTemplateNext (XAssoc map) {
      ZxTemplate mark = getAction();
      
      // _star is checked before _equal, so an action with both takes the _star entry; with neither
      // marker the result is null.
      if (mark.findZExpr(ConfigSymbol._star) != null) {
         return (ZxContent) map.get(ConfigSymbol._star, null);
      } else if (mark.findZExpr(ConfigSymbol._equal) != null) {
         return (ZxContent) map.get(ConfigSymbol._equal, null);
      }
      return null;
   }

   public ZxContent getTemplateNext(ZxContent parent, ZxContent peer) {
      // An opening group moves to peer's last child and a closing group stays on peer. An entity
      // stays on peer for a bare-symbol action, otherwise it moves to the last child. A token in a
      // token-mode parent goes to the first place findPlace returns from its last child, or to
      // that child. Any other case gives null.
      if (isGroupOpen()) {
         return (ZxContent) peer.getLast();
      } else if (isGroupClose()) {
         return peer;
      } else if (getName() == ConfigSymbol.__entity) {
         if (getAction().isSymbol()) {
            return peer;
         } else {
            return (ZxContent) peer.getLast();
         }
      } else if (parent.isTokenMode() && parent.isToken(peer)) {
         ZxContent child = (ZxContent) peer.getLast();
         ZxContent next  = parent.findPlace(child);
         if (next == null) {
            next = child;
         }
         return next;
      }
      
      return null;
   }

   public ZxContent getTemplateNext(ZxContent parent,
                                    boolean   open, boolean prefix) {
      ZxContent result = null;
      // Only two-argument outfix applies have a next argument, and opening an existing outfix has
      // none.
      if (!isOutfix()) {
         return null;
      } else if (isOutfixExist() && open) {
         return null;
      } else if (parent.getApplyArgc() != 2) {
         return null;
      }
      // index is 1 when open matches prefix, otherwise 2; if that argument is a maligngroup apply,
      // 3 - index switches to the other argument, so 1 becomes 2 and 2 becomes 1.
      int index = open == prefix ? 1 : 2;
      result = (ZxContent) parent.getApplyArg(index);
      if (result.isApply(MmlSymbol._maligngroup)) {
         result = (ZxContent) parent.getApplyArg(3 - index);
      }
      return result;
   }

   private boolean hasIdGroup () {
      // An id group is used only when type and id are both set and the id is not the same symbol
      // as the name.
      if (getType() == null) {
         return false;
      } else if (getId () == null) {
         return false;
      } else if (getId() == getName()) {
         return false;
      } else {
         return true;
      }
   }
   
   private XList getIdGroup () {
      return createGroup (getId(), getType());
   }
   
   // Default
   protected static XSymbol getDefault (XSymbol op) {
      // Maps a one-character operator name to a fallback key: a letter gives _symbol, a digit
      // gives _number and any other character gives _unknown. Names of any other length give null,
      // so "x" gives _symbol, "7" gives _number, "+" gives _unknown and "sin" gives null.
      String name = op.getName();
      if (name.length() != 1) {
         return null;
      } else if (Character.isLetter(name.charAt(0))) {
         return ConfigSymbol._symbol;
      } else if (Character.isDigit(name.charAt(0))) {
         return ConfigSymbol._number;
      } else {
         return ConfigSymbol._unknown;
      }
   }
   
   // Getter
   public static TemplateDecl getTemplate (ZxCursor  cursor,
                                           XSymbol   op) {
      Object unused = null;
      // The exact operator is tried first, and the default key for its character class is looked
      // up only when nothing matches.
      TemplateDecl decl = (TemplateDecl) getFactory().getDecl(cursor, op);
      if (decl != null) {
         return decl;
      }
      
      XSymbol def = getDefault(op);
      if (def == null) {
         return null;
      }
      
      TemplateDecl defDecl = (TemplateDecl) getFactory().getDecl(cursor, def);
      if (defDecl != null) {
         return defDecl;
      }
      return null;
   }

   protected boolean matchContext(ZxContent content) {
      // A declaration whose target is _this accepts any content, even null; any other declaration
      // needs non-null content that matches its target.
      if (isMatch()) {
         return(   (content != null)
                && content.match(null, getTarget()));
      } else {
         return true;
      }
   }

   public XSymbol getSectionKey() {
      return ConfigSymbol.templates;
   }

   public static TemplateDecl parseTemplate (ZxTemplate expr) {
      // Parses a template into a standalone declaration without registering it, and returns null
      // when checkExpr rejects the expression.
      TemplateDecl work = new TemplateDecl();
      work.setExpr (expr);
      return work.checkExpr() ? work : null;
   }
}
