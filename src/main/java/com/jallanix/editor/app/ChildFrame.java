/*
 * Internal window that holds one editor view and returns it typed as ZGenView, so callers need no
 * cast.
 */
package com.jallanix.editor.app;

import com.jallanix.common.app.GenChildFrame;
import com.jallanix.editor.generic.ZGenView;

class ChildFrame extends GenChildFrame
{
    private static final long serialVersionUID = 1L;

    public ChildFrame(ZGenView view) {
        super(view);
    }

    //******************************************************************

    public ZGenView getView() {
        // The cast holds because the constructor only accepts a ZGenView.
        return (ZGenView)this.getGenView();
    }

}
