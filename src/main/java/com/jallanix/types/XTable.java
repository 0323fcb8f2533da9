/*
 * Maps keys to values through 701 fixed buckets, each an XAssoc chosen by the key's hashKey()
 * modulo the bucket count and created only when first written. Lookups and removals go straight to
 * one bucket. Traversal uses a single cursor stored in the table itself: a bucket index plus an
 * iterator inside that bucket, created when first needed. getHead resets the cursor and getNext
 * moves it, so only one traversal at a time can run over a table, and toString and copying use
 * that same cursor.
 */
package com.jallanix.types;

import com.jallanix.object.XObject;

public
class XTable implements
        ITable
{
    /**
     * A key whose hashKey() is 1405 lands in bucket 1405 % 701 = 3.
     */
    private final int bucketCount = 701;

    private
    XAssoc bucketArray[];
    /**
     * Cursor state shared by getHead, getNext, toString and copyAll; an index equal to bucketCount
     * means the traversal is finished.
     */
    private
    int iteratorIndex;
    private
    IIterator iterator;


    public
    XTable()
    {
        super();
        bucketArray = new XAssoc[bucketCount];
        iteratorIndex = 0;
        iterator = null;
        XObject.createCount(this);
    }
    public
    XTable(
            final
            XTable other)
    {
        this();
        copyAll(other);
    }

    public
    XTable copy()
    {
        return new XTable(this);
    }
    public
    void destroy()
    {
        // Releases any live iterator before the buckets it belongs to are destroyed.
        setIteratorIndex(0);
        for (int index = 0; index < bucketCount; index += 1) {
            if (bucketArray[index] != null) {
                bucketArray[index].destroy();
                bucketArray[index] = null;
            }
        }
        bucketArray = null;

        XObject.destroyCount(this);
    }
    public
    boolean invalid()
    {
        return (bucketArray == null);
    }
    public
    boolean equal(
            final
            XTable other)
    {
        return (this == other);
    }
    public
    String toString()
    {
        // Despite its name, the flag turns true after the first pair, so ", " goes only between
        // pairs, as in {a, b}.
        boolean first = false;
        StringBuffer buffer = new StringBuffer();

        buffer.append("{");

        IPair pairValue = getHead();
        while (pairValue != null) {
            if (first) {
                buffer.append(", ");
            }
            buffer.append(pairValue.toString());
            first = true;

            pairValue = getNext();
        }
        buffer.append("}");

        return buffer.toString();
    }
    public
    IValue get(
            final
            IKey key)
    {
        XAssoc bucket = getBucket(key);

        if (bucket == null) {
            return null;
        }
        return bucket.get(key);
    }
    public
    IValue get(
            final
            IKey key,
            final
            IValue failValue)
    {
        XAssoc bucket = getBucket(key);

        if (bucket == null) {
            return failValue;
        }
        return bucket.get(key, failValue);
    }
    public
    void set(
            final
            IKey key,
            final
            IValue value)
    {
        // Creates the bucket on demand, unlike get and remove, which never allocate one.
        XAssoc bucket = setBucket(key);

        bucket.set(key, value);
    }
    public
    void remove(
            final
            IKey key)
    {
        XAssoc bucket = getBucket(key);

        if (bucket != null) {
            bucket.remove(key);
        }
    }

    protected
    XAssoc createBucket()
    {
        return new XAssoc();
    }
    protected
    XAssoc getBucket(
            final
            IKey key)
    {
        int hashValue = key.hashKey();
        hashValue %= bucketCount;
        return bucketArray[hashValue];
    }
    protected
    XAssoc setBucket(
            final
            IKey key)
    {
        int hashValue = key.hashKey();
        hashValue %= bucketCount;
        if (bucketArray[hashValue] == null) {
            bucketArray[hashValue] = createBucket();
        }
        return bucketArray[hashValue];
    }

    public
    IPair getHead()
    {
        // Must start each traversal: getNext only continues from wherever the shared cursor was
        // left.
        headBucket();
        return getNext();
    }
    public
    IPair getNext()
    {
        if (done()) {
            return null;
        }
        XAssoc bucket = getIteratorBucket();
        // The element is read before the iterator moves, and nextBucket then skips ahead when this
        // bucket is used up, so the cursor rests either on a bucket with pairs still to return or
        // on the end.
        IPair element = (IPair) bucket.data(getIterator());
        
        setIterator(bucket.prev(getIterator()));

        nextBucket();

        return element;
    }

    private
    void copyAll(
            final
            XTable other)
    {
        // Walks the source with the source's own cursor while holding its monitor; XTable's
        // methods are not synchronized, so this lock only excludes code that also locks the same
        // table.
        synchronized (other) {
            IPair pairValue = other.getHead();
            while (pairValue != null) {
                set(
                        pairValue.getPairKey().copyKey(),
                        pairValue.getPairValue().copyValue());
                pairValue = other.getNext();
            }
        }
    }

    private
    XAssoc getIteratorBucket()
    {
        return bucketArray[getIteratorIndex()];
    }
    private
    int getIteratorIndex()
    {
        return iteratorIndex;
    }
    private
    void setIteratorIndex(
            final
            int iteratorIndex)
    {
        // Clears the iterator before the index changes, so destroyIterator reaches the bucket that
        // created it.
        setIterator(null);
        this.iteratorIndex = iteratorIndex;
    }
    private
    IIterator getIterator()
    {
        if (iterator == null) {
            iterator = getIteratorBucket().createIterator();
        }
        return iterator;
    }
    private
    void setIterator(
            final
            IIterator iterator)
    {
        if (this.iterator != null  &&
                this.iterator != iterator) {
            getIteratorBucket().destroyIterator(this.iterator);
        }
        this.iterator = iterator;
    }

    private
    boolean done()
    {
        return (getIteratorIndex() == bucketCount);
    }
    private
    boolean doneBucket()
    {
        XAssoc bucket = getIteratorBucket();
        // The null and empty checks come first, so no iterator is requested from a missing bucket.
        return (bucket == null  ||
                bucket.isEmpty()  ||
                bucket.done(getIterator()));
    }
    private
    void headBucket()
    {
        setIteratorIndex(0);

        nextBucket();
    }
    private
    void nextBucket()
    {
        while (!done() &&
                doneBucket()) {
            setIteratorIndex(getIteratorIndex() + 1);
        }
    }
}
