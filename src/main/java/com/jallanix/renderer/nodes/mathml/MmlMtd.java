/*
 * Represents a table cell whose alignment attributes are inherited from its parent row and the
 * table above it. rowalign comes from the row, and columnalign and groupalign are picked from the
 * row's lists by the cell's column. A label cell takes the table's side as its column alignment
 * and has no group alignment. checkMml reports a cell whose parent is not a table row.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMtd extends MmlArrayElt
{
  public MmlMtd()
  {
    createMembers();
  }

  public MmlMtd(MmlMtd element)
  {
    super(element);
    createMembers();
    copyMembers(element);
  }

  protected MmlMtd(IObject object)
  {
    super(object);
    createMembers();
  }

  private void createMembers()
  {
  }

  private void destroyMembers()
  {
  }

  private void copyMembers(MmlMtd element)
  {
  }

  protected void createObject()
  {
    MmlMtd member = new MmlMtd();

    setTargetObject(member);
  }

  protected void copyObject()
  {
    MmlMtd object = (MmlMtd)getSourceObject();
    MmlMtd member = new MmlMtd(object);

    setTargetObject(member);
  }

  protected void destroyObject()
  {
    destroyMembers();

    super.destroyObject();
  }

  protected IObject createObject(IObject object)
  {
    return new MmlMtd(object);
  }

  protected XSymbol computeAttributeValue(final XSymbol key)
  {
    // Outside a row that sits inside a table, none of these keys are inherited and null is
    // returned.
    MmlMtr row = MmlNode.toMmlTableRow(getMmlParent());

    if (row == null)
    {
      return null;
    }

    MmlMtable table = MmlNode.toMmlTable(row.getMmlParent());

    if (table == null)
    {
      return null;
    }

    // Column position relative to the table's first content column; colIndex 3 with colStart 1
    // picks entry 2 of the row's lists.
    int col = getColIndex() - table.getColStart();

    if (key == MmlSymbol._rowalign)
    {
      return row.getAttValue(key);
    }
    if (key == MmlSymbol._columnalign)
    {
      if (row.isLabel(this) == true)
      {
        return table.getAttValue(MmlSymbol._side);
      }
      else
      {
        XSymbol align = row.getAttValue(key);

        return MmlAttrib.extractAtt(MmlSymbol._align,align,col);
      }
    }
    if (key == MmlSymbol._groupalign)
    {
      if (row.isLabel(this) == true)
      {
        return null;
      }
      else
      {
        XSymbol align = row.getAttValue(key);

        return MmlAttrib.extractAtt(MmlSymbol._group,align,col);
      }
    }

    return super.computeAttributeValue(key);
  }

  /**
   * checkMmlRow runs whether or not the parent check failed.
   */
  public void checkMml()
  {
    MmlMtr row = MmlNode.toMmlTableRow(getMmlParent());

    if (row == null)
    {
      checkMmlParent();
    }
    checkMmlRow();
  }
}
