/*
 * Lays out a padding wrapper that behaves like a row, then adjusts its first child's position and
 * its own height, depth and width from the lspace, voffset, height, depth and width attributes.
 * resize turns one attribute into a device size by parsing it, expanding named math spaces and
 * pseudo-units measured against the first child, then adding to or replacing the starting size.
 * composeOffset places the child and composeExtent sizes the box from the child's outer extent.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

public class MmlMpadded extends MmlElement
   {
    // Constructors
   public MmlMpadded()
      {
      createMembers();
      }
   public MmlMpadded(MmlMpadded source)
      {
      super((MmlElement)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMpadded(IObject source)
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
   private void copyMembers(MmlMpadded source)
      {
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMpadded());
      }
   protected void copyObject()
      {
      MmlMpadded source = (MmlMpadded)getSourceObject();
      setTargetObject(new MmlMpadded(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMpadded(source);
      }
    // MmlNode methods
   protected boolean isSpaceLike()
      {return isRowSpaceLike();}
   protected boolean isOperatorKey(MmlNode child)
      {return isRowOperatorKey(child);}
   protected MmlNode getOperatorKey()
      {return getRowOperatorKey();}
    // MmlElement methods
   public void checkMml()
      {checkMmlRow();}
   private XSymbol expandNamedSpace(XSymbol value)
      {
      // In version 1 mode, named spaces are returned unexpanded.
      if (useVersion1()) return value;
      XSymbol type = UnitSymbol.getUnitType(value);
      // Only unit types whose name ends in "mathspace" are expanded, and only when an attribute
      // unit for that type exists; the value is multiplied by that unit.
      if (!type.getName().endsWith("mathspace")) return value;
      XSymbol unit = getAttUnit(type);
      if (unit == null) return value;
      return UnitSymbol.internal(UnitSymbol.multiply(value, unit), 1, 1, UnitSymbol.getUnitType(unit));
      }
   private XSymbol expandPseudoUnit(XSymbol value)
      {
      // Pseudo-units height, depth and width are scaled by the first child's matching outer
      // dimension.
      MmlNode item = getNth(0);
      XSymbol type = UnitSymbol.getUnitType(value);
      if (type == MmlSymbol._height)
         value = UnitSymbol.internal(value, item.getOuterHeight(), 1);
      if (type == MmlSymbol._depth)
         value = UnitSymbol.internal(value, item.getOuterDepth(), 1);
      if (type == MmlSymbol._width)
         value = UnitSymbol.internal(value, item.getOuterWidth(), 1);
      return value;
      }
   private int resize(GenContext context, XSymbol attName, XSymbol defSymbol, int size)
      {
      XSymbol units = explicitAttributeValue(attName);
      // An absent attribute leaves the starting size unchanged.
      if (units == null) return size;
      units = parseUnitValue(units, defSymbol);
      units = expandNamedSpace(units);
      units = expandPseudoUnit(units);
      // When getUnitSign is false the starting size is discarded, so the value replaces it;
      // otherwise it is added: a starting width of 20 and a value worth 5 give 5 or 25.
      if (!UnitSymbol.getUnitSign(units)) size = 0;
      size += context.getUnitValue(units);
      // The result is never negative, except for the vertical offset.
      if (size < 0 && attName != MmlSymbol._voffset) size = 0;
      return size;
      }
   public void composeOffset(GenContext context)
      {
      MmlNode child = getNth(0);
      XSymbol lspace = MmlSymbol._lspace;
      // Horizontal offset is lspace, starting from zero, plus the child's own outer left.
      int dx = resize(context, lspace, lspace, 0);
      dx += child.getBoxOuterLeft();
      getNth(0).setDeltaX(dx);
      XSymbol voffset = MmlSymbol._voffset;
      // Vertical offset comes from voffset alone and, unlike the other sizes, may be negative.
      int dy = resize(context, voffset, voffset, 0);
      getNth(0).setDeltaY(dy);
      }

    public void composeExtent(GenContext context)
      {
      MmlNode child = getNth(0);
      int height = child.getOuterHeight();
      int depth = child.getOuterDepth();
      int width = child.getOuterWidth();
      XSymbol heightSymbol = MmlSymbol._height;
      XSymbol depthSymbol = MmlSymbol._depth;
      XSymbol widthSymbol = MmlSymbol._width;
      // Each dimension starts from the child's outer value, so a missing attribute keeps the
      // child's size.
      setExtent(resize(context, heightSymbol, heightSymbol, height),
         resize(context, depthSymbol, depthSymbol, depth),
         resize(context, widthSymbol, widthSymbol, width));
      }
   }
