/*
 * Document object that owns one DOM document: an XHTML one for text types and a MathML one for
 * math and expression types. setDocumentType rebuilds the DOM document when the type changes or
 * none exists, then gives it the view's drawing context. setDOMDocument destroys the previous
 * document on every replacement. getSource serializes the root element, and setSource parses text
 * back into the tree, then refreshes the view title and redraws.
 */
package com.jallanix.renderer.framework;

import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IDOMImplementation;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.xhtml.XhtmlHtml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**************************************************************/
/** ZGenDoc: handles document related messages from          **/
/**       frame and view objects                               **/
/**************************************************************/
public class ZGenDoc
extends GenDoc
{
   private IDocument document = null;

   public ZGenDoc(ZGenApp app)
   {
      super(app);

      createMembers();
   }

   private void createMembers()
   {
      setDOMDocument(null);
   }

   private void destroyMembers()
   {
      setDOMDocument(null);
   }

   protected void destroyObject()
   {
      destroyMembers();
      super.destroyObject();
   }
   public ZGenApp getApp()
   {
      return (ZGenApp)getGenApp();
   }

   public ZGenView getView()
   {
      return (ZGenView)getGenView();
   }
   public void setPathName(String pathName)
   {
      super.setPathName(pathName);
      if (getView() != null)
      {
         getView().updateViewTitle();
      }
   }
   public void setDocumentType(int type)
   {
      // The old type is read before the base call replaces it, so the comparison below sees the
      // previous value.
      int docType = getDocumentType();

      super.setDocumentType(type);

      if (type != docType ||
            getDOMDocument() == null)
      {
         // A type that maps to no document stores null here, which still destroys the old
         // document.
         setDOMDocument(createDOMDocument(type));
      }
      if (getDOMDocument() != null &&
            getView() != null)
      {
         // This runs on every call, so a document kept from an earlier call also gets the current
         // view's context.
         getDOMDocument().setContext(getView().getContext());
      }
   }

   /** DOM Management **/
   private IDOMImplementation getDOMImplementation()
   {
      return getApp().getDOMImplementation();
   }
   public IDocument getDOMDocument()
   {
      return document;
   }
   private void setDOMDocument(IDocument document)
   {
      // The document is owned here, so callers must not destroy what getDOMDocument returns;
      // passing null releases the current one.
      if (this.document != null)
      {
         this.document.destroyIObject();
      }
      this.document = document;
   }
   private IDocument createDOMDocument(int docType)
   {
      if (DocType.isText(docType))
      {
         return createTextDocument();
      }
      else if (DocType.isMath(docType))
      {
         return createMathDocument();
      }
      else if (DocType.isExpr(docType))
      {
         return createMathDocument();
      }

      return null;
   }
   private IDocument createMathDocument()
   {
      try
      {
         final String NS = "http://www.w3.org/1998/Math/MathML";
         final String TAG = "math";
         final String PUBLIC = "-//W3C//DTD MathML 2.0//EN";
         final String SYSTEM = "http://www.w3.org/Math/DTD/mathml2/mathml2.dtd";

         IDOMImplementation implementation = getDOMImplementation();
         IDocument document =
            (IDocument)implementation.createDocument(NS, TAG,
                  implementation.createDocumentType(TAG, PUBLIC, SYSTEM));

         Namespace.set(document, NS);
         // A new math document starts as a math root holding one empty mrow, and is then
         // validated.
         document.getDocumentElement().
            appendChild(document.createElement("mrow"));
         document.validate();

         return document;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return null;
   }
   private IDocument createTextDocument()
   {
      try
      {
         final String NS = "http://www.w3.org/1999/xhtml";
         final String TAG = "html";
         final String PUBLIC = "-//W3C//DTD XHTML 1.1//EN";
         final String SYSTEM = "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd";

         IDOMImplementation implementation = getDOMImplementation();
         IDocument document =
            (IDocument)implementation.createDocument(NS, TAG,
                  implementation.createDocumentType(TAG, PUBLIC, SYSTEM));

         Namespace.set(document, NS);
         document.validate();

         return document;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return null;
   }
   /** Get document title **/
   public String getDocumentTitle()
   {
      IDocument document = getDOMDocument();

      // The result is either empty or starts with " -- ", ready to append to the view name; only
      // an XHTML root supplies a title.
      if (document == null) return "";

      String title = "";

      Element element = document.getDocumentElement();

      if (element instanceof XhtmlHtml)
      {
         title = ((XhtmlHtml)element).getDocumentTitle();
      }
      
      if (title.length() > 0)
      {
         title = " -- " + title;
      }

      return title;
   }
   /** Get source **/
   protected String getSource(int docType)
   {
      // docType is not used here, and a document must exist.
      Element element = getDOMDocument().getDocumentElement();

      NodePrint.setPublishOptions(getApp());

      return NodePrint.printNode(element);
   }
   protected void setSource(int docType, String value)
   {
      Node node = parseSource(docType, value);
      // A null parse result leaves the tree, the title and the drawing unchanged.
      if (node == null)
      {
         return;
      }

      IDocument document = getDOMDocument();
      Element documentElement = document.getDocumentElement();

      // A node that can serve as root replaces the whole tree. Otherwise it replaces the root's
      // first child (the empty mrow in a new math document), or becomes the only child when the
      // root is empty.
      if (document.isDocumentElement(node))
      {
         document.setDocumentElement((Element)node);
      }
      else if (documentElement.hasChildNodes())
      {
         documentElement.replaceChild(node,
               documentElement.getFirstChild());
      }
      else
      {
         documentElement.appendChild(node);
      }

      getView().updateViewTitle();
      getRenderer().redraw();
   }
}
