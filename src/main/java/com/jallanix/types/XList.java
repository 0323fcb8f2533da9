package com.jallanix.types;

import com.jallanix.object.XObject;

/**
 * This list keeps its elements in an array and uses XInteger indices as iterators. The array holds
 * two slots more than bufferCount: slot 0 answers index -1 and the last slot answers index
 * bufferCount. Neither slot is ever written, so reading one step past either end yields null
 * instead of throwing.
 */
public class XList implements IElement, IValue, ICollection {

	// --- Private Data ---
	private IIterator	iter			= null ;		// represents the cursor element
	private IIterator	iterator		= null ;		// represents an additional element that can be used by a function
	private int			count			= 0 ;			// how many data elements reside in the list
	private int			bufferCount		= 0 ;			// how many data elements can fit in the array -1 (0-based), last always null
	private IElement[]  bufferArray		= null ;		// data element array that grows by bufferCount*8

	// --- Constructors ---

	public XList()
	{
		initData(8) ;
		XObject.createCount(this) ;
	}

	public XList(final XList xList)
	{
		this() ;
		// Elements are copied through the source collection's copyElement, so this list owns its
		// copies.
		copyAll(xList) ;
	}

	// --- Private Iterator Functions ---
	/**
		Gets the internal iterator named cursor.  Most other functions use this iterator
		to avoid having to create a temporary iterator, so access to the cursor iterator
		must be synchronized by the calling function.
	*/
	private IIterator getIter()
	{
		assert(invalid() == false) ;
		if ( iter == null ) iter = createIterator() ;
		return iter ;
	}
	/**
		Sets the cursor iterator.
	*/
	private void setIter(final IIterator newIter)
	{
		assert(invalid() == false) ;
		// Replacing the cursor destroys the previous one. Passing the current cursor back keeps it
		// alive.
		if ( iter != newIter )
			destroyIterator(iter) ;
		iter = newIter ;
	}

	/**
		Gets the additional internal iterator used by the getHead/getNext/... functions.
		It is created on first use.
	*/
	private IIterator getIterator()
	{
		assert(invalid() == false) ;
		if ( iterator == null ) iterator = createIterator() ;
		return iterator ;
	}
	/**
		Sets the additional internal iterator.
	*/
	private void setIterator(final IIterator newIterator)
	{
		assert(invalid() == false) ;
		// The getHead/getNext functions pass back the same iterator they just moved, so it must
		// not be destroyed in that case.
		if ( iterator != newIterator )
			destroyIterator(iterator) ;
		iterator = newIterator ;
	}

	// --- Private Data Functions to allow changes to list ---
	/**
		Allocates an initial buffer for the data list.
		Assumes the data list has been destroyed.
	*/
	private void initData(final int count)
	{
		assert(bufferCount == 0) ;
		assert(bufferArray == null) ;

		// Two extra slots hold the -1 entry and the trailing null entry, so initData(8) allocates
		// 10.
		final IElement[] newData = new IElement[count+2] ;
		for(int i=0; i<count+2; i++) newData[i] = null ;

		bufferCount = count ;
		bufferArray = newData ;
	}

	/**
		Destroys the bufferArray list only.  It assumes the data itself has been destroyed.
		This function does not perform any deallocation of the joined objects.
	*/
	private void deleteData()
	{
		bufferCount = 0 ;
		bufferArray = null ;
	}

	/*
		Assumes that the new Count is larger than the previous one.
		It also assumes the data object has been initialized.
	*/
	private void resizeData(final int newCount)
	{
		assert(bufferCount < newCount) ;
		assert(bufferArray != null) ;

		final IElement[] newData = new IElement[newCount+2] ;

		int i ;
		// The old end slots are copied too, and the new tail stays null. Growing 8 to 64 takes the
		// array from 10 to 66 slots, and the old trailing null at index 8 becomes an ordinary
		// empty slot.
		for(i=0; i<bufferCount+2; i++)
			newData[i] = bufferArray[i] ;
		for(; i<newCount+2; i++)
			newData[i] = null ;

		bufferCount = newCount ;
		bufferArray = newData ;
	}

