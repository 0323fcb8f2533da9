/*
 * Validates and evaluates selector expressions made of element, id, class, style, attribute and
 * pseudo parts against nodes of an edited document tree, and ranks two selectors by specificity.
 * isSelector checks syntax in layers: group, then context, then simple (compound or atomic).
 * matchSelector uses the same layers while walking from a ZxContent node toward the root; side and
 * dist carry extra state that is seen by the first node tested but cleared on ancestors. Matching
 * reports a depth, with -1 meaning no match. compareSelector orders selectors by counts of their
 * parts and then by serial number; apart from the cached default selector, nothing is shared
 * between calls.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

// static class
public class Selector {
	
	/**
	 * Built lazily by getDefaultSelector and then shared by every caller; null until the first
	 * call.
	 */
	private static ZExpr defaultSelector = null;
	
	public static ZExpr getDefaultSelector() {
		if(defaultSelector == null) {
			defaultSelector = createDefaultSelector();
		}
		return defaultSelector;
	}
	
	/**
	 * Builds a ZExpr whose only tail item is the __context symbol.
	 */
	private static ZExpr createDefaultSelector() {	
		ZExpr expr = new ZExpr();
		expr.addTail(expr.createSymbol(ConfigSymbol.__context));
		return expr;
	}
	
	public static boolean isSelector(ZExpr expr) {
		return isSelectorGroup(expr);
	}
	
	/**
	 * A __group apply is valid only if every argument (indices 1..argc) is a context selector, so
	 * an empty group passes; anything else is tested as a single context selector.
	 */
	private static boolean isSelectorGroup(ZExpr expr) {
		if(expr.isApply(ConfigSymbol.__group)) {
			int argc = expr.getApplyArgc();
			for(int i = 1; i <= argc; i++) {
				if(! isContextSelector(expr.getApplyArg(i))) 
					return false;
			}
			return true;
		}
		else
			return isContextSelector(expr);	
	}
	
	private static boolean isContextSelector(ZExpr expr) {
		if(expr.isApply(ConfigSymbol.__context)) {
			int argc = expr.getApplyArgc();
			// Scans arguments from last to first. A __child in first position ends the scan as
			// valid; elsewhere it is skipped and the argument before it must be a simple selector.
			// An __adjacent needs a step on both sides, so it fails in first or last position.
			for(int i = argc; i >= 1; i--) {
				XSymbol isym = expr.getApplyArg(i).getSymbol();
				if(isym == ConfigSymbol.__child) {
					if(i == 1)
						return true;
					i--;
				}
				if(isym == ConfigSymbol.__adjacent) {
					if(i == 1 || i == argc)
						return false;
					i--;
				}			
				if(! isSimpleSelector(expr.getApplyArg(i))) 
					return false;
			}
			return true;
		}
		else
			return isSimpleSelector(expr);
	}
	
	private static boolean isSimpleSelector(ZExpr expr) {
		if(expr.isApply())
			return isCompoundSelector(expr);
		else
			return isAtomicSelector(expr);
	}
	
	/**
	 * Walks every item from index 0 (the head) upward. Element and pseudo names are allowed only
	 * at index 0, while id and class items may appear anywhere. A style or attribute name is kept
	 * in prev so that the next plain symbol is read as its value; a plain symbol with nothing
	 * pending fails. Style and attribute names are tested before values, so they are never taken
	 * as values. Example: head p, a class item, an attribute name, then a plain symbol passes; a
	 * plain symbol right after the class item fails.
	 */
	private static boolean isCompoundSelector(ZExpr expr) {
		ZExpr prev = null;
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			ZExpr last = expr.getNth(i);
			if((i == 0) && isElementName(last)) 
				prev = null;
			else if((i == 0) && isPseudoName(last)) 
				prev = null;
			else if(isIdName(last)) 
				prev = null;
			else if(isClassName(last)) 
				prev = null;
			else if(isStyleName(last)) 
				prev = last;
			else if(isAttributeName(last)) 
				prev = last;
			else if(prev != null && isAttributeValue(last)) 
				prev = null;
			else
				return false;
		}
		return true;
	}
	
	private static boolean isAtomicSelector(ZExpr expr) {
		return isElementName(expr) 
			|| isPseudoName(expr) 
			|| isIdName(expr)
			|| isClassName(expr) 
			|| isAttributeName(expr);
	}
	
	private static boolean isElementName(ZExpr expr) {
		return isName(expr) || expr.isSymbol(ConfigSymbol._star);
	}

	private static boolean isPseudoName(ZExpr expr) {
		return expr.isSymbol('%');		
	}

	/**
	 * True only for the four pseudo names __assoc, __nary, __array and __table; matchComponent
	 * treats these as components and getEltCount counts them as element parts.
	 */
	private static boolean isPseudoElt(ZExpr expr) {
		if(!isPseudoName(expr))
			return false;
		
		if(expr.isSymbol(ConfigSymbol.__assoc))
			return true;
		if(expr.isSymbol(ConfigSymbol.__nary))
			return true;
		if(expr.isSymbol(ConfigSymbol.__array))
			return true;
		if(expr.isSymbol(ConfigSymbol.__table))
			return true;		
		return false;
	}
	
	private static boolean isIdName(ZExpr expr) {
		return expr.isSymbol('#');
	}

	private static boolean isClassName(ZExpr expr) {
		return expr.isSymbol('.');
	}

	private static boolean isStyleName(ZExpr expr) {
		// A length above one means there is a name after the leading marker character, which
		// getAtomicName strips.
		return (expr.isSymbol('$') 
				&& expr.getString().length() > 1);
	}

	private static boolean isAttributeName(ZExpr expr) {
		return (expr.isSymbol('@') 
				&& expr.getString().length() > 1);
	}

	private static boolean isAttributeValue(ZExpr expr) {
		return expr.isSymbol(); // place argument
	}
	
	/**
	 * Any symbol whose first character is an ASCII letter counts as an element name.
	 */
	private static boolean isName(ZExpr expr) {
		if(! expr.isSymbol()) 
			return false;
		else {
			char c = expr.getString().charAt(0);
			return ('A' <= c && c <= 'Z' || 'a' <= c && c <= 'z');
		}
	}
	
	/**
	 * Uses the head of an apply, or the expression itself when it is a symbol.
	 */
	private static XSymbol getSimpleName(ZExpr expr) {
		if(expr.isApply()) 
			expr = expr.getNth(0);
		return expr.getSymbol();
	}

	/**
	 * Drops the first (marker) character and resolves the rest through context, so "#main"
	 * resolves the symbol for main; when nothing is left the result is null.
	 */
	private static XSymbol getAtomicName(ZExpr expr, ZxContent context) {
		String name = expr.getString().substring(1);
		return (name.length() == 0) ? null : context.getSymbol(name);
	}
	
	/**
	 * Counts the node and each ancestor: null gives 0, a root gives 1, a child of the root gives
	 * 2.
	 */
	private static int getDepth(ZxContent context) {
		int cnt = 0;
		while(context != null) {
			context = context.getParent();
			cnt++;
		}
		return cnt;
	}
	
	public static boolean matchSelector(ZExpr selector, ZxContent context) {
		return matchSelectorGroup(selector, context, 
				ConfigSymbol._unknown, ConfigSymbol._unknown);
	}
	
	/**
	 * Succeeds as soon as any group member returns 0 or more; every member gets the same side and
	 * dist.
	 */
	private static boolean matchSelectorGroup(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		if(selector.isApply(ConfigSymbol.__group)) {
			int argc = selector.getApplyArgc();
			for(int i = 1; i <= argc; i++) {
				int cnt = matchContextSelector(
						selector.getApplyArg(i), context, side, dist); 
				if(cnt >= 0) 
					return true;
			}
			return false;
		}
		else
			return matchContextSelector(
					selector, context, side, dist) >= 0;	
	}
	
	/**
	 * Returns -1 when the selector fails. Otherwise it returns the depth of the node matched by
	 * the rightmost component step, or 0 when no step is a component. A null context counts as a
	 * match with 0.
	 */
	public static int matchContextSelector(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		if(context == null)
			return 0;
			
		// Steps run from the last argument back to the first while context climbs the tree. When
		// indexable is true, the step must match context itself. When it is false, matchComponent
		// may match the step on any ancestor. After a component matches, indexable turns false, so
		// the next step becomes a descendant search from the parent.
		if(selector.isApply(ConfigSymbol.__context)) {
			boolean isComponent = false;
			boolean indexable   = true;
			ZxContent result    = null;
			int i = selector.getApplyArgc();
			while(i >= 1) {
				ZxContent parent = context.getParent();
				ZExpr last = selector.getApplyArg(i);
				// An op parent is stepped over by one level, so parent is the enclosing node of
				// the operator.
				if (parent != null && parent.isOpParent())
					parent = parent.getParent();

				// In a selector that contains an __outfix step, a __place or __exist step sees
				// side reset to _unknown, so left/right-specific checks stop applying to it.
				if(matchOutfixName(selector, last, side)) {
					side = ConfigSymbol._unknown;
				}
				// A leading __child anchors the selector at the root: it succeeds only if the
				// current node has no parent. Elsewhere the combinator is consumed and indexable
				// flips, so after a component the preceding step must match the immediate parent
				// instead of any ancestor.
				if(last.isSymbol(ConfigSymbol.__child)) {
					if(i == 1) {
						if(parent == null)
							break;
						else
							return -1;
					}
					i--;
					last = selector.getApplyArg(i);
					indexable = ! indexable;
				}
				
				// Moves context to the previous sibling (apply index minus one) within parent. It
				// fails when there is no parent or when context is argument 1. The step before the
				// combinator is then tested directly on that sibling.
				if(last.isSymbol(ConfigSymbol.__adjacent)) {
					if(parent == null) 
						return -1;
					int index = parent.getApplyIndex(context);
					if(index-- == 1) 
						return -1;
					context = (ZxContent) parent.getApplyArg(index);
					i--;
					last = selector.getApplyArg(i);
					isComponent = false;
					indexable = true;
				}
				// After a component step has matched, the next step starts from the parent. side
				// and dist are cleared so that pseudo names needing them fail there.
				if(isComponent) {
					context = parent;
					side = null;
					dist = null;
				}
				if(indexable) {
					if(context == null) 
						return -1;
					else if(! matchSimpleSelector(last, context, side, dist))
						return -1;
				}
				else {
					context = matchComponent(last, context, side, dist);
					if(context == null)
						return -1;
				}
				
				// Non-component pseudo steps leave context in place, so several of them in a row
				// all test the same node.
				isComponent = matchComponent(last);
				indexable = indexable && ! isComponent;
				// result keeps the first, that is rightmost, component match, and its depth
				// becomes the return value; a leading __child break also reaches that return.
				if(result == null && isComponent)
					result = context;
				i--;
			}
			return getDepth(result);
		}
		else {
			if(! matchSimpleSelector(selector, context, side, dist)) {
				return -1;
			}
			else if(matchComponent(selector)) {
				return getDepth(context);
			}
			else {
				return 0;
			}	
		}
	}

	/**
	 * Tests context and then each ancestor, stepping over one op-parent level each time. Only the
	 * starting node sees side and dist. A null result means no node on the path matched.
	 */
	private static ZxContent matchComponent(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		while(context != null) {
			if(matchSimpleSelector(selector, context, side, dist))
				return context;
			context = context.getParent();
			side = null;
			dist = null;
			if(context != null && context.isOpParent()) {
				context = context.getParent();
			}
		}
		// not found
		return null;
	}

	/**
	 * A step counts as a component unless its head is a pseudo name other than the four pseudo
	 * elements.
	 */
	private static boolean matchComponent(ZExpr selector) {
		if(selector.isApply())
			selector = selector.getNth(0);
			
		if(! isPseudoName(selector))
			return true;
		if(isPseudoElt(selector))
			return true;
		return false;
	}
	
	/**
	 * True only when side is _left or _right, name's head is __place or __exist, and some argument
	 * of the whole selector has the head __outfix.
	 */
	private static boolean matchOutfixName(ZExpr selector, 
			ZExpr name, XSymbol side) {
		if(side != ConfigSymbol._left && side != ConfigSymbol._right) 
			return false;
		
		XSymbol arg = getSimpleName(name);

		if(arg != ConfigSymbol.__place && arg != ConfigSymbol.__exist) 
			return false;
		
		int argc = selector.getApplyArgc();
		for(int i = 1; i <= argc; i++) {
			XSymbol op = getSimpleName(selector.getApplyArg(i));
			if(op == ConfigSymbol.__outfix) 
				return true;
		}
		return false;
	}
	
	private static boolean matchSimpleSelector(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		if(selector.isApply()) 
			return matchCompoundSelector(selector, context, side, dist); 
		else 
			return matchAtomicSelector(selector, context, side, dist);
	}
	
	/**
	 * Uses the same item grammar as isCompoundSelector, but tests each item against context. A
	 * value item is compared by identity with the value of the pending style or attribute name.
	 */
	private static boolean matchCompoundSelector(ZExpr selector, ZxContent context, XSymbol side, XSymbol dist) {
		ZExpr prev = null;
		int count = selector.getCount();
		for(int i = 0; i < count; i++) {
			ZExpr last = selector.getNth(i);
			if((i == 0) && isElementName(last)) {
				if(! matchElementName(last, context)) 
					return false;
				prev = null;
			}
			else if((i == 0) && isPseudoName(last)) {
				if(! matchPseudoName(
					last, context, side, dist)) return false;
				prev = null;
			}
			else if(isIdName(last)) {
				if(! matchIdName(last, context)) 
					return false;
				prev = null;
			}
			else if(isClassName(last)) {
				if(! matchClassName(last, context)) 
					return false;
				prev = null;
			}
			else if(isStyleName(last)) {
				if(! matchStyleName(last, context)) 
					return false;
				prev = last;
			}
			else if(isAttributeName(last)) {
				if(! matchAttributeName(last, context)) 
					return false;
				prev = last;
			}
			else if(prev != null && isAttributeValue(last)) {
				XSymbol val = last.getSymbol();
				// The style value string is first turned into a symbol through context, so both
				// checks compare XSymbol references.
				if(isStyleName(prev) && matchStyleValue(prev, context) != val) 
					return false;
				if(isAttributeName(prev) && matchAttributeValue(prev, context) != val) 
					return false;
				prev = null;
			}
			else 
				return false;
		}
		return true;
	}
	
	private static boolean matchAtomicSelector(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		if(isElementName(selector)) 
			return matchElementName(
					selector, context);
		if(isPseudoName(selector)) 
			return matchPseudoName(
					selector, context, side, dist);
		if(isIdName(selector)) 
			return matchIdName(
					selector, context);
		if(isClassName(selector)) 
			return matchClassName(
					selector, context);
		if(isStyleName(selector)) 
			return matchStyleName(
					selector, context);
		if(isAttributeName(selector)) 
			return matchAttributeName(
					selector, context);
	
		return false;
	}
	
	/**
	 * _star matches any apply node, MmlSymbol._apply matches whatever isApplySymbol() reports, and
	 * any other name matches an apply whose symbol is that name.
	 */
	private static boolean matchElementName(ZExpr selector, ZxContent context) {
		if (selector.isSymbol(ConfigSymbol._star))
			return context.isApply();
		if (selector.isSymbol(MmlSymbol._apply))
			return context.isApplySymbol();
		return context.isApplySymbol(selector.getSymbol());
	}
	
	/**
	 * The four structural pseudo names are checked first because they ignore side. All others need
	 * side, so they fail on ancestors, where side has been cleared to null.
	 */
	private static boolean matchPseudoName(ZExpr selector, 
			ZxContent context, XSymbol side, XSymbol dist) {
		if(selector.isSymbol(ConfigSymbol.__assoc))
			return isAssoc(context);
		if(selector.isSymbol(ConfigSymbol.__nary))
			return isNary(context);
		if(selector.isSymbol(ConfigSymbol.__array))
			return isArray(context);
		if(selector.isSymbol(ConfigSymbol.__table))
			return isTable(context);
			
		if (side == null)
			return false;
			
		if(selector.isSymbol(ConfigSymbol.__text))
			return isText(context);
		if(selector.isSymbol(ConfigSymbol.__math))
			return isMath(context);
		if(selector.isSymbol(ConfigSymbol.__block)) 
			return isBlock(context);
		if(selector.isSymbol(ConfigSymbol.__inline)) 
			return isInline(context);
		if(selector.isSymbol(ConfigSymbol.__blur))
			return isBlur(context, dist);
		if(selector.isSymbol(ConfigSymbol.__focus))
			return isFocus(context, dist);		
		if(selector.isSymbol(ConfigSymbol.__left)) 
			return isLeft(context, side);
		if(selector.isSymbol(ConfigSymbol.__right)) 
			return isRight(context, side);
		if(selector.isSymbol(ConfigSymbol.__infix)) 
			return isInfix(context);
		if(selector.isSymbol(ConfigSymbol.__prefix)) 
			return isPrefix(context, side);
		if(selector.isSymbol(ConfigSymbol.__suffix)) 
			return isSuffix(context, side);
		if(selector.isSymbol(ConfigSymbol.__outfix)) 
			return isOutfix(context, side);
		if(selector.isSymbol(ConfigSymbol.__symbol)) 
			return isSymbol(context);	
		if(selector.isSymbol(ConfigSymbol.__number)) 
			return isNumber(context);	
		
		if(selector.isSymbol(ConfigSymbol.__place)) 
			return isPlace(context, side);
		if(selector.isSymbol(ConfigSymbol.__exist)) 
			return isExist(context, side);
		if(selector.isSymbol(ConfigSymbol.__token)) 
			return isToken(context);
		
		return false;	
	}
	
	private static boolean matchIdName(ZExpr name, ZxContent context) {
		// When context is an op, ids, classes, styles and attributes are read from its op parent.
		// The symbols are compared with ==, so a match needs the very object that getAtomicName
		// resolves.
		if(context.isOp())
			context = context.getOpParent();			
		XSymbol id = getAtomicName(name, context);
		return context.getAttribute("id") == id;
	}

	private static boolean matchClassName(ZExpr name, ZxContent context) {
		if(context.isOp())
			context = context.getOpParent();
		XSymbol cls = getAtomicName(name, context);
		return context.getAttribute("class") == cls;
	}

	private static boolean matchStyleName(ZExpr name, ZxContent context) {
		if(context.isOp())
			context = context.getOpParent();
		// A style counts as present when its string for that name is non-empty.
		return ! context.getStyleAttribute(
				getAtomicName(name, context)).equals("");
	}

	private static XSymbol matchStyleValue(ZExpr name, ZxContent context) {
		if(context.isOp())
			context = context.getOpParent();
		return context.getSymbol(
				context.getStyleAttribute(
					getAtomicName(name, context)));
	}

	private static boolean matchAttributeName(ZExpr name, ZxContent context) {
		if(context.isOp())
			context = context.getOpParent();
		XSymbol att = getAtomicName(name, context);
		return context.getAttribute(att) != null;
	}

	private static XSymbol matchAttributeValue(ZExpr name, ZxContent context) {
		if(context.isOp())
			context = context.getOpParent();	
		XSymbol att = getAtomicName(name, context);
		return context.getAttribute(att);
	}
	
	private static boolean isText(ZxContent context) {
		return context.isTextMode();
	}
	
	private static boolean isMath(ZxContent context) {
		return context.isMathMode();
	}
	
	private static boolean isBlock(ZxContent context) {
		return context.isBlockLevel();
	}
	
	private static boolean isInline(ZxContent context) {
		return context.isInlineLevel();
	}
	private static boolean isBlur(
			ZxContent context, XSymbol dist) {
		return (dist == ConfigSymbol._blur);
	}
	
	private static boolean isFocus(
			ZxContent context, XSymbol dist) {
		return (dist == ConfigSymbol._focus);
	}

	private static boolean isLeft(ZxContent context, XSymbol side) {
		return side == ConfigSymbol._left;
	}
	
	private static boolean isRight(ZxContent context, XSymbol side) {
		return side == ConfigSymbol._right;
	}
	
	private static boolean isInfix(ZxContent context) {
		return context.isOp();
	}

	/**
	 * On an op, prefix holds only when side is _unknown. On other nodes, a left side must not be a
	 * place and a right side must be one; any other side passes. isSuffix mirrors this with left
	 * and right swapped.
	 */
	private static boolean isPrefix(ZxContent context, XSymbol side) {
		if(context.isOp()) 
			return side == ConfigSymbol._unknown;
		else {
			if(side == ConfigSymbol._left) 
				return ! context.isPlace();
			else if(side == ConfigSymbol._right) 
				return context.isPlace();
			else 
				return true;
		}
	}
	
	private static boolean isSuffix(ZxContent context, XSymbol side) {
		if(context.isOp()) 
			return side == ConfigSymbol._unknown;
		else {
			if(side == ConfigSymbol._left) 
				return context.isPlace();
			else if(side == ConfigSymbol._right) 
				return ! context.isPlace();
			else 
				return true;
		}		
	}

	/**
	 * On an op, outfix holds only when side is _unknown; any other node passes.
	 */
	private static boolean isOutfix(ZxContent context, XSymbol side) {
		if(context.isOp())
			return side == ConfigSymbol._unknown;
		else
			return true;
	}
	
	/**
	 * Requires a non-op symbol whose parent TokenDecl declares a symbol token; isNumber does the
	 * same check for number tokens.
	 */
	private static boolean isSymbol(ZxContent context) {
		if(context.isOp())
			return false;
		if(! context.isSymbol())
			return false;
		ZxContent parent = context.getParent();
		if(parent == null) 
			return false;
		return TokenDecl.isSymbol(parent);
	}
	
	private static boolean isNumber(ZxContent context) {
		if(context.isOp())
			return false;
		if(! context.isSymbol()) 
			return false;
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		return TokenDecl.isNumber(parent);
	}
	
	/**
	 * Any non-op symbol is a token; other non-op nodes qualify when their parent is a token.
	 */
	private static boolean isToken(ZxContent context) {
		if(context.isOp())
			return false;
		if(context.isSymbol())
			return true;
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		return parent.isToken();
	}
	
	private static boolean isPlace(
			ZxContent context, XSymbol side) {
		return context.isPlace();
	}
	
	/**
	 * With side _unknown, any non-symbol passes; with a known side, places are excluded as well.
	 */
	private static boolean isExist(
			ZxContent context, XSymbol side) {
		if(side == ConfigSymbol._unknown)
			return ! context.isSymbol();
		else
			return ! context.isSymbol() && 
					 ! context.isPlace();	
	}
	
	/**
	 * Holds when the node or its direct parent is associative.
	 */
	private static boolean isAssoc(ZxContent context) {
		if(context.isAssoc())
			return true;
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		return parent.isAssoc();
	}

	/**
	 * Holds for a node with an n-ary parent, unless isArray already holds for it.
	 */
	private static boolean isNary(ZxContent context) {
		if(isArray(context))
			return false;
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		return parent.isNary();
	}
	
	/**
	 * Holds when the grandparent is an array or, through isTable, the great-grandparent is a
	 * table; a missing ancestor gives false.
	 */
	public static boolean isArray(ZxContent context) {
		if(isTable(context))
			return true;
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		parent = parent.getParent();
		if(parent == null)
			return false;
		return parent.isArray();
	}
	
	private static boolean isTable(ZxContent context) {
		ZxContent parent = context.getParent();
		if(parent == null)
			return false;
		parent = parent.getParent();
		if(parent == null)
			return false;
		parent = parent.getParent();
		if(parent == null)
			return false;
		return parent.isTable();
	}
	
	/**
	 * Returns true when expr1 ranks at least as high as expr2. The first difference decides, in
	 * this order: more ids, more class/style/attribute parts, more element parts, fewer pseudo
	 * elements, more other pseudo names, larger serial number. A null expr1 loses, a null expr2
	 * otherwise wins, and a full tie returns true. Example: with equal ids and attributes, one
	 * selector with an element name and one with a pseudo element both have element count 1; the
	 * first wins because it has 0 pseudo elements against 1.
	 */
	public static boolean compareSelector(ZExpr expr1, ZExpr expr2) {

		if(expr1 == null) {
			return false;
		}
		else if(expr2 == null) {
			return true;
		}
				
		int cmp = getIdCount(expr1) - getIdCount(expr2);
		if(cmp != 0) {
			return cmp > 0;
		}
		
		cmp = getAttCount(expr1) - getAttCount(expr2);
		if(cmp != 0) {
			return cmp > 0;
		}
		
		cmp = getEltCount(expr1) - getEltCount(expr2);
		if(cmp != 0) {
			return cmp > 0;
		}
		
		cmp = getPEltCount(expr1) - getPEltCount(expr2);
		if(cmp != 0) {
			return cmp < 0;
		}
		
		cmp = getPseudoCount(expr1) - getPseudoCount(expr2); 
		if(cmp != 0) {
			return cmp > 0;
		}
		
		cmp = expr1.getSerialNumber() - expr2.getSerialNumber();
		if(cmp != 0) {
			return cmp > 0;
		}
		
		return true;
	}
	
	/**
	 * Like the other counters, this recurses through getCount/getNth, so the head and every
	 * argument at every level are counted.
	 */
	private static int getIdCount(ZExpr expr) {
		int cnt = 0;
		if(isIdName(expr)) {
			cnt++;
		}
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			cnt += getIdCount(expr.getNth(i));
		}
		return cnt;
	}
	
	private static int getAttCount(ZExpr expr) {
		int cnt = 0;
		if(isClassName(expr)) {
			cnt++;
		}
		
		if(isStyleName(expr)) {
			cnt++;
		}
		
		if(isAttributeName(expr)) {
			cnt++;
		}
		
		// Each __context apply in the tree takes one off the total, so the result can be lower
		// than the number of class, style and attribute items.
		if(expr.isApply(ConfigSymbol.__context)) {
			cnt--;
		}
		
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			cnt += getAttCount(expr.getNth(i));
		}
		
		return cnt;
	}
	
	private static int getEltCount(ZExpr expr) {
		int cnt = 0;
		
		// Counts letter-initial symbols and pseudo elements, so a pseudo element adds to this
		// count as well as to getPEltCount.
		if(isName(expr) || isPseudoElt(expr))
			cnt++;
		
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			cnt += getEltCount(expr.getNth(i));
		}
		
		return cnt;
	}
	
	private static int getPEltCount(ZExpr expr) {
		int cnt = 0;
		
		if(isPseudoElt(expr))
			cnt++;
		
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			cnt += getPEltCount(expr.getNth(i));
		}
		
		return cnt;
	}
	
	private static int getPseudoCount(ZExpr expr) {
		int cnt = 0;
		if(isPseudoName(expr)) 
			cnt++;
		
		// Pseudo elements are subtracted again, leaving only the other pseudo names.
		if(isPseudoElt(expr)) 
			cnt--;
		
		int count = expr.getCount();
		for(int i = 0; i < count; i++) {
			cnt += getPseudoCount(expr.getNth(i));
		}
		return cnt;
	}
}
