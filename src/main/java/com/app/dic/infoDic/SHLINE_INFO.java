/*
 * One laid-out line: end flag, spacing, offset and its SHITEM_INFO items.
 */
package com.app.dic.infoDic;

import java.util.Vector;

public class SHLINE_INFO 
{
	boolean bEnd;		//1: 该行是整句的结束 
	byte		bySpaceNum;
	int			nOffset;
	Vector<SHITEM_INFO>  ptrSHItemInfo = new Vector<SHITEM_INFO>();
	
	float		mod;
	float		fd;

}