	/**
		Gets the data element.  The data array always contains 2 extra
		elements.  The extra is the invalid element at -1 and the always
		null element at the end. bufferCount = the number of bufferArray
		elements -1 (0 based buffer array) + 1 (for -1) = bufferCount + 1.
	*/
	private IElement getData(final int n)
	{
		assert(invalid() == false) ;
		// Reads may touch -1 and bufferCount, the two slots that stay null.
		assert(-1 <= n && n <= bufferCount) ;

		return bufferArray[n+1] ;
	}

	/**
		Sets the data element.
	*/
	private void setData(final int n, final IElement element)
	{
		assert(invalid() == false) ;
		// Writes are limited to real slots, so the two end slots stay null.
		assert(-1 < n && n < bufferCount) ;

		bufferArray[n+1] = element ;
	}

	private int getIndex( final IIterator iterator )
	{
		// Any iterator that is not an XInteger, null included, counts as index -1 and so reads a
		// null slot.
		return iterator instanceof XInteger ? ((XInteger)iterator).getIntegerValue() : -1 ;
	}

	private IIterator setIndex( final IIterator iterator, final int index )
	{
		if ( iterator instanceof XInteger ) ((XInteger)iterator).setIntegerValue(index) ;
		return iterator ;
	}

	/**
		Gets the element at the iterator position in the data list.
	*/
	private synchronized IElement getData(final IIterator iterator)
	{
		return getData(getIndex(iterator)) ;
	}

	/**
		Sets the element at the iterator position in the data list.
		Returns the previous element, or the new element if the position was empty.
	*/
	private synchronized IElement setData(final IIterator iterator, final IElement newData)
	{
		final IElement prevElement = getData(iterator) ;
		// An empty position stores nothing and hands the new element back, so the caller still
		// owns it. A null iterator from a failed findElt ends here.
		if ( prevElement == null ) return newData ;
		setData( getIndex(iterator), newData ) ;
		return prevElement ;
	}
	/**
		Adds an element.  If there are no more buffers left, the list
		is resized by a factor of 8.  It assumes the buffer exists and
		the new data is valid.  It also assumes that the buffer has never
		been completely filled (this is ensured by resize).
	*/
	private IElement addData(final IElement element)
	{
		// count < bufferCount holds on entry, so the slot at count is writable.
		setData(count++, element) ;
		// Resizing as soon as the array fills keeps a free slot after the last element. For
		// example, the 8th add grows 8 to 64.
		if ( count == bufferCount ) resizeData(bufferCount*8) ;
		return element ;
	}


	/**
		Removes the top data element from the list.
	*/
	private IElement removeData()
	{
		if ( count == 0 ) return null ;
		// The vacated slot is cleared so that slots at count and beyond stay null.
		final IElement element = getData(--count) ;
		setData(count,null) ;
		return element ;
	}

	/**
		Removes an element by moving all elements after the one
		one position back.
	*/
	private IElement removeData(final int n)
	{
		// Any index below 0, or at count or beyond, returns null without changes. A stored null
		// element is left in place too.
		if ( n < 0 || n >= count ) return null ;
		final IElement element = getData(n) ;
		if ( element == null ) return null ;

		// The last pass reads the null slot at count, which clears the vacated position.
		for(int i=n; i<count; i++)
			setData( i, getData(i+1) ) ;

		count-- ;
		// Stepping the getHead/getNext iterator back keeps it on the same element.
		if ( getIndex(iterator) > n ) prev(iterator) ;
		return element ;
	}

	/**
		Inserts an element.
	*/
	private IElement insertData(final IIterator prev, final IElement element, final IIterator next)
	{
		// note: -1 < n < count + 1
		final int prevIndex = getIndex(next) ;
		final int nextIndex = getIndex(prev) ;

		// The position comes from next when it holds an index of 0 or more; otherwise it is one
		// past prev. With neither an XInteger it is 0, so an insert with a missing anchor goes to
		// the head. insertAfter at index 2 inserts at 3.
		final int n = prevIndex >= 0 ? prevIndex : nextIndex + 1 ;

		// Since count < bufferCount, the slot at count is free to receive the last element.
		for(int i=count; i>n; i--)
			setData( i, getData(i-1) ) ;
		count++ ;
		setData(n,element) ;
		if ( count == bufferCount ) resizeData(bufferCount*8) ;

		// This is the getHead/getNext iterator field. Stepping it forward keeps it on the same
		// element after the shift.
		if ( getIndex(iterator) >= n ) next(iterator) ;

		return element ;
	}

