/*
 * Converts a tree of layout rules into a MathML-style presentation tree for a piece of content.
 * Each node's operator symbol names a layout operation, and zxcToZxp dispatches through invoke,
 * which reflectively calls the zxcToZxp_ method named by the handler property that initGlobals
 * stores on each operator symbol. setContent must run first: it pushes the content down the whole
 * tree. The handlers then use getContentPart to pick sub-expressions by argument index, and a
 * parts cache of ZxReference pieces that setApplyArgs, setInfixArgs or setArrayArgs builds once.
 * Parenthesis decisions compare operator bindings through PrecDecl, and customLayoutWizard builds
 * new layout rules from an equation pattern.
 */
package com.jallanix.editor.editing.nodes;

import com.jallanix.editor.editing.ops.ZxToXml;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.LayoutDecl;
import com.jallanix.editor.opinfo.PrecDecl;
import com.jallanix.editor.opinfo.Selector;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/* ZxLayout.java */

public class ZxLayout extends ZExpr {

  // Private Data
  private ZxContent content = null;
  /**
   * Cached parts derived from content. Most handlers store a flat list of ZxReference, with entry
   * 0 for the operator; matrix and table store a list of row lists. It is null until first built
   * and is reset whenever the content changes.
   */
  private XList parts = null;

  // Constructors
  public ZxLayout() {
    createMembers(); }

  /**
   * super copies the ZExpr state; copyMembers copies nothing, so content and parts start out null
   * in the copy.
   */
  public ZxLayout(ZxLayout zxl) {
    super(zxl);
    createMembers();
    copyMembers(zxl); }

  // Create/Destroy
  private void createMembers() {
    content = null;
    parts = null; }

  /**
   * Only the parts list is owned here and released; content is not destroyed by this node.
   */
  private void destroyMembers() {
    setParts(null); }

  private void copyMembers(ZxLayout zxl) {
	} // no copiables

  // Virtual
  protected void createObject() {
    setTargetObject(new ZxLayout()); }

