/*
 * Models an invisible wrapper that takes part in layout like a row but reports empty text and
 * paints nothing. The space-like test, operator key and validation are delegated to the row
 * helpers, and drawing re-runs only the push step.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMphantom extends MmlElement
   {
    // Constructors
   public MmlMphantom()
      {
      createMembers();
      }
   public MmlMphantom(MmlMphantom source)
      {
      super((MmlElement)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMphantom(IObject source)
      {
      super(source);
      createMembers();
      }
    // Members
   private void createMembers()
      {
      }
   private void destroyMembers()
      {
      }
   private void copyMembers(MmlMphantom source)
      {
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMphantom());
      }
   protected void copyObject()
      {
      MmlMphantom source = (MmlMphantom)getSourceObject();
      setTargetObject(new MmlMphantom(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMphantom(source);
      }
    // MmlNode methods
   public String getTextData()
      {return "";}
   protected boolean isSpaceLike()
      {return isRowSpaceLike();}
   protected boolean isOperatorKey(MmlNode child)
      {return isRowOperatorKey(child);}
   protected MmlNode getOperatorKey()
      {return getRowOperatorKey();}
    // MmlElement methods
   public void checkMml()
      {checkMmlRow();}
    // Drawing methods
   public void redrawPush(GenContext context)
      {composePush(context);}
   /**
    * Left empty so no child is painted; redrawPush still calls composePush, so the context state
    * matches composition while the content keeps its space.
    */
   public void redrawChildren(GenContext context)
      {
      /*empty*/
      }
   }
