/*
 * Turns a parsed template expression into structural edits of a document tree, driven by a
 * ZxCursor. The template's first child symbol picks a command group in applyCommand, and later
 * children pick the sub-command and direction. Each group reads the cursor's content node and its
 * parent, then reshapes the tree: it regroups associative operands, inserts or deletes n-ary
 * arguments or text items, edits array rows, columns and cells, or unwraps nodes. Every mutating
 * path ends the same way: it invalidates the changed node, calls the document's onReplace, calls
 * the view's onUpdate, and then moves the view cursor. The private assoc helpers rebuild operand
 * nesting by moving arguments between an apply node and newly created applies of the same
 * operator.
 */
package com.jallanix.editor.editing.nodes;

import com.jallanix.common.types.ZObject;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.Selector;
import com.jallanix.editor.opinfo.VarsDecl;
import com.jallanix.parse.ExprBuffer;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XSymbol;

public class ZxTemplate extends ZExpr {
	public ZxTemplate() {
		createMembers();
	}

	public ZxTemplate(ZxTemplate template) {
		super(template);
		createMembers();
		copyMembers(template);
	}

	private void createMembers() {
	}

	private void destroyMembers() {
	}

	private void copyMembers(ZxTemplate template) {
	}

	/**
	 * Factory hook for the base class: produces a fresh, empty template as the target object.
	 */
	@Override
	protected void createObject() {
		setTargetObject(new ZxTemplate());
	}

	/**
	 * Copy hook for the base class: builds the target through the copy constructor from the
	 * current source object.
	 */
	@Override
	protected void copyObject() {
		ZxTemplate source = (ZxTemplate) getSourceObject();
		setTargetObject(new ZxTemplate(source));
	}

	/**
	 * Releases this class's members before the base class tears down the rest of the object.
	 */
	@Override
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	public ZxTemplate refer() {
		return (ZxTemplate) refer(this);
	}

	public ZxTemplate getChild(int i) {
		return (ZxTemplate) getNth(i);
	}

	/**
	 * Maps child i to a global configuration symbol by its string. A missing or non-symbol child
	 * yields ConfigSymbol._unknown, so callers can compare by identity without a null check on the
	 * child.
	 */
	public XSymbol getSymbol(int i) {
		ZxTemplate child = getChild(i);
		if (child != null && child.isSymbol()) {
			return ConfigSymbol.global(child.getString());
		}
		return ConfigSymbol._unknown;
	}

	/**
	 * Parses s as one expression in context T. A new empty template is the prototype that nextExpr
	 * fills from the buffer.
	 */
	public static ZxTemplate parseZxTemplate(ZObject T, String s) {
		return (ZxTemplate) new ZxTemplate().nextExpr(T, new ExprBuffer(s));
	}

	/**
	 * Dispatches on the first child. The checks are independent ifs, but a symbol matches at most
	 * one group, so at most one handler runs. An unrecognised head does nothing.
	 */
	public void applyCommand(ZxCursor cur) {
		XSymbol cmd = getSymbol(0);
		if (cmd == ConfigSymbol._cursor)
			applyCursor(cur);
		if (cmd == ConfigSymbol._assoc)
			applyAssoc(cur);
		if (cmd == ConfigSymbol._nary)
			applyNary(cur);
		if (cmd == ConfigSymbol._array)
			applyArray(cur);
		if (cmd == ConfigSymbol._text)
			applyText(cur);
		if (cmd == ConfigSymbol._edit)
			applyEdit(cur);
	}

