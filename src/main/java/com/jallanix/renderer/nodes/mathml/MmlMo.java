/*
 * Models an operator token whose form (prefix, infix or postfix) and dictionary defaults come from
 * its text and its place in the enclosing row. computeAttributeDefault caches the name, the form
 * and the MmlOpInfo looked up for them, refreshing all three and the large-operator flag only when
 * name or form changes. getForm uses an explicit form attribute or the outer operator's position
 * among its parent's non-space-like children. A non-stretchy accent gets a vertical offset in
 * composeExtent, which redrawChildren applies as a temporary translation.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.chars.UTFChar;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.symbols.MmlOpInfo;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMo extends MmlStretchOp
   {
    // Constructors
   public MmlMo()
      {
      createMembers();
      }
   public MmlMo(MmlMo source)
      {
      super((MmlStretchOp)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMo(IObject source)
      {
      super(source);
      createMembers();
      }
    // Members
   private XSymbol name;
   private XSymbol form;
   /**
    * Dictionary entry for the cached name and form; null until computeAttributeDefault first runs
    * with non-empty text, and shared by reference with copies.
    */
   private MmlOpInfo info;
   private void createMembers()
      {
      name = null;
      form = null;
      info = null;
      }
   private void destroyMembers()
      {
      name = null;
      form = null;
      info = null;
      }
   private void copyMembers(MmlMo source)
      {
      name = source.name;
      form = source.form;
      info = source.info;
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMo());
      }
   protected void copyObject()
      {
      MmlMo source = (MmlMo)getSourceObject();
      setTargetObject(new MmlMo(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMo(source);
      }
    // MmlNode methods
   protected boolean isOperator()
      {
      return true;
      }
   protected MmlNode getInnerOperator()
      {
      return this;
      }
    // MmlElement methods
   protected XSymbol computeAttributeValue(XSymbol attName)
      {
      // The form attribute always goes through getForm, so an inferred form is reported when none
      // is given.
      if (attName == MmlSymbol._form)
         return getForm();
      return super.computeAttributeValue(attName);
      }
   protected XSymbol computeAttributeDefault(XSymbol attName)
      {
      XSymbol opName = getName();
      XSymbol opForm = getForm();
      // Empty token text yields no defaults and leaves the cache untouched.
      if (opName == null) return null;
      // Symbols are compared by reference; the lookup and the largeop flag are redone only when
      // name or form differs from the cached pair.
      if (opName != this.name || opForm != this.form)
         {
         this.name = opName;
         this.form = opForm;
         this.info = MmlOpInfo.get(opName, opForm);
         setIsLargeOp(MmlOpInfo.getDefault(this.info, MmlSymbol._largeop) != null);
         }
      if (attName == MmlSymbol._rspace)
         {
         XSymbol sizeSymbol = MmlSymbol._thinmathspace;
         // For U+2061 (function application), rspace becomes thinmathspace only when neither
         // neighbouring token is an operator; otherwise the dictionary value is used.
         if (opName == MmlSymbol.get("\u2061"))
            {
            MmlMo leftOp = toMmlOp(getPrevToken());
            MmlMo rightOp = toMmlOp(getNextToken());
            if (leftOp == null && rightOp == null)
               return sizeSymbol;
            }
         // For U+2062 (invisible times), thin space is used only when both neighbours are
         // identifiers longer than one character; a single-letter neighbour falls through to the
         // dictionary.
         if (opName == MmlSymbol.get("\u2062"))
            {
            MmlMi leftId = toMmlId(getPrevToken());
            MmlMi rightId = toMmlId(getNextToken());
            if (leftId != null && !leftId.isSingleCharacter())
               if (rightId != null && !rightId.isSingleCharacter())
                  return sizeSymbol;
            }
         }
      return MmlOpInfo.getDefault(this.info, attName);
      }
    // Access methods
   public XSymbol getName()
      {
      // Multi-character text is used whole as the symbol name; a single character is first
      // normalised through getCharacter and UTFChar.toString.
      String s = getTextData();
      if (s.length() == 0)
         return null;
      if (s.length() > 1)
         return MmlSymbol.get(s);
      return MmlSymbol.get(UTFChar.toString(getCharacter(s)));
      }
   public XSymbol getForm()
      {
      XSymbol opForm = explicitAttributeValue(MmlSymbol._form);
      if (opForm != null) return opForm;
      // Position is judged for the outer operator, which may be an enclosing element, within that
      // element's parent.
      MmlNode operator = getOuterOperator();
      MmlElement row = operator.getMmlParent();
      // An operator whose parent is not a row is always infix.
      if (toMmlRow(row) == null) return MmlSymbol._infix;
      int count = row.getCount(), operands = 0;
      // Counts at most two non-space-like children; fewer than two, for example a row holding only
      // this operator, gives infix.
      for (int i = 0; operands < 2 && i < count; i++)
         if (!row.getNth(i).isSpaceLike()) operands++;
      if (operands < 2) return MmlSymbol._infix;
      // The operator is prefix when it is reached before any non-space-like child from the left.
      for (int i = 0; i < count; i++)
         {
         MmlNode t = row.getNth(i);
         if (t == operator) return MmlSymbol._prefix;
         if (!t.isSpaceLike()) break;
         }
      // The same scan from the right gives postfix; an operator that is neither first nor last
      // among non-space-like children stays infix.
      for (int i = count - 1; i >= 0; i--)
         {
         MmlNode t = row.getNth(i);
         if (t == operator) return MmlSymbol._postfix;
         if (!t.isSpaceLike()) break;
         }
      return MmlSymbol._infix;
      }
    // INode methods
   public void composeCopy(GenContext context, INode source)
      {
      super.composeCopy(context, source);
      copyMembers(toMmlOp((MmlNode)source));
      }
    // MmlElement methods
   public void composeExtent(GenContext context)
      {
      super.composeExtent(context);
      if (getAttBit(MmlSymbol._accent) && !getAttBit(MmlSymbol._stretchy))
         {
         int height = getHeight();
         int depth = getDepth();
         // With height 10, depth 2 and thickness 4, the offset is 4 - 10 = -6; the box then
         // becomes 4 high with zero depth and unchanged width.
         int width = context.getCharacterThickness(getCharacter());
         setVOffset(depth > width ? depth : width - height);
         setExtent(width, 0, getWidth());
         }
      }
    // MmlStretchOp methods
   public void redrawChildren(GenContext context)
      {
      // Children of a non-stretchy accent are drawn shifted by the vertical offset, and the
      // translation is undone afterwards so later drawing is not moved.
      int dx = 0, dy = 0;
      if (getAttBit(MmlSymbol._accent) && !getAttBit(MmlSymbol._stretchy))
         dy = getVOffset();
      translate(dx, dy);
      super.redrawChildren(context);
      translate(-dx, -dy);
      }
   }
