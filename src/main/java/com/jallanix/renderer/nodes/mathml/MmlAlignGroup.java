/*
 * Models an alignment group inside a table cell. The owning MmlArrayElt collects these nodes,
 * links each one to the next group and to the first alignment mark and first number that follow
 * it, and assigns its index. computeWidths then measures, relative to the cell, how far the
 * group's alignment point sits from the group's left edge and from its right edge, where the right
 * edge is the next group or the cell's end. Setting left or right space widens the group and the
 * cell's natural width, and offers the new width to the array's column maximum.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlAlignGroup extends MmlElement
{
    /**
     * Cell that collected this group; while it is null, computeWidths, expandSpace and
     * expandElement return without doing anything.
     */
    private MmlArrayElt      alignParent;
    /**
     * Following group in the same cell, set when a later group is appended; its offset is this
     * group's right edge.
     */
    private MmlAlignGroup    nextGroup;
    /**
     * First alignment mark found after this group; when present it fixes the alignment point and
     * groupalign is ignored.
     */
    private MmlAlignMark     nextMark;
    /**
     * First number found after this group, used only for decimalpoint alignment.
     */
    private MmlMn            nextPoint;
    /**
     * Zero-based position in the cell's group list, equal to the group count just before this
     * group was appended.
     */
    private int              alignIndex;
    /**
     * Distances from the group's left edge to its alignment point and from that point to the right
     * edge, both set by computeWidths.
     */
    private int              widthLeft;
    private int              widthRight;
    /**
     * Extra space before and after the group; storing either one also grows the group and its cell
     * by that amount.
     */
    private int              spaceLeft;
    private int              spaceRight;

    public  MmlArrayElt  getAlignParent()  { return this.alignParent; }
    public  void setAlignParent(
                         MmlArrayElt  node
            ) { this.alignParent = node; }

    public  MmlAlignGroup  getNextGroup()  { return this.nextGroup; }
    public  void setNextGroup(
                         MmlAlignGroup  node
            ) { this.nextGroup = node; }

    public  MmlAlignMark   getNextMark()  { return this.nextMark; }
    public  void setNextMark(
                         MmlAlignMark  node
            ) { this.nextMark = node; }

    public  MmlMn          getNextPoint()  { return this.nextPoint; }
    public  void setNextPoint(
                         MmlMn  node
            ) { this.nextPoint = node; }

    public  XSymbol        getGroupAlign()
            { return this.getAttValue(MmlSymbol._groupalign); }

    public  int     getAlignIndex()  { return this.alignIndex; }
    public  void setAlignIndex(
                                int  value
            )
            { this.alignIndex = value; }

    public  int     getWidthLeft()  { return this.widthLeft; }
    public  void setWidthLeft(
                                int  value
            )
            { this.widthLeft = value; }

    public  int     getWidthRight()  { return this.widthRight; }
    public  void setWidthRight(
                                int  value
            )
            { this.widthRight = value; }

    public  int     getSpaceLeft()  { return this.spaceLeft; }
    /**
     * The whole new value, not its difference from the old one, is handed to expandSpace, so
     * storing zero leaves all sizes untouched.
     */
    public  void setSpaceLeft(
                                int  value
            )
            {
                this.spaceLeft = value;
                this.expandSpace(value);
            }

    public  int     getSpaceRight()  { return this.spaceRight; }
    public  void setSpaceRight(
                                int  value
            )
            {
                this.spaceRight = value;
                this.expandSpace(value);
            }

    /**
     * Offset of this group below the cell, minus the deltaX of the cell's first child; a group at
     * deltaX 10 inside a row at deltaX 5 sums to 15, and a first child at 5 gives 10.
     */
    public  int     getAlignOffset()
            {
                int  delta = this.getAlignOffset(this);
                MmlArrayElt  alignParent = this.getAlignParent();

                if ( alignParent != null )
                    delta -= alignParent.getHead().getDeltaX();

                return delta;
            }

    /**
     * Sums the deltaX of node and of each ancestor up to, but not including, the align parent; if
     * that parent is never met, the walk runs to the root.
     */
    private int     getAlignOffset(
                                MmlNode  node
            )
            {
                int  delta = 0;
                MmlArrayElt  alignParent = this.getAlignParent();

                MmlNode pad = node;
                while ( pad != null && pad != alignParent ) {
                        delta += pad.getDeltaX();
                        pad = pad.getMmlParent();
                       }
                return delta;
            }

    /**
     * Finds the left edge, right edge and alignment point as offsets below the cell and stores the
     * two distances; with center, left 10 and right 50 the point is 30, giving widths 20 and 20.
     */
    public void computeWidths()
            {
                MmlArrayElt  alignParent = this.getAlignParent();

                if ( alignParent == null )  return;

                MmlAlignGroup  nextGroup = this.getNextGroup();
                MmlAlignMark   nextMark = this.getNextMark();
                MmlMn          nextPoint = this.getNextPoint();

                int left = this.getAlignOffset(this);
                int right = left;
                int align = left;

                // Without a following group, the right edge is the deltaX of the cell's first
                // child plus the cell width.
                if ( nextGroup != null )
                     right = this.getAlignOffset(nextGroup);
                else right =  alignParent.getHead().getDeltaX() +
                                alignParent.getWidth();

                // A mark wins over groupalign; with no mark and a groupalign other than the four
                // handled values, align stays at left, so widthLeft becomes 0.
                if ( nextMark != null )
                     align = this.getAlignOffset(nextMark);
                else {
                XSymbol     alignment = this.getGroupAlign();

                if      ( alignment == MmlSymbol._left )
                        align = left;
                else if ( alignment == MmlSymbol._right )
                        align = right;
                else if ( alignment == MmlSymbol._center )
                        align = ( left + right ) / 2 ;
                else if ( alignment == MmlSymbol._decimalpoint ) {
                // Decimal alignment uses the number's offset plus its decimal point position;
                // without a number the point falls on the right edge, so widthRight becomes 0.
                if ( nextPoint != null )
                     align = this.getAlignOffset(nextPoint) +
                                nextPoint.getDecimalPoint();
                     else align = right;
                     }
                }

                this.setWidthLeft(align - left);
                this.setWidthRight(right - align);
            }

