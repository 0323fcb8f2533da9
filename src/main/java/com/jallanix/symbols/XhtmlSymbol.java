/*
 * Gives named constants for xhtml element and attribute symbols, each fetched from the shared
 * xhtml namespace through NsCommon.getXhtml. Fields built with elt are also appended to
 * elementNames in the order they are declared, and getElementNames hands out that list; fields
 * built with get are not added. Static initializers run top to bottom, so elementNames must stay
 * declared above the first elt call. XhtmlEntity stores its entity values on symbols from this
 * same namespace.
 */
package com.jallanix.symbols;

import com.jallanix.names.NsCommon;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

//###########################################################################
//   module XhtmlSymbol
//############################

/** Provides selected predefined XSymbols*/ 
public class XhtmlSymbol 
{	
	/**
	 * getElementNames returns this very list, not a copy, so callers see and share one list. It
	 * starts with _a and ends with _math.
	 */
	private static XList elementNames=new XList();
	
	/**
	 * Each elt call both fetches the symbol and appends it, so reordering these fields changes the
	 * order of the element list.
	 */
	public static XSymbol _a 		= elt("a");
	public static XSymbol _abbr 	= elt("abbr");
	public static XSymbol _acronym 	= elt("acronym");
	public static XSymbol _address	= elt("address");
	public static XSymbol _area 	= elt("area");
	public static XSymbol _b 		= elt("b");
	public static XSymbol _base 	= elt("base");
	public static XSymbol _bdo 		= elt("bdo");
	public static XSymbol _big 		= elt("big");
	public static XSymbol _blockquote= elt("blockquote");
	public static XSymbol _body 	= elt("body");
	public static XSymbol _br 		= elt("br");
	public static XSymbol _button 	= elt("button");
	public static XSymbol _caption 	= elt("caption");
	public static XSymbol _cite 	= elt("cite");
	public static XSymbol _code 	= elt("code");
	public static XSymbol _col		= elt("col");
	public static XSymbol _colgroup	= elt("colgroup");
	/**
	 * The field name differs from the tag: it holds the symbol "dd".
	 */
	public static XSymbol _ddescr 	= elt("dd");
	public static XSymbol _del 		= elt("del");
	public static XSymbol _dfn 		= elt("dfn");
	public static XSymbol _div 		= elt("div");
	public static XSymbol _dl 		= elt("dl");
	public static XSymbol _dt 		= elt("dt");
	/**
	 * Holds the symbol "em", whose field name also differs from the tag.
	 */
	public static XSymbol _emph 	= elt("em");
	public static XSymbol _fieldset	= elt("fieldset");
	public static XSymbol _form		= elt("form");
	
	public static XSymbol _h1 		= elt("h1");
	public static XSymbol _h2 		= elt("h2");
	public static XSymbol _h3 		= elt("h3");
	public static XSymbol _h4 		= elt("h4");
	public static XSymbol _h5 		= elt("h5");
	public static XSymbol _h6 		= elt("h6");
	public static XSymbol _head 	= elt("head");
	public static XSymbol _hr 		= elt("hr");
	public static XSymbol _html 	= elt("html");
	
	public static XSymbol _i 		= elt("i");
	public static XSymbol _img 		= elt("img");
	public static XSymbol _input	= elt("input");
	public static XSymbol _ins 		= elt("ins");
		
		
	public static XSymbol _kbd 		=elt("kbd");
	public static XSymbol _label 	=elt("label");
	public static XSymbol _legend 	=elt("legend");
	public static XSymbol _li 		=elt("li");
	public static XSymbol _link		=elt("link");
	public static XSymbol _map 		=elt("map");
	public static XSymbol _meta 	=elt("meta");
	public static XSymbol _noscript	=elt("noscript");
	public static XSymbol _object 	=elt("object");
	public static XSymbol _ol 		=elt("ol");
	public static XSymbol _optgroup	=elt("optgroup");
	public static XSymbol _option 	=elt("option");
	
	public static XSymbol _p 		=elt("p");
	public static XSymbol _param 	=elt("param");
	public static XSymbol _pre 		=elt("pre");
	
	public static XSymbol _q 		=elt("q");
	public static XSymbol _samp 	=elt("samp");
	public static XSymbol _script 	=elt("script");
	public static XSymbol _select 	=elt("select");
	public static XSymbol _small 	=elt("small");
	public static XSymbol _span 	=elt("span");
	public static XSymbol _strong 	=elt("strong");
	public static XSymbol _style 	=elt("style");
	public static XSymbol _sub 		=elt("sub");
	public static XSymbol _sup 		=elt("sup");
	
	
	public static XSymbol _table 	=elt("table");
	public static XSymbol _tbody 	=elt("tbody");
	public static XSymbol _td 		=elt("td");
	public static XSymbol _textarea 	=elt("textarea");
	public static XSymbol _tfoot 		=elt("tfoot");
	public static XSymbol _th 		=elt("th");
	public static XSymbol _thead 	=elt("thead");
	public static XSymbol _title 	=elt("title");
	public static XSymbol _tr 		=elt("tr");
	public static XSymbol _tt 		=elt("tt");
	
	public static XSymbol _ul 		=elt("ul");
	public static XSymbol _var 		=elt("var");
	
	/**
	 * Added through elt like the xhtml tags, so "math" is the last entry in the element list.
	 */
	public static XSymbol _math		= elt("math");
	
	/**
	 * Fetched with get rather than elt, so "box" is a symbol but is not in the element list.
	 */
	public static XSymbol _box		= get("box");
	
	/**
	 * Attribute names from here on use get only and never enter elementNames.
	 */
	public static XSymbol _id 		= get("id");
	public static XSymbol _class 	= get("class");
	public static XSymbol _background=get("background");
	public static XSymbol _bgcolor 	= get("bgcolor");
	public static XSymbol _text 	= get("text");
	public static XSymbol _vlink 	=get("vlink");
	public static XSymbol _alink 	=get("alink");
	public static XSymbol _align 	=get("align");
	public static XSymbol _clear	= get("clear");
	public static XSymbol _noshade	= get("noshade");
	public static XSymbol _src 		=get("src");
	public static XSymbol _size 	=get("size");
	public static XSymbol _border 	=get("border");
	public static XSymbol _height 	=get("height");
	public static XSymbol _width 	=get("width");
	public static XSymbol _hspace 	=get("hspace");
	public static XSymbol _vspace 	=get("vspace");
	public static XSymbol _type 	= get("type");
	public static XSymbol _rel 		= get("rel");
	public static XSymbol _href 	= get("href");
  	
	/**
	 * The slash is kept in the symbol name, so "text/css" is looked up as one whole string.
	 */
	public static XSymbol _text_css = get("text/css");
	/**
	 * Pairs with _rel and _type to name a stylesheet link, like the "text/css" value above it.
	 */
	public static XSymbol _stylesheet= get("stylesheet");
	
	/**
	 * Like the attribute names, these two are plain symbols and are not added to the element list.
	 */
	public static XSymbol _error 	=get("error");
	public static XSymbol _cursor 	=get("cursor");
	
	
	/** Ctor - not for create instances*/
	private XhtmlSymbol(){/* not for create instances */ }
	

	
	/** Return the list of predefined xhtml element symbols*/
    public static XList getElementNames(){return elementNames; }

	/** Retrieve xhtml symbol by name*/
    public static XSymbol get(String ns){return NsCommon.getXhtml(ns); }
    
	/** Retrieve xhtml element by name and register it as element name*/
    private static XSymbol elt(String ns){XSymbol s=get(ns); elementNames.addTail(s); return s; }

}
