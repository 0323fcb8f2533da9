/*
 * Version parts joined with dots into VERSION_STRING, here 1.1.8, which GenApp reports as its
 * version.
 */
package com.jallanix.common.framework;

public class GenVersion {
	public final static String VERSION_MAJOR	= "1";
	public final static String VERSION_MINOR	= "1";
	public final static String VERSION_MICRO	= "8";
	public final static String VERSION_STRING	= VERSION_MAJOR + "." + VERSION_MINOR + "." + VERSION_MICRO;
}
