/*
 * Declarations of editor configuration are read from expressions, stored, and looked up again by
 * how well their selector fits the edited content. Each declaration type has one factory instance,
 * registered on its type symbol at class load; the first element of a declaration expression picks
 * that factory, which checks the expression, names it, and copies itself into a stored entry.
 * Stored entries sit in a list kept on the name symbol per type, and in a list per leading key.
 * Lookups walk the name list, score each entry's selector against the content or cursor, and
 * return the best entry or the type's default. Section handlers are registered the same way and
 * kept in order in a shared list.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class ConfigDecl extends ZObject {
  /**
   * Section key symbols, in registration order; getSection(int) indexes it and looks the handler
   * up on the key.
   */
  private static XList sections = null;


  private ZExpr selector;
  private XSymbol type;
  private XSymbol name;
  private ZExpr expr;


  /**
   * The fields are nulled before createMembers so the setters' destroy calls have no earlier value
   * to release.
   */
  protected ConfigDecl() {
    this.selector = null;
    this.type = null;
    this.name = null;
    this.expr = null;
    createMembers();
  }

  /**
   * Defaults are built first and then replaced by the source's members; each setter releases the
   * default it overwrites.
   */
  protected ConfigDecl(final ConfigDecl source) {
    super(source);
    this.selector = null;
    this.type = null;
    this.name = null;
    this.expr = null;
    createMembers();
    copyMembers(source);
  }

  /**
   * Selector and expression both start as separate references to the default selector, so each can
   * be released on its own.
   */
  private void createMembers() {

    final ZExpr selector = Selector.getDefaultSelector();
    setSelector(selector.referExpr());
    setType(null);
    setName(null);
    setExpr(selector.referExpr());

  }

  private void destroyMembers() {

    setSelector(null);
    setType(null);
    setName(null);
    setExpr(null);

  }

  /**
   * Selector and expression are owned, so new references are taken; type and name are shared
   * symbols and are assigned as they are.
   */
  private void copyMembers(final ConfigDecl source) {

    setSelector(source.getSelector().referExpr());
    setType(source.getType());
    setName(source.getName());
    setExpr(source.getExpr().referExpr());

  }


  protected void createObject() {

    setTargetObject(new ConfigDecl());

  }

  protected void copyObject() {

    final ConfigDecl source = (ConfigDecl)getSourceObject();
    setTargetObject(new ConfigDecl(source));

  }

  /**
   * Members are released before the base object is torn down.
   */
  protected void destroyObject() {

    destroyMembers();
    super.destroyObject();

  }


  // Fills this factory instance with the declaration and returns a copy of it if it checks out.
  private synchronized ConfigDecl create(final XSymbol name, final ZExpr expr, final ZExpr selector) {

    if (!(verify(name, expr, selector))) {

      return null;

    }

    setName(name);
    setExpr(expr.referExpr());
    setSelector(selector.referExpr());

    return (ConfigDecl)copy(this);

  }

  /**
   * The factory's own fields act as scratch space: they keep the last checked declaration after
   * this returns.
   */
  private synchronized boolean verify(final XSymbol name, final ZExpr expr, final ZExpr selector) {

    setName(name);
    setExpr(expr.referExpr());
    setSelector(selector.referExpr());

    return checkExpr();

  }


  protected void createDecl() {

  }

  protected void removeDecl() {

  }

  /**
   * Base rule: a declaration is exactly an operator and a name, so an expression of three elements
   * fails.
   */
  protected boolean checkExpr() {

    return (getExpr().getCount() == 2);

  }

  protected ConfigDecl getDefault() {

    return null;

  }

  protected void createConfig() {

  }


  public String toString() {

      String result = "(" + getSelector();
      result = result+" ";
      result = result+getExpr();
      result = result+")";

      return (result);

  }


  public ZExpr getSelector() {

    return this.selector;

  }

  /**
   * The old selector is destroyed here, so callers must hand over a reference they give up, as the
   * referExpr() calls do.
   */
  public void setSelector(final ZExpr selector) {

    destroy(this.selector);
    this.selector = selector;

  }


  public XSymbol getType() {

    return this.type;

  }

  public void setType(final XSymbol type) {

    this.type = type;

  }


  public XSymbol getName() {

    return this.name;

  }

  public void setName(final XSymbol name) {

    this.name = name;

  }


  public ZExpr getExpr() {

    return this.expr;

  }

  /**
   * Same ownership rule as setSelector: the previous expression is destroyed before it is
   * replaced.
   */
  public void setExpr(final ZExpr expr) {

    destroy(this.expr);
    this.expr = expr;

  }


  static {

    createGlobals();

  }


  // Registers the section handlers and the declaration factories of all known declaration types.
  private static void createGlobals() {

    // The list must exist before any createSection call, since each one appends its key to it.
    sections = new XList();
    BindDecl.getFactory().createSection();
    LayoutDecl.getFactory().createSection();
    OrderDecl.getFactory().createSection();
    TemplateDecl.getFactory().createSection();
    MenuDecl.getFactory().createSection();
    PaletteList.getFactory().createSection();
    // Factories are registered after all sections; each one also runs its createConfig hook.
    LayoutDecl.getFactory().createFactory();
    StyleDecl.getFactory().createFactory();
    TemplateDecl.getFactory().createFactory();
    PrepareDecl.getFactory().createFactory();
    MenuDecl.getFactory().createFactory();
    ItemDecl.getFactory().createFactory();
    SepDecl.getFactory().createFactory();
    PaletteList.getFactory().createFactory();
    PaletteDecl.getFactory().createFactory();
    RowDecl.getFactory().createFactory();
    CellDecl.getFactory().createFactory();
    PrecDecl.getFactory().createFactory();
    ArityDecl.getFactory().createFactory();
    AddopDecl.getFactory().createFactory();
    AssocDecl.getFactory().createFactory();
    ArrayDecl.getFactory().createFactory();
    TableDecl.getFactory().createFactory();
    PlaceDecl.getFactory().createFactory();
    TokenDecl.getFactory().createFactory();
    EltDecl.getFactory().createFactory();
    OpDecl.getFactory().createFactory();
    CondDecl.getFactory().createFactory();
    VarsDecl.getFactory().createFactory();
    ContentDecl.getFactory().createFactory();
    OrderDecl.getFactory().createFactory();
    EntityRule.getFactory().createConfig();

  }

  private static void destroyGlobals() {

    sections.destroy();
    LayoutDecl.getFactory().destroyFactory();
    StyleDecl.getFactory().destroyFactory();
    TemplateDecl.getFactory().destroyFactory();
    PrepareDecl.getFactory().destroyFactory();
    MenuDecl.getFactory().destroyFactory();
    ItemDecl.getFactory().destroyFactory();
    SepDecl.getFactory().destroyFactory();
    PaletteList.getFactory().destroyFactory();
    PaletteDecl.getFactory().destroyFactory();
    RowDecl.getFactory().destroyFactory();
    CellDecl.getFactory().destroyFactory();
    PrecDecl.getFactory().destroyFactory();
    ArityDecl.getFactory().destroyFactory();
    AddopDecl.getFactory().destroyFactory();
    AssocDecl.getFactory().destroyFactory();
    ArrayDecl.getFactory().destroyFactory();
    TableDecl.getFactory().destroyFactory();
    PlaceDecl.getFactory().destroyFactory();
    TokenDecl.getFactory().destroyFactory();
    EltDecl.getFactory().destroyFactory();
    OpDecl.getFactory().destroyFactory();
    CondDecl.getFactory().destroyFactory();
    VarsDecl.getFactory().destroyFactory();
    ContentDecl.getFactory().destroyFactory();
    OrderDecl.getFactory().destroyFactory();

  }


  /**
   * Publishes this handler on its section key and appends the key, so getSection(int) follows
   * registration order.
   */
  private void createSection() {

    getSectionKey().set(ConfigSymbol._section,this);
    sections.addTail(getSectionKey());

  }

  private void destroySection() {

    getSectionKey().set(ConfigSymbol._section,null);

  }

  private static ConfigDecl getSection(final XSymbol type) {

    return (ConfigDecl)type.get(ConfigSymbol._section);

  }

  /**
   * The type must already be set, because the factory is stored on the type symbol itself.
   */
  private void createFactory() {

    getType().set(ConfigSymbol._factory,this);
    createConfig();

  }

  private void destroyFactory() {

    getType().set(ConfigSymbol._factory,null);

  }

  private static ConfigDecl getFactory(final XSymbol type) {

    return (ConfigDecl)type.get(ConfigSymbol._factory);

  }


  /**
   * Lookup only: returns null when no declaration of that type was ever filed under the symbol.
   */
  private static XList getGroup(final XSymbol group, final XSymbol type) {

    return (XList)group.get(type);

  }

  /**
   * Lazily creates the list stored on the symbol under the type property, so repeated calls share
   * one list.
   */
  protected static XList createGroup(final XSymbol group, final XSymbol type) {

    XList list = (XList)group.get(type);
    if (list == null) {

      group.set(type, list = new XList());

    }
    return list;

  }

  private static XList getKeyGroup(final XSymbol key) {

    return createGroup(key, ConfigSymbol._group);

  }


  /**
   * All declarations of this type with this name, in the order they were added.
   */
  private XList getNameGroup() {

    return createGroup(getName(), getType());

  }

  protected void addNameGroup() {

    getNameGroup().addTail(this);

  }

  protected void removeNameGroup() {

    getNameGroup().removeElt(this);

  }


  // A group is: leading keys, a selector, then only declarations.
  private static boolean isGroup(final ZExpr expr) {

    // With no leading keys the selector is element 0; a group with a selector and no declarations
    // still counts as a group.
    final int size = getKeyCount(expr);
    if (getSelectorCount(expr,size) == 0) {

      return false;

    }
    for (int i = size+1, j = expr.getCount(); i<j; i+=1) {

      if (!(isDecl(expr.getNth(i)))) {

        return false;

      }

    }
    return true;

  }


  /**
   * A declaration needs an operator with a registered factory and an element 1 that the factory
   * accepts as a name.
   */
  private static boolean isDecl(final ZExpr decl) {

    if (decl.getCount() < 2) {

      return false;

    }
    final ConfigDecl factory = getFactory(decl);
    if (factory == null) {

      return false;

    }
    if (factory.getName(decl.getNth(1)) == null) {

      return false;

    }
    return true;

  }


  /**
   * Counts the leading run of key elements; if every element is a key, the whole count is
   * returned.
   */
  private static int getKeyCount(final ZExpr expr) {

    for (int i = 0, j = expr.getCount(); i<j; i+=1) {

      if (getKey(expr,i) == null) {

        return i;

      }

    }
    return expr.getCount();

  }

  /**
   * Returns null when the element is absent or, after unwrapping an application to its operator,
   * fails isSymbol(':').
   */
  private static XSymbol getKey(final ZExpr expr, final int index) {

    ZExpr key = expr.getNth(index);
    if (key == null) {

      return null;

    }
    if (key.isApply()) {

      key = key.getApplyOp();

    }
    if (!(key.isSymbol(':'))) {

      return null;

    }
    return key.getSymbol();

  }

  /**
   * A plain selector counts as 1; a __group application counts one per argument, e.g. three
   * alternatives give 3.
   */
  private static int getSelectorCount(final ZExpr expr, final int offset) {

    final ZExpr selector = expr.getNth(offset);
    if ((selector == null) || !(Selector.isSelector(selector))) {

      return 0;


    } else if (!(selector.isApply(ConfigSymbol.__group))) {

      return 1;

    } else {

      return selector.getApplyArgc();

    }

  }

  /**
   * Index runs from 1 to the count from getSelectorCount; a plain selector is returned whatever
   * the index.
   */
  private static ZExpr getSelector(final ZExpr expr, final int offset, final int index) {

    final ZExpr selector = expr.getNth(offset);
    if ((selector == null) || !(Selector.isSelector(selector))) {

      return null;

    } else if (!(selector.isApply(ConfigSymbol.__group))) {

      return selector;

    } else {

      return selector.getNth(index);

    }

  }


  /**
   * The operator's name is mapped through ConfigSymbol.global to the type symbol that carries the
   * factory.
   */
  private static ConfigDecl getFactory(final ZExpr expr) {

    final ZExpr op = expr.getNth(0);
    if (op == null) {

      return null;

    }
    final XSymbol symbol = op.getSymbol();
    if (symbol == null) {

      return null;

    }
    return getFactory(ConfigSymbol.global(symbol.getName()));

  }

  protected XSymbol getName(final ZExpr name) {

    return name.getSymbol();

  }

  /**
   * For an application the label is its operator's symbol, otherwise the element's own symbol.
   */
  protected XSymbol getLabel(final ZExpr name) {

    final ZExpr op = (name.isApply() ? name.getNth(0) : name);
    return op.getSymbol();

  }

  /**
   * Even, nonzero counts are rejected, so 0, 1 or 3 symbols pass and 2 do not; the result wraps a
   * reference to the list.
   */
  protected ZExpr getAttributes(final ZExpr attributes) {

    final int size = attributes.getCount();
    if ((size > 0) && ((size % 2) == 0)) {

      return null;

    }
    for (int i = 0; i<size; i+=1) {

      if (!(attributes.getNth(i).isSymbol())) {

        return null;

      }

    }
    final ZExpr symbols = attributes.createExpr();
    symbols.addTail(attributes.referExpr());
    return symbols;

  }


  /**
   * Errors only go to standard error as the message followed by the expression; nothing is thrown.
   */
  private static void report(final ZExpr expr, final String text) {

    System.err.println(text);
    System.err.println(expr);

  }


  /**
   * Each selector alternative is paired with each declaration, e.g. 2 alternatives and 3
   * declarations give up to 6 entries, each added to every leading key's group.
   */
  public static void addGroup(final ZExpr decl) {

    final int size = getKeyCount(decl);
    final int count = getSelectorCount(decl,size);
    if (count == 0) {

      report(decl, "Invalid declaration selector");

    } else {

      for (int i = 1, j = count; i<=j; i+=1) {

        final ZExpr selector = getSelector(decl,size,i);
        for (int k = size+1, l = decl.getCount(); k<l; k+=1) {

          final ConfigDecl entry = addDecl(selector,decl.getNth(k));
          if (entry != null) {

            for (int m = 0, n = size; m<n; m+=1) {

              getKeyGroup(getKey(decl,m)).addTail(entry);

            }

          }

        }

      }

    }

  }


  /**
   * Mirrors addGroup: each removed entry is also taken out of every leading key's group.
   */
  public static void removeGroup(final ZExpr decl) {

    final int size = getKeyCount(decl);
    final int count = getSelectorCount(decl,size);
    if (count == 0) {

      report(decl, "Invalid declaration selector");

    } else {

      for (int i = 1, j = count; i<=j; i+=1) {

        final ZExpr selector = getSelector(decl,size,i);
        for (int k = size+1, l = decl.getCount(); k<l; k+=1) {

          final ConfigDecl entry = removeDecl(selector,decl.getNth(k));
          if (entry != null) {

            for (int m = 0, n = size; m<n; m+=1) {

              getKeyGroup(getKey(decl,m)).removeElt(entry);

            }

          }

        }

      }

    }

  }


  /**
   * Creates an unnamed entry with the default selector that is not filed in any group and does not
   * run createDecl.
   */
  public static ConfigDecl addDecl(final ZExpr decl) {

    final ConfigDecl factory = getFactory(decl);
    if (factory == null) {

      report(decl, "Invalid declaration type");
      return null;

    } else {

      final ConfigDecl entry = factory.create(null,decl,Selector.getDefaultSelector());
      if (entry == null) {

        report(decl, "Invalid declaration expression");

      }
      return entry;

    }

  }

  public static ConfigDecl addDecl(final ZExpr selector, final ZExpr decl) {

    if (decl.getCount() < 2) {

      report(decl, "Invalid declaration");
      return null;

    }
    final ConfigDecl factory = getFactory(decl);
    if (factory == null) {

      report(decl, "Invalid declaration type");
      return null;

    }
    final XSymbol name = factory.getName(decl.getNth(1));
    if (name == null) {

      report(decl, "Invalid declaration name");
      return null;

    }
    final ConfigDecl entry = factory.create(name,decl,selector);
    if (entry == null) {

      report(decl, "Invalid declaration expression");
      return null;

    }
    // The entry is filed in its name group before the createDecl hook runs.
    entry.addNameGroup();
    entry.createDecl();
    return entry;

  }

  public static ConfigDecl removeDecl(final ZExpr selector, final ZExpr decl) {

    if (decl.getCount() < 2) {

      report(decl, "Invalid declaration");
      return null;

    }
    final ConfigDecl factory = getFactory(decl);
    if (factory == null) {

      report(decl, "Invalid declaration type");
      return null;

    }
    final XSymbol name = factory.getName(decl.getNth(1));
    if (name == null) {

      report(decl, "Invalid declaration name");
      return null;

    }
    // Runs the same check as create, so an expression that could not have been added is rejected
    // before searching.
    if (!(factory.verify(name,decl,selector))) {

      report(decl, "Invalid declaration expression");
      return null;

    }
    final XList group = getGroup(name,factory.getType());
    if (group == null) {

      report(decl, "Declaration not found");
      return null;

    }
    // Searching from the tail removes the most recently added entry whose selector and expression
    // both equal the given ones.
    for (int i = group.getCount()-1; i>=0; i-=1) {

      final ConfigDecl entry = (ConfigDecl)group.getNth(i);
      if (!(entry.getSelector().equal(selector))) {

        continue;

      }
      if (!(entry.getExpr().equal(decl))) {

        continue;

      }
      entry.removeNameGroup();
      entry.removeDecl();
      return entry;

    }
    report(decl, "Declaration not found");
    return null;

  }


  protected XList getGroup(final XSymbol key) {

    return getGroup(key,getType());

  }

  /**
   * Tries the application's symbol first and falls back to the operator symbol when that group is
   * missing or empty.
   */
  protected XList getGroup(final ZExpr name) {

    if (name == null) {

      return null;

    }
    XList list = getGroup(name.getApplySymbol());
    if (list == null || list.getCount() == 0) {

    list = getGroup(name.getOpSymbol());

    }
    return list;

  }


  protected int matchSelector(final ZxContent content) {

    return matchSelector(content,ConfigSymbol._unknown);

  }

  protected int matchSelector(final ZxContent content, final XSymbol side) {

    return matchSelector(content,side,ConfigSymbol._unknown);

  }

  protected int matchSelector(final ZxContent content, final XSymbol side, final XSymbol focus) {

    return Selector.matchContextSelector(getSelector(),content,side,focus);

  }


  /**
   * Base accepts every context; the two-argument forms below ask the candidate, not the factory,
   * so a subclass override of the candidate applies.
   */
  protected boolean matchContext(final ZxContent context) {

    return true;

  }

  protected boolean matchContext(final ZxContent context, final ConfigDecl decl) {

    return decl.matchContext(context);

  }

  protected boolean matchCursor(final ZxCursor cursor) {

    return matchContext(cursor.getContent());

  }

  protected boolean matchCursor(final ZxCursor cursor, final ConfigDecl decl) {

    return decl.matchCursor(cursor);

  }


  /**
   * A null first argument never wins; anything beats a null second one, so the first candidate at
   * score 0 replaces an empty result.
   */
  protected static boolean compareDecl(final ConfigDecl a, final ConfigDecl b) {

    if (a == null) {

      return false;

    }
    if (b == null) {

      return true;

    }
    return Selector.compareSelector(a.getSelector(),b.getSelector());

  }


  protected ConfigDecl getDecl(final ZxContent content) {

    return getDecl(content, content);

  }

  // Picks the declaration with the best selector score; ties go to the one preferred by compareDecl.
  protected ConfigDecl getDecl(final ZxCursor cursor, final XSymbol key) {

    final ZxContent content = cursor.getContent();
    final XSymbol side = cursor.getSide();
    final XSymbol focus = cursor.getFocus();
    ConfigDecl entry = null;
    int score = 0;
    final XList group = getGroup(key);
    for (int i = 0, j = (group == null ? 0 : group.getCount()); i<j; i+=1) {

      final ConfigDecl definition = (ConfigDecl)group.getNth(i);
      if (!(matchCursor(cursor,definition))) {

        continue;

      }
      final int value = definition.matchSelector(content,side,focus);
      if (value < score) {

        continue;

      }
      if ((value == score) && !(compareDecl(definition,entry))) {

        continue;

      }
      entry = definition;
      score = value;

    }
    return (entry != null ? entry : getDefault());

  }

  /**
   * Same scoring as the cursor form, matching against the context with side and focus left
   * unknown.
   */
  protected ConfigDecl getDecl(final ZxContent context, final XSymbol key) {

    ConfigDecl entry = null;
    int score = 0;
    final XList group = getGroup(key);
    for (int i = 0, j = (group == null ? 0 : group.getCount()); i<j; i+=1) {

      final ConfigDecl definition = (ConfigDecl)group.getNth(i);
      if (!(matchContext(context,definition))) {

        continue;

      }
      final int value = definition.matchSelector(context);
      if (value < score) {

        continue;

      }
      if ((value == score) && !(compareDecl(definition,entry))) {

        continue;

      }
      entry = definition;
      score = value;

    }
    return (entry != null ? entry : getDefault());

  }

  /**
   * Same scoring, but the group comes from the expression key with its operator fallback.
   */
  protected ConfigDecl getDecl(final ZxContent context, final ZExpr key) {

    ConfigDecl entry = null;
    int score = 0;
    final XList group = getGroup(key);
    for (int i = 0, j = (group == null ? 0 : group.getCount()); i<j; i+=1) {

      final ConfigDecl definition = (ConfigDecl)group.getNth(i);
      if (!(matchContext(context,definition))) {

        continue;

      }
      final int value = definition.matchSelector(context);
      if (value < score) {

        continue;

      }
      if ((value == score) && !(compareDecl(definition,entry))) {

        continue;

      }
      entry = definition;
      score = value;

    }
    return (entry != null ? entry : getDefault());

  }


  public static int getSectionCount() {

    return sections.getCount();

  }

  public static ConfigDecl getSection(final int i) {

    return getSection((XSymbol)sections.getNth(i));

  }


  // Section types must override this.
  public XSymbol getSectionKey() {

    assert (false);
    return null;

  }

  /**
   * Base value is the declaration's expression.
   */
  public ZExpr getSectionValue() {

    return getExpr();

  }

  /**
   * Elements that are not shaped as a group are ignored without a report.
   */
  public void addSectionElt(final ZExpr elt) {

    if (isGroup(elt)) {

      addGroup(elt);

    }

  }

  public void removeSectionElt(final ZExpr elt) {

    if (isGroup(elt)) {

      removeGroup(elt);

    }

  }

}
