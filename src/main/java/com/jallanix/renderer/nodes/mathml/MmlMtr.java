package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * <code><B>MmlMtr</B></code>: class that implements <B>mtr</B> mml elements (that is, mtr tags).
 */
public class MmlMtr extends MmlElement
{
  /** the row index. */
  private int rowIndex;
  /** the label side. */
  private int labelSide;

  /**
   * Constructs this MmlMtr node.
   */
  public MmlMtr()
  {
    // Both fields are zeroed here and again by createMembers, so a new row starts at row 0 with
    // label side 0.
    this.rowIndex = 0;
    this.labelSide = 0;

    createMembers();
  
    return;
  }
  /**
   * Constructs this MmlMtr node and initializes its data.
   * @param node the MmlMtr node to copy.
   */
  public MmlMtr(MmlMtr node)
  {
    super(node);
    
    this.rowIndex = 0;
    this.labelSide = 0;
  
    createMembers();
  
    copyMembers(node);
  
    return;
  }
  /**
   * Constructs this MmlMtr node and initializes its pointer to its associated.
   * @param object generic DOM node object associated with this object.
   */
  protected MmlMtr(IObject object)
  {
    super(object);
    
    this.rowIndex = 0;
    this.labelSide = 0;
  
    createMembers();
  
    return;
  }
  /**
   * Initializes all its members to their appropiate values.
   */
  private void createMembers()
  {
    setRowIndex(0);
    setLabelSide(0);
  
    return;
  }
  /**
   * Terminates all its members to their appropiate values.
   */
  private void destroyMembers()
  {
    // Teardown resets both fields to 0 instead of leaving the last row position behind.
    setRowIndex(0);
    setLabelSide(0);
  
    return;
  }
  /**
   * Copies all its members from other MmlMtr node.
   * @param node the MmlMtr node used to initialize this instance.
   */
  private void copyMembers(MmlMtr node)
  {
    // Only row index and label side are copied; they are the only state this class adds.
    setRowIndex(node.getRowIndex());
    setLabelSide(node.getLabelSide());
  
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void createObject()
  {
    setTargetObject(new MmlMtr());
  
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void copyObject()
  {
    MmlMtr node = (MmlMtr) getSourceObject();
    setTargetObject(new MmlMtr(node));
  
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void destroyObject()
  {
    destroyMembers();
    super.destroyObject();
  
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected IObject createObject(IObject object)
  {
    return(new MmlMtr(object));
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.mathml.MmlElement
   */
  protected XSymbol computeAttributeValue(XSymbol name)
  {
    // The result of every branch depends on an mtable parent; without one, null is returned for
    // every name, including names the superclass would otherwise compute.
    MmlMtable table = MmlNode.toMmlTable(getMmlParent());

    if (table == null)
    {
      return(null);
    }
    else if (name == MmlSymbol._rowalign)
    {
      // The table's rowalign value is passed to extractAtt with this row's index, so each row gets
      // its own entry rather than the whole value.
      return(MmlAttrib.extractAtt(MmlSymbol._align, table.getAttValue(name), getRowIndex()));
    }
    else if (name == MmlSymbol._columnalign)
    {
      // columnalign is handed over whole; splitting it per cell is not done at row level.
      return(table.getAttValue(name));
    }
    else if (name == MmlSymbol._groupalign)
    {
      return(table.getAttValue(name));
    }
    else
    {
      return(super.computeAttributeValue(name));
    }
  }

  public void checkMml()
  {
    // The general parent check runs only outside a table; inside an mtable the row is accepted as
    // is.
    if (MmlNode.toMmlTable(getMmlParent()) == null)
    {
      checkMmlParent();
    }
    checkMmlArgs();
    // Zero required cells, so no padding cells are inferred for a plain check.
    checkMmlElts(0);

    return;
  }
  /**
   * Left empty so the generic per-argument check does not also run on cells handled by
   * checkMmlElts.
   */
  protected void checkMmlArg(MmlNode arg)
  {
    // cells are checked by checkMmlElts.
    return;
  }
  protected void checkMmlElts(int nb)
  {
    MmlNode arg = null;
    MmlMtd td = null;

    // Pads the row with inferred mtd cells until it holds at least nb children, warning once per
    // inferred cell.
    while (getCount() < nb)
    {
      td = (MmlMtd) createMmlElement(MmlSymbol._mtd);
      appendChild(td);
      td.setLocation(this);
      td.setLocation(this);
      warningMmlInfer(td);
    }
    arg = getHead();
    while (arg != null)
    {
      td = MmlNode.toMmlTableData(arg);
      // A non-mtd child is wrapped in an inferred mtd while required cells remain (nb > 0) or in
      // version-1 or deprecated mode; otherwise it is removed below.
      if ((td == null) && ((nb > 0) || useVersion1() || useDeprecated()))
      {
          td = (MmlMtd) createMmlElement(MmlSymbol._mtd);
          replaceChild(td, arg);
          td.appendChild(arg);
          td.setLocation(arg);
          warningMmlInfer(td);
      }
      if (td == null)
      {
        checkMmlRemove(arg);
      }
      else
      {
        td.checkMml();
        // A columnspan of 0 makes this cell the last one: every child after it is removed, tail
        // first, until it is the tail.
        if (td.getAttInt(MmlSymbol._columnspan, 1) == 0)
        {
          while (getTail() != arg)
          {
            checkMmlRemove(getTail());
          }
        }
        // Counts down required cells, so after nb cells stray children are removed rather than
        // wrapped, outside version-1 and deprecated mode.
        nb--;
      }
      // No argument is passed, so the next position comes from state set by the getHead call
      // above, not from arg itself.
      arg = getNext();
    }

    return;
  }
  /**
   * Gets its row index inside the table.
   * @return the row index inside the table.
   */
  public int getRowIndex()
  {
     return(rowIndex);
  }
  /**
   * Sets its row index inside the table.
   * @param rowIndex the row index inside the table.
   */
  protected void setRowIndex(int rowIndex)
  {
     this.rowIndex = rowIndex;
  
     return;
  }
  /**
   * Gets its label side. 
   * @return the label side.
   */
  public int getLabelSide()
  {
     return(labelSide);
  }
  /**
   * Sets its label side.
   * @param labelSide the label side.
   */
  protected void setLabelSide(int labelSide)
  {
     this.labelSide = labelSide;
  
     return;
  }
  /**
   * Gets its label span. 
   * @return the label span.
   */
  protected int getLabelSpan()
  {
     // A plain row always has a label span of 1.
     return(1);
  }
  /**
   * Gets whether the given node is a label. 
   * @param ignored not used.
   * @return always false.
   */
  protected boolean isLabel(MmlNode ignored)
  {
     // No child of a plain row is ever treated as a label.
     return(false);
  }
  /**
   * Copies the source node's data into this node.
   * @param ctx the composer context.
   * @param src the source node.
   */
  public void composeCopy(GenContext ctx, INode src)
  {
    super.composeCopy(ctx, src);

    // src must convert to a table row; copyMembers reads it directly, so a null result would throw
    // NullPointerException.
    copyMembers(MmlNode.toMmlTableRow((MmlNode) src));

    return;
  }
}
