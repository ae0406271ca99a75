package com.dranoto.wallpapers.newyork.hd.paq;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the content-ad helper: there is no ad network here, so the slot shows no ad.
 */
public final class ContentAdHelper
{
	/**
	 * Shows a content ad in the given slot; here the slot stays empty
	 */
	public static void show(Activity activity, LinearLayout contentAdLayout)
	{
	}
}
