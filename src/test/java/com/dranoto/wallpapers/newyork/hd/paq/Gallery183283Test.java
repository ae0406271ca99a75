/*
 * Drives the photo index, its content screen and the asset sharing with native graphics. Each test
 * starts from a fresh index built by launch, with a fake MediaStore registered before it starts.
 * The tests cover the thumbnail grid and its background decoding, the loader's cache and tag
 * checks, a tap that opens a photo and is remembered, the long-press menu, the set-as-wallpaper,
 * share and storage permission paths. waitFor turns the main looper until background decodes are
 * delivered.
 */
package com.dranoto.wallpapers.newyork.hd.paq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's features, run through the photo index as the launcher starts it
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery183283Test
{
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String PHOTO_1 = "Gallery183283/gallery_0/photo_1.jpg";

	private Gallery183283 index;
	private RecyclerView recycler;
	private LegacyMediaStore media;

	@Before
	public void launch()
	{
		// Registered under the MediaStore authority so that the wallpaper code's lookups and
		// inserts land in this fake, where the rows can be checked.
		media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		// setup runs the activity through create, start, resume and visible, so the grid is laid
		// out and its children exist.
		index = Robolectric.buildActivity(Gallery183283.class).setup().get();
		recycler = index.findViewById(R.id.recycler);
	}

	@Test
	public void photoIndexShowsThumbnailGrid() throws Exception
	{
		assertEquals(index.getString(R.string.Gallery183283_activity_title), index.getSupportActionBar().getTitle());
		assertEquals("Photo Index", index.getSupportActionBar().getSubtitle());
		// The index asks for no options menu, so onCreateOptionsMenu returns false.
		assertFalse(index.onCreateOptionsMenu(new RoboMenu()));

		// the default screen is 320 x 470 px: a third of the smaller side fits 3.02 times across,
		// rounded up to 4 columns of 80 px
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(5, recycler.getAdapter().getItemCount());
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		// Each item gets a half-spacing of 2 px on every side, so two neighbours meet with a 4 px
		// gap.
		assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
		// decoded in the background
		waitFor(() -> thumbnail(0).getDrawable() != null);
		// The decoded thumbnail is 120 px wide, wider than its 80 px cell, and the callback
		// cleared the tag once it delivered the image.
		assertEquals(120, thumbnail(0).getDrawable().getIntrinsicWidth());
		assertNull(thumbnail(0).getTag());
	}

	@Test
	public void thumbnailsAreCachedAndGoOnlyToTheViewWaitingForThem() throws Exception
	{
		waitFor(() -> thumbnail(0).getDrawable() != null);
		// A fresh holder bound to position 0 finds that thumbnail already in the loader's cache,
		// so it is set at once and its tag stays null.
		RecyclerView.ViewHolder holder = recycler.getAdapter().onCreateViewHolder(recycler, 0);
		ImageView view = ((Gallery183283.ThumbnailAdapter.ThumbnailHolder) holder).thumbnail;
		recycler.getAdapter().onBindViewHolder(holder, 0);
		assertNull(view.getTag());
		assertEquals(colour(thumbnail(0)), colour(view));

		// an image arriving late for a view that waits for no other is not shown there
		String photo = "Gallery183283/gallery_0/photo_5.jpg";
		ImageLoadCallback late = new ImageLoadCallback(view, photo);
		// photo_5 is not cached yet, so load first returns null and queues a decode; waitFor
		// repeats the call until the cached drawable comes back. The callback compares its name
		// with the view's tag, which is null, so the view keeps thumbnail 0.
		waitFor(() -> ImageLoader.getInstance(index).load(photo, late) != null);
		assertEquals(colour(thumbnail(0)), colour(view));
	}

	@Test
	public void tapOpensThePhotoAndTheIndexRemembersIt() throws Exception
	{
		// Clicking the third child starts the content screen with 2 as its index_position extra.
		recycler.getChildAt(2).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery183283_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("index_position", -1));

		// The recorded intent is handed to the content screen, which reads position 2 and saves it
		// through IndexStore.
		Gallery183283_Content content = Robolectric.buildActivity(Gallery183283_Content.class, intent).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		waitFor(() -> photo.getDrawable() != null);
		assertEquals(480, photo.getDrawable().getIntrinsicWidth());
		assertEquals(800, photo.getDrawable().getIntrinsicHeight());

		// A new index reads the saved position, 2, back into its photoIndex field.
		assertEquals(2, Robolectric.buildActivity(Gallery183283.class).setup().get().photoIndex);
	}

	@Test
	public void longPressOffersWallpaperAndShare()
	{
		ContextMenuBuilder menu = longPress(3);
		assertEquals(index.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
		assertEquals(2, menu.size());
		// The group id picks the action, 1 for wallpaper and 3 for share, while the item id
		// carries the pressed position, 3.
		assertItem(menu.getItem(0), 1, 3, "Set as wallpaper");
		assertItem(menu.getItem(1), 3, 3, "Share");
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOpensTheChooser() throws Exception
	{
		// With storage already granted, the copy goes ahead without a permission request.
		shadowOf(index.getApplication()).grantPermissions(STORAGE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New York HD Wallpapers");

		index.onContextItemSelected(longPress(0).getItem(0));
		// The asset is copied byte for byte into the folder under Pictures as wallpaper.jpg.
		assertArrayEquals(asset(PHOTO_1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(index.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The Set as data Uri is the row that the fake returned on insert; the first row gets id
		// 1.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), setAs.getData());
		assertEquals(new File(folder, "wallpaper.jpg").getPath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));

		// A second copy finds wallpaper.jpg taken and writes wallpaper1.jpg instead.
		index.onContextItemSelected(longPress(0).getItem(0));
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst()
	{
		// Without the grant, choosing the item requests storage with request code 2 and shows no
		// dialog.
		index.onContextItemSelected(longPress(0).getItem(0));
		ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertNull(ShadowDialog.getLatestDialog());
		// Drains the intent that the permission request started.
		shadowOf(index).getNextStartedActivity(); // the system's permission screen
		// An empty result array counts as not granted, so no chooser starts.
		index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[0]);
		assertNull(shadowOf(index).getNextStartedActivity());

		// where the system asks for one, the rationale comes first
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		// With a rationale wanted, a dialog comes first and no new request is made, so the last
		// request is still the earlier one.
		index.onContextItemSelected(longPress(0).getItem(0));
		assertSame(request, shadowOf(index).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Alert dialog buttons hand their clicks to a handler, so the looper must run before the
		// second request exists.
		ShadowLooper.idleMainLooper();
		assertNotSame(request, shadowOf(index).getLastRequestedPermission());
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		shadowOf(index).getNextStartedActivity();

		// A result of 0, PERMISSION_GRANTED, lets the copy go on to the Set as chooser.
		index.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { 0 });
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutSetAsAppTheWallpaperIsSetDirectly()
	{
		shadowOf(index.getApplication()).grantPermissions(STORAGE);
		// With activity checks on, nothing takes the Set as intent, so the photo, 480 px wide, is
		// set through WallpaperManager directly.
		shadowOf(index.getApplication()).checkActivities(true);
		index.onContextItemSelected(longPress(0).getItem(0));
		assertEquals(480, shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		ShadowLooper.idleMainLooper();
		// Two change broadcasts still yield only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsThePhotoToTheChosenApp() throws Exception
	{
		// Sharing needs no storage permission: none is granted in this test.
		index.onContextItemSelected(longPress(0).getItem(1));
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(index.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is served from the assets: its type is guessed from the .jpg name and its
		// bytes match the asset.
		assertEquals("image/jpeg", index.getContentResolver().getType(stream));
		try (InputStream in = index.getContentResolver().openInputStream(stream))
		{
			assertArrayEquals(asset(PHOTO_1), in.readAllBytes());
		}
		try
		{
			// Appending .missing names no asset, so opening it must throw FileNotFoundException.
			index.getContentResolver().openInputStream(Uri.parse(stream + ".missing"));
			throw new AssertionError("no asset, no stream");
		}
		catch (FileNotFoundException expected)
		{
		}
	}

	private ImageView thumbnail(int position)
	{
		return recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private static int colour(ImageView view)
	{
		// One pixel at (60, 60), inside the 120 px thumbnail, is enough to tell two drawables
		// apart.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(60, 60);
	}

	private ContextMenuBuilder longPress(int position)
	{
		// Filled by the item's context-menu listener as a real long press would fill it.
		ContextMenuBuilder menu = new ContextMenuBuilder(index);
		recycler.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	private static void assertItem(MenuItem item, int group, int id, String title)
	{
		assertEquals(group, item.getGroupId());
		assertEquals(id, item.getItemId());
		assertEquals(title, item.getTitle().toString());
	}

	private byte[] asset(String path) throws IOException
	{
		try (InputStream in = index.getAssets().open(path))
		{
			return in.readAllBytes();
		}
	}

	/**
	 * Runs the main looper while images are decoded in the background, until done
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each turn so
		// posted callbacks run; the final assertTrue fails the test on timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The MediaStore as an app that targets API 28 sees it, before the media scan: rows are
	 * found and inserted by their file path. The host's own refuses that path.
	 */
	public static class LegacyMediaStore extends ContentProvider
	{
		/**
		 * Package-private so the tests can read the inserted values; a row's id is its place in
		 * the list plus one.
		 */
		final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// Returns the ids of the rows whose DATA path equals the first selection argument; an
			// unknown path gives an empty cursor.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i).getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]))
					cursor.addRow(new Object[] { i + 1 });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			rows.add(values);
			// The first insert returns id 1, the second 2, and so on.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}
}
