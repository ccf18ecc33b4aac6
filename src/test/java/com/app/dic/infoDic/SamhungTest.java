package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SamhungTest
{
	ActivityController<Samhung> m_controller;
	Samhung m_app;

	@Before
	public void setUp() throws Exception
	{
		Host.CopyDictionaries();
		Samhung.setDictionary(0);
		m_controller = Host.StartSamhung();
		m_app = m_controller.get();
	}

	@After
	public void tearDown()
	{
		m_app.finish();
	}

	@Test
	public void opensDictionariesAndShowsFirstEntry()
	{
		assertEquals(15, m_app.m_listSearchView.getCount());
		assertEquals("가방", m_app.m_listSearchView.getItemAtPosition(0));
		assertEquals("가방", Host.Key(m_app.m_KeyView));
		assertTrue(Host.Text(m_app.m_DataView), Host.Text(m_app.m_DataView).startsWith("명사 bag, briefcase\n"));
	}
}
