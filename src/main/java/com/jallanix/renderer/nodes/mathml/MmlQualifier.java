/*
 * Validates the children of MathML qualifier elements after the base element checks, and chooses
 * the rule by element name. A separator takes no children, a bound variable and a condition get
 * their own checks, and any other qualifier takes exactly one child. Invalid children are replaced
 * with error nodes, and a missing bound variable is appended as an error child.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;

/**
 * Class MmlQualifier<br>
 *
 * A qualifier to an MathML element.
 * <p>
 */
public class MmlQualifier extends MmlElement {

// create/destroy/copy

    public MmlQualifier() {
        createMembers();
    }

    public MmlQualifier(MmlQualifier source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected MmlQualifier(IObject obj) {
        super(obj);
        createMembers();
    }

    private void createMembers() {}
    private void destroyMembers() {}
    private void copyMembers(MmlQualifier source) {}

    protected void createObject() {
        setTargetObject(new MmlQualifier());
    }

    protected void copyObject() {
        MmlQualifier source = (MmlQualifier) getSourceObject();
        setTargetObject(new MmlQualifier(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject obj) {
        return (new MmlQualifier(obj));
    }

// composition

    public void checkMml() {
        super.checkMml();
        if ( isMmlElement(MmlSymbol._sep) ) {
            checkMmlArgc(0);
        } else if ( isMmlElement(MmlSymbol._bvar) ) {
            checkMmlBVar();
        } else if ( isMmlElement(MmlSymbol._condition) ) {
            checkMmlCondition();
        } else {
            checkMmlArgc(1);
        }
    }

    protected void checkMmlBVar() {
        // With no children, an error node is appended where the bound variable should be, and the
        // check stops.
        if ( getCount() == 0 ) {
            appendChild(errorMmlCreate("Missing bound variable"));
            return;
        }
        // rewind the child iteration to the head
        getHead();
        // getHead puts the cursor on the first child, so getNext returns the second one. A null
        // result means a lone bound variable, which passes.
        MmlNode next = (MmlNode) getNext();
        if ( next == null ) {
            return;
        }
        // Once a second child is present, exactly two children are allowed, and the second must be
        // a degree element.
        checkMmlArgc(2);
            
        if ( !next.isMmlElement(MmlSymbol._degree) ) {
            errorMmlReplace("Invalid degree", next);
        }
    }

    protected void checkMmlCondition() {
        // The single child must be an apply or a set, and anything else is replaced by an error
        // node.
        checkMmlArgc(1);
        MmlNode head = (MmlNode) getHead();
        if ( head.isMmlApply() ) {
            // base
        } else if ( head.isMmlElement(MmlSymbol._set) ) {
            // base
        } else {
            errorMmlReplace("Invalid condition", head);
        }
    }
}