	/**
	 * Child 1 is either a one-word move (out, in, root, leaf) or a target that needs a direction
	 * in child 2. One-word moves still fall through to the direction checks below, but none of
	 * those match them.
	 */
	public void applyCursor(ZxCursor cur) {
		XSymbol cmd = getSymbol(1);
		if (cmd == null)
			return;
		if (cmd == ConfigSymbol._out)
			cur.onOut();
		if (cmd == ConfigSymbol._in)
			cur.onIn();
		if (cmd == ConfigSymbol._root)
			cur.onRoot();
		if (cmd == ConfigSymbol._leaf)
			cur.onLeaf();
		XSymbol dir = getSymbol(2);
		if (dir == null)
			return;
		if (cmd == ConfigSymbol._doc) {
			if (dir == ConfigSymbol._left)
				cur.onDocLeft();
			if (dir == ConfigSymbol._right)
				cur.onDocRight();
			if (dir == ConfigSymbol._home)
				cur.onDocHome();
			if (dir == ConfigSymbol._end)
				cur.onDocEnd();
		}
		if (cmd == ConfigSymbol._sibling) {
			if (dir == ConfigSymbol._left)
				cur.onSiblingLeft();
			if (dir == ConfigSymbol._right)
				cur.onSiblingRight();
			if (dir == ConfigSymbol._home)
				cur.onSiblingHome();
			if (dir == ConfigSymbol._end)
				cur.onSiblingEnd();
		}
		if (cmd == ConfigSymbol._place) {
			if (dir == ConfigSymbol._left)
				cur.onPlaceLeft();
			if (dir == ConfigSymbol._right)
				cur.onPlaceRight();
		}
		// For stop moves, an optional child 3 names the stop symbol. When it is absent, null is
		// passed on.
		if (cmd == ConfigSymbol._stop) {
			XSymbol stop = null;
			if (getChild(3) != null) {
				stop = getChild(3).getSymbol();
			}
			if (dir == ConfigSymbol._left)
				cur.onStopLeft(stop);
			if (dir == ConfigSymbol._right)
				cur.onStopRight(stop);
		}
		if (cmd == ConfigSymbol._extend) {
			if (dir == ConfigSymbol._left)
				cur.onExtendLeft();
			if (dir == ConfigSymbol._right)
				cur.onExtendRight();
		}
	}

	/**
	 * Needs at least an operator and a sub-command. father is the node under the cursor and Parent
	 * is its container. flat, left and right reshape father's own operands. head, tail, insert and
	 * delete reshape Parent around father's position.
	 */
	public void applyAssoc(ZxCursor cur) {
		if (getCount() < 2)
			return;
		XSymbol cmd = getSymbol(1);
		ZxContent Parent = cur.getParentContent();
		ZxContent father = cur.getContent();
		ZxContent other = null;
		ZxContent cursor = father;
		ZxContent extend_head = null;
		ZxContent extend_tail = null;

		// index stays 0 when there is no parent, and binary stays false, so the Parent-based
		// branches below are skipped.
		boolean apply = father.isAssoc();
		boolean binary = false;
		int index = 0;
		if (Parent != null) {
			binary = Parent.isAssoc();
			index = Parent.getApplyIndex(father);
		}

		if (apply && cmd == ConfigSymbol._flat)
			assocFlat(father);
		if (apply && cmd == ConfigSymbol._left)
			assocLeft(father);
		if (apply && cmd == ConfigSymbol._right)
			assocRight(father);

		// Groups Parent's arguments 1..index into one nested apply. That group becomes argument 1,
		// so the cursor lands on it.
		if (binary && cmd == ConfigSymbol._head) {
			assocLeft(Parent, index);
			cursor = (ZxContent) Parent.getApplyArg(1);
		}

		// Groups Parent's arguments from index to the end into one nested apply appended last, and
		// the cursor lands on it.
		if (binary && cmd == ConfigSymbol._tail) {
			assocRight(Parent, index);
			cursor = (ZxContent) Parent.getLast();
		}

		// Nests the selected range head..tail. For op(a,b,c,d,e) with head at 2 and tail at 4, the
		// result is op(a,op(b,c,d),e), and the cursor goes to argument 2, the new group.
		if (binary && cmd == ConfigSymbol._insert) {
			ZxContent head = cur.getHead();
			ZxContent tail = cur.getTail();
			int index_head = Parent.getApplyIndex(head);
			int index_tail = Parent.getApplyIndex(tail);
			// getApplyIndex gives 0 when the node is not a direct argument of Parent. In that case
			// the command is abandoned before anything changes.
			if (index_head == 0 || index_tail == 0)
				return;
			assocInsert(Parent, index_head, index_tail);
			cursor = (ZxContent) Parent.getApplyArg(index_head);
		}

		// Dissolves father into Parent, but only when both use the same operator. Afterwards the
		// former operands of father are selected: the view cursor is placed on extend_tail and the
		// selection is extended to extend_head, with the two ends swapped when the cursor is on
		// the right side.
		if (binary && cmd == ConfigSymbol._delete) {
			other = Parent;
			cursor = null;
			if (Parent.getApplySymbol() != father.getApplySymbol()) {
				return;
			}
			if (cur.isRightSide()) {
				extend_head = (ZxContent) father.getLast();
				extend_tail = (ZxContent) father.getApplyArg(1);
			} else {
				extend_head = (ZxContent) father.getApplyArg(1);
				extend_tail = (ZxContent) father.getLast();
			}
			assocRemove(Parent, index);
		}

		// Parent was changed when other was set to it. Otherwise father is the node to invalidate.
		// The document and view are notified before the cursor moves, so the cursor targets the
		// updated tree.
		if (other == null)
			other = father;
		other.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		if (cursor != null) {
			cur.getView().onNodeCursor(cursor);
		}
		if (extend_head != null && extend_tail != null) {
			cur.getView().onNodeCursor(extend_tail);
			cur.getView().onExtendNode(extend_head);
		}
	}

