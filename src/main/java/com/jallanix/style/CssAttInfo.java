/*
 * Attaches CSS property metadata directly to the shared property and element symbols, storing each
 * item under a private key symbol with name.set(key, value). The static blocks run once, in
 * textual order, when the class is first initialized. For each property they record a check tag, a
 * shorthand extraction tag, a keyword list, an inherited marker, a default and component
 * sub-properties, plus a default display for some XHTML elements. Each public getter reads one
 * item back with name.get(key) and casts it. Calling any getter first initializes this class, so
 * every block has run before the lookup, and only this class writes the keys because the keys and
 * setters are private.
 */
package com.jallanix.style;

import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XEnum;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 * Every member is static; the class is used only through its static getters, and nothing is held
 * per instance.
 */
public class CssAttInfo {

    /**
     * Key symbols under which the metadata is stored on each property symbol; they must be
     * assigned before the static blocks below use them, which holds because static initializers
     * run in source order and these declarations come first.
     */
    private static final XSymbol checkValue = CssSymbol.get("checkValue");
    private static final XSymbol extractValue = CssSymbol.get("extractValue");
    private static final XSymbol validValues = CssSymbol.get("validValues");
    private static final XSymbol inheritValue = CssSymbol.get("inheritValue");
    private static final XSymbol defaultValue = CssSymbol.get("defaultValue");
    private static final XSymbol displayValue = CssSymbol.get("displayValue");
    /**
     * Key for the per-shorthand XList of sub-properties built by addComponent.
     */
    private static final XSymbol components = CssSymbol.get("componentValues");


    /**
     * Keyword lists handed to setEnum below; like the keys, they are declared above the static
     * blocks so they are non-null when those blocks run.
     */
    protected static final String[] _font_style = { "normal", "italic", "oblique" };
    protected static final String[] _font_variant = { "normal", "small-caps" };
    /**
     * The numeric weights are listed as plain strings beside the named weights, so they form part
     * of the same keyword list.
     */
    protected static final String[] _font_weight = { "normal", "bold", "bolder", "lighter",
            "100", "200", "300", "400", "500", "600", "700", "800", "900" };
    /**
     * Only keyword sizes are listed here; font-size's check tag is "size", not "enum", so this
     * list is one input among others for that property.
     */
    protected static final String[] _font_size = { "xx-small", "x-small", "small", "medium", "large",
            "x-large", "xx-large", "larger", "smaller" };
    protected static final String[] _background_repeat = { "repeat", "repeat-x", "repeat-y", "no-repeat" };
    protected static final String[] _background_attachment = { "scroll", "fixed" };
    protected static final String[] _text_decoration = { "underline", "overline", "line-through", "blink" };
    protected static final String[] _vertical_align = { "baseline", "sub", "super", "top",
            "text-top", "middle", "bottom", "text-bottom" };
    protected static final String[] _text_transform = { "capitalize", "uppercase", "lowercase", "none" };
    protected static final String[] _text_align = { "left", "right", "center", "justify" };
    protected static final String[] _border_width = { "thin", "medium", "thick" };
    protected static final String[] _border_style = { "none", "dotted", "dashed", "solid", "double",
            "groove", "ridge", "inset", "outset" };
    protected static final String[] _float = { "left", "right", "none" };
    protected static final String[] _clear = { "none", "left", "right", "both" };
    protected static final String[] _display = { "block", "inline", "list-item", "none" };
    protected static final String[] _white_space = { "normal", "pre", "nowrap" };
    protected static final String[] _list_style_type = { "disc", "circle", "square", "decimal", "lower-roman",
            "upper-roman", "lower-alpha", "upper-alpha", "none" };
    protected static final String[] _list_style_position = { "inside", "outside" };

