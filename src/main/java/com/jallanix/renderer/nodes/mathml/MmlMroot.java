/*
 * Lays out and draws a radical: child 0 is the base and child 1 the optional index, which gets
 * displaystyle false and a script level two higher. composeOffset builds this element's extent
 * from the base and font metrics, places index and base, and stores five vertices of the radical
 * sign in dx and dy. redrawContent then strokes the sign through those vertices with the pen set
 * to the rule thickness. composePush sets the context font from this element's own values.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMroot extends MmlElement
   {
    // Constructors
   public MmlMroot()
      {
      createMembers();
      }
   public MmlMroot(MmlMroot source)
      {
      super((MmlElement)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMroot(IObject source)
      {
      super(source);
      createMembers();
      }
    // Members
   private int[] dx, dy;
   private void createMembers()
      {
      dx = new int[5];
      dy = new int[5];
      }
   private void destroyMembers()
      {
      dx = null;
      dy = null;
      }
   private void copyMembers(MmlMroot source)
      {
      for (int i = 0; i < 5; i++)
         {
         dx[i] = source.dx[i];
         dy[i] = source.dy[i];
         }
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMroot());
      }
   protected void copyObject()
      {
      MmlMroot source = (MmlMroot)getSourceObject();
      setTargetObject(new MmlMroot(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMroot(source);
      }
    // MmlElement methods
   protected XSymbol inferAttributeValue(XSymbol attName, MmlElement child)
      {
      if (attName == MmlSymbol._displaystyle)
         if (child != getNth(0)) return MmlSymbol._false;
      if (attName == MmlSymbol._scriptlevel)
         if (child != getNth(0))
            return intToAtt(2 + getAttInt(MmlSymbol._scriptlevel));
      return null;
      }
   public void checkMml()
      {checkMmlArgc(2);}
    // INode methods
   public void composeCopy(GenContext context, INode source)
      {
      super.composeCopy(context, source);
      copyMembers(toMmlRoot((MmlNode)source));
      }
   public void composePush(GenContext context)
      {
      super.composePush(context);
      context.setFontFamily(getFontFamily());
      context.setFontShape(getFontShape());
      context.setFontSeries(getFontSeries());
      context.setFontSize(getFontSize());
      }
   public void composeOffset(GenContext context)
      {
      MmlNode base = getNth(0);
      MmlNode index = getNth(1);
      int aboveGap = context.getAboveRuleGapMultiplier();
      int belowGap = context.getBelowRuleGapMultiplier();
      int rule = context.getRuleThickness();
      int ext = context.getRuleExtension();
      int minus = context.getMinusHeight();
      int ascent = context.getFontAscent();
      // The extent starts as the base's outer extent, is raised to at least the font ascent, then
      // grows by the gap multipliers times the rule thickness.
      setOuterExtent(base);
      maxHeight(ascent);
      incHeight(belowGap * rule);
      incDepth(aboveGap * rule);
      int height = getHeight();
      int depth = getDepth();
      int width = getWidth();
      int baseLeft = base.getBoxOuterLeft();
      // Without an index, its sizes and left edge count as zero.
      int indexHeight = index == null ? 0 : index.getOuterHeight();
      int indexDepth = index == null ? 0 : index.getOuterDepth();
      int indexWidth = index == null ? 0 : index.getOuterWidth();
      int indexLeft = index == null ? 0 : index.getBoxOuterLeft();
      // Minimums only shape the sign: height at least two minus heights, width at least five rule
      // extensions.
      if (height < 2 * minus) height = 2 * minus;
      if (width < 5 * ext) width = 5 * ext;
      int overhang = 0;
      if (index != null)
         {
         // An index wider than three extensions pushes the sign right: ext 2 and index width 10
         // give an overhang of 4.
         overhang = indexWidth - 3 * ext;
         if (overhang < 0) overhang = 0;
         index.setDeltaX(ext + indexLeft);
         // The index sits a minus height plus gap above the baseline, raised by its depth, and the
         // element's height grows to cover its top.
         index.setDeltaY(minus + aboveGap * rule + indexDepth);
         maxHeight(index.getDeltaY() + indexHeight);
         }
      // vertices of the radical sign: tick, hook, bottom, top and end of the bar
      int x = 1 * ext;
      dx[0] = x;
      dy[0] = minus;
      x += 2 * ext + overhang;
      dx[1] = x;
      dy[1] = minus;
      x += 2 * ext;
      dx[2] = x;
      dy[2] = -depth;
      x += 3 * ext;
      dx[3] = x;
      dy[3] = height;
      dx[4] = x + 2 * ext + width;
      dy[4] = height;
      // The base starts one extension right of the top vertex, plus its own outer left.
      base.setDeltaX(dx[3] + ext + baseLeft);
      setWidth(dx[4] + ext);
      }
   /**
    * Left empty because composeOffset already sets the extent.
    */
   public void composeExtent(GenContext context)
      {
      /*empty*/
      }
   // DrawElement methods
   public void redrawContent(GenContext context)
      {
      int rule = context.getRuleThickness();
      context.setPenThickness(rule);
      int x = getX();
      int y = getY();
      // Four segments join consecutive vertices, from the tick to the end of the bar.
      for (int i = 1; i < 5; i++)
         context.drawLine(x + dx[i - 1], y + dy[i - 1], x + dx[i], y + dy[i]);
      // second stroke thickens the downward line
      context.drawLine(x + dx[1] + rule, y + dy[1], x + dx[2] + rule, y + dy[2]);
      }
    }
