package com.jallanix.common.symbols;

import com.jallanix.types.XInteger;

public class XmlAttrib {
	public static boolean scanXmlSpace(String doc, XInteger pos) {
		// scan white spaces.
		assert doc != null && pos != null;
		// The position is read and updated in place, so callers share one cursor over the text.
		int beg = pos.getIntegerValue();
		int end = doc.length();
		int cur = beg;
		while (cur < end && Character.isWhitespace(doc.charAt(cur)))
			cur++;
		// update return position.
		pos.setIntegerValue(cur);
		// return true if spaces scanned.
		return cur > beg;
	}

	public static boolean scanXmlDone(String doc, XInteger pos) {
		// process white spaces.
		scanXmlSpace(doc, pos);
		// return true if at end.
		return pos.getIntegerValue() == doc.length();
	}

	/**
	 * Whitespace is skipped even when the character does not match, so on failure the cursor sits
	 * after the whitespace.
	 */
	public static boolean scanXmlChar(String doc, XInteger pos, char ch) {
		// process white spaces.
		scanXmlSpace(doc, pos);
		int beg = pos.getIntegerValue();
		int end = doc.length();
		int cur = beg;
		// check current character and scan.
		if (cur < end && doc.charAt(cur) == ch)
			cur++;
		// update return position.
		pos.setIntegerValue(cur);
		// return true if character scanned.
		return cur > beg;
	}

	/**
	 * The name matches case-insensitively and may be followed by whitespace before '('. With "
	 * sin (x" and "sin", the cursor ends after '('. On failure it returns to just after the
	 * leading whitespace.
	 */
	public static boolean scanXmlFn(String doc, XInteger pos, String fn) {
		// process white spaces
		scanXmlSpace(doc, pos);
		// check and process name characters.
		int cur = pos.getIntegerValue();
		int len = fn.length();
		boolean result = doc.regionMatches(true, cur, fn, 0, len);
		if (result) {
			pos.setIntegerValue(cur + len);
			result = scanXmlChar(doc, pos, '(');
		}
		if (!result)
			pos.setIntegerValue(cur);
		return result;
	}
}
