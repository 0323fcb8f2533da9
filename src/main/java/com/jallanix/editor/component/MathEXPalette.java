package com.jallanix.editor.component;

import com.jallanix.common.framework.HierarchyAdapter;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;
import com.jallanix.editor.opinfo.PaletteList;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;

import org.w3c.dom.Element;

/**
 A simple editor component for user palettes.
 The following mouse operations are supported:
 <ul>
 <li> left button for the application of a template item
 against a shared editor.
 </ul>
 An example of the template used in a palette is:

 <pre>
 &lt;document&gt;
 &lt;!--
 &lt;?mx&gt; l[#{ #]#^ r[#}
 &lt;/mx&gt;--&gt;
 &lt;body&gt;
 &lt;math&gt;
 &lt;menclose
 notation = "box"
 &gt;
 &lt;mo&gt;#^&lt;/mo&gt;
 &lt;/menclose&gt;
 &lt;/math&gt;
 &lt;/body&gt;
 &lt;/document&gt;
 </pre>
 */

public class MathEXPalette extends MathEXEditor	{

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Instance Fields *//

	private String name = null;
	private MathEXEditor editor = null;

	  //* Instance Methods *//

	/**
	 Constructor
	 */
	public MathEXPalette() {
		super();
		createComponent();
	}

	/**
	 Create the component.
	 */
	private void createComponent() {
		// Clicks on the palette leave keyboard focus with the editor the templates are applied to.
		this.getView().getComponent().setFocusable(false);
		this.setVisible(false);
		// The palette starts hidden and suspended. The hierarchy listener below resumes, redraws
		// and shows it once it is placed in a container.
		suspend();
		this.enableScrollBars(false);
		this.enableFontScale(false);
		this.addComponentListener(
			new ComponentAdapter() {
				public void componentShown(ComponentEvent e) {
					onShowPalette();
				}
				public void componentHidden(ComponentEvent e) {
					onHidePalette();
				}
			}
		);
		this.addHierarchyListener(
			new HierarchyAdapter() {
				public void hierarchyChanged(HierarchyEvent e) {
					resume();
					redraw();
					setVisible(true);
					// The listener removes itself, so only the first hierarchy change shows the
					// palette.
					e.getComponent().removeHierarchyListener(this);
				}
			}
		);
	}

	/**
	 Create the associated document view instance.
	 @return the new document view instance.
	 */
	protected ZGenView createView(ZGenDoc view) {
		return new ZGenView(view) {
			public boolean onCreate() {
				return onCreateComponent();
			}
			public void onStart() {
			}
			public void onMousePressed(int type, int col, int row) {
			}
			public void onMouseReleased(int type, int col, int row) {
				// mouse type flag 0x400 selects the template under the pointer
				if ((type & 0x400) != 0) {
					MathEXPalette.this.onMouse(col, row);
				}
			}
		};
	}

	  //* MathEXPalette Properties *//

	public String getPaletteName() {
        return name;
	}

	public void setPaletteName(String name) {
        this.name = name;
	}

	public String getPaletteAttribute(String line) {
        // The cast assumes the node at path "(1)" is an Element.
        return getMathAttribute((Element)getNode("(1)"), line);
	}

	public void setPaletteAttribute(String line, String param) {
        setMathAttribute((Element)getNode("(1)"), line, param);
	}

	public MathEXEditor getEditor() {
		// With no editor set, the target is the active view's editor at the time of the call, or
		// null if there is no active view.
		if (editor == null) {
			ZGenView view = (ZGenView)ZGenApp.getTheApp().getActiveView();
			return (view != null)? view.getEditor(): null;
		}
		return editor;
	}

	public void setEditor(MathEXEditor doc) {
		this.editor = doc;
	}

	  //* MathEXPalette Callback Methods *//

	protected void onMouse(int col, int row) {
		MathEXEditor editor = getEditor();
		if (editor == null) {
			return;
		}
		// Focus moves to the target editor before the template is applied.
		editor.grabFocus();
		String templateName = getMmlPositionById(col, row);
		// An empty id means no template lies under the pointer, so nothing is applied.
		if (templateName.length() != 0) {
			editor.applyTemplateByName(templateName);
		}
	}

	protected void onShowPalette() {
		if (isVisible()) {
			// Passes the editor field, which stays null unless setEditor was called.
			PaletteList.showPalette(getPaletteName(), editor);
		}
	}

	protected void onHidePalette() {
		if (!isVisible()) {
			PaletteList.hidePalette(getPaletteName(), editor);
		}
	}

}
