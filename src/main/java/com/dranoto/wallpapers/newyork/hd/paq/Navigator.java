package com.dranoto.wallpapers.newyork.hd.paq;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves from one screen of the app to another
 */
public final class Navigator
{
	/**
	 * Starts the screen that the intent names
	 */
	public static void start(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
