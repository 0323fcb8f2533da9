/*
 * Represents an alignment mark, an element with no state of its own.
 * MmlArrayElt.collectAlignGroups records the first alignment mark after each alignment group, and
 * MmlAlignGroup.computeWidths then uses that mark's offset as the group's alignment point instead
 * of groupalign.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlAlignMark extends MmlElement
{
//  ------------------------------------------------------------------------
//  Constructor, destructor and members.
//  ------------------------------------------------------------------------

    public      MmlAlignMark()
                {
                this.createMembers();
                }
    public      MmlAlignMark(
                                MmlAlignMark  object
                )
                {
                super(object);
                this.createMembers();
                this.copyMembers(object);
                }
    protected   MmlAlignMark(
                                IObject  object
                )
                {
                super(object);
                this.createMembers();
                }

    /**
     * The member hooks are empty; construction, copying and destruction still call them in the
     * same order as the other element classes do.
     */
    private void createMembers()
                {
                }
    private void destroyMembers()
                {
                }
    private void copyMembers(
                                MmlAlignMark  object
                )
                {
                }

    /**
     * Overrides that give a new empty mark, a copy of the source mark, or a mark built from a
     * generic object.
     */
    protected   void    createObject()
                {
                this.setTargetObject(new MmlAlignMark());
		}

    protected   void    copyObject()
                {
                MmlAlignMark  object = (MmlAlignMark)this.getSourceObject();

                this.setTargetObject(new MmlAlignMark(object));
		}

    protected   void    destroyObject()
                {
                this.destroyMembers();
                super.destroyObject();
                }

    protected   IObject createObject(
                                IObject  object
                )
                { return new MmlAlignMark(object); }
}
/*
<!ELEMENT malignmark EMPTY>
<!-- Specific attributes for malignmark -->
<!ATTLIST malignmark
  edge       (left | right)                #IMPLIED
  (%GlobalAtts;)
  >
*/
