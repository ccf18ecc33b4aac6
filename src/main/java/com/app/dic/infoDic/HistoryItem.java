/*
 * A history entry holding a dictionary number and an entry index. getBytes packs them as 5 bytes:
 * byte 0 is the dictionary and bytes 1 to 4 are the index. The dictionary is cast to byte, so
 * values above 127 wrap.
 */
package com.app.dic.infoDic;

public class HistoryItem
{
	byte byDic;
	int nIndex;
	
	public HistoryItem()
	{

	}
	
	public HistoryItem(int nDic, int index)
	{
		byDic = (byte)nDic;
		nIndex = index;
	}
	
	public void put(int nDic, int index)
	{
		byDic = (byte)nDic;
		nIndex = index;
	}
	
	public byte getByDic()
	{
		return byDic;
	}
	
	public int getNIndex()
	{
		return nIndex;
	}
	
	public byte[]  getBytes()
	{
		byte[]temp = new byte[5];
		temp[0] = byDic;
		util.IntToByte4(nIndex,temp,1);
		return temp;
	}

}
