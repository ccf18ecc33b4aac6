/*
 * Opens the word-selection dialog activity and checks three things: its fields hold its layout's
 * views, its data view starts with no lines, and a tap on its cancel button finishes the activity.
 */
package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DlgSelectWordTest
{
	@Test
	public void opensWithItsViewsAndItsButtonClosesIt()
	{
		DlgSelectWord dlg = Robolectric.buildActivity(DlgSelectWord.class).setup().get();
		assertEquals(dlg.findViewById(R.id.KEY_DATA), dlg.m_KeyData);
		assertEquals(dlg.findViewById(R.id.MODAL_DATA), dlg.m_SelectDataView);
		assertEquals("", Host.Text(dlg.m_SelectDataView));
		assertFalse(dlg.isFinishing());
		Host.Tap(dlg.m_btnCancel);
		assertTrue(dlg.isFinishing());
	}
}