  /**
   * Virtual copy hook: the node to duplicate comes from getSourceObject, and the result is handed
   * back through setTargetObject.
   */
  protected void copyObject() {
    ZxLayout zxl;
    zxl = (ZxLayout)getSourceObject();
    setTargetObject(new ZxLayout(zxl)); }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject(); }

  // Access
  public ZxLayout refer() {
    // Typed wrappers over the reference-counting refer and unref of the base class.
    return (ZxLayout)refer(this); }

  public ZxLayout unref() {
    return (ZxLayout)unref(this); }

  // Constructors
  public ZxLayout(XSymbol sym) {
    createMembers();
    setSymbol(sym); }

  // Create Easy
  public ZxLayout getChild(int i) {
    return (ZxLayout)getNth(i); }

  /**
   * The operator is re-resolved by name through ConfigSymbol.global so that the identity (==)
   * comparisons against ConfigSymbol constants elsewhere in this class match.
   */
  public XSymbol getLayoutOp() {
    XSymbol sym;
    sym = super.getOpSymbol();
    return ConfigSymbol.global(sym.getName()); }

  /**
   * Depth-first search for a layout operator anywhere in this rule. Child 0 is the node's own
   * operator, so recursion starts at child 1.
   */
  private boolean findLayoutOp(XSymbol op) {
    if (getLayoutOp() == op) return true;
    int i, cnt = getCount();
    for (i = 1; i < cnt; i++) {
      if (getChild(i).findLayoutOp(op))
        return true; }
    return false; }

  // Create Factories
  private static ZxPresent createPresent(XSymbol sym) {
    ZxPresent par;
    par = new ZxPresent();
    par.addTail(new ZxPresent(sym));
    return par; }

  private static ZxPresent createEmpty() {
    return createPresent(MmlSymbol._mrow); }

  /**
   * Index children carry an argument position in their symbol name, so a node named "2" yields 2.
   * A non-numeric name makes parseInt throw NumberFormatException, and any non-symbol node gives
   * 0.
   */
  private int getIndex() {
    if (isSymbol()) {
      String tmp;
      tmp = getString();
      return Integer.parseInt(tmp); }
    else {
      return 0; }}

  // Access
  public ZxContent getContent() {
    return content; }

  /**
   * Content is pushed into every descendant first, so each sub-rule can resolve its own part of
   * the same expression.
   */
  public void setContent(ZxContent newContent) {
    int i, cnt;
    cnt = getCount();
    for (i = 0; i < cnt; i++) {
      getChild(i).setContent(newContent); }
    content = newContent;
    // The cached parts were derived from the old content and would be stale, so they are dropped
    // and rebuilt on next use.
    setParts(null); }

  // Layout
  public ZxContent getContentPart() {
    XSymbol op;
    ZxContent arg;
    int i, cnt;
    arg = getContent();
    op = getLayoutOp();
    if (
      op == ConfigSymbol.label      ||
      op == ConfigSymbol.op         ||
      op == ConfigSymbol.arg        ||
      op == ConfigSymbol.args       ||
      op == ConfigSymbol.part       ||
      op == ConfigSymbol.parts      ) {
      // Each index child selects one apply argument in turn. For example, (arg 2 1) over f(a, g(b,
      // c)) takes argument 2, g(b, c), then argument 1, b. The walk stops early once a step yields
      // null.
      for (
        i = 1, cnt = getCount();
        i < cnt && arg != null;
        arg = (ZxContent)arg.getApplyArg(getChild(i).getIndex()), i++) {
        }}
    // For op, the selected node is replaced by its operator when it is an application, so op over
    // g(b, c) gives g.
    if (op == ConfigSymbol.op && arg != null && arg.isApply()) {
      arg = (ZxContent)arg.getApplyOp(); }
    return arg; }          

  /**
   * Uses the same index walk as getContentPart, but arg0 trails one step behind arg1. When the
   * walk ends, arg0 holds the apply that contains the addressed argument, and replaceElt swaps in
   * zce. The node it returns is destroyed. At least one index child is needed for arg0 to be set.
   */
  public void setContentPart(ZxContent zce) {
    ZxContent arg0, arg1;
    int i, cnt;
    arg1 = getContent();
    arg0 = null;
    for (
      i = 1, cnt = getCount();
      i < cnt && arg1 != null;
      arg1 = (ZxContent)arg0.getApplyArg(getChild(i).getIndex()), i++) {
      arg0 = arg1; }
    arg0.replaceElt(arg1, zce).destroy(); }

  // Part Element Functions
  private XList getParts() {
    return parts; }

  /**
   * Replacing the list destroys the previous one, so callers must not keep references into an old
   * parts list.
   */
  private void setParts(XList newParts) {
    if (parts!=null) {
      parts.destroy(); }
    parts = newParts; }

  /**
   * The reference holds the content, its presentation and this layout. Both the content (when
   * present) and the layout get an extra reference to account for that.
   */
  private ZxReference createReference(ZxPresent zxp) {
    ZxReference ref;
    ZxContent arg;
    ref = new ZxReference();
    arg = zxp.getContent();
    if (arg!=null) arg.refer();
    ref.setContent(arg);
    ref.setPresent(zxp);
    ref.setLayout(refer());
    return ref; }

  private void addPart(XList lst, ZxPresent M) {
    lst.addTail(createReference(M)); }

  /**
   * An existing reference is copied rather than shared, so the cached parts list keeps its own
   * entries across repeated renders.
   */
  private ZxReference usePart(ZxReference arg) {
    return arg.copy(); }

  /**
   * Content and layout arguments are first turned into presentations, then wrapped by the
   * ZxPresent overload.
   */
  private ZxReference usePart(ZxContent arg) {
    return usePart(ZxToXml.zxcToZxp(arg)); }

  private ZxReference usePart(ZxPresent arg) {
    return createReference(arg); }

  private ZxReference usePart(ZxLayout arg) {
    return usePart(arg.zxcToZxp()); }

  /**
   * True when this node's parent sits in slot 0, the operator slot, of the grandparent. The part
   * producers then merge symbols into one operator token instead of emitting separate parts.
   */
  private boolean isLayoutOperator () {
    ZExpr zxp, zxp2;
    zxp = getParentExpr();
    if (zxp == null) return false;
    zxp2 = zxp.getParentExpr();
    if (zxp2 == null) return false;
    return (zxp == zxp2.getNth(0)); }

  // Part Creation
  private void createRest(XList lst, int start) {
    ZxContent arg;
    ZxPresent zxp;
    int i, cnt;
    String tmp;
    boolean isOp;

    // Check for Content
    arg = getContentPart();
    if (arg==null) return;
    tmp = "";

    // Used for Operators
    isOp = isLayoutOperator();

    // Add Parts
    for (
      i = start, cnt = arg.getApplyArgc();
      i <= cnt;
      i++) {
      // In operator position, each symbol presentation's text is appended to tmp, and one combined
      // operator part is added after the loop. Otherwise every argument becomes its own part.
      zxp = ZxToXml.zxcToZxp((ZxContent)arg.getApplyArg(i));
      if (isOp && zxp.isSymbol())
        tmp += zxp.getString();
      if (!isOp)
        addPart(lst, zxp); }

    // Operator
    if (isOp)
      addPart(lst, new ZxPresent(MmlSymbol.get(tmp))); }

  /**
   * Selects the idx-th group of arguments, where groups are split by _sep applications. Each
   * separator decrements idx, and only arguments seen while idx is 1 are kept. For example, with
   * args a, sep, b, c and idx 2: a is skipped, the separator brings idx to 1, then b and c are
   * taken. Later separators push idx below 1 and end the group.
   */
  private void createNumber(XList lst, int idx) {
    ZxContent arg, num;
    ZxPresent zxp;
    int i, cnt;
    String tmp;
    boolean isOp;

    // Check for Content
    arg = getContentPart();
    if (arg==null) return;
    tmp = "";

    // Used for Operators
    isOp = isLayoutOperator();

    // Add Parts
    for (
      i = 1, cnt = arg.getApplyArgc();
      i <= cnt;
      i++) {
      num=(ZxContent)arg.getApplyArg(i);
      if (num.isApply(MmlSymbol._sep)) {
        idx = idx - 1;
        continue; }
      if (idx != 1) continue;
      // Selected arguments are presented with the _number form rather than the default form.
      zxp = ZxToXml.zxcToZxp(num, ConfigSymbol._number);  
      if (isOp && zxp.isSymbol())
        tmp += zxp.getString();
      if (!isOp)
        addPart(lst, zxp); }

    // Operator
    if (isOp)
      addPart(lst, new ZxPresent(MmlSymbol.get(tmp))); }

  // Part Creation
  private void createPart(XList lst) {
    XSymbol op;    
    op = getLayoutOp();
    if (op == ConfigSymbol.parts)
      createRest(lst, 0);
    else if (op == ConfigSymbol.args)
      createRest(lst, 1);
    else if (op == ConfigSymbol.rest && isApply(1))
      createRest(lst, getChild(1).getIndex());
    else if (op == ConfigSymbol.number && isApply(1))
      createNumber(lst, getChild(1).getIndex());
    else
      addPart(lst, zxcToZxp()); }

  /**
   * Converts a matrix cell. The layout branch runs second, so it wins if both tests succeed;
   * anything else becomes an empty mrow.
   */
  private ZxPresent createPart(ZExpr arg) {
    ZxPresent zxp;
    zxp = null;
    if (ZExpr.isZedContent(arg)!=null)
      zxp = ZxToXml.zxcToZxp(ZExpr.isZedContent(arg));
    if (ZExpr.isZedLayout(arg)!=null)
      zxp = ZExpr.isZedLayout(arg).zxcToZxp();
    if (zxp==null)
      zxp = createEmpty();
    return zxp; }

  // Part List Composition
  private int getPartCount() {
    return getParts().getCount(); }

  private ZxReference getReference(int i) {
    return (ZxReference)getParts().getNth(i); }

  private XList getList(int i) {
    return (XList)getParts().getNth(i); }

  private ZxReference getPart(int i) {
    return usePart(getReference(i)); }

  private ZxReference getPart(int i1, int i2) {
    return usePart((ZxReference)getList(i1).getNth(i2)); }

  /**
   * Before handing out the operator part, the content's attributes are copied onto its
   * presentation, so operator attributes reach the output.
   */
  private ZxReference getOp() {
    getContent().addAttributes(getPresent(0));
    return usePart(getReference(0)); }

  /**
   * Part 0 is the operator, so the operand count is one less than the part count.
   */
  private int getContentCount() {
    return getPartCount()-1; }

  private ZxContent getContent(int i) {
    return getReference(i).getContent(); }

  private ZxPresent getPresent(int i) {
    return getReference(i).getPresent(); }

  // Match
  public boolean match(ZxContent arg) {
    XAssoc env;
    XSymbol sym0, sym1, sym2;
    ZxLayout zxl0;
    boolean found;
    int i, cnt, icnt;

    // Check for Nil
    if (arg.isNil())
      return isNil();

    // Check for Symbol
    if (arg.isSymbol())
      return isSymbol();

    // Check for Apply
    cnt = getCount();
    if (cnt==0) return false;

    // Attributes Check
    zxl0 = getChild(0);
    // Child 0 lists (name, value) pairs from position 1, as in (op form infix). Each value must
    // equal arg's attribute, except that _star accepts any value as long as the attribute is
    // present.
    icnt = zxl0.getCount();
    for (i = 1; (i+1)<icnt; i+=2) {
      sym0 = zxl0.getNth(i).getSymbol();
      sym1 = zxl0.getNth(i+1).getSymbol();
      sym2 = arg.getAttribute(sym0);
      // A trailing unpaired entry is ignored because the loop requires i+1 < icnt.
      if (sym1 != sym2 &&
        (sym1 != ConfigSymbol._star || sym2 == null)) return false; }

    // Arg *
    if (cnt == 2 && getNth(1).isSymbol(ConfigSymbol._star))
      return true;

    // Apply Argc Check and Binding
    if (cnt != 1 + arg.getApplyArgc())
      return false;

    // Application of all Candidates
    found = true;
    // A single rule argument of _star accepts any number of arguments. Otherwise the argument
    // counts must agree, and all arguments are matched left to right against one shared binding
    // environment, stopping at the first failure.
    env = new XAssoc();
    for (i = 1; found && i < cnt; i++)
      found = arg.getApplyArg(i).match(env, getNth(i));
    env.destroy();
    return found; }

  // Dispatch
  public ZxPresent zxcToZxp() {
    // Check for Nil
    if (isNil())
      return createEmpty();

    // Check for Symbol
    if (isSymbol())
      return new ZxPresent(getSymbol());
  
    // Invoke
    return invoke(getLayoutOp()); }

  // Create Args
  private void setApplyArgs() {
    XList lst;
    int i, cnt;
    if (getParts() != null) return;
    lst = new XList();
    for (
      i = 0, cnt = getCount();
      i < cnt;
      i++) {
      getChild(i).createPart(lst); }
    setParts(lst); }

  /**
   * Starts at child 1, so the first rule child after the operator supplies part 0 (the infix
   * operator) and the following children supply the operands.
   */
  private void setInfixArgs() {
    XList lst;
    int i, cnt;
    if (getParts() != null) return;
    lst = new XList();
    for (
      i = 1, cnt = getCount();
      i < cnt;
      i++) {
      getChild(i).createPart(lst); }
    setParts(lst); }

  /**
   * Cell content comes from an args sub-rule in child 1 when there is one, otherwise from this
   * node's own content part. A null source yields an empty table.
   */
  private void setArrayArgs() {
    XList lst, row;
    ZxContent arg;
    ZxLayout subArgs;
    ZxPresent zxp;
    int i, cnt, j, jnt;
    if (getParts() != null) return;
    subArgs = getChild(1);
    arg = null;
    if (subArgs!=null && subArgs.getLayoutOp()==ConfigSymbol.args)
      arg = subArgs.getContentPart();
    if (arg==null)
      arg = getContentPart();
    lst = new XList();
    // Rows and columns are 1-based in the content, but the stored list of row lists is 0-based, as
    // getList and getPart(i, j) expect.
    for (
      i = 1, cnt = (arg==null) ? 0 : arg.getRowCount();
      i <= cnt;
      i++) {
      row = new XList();
      for (
        j = 1, jnt = arg.getColCount(i);
        j <= jnt;
        j++) {
        zxp  = createPart(arg.getElt(i,j));
        addPart(row, zxp); }
      lst.addTail(row); }
    setParts(lst); }

  // Layout Derail
  private static boolean isSeparator(ZxPresent zxp) {
    // A separator is an mo element with exactly one child, the text ",".
    return
      zxp.isApply(MmlSymbol._mo,1) &&
      zxp.getNth(1).isSymbol(","); }

  /**
   * Always false when the application is set to show identity operators. It also needs a unary op
   * that arg recognises through isAdditiveOp.
   */
  private static boolean isIdentityOp(ZxContent arg, ZExpr op) {
    if (ZGenApp.getTheApp().getShowIdentity())
      return false;
    if (op==null) return false;
    if (op.getApplyArgc()!=1) return false;
    return (arg.isAdditiveOp(op)!=null); }

  /**
   * Always false when the application is set to show inverses. It needs a unary op inside an arg
   * of two or more arguments, and both must report the same additive symbol. For the inverse case,
   * op must also be the very node in arg's first argument slot.
   */
  private static boolean isInverseOp(ZxContent arg, ZExpr op) {
    XSymbol sym, sym2, sym3;
    if (ZGenApp.getTheApp().getShowInverse())
      return false;  
    if (op==null) return false;
    if (op.getApplyArgc()!=1) return false;
    if (arg==null) return false;
    if (arg.getApplyArgc()<=1) return false;
    if ((sym=arg.isAdditiveInverse(op))!=null) {
      if ((sym2=arg.isAdditiveOp(arg))!=null) {
        return (sym==sym2); }
      if ((sym3=arg.isAdditiveInverse(arg))!=null) {
        return (sym==sym3 && arg.getApplyArg(1)==op); }}
    return false; }

  /**
   * Like isInverseOp, but for op applications with two or more arguments, accepting either the
   * additive-op or the additive-inverse relation. No setting is checked here; checkParensCommon
   * applies the gate.
   */
  private static boolean isAssocOp(ZxContent arg, ZExpr op) {
    XSymbol sym, sym2, sym3;
    if (op==null) return false;
    if (op.getApplyArgc()<=1) return false;
    if (arg==null) return false;
    if (arg.getApplyArgc()<=1) return false;
    if ((sym=arg.isAdditiveOp(op))!=null
      || (sym=arg.isAdditiveInverse(op))!=null) {
      if ((sym2=arg.isAdditiveOp(arg))!=null) {
        return (sym==sym2); }
      if ((sym3=arg.isAdditiveInverse(arg))!=null) {
        return (sym==sym3 && arg.getApplyArg(1)==op); }}
    return false; }

  /**
   * Wraps the part in an mfenced element and copies the part's attributes onto it, so styling
   * moves to the fence.
   */
  private ZxReference addParens(ZxReference arg) {
    ZxPresent zxp;
    zxp = createPresent(MmlSymbol._mfenced);
    zxp.addTail(arg.addAttributes(zxp));
    return usePart(zxp); }

  /**
   * Decides, from the declared layout of op alone, whether argument idx of op would need
   * parentheses.
   */
  public static boolean useParensTemplate(int idx, ZxContent op, ZExpr arg) {
    ZxLayout par, pam;

    // Filter Arg in Trivial Cases
    arg = checkParensCommon(op, arg, true);
    if (arg==null) return false;

    // Parameter
    par = LayoutDecl.getLayout(op).getLayout();

    // Simple Infix
    if (par.findLayoutOp(ConfigSymbol.paren)) {
      // A layout that already places parentheses itself never gets automatic ones.
      return false; }
    if (par.getLayoutOp() == ConfigSymbol.infix
      || par.getLayoutOp() == ConfigSymbol.power    
      || par.getLayoutOp() == ConfigSymbol.fraction 
      || par.getLayoutOp() == ConfigSymbol.sub      
      || par.getLayoutOp() == ConfigSymbol.sup      ) {
      // Left-side binding is checked for any argument after the first, or for a lone argument;
      // right-side binding is checked for any argument before the last. With three arguments, idx
      // 2 is checked on both sides.
      int cnt = op.getApplyArgc();
      if (
        (idx > 1 || cnt == 1) &&
        checkParensPrefix(op, arg)) return true;
      if (
        (idx < cnt) &&
        checkParensSuffix(op, arg)) return true;
      return false; }

    // Prefix
    if (par.getLayoutOp()==ConfigSymbol.prefix) {
      // For prefix and suffix layouts, child 2 must be an (arg n) rule whose n equals idx; any
      // other argument gets no parentheses.
      pam=par.getChild(2);
      if (
        pam.getLayoutOp()==ConfigSymbol.arg &&
        pam.getChild(1).getIndex()==idx) {
        return checkParensPrefix(op, arg); }}

    // Suffix
    if (par.getLayoutOp()==ConfigSymbol.suffix) {
      pam=par.getChild(2);
      if (
        pam.getLayoutOp()==ConfigSymbol.arg &&
        pam.getChild(1).getIndex()==idx) {
        return checkParensSuffix(op, arg); }}

    return false; }

  /**
   * Parentheses for operand idx of an infix form. They are skipped when the neighbouring operand
   * on the tested side shares the same non-zero outer binding as this operand.
   */
  private boolean useParensInfix(int idx) {
    int idxCnt;
    ZxContent op, arg0, arg1;
    op = getContent();
    arg0 = getContent(idx);
    idxCnt = getContentCount();
    arg1 = (ZxContent)checkParensCommon(op, arg0, false);
    if (arg1==null) return false;
    // When idx is 1 and there is one operand, getContent(0) is the operator part's content, which
    // then stands in as the left neighbour.
    if (
      (idx > 1 || idxCnt == 1) &&
      checkParensPrefix(op, arg1) &&
      !checkParensSuffixOuter(op, arg1, getContent(idx-1))) {
      return true; }
    if (
      (idx < idxCnt) &&
      checkParensSuffix(op, arg1) &&
      !checkParensPrefixOuter(op, arg1, getContent(idx+1))) {
      return true; }
    return false; }

  /**
   * Besides the direct binding test, parentheses are added when any argument of the operand has
   * the same non-zero outer right binding as op itself.
   */
  private boolean useParensPrefix(int idx) {
    ZxContent op, arg;
    int idxCnt, i;
    op = getContent();
    arg = (ZxContent)checkParensCommon(op, getContent(idx), false);    
    if (arg==null) return false;
    if (
      checkParensPrefix(op, arg))
      return true;
    // Mirrors useParensSuffix with the right-side outer binding.
    for (i = 1, idxCnt = arg.getApplyArgc(); i <= idxCnt; i++) {
      if (checkParensPrefixOuter(op, op, arg.getApplyArg(i))) {
        return true; }}
    return false; }

  private boolean useParensSuffix(int idx) {
    ZxContent op;
    ZExpr arg;
    op = getContent();
    arg = checkParensCommon(op, getContent(idx), false);
    if (arg==null) return false;
    if (checkParensSuffix(op, arg))
      return true;
    for (int i = 1, idxCnt = arg.getApplyArgc(); i <= idxCnt; i++) {
      if (checkParensSuffixOuter(op, op, arg.getApplyArg(i))) {
        return true; }}
    return false; }

  /**
   * Returns null when no parentheses can be needed, and otherwise the argument to test. Identity
   * wrappers around arg are peeled off repeatedly through their first argument before the inverse
   * and associative checks.
   */
  private static ZExpr checkParensCommon(
      ZxContent op, ZExpr arg, boolean asTemplate) {
    if (op == null || arg == null) {
      return null; }
    if (isIdentityOp(op, op)) {
      return null; }
    while (isIdentityOp(op, arg)) {
      arg=arg.getApplyArg(1); }
    if (isInverseOp(op, arg)) {
      return null; }
    // Template checks always drop associative nesting; live rendering drops it only when the
    // application is not set to show it.
    if (asTemplate || !ZGenApp.getTheApp().getShowAssoc()) {
      if (isAssocOp(op, arg)) {
        return null; }}
    return arg; }

  /**
   * Both checks delegate the precedence decision to PrecDecl.compareBindings, comparing op's
   * binding on one side with arg's binding on the facing side.
   */
  private static boolean checkParensPrefix(ZxContent op, ZExpr arg) {
    return
      PrecDecl.compareBindings(
        op.getRightBinding(op),
        op.getLeftBinding(arg)); }

  private static boolean checkParensSuffix(ZxContent op, ZExpr arg) {
    return
      PrecDecl.compareBindings(
        op.getLeftBinding(op),
        op.getRightBinding(arg)); }

  /**
   * True only when both outer right bindings are non-zero and equal. A null arg1 never matches.
   */
  private static boolean checkParensPrefixOuter(
      ZxContent op, ZxContent arg0, ZExpr arg1) {
    int b0, b1;
    if (arg1==null) return false;
    b0=op.getOuterRightBinding(arg0);
    b1=op.getOuterRightBinding(arg1);
    return (b0!=0 && b0==b1); }

  private static boolean checkParensSuffixOuter(
      ZxContent op, ZxContent arg0, ZExpr arg1) {
    int b0, b1;
    if (arg1==null) return false;
    b0=op.getOuterLeftBinding(arg0);
    b1=op.getOuterLeftBinding(arg1);
    return (b0!=0 && b0==b1); }

  // Custom Layouts
  public static ZxLayout customLayoutWizard(ZxContent pattern) {
    ZxLayout match, gen;
    ZxPresent rewrite;
    ZxContent source;

    // Match pattern
    if (!pattern.isApply(MmlSymbol._eq,2))
      return null;
    // The pattern must be an _eq with two arguments: the left side gives the source shape, and the
    // right side's presentation gives the target layout.
    rewrite = pattern.getChild(2).getPresent();
    source = pattern.getChild(1);

    // Match Rule
    match = new ZxLayout();
    // The rule is (layout source target), and it is wrapped with the default selector to form the
    // full rule.
    match.addTail(new ZxLayout(ConfigSymbol._layout));
    match.addTail(customLayoutSource(source));
    match.addTail(customLayoutTarget(source, rewrite));

    // Full Rule
    gen = new ZxLayout();
    gen.addTail(Selector.getDefaultSelector().referExpr());
    gen.addTail(match);

    return gen; }

  /**
   * Records the apply symbol followed by the token symbols of the arguments, skipping any argument
   * whose token symbol is _unknown.
   */
  public static ZxLayout customLayoutSource(ZxContent arg) {
    ZxLayout zxl;
    XSymbol sym;
    int i, cnt;
    zxl = new ZxLayout();
    zxl.addTail(new ZxLayout(arg.getApplySymbol()));
    for (
      i = 1, cnt = arg.getApplyArgc();
      i <= cnt;
      i++) {
      sym=arg.getApplyArg(i).getTokenSymbol();
      if (sym != ConfigSymbol._unknown)
        zxl.addTail(new ZxLayout(sym)); }
    return zxl; }

  /**
   * Maps a rewrite presentation to a layout. A token that matches a source argument becomes (arg
   * n); otherwise the node's symbol is kept and each child, child 0 included, is mapped
   * recursively.
   */
  public static ZxLayout customLayoutTarget(
      ZxContent arg, ZxPresent rewrite) {
    ZxLayout zxl;
    ZExpr atg;
    XSymbol sym;
    int i, idx, cnt;
    String tmpUp;
    zxl = new ZxLayout();
    sym = rewrite.getTokenSymbol();
    if (sym != ConfigSymbol._unknown) {
      // If several source arguments share the token, the last one wins. For f(x, y, x) with
      // rewrite token x, this gives (arg 3).
      for (
        idx = 0, i = 1, cnt = arg.getApplyArgc();
        i <= cnt;
        i++) {
        atg = arg.getApplyArg(i);
        if (atg.getTokenSymbol() == sym)
          idx = i; }
      if (idx>0) {
        tmpUp = Integer.toString(idx);
        zxl.addTail(new ZxLayout(ConfigSymbol.arg));
        zxl.addTail(new ZxLayout(ConfigSymbol.get(tmpUp)));
        return zxl; }}
    zxl.setSymbol(rewrite.getSymbol());
    for (
      i = 0, cnt = rewrite.getCount();
      i < cnt;
      i++) {
      zxl.addTail(
        customLayoutTarget(
          arg, rewrite.getChild(i))); }
    return zxl; }

  // Creation Helpers
  public ZxPresent zxcToZxp_present() {
    // Concatenates every cached part, the operator part included, under a new presentation node.
    ZxPresent par;
    int i, cnt;

    // Dispatch Parts
    setApplyArgs();

    // Assemble Parts
    par = new ZxPresent();
    for (
      i =  0, cnt = getPartCount();
      i <  cnt;
      i++) {
      par.addTail(getPart(i)); } 
 
    // Return Part
    return par; }

  /**
   * Copies the operator of the selected content unchanged and lays out each argument child
   * independently through usePart.
   */
  public ZxPresent zxcToZxp_content() {
    ZxPresent gen;
    ZxContent arg;
    int i, cnt;

    // Extract Part
    arg = getContentPart();
    if (arg==null) return createEmpty();

    // Apply Parts
    gen = new ZxPresent();
    for (
      cnt = arg.getCount(), i = 0;
      i < cnt;
      i++) {
      if (i == 0) {
        gen.addTail(ZxPresent.copyZxPresent(arg.getApplyOp())); }
      else {
        gen.addTail(usePart(arg.getChild(i))); }}

    // Done
    return gen; }

  /**
   * Presents the selected sub-expression directly. Handlers such as args, number, parts and rest
   * return an empty mrow when invoked on their own, since they only contribute parts to an
   * enclosing rule.
   */
  public ZxPresent zxcToZxp_arg() {
    ZxContent arg;

    // Extract Part
    arg = getContentPart();
    if (arg==null) return createEmpty();

    // Present
    return ZxToXml.zxcToZxp(arg); }

  public ZxPresent zxcToZxp_args() {
    return createEmpty(); }

  /**
   * Child 1 names the attribute to display. A missing content, name or attribute gives an empty
   * mrow.
   */
  public ZxPresent zxcToZxp_attrib() {
    ZxContent arg, att;
    ZxPresent par;
    XSymbol name;
    arg = getContentPart();
    if (arg==null) return createEmpty();
    if (getCount()<2) return createEmpty();
    name = getNth(1).getSymbol();
    att = (ZxContent)arg.getAttributeNode(name);
    if (att == null) return createEmpty();
    par = ZxToXml.zxcToZxp(att, ConfigSymbol._number);
    // After presenting the attribute node, its own present link is cleared.
    att.setPresent(null);
    return par; }

  /**
   * Brace, bracket and paren all fence only part 1; any further parts are ignored. Brace and
   * bracket also set explicit open and close characters.
   */
  public ZxPresent zxcToZxp_brace() {
    ZxPresent gen;

    // Dispatch Parts
    setApplyArgs();

    // Empty Case
    if (getContentCount()<1) return createEmpty();
  
    // Fenced Case
    gen = createPresent(MmlSymbol._mfenced);
    gen.setAttribute(MmlSymbol._open, MmlSymbol._lbrace);
    gen.setAttribute(MmlSymbol._close, MmlSymbol._rbrace);
    gen.addTail(getPart(1));
   
    // Done
    return gen; }  

  public ZxPresent zxcToZxp_bracket() {
    ZxPresent gen;

    // Dispatch Parts
    setApplyArgs();

    // Empty Case
    if (getContentCount()<1) return createEmpty();
  
    // Fenced Case
    gen = createPresent(MmlSymbol._mfenced);
    gen.setAttribute(MmlSymbol._open, MmlSymbol._lbrack);
    gen.setAttribute(MmlSymbol._close, MmlSymbol._rbrack);
    gen.addTail(getPart(1));
   
    // Done
    return gen; }  

  /**
   * Part 0 is the operator, so the table rows start at part 1, with one mtr holding one mtd per
   * operand.
   */
  public ZxPresent zxcToZxp_colvector() {
    ZxPresent gen;
    ZxPresent row, elm;
    int i, cnt;

    // Dispatch Parts
    setApplyArgs();

    // Table Element
    gen = createPresent(MmlSymbol._mtable);
    for (
      i =  1, cnt = getPartCount();
      i <  cnt;
      i++) {  
      row = createPresent(MmlSymbol._mtr);
      elm = createPresent(MmlSymbol._mtd);
      elm.addTail(getPart(i).addAttributes(elm));
      row.addTail(elm);
      gen.addTail(row); }
 
    // Return Part
    return gen; }

  /**
   * Needs at least two operands and builds an mfrac element from parts 1 and 2 as numerator and
   * denominator.
   */
  public ZxPresent zxcToZxp_fraction() {
    ZxPresent par;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();
  
    // Apply Parts
    par = createPresent(MmlSymbol._mfrac);
    par.addTail(getPart(1));
    par.addTail(getPart(2));
   
    // Return Part
    return par; }

  /**
   * Builds a flat mrow. With no operands it shows the operator followed by an empty fence (except
   * for a separator); with one operand it shows operator then operand; with more, the operator
   * goes between operands.
   */
  public ZxPresent zxcToZxp_infix() {
    ZxContent op;
    ZxReference ref;
    ZxPresent par, sub, gen;
    int i, cnt;

    // Dispatch Parts
    setInfixArgs();

    // Create Parts
    cnt = getContentCount();
    op = getContent();
    par = createEmpty();
    sub = getPresent(0);

    // Nullary Case
    if (cnt==0) {
      if (isSeparator(sub)) {

        // Do nothing
        }
      else {
        par.addTail(getOp());
        gen = createPresent(MmlSymbol._mfenced);
        par.addTail(gen); }}

    // Unary Case
    else if (cnt==1) {
      // A lone operand omits the operator when it is a separator or an identity operator.
      if (isSeparator(sub) || isIdentityOp(op, op)) {

        // Do nothing
        }
      else {
        par.addTail(getOp()); }
      ref = getPart(1);
      if ((!isSeparator(sub)) && useParensInfix(1)) {
        ref = addParens(ref); }
      par.addTail(ref); }

    // Argument List
    else {

      // Infix Arguments
      for (
        i = 1;
        i <= cnt;
        i++) {
        ref = getPart(i);
        if (i>1) {
          // An inverse operand after the first brings its own leading operator. That element is
          // marked with form infix and takes the place of the shared operator, so the operator is
          // not written twice.
          if (isInverseOp(op, getContent(i))) {

            // Write Inverse Operator
            ref.getNth(0).getPresent().setAttribute(
              MmlSymbol._form, MmlSymbol._infix); }
          else {

            // Write Operator
            par.addTail(getOp()); }}
        // Separator lists such as comma lists never get automatic parentheses around their items.
        if ((!isSeparator(sub)) && useParensInfix(i)) {
          ref = addParens(ref); }
        par.addTail(ref); }}

    // Done
    return par; }

  /**
   * Shows the selected content as a bare symbol, using its token symbol when it is not a plain
   * symbol.
   */
  public ZxPresent zxcToZxp_label() {
    ZxContent arg;
    XSymbol sym;

    sym = null;
    arg = getContentPart();
    if (arg!=null) {
      if (arg.isSymbol())
        sym = arg.getSymbol();
      else if (arg.isTokenSymbol())
        sym = arg.getTokenSymbol(); }
    if (sym==null)
      return createEmpty();
    return new ZxPresent(sym); }

  /**
   * Each row list of the cached array parts becomes an mtr, and each cell becomes an mtd that
   * receives the cell's attributes.
   */
  public ZxPresent zxcToZxp_matrix() {
    ZxPresent gen;
    ZxPresent row, elm;
    int i, j, cnt, jnt;

    // Parts
    setArrayArgs();

    // Group Element
    gen = createPresent(MmlSymbol._mtable);
    for (
      i =  0, cnt = getParts().getCount();
      i <  cnt;
      i++) {
      row = createPresent(MmlSymbol._mtr);
      for (
        j =  0, jnt = getList(i).getCount();
        j <  jnt;
        j++) {
        elm = createPresent(MmlSymbol._mtd);
        elm.addTail(getPart(i,j).addAttributes(elm));
        row.addTail(elm); }
      gen.addTail(row); }
 
    // Return Part
    return gen; }

  public ZxPresent zxcToZxp_number() {
    return createEmpty(); }

  /**
   * A plain symbol is presented in its own form.
   */
  public ZxPresent zxcToZxp_op() {
    XSymbol op;
    ZxContent arg;
    ZxContent apl, pam, zxc;
    int i, cnt;

    // Extract Part
    arg = getContentPart();
    if (arg==null) return createEmpty();
    if (arg.isSymbol()) {

      // Form for Symbol
      return ZxToXml.zxcToZxp(arg, arg.getSymbol()); }

    if (arg.isTokenSymbol()) {

      // Form for Field
      op = arg.getTokenSymbol();
      // For a field token, a new apply with the token operator and copies of the parent's
      // arguments is built, and its operator is presented with the token form.
      apl = (ZxContent)arg.createApply(op);
      pam = arg.getParent();
      for (
        i = 1,
        cnt = pam.getApplyArgc();
        i <= cnt;
        i++) {
        apl.addTail(pam.getApplyArg(i).copyExpr()); }
      zxc = (ZxContent)apl.getApplyOp();

      // Form for Field
      return ZxToXml.zxcToZxp(zxc, op); }

    // Default
    return ZxToXml.zxcToZxp(arg); }

  public ZxPresent zxcToZxp_paren() {
    ZxPresent gen;

    // Dispatch Parts
    setApplyArgs();

    // Empty Case
    if (getContentCount()<1) return createEmpty();
  
    // Fenced Case
    gen = createPresent(MmlSymbol._mfenced);
    gen.addTail(getPart(1));
   
    // Done
    return gen; }

  public ZxPresent zxcToZxp_part() {
    ZxContent arg;

    // Extract Part
    arg = getContentPart();
    if (arg==null) return createEmpty();

    // Present
    return ZxToXml.zxcToZxp(arg); }

  public ZxPresent zxcToZxp_parts() {
    return createEmpty(); }

  /**
   * Builds an msup element. The base is parenthesised when its right-side binding would clash with
   * the power operator.
   */
  public ZxPresent zxcToZxp_power() {
    ZxPresent par;
    ZxReference base, expo;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Parts
    par = createPresent(MmlSymbol._msup);
    base = getPart(1);
    expo = getPart(2);
    if (useParensSuffix(1))
      base = addParens(base);
    par.addTail(base);
    par.addTail(expo);

    // Return Part
    return par; }

  /**
   * Part 1 is the operator and part 2 the operand. Only the operand can receive parentheses.
   */
  public ZxPresent zxcToZxp_prefix() {
    ZxPresent par;
    ZxReference op;
    ZxReference arg;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Node
    par = createEmpty();
    op  = getPart(1);
    arg = getPart(2);
    if (useParensPrefix(2)) {
      arg = addParens(arg); }

    // Apply Parts
    par.addTail(op);
    par.addTail(arg);
   
    // Return Part
    return par; }

  /**
   * In mmultiscripts, the children after mprescripts are a (subscript, superscript) pair, so
   * presub puts the part before none.
   */
  public ZxPresent zxcToZxp_presub() {
    ZxPresent par;
    ZxReference base, sub;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Parts
    par = createPresent(MmlSymbol._mmultiscripts);
    base = getPart(1);
    sub = getPart(2);
    if (useParensPrefix(1)) {
      base = addParens(base); }
    par.addTail(base);
    par.addTail(createPresent(MmlSymbol._mprescripts));
    par.addTail(sub);
    par.addTail(createPresent(MmlSymbol._none));
   
    // Return Part
    return par; }

  /**
   * The same layout as presub, but none comes first, so the part lands in the superscript slot.
   */
  public ZxPresent zxcToZxp_presup() {
    ZxPresent par;
    ZxReference base, sub;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Parts
    par = createPresent(MmlSymbol._mmultiscripts);
    base = getPart(1);
    sub = getPart(2);
    if (useParensPrefix(1)) {
      base = addParens(base); }
    par.addTail(base);
    par.addTail(createPresent(MmlSymbol._mprescripts));
    par.addTail(createPresent(MmlSymbol._none));
    par.addTail(sub);
   
    // Return Part
    return par; }

  /**
   * Repeats child 1 idx-1 times, where idx comes from child 2. An index of 3 gives two copies, and
   * an index of 0 or 1 gives an empty mrow.
   */
  public ZxPresent zxcToZxp_repeat() {
    ZxPresent par;
    int i, idx;

    // Parts
    if (getCount()<3) return createEmpty();

    // Parse
    par = createEmpty();
    idx = getChild(2).getIndex();
    for (i = 1; i < idx; i++) {
      par.addTail(usePart(getChild(1))); }

    // Return
    return par; }

  public ZxPresent zxcToZxp_rest() {
    return createEmpty(); }

  /**
   * Builds an mroot element from part 1 as the base and part 2 as the index.
   */
  public ZxPresent zxcToZxp_root() {
    ZxPresent par;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();
  
    // Apply Parts
    par = createPresent(MmlSymbol._mroot);
    par.addTail(getPart(1));
    par.addTail(getPart(2));
   
    // Return Part
    return par; }

  /**
   * Places every operand (parts 1 onward) in the cells of a single mtr row.
   */
  public ZxPresent zxcToZxp_rowvector() {
    ZxPresent gen;
    ZxPresent row, elm;
    int i, cnt;

    // Dispatch Parts
    setApplyArgs();

    // Table Element
    gen = createPresent(MmlSymbol._mtable);
    row = createPresent(MmlSymbol._mtr);
    for (
      i =  1, cnt = getPartCount();
      i <  cnt;
      i++) {
      elm = createPresent(MmlSymbol._mtd);  
      elm.addTail(getPart(i).addAttributes(elm));
      row.addTail(elm); }
    gen.addTail(row);
   
    // Return Part
    return gen; }

  /**
   * Sub and sup mirror power: only the base can be parenthesised, tested on its right side.
   */
  public ZxPresent zxcToZxp_sub() {
    ZxPresent par;
    ZxReference base, sub;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Parts
    par = createPresent(MmlSymbol._msub);
    base = getPart(1);
    sub = getPart(2);
    if (useParensSuffix(1)) {
      base = addParens(base); }
    par.addTail(base);
    par.addTail(sub);
   
    // Return Part
    return par; }

  /**
   * Takes part 2 as the operator and part 1 as the operand; the parenthesis check is made on part
   * 2.
   */
  public ZxPresent zxcToZxp_suffix() {
    ZxPresent par;
    ZxReference op;
    ZxReference arg;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Node
    par = createEmpty();
    op  = getPart(2);
    arg = getPart(1);

    if (useParensSuffix(2)) {
      op = addParens(op); }

    // Apply Parts
    par.addTail(op);
    par.addTail(arg);
   
    // Return Part
    return par; }

  public ZxPresent zxcToZxp_sup() {
    ZxPresent par;
    ZxReference base, sup;

    // Dispatch Parts
    setApplyArgs();
    if (getContentCount()<2) return createEmpty();

    // Apply Parts
    par = createPresent(MmlSymbol._msup);
    base = getPart(1);
    sup = getPart(2);
    if (useParensSuffix(1)) {
      base = addParens(base); }
    par.addTail(base);
    par.addTail(sup);
   
    // Return Part
    return par; }

  /**
   * Mirrors the content's own table structure: the table, each row and each element are created
   * with createApply from the matching content node, and that node's attributes are copied on.
   */
  public ZxPresent zxcToZxp_table() {
    ZxPresent par, row, elm;
    ZxContent arg, apl, pam;
    int i, j, cnt, jnt;

    // Extract Part
    arg = getContentPart();
    if (arg==null) return createEmpty();

    // Table Element
    par = (ZxPresent)new ZxPresent().createApply(arg);
    arg.addAttributes(par);

    // Parts
    setArrayArgs();

    // Row structure
    for (
      i =  0, cnt = getParts().getCount();
      i <  cnt;
      i++) {
      // Content rows and elements are 1-based, while the cached row lists are 0-based, hence the
      // +1 offsets.
      pam = (ZxContent)arg.getRow(i+1);
      row = (ZxPresent)par.createApply(pam);
      pam.addAttributes(row);

      // Col structure
      for (
        j =  0, jnt = getList(i).getCount();
        j <  jnt;
        j++) {
        apl = (ZxContent)arg.getElt(pam, j+1);
        elm = (ZxPresent)par.createApply(apl);
        apl.addAttributes(elm);
        elm.addTail(getPart(i,j).addAttributes(elm));
        row.addTail(elm); }
      par.addTail(row); }

    // Return
    return par; }

  // Presentation Evaluation
  private ZxPresent invoke(XSymbol lay) {
    ZxPresent zxp;
    XSymbol sym;
    String tmp;
    // The handler symbol falls back to present, so an operator without a handler property is
    // rendered by zxcToZxp_present.
    sym = (XSymbol)lay.get(ConfigSymbol._handler, ConfigSymbol.present);
    tmp = "zxcToZxp_" + sym.getName();
    // The method is looked up by name at run time, so renaming a zxcToZxp_ method silently breaks
    // its operator. A null result becomes an empty mrow.
    zxp = (ZxPresent)ZGenApp.invoke(this, tmp, null);
    if (zxp == null) zxp = createEmpty();
    return zxp; }

  // Creation of Layout Operators
  private static final String opTable[] = {
    "arg",            "args",       "attrib",
    "brace",          "bracket",    "colvector",
    "content",        "fraction",   "infix",
    "label",          "matrix",     "number",
    "op",             "paren",      "part",
    "parts",          "power",      "prefix",
    "present",        "presub",     "presup",
    "repeat",         "rest",       "root",
    "rowvector",      "sub",        "suffix",
    "sup",            "table"       };

  // Initializer Functions
  static { initGlobals(); }

  /**
   * Each operator name in opTable gets itself as its handler, so operator "infix" dispatches to
   * zxcToZxp_infix. This runs once, when the class is first initialised.
   */
  private static void initGlobals() {
    int i;
    XSymbol sym;
    for (i = 0; i < opTable.length; i++) {
      sym = ConfigSymbol.global(opTable[i]);
      sym.set(ConfigSymbol._handler, sym); }}

  }
