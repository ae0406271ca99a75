package com.dranoto.wallpapers.newyork.hd.paq;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform choices the wallpaper code makes
 */
public final class WallpaperSupport
{
	/**
	 * @return - true to go through the "Set as" chooser even where the wallpaper could be set
	 * directly
	 */
	public static boolean forceChooser()
	{
		return false;
	}

	/**
	 * @return - true to open the system's wallpaper picker when no app takes the "Set as"
	 * chooser, false to set the wallpaper directly
	 */
	public static boolean useSystemPicker()
	{
		return false;
	}

	/**
	 * Opens the system's wallpaper picker
	 */
	public static void showSystemPicker(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
