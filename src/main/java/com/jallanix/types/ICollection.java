/*
 * Declares an ordered collection of IElement values with three ways in: by integer index, by
 * element value (findElt, removeElt, replaceElt), and by IIterator positions that are moved with
 * next, prev and the Nth variants and read with data. Collection-level copy, destroy and equality
 * hooks for elements and iterators match those on IElement and IIterator.
 */
package com.jallanix.types;

/**
 * Abstraction of collection types.
 */
public interface ICollection
{
	// check if collection is empty
	
	public boolean isEmpty();

	// number of elements
	
	public int getCount();
	
	// element access
	
	public IElement getNth(int index);

	/**
	 * XAssoc2 destroys the old value itself before it calls setNth on that value's slot.
	 */
	public IElement setNth(int index, IElement value); 

	// element addition
	
	public IElement addHead(IElement value);
	
	/**
	 * XAssoc and XAssoc2 add entries only through addTail; XAssoc casts the returned element back
	 * to IPair as the stored pair, and XAssoc2 passes null to reserve an empty value slot.
	 */
	public IElement addTail(IElement value);
	
	public IElement addNth(int index, IElement value);
	
	public IElement addElt(IElement value, IElement newValue);

	public IElement insertEltBefore(IElement value, IElement newValue);
	
	public IElement insertEltAfter(IElement value, IElement newValue);
	
	// element removal
	
	public IElement removeHead();
	
	public IElement removeTail();
	
	/**
	 * XAssoc2 calls removeNth twice at one index to take out a key and then its value, so it
	 * depends on later elements shifting down and on the removed element being returned.
	 */
	public IElement removeNth(int index);
	
	public IElement removeElt(IElement value);
	
	public void removeAll();
	
	// element update
	
	public IElement replaceHead(IElement value);
	
	public IElement replaceTail(IElement value);
	
	public IElement replaceNth(int index, IElement value);
	
	public IElement replaceElt(IElement value, IElement newValue);
	
	// copy
	
	public void copyAll(ICollection value);
	
	// find
	
	public IIterator findElt(IElement value);
	
	public boolean isElt(IElement value);	
	
	// access
	
	public IIterator head();
	
	public IIterator tail();
	
	public IIterator head(IIterator position);
	
	public IIterator tail(IIterator position);
	
	public IIterator next(IIterator position);
	
	public IIterator prev(IIterator position);
	
	// data access
	
	public IElement data(IIterator position);
	
	// position
	
	public boolean more(IIterator position);

	public boolean done(IIterator position);
	
	// access
	
	public IIterator headNth(IIterator position, int nth);
	
	public IIterator tailNth(IIterator position, int nth);
	
	public IIterator nextNth(IIterator position, int nth);
	
	public IIterator prevNth(IIterator position, int nth);

	// find
	
	public IIterator findNth(IIterator position, int nth);
	
	public IIterator findElt(IIterator position, IElement value);

	// access
	
	public IElement getFirst();
	
	public IElement getLast();
	
	public IElement getHead();
	
	public IElement getTail();
	
	public IElement getNext();
	
	public IElement getPrev();
	
	public IElement getHead(int nth);
	
	public IElement getTail(int nth);
	
	public IElement getNext(int nth);
	
	public IElement getPrev(int nth);
	
	// create
	
	public IIterator createIterator();
	
	// copy
	
	public IElement copyElement(IElement p);				
	
	public IIterator copyIterator(IIterator i);	
	
	// destroy
	
	public void destroyElement(IElement value);
	
	public void destroyIterator(IIterator value);
	
	// equal

	public boolean equalElement(IElement a, IElement b);

	public boolean equalIterator(IIterator a, IIterator b);
}
