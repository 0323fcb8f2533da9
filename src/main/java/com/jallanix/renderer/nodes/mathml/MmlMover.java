/*
 * Models an over-script layout with exactly two children: child 0 is the base and child 1 the
 * overscript, with no subscript. The base serves as the operator key, the accent attribute is
 * computed from child 1 through getOpValue, and the overscript gets displaystyle false and, unless
 * this element is an accent, a script level one higher than the parent's.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMover extends MmlScript
   {
    // Constructors
   public MmlMover()
      {
      createMembers();
      }
   public MmlMover(MmlMover source)
      {
      super((MmlScript)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMover(IObject source)
      {
      super(source);
      createMembers();
      }
    // Members
   private void createMembers()
      {
      }
   private void destroyMembers()
      {
      }
   private void copyMembers(MmlMover source)
      {
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMover());
      }
   protected void copyObject()
      {
      MmlMover source = (MmlMover)getSourceObject();
      setTargetObject(new MmlMover(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMover(source);
      }
    // MmlNode methods
   protected MmlNode getOperatorKey()
        {return getNth(0);}
    // MmlElement methods
   protected XSymbol computeAttributeValue(XSymbol attName)
      {
      if (attName == MmlSymbol._accent)
         return getOpValue(1, MmlSymbol._accent);
      return super.computeAttributeValue(attName);
      }
   protected XSymbol inferAttributeValue(XSymbol attName, MmlElement child)
      {
      // Only the base keeps the inherited display style; the overscript gets false.
      if (attName == MmlSymbol._displaystyle)
         if (child != getNth(0)) return MmlSymbol._false;
      if (attName == MmlSymbol._scriptlevel)
         if (child != getNth(0) && !getAttBit(MmlSymbol._accent))
            return intToAtt(1 + getAttInt(MmlSymbol._scriptlevel));
      // Null means nothing is inferred, for the base and for any other attribute.
      return null;
      }
    // MmlScript methods
   public void checkMml()
      {checkMmlArgc(2);}
   protected MmlNode getSubscript()
      {return null;}
   }
