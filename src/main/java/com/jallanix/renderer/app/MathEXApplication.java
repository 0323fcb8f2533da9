/*
 * Plain launcher that passes its arguments to the desktop application's main and prints any
 * throwable.
 */
package com.jallanix.renderer.app;

public class MathEXApplication
{
	private MathEXApplication()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			com.jallanix.renderer.app.MathEXApp.main(args);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
