/*
 * Marks the split between postscripts and prescripts inside a multiscripts element; it has no
 * state and only adds validation.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMprescripts extends MmlElement
   {
    // Constructors
   public MmlMprescripts()
      {
      createMembers();
      }
   public MmlMprescripts(MmlMprescripts source)
      {
      super((MmlElement)source);
      createMembers();
      copyMembers(source);
      }
   protected MmlMprescripts(IObject source)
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
   private void copyMembers(MmlMprescripts source)
      {
      }
    // IObject methods
   protected void createObject()
      {
      setTargetObject(new MmlMprescripts());
      }
   protected void copyObject()
      {
      MmlMprescripts source = (MmlMprescripts)getSourceObject();
      setTargetObject(new MmlMprescripts(source));
      }
   protected void destroyObject()
      {
      destroyMembers();
      super.destroyObject();
      }
   protected IObject createObject(IObject source)
      {
      return new MmlMprescripts(source);
      }
    // MmlElement methods
   public void checkMml()
      {
      // The generic parent check runs only when the parent is not a multiscripts element; the
      // argument check then requires zero children.
      if (toMmlMultiScripts(getMmlParent()) == null) checkMmlParent();
      checkMmlArgc(0);
      }
   }