	/**
		Removes an element by moving all elements after the one
		one position back, and moving the iterator back if the iterator points to an element
		after the deleted element.
	*/
	private IElement removeData(final IIterator iterator)
	{
		final IElement element = getData(iterator) ;
		if ( element == null ) return null ;
		final int n = getIndex(iterator) ;

		for(int i = n; i < count; i++)
			setData( i, getData(i+1) ) ;

		count-- ;
		// The parameter shadows the field, hence this.iterator. Stepping it back keeps it on the
		// same element.
		if ( getIndex(this.iterator) > n ) prev(this.iterator) ;

		return element ;
	}

	/**
		Inserts the element before the given iterator position.
	*/
	private IElement insertBefore(final IIterator iter, final IElement element)
	{
		return insertData(null,element,iter) ;
	}

	/**
		Inserts the element after the given iterator position.
	*/
	private IElement insertAfter(final IIterator iter, final IElement element)
	{
		return insertData(iter,element,null) ;
	}

	// --- IObject ---

	/** copy */
	public XList copy()
	{
		return new XList(this) ;
	}

	/** destroy */
	public void destroy()
	{
		// removeAll asserts the list is still valid, so it must run before the extra iterator is
		// swapped for the invalid marker. That swap is the step that makes invalid() true.
		removeAll();	// remove all except cursor
		deleteData();
		setIter(null);
		setIterator(XInteger.getInvalidObject());
		XObject.destroyCount(this) ;
	}

	/** invalid */
	public boolean invalid()
	{
		// The list counts as destroyed once its extra iterator is the shared invalid XInteger.
		return XInteger.isInvalidObject(iterator) ;
	}

	/** equal */
	public boolean equal(final XList xList)
	{
		// Equality is identity; two lists with the same contents are not equal.
		return this == xList ;
	}

	/** toString */
	public String toString()
	{
		final StringBuffer str = new StringBuffer() ;
		str.append("[") ;

		final int count = getCount() ;

		for(int i=0; i<count; i++)
		{
			if ( i > 0 ) str.append(", ");
			str.append( getNth(i) ) ;
		}

		str.append("]") ;

		return str.toString() ;
	}

	// --- IElement ---

	/** copyElement */
	public IElement copyElement()
	{
		return copy() ;
	}
	/** destroyElement */
	public void destroyElement()
	{
		destroy() ;
	}
	/** equalElement */
	public boolean equalElement(final IElement element) // key
	{
		if ( element instanceof XList )
			return equal((XList)element) ;
		else
			return false ;
	}

	// --- IValue ---

	/** copyValue */
	public IValue copyValue()
	{
		return copy() ;
	}
	/** destroyValue */
	public void destroyValue()
	{
		destroy();
	}
	/** equalValue */
	public boolean equalValue(IValue value) // key
	{
		if ( value instanceof XList )
			return equal((XList)value) ;
		else
			return false ;
	}

	// --- ICollection ---

	/** isEmpty */
	public boolean isEmpty()
	{
		return getCount() == 0 ;
	}

	/** getCount */
	public int getCount()
	{
		assert(invalid() == false) ;
		return count ;
	}

	/** getNth */
	public synchronized IElement getNth(int n)
	{
		final int len = getCount() ;
		// Out-of-range indexes clamp to -1 or count, both null slots, so they return null.
		if (n < 0) n = -1 ;
		if (n > len) n = len ;
		return getData(n) ;
	}

	/** setNth */
	public synchronized IElement setNth(final int n, final IElement element)
	{
		int len = getCount() ;
		// A negative index or one at or beyond count hands the element back unstored.
		if (n < 0) return element ;
		if (n >= len) return element ;
		final IElement data = getData(n) ;
		setData(n,element) ;
		return data ;
	}

	/** addHead */
	public synchronized IElement addHead(final IElement element)
	{
		// Cursor-based operations share one iterator, hence synchronized.
		return insertBefore(head( getIter() ), element) ;
	}

	/** addTail */
	public synchronized IElement addTail(final IElement element)
	{
		return addData(element) ;
	}

