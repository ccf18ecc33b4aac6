package com.app.dic.infoDic;

public class SHITEM_INFO 
{
	public SHITEM_INFO(){
		byFaceInfo = 0;
		byStyleInfo = 0;
		nDataPos = 0;
		nDataLen = 0;
	}
	/**
	 * Bytes are signed, so the kind is read as (byFaceInfo & 0xFF) >> 6 and the font number as
	 * byFaceInfo & 0x3F.
	 */
	byte 		byFaceInfo;		/*字体信息high 2bit: 0: 普通字体 1: 单词标号
					                                2: 汉字标号 3: 图片
					              next 6bit:  0: 普通字体号 其它: 自定义字体号
					                                     标注信息
					*/
	byte 		byStyleInfo;	/*斜体 + 黑体 + 下划线 + 单词色彩信息
					             bit0: 0-不需变斜体 1-变斜体
					             bit1: 0-不需变黑体 1-变黑体
					             bit2: 0-不需画下划线 1-画下划线
	*/
	int 		nDataPos;		  //数据在Data中开始的位置
	int 		nDataLen;		  //数据长度(单词或字母数)

}
