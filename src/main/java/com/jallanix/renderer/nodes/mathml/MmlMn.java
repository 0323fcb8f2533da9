/*
 * Records where the first decimal point of a number token falls horizontally, measured after the
 * inherited extent is known, and stores it in decimalPoint for other code to read. The
 * constructors, copyObject and composeCopy all carry that value to new or composed copies through
 * copyMembers. Fresh and destroyed objects hold 0.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMn extends MmlToken
   {
    // Constructors
   public MmlMn()
      {
      createMembers();
      }
   public MmlMn(MmlMn source)
      {
      super((MmlToken)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMn(IObject source)
      {
      super(source);
      createMembers();
      }
    // Members
   private int decimalPoint;
   private void createMembers()
      {
      setDecimalPoint(0);
      }
   private void destroyMembers()
      {
      setDecimalPoint(0);
      }
   private void copyMembers(MmlMn source)
      {
      setDecimalPoint(source.getDecimalPoint());
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMn());
      }
   protected void copyObject()
      {
      MmlMn source = (MmlMn)getSourceObject();
      setTargetObject(new MmlMn(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMn(source);
      }
    // Access methods
   public int getDecimalPoint()
      {
      return decimalPoint;
      }
   public void setDecimalPoint(int decimalPoint)
      {
      this.decimalPoint = decimalPoint;
      }
    // INode methods
   public void composeCopy(GenContext context, INode source)
      {
      super.composeCopy(context, source);
      copyMembers(toMmlNumber((MmlNode)source));
      }
    // MmlElement methods
    public void composeExtent(GenContext context)
      {
      // The inherited extent must run first so getWidth and each child's delta X are current
      // before the point is located.
      super.composeExtent(context);
      MmlNode node = null;
      String text = null;
      int index = -1;
      // Children are scanned from getHead through getNext and the loop stops at the first whose
      // token string contains '.'; node and text keep that child, or the last child when none
      // matched.
      for (MmlNode head = getHead(); head != null && index == -1; head = getNext())
         {
         node = head; text = head.getTokenString();
         if (text != null) index = text.indexOf('.');
         }
      // Without a '.', the point sits at the right edge, so "42" yields the whole width.
      int point = getWidth();
      if (index != -1)
         point = node.getDeltaX() + context.getStringLeftBearing(".");
      // Text before the dot adds its width and right bearing: "3.14" has index 1, so the width of
      // "3" is added, while ".5" (index 0) adds nothing.
      if (index > 0)
         {
         String s = text.substring(0, index);
         point += context.getStringWidth(s) + context.getStringRightBearing(s);
         }
      setDecimalPoint(point);
      }
   }
