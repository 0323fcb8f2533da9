/*
 * Validates a MathML content apply element, or another element that shares this class, after the
 * superclass check. The first child must be a head the active version accepts. Its operator
 * signature decides the next step: operators that take qualifiers go to a per-operator grammar
 * check, and the rest lose any qualifier children and may get a child limit. The grammar checks
 * walk the children with the element's getHead/getNext cursor and count the head plus the accepted
 * qualifiers in argc. They then pass argc to checkMmlQualifierArg or checkMmlArgc, replace
 * misplaced nodes with error nodes and insert placeholder bvar elements where one is required.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.symbols.MmlOpSig;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * MathML content <apply> element implementation.
 */
public class MmlCapply extends MmlElement
{
    // standard constructors/destructor

    public
    MmlCapply ()
    {
        createMembers ();
    }


    public
    MmlCapply (MmlCapply nMmlCapply)
    {
        super (nMmlCapply);
        createMembers ();
        copyMembers (nMmlCapply);
    }


    protected
    MmlCapply (IObject nObject)
    {
        super (nObject);
        createMembers ();
    }


    private void
    createMembers ()
    {
    }


    private void
    destroyMembers ()
    {
    }


    private void
    copyMembers (MmlCapply nMmlCapply)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlCapply ());
    }


    protected void
    copyObject ()
    {
        MmlCapply sourceMmlCapply = (MmlCapply) getSourceObject ();
        this.setTargetObject (new MmlCapply (sourceMmlCapply));
    }


    protected void
    destroyObject ()
    {
        destroyMembers ();
        super.destroyObject ();
    }


    protected IObject
    createObject (IObject nObject)
    {
        return new MmlCapply (nObject);
    }


    protected MmlElement
    errorMmlBVar ()
    {
        // The placeholder bvar is validated on its own before any caller inserts it.
        MmlElement bvar = createMmlElement (MmlSymbol._bvar);
        bvar.checkMml ();
        return bvar;
    }


    /**
     * Validate schema.
     */
    public void
    checkMml ()
    {
        // The superclass validation runs first, so the child checks below see its result.
        super.checkMml ();

        // Distinguishes a real apply from other element names handled here; in the older modes a
        // non-apply head must return a Relation.
        boolean isApply = isMmlElement (MmlSymbol._apply);

        // create missing operator
        if (getCount () == 0)
        {
            // An empty element gets an error node as its operator and no further checks, because
            // all later steps read the head.
            this.appendChild (errorMmlCreate ("Missing operator"));
            return;
        }

        // version deltas
        MmlNode head = getHead ();

        MmlOperator nodeOp = MmlNode.toMmlOperator (head);

        boolean isValid = true;

        // v1.0 version
        if (this.useVersion1 ())
        {
            // Version 1 accepts an operator, a function (only under apply), a lambda or a nested
            // apply as the head.
            isValid &= nodeOp != null || 
                       isApply && head.isMmlFunction () ||
                       head.isMmlLambda () ||
                       head.isMmlElement (MmlSymbol._apply);
        }

        // default values
        int argc = -1;
        // Defaults used when the head is not an operator: argc -1 skips the arity check, and "_"
        // means no qualifier rules and any return type.
        String argType = "_";
        String retType = "_";

        // get operator signature info
        if (nodeOp != null)
        {
            XSymbol sym = nodeOp.getNodeSymbol ();

            argc = MmlOpSig.getArgumentCount (sym);
            argType = MmlOpSig.getArgumentType (sym);
            retType = MmlOpSig.getReturnType (sym);
        }

        // version deltas
        // apply returns any, otherwise Relation
        if (this.useVersion1 ())
        {
            // In version 1, apply needs an operator whose return type is "_" and other elements
            // need "Relation"; a non-operator head keeps the "_" default, so under any other
            // element it fails.
            isValid &= isValid && retType.equals (isApply ? "_" : "Relation");
        }

        // any apply return Relation
        else if (this.useDeprecated ())
        {
            // In deprecated mode only non-apply elements are restricted, and their head must
            // return "Relation".
            isValid &= isApply || retType.equals ("Relation");
        }

        else // !useDeprecated() && !useVersion1()
        {
            // In current mode any head other than apply's is rejected.
            isValid &= isApply;
        }


        // remove invalid head node
        if (!isValid)
        {
            // The bad head is replaced by an error node and no argument checks run.
            errorMmlReplace ("Invalid operator", head);
            return;
        }

        // check qualifiers
        if (argType.equals ("Qualifiers"))
            this.checkMmlQualifiers ();

        else
        {
            // check no qualifiers
            this.checkMmlNoQualifiers ();

            // argc -> propagate child limit
            if (argc == 1 || argc == 2)
                this.checkMmlArgc (argc+1);
        }
    }


    protected void
    checkMmlNoQualifiers ()
    {
        // test each node
        for (MmlNode node = this.getTail(); node != null; node = this.getPrev())
        {
            // remove not nodes
            if (node.isMmlQualifier ())
                errorMmlRemove ("Invalid argument", node);
        }

    }


    protected void
    checkMmlQualifiers ()
    {
        // head is a valid qualifer operator

        // get qualify operator
        MmlOperator	oper = MmlNode.toMmlOperator (this.getHead ());
        // Holds because checkMmlQualifiers is reached only after argType was read from a non-null
        // operator; the assert is active only when assertions are enabled.
        assert (oper != null);

        // max, min
        if (oper.isMmlElement (MmlSymbol._max) || oper.isMmlElement (MmlSymbol._min))
        {
            this.checkMmlMaxMin ();
        }
		
        // root
        else if (oper.isMmlElement (MmlSymbol._root))
        {
            this.checkMmlRoot ();
        }
		
        // forall, exists
        else if (oper.isMmlElement (MmlSymbol._forall) || oper.isMmlElement (MmlSymbol._exists))
        {
            this.checkMmlQuantifier ();
        }
		
        // log
        else if (oper.isMmlElement (MmlSymbol._log))
        {
            this.checkMmlLog ();
        }
		
        // diff
        else if (oper.isMmlElement (MmlSymbol._diff))
        {
            this.checkMmlDiff ();
        }
		
        // partialdiff
        else if (oper.isMmlElement (MmlSymbol._partialdiff))
        {
            this.checkMmlPartialDiff ();
        }
		
        // int, sum, product
        else if (oper.isMmlElement (MmlSymbol._int) ||
                 oper.isMmlElement (MmlSymbol._sum) ||
                 oper.isMmlElement (MmlSymbol._product))
        {
            this.checkMmlDomain ();
        }
		
        // limit
        else if (oper.isMmlElement (MmlSymbol._limit))
        {
            this.checkMmlLimit ();
        }
		
        // moment
        else if (oper.isMmlElement (MmlSymbol._moment))
        {
            this.checkMmlMoment ();
        }
    }


    protected void
    checkMmlQualifierArg (int argc)
    {
        // argc is the head plus the accepted qualifiers, and one more child is allowed for the
        // operand; for log with logbase, argc 2 gives a limit of 3. With only the head (argc 1) no
        // limit is applied.
        if (argc > 1)
            this.checkMmlArgc (argc + 1);

        // check last node
        MmlNode node = this.getTail ();
        // The last child must be the operand, so a qualifier there is replaced. The element has at
        // least its head, so the tail is never null here.
        if (node.isMmlQualifier ())
            errorMmlReplace ("Invalid argument", node);
    }


    /**
     *     <max/>
     *     <min/>
     *         (bvar*, condition?)
     */
    protected void
    checkMmlMaxMin ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        // argc counts the head from the start.
        int argc = 1;
		
        // bvar [ bvar ]*
        node = this.getNext ();
        while (node != null && node.isMmlElement (MmlSymbol._bvar))
        {
            node = this.getNext ();
            argc++;
        }
		
        // condition
        if (node != null && node.isMmlElement (MmlSymbol._condition))
        {
            node = this.getNext ();
            argc++;
        }
		
        // check no more
        if (node != null)
            this.checkMmlQualifierArg (argc);
    }


    /**
     *     <root/>
     *         (degree?)
     */
    protected void
    checkMmlRoot ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;

        // degree?
        node = this.getNext ();
        // A degree is counted but the cursor is not advanced, because only argc is needed
        // afterwards.
        if (node != null && node.isMmlElement (MmlSymbol._degree))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <forall/>
     *     <exists/>
     *         (bvar+, condition?)
     */
    protected void
    checkMmlQuantifier ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;

        // bvar+
        node = this.getNext ();
        while (node != null && node.isMmlElement (MmlSymbol._bvar))
        {
            // assume this node is complete
            node = this.getNext ();
            argc++;
        }

        // fill missing bvar
        if (argc == 1)  // zero bvar
        {
            // A quantifier needs at least one bvar, so a placeholder goes in at position 1, right
            // after the head; for forall with just a condition, argc becomes 2 and then 3 after
            // the condition.
            MmlElement nBvar = errorMmlBVar ();
            this.addNth (argc, nBvar);
            argc++;
        }
		
        // condition
        if (node != null && node.isMmlElement (MmlSymbol._condition))
        {
            node = this.getNext ();
            argc++;
        }
		
        // check no more
        if (node != null)
            this.checkMmlQualifierArg (argc);
    }


    /**
     *     <log/>
     *         (logbase?)
     */
    protected void
    checkMmlLog ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;

        // logbase
        node = this.getNext ();
        // Same optional single qualifier as root: a logbase adds one to argc.
        if (node != null && node.isMmlElement (MmlSymbol._logbase))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <diff/>
     *         (bvar?)
     */
    protected void
    checkMmlDiff ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;
		
        // bvar?
        node = this.getNext ();
        // At most one bvar is recognized for diff.
        if (node != null && node.isMmlElement (MmlSymbol._bvar))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <partialdiff/>
     *         ((list | bvar*), degree?)
     */
    protected void
    checkMmlPartialDiff ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;
		
        // list?
        node = this.getNext ();
        // A list replaces the bvar sequence; the two cannot both be counted.
        if (node != null && node.isMmlElement (MmlSymbol._list))
        {
            node = this.getNext ();
            argc++;
        }
        else
        {
            // bvar*
            while (node != null && node.isMmlElement (MmlSymbol._bvar))
            {
                node = this.getNext ();
                argc++;
            }
        }
		
        // degree
        if (node != null && node.isMmlElement (MmlSymbol._degree))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <int/>
     *     <sum/>
     *     <product/>
     *         (bvar*, 
	 *		     ((lowlimit, uplimit?) | interval | domainofapplication | condition)?)
	 */
    protected void
    checkMmlDomain ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;
		
        // bvar*
        node = this.getNext ();
        while (node != null && node.isMmlElement (MmlSymbol._bvar))
        {
            node = this.getNext ();
            argc++;
        }
		
        // limit pairs
        if (node != null && node.isMmlElement (MmlSymbol._lowlimit))
        {
            node = this.getNext ();
            argc++;

            // uplimit
            if (node != null && node.isMmlElement (MmlSymbol._uplimit))
                argc++;
        }
		
        // limit values
        else if (node != null && node.isMmlInterval ())
        {
            argc++;
        }

        // domainofapplication
        else if (node != null && node.isMmlElement (MmlSymbol._domainofapplication))
        {
            argc++;
        }

        // condition
        else if (node != null && node.isMmlElement (MmlSymbol._condition))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <limit/>
     *         (bvar+, (lowlimit | condition)?)
     */
    protected void
    checkMmlLimit ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;
		
        // bvar*
        node = this.getNext ();
        while (node != null && node.isMmlElement (MmlSymbol._bvar))
        {
            node = this.getNext ();
            argc++;
        }
		
        // fill missing bvar
        if (argc == 1)      // zero bvar
        {
			// As with quantifiers, a missing bvar is filled with a placeholder at position 1.
			MmlElement nBvar = this.errorMmlBVar ();
			this.addNth (argc, nBvar);
			argc++;
        }
		
        // lowlimit | condition
        if (node != null && node.isMmlElement (MmlSymbol._lowlimit))
        {
            argc++;
        }
        else if (node != null && node.isMmlElement (MmlSymbol._condition))
        {
            argc++;
        }
		
        // check no more
        this.checkMmlQualifierArg (argc);
    }


    /**
     *     <moment/>
     *         (degree?, momentabout?)?
     */
    protected void
    checkMmlMoment ()
    {
        MmlNode node;

        // handle head symbol
        node = this.getHead ();
        int argc = 1;

        // degree?
        node = this.getNext ();
        // degree must come before momentabout; the cursor advances past each match so the order is
        // enforced.
        if (node != null && node.isMmlElement (MmlSymbol._degree))
        {
            // continue, strict order condition
            node = this.getNext ();
            argc++;
        }
		
        // momentabout?
        if (node != null && node.isMmlElement (MmlSymbol._momentabout))
        {
            // continue, strict order condition
            node = this.getNext ();
            argc++;
        }
		
        // descendant too many, strict sequence relation
        if (node != null && node.isMmlQualifier ())
        {
            // skip offending child
            errorMmlReplace ("Invalid argument", node);
            this.checkMmlArgc (argc+1);
        }
    }
}