//  ------------------------------------------------------------------------
//  Adjust the dimensions of the smallest containing CELL to accomodate the
//  added space.
//  ------------------------------------------------------------------------

    public void expandSpace(
                                int   value
            )
            {
                // Zero and detached groups are ignored; otherwise the group widens, the cell's
                // natural width and its column maximum grow, and the parent node is invalidated.
                if ( value == 0 )  return;
                if ( this.getAlignParent() == null )  return;

                this.incWidth(value);
                this.expandElement(value);

                if ( this.getMmlParent() != null )
                     this.getMmlParent().invalidate();
            }

    /**
     * Adds value to the cell's natural width and offers that width plus the cell's outer left and
     * right margins to the array as a candidate maximum for the cell's column; cells spanning
     * several columns are skipped.
     */
    public void expandElement(
                                int  value
            )
            {
                if ( value == 0 )  return;

                MmlArrayElt  alignParent = this.getAlignParent();
                if ( alignParent == null )  return;
                if ( alignParent.isColSpan() )  return;

                alignParent.getNaturalExtent().incWidth(value);

                alignParent.getArray().maxColWidth(
                            alignParent.getColIndex(),
                            alignParent.getNaturalExtent().getWidth() +
                            alignParent.getBoxOuterLeft() +
                            alignParent.getBoxOuterRight()
                            );
            }

    /**
     * After the base copy, takes the widths and spaces of node, which is expected to be an
     * MmlAlignGroup.
     */
    public void composeCopy(
                                GenContext  context,
                                INode       node
            )
            {
                super.composeCopy(context, node);

                MmlAlignGroup  from = MmlNode.toMmlAlignGroup((MmlNode)node);

                this.copyMembers(from);
            }

//  ------------------------------------------------------------------------
//  Constructor, destructor and members.
//  ------------------------------------------------------------------------

    public      MmlAlignGroup()
                {
                this.createMembers();
                }
    /**
     * Copy constructor: links and index start empty and only widths and spaces are copied, and
     * since the copy has no parent yet, setting its spaces resizes no cell.
     */
    public      MmlAlignGroup(
                                MmlAlignGroup  object
                )
                {
                super(object);
                this.createMembers();
                this.copyMembers(object);
                }
    protected   MmlAlignGroup(
                                IObject  object
                )
                {
                super(object);
                this.createMembers();
                }

    /**
     * Clears every field; setting the spaces to 0 makes expandSpace return at once.
     */
    private void createMembers()
                {
                this.setAlignParent(null);
                this.setNextGroup(null);
                this.setNextMark(null);
                this.setNextPoint(null);
                this.setAlignIndex(0);
                this.setWidthLeft(0);
                this.setWidthRight(0);
                this.setSpaceLeft(0);
                this.setSpaceRight(0);
                }
    private void destroyMembers()
                {
                this.setAlignParent(null);
                this.setNextGroup(null);
                this.setNextMark(null);
                this.setNextPoint(null);
                this.setAlignIndex(0);
                this.setWidthLeft(0);
                this.setWidthRight(0);
                this.setSpaceLeft(0);
                this.setSpaceRight(0);
                }
    /**
     * Copies widths and spaces but not the parent, links or index, which belong to the source's
     * cell.
     */
    private void copyMembers(
                                MmlAlignGroup  object
                )
                {
                this.setWidthLeft(object.getWidthLeft());
                this.setWidthRight(object.getWidthRight());
                this.setSpaceLeft(object.getSpaceLeft());
                this.setSpaceRight(object.getSpaceRight());
                }

    /**
     * Overrides that create an empty group or a copy of the source object as the target object.
     */
    protected   void    createObject()
                {
                this.setTargetObject(new MmlAlignGroup());
		}

    protected   void    copyObject()
                {
                MmlAlignGroup  object = (MmlAlignGroup)this.getSourceObject();

                this.setTargetObject(new MmlAlignGroup(object));
		}

    /**
     * Clears this group's fields before the base class tears down the rest.
     */
    protected   void    destroyObject()
                {
                this.destroyMembers();
                super.destroyObject();
                }

    protected   IObject createObject(
                                IObject  object
                )
                { return new MmlAlignGroup(object); }
}

/*
<!ELEMENT maligngroup EMPTY>
<!-- Specific attributes for maligngroup -->
<!ATTLIST maligngroup
  %TableAttributes;
  groupalign    %TAlign;                #IMPLIED
  (%GlobalAtts;)
  >
*/
