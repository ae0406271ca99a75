package com.dranoto.wallpapers.newyork.hd.paq;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in the view that waits for it. The view's tag names the image it waits
 * for; a recycled view that waits for another image is left alone.
 */
public class ImageLoadCallback
{
	private final ImageView view;
	private final String name;

	public ImageLoadCallback(ImageView view, String name)
	{
		this.view = view;
		this.name = name;
	}

	/**
	 * Called on the main thread once the image is loaded
	 */
	public void onImageLoaded(BitmapDrawable image)
	{
		if (name.equals(view.getTag()))
		{
			view.setImageDrawable(image);
			view.setTag(null);
		}
	}
}
