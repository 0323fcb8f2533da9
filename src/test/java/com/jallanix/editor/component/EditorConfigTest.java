/*
 * Checks the editor against its built configuration in two ways. A content tree, written in
 * parentheses, is set on a MathEXEditor and the presentation it lays out is compared once
 * whitespace is collapsed. Content MathML is opened and saved back, and the saved form must match
 * the input. Each test makes its own editor, and within a test the content left by one step is
 * what the next present(editor) shows.
 */
package com.jallanix.editor.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The configuration that the build compiles from the .mx sections into MathEX.zc.
 */
class EditorConfigTest
{
    /**
     * Opening of every expected presentation, the math element with its namespace; each expected
     * string supplies the body plus one extra closing parenthesis that matches this opening.
     */
    static final String MATH = "((math xmlns http://www.w3.org/1998/Math/MathML) ";

    /**
     * Replaces the editor's content before laying it out, so each call shows only the given tree.
     */
    static String present(MathEXEditor editor, String content)
    {
        editor.setZedContent(content);
        return present(editor);
    }

    static String present(MathEXEditor editor)
    {
        // Each run of whitespace becomes one space, so an expected string need not match the
        // presenter's indentation; a newline and four spaces between (mi x) and (mo +) become a
        // single space.
        return editor.getZedPresent().replaceAll("\\s+", " ");
    }

    /** Opens content MathML and checks that it saves back unchanged. */
    static void assertSavesBack(MathEXEditor editor, String mml)
    {
        // The input has no namespace and the expected output carries the MathML namespace on math,
        // so the round trip must also add it.
        editor.setMmlContent("<math>" + mml + "</math>");
        // Only whitespace between tags is removed before comparing, so element structure and text
        // must match exactly.
        assertEquals("<math xmlns=\"http://www.w3.org/1998/Math/MathML\">" + mml + "</math>",
                editor.getMmlContent().replaceAll(">\\s+<", "><").trim());
    }

    @Test
    void builtConfigurationLoadsAndLaysContentOut()
    {
        MathEXEditor editor = new MathEXEditor();
        // The configuration is loaded by name and loadConfig reports success as true.
        assertTrue(editor.loadConfig("MathEX"));
        assertTrue(editor.isEmpty(), "a new document is one empty place");
        // A plus of a ci and a cn becomes one mrow with the operator between its operands.
        assertEquals(MATH + "(mrow (mi x) (mo +) (mn 1)))", present(editor, "(plus (ci x) (cn 1))"));
        assertFalse(editor.isEmpty());
    }

    @Test
    void layoutsFollowPrecedenceInversesAndOperands()
    {
        MathEXEditor editor = new MathEXEditor();
        // plus binds looser than times, so the sum is fenced; &it; is the invisible times drawn
        // between factors.
        assertEquals(MATH + "(mrow (mfenced (mrow (mi a) (mo +) (mi b))) (mo &it;) (mi c)))",
                present(editor, "(times (plus (ci a) (ci b)) (ci c))"), "a looser operand is fenced");
        // A one-operand minus is a negation; inside plus it shows as an infix minus sign, so a
        // plus -b reads a-b.
        assertEquals(MATH + "(mrow (mi a) (mrow ((mo form infix) -) (mi b))))",
                present(editor, "(plus (ci a) (minus (ci b)))"), "an added inverse shows as a difference");
        // A difference on the left of a minus is not fenced, since grouping from the left reads
        // the same.
        assertEquals(MATH + "(mrow (mrow (mi a) (mo -) (mi b)) (mo -) (mi c)))",
                present(editor, "(minus (minus (ci a) (ci b)) (ci c))"));
        // The same difference on the right must be fenced, or a-b-c would mean something else.
        assertEquals(MATH + "(mrow (mi a) (mo -) (mfenced (mrow (mi b) (mo -) (mi c)))))",
                present(editor, "(minus (ci a) (minus (ci b) (ci c)))"), "minus binds tighter on its right");
        // The sum in the base is fenced, while the quotient in the exponent needs no fence because
        // mfrac groups by itself.
        assertEquals(MATH + "(msup (mfenced (mrow (mi a) (mo +) (mn 1))) (mfrac (mn 1) (mi x))))",
                present(editor, "(power (plus (ci a) (cn 1)) (divide (cn 1) (ci x)))"));
        // Content gives the degree first, but mroot takes the base first and the index second.
        assertEquals(MATH + "(mroot (mi a) (mn 3)))", present(editor, "(root (degree (cn 3)) (ci a))"));
        // f is applied with &af; and its arguments are fenced and separated by commas.
        assertEquals(MATH + "(mrow (mi f) (mo &af;) (mfenced (mrow (mi x) (mo ,) (mi y)))))",
                present(editor, "(f (ci x) (ci y))"), "an unknown operator is applied as a function");
    }