	/**
	 * Needs a command and a direction. argn_max comes from the parent's n-ary limit, and a value
	 * of 0 lets insert and delete act at any position. Without a parent it stays 1, which blocks
	 * every branch that dereferences Parent.
	 */
	public void applyNary(ZxCursor cur) {
		if (getCount() < 3)
			return;
		ZxContent Parent = cur.getParentContent();
		ZxContent father = cur.getContent();
		ZxContent other = null;
		ZxContent next = null;
		ZxContent cursor = null;
		XSymbol nary = null;
		XSymbol cmd = getSymbol(1);
		XSymbol dir = getSymbol(2);

		int index = 0;
		int argi = 0;
		int argi_min = 1;
		int argn_max = 1;
		if (Parent != null) {
			nary = Parent.getApplySymbol();
			index = Parent.getApplyIndex(father);
			argi = Parent.getApplyArgc();
			argn_max = Parent.getNaryMax();
		}

		if (cmd == ConfigSymbol._insert) {
			// Inserting to the left is allowed only when the parent has no argument limit. The new
			// placeholder goes before father and takes the cursor.
			if (dir == ConfigSymbol._left && argn_max == 0) {
				other = father.createPlace();
				Parent.insertEltBefore(father, other);
				cursor = other;
			}
			// Inserting to the right needs no limit, or father must be the last argument while the
			// count is still below the limit.
			if (dir == ConfigSymbol._right && Parent != null
					&& (argn_max == 0 || (index == argi && argi < argn_max))) {
				ZxContent Grand = Parent.getParent();
				// In a binding with a single argument, the new slot is wrapped as
				// list-op(var-op(place)), so it starts a new binding list. The cursor goes on the
				// inner place.
				if (VarsDecl.isBinding(Parent) && argi == 1) {
					XSymbol bindingVar = VarsDecl.getBindingVarOp(Parent);
					XSymbol bindingList = VarsDecl.getBindingListOp(Parent);
					cursor = father.createPlace();
					other = (ZxContent) father.createApply(bindingList, (ZxContent) father.createApply(bindingVar, cursor));
				} else if (VarsDecl.isBinding(Grand)) {
					XSymbol bindingVar = VarsDecl.getBindingVarOp(Grand);
					if (nary == VarsDecl.getBindingListOp(Grand)) {
						cursor = father.createPlace();
						other = (ZxContent) father.createApply(bindingVar, cursor);
					}
				}
				if (other == null) {
					other = father.createPlace();
					cursor = other;
				}
				Parent.insertEltAfter(father, other);
			}
		}

		if (cmd == ConfigSymbol._delete) {
			// Deleting to the left is allowed with no limit, or when father is the last argument.
			if (dir == ConfigSymbol._left
					&& (argn_max == 0 || (index == argi && argi >= argi_min))) {
				// With a single argument, a nullary parent only swaps father for a placeholder.
				// Any other parent is unwrapped: its sole argument is removed and replaces the
				// parent.
				if (argi == argi_min && Parent.isNullary()) {
					other = father.createPlace();
					cursor = other;
					cur.onReplace(other);
				} else if (argi == argi_min) {
					other = (ZxContent) Parent.removeElt((ZxContent) Parent.getApplyArg(1));
					cursor = other;
					cur.out();
					cur.onReplace(other);
				} else {
					// At the first argument on its left side, and not at the n-ary head, the
					// deletion is really aimed at the enclosing level. So the cursor steps out and
					// the command re-runs there. It then re-enters the first child if the content
					// changed.
					if (index == 1 && cur.isLeftSide() && !cur.isNaryHead()) {
						cur.out();
						applyNary(cur);
						if (cur.getContent() != father)
							cur.in(cur.first());
						return;
					}
					if (index == 1 && cur.isLeftSide() && !father.isPlace()) {
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					}
					else if(argi == 1) {
						cur.out();
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					} else {
						// Deleting a middle or last argument: for index 3, index becomes 2, and
						// argument 2 plus getSideDelta() is destroyed. The cursor then goes to
						// argument 2 of the shortened parent.
						int del = index;
						if (index > 1) {
							index--;
							del = index + cur.getSideDelta();
						}
						other = Parent;
						Parent.removeElt(Parent.getApplyArg(del)).destroy();
						next = (ZxContent) Parent.getApplyArg(index);
						cursor = next;
						// On the right side, the cursor descends through last children to the
						// deepest token or placeholder, falling back to next if none is found.
						if (cur.isRightSide()) {
							while (cursor != null
									&& !Parent.isToken(cursor)
									&& !Parent.isPlace(cursor))
								cursor = (ZxContent) cursor.getLast();
							if (cursor == null)
								cursor = next;
						}
					}
				}
			}
			// Mirror of the left case. When father is last, it is the one deleted and the cursor
			// steps back by one. Otherwise the side delta is added to father's index.
			if (dir == ConfigSymbol._right && argn_max == 0) {
				if (argi == argi_min && Parent.isNullary()) {
					other = father.createPlace();
					cursor = other;
					cur.onReplace(other);
				} else if (argi == argi_min) {
					other = (ZxContent) Parent.removeElt((ZxContent) Parent.getApplyArg(1));
					cursor = other;
					cur.out();
					cur.onReplace(other);
				} else {
					if (index == argi && cur.isRightSide() && !cur.isNaryTail()) {
						cur.out();
						applyNary(cur);
						if (cur.getContent() != father)
							cur.in(cur.last());
						return;
					}
					if (index == argi && cur.isRightSide() && !father.isPlace()) {
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					} else if(argi == 1) {
						cur.out();
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					} else {
						int del = index;
						if (index == argi) {
							index--;
						} else {
							del = index + cur.getSideDelta();
						}
						other = Parent;
						Parent.removeElt(Parent.getApplyArg(del)).destroy();
						next = (ZxContent) Parent.getApplyArg(index);
						cursor = next;
						// On the left side, the cursor descends through first arguments to a token
						// or placeholder.
						if (cur.isLeftSide()) {
							while (cursor != null
									&& !Parent.isToken(cursor)
									&& !Parent.isPlace(cursor))
								cursor = (ZxContent) cursor.getApplyArg(1);
							if (cursor == null)
								cursor = next;
						}
					}
				}
			}
			// argi still holds the count from before the deletion. A binary parent left with one
			// argument is replaced by that argument.
			if (argi == 2 && next != null && Parent.isBinary()) {
				other = next;
				Parent.removeElt(next);
				cur.out();
				cur.onReplace(next);
			}
		}

		if (other == null)
			other = father;
		other.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		if (cursor != null)
			cur.getView().onNodeCursor(cursor);
	}

