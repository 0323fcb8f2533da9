/*
 * CssSymbol turns CSS property names and keyword values into XSymbol instances by handing the text
 * to NsCommon.getXhtml, and keeps the common ones as static final constants. The constants are
 * filled in once, in declaration order, when the class is first initialized.
 * CssSelector.checkSelector and XCssProperties.hasBorderStyle compare symbols with == and !=, so
 * code that holds these constants can test a value with a reference check instead of a string
 * comparison. That works only when get returns the same instance for the same text each time.
 */
package com.jallanix.style;

import com.jallanix.names.NsCommon;
import com.jallanix.types.XSymbol;

/**
 * Symbol lookup for CSS style toolkit. These symbols do not use the CSS namespace. This class allows CSS values to
 * be checked for efficiently.
 */
public class CssSymbol {
	/**
	 * The whole lookup is one call to NsCommon.getXhtml, and there is no cache or map in this
	 * class. CssSelector.checkSelector uses this method to turn an element's local name and its id
	 * and class attribute text into symbols. XCssProperties uses it to turn string property names
	 * and values into symbols. Symbols made in any of those places therefore come from the same
	 * lookup as the constants below.
	 */
	public static XSymbol get(String sym) {
		return (NsCommon.getXhtml(sym));
	}
	
	/**
	 * Link state names, kept apart from the property names. If one is stored as a CssSelector
	 * pseudo element, CssSelector.toString writes it back with a leading colon, for example
	 * "a:visited".
	 */
	public static final XSymbol _link = get("link"); 
	public static final XSymbol _visited = get("visited");
	public static final XSymbol _active = get("active");
	
	/**
	 * One constant per property name, in alphabetical order, for use as keys with ICssProperties
	 * and XCssProperties. XCssProperties.setStyleProperty asks CssAttInfo.getComponents for the
	 * parts of any name. Whether a shorthand such as border or margin also sets its longhand parts
	 * is therefore decided there, not here.
	 */
	public static final XSymbol _background = get("background");
	public static final XSymbol _background_attachment = get("background-attachment");
	public static final XSymbol _background_color = get("background-color");
	public static final XSymbol _background_image = get("background-image");
	public static final XSymbol _background_position = get("background-position");
	public static final XSymbol _background_repeat = get("background-repeat");
	/**
	 * The longhand border names follow the pattern border-side-aspect, for example
	 * border-left-width. This matches the side-by-side getters of ICssExtent, such as
	 * getBoxBorderLeft, though no mapping between them is made in this class.
	 */
	public static final XSymbol _border = get("border");
	public static final XSymbol _border_bottom = get("border-bottom");
	public static final XSymbol _border_bottom_color = get("border-bottom-color");
	public static final XSymbol _border_bottom_style = get("border-bottom-style");
	public static final XSymbol _border_bottom_width = get("border-bottom-width");
	public static final XSymbol _border_color = get("border-color");
	public static final XSymbol _border_left = get("border-left");
	public static final XSymbol _border_left_color = get("border-left-color");
	public static final XSymbol _border_left_style = get("border-left-style");
	public static final XSymbol _border_left_width = get("border-left-width");
	public static final XSymbol _border_right = get("border-right");
	public static final XSymbol _border_right_color = get("border-right-color");
	public static final XSymbol _border_right_style = get("border-right-style");
	public static final XSymbol _border_right_width = get("border-right-width");
	public static final XSymbol _border_style = get("border-style");
	public static final XSymbol _border_top = get("border-top");
	public static final XSymbol _border_top_color = get("border-top-color");
	public static final XSymbol _border_top_style = get("border-top-style");
	public static final XSymbol _border_top_width = get("border-top-width");
	public static final XSymbol _border_width = get("border-width");
	public static final XSymbol _clear = get("clear");
	public static final XSymbol _color = get("color");
	public static final XSymbol _display = get("display");
	public static final XSymbol _float = get("float");
	public static final XSymbol _font = get("font");
	public static final XSymbol _font_family = get("font-family");
	public static final XSymbol _font_size = get("font-size");
	public static final XSymbol _font_style = get("font-style");
	public static final XSymbol _font_variant = get("font-variant");
	public static final XSymbol _font_weight = get("font-weight");
	public static final XSymbol _height = get("height");
	public static final XSymbol _letter_spacing = get("letter-spacing");
	public static final XSymbol _line_height = get("line-height");
	public static final XSymbol _list_style = get("list-style");
	public static final XSymbol _list_style_image = get("list-style-image");
	public static final XSymbol _list_style_position = get("list-style-position");
	public static final XSymbol _list_style_type = get("list-style-type");
	public static final XSymbol _margin = get("margin");
	public static final XSymbol _margin_bottom = get("margin-bottom");
	public static final XSymbol _margin_left = get("margin-left");
	public static final XSymbol _margin_right = get("margin-right");
	public static final XSymbol _margin_top = get("margin-top");
	public static final XSymbol _padding = get("padding");
	public static final XSymbol _padding_bottom = get("padding-bottom");
	public static final XSymbol _padding_left = get("padding-left");
	public static final XSymbol _padding_right = get("padding-right");
	public static final XSymbol _padding_top = get("padding-top");
	public static final XSymbol _text_align = get("text-align");
	public static final XSymbol _text_decoration = get("text-decoration");
	public static final XSymbol _text_indent = get("text-indent");
	public static final XSymbol _text_transform = get("text-transform");
	public static final XSymbol _vertical_align = get("vertical-align");
	public static final XSymbol _white_space = get("white-space");
	public static final XSymbol _width = get("width");
	public static final XSymbol _word_spacing = get("word-spacing");
	