    /* defines the check types to value */
    static {
        // Every property tagged "enum" here also gets a keyword list in the setEnum block, while
        // font-size, text-decoration, vertical-align, border-width and border-style have keyword
        // lists too but carry a tag of their own.
        setCheck( CssSymbol._background, "bg" );
        setCheck( CssSymbol._background_attachment, "enum" );
        setCheck( CssSymbol._background_color, "bgcolor" );
        setCheck( CssSymbol._background_image, "url" );
        setCheck( CssSymbol._background_position, "pos" );
        setCheck( CssSymbol._background_repeat, "enum" );
        // border and each side shorthand share the tag "style", while border-style uses "styles"
        // and border-width "borders"; the singular and plural tags are separate symbols.
        setCheck( CssSymbol._border, "style" );
        setCheck( CssSymbol._border_bottom, "style" );
        setCheck( CssSymbol._border_bottom_width, "border" );
        setCheck( CssSymbol._border_color, "colors" );
        setCheck( CssSymbol._border_left, "style" );
        setCheck( CssSymbol._border_left_width, "border" );
        setCheck( CssSymbol._border_right, "style" );
        setCheck( CssSymbol._border_right_width, "border" );
        setCheck( CssSymbol._border_style, "styles" );
        setCheck( CssSymbol._border_top, "style" );
        setCheck( CssSymbol._border_top_width, "border" );
        setCheck( CssSymbol._border_width, "borders" );
        setCheck( CssSymbol._clear, "enum" );
        setCheck( CssSymbol._color, "color" );
        setCheck( CssSymbol._display, "enum" );
        setCheck( CssSymbol._float, "enum" );
        setCheck( CssSymbol._font, "font" );
        setCheck( CssSymbol._font_family, "family" );
        setCheck( CssSymbol._font_size, "size" );
        setCheck( CssSymbol._font_style, "enum" );
        setCheck( CssSymbol._font_variant, "enum" );
        setCheck( CssSymbol._font_weight, "enum" );
        setCheck( CssSymbol._height, "height" );
        setCheck( CssSymbol._letter_spacing, "space" );
        setCheck( CssSymbol._line_height, "line" );
        setCheck( CssSymbol._list_style, "list" );
        setCheck( CssSymbol._list_style_image, "url" );
        setCheck( CssSymbol._list_style_position, "enum" );
        setCheck( CssSymbol._list_style_type, "enum" );
        setCheck( CssSymbol._margin, "margins" );
        setCheck( CssSymbol._margin_bottom, "margin" );
        setCheck( CssSymbol._margin_left, "margin" );
        setCheck( CssSymbol._margin_right, "margin" );
        setCheck( CssSymbol._margin_top, "margin" );
        setCheck( CssSymbol._padding, "paddings" );
        setCheck( CssSymbol._padding_bottom, "padding" );
        setCheck( CssSymbol._padding_left, "padding" );
        setCheck( CssSymbol._padding_right, "padding" );
        setCheck( CssSymbol._padding_top, "padding" );
        setCheck( CssSymbol._text_align, "enum" );
        setCheck( CssSymbol._text_decoration, "decor" );
        setCheck( CssSymbol._text_indent, "indent" );
        setCheck( CssSymbol._text_transform, "enum" );
        setCheck( CssSymbol._vertical_align, "valign" );
        setCheck( CssSymbol._white_space, "enum" );
        setCheck( CssSymbol._width, "width" );
        setCheck( CssSymbol._word_spacing, "space" );
    }

    /**
     * Returns the name of the tag symbol stored by setCheck; for example,
     * getCheck(CssSymbol._clear) yields the name of CssSymbol.get("enum"). The cast and getName
     * expect a tag to be present, which holds for each property listed in the first static block
     * but not for others such as border-top-color.
     */
    public static String getCheck( XSymbol name ) {
        return ( ( XSymbol ) name.get( checkValue ) ).getName();
    }

    /**
     * The tag is stored as a CssSymbol rather than a String, so getCheck has to turn it back into
     * text with getName.
     */
    private static void setCheck( XSymbol name, String str ) {
        name.set( checkValue, CssSymbol.get( str ) );
    }

    static {
        // Only shorthand properties get an extraction tag, and each one also gets a component list
        // below; the five box shorthands sharing "four" each get exactly four components.
        setExtract( CssSymbol._font, "font" );
        setExtract( CssSymbol._background, "bg" );
        setExtract( CssSymbol._margin, "four" );
        setExtract( CssSymbol._padding, "four" );
        setExtract( CssSymbol._border_width, "four" );
        setExtract( CssSymbol._border_color, "four" );
        setExtract( CssSymbol._border_style, "four" );
        setExtract( CssSymbol._border_top, "style" );
        setExtract( CssSymbol._border_right, "style" );
        setExtract( CssSymbol._border_bottom, "style" );
        setExtract( CssSymbol._border_left, "style" );
        setExtract( CssSymbol._border, "style" );
        setExtract( CssSymbol._list_style, "list" );
    }

    /**
     * Same expectation as getCheck: a tag exists only for the shorthands in the block above, so a
     * plain property such as color has nothing to cast.
     */
    public static String getExtract( XSymbol name ) {
        return ( ( XSymbol ) name.get( extractValue ) ).getName();
    }