	/**
	 * Cursor moves need three children, insert and delete need a fourth child giving the
	 * direction. Selector elt jumps to the enclosing array, and any other selector moves within
	 * the grid.
	 */
	public void applyArray(ZxCursor cur) {
		if (getCount() < 3)
			return;
		XSymbol cmd = getSymbol(1);
		XSymbol sel = getSymbol(2);
		if (cmd == ConfigSymbol._cursor) {
			if (sel == ConfigSymbol._elt)
				arrayCursorElt(cur);
			else
				arrayCursor(cur);
		}

		if (getCount() < 4)
			return;
		if (cmd == ConfigSymbol._insert)
			arrayInsert(cur);
		if (cmd == ConfigSymbol._delete)
			arrayDelete(cur);
	}

	/**
	 * Deletes one item of a sequence in the direction given by child 2, using the same index
	 * arithmetic as applyNary. The difference is that a lone item is removed outright from a
	 * nullary parent instead of being replaced.
	 */
	public void applyText(ZxCursor cur) {
		if (getCount() < 3)
			return;
		XSymbol cmd = getSymbol(1);
		XSymbol dir = getSymbol(2);
		ZxContent Parent = cur.getParentContent();
		ZxContent father = cur.getContent();
		ZxContent other = null;
		ZxContent cursor = null;

		int index = 0;
		int argi = 0;
		if (Parent != null) {
			index = Parent.getApplyIndex(father);
			argi = Parent.getApplyArgc();
		}

		if (cmd == ConfigSymbol._delete) {
			if (dir == ConfigSymbol._left) {
				// Deleting left from the first item, away from the n-ary head, is handed to
				// applyNary one level out. Then the cursor re-enters the first child.
				if (index == 1 && cur.isLeftSide() && !cur.isNaryHead()) {
					cur.out();
					applyNary(cur);
					cur.in(cur.first());
					return;
				}
				// After cur.out(), the placeholder replaces the node at the cursor's new, outer
				// position.
				if (argi == 1) {
					cur.out();
					if (Parent.isNullary()) {
						other = Parent;
						Parent.removeElt(Parent.getApplyArg(index)).destroy();
					} else {
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					}
				} else {
					// For index 3, the item at 2 plus getSideDelta() is destroyed, and the cursor
					// moves to item 2.
					int del = index;
					if (index > 1) {
						index--;
						del = index + cur.getSideDelta();
					}
					other = Parent;
					Parent.removeElt(Parent.getApplyArg(del)).destroy();
					cursor = (ZxContent) Parent.getApplyArg(index);
				}
			}
			// Deleting right from the last item, away from the n-ary tail, is delegated outward,
			// and the cursor re-enters the last child.
			if (dir == ConfigSymbol._right) {
				if (index == argi && cur.isRightSide() && !cur.isNaryTail()) {
					cur.out();
					applyNary(cur);
					cur.in(cur.last());
					return;
				}
				if (argi == 1) {
					cur.out();
					if (Parent.isNullary()) {
						other = Parent;
						Parent.removeElt(Parent.getApplyArg(index)).destroy();
					} else {
						other = father.createPlace();
						cur.onReplace(other);
						cursor = other;
					}
				} else {
					int del = index;
					if (index == argi) {
						index--;
					} else {
						del = index + cur.getSideDelta();
					}
					other = Parent;
					Parent.removeElt(Parent.getApplyArg(del)).destroy();
					cursor = (ZxContent) Parent.getApplyArg(index);
				}
			}
		}

		if (other == null)
			other = father;
		other.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		if (cursor != null)
			cur.getView().onNodeCursor(cursor);
	}

