/*
 * Joins the key, value, pair and element types, adds create and destroy hooks, and links each
 * object to a gen and an app counterpart.
 */
package com.jallanix.renderer.nodes.dom;

import com.jallanix.types.IKey;
import com.jallanix.types.IPair;
import com.jallanix.types.IValue;

public interface IObject extends IKey,IValue,IPair,com.jallanix.types.IElement
{
    public IObject createIObject();
    public void destroyIObject();

    public IObject getGenObject();
    public void setGenObject(IObject genObject);
    public boolean isGenObject();
    public IObject getAppObject();
    public void setAppObject(IObject appObject);
    public boolean isAppObject();
}
