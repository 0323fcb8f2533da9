/*
 * Keeps a linear undo history for the expression document in a view, each entry a flat int
 * snapshot of the content tree and the cursor. save() appends a snapshot, undo() and redo() move
 * the 1-based current number, and restore() rebuilds the content and cursor from that entry.
 * Symbols are stored as indexes into one SymbolBuffer shared by every entry. Once the history
 * limit is passed, entries are dropped from the oldest end.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;
import com.jallanix.parse.SymbolBuffer;
import com.jallanix.types.XList;

public class ExprHistory {
  private int limit=-1;
  private ZGenView view=null;
  private SymbolBuffer symbols=new SymbolBuffer();
  private XList states=new XList();
  /**
   * 1-based number of the current entry, read as states[state-1]; 0 means nothing has been saved.
   */
  private int state=0;
  private boolean trimmed=false;

  public ExprHistory(ZGenView view) {
    setLimit(view.getGenApp().getHistoryLimit());
    setView(view);
  }

  private int getLimit() { return(limit); }
  private void setLimit(int limit) { this.limit=limit; }

  private ZGenView getView() { return(view); }
  private void setView(ZGenView view) { this.view=view; }

  private ZGenDoc getDocument() { assert getView()!=null; return(getView().getDocument()); }
  private ZxContent getContent() { assert getDocument()!=null; return(getDocument().getContent()); }
  private ZxCursor getCursor() { assert getView()!=null; return(getView().getCursor()); }

  private int getCount() { return(states.getCount()); }
  private ExprState getState(int no) { return((ExprState)states.getNth(no)); }

  private void addState(ExprState state) { states.addTail(state); }

  private void removeState() {  ((ExprState)states.removeHead()).destroy(); state--; trimmed=true; }
  private void removeStates(int c) { while ((getCount()>c)&&(c>=0)) removeState(); }

  private void saveState(ExprState state) {
    ZxContent content=getContent();
    ZxCursor cursor=getCursor();
    // Sized exactly to the ints saveContent and saveCursor write; a cursor two levels deep takes
    // 2+3=5.
    state.setData(new int[countContent(content)+countCursor(cursor)]);
    saveContent(state,content);
    saveCursor(state,cursor);
  }

  private void restoreState(ExprState state) {
    state.setPosition(0);
    ZGenView view=getView();
    ZGenDoc document=getDocument();
    ZxContent content=loadContent(state);
    ZxCursor cursor=getCursor();
    view.onHideCursor();
    content.invalidate();
    document.setContent(content);
    document.onReplace();
    view.onUpdate();
    // The cursor path was recorded against the tree being restored, so it is replayed only after
    // that tree is installed and the view updated.
    loadCursor(state,cursor);
    view.onShowCursor();
    // At the oldest entry, when nothing was trimmed, the document matches its first snapshot, so it
    // is marked unmodified.
    if ((canUndo()==false)&&(trimmed==false)) document.setModifiedFlag(false);
  }

  private int countContent(ZxContent content) {
    int c=content.getCount();
    // A leaf takes two ints, its zero child count and its symbol index; an inner node takes one
    // for its count plus its children, so a node with two leaves takes 1+2+2=5.
    if (c==0) return(2);
    int n=1;
    for (int i=0;i<c;i++) n+=countContent(content.getChild(i));
    return(n);
  }

  private int countCursor(ZxCursor cursor) {
    return(cursor.getCountIndex()+3);
  }

  private void saveContent(ExprState state,ZxContent content) {
    int c=content.getCount();
    state.saveInt(c);
    if (c==0) state.saveSymbol(content.getSymbol());
    else for (int i=0;i<c;i++) saveContent(state,content.getChild(i));
  }

  private void saveCursor(ExprState state,ZxCursor cursor) {
    int l=cursor.getCountIndex();
    state.saveInt(l);
    for (int i=0;i<l;i++) state.saveInt(cursor.getNthIndex(i).getIntegerValue());
    state.saveSymbol(cursor.getSide());
    state.saveInt(cursor.getWidth());
  }

  private ZxContent loadContent(ExprState state) {
    int c=state.loadInt();
    if (c==0) return(new ZxContent(state.loadSymbol()));
    // A child count larger than the whole buffer can't have been written by saveContent, so
    // reading jumps to the end.
    if (c>state.getLength()) { state.setPosition(state.getLength()); return(null); }
    ZxContent x=new ZxContent();
    for (int i=0;i<c;i++) x.addTail(loadContent(state));
    return(x);
  }

  private void loadCursor(ExprState state,ZxCursor cursor) {
    cursor.done();
    int c=state.loadInt();
    for (int i=0;i<c;i++) cursor.in(state.loadInt());
    cursor.setSide(state.loadSymbol());
    cursor.setWidth(state.loadInt());
  }

  //-----------------------------------
  // UNDO API
  //-----------------------------------

  public boolean canUndo() { return(state>1); }
  public boolean canRedo() { return(state<getCount()); }

  public void undo() { if (canUndo()) { state--; restore(); }}
  public void redo() { if (canRedo()) { state++; restore(); }}

  public void save() {
    int s=state;
    // When earlier undos left redo entries, copies of them are appended newest first so undo can
    // still walk back through them; e.g. [A,B,C,D] at state 2 becomes [A,B,C,D,C,B], then E is
    // added and state is 7.
    for (int i=getCount()-1;i>=s;i--) {
      ExprState stateCopy=getState(i-1).copyState();
      addState(stateCopy);
    }
    state=getCount()+1;
    ExprState state=new ExprState(symbols);
    saveState(state);
    addState(state);
    // With limit 3 and four entries, the head is dropped and state falls from 4 to 3.
    removeStates(getLimit());
  }

  public void restore() {
    restoreState(getState(state-1));
  }

  /**
   * Keeps only the newest entry, which becomes the first snapshot, and restores it.
   */
  public void reset() {
    if (canUndo()) {
      removeStates(1);
      state=getCount();
      // Cleared so that, with no earlier entry left, restoreState marks the document unmodified.
      trimmed=false;
      restore();
    }
  }
}