	/**
	 * A bare delete, with only two children, clears father to a placeholder unless it is an
	 * operator. The up, left and right directions unwrap Parent and keep one of its arguments. The
	 * function command wraps the node.
	 */
	public void applyEdit(ZxCursor cur) {
		if (getCount() < 2)
			return;
		XSymbol cmd = getSymbol(1);
		XSymbol dir = getSymbol(2);
		ZxContent Parent = cur.getParentContent();
		ZxContent father = cur.getContent();
		ZxContent other = null;
		ZxContent cursor = null;

		int index = 0;
		int argi = 0;
		if (Parent != null) {
			index = Parent.getApplyIndex(father);
			argi = Parent.getApplyArgc();
		}

		if (cmd == ConfigSymbol._delete) {
			if (getCount() == 2) {
				if (!father.isOp()) {
					other = father.createPlace();
					cursor = other;
					cur.onReplace(other);
				}
			} else if (dir == ConfigSymbol._up) {
				cur.out();
				cur.onReplace(father.refer());
			} else if (dir == ConfigSymbol._left) {
				// Only sole-argument and two-argument parents are handled. For op(x,y) with the
				// cursor on y, deleting left keeps x, and the cursor descends to x's last token
				// when it is on the right side.
				if (argi == 1 && index == 1) {
					other = Parent.getChild(1).refer();
					cursor = other;
					cur.out();
					cur.onReplace(other);
				} else if (argi == 2 && index == 2) {
					other = Parent.getChild(1).refer();
					cursor = other;
					if (cur.isRightSide()) {
						while (cursor != null
								&& !Parent.isToken(cursor)
								&& !Parent.isPlace(cursor))
							cursor = (ZxContent) cursor.getLast();
						if (cursor == null)
							cursor = other;
					}
					cur.out();
					cur.onReplace(other);
				}
			} else if(dir == ConfigSymbol._right) {
				if (argi == 1 && index == 1) {
					other = Parent.getChild(1).refer();
					cursor = other;
					cur.out();
					cur.onReplace(other);
				} else if (argi == 2 && index == 1) {
					other = Parent.getChild(2).refer();
					cursor = other;
					if (cur.isLeftSide()) {
						while (cursor != null
								&& !Parent.isToken(cursor)
								&& !Parent.isPlace(cursor))
							cursor = (ZxContent) cursor.getApplyArg(1);
						if (cursor == null)
							cursor = other;
					}
					cur.out();
					cur.onReplace(other);
				}
			}
		}
		// Builds a new node whose children are the function symbol and father, and puts it at the
		// position cur.out() moves to.
		if (cmd == ConfigSymbol._function) {
			other = new ZxContent();
			other.addTail(new ZxContent(ConfigSymbol.function));
			other.addTail(father.refer());
			cur.out();
			cur.onReplace(other);
		}
		if (other == null) {
			other = father;
		}

		other.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		if (cursor != null)
			cur.getView().onNodeCursor(cursor);
	}
	
