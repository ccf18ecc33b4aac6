/*
 * Checks both ways the splash activity moves on to Samhung. A click on the logo image starts
 * Samhung and finishes the splash at once; with no click, Samhung starts on its own after about
 * three seconds.
 */
package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggoTest
{
	@Test
	public void tapOnTheLogoStartsTheDictionary()
	{
		Loggo loggo = Robolectric.buildActivity(Loggo.class).setup().get();
		assertNull(shadowOf(loggo).getNextStartedActivity());
		loggo.findViewById(R.id.ImageView01).performClick();
		assertEquals(Samhung.class.getName(), shadowOf(loggo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loggo.isFinishing());
	}

	@Test
	public void afterThreeSecondsTheDictionaryStarts() throws Exception
	{
		Loggo loggo = Robolectric.buildActivity(Loggo.class).setup().get();
		// These are real sleeps. Nothing has started at 2.5 seconds, and the loop then polls every
		// 100 ms for up to 4 more seconds, so the start must fall between the two.
		Thread.sleep(2500);
		assertNull(shadowOf(loggo).peekNextStartedActivity());
		Intent intent = null;
		for (int i = 0; i < 40 && intent == null; i++)
		{
			Thread.sleep(100);
			intent = shadowOf(loggo).getNextStartedActivity();
		}
		assertEquals(Samhung.class.getName(), intent.getComponent().getClassName());
		assertTrue(loggo.isFinishing());
	}
}
