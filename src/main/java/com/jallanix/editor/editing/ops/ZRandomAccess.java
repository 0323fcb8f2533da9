/*
 * Random-access byte I/O over a configuration data file: length, resize, seek, block read and
 * write, and close, each able to throw IOException.
 */
package com.jallanix.editor.editing.ops;

import java.io.IOException;

public interface ZRandomAccess
   {
	public abstract void close ()
		throws IOException;
	public abstract long length ()
		throws IOException;
	public abstract void setLength (long val)
		throws IOException;
	public abstract void seek (long val)
		throws IOException;
	public abstract int read (byte[] buf, int pos, int count)
		throws IOException;
	public abstract void write (byte[] buf, int pos, int count)
		throws IOException;
	}