	/**
	 * A value is a symbol of its exact text. So "0" gives this constant, while "0px" goes through
	 * a separate get call on different text. Only the first can match _zero by reference.
	 */
	public static final XSymbol _zero = get("0");

	/**
	 * These numeric keywords are stored as digit text, not as numbers. A value matches _700 only
	 * if its text is exactly "700". Their order carries no meaning, since any comparison against
	 * them is by reference.
	 */
	public static final XSymbol _100 = get("100");
	public static final XSymbol _200 = get("200");
	public static final XSymbol _300 = get("300");
	public static final XSymbol _400 = get("400");
	public static final XSymbol _500 = get("500");
	public static final XSymbol _600 = get("600");
	public static final XSymbol _700 = get("700");
	public static final XSymbol _800 = get("800");
	public static final XSymbol _900 = get("900");

	/**
	 * Keyword values, in alphabetical order, with hyphenated keywords named using underscores, for
	 * example _no_repeat for "no-repeat". XCssProperties.setStyleProperty(props, String, String)
	 * builds values with get as well. A value set from the string "auto" can then be tested with
	 * == _auto.
	 */
	public static final XSymbol _auto = get("auto");
	public static final XSymbol _baseline = get("baseline");
	public static final XSymbol _blink = get("blink");
	public static final XSymbol _block = get("block");
	public static final XSymbol _bold = get("bold");
	public static final XSymbol _bolder = get("bolder");
	public static final XSymbol _both = get("both");
	public static final XSymbol _bottom = get("bottom");
	public static final XSymbol _capitalize = get("capitalize");
	public static final XSymbol _center = get("center");
	public static final XSymbol _circle = get("circle");
	public static final XSymbol _dashed = get("dashed");
	public static final XSymbol _decimal = get("decimal");
	public static final XSymbol _disc = get("disc");
	public static final XSymbol _dotted = get("dotted");
	public static final XSymbol _double = get("double");
	public static final XSymbol _fixed = get("fixed");
	public static final XSymbol _groove = get("groove");
	public static final XSymbol _inline = get("inline");
	public static final XSymbol _inset = get("inset");
	public static final XSymbol _inside = get("inside");
	public static final XSymbol _italic = get("italic");
	public static final XSymbol _justify = get("justify");
	public static final XSymbol _large = get("large");
	public static final XSymbol _larger = get("larger");
	public static final XSymbol _left = get("left");
	public static final XSymbol _lighter = get("lighter");
	public static final XSymbol _line_through = get("line-through");
	public static final XSymbol _list_item = get("list-item");
	public static final XSymbol _lower_alpha = get("lower-alpha");
	public static final XSymbol _lower_roman = get("lower-roman");
	public static final XSymbol _lowercase = get("lowercase");
	public static final XSymbol _medium = get("medium");
	public static final XSymbol _middle = get("middle");
	public static final XSymbol _monospace = get("monospace");
	public static final XSymbol _no_repeat = get("no-repeat");
	/**
	 * XCssProperties.hasBorderStyle returns false only when the value is this exact instance. A
	 * null or any other value, including one that is missing because CssAttInfo gives no default,
	 * counts as visible.
	 */
	public static final XSymbol _none = get("none");
	public static final XSymbol _normal = get("normal");
	public static final XSymbol _nowrap = get("nowrap");
	public static final XSymbol _oblique = get("oblique");
	public static final XSymbol _outset = get("outset");
	public static final XSymbol _outside = get("outside");
	public static final XSymbol _overline = get("overline");
	public static final XSymbol _pre = get("pre");
	public static final XSymbol _repeat = get("repeat");
	public static final XSymbol _repeat_x = get("repeat-x");
	public static final XSymbol _repeat_y = get("repeat-y");
	public static final XSymbol _ridge = get("ridge");
	public static final XSymbol _right = get("right");
	/**
	 * Generic font family names are plain keywords here, like the rest of this list. A family
	 * written with quotes, or a specific family name, is a different text and so a different
	 * symbol.
	 */
	public static final XSymbol _sans_serif = get("sans-serif");
	public static final XSymbol _scroll = get("scroll");
	public static final XSymbol _serif = get("serif");
	public static final XSymbol _small = get("small");
	public static final XSymbol _small_caps = get("small-caps");
	public static final XSymbol _smaller = get("smaller");
	public static final XSymbol _solid = get("solid");
	public static final XSymbol _square = get("square");
	public static final XSymbol _sub = get("sub");
	public static final XSymbol _super = get("super");
	public static final XSymbol _text_bottom = get("text-bottom");
	public static final XSymbol _text_top = get("text-top");
	public static final XSymbol _thick = get("thick");
	public static final XSymbol _thin = get("thin");
	public static final XSymbol _top = get("top");
	public static final XSymbol _transparent = get("transparent");
	public static final XSymbol _underline = get("underline");
	public static final XSymbol _upper_alpha = get("upper-alpha");
	public static final XSymbol _upper_roman = get("upper-roman");
	public static final XSymbol _uppercase = get("uppercase");
	public static final XSymbol _x_large = get("x-large");
	public static final XSymbol _x_small = get("x-small");
	public static final XSymbol _xx_large = get("xx-large");
	public static final XSymbol _xx_small = get("xx-small");
	
	/**
	 * Declared apart from the alphabetical keyword list. Like every constant in this class, it is
	 * set by get during class initialization, after all the constants declared above it.
	 */
	public static final XSymbol _error = get("error");
}
