/*
 * HierarchyListener whose handler does nothing, so subclasses override only what they need.
 */
package com.jallanix.common.framework;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public class HierarchyAdapter implements HierarchyListener
{
	public void hierarchyChanged(HierarchyEvent event)
	{
	}
}