    private static void setExtract( XSymbol name, String str ) {
        name.set( extractValue, CssSymbol.get( str ) );
    }

    static {
        /* defines the valid enumerated values */
        setEnum( CssSymbol._font_style, _font_style );
        setEnum( CssSymbol._font_variant, _font_variant );
        setEnum( CssSymbol._font_weight, _font_weight );
        setEnum( CssSymbol._font_size, _font_size );
        setEnum( CssSymbol._background_repeat, _background_repeat );
        setEnum( CssSymbol._background_attachment, _background_attachment );
        setEnum( CssSymbol._text_decoration, _text_decoration );
        setEnum( CssSymbol._vertical_align, _vertical_align );
        setEnum( CssSymbol._text_transform, _text_transform );
        setEnum( CssSymbol._text_align, _text_align );
        setEnum( CssSymbol._border_width, _border_width );
        setEnum( CssSymbol._border_style, _border_style );
        setEnum( CssSymbol._float, _float );
        setEnum( CssSymbol._clear, _clear );
        setEnum( CssSymbol._display, _display );
        setEnum( CssSymbol._white_space, _white_space );
        setEnum( CssSymbol._list_style_type, _list_style_type );
        setEnum( CssSymbol._list_style_position, _list_style_position );
    }

    /**
     * Returns the keyword array wrapped by the XEnum from setEnum; for example, CssSymbol._clear
     * gives none, left, right, both. A property without a list, such as color, has no XEnum
     * stored.
     */
    public static String[] getEnum( XSymbol name ) {
        return ( ( XEnum ) name.get( validValues ) ).getValues();
    }

    private static void setEnum( XSymbol name, String[] values ) {
        name.set( validValues, new XEnum( values ) );
    }

    /* marks the inherited attributes */
    static {
        // Both the shorthands font and list-style and their component properties are marked, so a
        // caller asking about either form gets true.
        setInheritedAttribute( CssSymbol._color );
        setInheritedAttribute( CssSymbol._font );
        setInheritedAttribute( CssSymbol._font_family );
        setInheritedAttribute( CssSymbol._font_size );
        setInheritedAttribute( CssSymbol._font_style );
        setInheritedAttribute( CssSymbol._font_variant );
        setInheritedAttribute( CssSymbol._font_weight );
        setInheritedAttribute( CssSymbol._letter_spacing );
        setInheritedAttribute( CssSymbol._line_height );
        setInheritedAttribute( CssSymbol._list_style );
        setInheritedAttribute( CssSymbol._list_style_image );
        setInheritedAttribute( CssSymbol._list_style_position );
        setInheritedAttribute( CssSymbol._list_style_type );
        setInheritedAttribute( CssSymbol._text_align );
        setInheritedAttribute( CssSymbol._text_indent );
        setInheritedAttribute( CssSymbol._text_transform );
        setInheritedAttribute( CssSymbol._white_space );
        setInheritedAttribute( CssSymbol._word_spacing );
    }

    /**
     * Any non-null value under inheritValue counts as marked; setInheritedAttribute stores the key
     * symbol itself as that marker, so an unmarked property such as margin yields null here and so
     * false.
     */
    public static boolean isInheritedAttribute( XSymbol name ) {
        return name.get( inheritValue ) != null;
    }

    private static void setInheritedAttribute( XSymbol name ) {
        name.set( inheritValue, inheritValue );
    }

