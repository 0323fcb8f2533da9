package com.jallanix.renderer.symbols;

import com.jallanix.renderer.nodes.xhtml.XhtmlAbbr;
import com.jallanix.renderer.nodes.xhtml.XhtmlAcronym;
import com.jallanix.renderer.nodes.xhtml.XhtmlAddress;
import com.jallanix.renderer.nodes.xhtml.XhtmlAnchor;
import com.jallanix.renderer.nodes.xhtml.XhtmlBig;
import com.jallanix.renderer.nodes.xhtml.XhtmlBlockQuote;
import com.jallanix.renderer.nodes.xhtml.XhtmlBody;
import com.jallanix.renderer.nodes.xhtml.XhtmlBold;
import com.jallanix.renderer.nodes.xhtml.XhtmlBreak;
import com.jallanix.renderer.nodes.xhtml.XhtmlCite;
import com.jallanix.renderer.nodes.xhtml.XhtmlCode;
import com.jallanix.renderer.nodes.xhtml.XhtmlDefn;
import com.jallanix.renderer.nodes.xhtml.XhtmlDiv;
import com.jallanix.renderer.nodes.xhtml.XhtmlElement;
import com.jallanix.renderer.nodes.xhtml.XhtmlEm;
import com.jallanix.renderer.nodes.xhtml.XhtmlH1;
import com.jallanix.renderer.nodes.xhtml.XhtmlH2;
import com.jallanix.renderer.nodes.xhtml.XhtmlH3;
import com.jallanix.renderer.nodes.xhtml.XhtmlH4;
import com.jallanix.renderer.nodes.xhtml.XhtmlH5;
import com.jallanix.renderer.nodes.xhtml.XhtmlH6;
import com.jallanix.renderer.nodes.xhtml.XhtmlHead;
import com.jallanix.renderer.nodes.xhtml.XhtmlHrule;
import com.jallanix.renderer.nodes.xhtml.XhtmlHtml;
import com.jallanix.renderer.nodes.xhtml.XhtmlImage;
import com.jallanix.renderer.nodes.xhtml.XhtmlItalic;
import com.jallanix.renderer.nodes.xhtml.XhtmlKbd;
import com.jallanix.renderer.nodes.xhtml.XhtmlLink;
import com.jallanix.renderer.nodes.xhtml.XhtmlMath;
import com.jallanix.renderer.nodes.xhtml.XhtmlMeta;
import com.jallanix.renderer.nodes.xhtml.XhtmlPara;
import com.jallanix.renderer.nodes.xhtml.XhtmlPre;
import com.jallanix.renderer.nodes.xhtml.XhtmlQuote;
import com.jallanix.renderer.nodes.xhtml.XhtmlSample;
import com.jallanix.renderer.nodes.xhtml.XhtmlSmall;
import com.jallanix.renderer.nodes.xhtml.XhtmlSpan;
import com.jallanix.renderer.nodes.xhtml.XhtmlStrong;
import com.jallanix.renderer.nodes.xhtml.XhtmlStyle;
import com.jallanix.renderer.nodes.xhtml.XhtmlSub;
import com.jallanix.renderer.nodes.xhtml.XhtmlSup;
import com.jallanix.renderer.nodes.xhtml.XhtmlTitle;
import com.jallanix.renderer.nodes.xhtml.XhtmlTt;
import com.jallanix.renderer.nodes.xhtml.XhtmlVar;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * Factory for XHTML various elements.
 */
public class XhtmlFactory {

  // Key used to hold reference to XHTML elements
  private static XSymbol reference = null;

  static {
    // Runs once when the class loads, so every element below is registered before get can be
    // called from outside.
    initGlobals();
  }

  /**
   * Get the reference to the XHTML element.
   *
   * @param symbol The symbol to get reference to
   * @return XhtmlElement
   */
  public static XhtmlElement get(XSymbol symbol) {
    // The cast holds because put is the only writer under this key in this class, and it always
    // stores an XhtmlElement.
    return (XhtmlElement) symbol.get(reference);
  }

  /**
   * Base method that registers a XHTML element.
   *
   * @param symbol The symbol to put reference to
   * @param element The reference to the XHTML element
   */
  private static void put(XSymbol symbol, XhtmlElement element) {
    // reference must already be assigned, which is why initGlobals sets it before the first
    // registration. Each symbol receives exactly one element instance, created at class load.
    symbol.set(reference, element);
  }

