/*
 * Checks UniChar's static tables: how precomposed characters decompose, which combining class a
 * mark has, which base character is chosen under a mark, and which code points count as undefined.
 */
package com.jallanix.chars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UniCharTest
{
    @Test
    void decomposesComposedCharacters()
    {
        assertEquals("e\u0301", UniChar.getComposedCharacter(0xe9));
        assertEquals("\u03b1\u0313\u0300\u0345", UniChar.getComposedCharacter(0x1f82));
        assertNull(UniChar.getComposedCharacter('x'));
        assertEquals("e\u0301\ud840\udc00", UniChar.expandString("\u00e9\ud840\udc00"));
    }

    @Test
    void combiningClassesSortMarks()
    {
        assertEquals(UniChar.ABOVE, UniChar.getCombiningCharacterClass(0x301));
        assertEquals(UniChar.BELOW, UniChar.getCombiningCharacterClass(0x323));
        assertEquals(UniChar.SPACE, UniChar.getCombiningCharacterClass('a'));
        // A mark above turns i into 0x131 as the base, while the mark below in the next check
        // leaves i as it is.
        assertEquals(0x131, UniChar.getBaseCharacter("i\u0301", 0));
        assertEquals('i', UniChar.getBaseCharacter("i\u0323", 0));
    }

    @Test
    void undefinedCharactersIncludeMathAlphaHoles()
    {
        assertTrue(UniChar.isUndefinedCharacter(0x378));
        assertTrue(UniChar.isUndefinedCharacter(0x1d455));
        assertFalse(UniChar.isUndefinedCharacter(0x1d454));
        assertFalse(UniChar.isUndefinedCharacter(0x2200));
        // An undefined code point expands to U+FFFD, the Unicode replacement character.
        assertEquals("\ufffd", UniChar.expandCharacter(0x378));
    }
}