    @Test
    void contentOperatorsOpenAndSaveBackUnchanged()
    {
        MathEXEditor editor = new MathEXEditor();
        // The loop reuses one editor, so after it the editor holds the last string, the factorial.
        for (String mml : new String[] { "<apply><sin/><ci>x</ci></apply>",
                "<apply><lt/><ci>a</ci><cn>2</cn></apply>", "<apply><plus/><pi/><cn>1</cn></apply>",
                "<apply><factorial/><ci>n</ci></apply>" }) {
            assertSavesBack(editor, mml);
            if (mml.contains("<pi/>"))
                assertEquals(MATH + "(mrow (mi pi) (mo +) (mn 1)))", present(editor),
                        "a bare operator shows as its name");
        }
        // factorial is the last string in the loop, so this checks its layout: a named function
        // applied to n.
        assertEquals(MATH + "(mrow (mi factorial) (mo &af;) (mfenced (mrow (mi n)))))",
                present(editor), "shown by the function layout");
    }

    @Test
    void contentElementsOpenAndSaveBackUnchanged()
    {
        MathEXEditor editor = new MathEXEditor();
        // Covers the qualifiers bvar, lowlimit, uplimit and logbase, along with lambda, interval,
        // set and an apply headed by a ci; only the round trip is checked here.
        for (String mml : new String[] {
                "<apply><int/><bvar><ci>x</ci></bvar><lowlimit><cn>0</cn></lowlimit><uplimit><cn>1</cn></uplimit>"
                        + "<ci>f</ci></apply>",
                "<apply><sum/><bvar><ci>k</ci></bvar><lowlimit><cn>1</cn></lowlimit><uplimit><ci>n</ci></uplimit>"
                        + "<ci>k</ci></apply>",
                "<apply><diff/><bvar><ci>x</ci></bvar><ci>f</ci></apply>",
                "<apply><log/><logbase><cn>2</cn></logbase><ci>x</ci></apply>",
                "<lambda><bvar><ci>x</ci></bvar><ci>x</ci></lambda>", "<interval><cn>0</cn><cn>1</cn></interval>",
                "<set><ci>a</ci><ci>b</ci></set>", "<apply><ci>f</ci><ci>x</ci></apply>" }) {
            assertSavesBack(editor, mml);
        }
    }

    @Test
    void csymbolAndNumbersInPartsShowWithoutError()
    {
        MathEXEditor editor = new MathEXEditor();
        // Each cn of these types holds two numbers split by sep, and each type lays them out in
        // its own form.
        String mml = "<apply><plus/><apply><csymbol>foo</csymbol><ci>x</ci></apply><cn type=\"rational\">1<sep/>2</cn>"
                + "<cn type=\"complex-cartesian\">3<sep/>4</cn><cn type=\"complex-polar\">2<sep/>5</cn>"
                + "<cn type=\"e-notation\">7<sep/>8</cn></apply>";
        assertSavesBack(editor, mml);
        // Traced: rational 1,2 gives mfrac 1 2; cartesian 3,4 gives 3+4i; polar 2,5 gives 2e to
        // the i5; e-notation 7,8 gives 7×10 to the 8; the csymbol foo is applied like a function.
        assertEquals(MATH + "(mrow (mrow (mi foo) (mo &af;) (mfenced (mrow (mi x)))) (mo +) (mfrac (mn 1) (mn 2)) (mo +) "
                + "(mrow (mn 3) (mo +) (mn 4) (mo &it;) (mi i)) (mo +) "
                + "(mrow (mn 2) (mo &it;) (msup (mi e) (mrow (mi i) (mo &it;) (mn 5)))) (mo +) "
                + "(mrow (mn 7) (mo &times;) (msup (mn 10) (mn 8)))))", present(editor));
    }
}
