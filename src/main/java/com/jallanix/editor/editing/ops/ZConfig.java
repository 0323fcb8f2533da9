package com.jallanix.editor.editing.ops;

import com.jallanix.chars.XMLChar;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.resources.Resource;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.opinfo.ConfigDecl;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.PaletteList;
import com.jallanix.names.Namespace;
import com.jallanix.types.XInteger;
import com.jallanix.types.XSymbol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The <code>ZConfig</code> class is a representation of a configuration file,
 * made of a header of section offsets, a symbol table and an array of sections.
 * @see		ZSection
 * @see		ZExpr
 */

public class ZConfig extends ZObject
   {
	/** The application. */
	private GenApp app = null;
	
	/** The data file. */
	private ZRandomAccess file = null;
	
	/** The file magic code. */
	private int magic = 0;
	
	/** The file format version number. */
	private int version = 0;
	
	/** The number of section offsets. */
	private int offsetCount = 0;
	
	/** The array of section offsets. */
	private int[] offset = null;
	
	/** The symbol count. */
	private int symbolCount = 0;
	
	/** The symbol array. */
	private XSymbol[] symbol = null;
	
	/** The number of config sections. */
	private int sectionCount = 0;
	
	/** The array of config sections. */
	private ZSection[] section = null;
	
	/** Set when a read or write of the data file fails. */
	private boolean ioError = false;
	
	/** The <code>ZConfig</code> class constructor. */
	
	public ZConfig (GenApp app1)
	   {
		createMembers ();
		setApp (app1);
	   } // ZConfig
	
	/** The <code>ZConfig</code> class copy constructor. */
	
	public ZConfig (ZConfig src_obj)
	   {
		super (src_obj);
		createMembers ();
		copyMembers (src_obj);
	   } // ZConfig
	
	/** The <code>createMembers</code> method allocates and initializes objects member data. */
	
	private void createMembers ()
	   {
		setMagic (0x3141);
		setVersion (0x10);
		initHeader ();
		initSymbols ();
		initSections ();
		createSections ();
	   } // createMembers
	
	/** The <code>destroyMembers</code> method deletes and destroys objects member data. */
	
	private void destroyMembers ()
	   {
		setMagic (0x3141);
		setVersion (0x10);
		deleteHeader ();
		deleteSymbols ();
		deleteSections ();
	   } // destroyMembers
	
	/** The <code>copyMembers</code> method copies objects member data. */
	
	private void copyMembers (ZConfig src_obj)
	   {
		assert (false);
	   } // copyMembers
	
	/** The <code>createObject</code> method creates a new <code>ZConfig</code>
	 * for the same application and makes it available to return
	 * from <code>getTargetObject</code>.
	 *
	 * @see		getTargetObject
	 */

	protected void createObject ()
	   {
		setTargetObject (new ZConfig (getApp ()));
	   } // createObject

	/** The <code>copyObject</code> method creates a copy of the instance
	 * returned by <code>getSourceObject</code> and makes it available to return
	 * from <code>getTargetObject</code>.
	 *
	 * @see		getSourceObject
	 * @see		getTargetObject
	 */

	protected void copyObject ()
	   {
		ZConfig src_obj = (ZConfig)getSourceObject ();
		setTargetObject (new ZConfig (src_obj));
	   } // copyObject

	/** The <code>destroyObject</code> method destroys the member data
	 * of the object and then calls the <code>destroyObject</code> method
	 * of <code>ZObject</code>.
	 */

	protected void destroyObject ()
	   {
	 	destroyMembers ();
	 	super.destroyObject ();
	   } // destroyObject

	// GenApp support

	private GenApp getApp ()
	   { 
		return app; 
	   } // getApp

	private void setApp (GenApp val)
	   { 
		app = val; 
	   } // setApp

	// ZRandomAccess support
	
	private ZRandomAccess getFile ()
	   { 
		return this.file; 
	   } // getFile
	
	private void setFile (ZRandomAccess val)
	   { 
		this.file = val; 
	   } // setFile
	
	private int getMagic ()
	   { 
		return this.magic; 
	   } // getMagic
	
	private void setMagic (int val)
	   { 
		this.magic = val; 
	   } // setMagic
	
	private int getVersion ()
	   { 
		return this.version; 
	   } // getVersion
	
	private void setVersion (int val)
	   { 
		this.version = val; 
	   } // setVersion
	
	private boolean readFile (String path)
	   {
		InputStream in = null;
			
		//  attempt to read configuration from application resources
		if (!path.endsWith (".zc"))
			path += ".zc";
			
		String tmp = path;
		// A bare file name is looked up among the application's resources under the local config
		// location; a path containing a separator is looked up as given.
		if (path.indexOf (File.separator) == -1)
			tmp = getApp ().getLocalConfig () + path;
			
		try
		   {
			if ((in = Resource.getResource (tmp)) != null)
				{ setFile (new ZRandomAccessStream (in)); return (true); }
		   } // try
		catch (IOException e) {}
		catch (SecurityException e) {}
		
		//  attempt to read configuration from local file
		try
			{
			// Falls back to the application's input path when no resource is found or it could not
			// be read.
			if ((in = getApp ().getInputPathAsStream (path)) != null)
				{ setFile (new ZRandomAccessStream (in)); return (true); }
			} // try
		catch (IOException e) {}
		catch (SecurityException e) {}
				
		//  configuration file not found, leave it up to caller to create it
		setFile (null); return (false);
	   } // readFile
	
	private boolean writeFile (String path)
	   {
		File file1 = null;
		
		if (!path.endsWith (".zc"))
			path += ".zc";
			
		try
			{
			//  attempt to write configuration to local file
			file1 = new File (path);
			// A relative path is resolved against the application's config directory.
			if (!file1.isAbsolute ())
				file1 = new File (getApp ().getConfigPath (), path);
				
			// Opening in read-write mode creates the file when it does not exist yet.
			if (!file1.canWrite () && file1.exists ())
				GenApp.error ("Could not find " + path);
			else
				{ setFile (new ZRandomAccessFile (file1)); return (true); }
			} // try
		catch (IOException e) { GenApp.error ("Could not write " + path); }
		catch (SecurityException e) { GenApp.error ("Could not access " + path); }
		
		setFile (null); return (false);
		} // writeFile
		
	private void closeFile ()
		{
		try
			{
			ZRandomAccess file = getFile ();
			if (file != null)
				file.close ();
			}
		catch (IOException e) {}
		setFile (null);
		} // closeFile
		
	private long getLength ()
		{
		try
			{
			ZRandomAccess file = getFile ();
			if (file == null)
				return (0);
			return (file.length ());
			}
		catch (IOException e)
			{
			}
		return (0);
		} // getLength
		
	private void setLength (int val)
		{
		try
			{
			ZRandomAccess file = getFile ();
			if (file != null)
				file.setLength (val);
			}
		catch (IOException e)
			{
			}
		} // setLength

	private void loadBytes (int offset, int length, byte[] bytes)
	   {
		try
			{
			ZRandomAccess file = getFile ();
			if (file != null)
				{
				file.seek (offset);
				file.read (bytes, 0, length);
				}
			}
		catch (IOException e)
			{
			ioError = true;
			}
	   } // loadBytes

	private void saveBytes (int offset, int length, byte[] bytes)
		{
		try
			{
			ZRandomAccess file = getFile ();
			if (file != null)
				{
				file.seek (offset);
				file.write (bytes, 0, length);
				}
			}
		catch (IOException e)
			{
			ioError = true;
			}
	   } // saveBytes
	
	// ZConfig file header support
	
	private int loadBufferCount (int idx)
		{
		// Region idx spans offset[idx] up to offset[idx+1], so it needs idx+2 entries; otherwise
		// it counts as empty.
		if (offsetCount < idx+2)
			return (0);
			
		return (offset [idx+1] - offset [idx]);
		} // loadBufferCount
	
	private byte[] loadBuffer (int idx, int size)
		{
		if (offsetCount < idx+2)
			return (null);
		
		if (size == 0)
			return (null);
			
		int pos = offset [idx];
		byte[] buf = new byte [size];
		loadBytes (pos, size, buf);
		return (ioError ? null : buf);
		} // loadBuffer
	
	private void saveBuffer (int idx, int size, byte[] buf)
		{
		int pos = offset [idx];
		saveBytes (pos, size, buf);
		// Sets where the next region starts, so regions must be saved in index order: symbols (0)
		// first, then each section.
		offset [idx+1] = pos + size;
		} // saveBuffer
	
	private int loadInt (int pos, byte[] buf)
		{
		// Reassembles the value from buf[pos+3] down to buf[pos]; this is the reverse of saveInt.
		return (XInteger.put8 (XInteger.put8 (XInteger.put8 (XInteger.put8 (0, buf [pos+3]), buf [pos+2]), buf [pos+1]), buf [pos+0]));
		} // loadInt
	
	private void saveInt (int pos, byte[] buf, int val)
		{
		// Byte k of val goes to buf[pos+k].
		buf [pos+3] = (byte)XInteger.get8 (val,3);
		buf [pos+2] = (byte)XInteger.get8 (val,2);
		buf [pos+1] = (byte)XInteger.get8 (val,1);
		buf [pos+0] = (byte)XInteger.get8 (val,0);
		} // saveInt

	private void initHeader ()
		{
		offsetCount = 0;
		offset = null;
		} // initHeader
	
	private void deleteHeader ()
		{
		initHeader ();
		} // deleteHeader
	
	private void createHeader (int count)
		{
		if (offset != null || count < 1)
			return;
		
		offsetCount = count;
		offset = new int [offsetCount];
		for (int i=0; i<offsetCount; i++)
			offset [i] = 0;
		} // createHeader
	
	private boolean checkHeader ()
		{
		if (offsetCount < 1)
			return (false);
			
		// Only version 0x10 is held to magic 0x3141 and exactly 8 offsets; other versions skip
		// this check.
		if (getVersion() == 0x10 && (getMagic() != 0x3141 || offsetCount != 8))
			return (false);
			
		int previousOffset = 0;
		// Offsets must be strictly increasing, so an empty region also fails the check.
		for (int i=0; i<offsetCount; i++)
			{
			if (previousOffset >= offset [i])
				return (false);
			previousOffset = offset [i];		
			}
		
		// The end of the last region must equal the file length.
		if (getLength () == previousOffset)
			;
		else
			return (false);
		
		return (true);
		} // checkHeader
	
	// ZConfig symbol table support
	
	private void initSymbols ()
		{
		symbolCount = 0;
		symbol = null;
		} // initSymbols
	
	private void deleteSymbols ()
		{
		initSymbols ();
		} // deleteSymbols
	
	private void createSymbols (int count)
		{
		if (symbol != null || count < 1)
			return;
		
		symbolCount = count;
		symbol = new XSymbol [symbolCount];
		for (int i=0; i<symbolCount; i++)
			symbol [i] = null;
		} // createSymbols
	
	// ZConfig section table support
	
	private void initSections ()
		{
		sectionCount = 0;
		section = null;
		} // initSections
	
	private void deleteSections ()
		{
		for (int i=0; i<sectionCount; i++)
			section [i].destroy ();
		initSections ();
		} // deleteSections
		
	private void createSections ()
		{
		if (section != null)
			return;
		
		sectionCount = ConfigDecl.getSectionCount ();
		section = new ZSection [sectionCount];
		for (int i=0; i<sectionCount; i++)
			section [i] = new ZSection (this, i);
		} // createSections
		
	private ZSection getSection (XSymbol symbol1)
		{
		// Matches by identity. With assertions disabled, an unknown symbol returns null, and the
		// public section accessors then throw NullPointerException.
		for (int i=0; i<sectionCount; i++)
			if (section [i].getSymbol () == symbol1)
				return (section [i]);
			
		assert (false);
		return (null);
		} // getSection
		
	//  model symbol table support
	
	public   XSymbol getSymbol (int val)
		{ if (0<val && val<symbolCount) return (symbol [val]); else return (null); }
	
	public static int getSymbolIndex (XSymbol  symbol1)
		{ if (symbol1 == null) return (0); else return (symbol1.getPropertyValue (ConfigSymbol._index)); }

	private static void setSymbolIndex (XSymbol symbol1, int val)
		{ symbol1.setPropertyValue (ConfigSymbol._index, val); }
	
	private static int getSymbolCount (XSymbol  symbol1)
		{ return (symbol1.getPropertyValue (ConfigSymbol._count)); }
	
	private static void setSymbolCount (XSymbol symbol1, int val)
		{ symbol1.setPropertyValue (ConfigSymbol._count, val); }
	
	private void collectSymbols ()
	   {
		// Indices start at 1 because 0 means no symbol.
		XInteger idx = new XInteger (1);
		
		//  access every expression before the symbols are counted
		
		for (int i=0; i<sectionCount; i++)
			{
			int exprCount = section [i].getExprCount ();
			for (int k=0; k<exprCount; k++)
				section [i].getExpr (k);
			}
		
		deleteSymbols ();
		
		// count symbols
		
		for (int i=0; i<sectionCount; i++)
			{
			// First pass (symbol array still null): counts each symbol's uses and assigns indices
			// in first-seen order; idx ends as 1 plus the number of distinct symbols.
			int exprCount = section [i].getExprCount ();
			for (int k=0; k<exprCount; k++)
				countSymbols (idx, section [i].getExpr (k));
			}
		
		// Never below 1, so the array always exists; with no symbols it holds only the unused slot
		// 0.
		createSymbols (idx.getIntegerValue ());
		
		//  init symbol index entries
		
		for (int i=0; i<sectionCount; i++)
			{
			// Second pass: the array now exists, so countSymbols stores each symbol at its index.
			int exprCount = section [i].getExprCount ();
			for (int k=0; k<exprCount; k++)
				countSymbols (idx, section [i].getExpr (k));
			}
		
		sortSymbols ();
		
		// Reindexes after sorting and resets counts to 0, so the next collection counts from zero
		// again.
		for (int i=1; i<symbolCount; i++)
			{
			setSymbolIndex (symbol [i], i);
			setSymbolCount (symbol [i],    0);
			}
	   } // collectSymbols
	
	private void countSymbols (XInteger idx, ZExpr expr)
	   {
		if (expr.isSymbol ())
			{
			XSymbol symbol = expr.getSymbol ();
			
			// A null array selects the counting mode; a non-null array selects filling.
			if (this.symbol == null)
				{
				int val = getSymbolCount (symbol);
					setSymbolCount (symbol, val+1);
				if (val == 0)
					{ val = idx.getIntegerValue (); idx.setIntegerValue (val+1); setSymbolIndex (symbol, val); }
				}
			else
				{
				int val = getSymbolIndex (symbol);
				this.symbol [val] = symbol;
				}
			}
		
		if (expr.isApply ())
			{
			int count = expr.getCount ();
			for (int i=0; i<count; i++)
				countSymbols (idx, expr.getNth (i));
			}
	   } // countSymbols

	private void sortSymbols ()
	   {
		XSymbol val = ConfigSymbol._count;
		// Sorts entries 1 to symbolCount-1 by their use count; slot 0 is left in place.
		XSymbol.sortSymbols (symbol, 1, symbolCount, val);
	   } // sortSymbols
	
	// ZConfig section entries
	
	public void getSection (XSymbol symbol1, StringBuffer  buf)
		{ getSection (symbol1).get (buf); }
	
	public void setSection (XSymbol symbol1, String  val)
		{ getSection (symbol1).set (val); }
	
	public void addSection (XSymbol symbol1, String  val)
		{ getSection (symbol1).add (val); }
	
	// ZConfig file load and save support
	
   /** The <code>loadConfig</code> method reads the contents of the
	 * configuration file opened by the <code>readFile</code> method.
	 * The file header is read and internal member data is set to
	 * represent the contents of the file.
	 * The <code>loadConfig</code> method calls the <code>loadSymbols</code>
	 * method to read the symbol array, and the <code>loadSections</code>
	 * method to read the array of configuration sections.
	 *
	 * @see		readFile
	 * @see		loadSymbols
	 * @see		loadSections
	 */
	
	public boolean loadConfig (String path)	
		{
		// Opens the file before anything is torn down, so a failed open leaves the current
		// configuration untouched.
		if (!readFile (path))
			return (false);
		ioError = false;
		
		PaletteList.destroyPalettes ();
		
		for (int i=0; i< sectionCount; i++)
			section [i].removeSection (0);
		
		destroyMembers ();
		createMembers ();
		
		loadHeader   ();

		loadSymbols  ();
		loadSections ();
		
		for (int i=0; i< sectionCount; i++)
			section [i].addSection (0);

		closeFile ();
		return (!ioError);
		} // loadConfig
	
   /** The <code>saveConfig</code> method writes the contents of
	 * the configuration file opened by the <code>writeFile</code> method.
	 * The file header is rewritten and the contents of internal member
	 * data is used to set the contents of the file.
	 * The <code>saveConfig</code> method calls the <code>saveSymbols</code>
	 * method to write the symbol array, and the <code>saveSections</code>
	 * method to write the array of configuration sections.
	 *
	 * @see		writeFile
	 * @see		saveSymbols
	 * @see		saveSections
	 */
	
	public boolean saveConfig (String path)
		{
		if (!writeFile (path))
			return (false);
		ioError = false;
			
		// The first call allocates the offsets and sets offset[0], which gives the symbols region
		// its start position.
		saveHeader ();

		saveSymbols  ();
		saveSections ();
		
		// The second call rewrites the header with the offsets set while the regions were saved.
		saveHeader ();

		closeFile ();
		return (!ioError);
		} // saveConfig
	
	private void loadHeader ()
		{
		int pos  = 0;
		int size = 4;
		
		// A zero first byte is taken as an empty or unreadable file; a short read leaves the
		// preset zero.
		byte[] buf = new byte [size]; buf [0] = 0;
		loadBytes (pos, size, buf);
		
		if (buf [0] == 0)
			return; // empty or missing header
			
		// Header bytes: 0-1 magic, 2 version, 3 offset count. The remaining header slots hold
		// offsets 1 and up as 4-byte ints.
		setMagic   (XInteger.put8 (buf[0],buf[1]));
		setVersion (                buf[2]        );
		// A count byte of 128 or more is negative, and createHeader then allocates nothing.
		createHeader (buf [3]);	//  allocate offset
	
		createSections ();
		
		if (offsetCount < 1)
			return;
		
		pos  = 0;
		size = 4 * offsetCount;
		byte[] obuf = new byte [size]; 
		loadBytes (pos, size, obuf);
		
		for (int i=1; i<offsetCount; i++) 
			offset [i] = loadInt (pos+4*i, obuf);	//  omit zero'th entry, set below

		// Offset 0 is not stored; it is the header size. With 8 offsets that is 32, so the symbols
		// start at byte 32.
		offset [0] = pos + size;

		if (!checkHeader ())
			deleteHeader ();
		} // loadHeader
	
	private void saveHeader ()
		{
		createHeader (8);	//  allocate offset
	
		createSections ();
		
		int pos  = 0;
		int size = 4 * offsetCount;
		byte[] buf = new byte [size]; 
		buf [0] = (byte)XInteger.get8 (getMagic(), 1);
		buf [1] = (byte)XInteger.get8 (getMagic(), 0);
		buf [2] = (byte)getVersion ();
		buf [3] = (byte)offsetCount;
		
		for (int i=1; i<offsetCount; i++) 
			saveInt (pos+4*i, buf, offset [i]);	//  omit zero'th entry, set below
		
		saveBytes (pos, size, buf);
		offset [0] = pos + size;
		
		// Truncates the file after the furthest region, dropping leftover bytes from a longer
		// earlier save.
		int length = 0;
		for (int i=0; i<offsetCount; i++)
			if (length < offset [i])
				length = offset [i];
		setLength (length);
		}
	
	// Sub-loaders range over sub-components
	
	private void loadSymbols ()
		{
		int size = loadBufferCount  (0);
		byte[]  buf = loadBuffer (0, size);
		
		if (size == 0 || buf == null)
			return;
	
		// Each entry ends in a NUL. Slot 0 is left unused, so the count is 1 plus the number of
		// NULs.
		symbolCount = 1;
		for (int i=0; i<size; i++)
			if (buf [i] == 0)
				symbolCount++;
		
		createSymbols (symbolCount);
		
		symbolCount = 1;
		
		int pos0 = 0, pos1 = 0;
		
		for (int i=0; i<size; i++)
			{
			// An entry may start with "{namespace}"; '{' is recognised only as its first byte.
			// Example: "{ns}mi\0" gives namespace "ns" and name "mi".
			if (buf [i] == '{' && pos0 == pos1 && pos0 == i)
				pos0 = i + 1;
			else if (buf [i] == '}' && pos0  > pos1)
				pos1 = i + 1;
			else if (buf [i] == 0)
				{
				String name = new String (buf, pos1, i-pos1);
				String nmsp = "http://www.w3.org/1998/Math/MathML";
				// Without braces the default namespace is used, or "" for names
				// XMLChar.isGlobalName accepts.
				if (pos1   > pos0)
					nmsp = new String (buf, pos0, pos1-pos0-1);
				else if (XMLChar.isGlobalName (name))
					nmsp = "";
				pos0 = pos1 = i + 1;
				symbol [symbolCount++] = Namespace.getSymbol (nmsp, name);
				}
			}
		} // loadSymbols
	
	private void saveSymbols ()
		{
		StringBuffer buf = new StringBuffer ();
		
		collectSymbols ();
		
		for (int i=1; i<symbolCount; i++)
			{
			NodePrint.printNamespace (null, buf, symbol [i]);
			buf.append (symbol [i].getName());
			buf.append ('\0');
			}
		
		// Uses the platform default charset, which is the same one loadSymbols uses to decode.
		byte[] bytes = buf.toString ().getBytes ();
		saveBuffer (0, bytes.length, bytes);
		} // saveSymbols
	
	private void loadSections ()
		{
		for (int i=0; i<sectionCount; i++)
			loadSection   (i);
		} // loadSections
	
	private void saveSections ()
		{
		for (int i=0; i<sectionCount; i++)
			saveSection   (i);
		} // saveSections

	private void loadSection (int i)
		{
		// A missing or empty region yields a null buffer.
		byte[] buf = loadBuffer (1 + i, loadBufferCount (1 + i));
		section [i].loadBuffer (buf);
		} // loadSection
	
	private void saveSection (int i)
		{
		ZSection section2 = section [i];
		// countBuffer and createBuffer run first, so that getPosition gives the number of bytes to
		// write.
		section2.countBuffer ();
		section2.createBuffer ();
		saveBuffer (1+i, section2.getPosition (), section2.getBuffer ());
		} // saveSection
   }// ZConfig