	/**
	 * This template is an apply whose arguments are patterns. It builds a copy of father under
	 * this template's operator, carrying attributes from both. Argument i of father is matched
	 * against pattern i, and the pattern is then copied with the bindings substituted. father must
	 * have at least as many arguments as the template.
	 */
	public ZxContent applyInfix(ZxContent father) {
		int argi = getApplyArgc();
		ZxContent res = (ZxContent) father.createApply(this);
		father.addAttributes(res);
		this.addAttributes(res);
		XAssoc assoc = new XAssoc();
		for (int i = 1; i <= argi; ++i) {
			ZxTemplate T = (ZxTemplate) getApplyArg(i);
			father.getApplyArg(i).match(assoc, T);
			ZxContent arg = ZxContent.copySubstZxContent(T, assoc);
			res.addTail(arg);
			// Bindings are cleared after each argument, so names bound in one pattern never leak
			// into the next.
			assoc.removeAll();
		}
		assoc.destroy();
		return res;
	}
	
	/**
	 * Walks up the parents to the nearest array and focuses it. When there is none, the cursor is
	 * left untouched.
	 */
	private void arrayCursorElt(ZxCursor cur) {
		ZxContent Array = cur.getContent();
		while (Array != null && !Selector.isArray(Array))
			Array = Array.getParent();
		if (Array != null)
			cur.getView().onNodeCursor(Array);
	}

	/**
	 * Moves one cell within bounds. coln is the length of the current row only, so a vertical move
	 * keeps the same column index.
	 */
	private void arrayCursor(ZxCursor cur) {
		ZxContent Parent = cur.getParentContent();
		ZxContent father = cur.getContent();
		int rowi = Parent.getRowIndex(father);
		int coli = Parent.getColIndex(father);
		int rown = Parent.getRowCount();
		int coln = Parent.getColCount(rowi);
		XSymbol cmd = getSymbol(2);

		if (cmd == ConfigSymbol._up && rowi > 1)
			rowi--;
		if (cmd == ConfigSymbol._down && rowi < rown)
			rowi++;
		if (cmd == ConfigSymbol._left && coli > 1)
			coli--;
		if (cmd == ConfigSymbol._right && coli < coln)
			coli++;
		father = (ZxContent) Parent.getElt(rowi, coli);
		cur.getView().onNodeCursor(father);
	}