	/** addNth */
	public synchronized IElement addNth(final int n, final IElement element)
	{
		// findNth caps n at count, so a larger n appends. A negative n leaves a negative index and
		// inserts at the head.
		return insertBefore(findNth(getIter(),n), element) ;
	}

	/** addElt */
	public synchronized IElement addElt(final IElement elementBefore, final IElement element)
	{
		// When elementBefore is absent, findElt returns null and the element goes to the head.
		return insertBefore(findElt(getIter(),elementBefore), element) ;
	}

	/** insertEltBefore */
	public synchronized IElement insertEltBefore(final IElement elementBefore, final IElement element)
	{
		return insertBefore(findElt(getIter(),elementBefore), element) ;
	}

	/** insertEltAfter */
	public synchronized IElement insertEltAfter(final IElement elementAfter, final IElement element)
	{
		// An absent elementAfter also puts the element at the head.
		return insertAfter(findElt(getIter(),elementAfter), element) ;
	}

	/** removeHead */
	public synchronized IElement removeHead()
	{
		// On an empty list this returns null.
		return removeData(0) ;
	}

	/** removeTail */
	public synchronized IElement removeTail()
	{
		return removeData() ;
	}

	/** removeNth */
	public synchronized IElement removeNth(final int n)
	{
		return removeData(n) ;
	}

	/** removeElt */
	public synchronized IElement removeElt(final IElement element)
	{
		// An absent element yields a null iterator, so nothing is removed and null is returned.
		return removeData(findElt(getIter(),element)) ;
	}

	/**
		Removes all elements from the list.  It removes from the tail,
		rather than the head, which is more complex.
	*/
	public void removeAll()
	{
		// Each removed element is destroyed, so the list owns its elements. Removing from the tail
		// needs no shifting.
		while ( !isEmpty() )
			destroyElement(removeTail()) ;
	}

	/** replaceHead */
	public synchronized IElement replaceHead(final IElement element)
	{
		// Returns the previous element. On an empty list the new element comes back unstored.
		return setData(head( getIter() ), element) ;
	}

	/** replaceTail */
	public synchronized IElement replaceTail(final IElement element)
	{
		return setData(tail( getIter() ), element) ;
	}

	/** replaceNth */
	public synchronized IElement replaceNth(final int n, final IElement element)
	{
		if ( n < 0 ) return element ;
		return setData(findNth(getIter(),n), element) ;
	}

	/** replaceElt */
	public synchronized IElement replaceElt(final IElement elementBefore, final IElement element)
	{
		return setData(findElt(getIter(),elementBefore), element) ;
	}

	/** copyAll */
	public void copyAll(final ICollection collection)
	{
		// The source is locked for the whole copy so its count and elements are read together.
		synchronized( collection )
		{
			final int len = collection.getCount() ;
			for(int i=0; i<len; i++)
			{
				final IElement element = collection.getNth(i) ;
				final IElement newElement = collection.copyElement(element) ;
				addTail(newElement) ;
			}
		}
	}

	/** findElt */
	public IIterator findElt(final IElement element)
	{
		// This uses and moves the getHead/getNext iterator, and the returned iterator is that same
		// object.
		return findElt(getIterator(),element) ;
	}

	/** isElt */
	public synchronized boolean isElt(final IElement element)
	{
		return findElt(getIter(),element) != null ;
	}

	// --- IIterator ---

	public IIterator head()
	{
		return head(createIterator()) ;
	}

	public IIterator tail()
	{
		return tail(createIterator()) ;
	}

	/** head */
	public IIterator head(final IIterator head)
	{
		return setIndex(head,0) ;
	}

	/** tail */
	public IIterator tail(final IIterator tail)
	{
		// On an empty list the tail index is -1.
		return setIndex(tail,getCount()-1) ;
	}

	/** next */
	public IIterator next(final IIterator iterator)
	{
		// There is no bounds check here; more() tells whether the index is on an element.
		setIndex(iterator,getIndex(iterator)+1) ;
		return iterator ;
	}

	/** prev */
	public IIterator prev(final IIterator iterator)
	{
		setIndex(iterator,getIndex(iterator)-1) ;
		return iterator ;
	}

	/** data */
	public IElement data(final IIterator iterator)
	{
		return getData(iterator) ;
	}

