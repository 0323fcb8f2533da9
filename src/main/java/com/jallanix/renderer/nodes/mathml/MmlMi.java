/*
 * Identifier token whose only added behaviour is italic by default for single letters. Both a CSS
 * font-style rule and the fontstyle/mathvariant attribute defaults apply it, and all of it rests
 * on isSingleCharacter.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMi extends MmlToken {

  public MmlMi() {
    createMembers();
  }

  public MmlMi(MmlMi mMi) {
    super(mMi);
    createMembers();
    copyMembers(mMi);
  }

  protected MmlMi(IObject sObject) {
    super(sObject);
    createMembers();
  }

  private void createMembers() {
    // nothing special
  }

  private void destroyMembers() {
    // nothing special
  }

  private void copyMembers(MmlMi mMi) {
    // nothing special
  }

  protected void createObject() {
    setTargetObject(new MmlMi());
  }

  protected void copyObject() {
    MmlMi sourceMi = (MmlMi) getSourceObject();
    setTargetObject(new MmlMi(sourceMi));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject sObject) {
    return new MmlMi(sObject);
  }

  protected void styleMml() {	// override MmlElement:
    // The italic rule is added only when no explicit font style is set, and it is added before the
    // base styling runs.
    if (getExplicitFontStyle() == null) {
      if (isSingleCharacter()) {
        // single letters default to italic
        addStyleRule(CssSymbol._font_style, CssSymbol._italic);
      }
    }
    super.styleMml();
  }

  protected XSymbol computeAttributeDefault(XSymbol attName) {	// override MmlElement:
    // Returns null for every other case so the default lookup falls through.
    if ((attName == MmlSymbol._fontstyle || attName == MmlSymbol._mathvariant) && isSingleCharacter()) {
      return MmlSymbol._italic;	// single letters default to italic
    } else {
      return null;
    }
  }

  /**
   * True only for exactly one character in A–Z, a–z or the Greek lowercase range U+03B1–U+03C9.
   * Any text of another length, or an uppercase Greek letter, gives false.
   */
  protected boolean isSingleCharacter() {
    String textData = getTextData();
    if (textData.length() != 1) {
      return false;
    }

    // single latin or greek letters are italic
    char nextChar = textData.charAt(0);
    if (('A' <= nextChar && nextChar <= 'Z')
        || ('a' <= nextChar && nextChar <= 'z')
        || ('\u03B1' <= nextChar && nextChar <= '\u03C9')) {
      // a "letter" name
      return true;
    }

    // default if not italic
    return false;
  }

}
