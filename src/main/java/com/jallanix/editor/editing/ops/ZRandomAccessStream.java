/*
 * Holds an input stream's whole contents in memory as a read-only ZRandomAccess; the constructor
 * drains and closes the stream, and later reads copy from that array.
 */
package com.jallanix.editor.editing.ops;

import java.io.IOException;
import java.io.InputStream;

public class ZRandomAccessStream implements ZRandomAccess
   {
	private byte[] buffer = null;
	private long length = 0;
	private long position = 0;

	public ZRandomAccessStream (InputStream in)
		throws IOException
		{
		buffer = null; length = position = 0;
		byte[] ibuff = new byte [1024]; int size = 0;
		// Reads 1024-byte chunks until read reports end of stream with -1, adding each chunk
		// through append.
		while ((size = in.read (ibuff)) > 0)
			append (ibuff, 0, size);
		in.close ();
		} // ZRandomAccessStream
	
	/**
	 * Builds a new array of length+size bytes, copying the held bytes first and then size bytes
	 * from ibuff starting at ipos; 1024 held plus 300 read gives 1324.
	 */
	private void append (byte[] ibuff, int ipos, int size)
		{
		long tlength = length + size;
		byte[] tbuffer = new byte [(int)tlength];
		
		int i, k;
		for (i=k=0; k<length; ++k, ++i)
			tbuffer [k] = buffer [i];
		for (  ; k<tlength ; ++k, ++i)
			tbuffer [k] = ibuff  [ipos++];
		
		buffer = tbuffer;
		length = tlength;
		} // append

	public void close ()
		throws IOException
		{
		} // close

	public long length ()
		throws IOException
		{
		return (length);
		} // length

	public void setLength (long val)
		throws IOException
		{
			throw (new IOException ("setLength not supported on input streams"));
		}

	public void seek (long val)
		throws IOException
		{
		// The position may equal length, where the next read returns -1.
		if (0 <= val && val <= length) position = val;
		else throw (new IOException ("seek past end of file"));
		}
				
	public int read (byte[] ibuf, int pos, int ilen)
		throws IOException
		{
		for (int k=0; k<ilen; ++k)
			{
			// Gives -1 only when this call read no byte, otherwise the short count read so far.
			if (position == length) return (k == 0 ? -1 : k);
			ibuf [pos++] = buffer [(int)position++];
			}
		return (ilen);
		} // read

	public void write (byte[] buf, int pos, int count) 
		throws IOException
		{
 		throw (new IOException ("write not supported on input streams"));
		} // write
   } // ZRandomAccessStream
