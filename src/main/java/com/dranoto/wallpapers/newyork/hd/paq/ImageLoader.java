package com.dranoto.wallpapers.newyork.hd.paq;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from the assets off the main thread and keeps them in a cache
 */
public class ImageLoader
{
	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context)
	{
		this.context = context;
	}

	/**
	 * @return - the loader of the application that the context belongs to
	 */
	public static synchronized ImageLoader getInstance(Context context)
	{
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application)
			instance = new ImageLoader(application);
		return instance;
	}

	/**
	 * Returns the cached image at once. Otherwise returns null and decodes the asset in the
	 * background; the image is then cached and handed to the callback on the main thread.
	 */
	public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;

		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					InputStream in = context.getAssets().open(assetPath);
					final BitmapDrawable image = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
					in.close();
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							cache.put(assetPath, image);
							callback.onImageLoaded(image);
						}
					});
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
