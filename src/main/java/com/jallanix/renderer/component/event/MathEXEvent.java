/*
 * An AWT component event whose source is a MathEXRenderer. The constructor accepts only a renderer
 * as source, so the cast in getRenderer holds for events built here.
 */
package com.jallanix.renderer.component.event;

import com.jallanix.renderer.component.MathEXRenderer;

import java.awt.event.ComponentEvent;

public class MathEXEvent extends ComponentEvent {

	///////////////////////////// STATIC VARIABLES /////////////////////////////

	private static final long serialVersionUID = 1;

	/////////////////////////////// CONSTRUCTOR ////////////////////////////////

	public MathEXEvent(MathEXRenderer source, int eventType) {
		// ComponentEvent keeps the id exactly as given, and the renderer becomes the source that
		// getRenderer reads back.
		super(source, eventType);
	}

	/////////////////////// METHODS (Getters and Setters) ///////////////////////

	public MathEXRenderer getRenderer() { return (MathEXRenderer) getSource(); }

	/////////////////////////////// GENERIC CODE ///////////////////////////////

	public String paramString() {
		switch (getID()) {
		}
		return "unknown event";
	}

} // class MathEXEvent
