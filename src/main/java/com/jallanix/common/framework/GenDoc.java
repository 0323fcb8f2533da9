/*
 * Holds one document's path, type code and links to its application and view, and moves its text
 * between files and the view. Opening reads the file through the application, stores path and type
 * and pushes the text into setSource; saving pulls text from getSource or exports the rendered
 * image or PostScript. Subclasses supply getSource and setSource, whose bodies are empty here. A
 * successful open or source save records the path in the recent files list.
 */
package com.jallanix.common.framework;

import com.jallanix.common.nodes.XmlReport;
import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.nodes.dom.IDocument;

import java.awt.image.BufferedImage;
import java.io.File;

import org.w3c.dom.Node;

public class GenDoc extends ZObject {

	private GenApp app = null;
	private GenView view = null;
	private String pathName = null;
	/**
	 * Starts as the unknown code, so a fresh document has no type until onNewDocument or a load
	 * sets one.
	 */
	private int documentType = DocType.unknown();


	public GenDoc(GenApp app) {
		createMembers();
		setGenApp(app);
	}

	private void createMembers() {
		setGenView(null);
		setPathName(null);
	}

	private void destroyMembers() {
		setGenView(null);
		setPathName(null);
		destroyGenApp();
	}

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	//////////////////////////////////////////////////////////////////////////////

	public GenApp getGenApp() {
		// The constructor always sets the application, so this assert holds for any constructed
		// document.
		assert (app != null);
		return app;
	}

	private void setGenApp(GenApp app) {
		// Settable once; the asserts reject a second assignment or a null application.
		assert (this.app == null);
		assert (app != null);
		this.app = app;
	}

	private void destroyGenApp() {
		assert (app != null);
		app.destroy();
		app = null;
	}

	//////////////////////////////////////////////////////////////////////////////

	public GenView getGenView() {
		return view;
	}

	public void setGenView(GenView view) {
		this.view = view;
	}

	//////////////////////////////////////////////////////////////////////////////

	public IMathEXRenderer getRenderer() {
		// Precondition: a view must be attached, since the renderer comes from it.
		return getGenView().getRenderer();
	}

	//////////////////////////////////////////////////////////////////////////////

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}


	public String getDocumentName() {
		// Untitled documents get a fixed name; otherwise everything after the last separator is
		// kept, e.g. /docs/eq.mml gives eq.mml, and a name with no separator is returned whole
		// because lastIndexOf gives -1.
		if(getPathName() == null) { return "Untitled"; }
		String s = getPathName();
		return s.substring(s.lastIndexOf(File.separator) + 1);
	}


	public String getDocumentIcon() {
		return DocType.getDocumentIcon(getDocumentType());
	}

	//////////////////////////////////////////////////////////////////////////

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getPublicId() {
		return DocType.getPublicId(getDocumentType());
	}

	public void setPublicId(String docType) {
		// An unrecognised public identifier sets the unknown type.
		setDocumentType(DocType.getPublicIdDocumentType(docType));
	}


	public boolean onNewDocument(int documentType) {
		setDocumentType(documentType);
		return true;
	}

	public boolean onOpenDocument(int documentType, String pathName) {
		String text = getGenApp().readString(pathName);
		// A null read means the file could not be loaded; the document then starts empty with the
		// requested type, keeps its earlier path and returns false.
		if(text == null) {
			onNewDocument(documentType);
			return false;
		} else {
			setPathName(pathName);
			setDocumentType(documentType);
			setSource(documentType, text);
			getGenApp().onSaveRecentPath(pathName);
		}
		return true;
	}

	public boolean onSaveDocument(int documentType, String pathName) {
		// Image and PostScript saves are exports: they write the renderer's output, return false
		// and leave path and type unchanged, so the document keeps its source file.
		if(DocType.isImage(documentType)) {
			BufferedImage image = getRenderer().getImage();
			getGenApp().writeImage(pathName, image);
			return false;
		} else if(DocType.isPostscript(documentType)) {
			String text = getRenderer().getPostscript();
			getGenApp().writeString(pathName, text);
			return false;
		} else {
			String text = getSource(documentType);
			// A null source or a failed write returns false before the path changes, so a failed
			// save keeps the old path.
			if(text == null) { return false; }
			if(!getGenApp().writeString(pathName, text)) {
				return false;
			}
			setPathName(pathName);
			setDocumentType(documentType);
			getGenApp().onSaveRecentPath(pathName);
		}
		return true;
	}

	//////////////////////////////////////////////////////////////////////////

	public String getSource() {
		return getSource(getDocumentType());
	}

	protected String getSource(int documentType) {
		return null;
	}

	protected void setSource(int documentType, String line) {
	}

	//////////////////////////////////////////////////////////////////////////

	public Node parseSource(int documentType, String line) {

		// The report dialog runs after parsing whatever the type, so for a type that is neither
		// text nor math the result is null but the report is still shown.
		IMathEXRenderer renderer = getRenderer();
		String item = getDocumentName();

		IDocument document = (IDocument) renderer.getDOMDocument();
		XmlReport report = null;

		Node ret = null;

		if(DocType.isText(documentType)) {
			ret = DocType.parseText(renderer, item, line);
		}

		if(DocType.isMath(documentType)) {
			ret = DocType.parseMath(renderer, item, line);
		}

		report = (XmlReport) document.getReport();
		report.dialog(getGenApp());

		return ret;
	}

}
