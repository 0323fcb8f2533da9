/*
 * Maps keys to values as a list of IPair elements, found by a linear scan that calls equalKey on
 * each pair. get and set both go through getPair, which appends a pair built from the key on a
 * miss; the two-argument get only searches. remove unlinks the matching pair and then destroys it.
 */
package com.jallanix.types;

//
// List-based table.  Each element is a pair: key, value.
//

public class XAssoc extends XList implements ITable
{
	public XAssoc() 
	{
	}
	
	public XAssoc(XAssoc assoc) 
	{
		super(assoc);
	}
	
	// create
	
	public IPair createPair(IKey key) 
	{
		return new XPair(key);
	};

	// destroy
	
	public void destroyPair(IPair pair) 
	{
		// Calls the XList version directly, because destroyElement in this class forwards to
		// destroyPair and would loop.
		super.destroyElement((IElement)pair);
	};
	
	// destroy
	
	public void destroyElement(IElement element) 
	{
		destroyPair((IPair)element);
	};		
	
	// access
	
	private synchronized IPair getPair(IKey key) 
	{
		IPair pair = findPair(key);
		if (pair == null) {
			pair = createPair(key);
			pair = addPair(pair);
		}
		return pair;
	};

	// find

	private synchronized IPair findPair(IKey key) 
	{
		IPair pair = null;
		int count = getCount();
		for (int n = 0; n < count; n++) {
			pair = (IPair)getNth(n);
			if (pair.equalKey(key)) return pair;
		}
		return null;
	};
	
	// remove
	
	private synchronized IPair removePair(IKey key)
	{
		IPair pair = null;
		int count = getCount();
		for (int n = 0; n < count; n++) {
			pair = (IPair)getNth(n);
			if (pair.equalKey(key)) {
				removeNth(n);
				return pair; 
			}
		}
		return null;
	};	
	
	// add

	private IPair addPair(IPair pair) 
	{
		return (IPair)addTail((IElement)pair);
	};
	
	// copy
	
	public XAssoc copyAssoc() 
	{
		return new XAssoc(this);		
	};	

	// access
	
	public IValue get(IKey key) 
	{
		// getPair appends a pair on a miss, so reading an absent key through this overload adds an
		// entry.
		IPair pair = getPair(key);
		return pair.getPairValue();
	};

	public IValue get(IKey key, IValue defaultValue) 
	{
		IPair pair = findPair(key);
		if (pair == null) return defaultValue;
		return pair.getPairValue();
	};
	
	public void set(IKey key, IValue value) 
	{
		IPair pair = getPair(key);
		pair.setPairValue(value);
	};	

	// remove
	
	public void remove(IKey key)
	{
		IPair pair = removePair(key);
		if (pair != null) destroyPair(pair);
	};
	
}
