/*
 * Groups a block's SHLINE_INFO lines with spacing, an optional picture's start line, ID and size,
 * and a marked rectangle.
 */
package com.app.dic.infoDic;

import android.graphics.Rect;

import java.util.Vector;

public class SHDATA_INFO 
{
	Vector<SHLINE_INFO> ptrSHLineInfo = new Vector<SHLINE_INFO>();
	boolean		bPicture;						//有图像
	byte		bySpaceNum;						//行间距(留下的空隙)
	int			nPictureLine;					//图像开始行
	int			nPictureID;						//图像ID
	int			nPictureHeight;					//图像层高(包括空的)
	int			nPictureWidth;					//图像实际层宽(包括空的)

	Rect 		rcMark;							//条目名称
	boolean		bMark;							//1个位为条目名称

}