    static {
        /* defines the default values */
        setDefault( CssSymbol._background_attachment, "scroll" );
        // Each default is a symbol made from the given text, so "top left" below becomes one
        // symbol whose name holds both words rather than two separate values.
        setDefault( CssSymbol._background_color, "transparent" );
        setDefault( CssSymbol._background_image, "none" );
        setDefault( CssSymbol._background_position, "top left" );
        setDefault(CssSymbol._background_repeat, "repeat" );
        // Border defaults are set per side only; the shorthands border, border-style, border-width
        // and the side shorthands such as border-top have no default of their own here, and no
        // border color has one.
        setDefault( CssSymbol._border_bottom_style, "none" );
        setDefault( CssSymbol._border_bottom_width, "medium" );
        setDefault( CssSymbol._border_left_style, "none" );
        setDefault( CssSymbol._border_left_width, "medium" );
        setDefault( CssSymbol._border_right_style, "none" );
        setDefault( CssSymbol._border_right_width, "medium" );
        setDefault( CssSymbol._border_top_style, "none" );
        setDefault( CssSymbol._border_top_width, "medium" );
        setDefault( CssSymbol._clear, "none" );
        setDefault( CssSymbol._display, "block" );
        setDefault( CssSymbol._float, "none" );
        setDefault( CssSymbol._font_family, "serif" );
        setDefault( CssSymbol._font_size, "medium" );
        // font-style and font-weight have no default: where nothing sets them, the context's
        // shape and series (setMathFontStyle, setMathFontWeight) hold.
        setDefault( CssSymbol._font_variant, "normal" );
        setDefault( CssSymbol._height, "auto" );
        setDefault( CssSymbol._letter_spacing, "normal" );
        setDefault( CssSymbol._line_height, "normal" );
        setDefault( CssSymbol._list_style_image, "none" );
        setDefault( CssSymbol._list_style_position, "outside" );
        setDefault( CssSymbol._list_style_type, "disc" );
        // Zero margins, paddings and text-indent are stored as the symbol for "0", not as a
        // number, so callers compare or parse the symbol's name.
        setDefault( CssSymbol._margin_bottom, "0" );
        setDefault( CssSymbol._margin_left, "0" );
        setDefault( CssSymbol._margin_right, "0" );
        setDefault( CssSymbol._margin_top, "0" );
        setDefault( CssSymbol._padding_bottom, "0" );
        setDefault( CssSymbol._padding_left, "0" );
        setDefault( CssSymbol._padding_right, "0" );
        setDefault( CssSymbol._padding_top, "0" );
        setDefault( CssSymbol._text_align, "left" );
        setDefault( CssSymbol._text_decoration, "none" );
        setDefault( CssSymbol._text_indent, "0" );
        setDefault( CssSymbol._text_transform, "none" );
        setDefault( CssSymbol._vertical_align, "baseline" );
        setDefault( CssSymbol._white_space, "normal" );
        setDefault( CssSymbol._width, "auto" );
        setDefault( CssSymbol._word_spacing, "normal" );
    }

    /**
     * Returns the symbol itself, unlike getCheck and getExtract, which return names. For a
     * property without a default, such as color or font-weight, the result is whatever get yields
     * for an unset key; a null passes through the cast unchanged, so callers must handle it.
     */
    public static XSymbol getDefault( XSymbol name ) {
        return ( XSymbol ) name.get( defaultValue );
    }

    private static void setDefault( XSymbol name, String str ) {
        name.set( defaultValue, CssSymbol.get( str ) );
    }

    static {
        /* defines the default display values */
        XSymbol block = CssSymbol._block;
        // These keys are XHTML element symbols, not CSS properties, so this table sits on a
        // different set of symbols. Every listed element gets the same CssSymbol._block, and
        // elements not listed get no entry at all.
        setDisplay( XhtmlSymbol._html, block );
        setDisplay( XhtmlSymbol._body, block );
        setDisplay( XhtmlSymbol._h1, block );
        setDisplay( XhtmlSymbol._h2, block );
        setDisplay( XhtmlSymbol._h3, block );
        setDisplay( XhtmlSymbol._h4, block );
        setDisplay( XhtmlSymbol._h5, block );
        setDisplay( XhtmlSymbol._h6, block );
        setDisplay( XhtmlSymbol._p, block );
        setDisplay( XhtmlSymbol._ul, block );
        setDisplay( XhtmlSymbol._ol, block );
        setDisplay( XhtmlSymbol._div, block );
        setDisplay( XhtmlSymbol._dt, block );
        setDisplay( XhtmlSymbol._ddescr, block );
        setDisplay( XhtmlSymbol._address, block );
        setDisplay( XhtmlSymbol._blockquote, block );
        setDisplay( XhtmlSymbol._pre, block );
        // br and hr are listed as block elements as well, alongside the container elements.
        setDisplay( XhtmlSymbol._br, block );
        setDisplay( XhtmlSymbol._hr, block );
        setDisplay( XhtmlSymbol._form, block );
        setDisplay( XhtmlSymbol._dl, block );
    }

    /**
     * Reads the display stored for an element symbol; an element without an entry gets the same
     * unset result as any missing key, so callers need their own fallback.
     */
    public static XSymbol getDisplay( XSymbol name ) {
        return ( XSymbol ) name.get( displayValue );
    }

    private static void setDisplay( XSymbol name, XSymbol str ) {
        name.set( displayValue, str );
    }

