/*
 * Wraps one sized platform font and can remap character codes into that font's own codes before
 * they are drawn or tested. Each mapRange call sets a code range with one mapping mode (identity,
 * a constant offset or a lookup table) and clears the previous mode. getFontIndex applies the
 * mapping, and canDisplay and canCompose test codes against the same range. Instances come from
 * two static factories, which look up a font family by type or by name and pick the size for a
 * style.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.chars.UniChar;
import com.jallanix.common.types.ZObject;
import com.jallanix.fonts.IFontType;
import com.jallanix.types.XSymbol;

import java.awt.Font;

/***********************************************************************/
/**                                                                   **/
/**  Font used by the platform specific rendering environment         **/
/**                                                                   **/
/***********************************************************************/ 
class PltFont extends ZObject {

   /**
    * A start and limit of -1 mean no range is mapped; a code of -1 and a null index mean there is
    * no offset and no table.
    */
   private GenFontAtSize sizedFont = null;
   private int start = -1;
   private int limit = -1;
   private int code = -1;
   private int[] index = null;
   
   private PltFont() {
     createMembers();
   }
   private PltFont(GenFontAtSize sizedFont) {
     createMembers();
     setSizedFont(sizedFont);
   }
   /**
    * Only the sized font reference is carried over; the range, offset and table of the copy keep
    * their unmapped defaults.
    */
   private PltFont(PltFont source) {
     super(source);
     createMembers();
     copyMembers(source);
   }
   private void createMembers() {
      setSizedFont(null);
   }    
   private void destroyMembers() {
      setSizedFont(null);
   }    
   private void copyMembers(PltFont source) {
      setSizedFont(source.getSizedFont());
   }
   protected void createObject() {
     setTargetObject(new PltFont());
   }
   protected void copyObject() {
     PltFont source = (PltFont)getSourceObject();
     setTargetObject(new PltFont(source));
   }
   protected void destroyObject() {
     destroyMembers();
     super.destroyObject();
   }    
   private GenFontAtSize getSizedFont() {
      // The assertion catches use before a font was set, since createMembers leaves the field
      // null.
      assert(sizedFont != null);
      return sizedFont;
   }
   private void setSizedFont(GenFontAtSize sizedFont) {
      this.sizedFont = sizedFont;
   }
   public Font getFont() {
      return getSizedFont().getFont();
   }
   public String getFontFamily() {
      return getSizedFont().getFontFamily().getFontName();
   }
   public int getFontIndex(int code) {
      // Inside the range a table takes precedence over an offset. With start 10 and offset 200,
      // code 12 gives 12 - 10 + 200 = 202; outside the range, or with neither set, the code is
      // returned unchanged.
      if (start <= code && code <= limit) {
         if (index != null)
            return index[code - start];
         else if (this.code != -1)
            return code - start + this.code;
      }
      return code;
   }
   public boolean canDisplay(int code) {
      // With no range mapped every code is tested; otherwise codes outside the range are rejected
      // before the font is asked.
      if (start == -1 && limit == -1 ||
            start <= code &&
            code <= limit) {
         int index = getFontIndex(code);
         // A mapped index of 0 is reported as not displayable without consulting the font.
         if (index == 0)
            return false;
         // The index is checked as a full code point.
         return getFont().canDisplay(index);
      }
      return false;
   }
   public boolean canCompose(int code) {
      code = UniChar.toMathAlpha(code);
      if (start <= code &&
            code <= limit)
         return true;
      return false;
   }
   private void setRange(int start, int limit) {
      this.start = UniChar.toMathAlpha(start);
      this.limit = UniChar.toMathAlpha(limit);
      // Resetting both keeps the modes exclusive; the mapRange overloads set the offset or the
      // table after this call.
      this.code = -1;
      this.index = null;
   }
   public void mapRange(int start, int limit) {
      setRange(start, limit);
   }
   public void mapRange(int start, int limit, int code) {
      setRange(start, limit);
      this.code = code;
   }
   public void mapRange(int code, int[] index) {
      // Entry i of the table serves character code + i.
      setRange(code, code + index.length - 1);
      this.index = index;
   }
   public static PltFont createTextFont(
         IFontType fontType,
         XSymbol fontStyle) {
      GenFontFamily fontFamily =
         GenFontFamily.getFontFamily(fontType);
      if (fontFamily == null) {
         return null;
      }
      GenFontAtSize sizedFont =
         fontFamily.getFontAtSize(fontStyle);
      return new PltFont(sizedFont);
   }
   public static PltFont createSymbolFont(
         String fontName,
         XSymbol fontStyle) {
      GenFontFamily fontFamily =
         GenFontFamily.getFontFamily(fontName);
      if (fontFamily == null) {
         return null;
      }
      GenFontAtSize sizedFont =
         fontFamily.getFontAtSize(fontStyle);
      return new PltFont(sizedFont);
   }   
 }
