/*
 * Starts whatever activity the package's launch intent names, lets background thumbnail decoding
 * finish, and saves a PNG of the whole window to target/screen.png. The screen is 360 x 640 dp at
 * xhdpi, twice the dp size in pixels, so the picture is 720 x 1280 px, drawn with native graphics.
 */
package com.dranoto.wallpapers.newyork.hd.paq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, as the launcher would, and writes its screen to target/screen.png:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is looked up by name from the launch intent, so the test follows whichever
		// screen the manifest gives the launcher.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
			.asSubclass(Activity.class), launch).setup().get();
		// the thumbnails are decoded in the background
		for (int i = 0; i < 50; i++)
		{
			// Fifty rounds of 100 ms, five seconds in all, each idling the main looper so decoded
			// thumbnails reach their views.
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing the decor view puts the action bar in the picture along with the grid.
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