    /* defines the attribute components */
    static {
        // Component order is call order because addComponent appends at the tail. Font's six parts
        // follow the order the CSS font shorthand writes them, from style through size and
        // line-height to family.
        XSymbol sym;
        sym = CssSymbol._font;
        addComponent( sym, CssSymbol._font_style );
        addComponent( sym, CssSymbol._font_variant );
        addComponent( sym, CssSymbol._font_weight );
        addComponent( sym, CssSymbol._font_size );
        addComponent( sym, CssSymbol._line_height );
        addComponent( sym, CssSymbol._font_family );

        sym = CssSymbol._background;
        addComponent( sym, CssSymbol._background_color );
        addComponent( sym, CssSymbol._background_image );
        addComponent( sym, CssSymbol._background_repeat );
        addComponent( sym, CssSymbol._background_attachment );
        addComponent( sym, CssSymbol._background_position );

        sym = CssSymbol._margin;
        // Top, right, bottom, left is the clockwise order in which CSS four-value shorthands
        // assign their values. The same order is kept for padding and for the border-width,
        // border-color and border-style groups, so these lists line up with their values by
        // position.
        addComponent( sym, CssSymbol._margin_top );
        addComponent( sym, CssSymbol._margin_right );
        addComponent( sym, CssSymbol._margin_bottom );
        addComponent( sym, CssSymbol._margin_left );

        sym = CssSymbol._padding;
        addComponent( sym, CssSymbol._padding_top );
        addComponent( sym, CssSymbol._padding_right );
        addComponent( sym, CssSymbol._padding_bottom );
        addComponent( sym, CssSymbol._padding_left );

        sym = CssSymbol._border_width;
        addComponent( sym, CssSymbol._border_top_width );
        addComponent( sym, CssSymbol._border_right_width );
        addComponent( sym, CssSymbol._border_bottom_width );
        addComponent( sym, CssSymbol._border_left_width );

        sym = CssSymbol._border_color;
        addComponent( sym, CssSymbol._border_top_color );
        addComponent( sym, CssSymbol._border_right_color );
        addComponent( sym, CssSymbol._border_bottom_color );
        addComponent( sym, CssSymbol._border_left_color );

        sym = CssSymbol._border_style;
        addComponent( sym, CssSymbol._border_top_style );
        addComponent( sym, CssSymbol._border_right_style );
        addComponent( sym, CssSymbol._border_bottom_style );
        addComponent( sym, CssSymbol._border_left_style );

        sym = CssSymbol._border_top;
        // Each side shorthand takes width, style and color for that one side, so one side
        // property, such as border-top-width, also appears in its four-side group list.
        addComponent( sym, CssSymbol._border_top_width );
        addComponent( sym, CssSymbol._border_top_style );
        addComponent( sym, CssSymbol._border_top_color );

        sym = CssSymbol._border_right;
        addComponent( sym, CssSymbol._border_right_width );
        addComponent( sym, CssSymbol._border_right_style );
        addComponent( sym, CssSymbol._border_right_color );

        sym = CssSymbol._border_bottom;
        addComponent( sym, CssSymbol._border_bottom_width );
        addComponent( sym, CssSymbol._border_bottom_style );
        addComponent( sym, CssSymbol._border_bottom_color );

        sym = CssSymbol._border_left;
        addComponent( sym, CssSymbol._border_left_width );
        addComponent( sym, CssSymbol._border_left_style );
        addComponent( sym, CssSymbol._border_left_color );

        sym = CssSymbol._border;
        // border lists the three grouped shorthands rather than the twelve side properties, so
        // reaching a single side takes two lookups; for example, _border leads to _border_width,
        // and that leads to _border_top_width.
        addComponent( sym, CssSymbol._border_width );
        addComponent( sym, CssSymbol._border_style );
        addComponent( sym, CssSymbol._border_color );

        sym = CssSymbol._list_style;
        addComponent( sym, CssSymbol._list_style_type );
        addComponent( sym, CssSymbol._list_style_image );
        addComponent( sym, CssSymbol._list_style_position );
    }

    /**
     * Returns the list object stored on the symbol itself, since addComponent appends to exactly
     * this object; a caller that changes the returned list changes the shared table.
     */
    public static XList getComponents( XSymbol name ) {
        return ( XList ) name.get( components );
    }

    private static void setComponents( XSymbol name, XList values ) {
        name.set( components, values );
    }

    /**
     * Creates and stores the list on the first call for a symbol so later calls find and extend
     * it. There is no duplicate check, so adding the same component twice lists it twice.
     */
    private static void addComponent( XSymbol name, XSymbol value ) {
        XList list = getComponents( name );
        if ( list == null ) {
            list = new XList();
            setComponents( name, list );
        }
        list.addTail( value );
    }


}