  /**
   * Initializes the global XHTML elements.
   */
  private static void initGlobals() {

    // Initialize symbol used to hold XhtmlElement values
    reference = XhtmlSymbol.get(":referenceElement");

    // Initialize standard element tags, attributes and hierarchy
    //      Name                  Element                    Comment
    //      ====                  =======                    =======
    put(XhtmlSymbol._html,        new XhtmlHtml());        // root of document
    // The document structure elements are registered first. Order does not affect lookup, because
    // each element sits on its own symbol.
    put(XhtmlSymbol._head,        new XhtmlHead());        // head part of document
    put(XhtmlSymbol._body,        new XhtmlBody());        // body part of document
    put(XhtmlSymbol._title,       new XhtmlTitle());       // title part of document
    put(XhtmlSymbol._link,        new XhtmlLink());        // link part of document
    put(XhtmlSymbol._meta,        new XhtmlMeta());        // meta part of document
    put(XhtmlSymbol._style,       new XhtmlStyle());       // style part of document
    put(XhtmlSymbol._h1,          new XhtmlH1());          // highest level heading
    put(XhtmlSymbol._h2,          new XhtmlH2());          // second level heading
    put(XhtmlSymbol._h3,          new XhtmlH3());          // third level heading
    put(XhtmlSymbol._h4,          new XhtmlH4());          // fourth level heading
    put(XhtmlSymbol._h5,          new XhtmlH5());          // fifth level heading
    put(XhtmlSymbol._h6,          new XhtmlH6());          // sixth level heading
    put(XhtmlSymbol._address,     new XhtmlAddress());     // address text
    put(XhtmlSymbol._blockquote,  new XhtmlBlockQuote());  // block quote text
    // div and span are both generic containers but map to separate element classes.
    put(XhtmlSymbol._div,         new XhtmlDiv());         // generic element
    put(XhtmlSymbol._hr,          new XhtmlHrule());       // horizontal rule element
    put(XhtmlSymbol._p,           new XhtmlPara());        // paragraph text
    put(XhtmlSymbol._pre,         new XhtmlPre());         // preformatted text
    put(XhtmlSymbol._abbr,        new XhtmlAbbr());        // abbreviation text
    put(XhtmlSymbol._acronym,     new XhtmlAcronym());     // acronym text
    put(XhtmlSymbol._br,          new XhtmlBreak());       // break element
    put(XhtmlSymbol._cite,        new XhtmlCite());        // citation text
    put(XhtmlSymbol._code,        new XhtmlCode());        // computer code text
    put(XhtmlSymbol._dfn,         new XhtmlDefn());        // definition text
    put(XhtmlSymbol._emph,        new XhtmlEm());          // emphasized text
    put(XhtmlSymbol._kbd,         new XhtmlKbd());         // keyboard text
    put(XhtmlSymbol._q,           new XhtmlQuote());       // short quote text
    put(XhtmlSymbol._samp,        new XhtmlSample());      // sample text
    put(XhtmlSymbol._span,        new XhtmlSpan());        // generic element
    put(XhtmlSymbol._strong,      new XhtmlStrong());      // strong text
    put(XhtmlSymbol._var,         new XhtmlVar());         // variable text
    put(XhtmlSymbol._a,           new XhtmlAnchor());      // anchor element
    put(XhtmlSymbol._b,           new XhtmlBold());        // bold text
    put(XhtmlSymbol._big,         new XhtmlBig());         // large text
    put(XhtmlSymbol._i,           new XhtmlItalic());      // italic text
    put(XhtmlSymbol._img,         new XhtmlImage());       // image element
    put(XhtmlSymbol._small,       new XhtmlSmall());       // small text
    put(XhtmlSymbol._sub,         new XhtmlSub());         // subscript text
    put(XhtmlSymbol._sup,         new XhtmlSup());         // superscript text
    put(XhtmlSymbol._tt,          new XhtmlTt());          // teletype text
    // This entry uses a MathML symbol rather than an XHTML one. It is stored under the same XHTML
    // reference key, so get resolves the math element through this factory as well.
    put(MmlSymbol._math,          new XhtmlMath());        // MathML block

  }

  /**
   * Deletes the global symbols.
   */
  private static void deleteGlobals() {
    reference = null;
  }

}
