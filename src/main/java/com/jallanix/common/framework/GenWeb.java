/*
 * Stubs: web-start detection always reports false, and showDocument does nothing.
 */
package com.jallanix.common.framework;

class GenWeb
{
	public static boolean isJavaWebStart()
	{
		return false;
	}
	
	public static void showDocument(String url)
	{
	}
}
