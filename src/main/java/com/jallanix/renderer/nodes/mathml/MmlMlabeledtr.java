/*
 * A table row whose first child is its label cell. It validates its own placement and supplies the
 * label's row span and the label test to the MmlMtr row logic. It also carries a static helper
 * that loads a class by name.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMlabeledtr extends MmlMtr {

  static Class mlabeledtrClass;

  public MmlMlabeledtr() {
    createMembers();
  }

  public MmlMlabeledtr(MmlMlabeledtr mMlabeledtr) {
    super(mMlabeledtr);
    createMembers();
    copyMembers(mMlabeledtr);
  }

  protected MmlMlabeledtr(IObject sObject) {
    super(sObject);
    createMembers();
  }

  private void createMembers() {
    // nothing special
  }

  private void destroyMembers() {
    // nothing special
  }

  private void copyMembers(MmlMlabeledtr mMlabeledtr) {
    // nothing special
  }

  protected void createObject() {
    setTargetObject(new MmlMlabeledtr());
  }

  protected void copyObject() {
    MmlMlabeledtr sourceMlabeledtr = (MmlMlabeledtr) getSourceObject();
    setTargetObject(new MmlMlabeledtr(sourceMlabeledtr));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject sObject) {
    return new MmlMlabeledtr(sObject);
  }

  /**
   * The parent check runs only when the parent does not convert to a table.
   */
  public void checkMml() {	// override MmlNode:
    if (MmlNode.toMmlTable(getMmlParent()) == null) {
      checkMmlParent();
    }
    checkMmlArgs();
    checkMmlElts(1);
  }

  protected int getLabelSpan() {	// override MmlMtr:
    // Expects the head child to be a table cell; its row span becomes the label span.
    MmlMtd mtdElement = MmlNode.toMmlTableData(getHead());
    assert (mtdElement != null);
    return mtdElement.getRowSpan();
  }

  /**
   * Compares by identity, so only the exact child-0 node counts as the label.
   */
  protected boolean isLabel(MmlNode sChild) {	// override MmlMtr:
    // first child is row label
    return (sChild == getNth(0));
  }

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError, keeping the original exception as
   * its cause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
