/*
 * Builds MathML table cells from Cell declarations. checkExpr validates a declaration and stores
 * its label, attributes and id; getCell finds or adds the declaration for an id; getContent
 * renders it as an mtd holding an mstyle, a tooltip maction and the label text. Lookups by name
 * use the label, because getName returns it. Template content comes from TemplateRef by id and is
 * copied through copySubstZxContent with a lazily built shared association table.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.editor.editing.ops.ZAccel;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XSymbol;

/**
 * The application
 * Cell(<Label>, <ID>)
 * declares a table cell; the id defaults to the label.
 */
public class CellDecl extends ConfigDecl {

    private static ConfigDecl factory = null;	// object for creating objects

    private XSymbol id = null;		// symbol, cell id
    private XSymbol label = null;			// symbol, cell label (of an mtext)
    /**
     * Owned by this declaration: setAttributes destroys the previous expression before storing a
     * new one.
     */
    private ZExpr attributes = null;			// cell attributes

    //===========================================================================
    // Construction

    private CellDecl() {
        createMembers();
    }

    private CellDecl(CellDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    private void createMembers() {
        setType(ConfigSymbol._cell);
        destroyMembers();
    }

    private void destroyMembers() {
        setId(null);
        setLabel(null);
        setAttributes(null);
    }

    private void copyMembers(CellDecl src) {
        setId(src.getId());
        setLabel(src.getLabel());
        // Takes a reference with referExpr rather than storing src's expression directly, since
        // each declaration destroys its own attributes in setAttributes.
        setAttributes(src.getAttributes().referExpr());

    }

    protected void createObject() {
        setTargetObject(new CellDecl());
    }

    protected void copyObject() {
        CellDecl src = ((CellDecl) getSourceObject());
        setTargetObject(new CellDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new CellDecl();
        return factory;
    }

    protected XSymbol getName(ZExpr index) {
        return getLabel(index);
    }

    //===========================================================================
    // Creation

    // The 0th element is an application of Cell;
    // The 1st element gives the label and the attributes of the cell;
    // The 2nd element, if present, is the id of the cell (the label by default).

    protected boolean checkExpr() {
        // All three fields are cleared first and set only after every check passes, so a rejected
        // declaration leaves them null.
        setId(null);
        setLabel(null);
        setAttributes(null);

        ZExpr expr = getExpr();
        int count = expr.getCount();
        if ((count != 2) && (count != 3)) return false;

        XSymbol label = getLabel(expr.getNth(1));
        if (label == null) return false;
        ZExpr attributes = getAttributes(expr.getNth(1));
        if (attributes == null) return false;

        // With two elements the id falls back to the label, e.g. Cell(Ok) gives id Ok; a third
        // element is read through ZAccel.getId and must not yield null.
        XSymbol id = (count == 2) ? label : ZAccel.getId(expr.getNth(2));
        if (id == null) return false;

        setId(id);
        setLabel(label);
        setAttributes(attributes);

        return true;
    }

    //===========================================================================
    // Definition Management

    private static XAssoc assoc = null;	// Associations for construction

    private static XAssoc getAssoc() {
        if (assoc == null) {
            assoc = new XAssoc();
            // setAssoc writes into the static assoc field directly, so these calls must follow its
            // assignment above; _dash maps to a box whose class is null.
            setAssoc(ConfigSymbol._this, ConfigSymbol._old);
            setAssoc(ConfigSymbol._star, ConfigSymbol._new);
            setAssoc(ConfigSymbol._dash, null);
        }
        return assoc;
    }

    private static void setAssoc(XSymbol key, XSymbol cls) {
        // Each value is a fresh box application carrying the given symbol as its class attribute.
        ZxContent box = new ZxContent();
        box.addTail(box.createSymbol(MmlSymbol._box));
        box.setAttribute(MmlSymbol._class, cls);
        assoc.set(key, box);
    }

    private XSymbol getId() { return id; }
    private void setId( XSymbol symbol ) { id = symbol; }

    private XSymbol getLabel() { return label; }
    private void setLabel( XSymbol symbol ) { label = symbol; }

    private ZExpr getAttributes() { return attributes; }
    private void setAttributes( ZExpr expr ) {
        destroy(attributes);
        attributes = expr;
    }

    //===========================================================================
    // External Management

    // A cell looks like this:
    // <mtd attributes ... id = "<id>">
    //   <mstyle attributes ...>
    //     <maction actiontype = "tooltip">
    //       <...>
    //       <mtext>label</mtext>
    //     </maction>
    //   </mstyle>
    // </mtd>

    protected static CellDecl getCell(XSymbol id) {
        ConfigDecl factory = getFactory();
        if (id == null) {
            // A null id is not looked up: each call builds and adds a fresh declaration whose
            // single argument is _empty.
            ZExpr expr = factory.getExpr().createApply(factory.getType());
            expr.addTail(expr.createSymbol(ConfigSymbol._empty));
            return (CellDecl) addDecl(expr);
        }

        // For a real id, an existing declaration is searched with no section; if none exists,
        // Cell(id, id) is added, so label and id are the same symbol.
        ConfigDecl def = factory.getDecl( (ZxContent) null, id );
        if (def == null) {
            ZExpr expr = factory.getExpr().createApply(factory.getType());
            expr.addTail(expr.createSymbol(id));
            expr.addTail(expr.createSymbol(id));
            def = addDecl(expr);
        }
        return (CellDecl) def;
    }

    protected ZxContent getContent() {
        ZxContent cell = new ZxContent();
        cell.addTail(cell.createSymbol(MmlSymbol._mtd));

        XSymbol id = getId();
        // An empty cell gets no id, attributes or children, only the bare mtd.
        if (id == ConfigSymbol._empty) return cell;
        cell.setAttribute(MmlSymbol._id, id);    // The id attribute
        // The same attribute expression is applied twice, to the mtd and then to the inner mstyle,
        // matching the layout sketched above.
        getAttributes().addAttributes(cell);

        ZExpr style = cell.createApply(MmlSymbol._mstyle);
        getAttributes().addAttributes(style);
        cell.addTail(style);

        ZExpr action = cell.createApply(MmlSymbol._maction);
        action.setAttribute(MmlSymbol._actiontype, MmlSymbol._tooltip);
        style.addTail(action);

        ZExpr zlabel = cell.createApply(MmlSymbol._mtext);
        zlabel.addTail(cell.createSymbol(getLabel()));

        ZxTemplate body = TemplateRef.getAction(id);	// Template content
        // Without a template for this id an empty expression is used, so the maction still gets
        // two children.
        ZExpr expr = (body == null) ? cell.createExpr() : ZxContent.copySubstZxContent(body, getAssoc());

        // Order matters: in a tooltip maction the first child is what is shown, and the second,
        // the mtext label, is the tooltip text.
        action.addTail(expr);
        action.addTail(zlabel);
        return cell;
    }
}
