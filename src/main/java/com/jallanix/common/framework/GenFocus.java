/*
 * Focus traversal policy that pins focus to the single component given at construction: default,
 * first, last, before and after all return it, whatever container or current component is passed,
 * so traversal never moves away from it.
 */
package com.jallanix.common.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class GenFocus extends FocusTraversalPolicy {

	private Component component = null;

	public GenFocus(Component component) {
		this.component = component;
	}

	public Component getDefaultComponent(Container container) {
		return component;
	}

	public Component getFirstComponent(Container container) {
		return getDefaultComponent(container);
	}

	public Component getLastComponent(Container container) {
		return getDefaultComponent(container);
	}

	public Component getComponentBefore(Container container, Component component) {
		return getDefaultComponent(container);
	}

	public Component getComponentAfter(Container container, Component component) {
		return getDefaultComponent(container);
	}

}
