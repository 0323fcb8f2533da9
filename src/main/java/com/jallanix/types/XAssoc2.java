/*
 * Maps keys to values in a flat list: a key at an even index n is followed by its value at n + 1,
 * and a pair is named by its key index. findPair checks even indices only, set appends key plus a
 * null slot when the key is new, and remove deletes both slots and destroys them.
 */
package com.jallanix.types;

//
// List-based table.  Keys and values are stored as consecutive elements: key, value.
//

public class XAssoc2 extends XList implements ITable
{
	public XAssoc2() 
	{
	}
	
	public XAssoc2(XAssoc2 assoc) 
	{
		super(assoc);
	}

	// access
	
	private int getPair(IKey key) 
	{
		int pair = findPair(key);
		if (pair == -1) {
			pair = addPair(key);
		}
		return pair;
	};

	// find

	private int findPair(IKey key) 
	{
		int count = getCount();
		for (int n = 0; n < count; n += 2) {
			if (key.equalKey((IKey)getNth(n))) return n;
		}
		return -1;
	};
	
	// add

	private int addPair(IKey key) 
	{
		int pair = getCount();
		addTail((IElement)key);
		addTail(null);
		return pair;
	};
	
	// pair
	
	private IValue getPairValue(int pair) 
	{
		return (IValue)getNth(pair + 1);		
	};

	private void setPairValue(int pair, IValue value) 
	{
		// Null slots left by addPair are skipped; any earlier value is destroyed before being
		// overwritten.
		IValue v = getPairValue(pair);
		if (v != null) v.destroyValue();
		setNth(pair + 1, (IElement)value);		
	};

	// remove
	
	private void removePairValue(int pair){
		IKey key = (IKey)removeNth(pair);
		// The value shifts into the key's index once the key is gone; e.g. key at 4, value at 5:
		// both leave from index 4.
		IValue value = (IValue)removeNth(pair);		
		key.destroyKey();
		if (value != null) value.destroyValue();
	};

	// copy
	
	public XAssoc2 copyAssoc() 
	{
		return new XAssoc2(this);		
	};	

	// access
	
	public synchronized IValue get(IKey key) 
	{
		return get(key, null);
	};

	public synchronized IValue get(IKey key, IValue defaultValue) 
	{
		int pair = findPair(key);
		if (pair != -1) return getPairValue(pair);
		return defaultValue;
	};
	
	public synchronized void set(IKey key, IValue value) 
	{
		int pair = getPair(key);
		setPairValue(pair, value);
	};	

	// remove
	
	public synchronized void remove(IKey key)
	{
		int pair = findPair(key);
		if (pair != -1) {
			removePairValue(pair);
		}
	};
	
}
