/*
 * Opens the .idx and .sha files of one dictionary from the folder named by the dicdata system
 * property, then checks BHSearch lookups. It covers a key that is found (its data, its key index
 * and its stored headword), keys that are absent, and a file pair that cannot be opened. Keys go
 * in as UTF-16LE bytes, so every length passed to Search counts bytes, not characters.
 */
package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

// The dictionary reader on the sample dictionaries from stubs/
public class BHSearchTest
{
	static BHSearch Open(String strName)
	{
		String strPath = System.getProperty("dicdata") + "/" + strName;
		BHSearch search = new BHSearch();
		search.m_bSecurityType = false;
		assertTrue(search.OpenDB(strPath + ".idx", strPath + ".sha"));
		return search;
	}

	static int Search(BHSearch search, String strKey, byte[] lpData)
	{
		byte[] key = strKey.getBytes(StandardCharsets.UTF_16LE);
		// A null lpData passes a data length of 0, so a search can still set the current key index
		// without copying entry data, as the zoo lookup does.
		return search.Search(key, key.length, new byte[256], lpData, lpData == null ? 0 : lpData.length);
	}

	@Test
	public void findsAKeyItsIndexAndItsWord()
	{
		BHSearch search = Open("EKInfo");
		assertEquals(120, search.GetKeywordNum());
		byte[] lpData = new byte[search.GetDataMaxLen()];
		int nLen = Search(search, "icecream", lpData);
		assertTrue(nLen > 0);
		assertEquals('!', lpData[0]);
		int nIndex = search.GetCurrentKeyIndex();
		assertEquals(64, nIndex);

		byte[] lpRealKey = new byte[256];
		int nKeyLen = search.GetSHKeyFromIndex(nIndex, lpRealKey);
		// The stored headword keeps its space ("ice cream") while the search key "icecream" has
		// none. Lookup therefore matches the folded key, not the shown word.
		assertEquals("ice cream", new String(lpRealKey, 0, nKeyLen, StandardCharsets.UTF_16LE));
		assertEquals(nLen, search.GetKeyFromData(nIndex, lpData, lpData.length));

		Search(search, "zoo", null);
		assertEquals(118, search.GetCurrentKeyIndex());
		search.CloseDB();
	}

	@Test
	public void aKeyThatIsNotThereIsNotFound()
	{
		BHSearch search = Open("EKInfo");
		assertEquals(-1, Search(search, "zebra", null));
		// A prefix of a stored key, such as "ca", gives -1 just as an absent key does. Index 120
		// equals the key count, so it is one past the last key.
		assertEquals(-1, Search(search, "ca", null));
		assertEquals(-1, search.GetSHKeyFromIndex(120, new byte[256]));
		search.CloseDB();
	}

	@Test
	public void aMissingFileDoesNotOpen()
	{
		BHSearch search = new BHSearch();
		assertFalse(search.OpenDB("/nonexistent/KEInfo.idx", "/nonexistent/KEInfo.sha"));
	}
}
