/*
 * Opens a file in read-write mode; RandomAccessFile already supplies every method that
 * ZRandomAccess requires.
 */
package com.jallanix.editor.editing.ops;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class ZRandomAccessFile extends RandomAccessFile implements ZRandomAccess
   {
	public ZRandomAccessFile (File file)
		throws FileNotFoundException
		{
		super (file,"rw");
		} // ZRandomAccessFile
   }