	/**
	 * Insertion to the left leaves the indices on the new row, column or cell, because it takes
	 * the current position. Insertion to the right increments the index to reach the new one.
	 */
	private void arrayInsert(ZxCursor cur) {
		ZxContent Array = cur.getParentContent();
		ZxContent father = cur.getContent();
		int rowi = Array.getRowIndex(father);
		int coli = Array.getColIndex(father);
		int rown = Array.getRowCount();
		int coln = Array.getColCount(rowi);
		XSymbol cmd = getSymbol(2);
		XSymbol dir = getSymbol(3);

		if (dir == ConfigSymbol._left) {
			if (cmd == ConfigSymbol._row)
				Array.insertRowBefore(rowi);
			if (cmd == ConfigSymbol._col)
				Array.insertColBefore(coli);
			if (cmd == ConfigSymbol._elt)
				Array.insertEltBefore(rowi, coli);
		}
		if (dir == ConfigSymbol._right) {
			if (cmd == ConfigSymbol._row) {
				Array.insertRowAfter(rowi);
				rowi++;
			}
			if (cmd == ConfigSymbol._col) {
				Array.insertColAfter(coli);
				coli++;
			}
			if (cmd == ConfigSymbol._elt) {
				Array.insertEltAfter(rowi, coli);
				coli++;
			}
		}
		// A wrap insert creates a row or column only at the last position. insertRowWrap and
		// insertColWrap return the index for the other axis. At any other position the cursor
		// simply advances.
		if (dir == ConfigSymbol._wrap) {
			if (cmd == ConfigSymbol._row) {
				if (rowi == rown)
					coli = Array.insertRowWrap(rowi);
				rowi++;
			}
			if (cmd == ConfigSymbol._col) {
				if (coli == coln)
					rowi = Array.insertColWrap(coli);
				coli++;
			}
		}
		Array.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		ZxContent cursor = (ZxContent) Array.getElt(rowi, coli);
		cur.getView().onNodeCursor(cursor);
	}

	/**
	 * Row, column and cell deletes never remove the last remaining row or column. After a right
	 * delete, the index steps back only if the removed item was last.
	 */
	private void arrayDelete(ZxCursor cur) {
		ZxContent Array = cur.getParentContent();
		ZxContent father = cur.getContent();
		int rowi = Array.getRowIndex(father);
		int coli = Array.getColIndex(father);
		int rown = Array.getRowCount();
		int coln = Array.getColCount(rowi);
		XSymbol cmd = getSymbol(2);
		XSymbol dir = getSymbol(3);

		if (dir == ConfigSymbol._right) {
			if (cmd == ConfigSymbol._row && rown > 1) {
				Array.removeRow(rowi);
				if (rowi == rown)
					rowi--;
			}
			if (cmd == ConfigSymbol._col && coln > 1) {
				Array.removeCol(coli);
				if (coli == coln)
					coli--;
			}
			if (cmd == ConfigSymbol._elt && coln > 1) {
				Array.removeElt(rowi, coli);
				if (coli == coln)
					coli--;
			}
			// A wrap delete removes the cell, or the whole row when it has a single cell and other
			// rows remain.
			if (cmd == ConfigSymbol._wrap) {
				if (coln > 1) {
					Array.removeElt(rowi, coli);
				} else {
					if (rown > 1)
						Array.removeRow(rowi);
				}
				// At the row end, the cursor goes to column 1 of the following row. rowi is not
				// incremented when the row was removed, because the next row has shifted into
				// rowi. On the last row it steps back instead.
				if (coli >= coln) {
					if (rowi < rown) {
						if (coln > 1)
							rowi++;
						coli = 1;
					} else {
						if (coli > 1) {
							coli--;
						} else {
							if (rowi > 1) {
								rowi--;
								coli = Array.getColCount(rowi);
							}
						}
					}
				}
			}
		}

		if (dir == ConfigSymbol._left) {
			if (cmd == ConfigSymbol._row && rown > 1) {
				Array.removeRow(rowi);
				if (rowi > 1)
					rowi--;
			}
			if (cmd == ConfigSymbol._col && coln > 1) {
				Array.removeCol(coli);
				if (coli > 1)
					coli--;
			}
			if (cmd == ConfigSymbol._elt && coln > 1) {
				Array.removeElt(rowi, coli);
				if (coli > 1)
					coli--;
			}
			// After removal the cursor moves one column left, or to the last cell of the previous
			// row when already in column 1.
			if (cmd == ConfigSymbol._wrap) {
				if (coln > 1) {
					Array.removeElt(rowi, coli);
				} else {
					if (rown > 1)
						Array.removeRow(rowi);
				}
				if (coli > 1) {
					coli--;
				} else {
					if (rowi > 1) {
						rowi--;
						coli = Array.getColCount(rowi);
					}
				}
			}
		}
		Array.invalidate();
		cur.getDocument().onReplace();
		cur.getView().onUpdate();
		ZxContent cursor = (ZxContent) Array.getElt(rowi, coli);
		cur.getView().onNodeCursor(cursor);
	}

