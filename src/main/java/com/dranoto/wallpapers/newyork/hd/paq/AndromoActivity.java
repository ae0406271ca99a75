package com.dranoto.wallpapers.newyork.hd.paq;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Base of the app's screens: content layout, action bar, options menu and ads
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Settings of the options menu
	 */
	public static class MenuSettings
	{
		/**
		 * @param menuType - the kind of menu the screen has, "none" for no menu
		 * @return - true if the menu is shown
		 */
		public boolean isShown(Context context, String menuType)
		{
			return !"none".equals(menuType);
		}
	}

	/**
	 * Sets the content layout, the title and subtitle, and loads ads where they are enabled
	 */
	protected void setupLayout()
	{
		setContentLayout();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(getTitleText());
			actionBar.setSubtitle(getSubtitle());
		}
		if (isAdEnabled())
			loadAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return shouldShowMenu() && super.onCreateOptionsMenu(menu);
	}

	/**
	 * Loads the screen's ads
	 */
	public void loadAds()
	{
	}

	/**
	 * @return - true if ads are enabled
	 */
	protected abstract boolean isAdEnabled();

	/**
	 * @return - the class names of the app's screens
	 */
	public abstract String[] getActivityClasses();

	protected abstract String getSubtitle();

	protected abstract String getTitleText();

	/**
	 * @return - true if the options menu is shown
	 */
	protected abstract boolean shouldShowMenu();

	/**
	 * Sets the screen's content view
	 */
	protected abstract void setContentLayout();
}
