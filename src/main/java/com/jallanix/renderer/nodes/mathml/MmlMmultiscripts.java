/*
 * Lays out a base with any number of postscript and prescript pairs by rebuilding them as a
 * generated row. In that row each pair becomes an msubsup with a none base, prescript pairs come
 * before a clone of the base, and postscript pairs come after it. composeChildren builds the row,
 * composeOffset composes it and copies positions back onto the original children, composeExtent
 * takes its extent, and redrawChildren draws it and then redraws each original from its
 * counterpart. These passes share one indexing rule: the base sits at the index equal to the
 * number of prescript pairs. checkMml pads missing partners with error nodes so that every script
 * pairs up.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMmultiscripts extends MmlElement {
  // composed data
  private MmlNode rowNode = null;

  public MmlMmultiscripts() {
    createMembers();
  }

  public MmlMmultiscripts(MmlMmultiscripts mMmultiscripts) {
    super(mMmultiscripts);
    createMembers();
    copyMembers(mMmultiscripts);
  }

  protected MmlMmultiscripts(IObject sObject) {
    super(sObject);
    createMembers();
  }

  private void createMembers() {
    // initialize composed data
    setRowNode(null);
  }

  private void destroyMembers() {
    // reset composed data
    setRowNode(null);
  }

  private void copyMembers(MmlMmultiscripts mMmultiscripts) {
    // copy composed data
    setRowNode(mMmultiscripts.getRowNode());
  }

  protected void createObject() {
    setTargetObject(new MmlMmultiscripts());
  }

  protected void copyObject() {
    MmlMmultiscripts sourceMmultiscripts = (MmlMmultiscripts) getSourceObject();
    setTargetObject(new MmlMmultiscripts(sourceMmultiscripts));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject sObject) {
    return new MmlMmultiscripts(sObject);
  }

  protected MmlNode getOperatorKey() {	// override MmlElement:
    return getNth(0);
  }

  protected XSymbol inferAttributeValue(XSymbol attName, MmlElement mScope) {	// override MmlElement:
    // The generated row gets no inferred values. The base keeps whatever it inherits, and every
    // other child gets script style: displaystyle false and scriptlevel one higher.
    if (mScope == getRowNode()) {
      return null;	// skip generated elements
    } else if (attName == MmlSymbol._displaystyle && mScope != getNth(0)) {
      return MmlSymbol._false;	// force symbol
    } else if (attName == MmlSymbol._scriptlevel && mScope != getNth(0)) {
      return intToAtt(1 + getAttInt(MmlSymbol._scriptlevel));
    }
    // default to unknown
    return null;
  }

  public void checkMml() {	// override MmlElement:
    super.checkMml();

    // Inserts an error node as the base so that child 0 always exists for the later passes.
    if (isEmpty()) {
      appendChild(errorMmlCreate("Missing base"));
    }

    // check scripts, must come in pairs
    boolean hasSub = false;
    boolean hasSup = false;
    MmlNode sPrevScriptPairs = null;
    for (MmlNode sNode = getHead(1); sNode != null; sNode = getNext()) {
      if (sNode.isMmlPreScripts()) {
        sPrevScriptPairs = sNode;
      } else if (sPrevScriptPairs == null) {
        hasSub = !hasSub;	// postscripts
      } else {
        hasSup = !hasSup;	// prescripts
      }
    }
    // An unpaired postscript gets its partner inserted just before the marker. For example, base,
    // a, mprescripts, b, c gets an error node between a and mprescripts.
    if (hasSub && sPrevScriptPairs != null) {
      MmlNode sError = errorMmlCreate("Missing superscript");
      insertBefore(sError, sPrevScriptPairs);
      hasSub = false;
    }
    // Any pairing still open, whether postscript with no marker or prescript, is completed by an
    // error node at the end.
    if (hasSub || hasSup) {
      MmlNode sError = errorMmlCreate("Missing superscript");
      appendChild(sError);
    }
  }

  public MmlNode getHeadToken() {	// override MmlNode:
    // Relies on rowNode having been set by composeChildren or copied in by composeCopy.
    return ((MmlElement) getRowNode()).getHeadToken();
  }

  public MmlNode getTailToken() {	// override MmlNode:
    return ((MmlElement) getRowNode()).getTailToken();
  }

  private MmlNode getRowNode() {
    // sub elements used for composition
    return rowNode;
  }

  private void setRowNode(MmlNode rowNode) {
    this.rowNode = rowNode;
    if (rowNode != null) {
      // The row is parented to this element, so when a copy shares the row, the parent points at
      // whichever owner set it last.
      rowNode.setParentNode(this);
    }
  }

  private MmlNode createRowNode() {
    XSymbol subscriptShift = getAttValue(MmlSymbol._subscriptshift);
    XSymbol superscriptShift = getAttValue(MmlSymbol._superscriptshift);
    MmlElement newRow = createMmlElement(MmlSymbol._mrow);

    // copy base
    newRow.appendChild(getNth(0).cloneNode(true));

    // check scripts
    MmlNode sSubScript = null;
    MmlNode sSuperScript = null;
    MmlNode sInsertBefore = null;
    for (int nth = 1, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        // Each prescript pair is inserted before the cloned base, so prescript pairs keep their
        // order ahead of it.
        sInsertBefore = newRow.getNth(0);	// start insert at base
      } else if (sSubScript == null) {
        sSubScript = sNthNode;
      } else {
        sSuperScript = sNthNode;
      }
      // Each msubsup gets three children: none at index 0, then the subscript and superscript
      // clones at 1 and 2, which the other passes rely on. It also takes this element's shift
      // attributes.
      if (sSubScript != null && sSuperScript != null) {
        MmlElement msubsup = createMmlElement(MmlSymbol._msubsup);
        msubsup.appendChild(createMmlElement(MmlSymbol._none));
        msubsup.appendChild(sSubScript.cloneNode(true));
        msubsup.appendChild(sSuperScript.cloneNode(true));
        msubsup.setAttValue(MmlSymbol._subscriptshift, subscriptShift);
        msubsup.setAttValue(MmlSymbol._superscriptshift, superscriptShift);
        newRow.insertBefore(msubsup, sInsertBefore);
        sSubScript = null;
        sSuperScript = null;
      }
    }

    return newRow;
  }

  public void composeCopy(GenContext gc, INode sParent) {  // override MmlNode:
    super.composeCopy(gc, sParent);
    copyMembers(MmlNode.toMmlMultiScripts((MmlNode) sParent));
  }

  public void composeChildren(GenContext gc) {	// override MmlElement:
    // The original children are composed first; the row is rebuilt on every composeChildren call.
    super.composeChildren(gc);
    MmlNode newRow = createRowNode();
    setRowNode(newRow);

    // check scripts
    int nthScriptPairs = 0;
    for (int nth = 0, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = (count - nth - 1) / 2;
      }
    }

    // copy base
    newRow.getNth(nthScriptPairs ++).composeCopy(gc, getNth(0));

    // copy scripts - new elements already created
    MmlNode subScriptElt = null;
    MmlNode superScriptElt = null;
    for (int nth = 1, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = 0;	// start insert at base
      } else if (subScriptElt == null) {
        subScriptElt = sNthNode;
      } else {
        superScriptElt = sNthNode;
      }
      if (subScriptElt != null && superScriptElt != null) {
        // Index 1 is the subscript clone and index 2 the superscript clone; index 0 is the none
        // placeholder.
        newRow.getNth(nthScriptPairs).getNth(1).composeCopy(gc, subScriptElt);
        newRow.getNth(nthScriptPairs).getNth(2).composeCopy(gc, superScriptElt);
        nthScriptPairs ++;
        subScriptElt = null;
        superScriptElt = null;
      }
    }
  }

  public void composeOffset(GenContext gc) {	// override MmlNode:
    MmlNode rowNode = getRowNode();
    // compose to determine extent
    rowNode.compose(gc);

    // check scripts
    int nthScriptPairs = 0;
    for (int nth = 0, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = (count - nth - 1) / 2;
      }
    }

    // offset base
    getNth(0).setOffset(rowNode.getNth(nthScriptPairs ++));

    // offset scripts - new elements already created
    MmlNode subScriptElt = null;
    MmlNode superScriptElt = null;
    for (int nth = 1, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = 0;	// start insert at base
      } else if (subScriptElt == null) {
        subScriptElt = sNthNode;
      } else {
        superScriptElt = sNthNode;
      }
      if (subScriptElt != null && superScriptElt != null) {
        subScriptElt.setOffset(rowNode.getNth(nthScriptPairs).getNth(1));
        superScriptElt.setOffset(rowNode.getNth(nthScriptPairs).getNth(2));
        nthScriptPairs ++;
        subScriptElt = null;
        superScriptElt = null;
      }
    }
  }

  public void composeExtent(GenContext gc) {	// override MmlNode:
    // set boxData from row node
    setExtent(getRowNode());
  }

  public void redrawChildren(GenContext gc) {	// override MmlNode:
    MmlNode rowNode = getRowNode();
    // The parent is reset before drawing because a shared row may have been re-parented by a copy.
    rowNode.setParentNode(this);
    rowNode.redraw(gc);

    // check scripts
    int nthScriptPairs = 0;
    for (int nth = 0, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = (count - nth - 1) / 2;
      }
    }

    // redraw base
    getNth(0).redrawCopy(gc, rowNode.getNth(nthScriptPairs ++));

    // redraw scripts - new elements already created
    MmlNode sSubScript = null;
    MmlNode sSuperScript = null;
    for (int nth = 1, count = getCount(); nth < count; nth += 1) {
      MmlNode sNthNode = getNth(nth);
      if (sNthNode.isMmlPreScripts()) {
        nthScriptPairs = 0;	// start insert at base
      } else if (sSubScript == null) {
        sSubScript = sNthNode;
      } else {
        sSuperScript = sNthNode;
      }
      if (sSubScript != null && sSuperScript != null) {
        sSubScript.redrawCopy(gc, rowNode.getNth(nthScriptPairs).getNth(1));
        sSuperScript.redrawCopy(gc, rowNode.getNth(nthScriptPairs).getNth(2));
        nthScriptPairs ++;
        sSubScript = null;
        sSuperScript = null;
      }
    }
  }

}