	/**
	 * Scans from the last argument down, so splicing a child's operands in at i never shifts the
	 * positions still to be visited. Same-operator children are flattened recursively first.
	 */
	private void assocFlat(ZxContent father) {
		for (int i = father.getApplyArgc(); i >= 1; --i) {
			ZxContent arg = (ZxContent) father.getApplyArg(i);
			if (father.getApplySymbol() == arg.getApplySymbol()) {
				assocFlat(arg);
				assocRemove(father, i);
			}
		}
	}

	/**
	 * Flattens, then repeatedly groups the first two operands. op(a,b,c,d) becomes
	 * op(op(op(a,b),c),d).
	 */
	private void assocLeft(ZxContent father) {
		assocFlat(father);
		int argi = father.getApplyArgc();
		for (int i = 2; i <= argi - 1; ++i) {
			assocLeft(father, 2);
		}
	}

	/**
	 * Flattens, then groups from the end. op(a,b,c,d) becomes op(a,op(b,op(c,d))).
	 */
	private void assocRight(ZxContent father) {
		assocFlat(father);
		int argi = father.getApplyArgc();
		for (int i = argi - 1; i >= 2; --i) {
			assocRight(father, i);
		}
	}

	/**
	 * Moves arguments 1..index into a new apply of father's operator. For op(a,b,c,d) with index
	 * 2, the result is op(op(a,b),c,d).
	 */
	private void assocLeft(ZxContent father, int index) {
		int i;
		ZxContent Apply = (ZxContent) father.createApply(father);
		father.addAttributes(Apply);
		for (i = 1; i <= index; ++i)
			Apply.addTail(father.removeElt(father.getApplyArg(1)));
		// The operator node may be nested, so the walk climbs to father's direct child and inserts
		// the group right after it, which makes the group the first argument.
		ZxContent subapply = (ZxContent) father.getApplyOp();
		while (subapply.getParent() != father)
			subapply = subapply.getParent();
		father.insertEltAfter(subapply, Apply);
	}

	/**
	 * Moves arguments index..end into a new apply appended last. For op(a,b,c,d) with index 2, the
	 * result is op(a,op(b,c,d)).
	 */
	private void assocRight(ZxContent father, int index) {
		int i, argi;
		ZxContent Apply = (ZxContent) father.createApply(father);
		father.addAttributes(Apply);
		argi = father.getApplyArgc();
		for (i = index; i <= argi; ++i)
			Apply.addTail(father.removeElt(father.getApplyArg(index)));
		father.addTail(Apply);
	}

	// Moves the arguments of a nested apply with the same operator up into the parent.
	private void assocRemove(ZxContent father, int index) {
		int i;
		ZxContent arg = (ZxContent) father.getApplyArg(index);
		int argi = arg.getApplyArgc();
		// Does nothing when the operators differ. The nested node is destroyed only after all of
		// its operands have been moved out.
		if (father.getApplySymbol() != arg.getApplySymbol())
			return;
		for (i = 1; i <= argi; ++i)
			father.addElt(arg, arg.removeElt(arg.getApplyArg(1)));
		father.removeElt(arg).destroy();
	}

	/**
	 * Groups 1..tail into the first argument, then nests head..tail inside that group, then
	 * dissolves the first group back into father. Only head..tail remains nested.
	 */
	private void assocInsert(ZxContent father, int index_head, int index_tail) {
		assocLeft(father, index_tail);
		assocRight((ZxContent) father.getApplyArg(1), index_head);
		assocRemove(father, 1);
	}
}
