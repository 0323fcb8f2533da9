/*
 * Interns the symbol constants that the opinfo declarations and rules compare against, each
 * created once when the class first loads. Every field comes from one of two helpers: math asks
 * Namespace.getMml and global asks Namespace.getGlobal. The same spelling can therefore yield
 * different symbols depending on which helper is used. get lets callers resolve a runtime string
 * the same way, with XMLChar.isGlobalName picking the namespace. Fields are initialized in textual
 * order and none reads another, so groups can be moved without changing any value.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.chars.XMLChar;
import com.jallanix.names.Namespace;
import com.jallanix.types.XSymbol;

public class ConfigSymbol {

    // Symbol Words

    public static XSymbol _section = math("_section");
    public static XSymbol _factory = math("_factory");
    public static XSymbol _group = math("_group");
    public static XSymbol _index = math("_index");
    public static XSymbol _count = math("_count");
    public static XSymbol _handler = math("_handler");

    /**
     * Plural section names come from the math namespace. The singular menu, palette, layout,
     * template and order are separate global symbols declared further down, and the global
     * _palettes is a different lookup from palettes here.
     */
    public static XSymbol bindings = math("bindings");
    public static XSymbol orders = math("orders");
    public static XSymbol menus = math("menus");
    public static XSymbol palettes = math("palettes");
    public static XSymbol layouts = math("layouts");
    public static XSymbol templates = math("templates");

    /**
     * These are math-namespace words. assoc here is a different lookup from the global _assoc and
     * from the global %assoc keyword.
     */
    public static XSymbol identity = math("identity");
    public static XSymbol inverse = math("inverse");
    public static XSymbol assoc = math("assoc");
    public static XSymbol times = math("times");
    public static XSymbol apply = math("apply");
    
    public static XSymbol _empty = math("");
    /**
     * Literal value words, also from the math namespace. _blur and _focus here differ from the
     * global %blur and %focus context symbols.
     */
    public static XSymbol _false = math("false");
    public static XSymbol _true = math("true");
    public static XSymbol _blur = math("blur");
    public static XSymbol _focus = math("focus");
    public static XSymbol _old = math("old");
    public static XSymbol _new = math("new");

    // Global Words
    
    public static XSymbol _this = global("+");
    /**
     * Single-character words and separators come from the global namespace. _this and __adjacent
     * both pass the same string, so they resolve through the same global lookup.
     */
    public static XSymbol _dash = global("-");
    public static XSymbol _star = global("*");
    public static XSymbol _equal = global("=");

    // Global Symbols
    
    public static XSymbol __group = global(",");
    public static XSymbol __context = global(".");
    public static XSymbol __child = global(">");
    public static XSymbol __adjacent = global("+");

    // Global Context Symbols
    
    public static XSymbol __text = global("%text");
    /**
     * Every name beginning with '%' is requested from the global table. The '%' spelling keeps
     * them apart from plain global words with the same root, such as %array and array, %assoc and
     * assoc, or %token and token.
     */
    public static XSymbol __math = global("%math");
    public static XSymbol __block = global("%block");
    public static XSymbol __inline = global("%inline");
    public static XSymbol __blur = global("%blur");
    public static XSymbol __focus = global("%focus");
    public static XSymbol __left = global("%left");
    public static XSymbol __right = global("%right");

    // Global Context Keywords
    
    public static XSymbol __infix = global("%infix");
    /**
     * %infix, %prefix, %suffix and %outfix are distinct from the plain global infix, prefix and
     * suffix declared in the MathML group below.
     */
    public static XSymbol __prefix = global("%prefix");
    public static XSymbol __suffix = global("%suffix");
    public static XSymbol __outfix = global("%outfix");
    public static XSymbol __symbol = global("%symbol");
    public static XSymbol __number = global("%number");
    public static XSymbol __place = global("%place");
    public static XSymbol __exist = global("%exist");
    public static XSymbol __token = global("%token");
    public static XSymbol __assoc = global("%assoc");
    public static XSymbol __nary = global("%nary");
    public static XSymbol __array = global("%array");
    public static XSymbol __table = global("%table");

    //
    // Mmlsym Symbols
    //
    
    public static XSymbol _addop = global("addop");
    /**
     * From here down to the identifier group, every field uses global, so plain names such as
     * operator or prec resolve in the global table.
     */
    public static XSymbol _arity = global("arity");
    public static XSymbol _array = global("array");
    public static XSymbol _assoc = global("assoc");
    public static XSymbol _cell = global("cell");
    public static XSymbol _condition = global("condition");
    public static XSymbol _content = global("content");
    public static XSymbol _element = global("element");
    public static XSymbol _item = global("item");
    public static XSymbol _layout = global("layout");
    public static XSymbol _menu = global("menu");
    public static XSymbol _operator = global("operator");
    public static XSymbol _order = global("order");
    public static XSymbol _palette = global("palette");
    public static XSymbol _palettes = global("palettes");
    public static XSymbol _place = global("place");
    public static XSymbol _prec = global("prec");
    public static XSymbol _prepare = global("prepare");
    public static XSymbol _row = global("row");
    public static XSymbol _separator = global("separator");
    public static XSymbol _stop = global("stop");
    public static XSymbol _style = global("style");
    public static XSymbol _table = global("table");
    public static XSymbol _template = global("template");
    public static XSymbol _token = global("token");
    public static XSymbol _vars = global("vars");

    /**
     * Arity words, spelled without any prefix in the global namespace.
     */
    public static XSymbol _fixed = global("fixed");
    public static XSymbol _binary = global("binary");
    public static XSymbol _nary = global("nary");
    public static XSymbol _nullary = global("nullary");

    // Dummy Symbols

    public static XSymbol symbol = global("symbol");
    /**
     * symbol and unknown are plain global words. The colon-prefixed _symbol and _unknown below are
     * different global names.
     */
    public static XSymbol unknown = global("unknown");

    // Editor Symbols

    public static XSymbol __cursor = global(":cursor");
    /**
     * Names starting with ':' are global editor markers. __entity is the name EntityRule passes
     * when it looks up entity templates.
     */
    public static XSymbol __strut = global(":strut");
    public static XSymbol __data = global(":data");
    public static XSymbol __entity = global(":entity");
    
    /**
     * InfixRule.getInfix looks up _unknown whenever its name argument is null.
     */
    public static XSymbol _unknown = global(":unknown");
    public static XSymbol _symbol = global(":symbol");
    public static XSymbol _number = global(":number");

    // MathML Symbols
    
    public static XSymbol arg = global("arg");
    public static XSymbol args = global("args");
    /**
     * content uses the same global name as _content above, so both fields come from identical
     * lookups. ContentDecl uses _content as its declaration type.
     */
    public static XSymbol content = global("content");
    public static XSymbol fraction = global("fraction");
    public static XSymbol infix = global("infix");
    public static XSymbol label = global("label");
    public static XSymbol number = global("number");
    public static XSymbol op = global("op");
    public static XSymbol paren = global("paren");
    public static XSymbol part = global("part");
    public static XSymbol parts = global("parts");
    public static XSymbol power = global("power");
    public static XSymbol prefix = global("prefix");
    public static XSymbol present = global("present");
    public static XSymbol rest = global("rest");
    public static XSymbol sub = global("sub");
    public static XSymbol suffix = global("suffix");
    public static XSymbol sup = global("sup");

    // Extras
    
    public static XSymbol _attrib = global("attrib");
    /**
     * Navigation and editing words. _function here is global, while function at the end of the
     * file is the math-namespace symbol with the same spelling.
     */
    public static XSymbol _child = global("child");
    public static XSymbol _close = global("close");
    public static XSymbol _col = global("col");
    public static XSymbol _cursor = global("cursor");
    public static XSymbol _delete = global("delete");
    public static XSymbol _doc = global("doc");
    public static XSymbol _down = global("down");
    public static XSymbol _drag = global("drag");
    public static XSymbol _edit = global("edit");
    public static XSymbol _elt = global("elt");
    public static XSymbol _end = global("end");
    public static XSymbol _extend = global("extend");
    public static XSymbol _flat = global("flat");
    public static XSymbol _function = global("function");
    public static XSymbol _head = global("head");
    public static XSymbol _home = global("home");
    public static XSymbol _in = global("in");
    public static XSymbol _insert = global("insert");
    public static XSymbol _leaf = global("leaf");
    public static XSymbol _left = global("left");
    public static XSymbol _mouse = global("mouse");
    public static XSymbol _out = global("out");
    public static XSymbol _sparen = global("sparen");
    public static XSymbol _right = global("right");
    public static XSymbol _root = global("root");
    public static XSymbol _select = global("select");
    public static XSymbol _sibling = global("sibling");
    public static XSymbol _submit = global("submit");
    public static XSymbol _tail = global("tail");
    public static XSymbol _text = global("text");
    public static XSymbol _up = global("up");
    public static XSymbol _wrap = global("wrap");

    //
    // Identifiers
    //
    
    public static XSymbol Math = math("Math");
    /**
     * The identifiers switch back to the math namespace. Default is requested with the lowercase
     * name default.
     */
    public static XSymbol Palette = math("Palette");
    public static XSymbol Default = math("default");
    public static XSymbol function = math("function");

    // General

    public static XSymbol global(String name) {
	// Both helpers are static so that the field initializers above can call them during class
	// initialization.
	return Namespace.getGlobal(name);
    }
    public static XSymbol math(String name) {
	return Namespace.getMml(name);
    }
    public static XSymbol get(String name) {
	// Names that XMLChar.isGlobalName accepts go to the global table, and every other name goes to
	// the math table with no further check.
	if (XMLChar.isGlobalName(name)) return global(name);
	else return math(name);
    }
}
