/*
 * Shows full size the photo at the position that the index put in the intent, and stores that
 * position for the index to read back on its next start. setupLayout in the base class calls the
 * overrides below for the layout, title and subtitle. The photo comes from the shared image
 * loader, at once if it is cached, or later through a callback keyed on the view's tag.
 */
package com.dranoto.wallpapers.newyork.hd.paq;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo Content: one photo of the index, full size
 */
public class Gallery183283_Content extends AndromoActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupLayout();

		// A missing extra falls back to 0, the first photo of the list.
		int position = getIntent().getIntExtra("index_position", 0);
		// The index reads this on its next start
		IndexStore.save(this, position);

		ImageView photo = findViewById(R.id.photo);
		String photoName = "Gallery183283/gallery_0/" + getResources().getStringArray(R.array.Gallery183283_photo_files)[position];
		photo.setTag(photoName); // marks which image this view is waiting for
		BitmapDrawable cachedPhoto = ImageLoader.getInstance(this).load(photoName, new ImageLoadCallback(photo, photoName));
		if (cachedPhoto != null)
		{
			photo.setImageDrawable(cachedPhoto);
			// Cleared as the callback clears it, so a set tag always means that a decode is still
			// pending for this view.
			photo.setTag(null);
		}
	}

	@Override
	protected final boolean isAdEnabled()
	{
		return false;
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getSubtitle()
	{
		return "Photo Content";
	}

	@Override
	protected final String getTitleText()
	{
		return getString(R.string.Gallery183283_activity_title);
	}

	@Override
	protected final boolean shouldShowMenu()
	{
		return new AndromoActivity.MenuSettings().isShown(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_content_main);
	}
}
