/*
 * Shows a grid or list of photo thumbnails taken from bundled assets and lets the user open a
 * photo, share it, or set it as wallpaper. onCreate registers a wallpaper-change receiver, sizes
 * the columns from the display and attaches ThumbnailAdapter, whose holders send taps to
 * onItemClick and long presses to a context menu. Menu choices go through onContextItemSelected:
 * share builds a content-provider intent, while wallpaper checks storage permission, possibly
 * later through onRequestPermissionsResult using pendingPosition, and then calls setAsWallpaper.
 * setAsWallpaper either streams the asset straight to WallpaperManager or copies it into the
 * public Pictures folder and offers a "Set as" chooser. The wallpaperPending flag, set just before
 * setStream, lets WallpaperReceiver show its success toast only for changes this activity started.
 */
package com.dranoto.wallpapers.newyork.hd.paq;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo Index
 */
public class Gallery183283 extends AndromoActivity implements ItemClickListener {

	/**
	 * Enable Wallpaper features, unless denied by a feature flag
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Enable Share features
	 */
	private static boolean shareEnabled = true;
	/**
	 * Helper object for Andromo features
	 */
	private static AndromoActivity.MenuSettings andromoHelper = new AndromoActivity.MenuSettings();

	/**
	 * Index of the currently displayed photo
	 */
	int photoIndex = -1;

	private int selectedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared on failure or
	 * when WallpaperReceiver sees the change, so that wallpaper changes made elsewhere raise no
	 * toast.
	 */
	private boolean wallpaperPending = false;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

	ThumbnailAdapter adapter;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the field is final so that both calls
	 * use the same instance.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Computed in onCreate from the display size and also passed to the adapter as the side length
	 * of each square thumbnail.
	 */
	private int columnWidth;
	private int columnCount;
	/**
	 * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a
	 * single-column LinearLayoutManager.
	 */
	private int layoutType = 1;

	private Uri copyToGallery(int position, boolean forWallpaper)
	{
		String assetPath = getAssetPath(position);
		String destinationFileName = "image";
		String ext = ".jpg";
		File destinationFile = null;
		File destinationFolder = null;
		Uri destinationUri = null;

		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);

