package com.dranoto.wallpapers.newyork.hd.paq;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the index of the photo that was shown last
 */
public final class IndexStore
{
	private static final String PREFERENCES = "Gallery183283";
	private static final String KEY = "photo_index";

	/**
	 * @return - the stored photo index, -1 if none is stored
	 */
	public static int load(Context context)
	{
		return preferences(context).getInt(KEY, -1);
	}

	/**
	 * Stores the index of the photo being shown
	 */
	public static void save(Context context, int photoIndex)
	{
		preferences(context).edit().putInt(KEY, photoIndex).apply();
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
