package com.app.dic.infoDic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// The host's part in the tests: the dictionaries copied onto the device, the screen touched, the clock run.
class Host
{
	/**
	 * Copies every sample file into samhung/dicdata on external storage. REPLACE_EXISTING lets
	 * later tests copy over the files an earlier test left.
	 */
	static void CopyDictionaries() throws IOException
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "samhung/dicdata");
		dir.mkdirs();
		for (File file : new File(System.getProperty("dicdata")).listFiles())
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// Samhung opened on dictionary nDic, with the dictionary files on the device or without them
	static ActivityController<Samhung> StartSamhung(int nDic, boolean bCopy) throws IOException
	{
		if (bCopy)
			CopyDictionaries();
		// The dictionary is set before the activity is built, so the activity starts on it.
		Samhung.setDictionary(nDic);
		ActivityController<Samhung> controller = Robolectric.buildActivity(Samhung.class).setup();
		// Runs the posted work, so the first list and entry are in place before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static void Click(ListView list, int nPos)
	{
		// Idling first lets the list lay out its rows. getChildAt counts from the first visible
		// row, so nPos must be on screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		list.performItemClick(list.getChildAt(nPos - list.getFirstVisiblePosition()), nPos, nPos);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void Tick()
	{
		// 1100 ms is just over one period of the app's 1-second timer, so the timer fires once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	static void Touch(View view, int nAction)
	{
		// The touch lands at (1, 1), inside the view. The idle then runs anything the touch
		// posted.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void Tap(View view)
	{
		Touch(view, MotionEvent.ACTION_DOWN);
		Touch(view, MotionEvent.ACTION_UP);
	}

	// the headword a CustomKeyView shows
	static String Key(CustomKeyView view)
	{
		// m_lpKey starts with a 5-byte run record ('#', two look bytes, a two-byte length), and
		// the UTF-16LE text follows it. Under 5 bytes gives "".
		return view.m_nKeyLen < 5 ? "" : new String(view.m_lpKey, 5, view.m_nKeyLen - 5, StandardCharsets.UTF_16LE);
	}

	// the lines a CustomView lays out, one string each
	static String Text(CustomView view)
	{
		StringBuilder sb = new StringBuilder();
		for (SHLINE_INFO line : view.m_DataInfo.ptrSHLineInfo)
		{
			for (SHITEM_INFO item : line.ptrSHItemInfo)
				sb.append(view.GetItemText(item));
			sb.append('\n');
		}
		return sb.toString();
	}
}