	/** more */
	public boolean more(final IIterator iterator)
	{
		final int n = getIndex(iterator) ;
		return 0 <= n && n < getCount() ;
	}

	/** done */
	public boolean done(final IIterator iterator)
	{
		return !more(iterator) ;
	}

	public IIterator headNth(final IIterator iterator, final int n)
	{
		return nextNth( head(iterator), n ) ;
	}

	public IIterator tailNth(final IIterator iterator, final int n)
	{
		return prevNth( tail(iterator), n ) ;
	}

	/** nextNth */
	public IIterator nextNth(final IIterator iterator, final int skip)
	{
		int n = getIndex(iterator) ;
		final int len = getCount() ;
		n += skip ;
		// Only the upper end is clamped, to count. prevNth clamps only the lower end, to -1.
		if ( n > len ) n = len ;
		setIndex(iterator,n) ;
		return iterator ;
	}

	/** prevNth */
	public IIterator prevNth(final IIterator iterator, final int skip)
	{
		int n = getIndex(iterator) - skip ;
		if ( n < 0 ) n = -1 ;
		setIndex(iterator,n) ;
		return iterator ;
	}

	/** findNth */
	public IIterator findNth(final IIterator head, final int n)
	{
		return headNth(head, n) ;
	}

	/** findElt */
	public IIterator findElt(final IIterator iterator, final IElement element)
	{
		// Reuses the given iterator and returns it at the first match, or null. Null matches null;
		// otherwise the stored element's equalElement decides.
		for( IIterator iter = head(iterator); more(iter); next(iter) )
			if ( equalElement(data(iter),element) )
				return iter ;
		return null ;
	}

	// --- IListIterator ---

	/** getFirst */
	public IElement getFirst()
	{
		return getNth(0) ;
	}

	/** getLast */
	public IElement getLast()
	{
		return getNth( getCount()-1 ) ;
	}

	/** getHead */
	public IElement getHead()
	{
		setIterator( head( getIterator() ) ) ;
		// Returns the element under the iterator, then steps it. Repeated getNext calls walk
		// forward and give null once past either end.
		return getNext() ;
	}

	/** getTail */
	public IElement getTail()
	{
		setIterator( tail( getIterator() ) ) ;
		// getTail reads the last element and then walks backward.
		return getPrev() ;
	}

	/** getNext */
	public IElement getNext()
	{
		final IElement result = getData(getIterator()) ;
		setIterator( next(getIterator()) ) ;
		return result ;
	}

	/** getPrev */
	public IElement getPrev()
	{
		final IElement result = getData(getIterator()) ;
		setIterator( prev(getIterator()) ) ;
		return result ;
	}

	/** getHeadNth */
	public IElement getHead(final int n)
	{
		setIterator( headNth( getIterator(), n ) ) ;
		return getNext() ;
	}

	/** getTailNth */
	public IElement getTail(final int n)
	{
		setIterator( tailNth( getIterator(), n ) ) ;
		return getPrev() ;
	}

	/** getNextNth */
	public IElement getNext(final int n)
	{
		setIterator( nextNth( getIterator(), n ) ) ;
		return getNext() ;
	}

	/** getPrevNth */
	public IElement getPrev(final int n)
	{
		setIterator( prevNth( getIterator(), n ) ) ;
		return getPrev() ;
	}

	// --- IAdaptor ---

	public IIterator createIterator()
	{
		return new XInteger() ;
	}

	public IElement copyElement( final IElement element )
	{
		return element == null ? null : element.copyElement() ;
	}

	public IIterator copyIterator( final IIterator iterator )
	{
		return iterator == null ? null : iterator.copyIterator() ;
	}

	public void destroyElement( final IElement element )
	{
		if ( element != null ) element.destroyElement();
	}

	public void destroyIterator( final IIterator iterator )
	{
		if ( iterator != null ) iterator.destroyIterator();
	}

	public boolean equalElement( final IElement e1, final IElement e2 )
	{
		return e1 == null ? e2 == null : e1.equalElement(e2);
	}

	public boolean equalIterator( final IIterator iter1, final IIterator iter2 )
	{
		return iter1 == null ? iter2 == null : iter1.equalIterator(iter2);
	}
}