			if (assetUri != null)
			{
				destinationFileName = assetUri.getLastPathSegment();
				// The extension runs from the last dot to the end, so "bridge.jpg" gives ".jpg".
				ext = destinationFileName.substring(destinationFileName.lastIndexOf("."));

				if (forWallpaper)
					if (destinationFileName == null || "".equals(destinationFileName))
					{
						destinationFileName = "wallpaper";
						ext = ".jpg";
					}
					else
					{
						ext = destinationFileName.substring(destinationFileName.lastIndexOf("."));
						destinationFileName = "wallpaper";
					}

				// Falls back to image.jpg when the Uri yields no usable last segment.
				if (destinationFileName == null || "".equals(destinationFileName))
				{
					destinationFileName = "image";
					ext = ".jpg";
				}

				// API 8 and above use the platform's public Pictures directory; older builds
				// assemble the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New York HD Wallpapers");
				else
					destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New York HD Wallpapers");

				// Creates the folder tree when it is missing, so that FileOutputStream in
				// copyStream has a parent directory to write into.
				if (!destinationFolder.exists()) // make sure folder exists
					destinationFolder.mkdirs();

				String destinationUri_str = destinationFolder.getAbsolutePath();

				if (destinationUri_str != null)
					destinationUri_str = uniqueFileUri(destinationUri_str, destinationFileName, ext);

				if (destinationUri_str != null)
				{
					destinationUri = Uri.parse(destinationUri_str);
					if (destinationUri != null)
						destinationFile = new File(destinationUri.getPath());
				}

				if (destinationFile != null)
				{
					try
					{
						copyStream(getResources().getAssets().openFd(assetPath), destinationFile);
						// Asks the media scanner to index the new file so that it shows up in
						// galleries and in MediaStore, which findMediaUri queries next.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
					}
					catch (IOException e)
					{
						// On a failed copy the partial file is deleted and null is returned, which
						// makes openSetAsChooser skip the chooser.
						e.printStackTrace();
						destinationFile.delete();
						destinationUri = null;
					}
				}
			}
		}
		return destinationUri;
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
	 * content Uri from its _ID. If there is no row but the file exists, it inserts a row holding
	 * only the path and returns the Uri of that insert. Otherwise it returns null. The content Uri
	 * is what the "Set as" intent hands to other apps.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		String filePath = file.getAbsolutePath();
		Uri mediaUri = null;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.ImageColumns._ID },
			MediaStore.Images.ImageColumns.DATA + "=? ",
			new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (file.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			mediaUri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed after either branch, including when no row matched.
		if (cursor != null)
			cursor.close();
		return mediaUri;
	}

	/**
	 * Generate a unique filename to save the file to
	 */
	private static String uniqueFileUri(String fileBasePath, String fileBase, String ext)
	{
		String fileName = fileBase + ext;
		File f = new File(fileBasePath, fileName);

		int idx = 0;
		while (f.exists())
		{
			++idx;
			fileName = fileBase + idx + ext;
			f = new File(fileBasePath, fileName);
		}
		return "file://" + fileBasePath + File.separator + fileName;
	}

	/**
	 * Copies the content of an asset into the given file.
	 * @throws IOException
	 */
	private static void copyStream(AssetFileDescriptor inputAssetDescriptor, File outputFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = new BufferedInputStream(inputAssetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			// Copies in 8192-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			while ((bytesRead = in.read(buffer)) != -1)
				out.write(buffer, 0, bytesRead);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown so that copyToGallery can delete the partial file and return null.
			throw e;
		}
		finally
		{
			// Both streams are closed here on success and on failure; closing the buffered output
			// flushes its last bytes, so a failure there is rethrown as well.
			try
			{
				if (null != in)
					in.close();
				if (null != out)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a list position to an asset path under Gallery183283/gallery_0/ using the
	 * Gallery183283_photo_files array, and returns "" for an empty entry. The position must lie
	 * within that array; the positions come from the adapter, which lists
	 * Gallery183283_photo_index_files, so both arrays are read with the same index.
	 */
	private String getAssetPath(int photoIndex)
	{
		String assetFileName = "";
		Resources res = getResources();
		String[] photo_files = res.getStringArray(R.array.Gallery183283_photo_files);

		if (!"".equals(photo_files[photoIndex]))
			assetFileName = "Gallery183283/gallery_0/" + photo_files[photoIndex];

		return assetFileName;
	}

	/**
	 * Declared as an inner, non-static class so that it can read and clear the activity's
	 * wallpaperPending flag.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		// Confirms a wallpaper change that this activity requested
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				// show a notification announcing successful setting of the wallpaper
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared so that later wallpaper changes made by other apps show no toast.
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Opens the dialog for selecting Wallpaper
	 * @param position
	 */
	private void openSetAsChooser(int position)
	{
		// Handles the chooser path of setAsWallpaper: it copies the asset to shared storage,
		// resolves a MediaStore content Uri for it and sends an ACTION_ATTACH_DATA chooser. If
		// nothing can handle the chooser, it falls back to the system picker or to a direct
		// setStream. It does nothing when the copy or the MediaStore lookup yields null.
		if (!wallpaperEnabled)
			return;

		String assetPath = getAssetPath(position);

		if (assetPath != "") // check for empty/null values
		{
			Uri contentUri = null;
			// wallpaperEnabled is true at this point because of the early return above, so the
			// copy is saved under the "wallpaper" base name.
			Uri imageUri = copyToGallery(position, wallpaperEnabled);
			if (imageUri != null)
			{
				File imageFile = new File(imageUri.getPath());
				contentUri = findMediaUri(this, imageFile);
			}

			if (contentUri != null)
			{
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(contentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The grant flags let the app picked in the chooser open the content Uri, which it
				// could not read from this app's assets.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				String title = getString(R.string.set_as_chooser_title);
				Intent chooser = Intent.createChooser(intent, title);
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					Gallery183283.this.startActivity(chooser);
				}
				catch (ActivityNotFoundException e)
				{
					// Reached when no activity handles the chooser. WallpaperSupport decides
					// whether the system wallpaper picker is shown or the asset is streamed
					// straight to WallpaperManager.
					if (WallpaperSupport.useSystemPicker())
						WallpaperSupport.showSystemPicker(this);
					else
					{
						// No app handles the chooser: set the wallpaper directly
						try
						{
							if (assetPath != "") // check for empty/null image resource names
							{
								AssetManager am = getResources().getAssets();
								InputStream is = null;

								try
								{
									// Set before setStream because the wallpaper-changed broadcast
									// may arrive as soon as the stream is applied.
									wallpaperPending = true;
									is = am.open(assetPath);
									WallpaperManager wm = WallpaperManager.getInstance(Gallery183283.this);
									wm.setStream(is);
								}
								catch (IOException ioe)
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
								finally
								{
									try
									{
										if (null != is)
											is.close();
									}
									catch (IOException ioe)
									{
										ioe.printStackTrace();
									}
								}
							}
							return;
						}
						catch (NullPointerException e1)
						{

						}
					}
				}
			}
		}
	}

	/**
	 * Static adapter with one item per entry of Gallery183283_photo_index_files. Each item is a
	 * square view thumbSize pixels wide, filled through ImageLoader, and click and context-menu
	 * events go to the listener passed in.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;

		Resources res;

		int photoListRes = R.array.Gallery183283_photo_index_files;
		String[] photoFiles;

		private int thumbSize;
		private ItemClickListener listener;

		// Constructor
		public ThumbnailAdapter(Context context, int thumbSize, ItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);

			res = context.getResources();
			photoFiles = res.getStringArray(photoListRes);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder == null)
				return;
			if (thumbnailHolder.thumbnail == null)
				return;

			// The same asset path serves as the key given to the loader and as the view's tag.
			String thumbnailName = "Gallery183283/gallery_0/" + photoFiles[position];
			ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, thumbnailName);
			thumbnailHolder.thumbnail.setTag(thumbnailName); // marks which image this view is waiting for
			BitmapDrawable cachedThumbnail = imageLoader.load(thumbnailName, callback);
			if (cachedThumbnail != null)
			{
				thumbnailHolder.thumbnail.setImageDrawable(cachedThumbnail);
				thumbnailHolder.thumbnail.setTag(null);        // image is already shown, nothing pending
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(itemView, thumbSize, listener);
		}

		/**
		 * Reads the outer class's static wallpaperEnabled and shareEnabled flags to decide whether
		 * a long press opens a context menu at all.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener)
			{
				super(itemView);

				// click listener for opening GalleryContent
				this.listener = listener;
				itemView.setOnClickListener(this);

				//create right-click context menu
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
			}

			@Override
			public final void onClick(View view)
			{
				if (listener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout
					// is changing; the value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position is stored as the menu item id; group 1 means wallpaper and
				// group 3 means share, which is how onContextItemSelected decodes the choice.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	int storageRequestCode;
	private int pendingPosition;

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id carries the adapter position set in onCreateContextMenu; -1, the value for
		// no position, goes to the superclass.
		int position = item.getItemId();

		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						// Permission Checks
						storageRequestCode = 2;
						// Saved because, when permission must be asked for, the result arrives
						// later in onRequestPermissionsResult, which reuses this position.
						pendingPosition = position;

						// There are three paths. When permission is granted, the wallpaper is set
						// at once. When a rationale is due, a dialog asks first, and both of its
						// buttons share one listener that requests permission only for
						// BUTTON_POSITIVE, so Cancel just closes it. Otherwise permission is
						// requested directly.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String title = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE)
											ActivityCompat.requestPermissions(Gallery183283.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												storageRequestCode);
									}
								};

								new AlertDialog.Builder(this).setTitle(title).setPositiveButton(android.R.string.ok, positiveButtonListener)
									.setNegativeButton(android.R.string.cancel, positiveButtonListener).create().show();
							}
							else
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									storageRequestCode);
						else
							setAsWallpaper(pendingPosition);
					}
				}
				break;

				// The holder adds no items in group 2, so such an item is consumed without action.
				case 2:
					break;

				case 3:
					if (shareEnabled)
					{
						Intent intent = getShareIntent(position);
						if (intent != null)
							startActivity(intent);
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}

			return true;
		}
		else
		{
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Returns an intent that launches a share chooser
	 */
	private Intent getShareIntent(int position)
	{
		// Builds an ACTION_SEND for image/jpeg whose EXTRA_STREAM is the provider authority Uri
		// followed by the asset path, for example
		// ".../FileAssetProvider/Gallery183283/gallery_0/x.jpg", and wraps it in a chooser. It
		// returns null when sharing is disabled or the asset name is empty.
		Intent intent = null;
		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String assetPath = getAssetPath(position);

			if (assetPath != "")
			{
				// To set as an asset URL
				intent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("content://com.dranoto.wallpapers.newyork.hd.paq.provider.FileAssetProvider/" + assetPath));

				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
			else
				intent = null;
		}
		return intent;
	}

	/**
	 * set the photo as wallpaper
	 * @param position - position of the photo in the index
	 */
	private void setAsWallpaper(int position)
	{
		// Below API 9, and unless WallpaperSupport.forceChooser() is true, the asset stream goes
		// straight to WallpaperManager with wallpaperPending set first. Every other case goes
		// through openSetAsChooser.
		if (!wallpaperEnabled)
			return;
		// Older platforms set the wallpaper directly, others go through the "Set as" chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.forceChooser())
		{
			String assetPath = getAssetPath(position);

			if (assetPath != "") // check for empty/null image resource names
			{
				AssetManager am = getResources().getAssets();
				InputStream is = null;

				try
				{
					wallpaperPending = true;
					is = am.open(assetPath);
					WallpaperManager wm = WallpaperManager.getInstance(this);
					wm.setStream(is);
				}
				catch (IOException ioe)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				finally
				{
					try
					{
						if (null != is)
							is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			return;
		}
		else
		{
			openSetAsChooser(position);
		}
	}

	@Override
	public final void loadAds()
	{
		super.loadAds();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		ContentAdHelper.show(this, contentAdLayout);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// 2 is the storageRequestCode set in onContextItemSelected; when the first result is
		// granted, the stored pendingPosition is applied, and a denial does nothing.
		if (requestCode == 2)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				setAsWallpaper(pendingPosition);
		}
		else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered before any wallpaper can be set from this screen, and paired with
		// unregisterReceiver in onDestroy.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// -1 means no index has been set yet, so the value stored by IndexStore is loaded.
		if (photoIndex == -1)
		{
			photoIndex = IndexStore.load(this);
		}

		setupLayout();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// Get screen dimensions
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
			// Calculate the optimum columnWidth. This will be the width of the smallest screen dimension
			// divided by 3 (but we'll take the lower value to be safe).
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Recalculate the number of columns needed based on our found optimum value
			columnCount = display.getWidth() / columnWidth;
			// Rounds the column count up when the width does not divide evenly. Portrait 1080x1920
			// gives a width of min(360, 640) = 360, and 1080 / 360 = 3 columns of 360 each.
			// Landscape 1920x1080 gives min(640, 360) = 360, and 1920 / 360 = 5, which is below
			// 5.33, so 6 columns of 1920 / 6 = 320.
			if (columnCount < (double) display.getWidth() / columnWidth)
				columnCount++;

			// Recalculate the actual column width now..
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType)
			{
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);
			// The final column width becomes the thumbnail size, and this activity receives item
			// clicks through ItemClickListener.
			adapter = new ThumbnailAdapter(this, columnWidth, this);

			// Spacing decoration is added only for the grid layout.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		ContentAdHelper.show(this, contentAdLayout);
	}

	@Override
	public final void onItemClick(int position)
	{
		try
		{
			// The content activity is found by name through reflection; if the class is missing,
			// the ClassNotFoundException is swallowed and the tap does nothing.
			Class<?> activityToLaunch = Class.forName("com.dranoto.wallpapers.newyork.hd.paq.Gallery183283_Content");
			Intent intent = new Intent(this, activityToLaunch);
			// CLEAR_TOP reuses an existing content activity on the stack, and index_position tells
			// it which photo was tapped.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.start(this, intent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Hook for disabling Ads.
	 * @return - true if ads are enabled
	 */
	@Override
	protected final boolean isAdEnabled()
	{
		// Returns false, which turns off ads for this screen.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public final String[] getActivityClasses()
	{
		// Gives the superclass the activity class names listed in R.array.activity_000_classes.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getSubtitle()
	{
		return "Photo Index";
	}

	@Override
	protected final String getTitleText()
	{
		return getString(R.string.Gallery183283_activity_title);
	}

	@Override
	protected final boolean shouldShowMenu()
	{
		// Whether the menu is shown is left to the shared MenuSettings helper, queried with the
		// "none" key.
		return andromoHelper.isShown(this, "none");
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

}
