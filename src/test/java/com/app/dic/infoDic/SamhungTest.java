/*
 * Drives Samhung through Host. Each test opens it on a dictionary number with the dictionary files
 * copied, acts on its views, and reads back list rows, the headword in a key view and the entry
 * lines in a data view. Host.Tick runs the main looper for 1.1 seconds, so work queued on
 * Samhung's timer has run before the next assert. m_app holds the open activity so that tearDown
 * can finish it even when an assert fails.
 */
package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The dictionary screen's jobs, driven as a user does: touches, list clicks, typing and the 1-second timer.
@RunWith(RobolectricTestRunner.class)
public class SamhungTest
{
	Samhung m_app;

	Samhung Open(int nDic) throws Exception
	{
		m_app = Host.StartSamhung(nDic, true).get();
		return m_app;
	}

	@After
	public void tearDown()
	{
		// A test that reopens the app replaces m_app, so only the activity opened last is finished
		// here. An activity that is already finishing is left alone.
		if (m_app != null && !m_app.isFinishing())
			m_app.finish();
	}

	int Background(int nRow)
	{
		// getChildAt counts visible rows, not list positions, so callers subtract
		// getFirstVisiblePosition once the list may have scrolled. The cast expects each row's
		// background to be a plain colour.
		return ((ColorDrawable)m_app.m_listSearchView.getChildAt(nRow).getBackground()).getColor();
	}

	float RowTextSize(int nRow)
	{
		return ((TextView)m_app.m_listSearchView.getChildAt(nRow)).getTextSize();
	}

	void Type(String str)
	{
		m_app.mSearchEditText.setText(str);
		// Tick lets the looper run so the search for the new text has happened before the caller
		// checks the result.
		Host.Tick();
	}

