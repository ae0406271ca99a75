package com.dranoto.wallpapers.newyork.hd.paq;

/**
 * Features that the app turns on or off
 */
public final class FeatureFlags
{
	/**
	 * @return - true if the wallpaper features are turned off
	 */
	public static boolean isWallpaperDisabled()
	{
		return false;
	}
}
