package com.app.dic.infoDic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: mvn -B -q test -Dtest=StartApp
// Robolectric hosts the app: the sample dictionaries go onto the device, the launcher opens Loggo,
// a tap on the splash goes on to Samhung; the listed words are printed and the window saved to target/screen.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Host.CopyDictionaries();
		// Uses the package's own launch intent, so Loggo opens as the launcher would open it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.app.dic.infoDic");
		Loggo loggo = Robolectric.buildActivity(Loggo.class, launch).setup().get();
		loggo.findViewById(R.id.ImageView01).performClick();
		// Samhung is built from the intent Loggo started on the tap.
		Samhung app = Robolectric.buildActivity(Samhung.class, shadowOf(loggo).getNextStartedActivity()).setup().get();
		// Runs the posted work, so the list and the first entry are loaded before printing.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("InfoDic lists:");
		for (int i = 0; i < app.m_listSearchView.getCount(); i++)
			System.out.println("  " + app.m_listSearchView.getItemAtPosition(i));
		System.out.println("Entry: " + Host.Key(app.m_KeyView) + "\n" + Host.Text(app.m_DataView));

		View decor = app.getWindow().getDecorView();
		// The bitmap takes the decor view's size from Robolectric's screen. The target folder must
		// already exist for the PNG to be written.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
		app.finish();
	}
}