	@Test
	public void opensDictionariesAndShowsFirstEntry() throws Exception
	{
		Open(0);
		assertEquals(15, m_app.m_listSearchView.getCount());
		assertEquals("가방", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals("가방", Host.Key(m_app.m_KeyView));
		assertEquals("명사 bag, briefcase\n책가방 school bag\n", Host.Text(m_app.m_DataView));
	}

	@Test
	public void missingDictionariesShowTheAlert() throws Exception
	{
		m_app = Host.StartSamhung(0, false).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(m_app.getString(R.string.alert_error_readDic), shadowOf(dialog).getTitle().toString());
		Host.Tick();
		assertEquals(0, m_app.m_listSearchView.getCount());
	}

	@Test
	public void pickingAWordShowsItsEntryAndHighlightsItsRow() throws Exception
	{
		Open(0);
		Host.Click(m_app.m_listSearchView, 2);
		assertEquals("꽃", Host.Key(m_app.m_KeyView));
		assertTrue(Host.Text(m_app.m_DataView).startsWith("명사 flower, blossom\n"));
		Host.Tick();
		// After a Tick, the picked row's background is 0xFF000080 and the other rows shown are
		// white.
		assertEquals(0xFF000080, Background(2));
		assertEquals(0xFFFFFFFF, Background(0));
		assertEquals(0xFFFFFFFF, Background(1));
		// Opening the history shows that the pick was added to m_hisList.
		Host.Touch(m_app.m_btnHistory, MotionEvent.ACTION_UP);
		assertEquals(Arrays.asList("꽃"), m_app.m_hisList);
	}

	@Test
	public void typingAWordSelectsIt() throws Exception
	{
		Open(1);
		// Spaces and capitals are dropped from the typed text, so " Cat " finds cat at list
		// position 19.
		Type(" Cat ");
		assertEquals(19, Samhung.m_nCurIndex);
		assertEquals("cat", Host.Key(m_app.m_KeyView));
		assertTrue(Host.Text(m_app.m_DataView).contains("명사 고양이\n"));
		Host.Tick();
		assertEquals(0xFF000080, Background(19 - m_app.m_listSearchView.getFirstVisiblePosition()));

		// A word that is not found leaves the selection and the shown entry as they were.
		Type("zebra");
		assertEquals(19, Samhung.m_nCurIndex);
		assertEquals("cat", Host.Key(m_app.m_KeyView));

		// The list holds a window of the dictionary's words, and a found word can start that
		// window, which is why zoo becomes item 0. Empty text goes back to the first word.
		Type("zoo");
		assertEquals("zoo", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals("zoo", Host.Key(m_app.m_KeyView));

		Type("");
		assertEquals(0, Samhung.m_nCurIndex);
		assertEquals("apple", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals("apple", Host.Key(m_app.m_KeyView));
	}

	@Test
	public void scrollingPagesTheList() throws Exception
	{
		Open(1);
		assertEquals(100, m_app.m_listSearchView.getCount());
		m_app.m_listSearchView.setSelection(95);
		Host.Tick();
		// Dragging up at the end of the 100 listed rows loads the next page, whose first item is
		// garden. Dragging down at the top of that page loads the page before, which starts at
		// bridge.
		Drag(m_app.m_listSearchView, -300);
		assertEquals("garden", m_app.m_listSearchView.getItemAtPosition(0));

		m_app.m_listSearchView.setSelection(0);
		Host.Tick();
		Drag(m_app.m_listSearchView, 300);
		assertEquals("bridge", m_app.m_listSearchView.getItemAtPosition(0));
	}

	void Drag(View view, int nDy)
	{
		// Sends a down, then five moves of one fifth of nDy each, 10 ms apart, then an up, so the
		// list sees a steady drag. A negative nDy moves the finger up.
		long t = 0;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + nDy * i / 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300 + nDy, 0));
		Host.Tick();
	}

	@Test
	public void switchingDictionaryLoadsItsListEntryAndHistory() throws Exception
	{
		Open(0);
		Host.Click(m_app.m_listSearchView, 1);
		View popup = m_app.findViewById(R.id.ID_IL_BTN);
		// A down on the dictionary button shows the popup with a scale animation. Tapping a
		// language button then hides the popup and switches the dictionary.
		m_app.m_btnDicTrans.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertTrue(popup.getAnimation() instanceof ScaleAnimation);

		Host.Tap(m_app.m_btnEng);
		Host.Tick();
		assertEquals(View.INVISIBLE, popup.getVisibility());
		assertEquals(1, Samhung.getDictionary());
		assertEquals("apple", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals("apple", Host.Key(m_app.m_KeyView));
		// The dictionary switched to starts with its own empty history. Switching back to
		// dictionary 0 restores the word picked there earlier, 고양이 at position 1.
		assertTrue(m_app.m_hisList.isEmpty());
		assertEquals(m_app.m_bmpEng, ((BitmapDrawable)m_app.m_btnDicTrans.getDrawable()).getBitmap());
		// Rows built for a later page must keep the first row's text size.
		float fSize = RowTextSize(0);
		Drag(m_app.m_listSearchView, -300);
		for (int i = 0; i < m_app.m_listSearchView.getChildCount(); i++)
			assertEquals(fSize, RowTextSize(i), 0);

		Host.Touch(m_app.m_btnDicTrans, MotionEvent.ACTION_DOWN);
		Host.Tap(m_app.m_btnCha);
		assertEquals("书", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals(m_app.m_bmpCha, ((BitmapDrawable)m_app.m_btnDicTrans.getDrawable()).getBitmap());

		Host.Touch(m_app.m_btnDicTrans, MotionEvent.ACTION_DOWN);
		Host.Tap(m_app.m_btnKor);
		assertEquals(Arrays.asList("고양이"), m_app.m_hisList);
	}

	@Test
	public void historyListsShowsAndDeletesLookedUpWords() throws Exception
	{
		Open(0);
		for (int i = 0; i < 3; i++)
			Host.Click(m_app.m_listSearchView, i);
		Host.Touch(m_app.m_btnHistory, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, m_app.m_flHisView.getVisibility());
		assertEquals(View.GONE, Samhung.m_linDicView.getVisibility());
		// The history is newest first: picks made in the order 가방, 고양이, 꽃 come back reversed, and
		// the key view shows the newest.
		assertEquals(Arrays.asList("꽃", "고양이", "가방"), m_app.m_hisList);
		assertEquals("꽃", Host.Key(m_app.m_historyKeyView));

		Host.Click(m_app.m_listHistoryView, 2);
		assertEquals("가방", Host.Key(m_app.m_historyKeyView));
		assertTrue(Host.Text(m_app.m_HistoryView).startsWith("명사 bag"));

		// Delete empties the history list and clears both its key view and its entry view.
		Host.Touch(m_app.m_btnHistoryDelete, MotionEvent.ACTION_UP);
		assertEquals(0, m_app.m_listHistoryView.getCount());
		assertEquals("", Host.Key(m_app.m_historyKeyView));
		assertEquals("", Host.Text(m_app.m_HistoryView));

		assertTrue(m_app.m_btnHelp.isShown());
		// A down on the top frame leaves the history and shows the search list and the edit box
		// again.
		Host.Touch(m_app.m_linTopFrame, MotionEvent.ACTION_DOWN);
		assertTrue(m_app.m_listSearchView.isShown());
		assertTrue(m_app.mSearchEditText.isShown());
		assertEquals(View.GONE, m_app.m_flHisView.getVisibility());
	}

	@Test
	public void historyKeepsTheNewestFiftyAcrossARestart() throws Exception
	{
		Open(1);
		// Each of the 52 picks scrolls to a position before clicking it. After finishing and
		// reopening, only the newest 50 come back, so the history runs from list position 51 down
		// to position 2.
		for (int i = 0; i < 52; i++)
		{
			m_app.m_listSearchView.setSelection(i);
			Host.Click(m_app.m_listSearchView, i);
		}
		m_app.finish();
		Open(1);
		Host.Touch(m_app.m_btnHistory, MotionEvent.ACTION_UP);
		assertEquals(50, m_app.m_hisList.size());
		assertEquals(m_app.m_listSearchView.getItemAtPosition(51), m_app.m_hisList.get(0));
		assertEquals(m_app.m_listSearchView.getItemAtPosition(2), m_app.m_hisList.get(49));
	}

	@Test
	public void helpReplacesTheDictionaryUntilTheTopBarIsTouched() throws Exception
	{
		Open(0);
		Host.Click(m_app.m_listSearchView, 1);
		// Help hides the main layout. Its info and manual tabs each show their own panel and swap
		// their buttons between the _act and _nml images.
		Host.Touch(m_app.m_btnHelp, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, m_app.m_linMain.getVisibility());
		assertEquals(View.VISIBLE, m_app.m_flHelp.getVisibility());

		Host.Touch(m_app.m_btnInfo, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, m_app.m_flInfo.getVisibility());
		assertEquals(View.GONE, m_app.m_layoutManual.getVisibility());
		assertEquals(R.drawable.dicinfo_act, shadowOf(m_app.m_btnInfo.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.manual_nml, shadowOf(m_app.m_btnManual.getBackground()).getCreatedFromResId());

		Host.Touch(m_app.m_btnManual, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, m_app.m_flInfo.getVisibility());
		assertEquals(View.VISIBLE, m_app.m_layoutManual.getVisibility());
		assertEquals(R.drawable.manual_act, shadowOf(m_app.m_btnManual.getBackground()).getCreatedFromResId());

		assertTrue(m_app.m_btnHistory.isShown());
		// The entry picked before opening Help, 고양이 at position 1, is still shown when the top
		// frame brings the dictionary back.
		Host.Touch(m_app.m_linTopFrame, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, m_app.m_linMain.getVisibility());
		assertEquals(View.GONE, m_app.m_flHelp.getVisibility());
		assertEquals("고양이", Host.Key(m_app.m_KeyView));
	}

	@Test
	public void keyboardDoneHidesTheKeyboardAndSearchesAgain() throws Exception
	{
		Open(1);
		Type("cat");
		// The click moves the shown entry away from the typed word. The RETURN_INTENT broadcast
		// then hides the soft keyboard and searches the edit box text again, which brings cat
		// back.
		Host.Click(m_app.m_listSearchView, 0);
		assertEquals("apple", Host.Key(m_app.m_KeyView));
		InputMethodManager imm = (InputMethodManager)m_app.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(m_app.mSearchEditText, 0);

		m_app.sendBroadcast(new Intent("RETURN_INTENT"));
		Host.Tick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals("cat", Host.Key(m_app.m_KeyView));
	}

	static String SearchKey(Samhung app, String str)
	{
		byte[] key = str.getBytes(StandardCharsets.UTF_16LE), lpOut = new byte[256];
		// Applies Samhung's conversion for typed text to UTF-16LE bytes; the returned length is in
		// bytes.
		int nLen = app.ChangeEditTextToSearchText(key, key.length, lpOut, false);
		return new String(lpOut, 0, nLen, StandardCharsets.UTF_16LE);
	}

	@Test
	public void searchKeysFoldCaseDropPunctuationAndEndAtAComma() throws Exception
	{
		Open(1);
		// Capitals are lowered and the space and '!' are dropped, while '/' is kept. Text from the
		// comma onward is cut off, and Hangul passes through unchanged.
		assertEquals("icecream", SearchKey(m_app, "Ice Cream!"));
		assertEquals("a/b", SearchKey(m_app, "A/B"));
		assertEquals("cat", SearchKey(m_app, "cat, dog"));
		assertEquals("고양이", SearchKey(m_app, "고양이"));
	}

	static String Listed(Samhung app, String str) throws Exception
	{
		byte[] key = str.getBytes(StandardCharsets.UTF_16LE), lpOut = new byte[256];
		int nLen = app.ConvertUniBuf(key, key.length, lpOut);
		// Java's UNICODE charset is an alias of UTF-16. It reads the byte order from a leading
		// byte-order mark and assumes big-endian when there is none, unlike the little-endian
		// input.
		return new String(lpOut, 0, nLen, "UNICODE");
	}

	@Test
	public void listedWordsWiderThanTheColumnAreCut() throws Exception
	{
		Open(1);
		assertEquals("ice cream", Listed(m_app, "ice cream"));
		String strLong = "antidisestablishmentarianism and more";
		String strListed = Listed(m_app, strLong);
		// A word too wide for the column is cut and ends in U+2026, the ellipsis, and the part
		// kept is a prefix of the word. A word that fits comes back unchanged.
		assertTrue(strListed.endsWith("\u2026"));
		assertTrue(strLong.startsWith(strListed.substring(0, strListed.length() - 1)));
		assertTrue(strListed.length() < strLong.length());
	}
}
