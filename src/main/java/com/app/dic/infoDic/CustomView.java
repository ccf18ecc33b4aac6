/*
 * Splits a byte buffer of tagged records into wrapped lines of text runs kept in m_DataInfo, then
 * paints those lines with per-run fonts, optional character highlights and vertical drag
 * scrolling. MakeLines rebuilds the line list and must run again whenever the data or the size
 * changes, which setWidthHeight and SetPosData both do. draw and ScrollTo read only that list.
 * m_Paint is shared by measuring and drawing, so SetRunFont is called before every use to load the
 * run's face, size and colour.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.nio.charset.StandardCharsets;

// Draws a dictionary entry from its second line on (the headword shows in CustomKeyView above it):
// its runs with their faces, sizes and colours, wrapped inside the drawing area, dragged up and down.
// It is a CustomKeyView, and so a TextView, for the fonts that view loads and picks.
public class CustomView extends CustomKeyView
{
	static final int[] TEXT_COLOR = {0xFF000000, 0xFF800000, 0xFF000080, 0xFFA64A17, 0xFF0000FF, 0xFFFF0000};

	byte[]		m_lpData = null;
	int			m_nDataLen = 0;
	/**
	 * Flag bytes that run parallel to the drawn text, not to the raw buffer: draw indexes them by
	 * the byte offset into the text of all items joined together, and a nonzero byte at a
	 * character's first byte marks that character.
	 */
	byte[]		m_pbyFindPos = null;
	boolean		m_bViewState = true;
	int			m_nWidth = 0;
	int			m_nHeight = 0;
	/**
	 * Always kept by ScrollTo between 0 and the content height minus the view height.
	 */
	int			m_nScrollY = 0;
	float		m_fTouchY = 0;
	SHDATA_INFO	m_DataInfo = new SHDATA_INFO();

	final Paint m_Paint = new Paint();
	private final Paint m_MarkPaint = new Paint();

	public CustomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_Paint.setAntiAlias(true);
		m_MarkPaint.setColor(0xFFFFFF00);
	}

	public void setWidthHeight(int nWidth, int nHeight)
	{
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		MakeLines();
	}

	public void SetData(byte[] lpData, int nDataLen, boolean bViewState)
	{
		SetPosData(lpData, nDataLen, null, 0, bViewState);
	}

	public void SetPosData(byte[] lpData, int nDataLen, byte[] pbyFindPos, int nStartLinePos, boolean bViewState)
	{
		m_lpData = lpData;
		// A null buffer gives length zero, so MakeLines produces no lines.
		m_nDataLen = lpData == null ? 0 : nDataLen;
		m_pbyFindPos = pbyFindPos;
		m_bViewState = bViewState;
		MakeLines();

		// the first line that holds nStartLinePos comes to the top
		int nLine = 0, nOff = 0;
		if(pbyFindPos != null)
		{
			// Example: lines of 10 and 8 bytes with nStartLinePos 12 give nOff 10 (not past 12),
			// then 18 (past 12), so nLine is 1. If no line passes it, nLine ends at the line count
			// and ScrollTo clamps it.
			for(; nLine < m_DataInfo.ptrSHLineInfo.size(); nLine++)
			{
				for(SHITEM_INFO item : m_DataInfo.ptrSHLineInfo.get(nLine).ptrSHItemInfo)
					nOff += item.nDataLen;
				if(nOff > nStartLinePos)
					break;
			}
		}
		ScrollTo(nLine * Global.LINE_HEIGHT[Samhung.m_FontSizeNumber]);
	}

	public void SetViewState(boolean bViewState)
	{
		m_bViewState = bViewState;
	}

	public void ResetScroll()
	{
		ScrollTo(0);
	}

	void ScrollTo(int nScrollY)
	{
		// nMax goes negative when the content is shorter than the view, and the outer max then
		// pins the scroll at 0.
		int nMax = Global.SH_DRAW_TOP[Samhung.m_FontSizeNumber] + m_DataInfo.ptrSHLineInfo.size() * Global.LINE_HEIGHT[Samhung.m_FontSizeNumber] - m_nHeight;
		m_nScrollY = Math.max(0, Math.min(nScrollY, nMax));
		invalidate();
	}

	// sets the paint to a run's face, size and colour; returns the run's vertical offset
	int SetRunFont(byte byFaceInfo, byte byStyleInfo)
	{
		byte[] byFace = {byFaceInfo}, byColor = new byte[1], byStyle = {byStyleInfo}, bySize = new byte[1];
		int nOffsetY = GetLogFont(null, byFace, byColor, byStyle, bySize);
		// A colour index past the table falls back to entry 0.
		m_Paint.setColor(byColor[0] < TEXT_COLOR.length ? TEXT_COLOR[byColor[0]] : TEXT_COLOR[0]);
		m_Paint.setTypeface(GetCurrentFace(byFace[0], byStyle[0]));
		m_Paint.setTextSize(bySize[0]);
		return nOffsetY;
	}

	String GetItemText(SHITEM_INFO item)
	{
		// Space items have zero length and draw as one space, the same width MakeLines added for
		// them.
		if(item.nDataLen == 0)
			return " ";
		// Text is UTF-16LE, so nDataLen counts bytes, two per character.
		return new String(m_lpData, item.nDataPos, item.nDataLen, StandardCharsets.UTF_16LE);
	}

	private SHLINE_INFO NewLine()
	{
		SHLINE_INFO line = new SHLINE_INFO();
		m_DataInfo.ptrSHLineInfo.add(line);
		return line;
	}

	private void AddItem(SHLINE_INFO line, byte byFace, byte byStyle, int nPos, int nLen)
	{
		SHITEM_INFO item = new SHITEM_INFO();
		item.byFaceInfo = byFace;
		item.byStyleInfo = byStyle;
		item.nDataPos = nPos;
		item.nDataLen = nLen;
		line.ptrSHItemInfo.add(item);
	}

	// breaks the entry, less its key record and headword line, into lines no wider than the drawing area
	void MakeLines()
	{
		m_DataInfo.ptrSHLineInfo.clear();
		int nLeft = COMMON.SH_DRAW_LEFT, nRight = m_nWidth - COMMON.SH_DRAW_LEFT;
		SHLINE_INFO line = null;
		boolean bHead = true;
		float fx = nLeft;
		byte byFace = 0x10, byStyle = 0;

		for(int i = 0; i < m_nDataLen; )
		{
			byte by = m_lpData[i];
			if(by == COMMON.DATA_KEY)
			{
				// Key record: a tag, a length byte read unsigned, then that many bytes, all
				// skipped.
				i += 2 + (m_lpData[i + 1] & 0xff);
				continue;
			}
			else if(by == COMMON.PICTURE_INFO)
			{
				// Picture record: a tag, a two-byte length, then a payload that is skipped.
				i += 3 + util.Byte2ToInt(m_lpData, i + 1);
				continue;
			}
			else if(by == COMMON.NEWLINE_INFO)
			{
				// Records before the first newline form the headword and are dropped. Later
				// newlines close the current line, or an empty one, so blank lines still take
				// height.
				if(!bHead)
				{
					if(line == null)
						line = NewLine();
					line.bEnd = true;
				}
				line = null;
				bHead = false;
				i++;
				continue;
			}
			else if(by != COMMON.FONT_INFO && by != COMMON.SPACE_INFO)
			{
				i++;
				continue;
			}

			// A font record is a tag, a face, a style, a two-byte text length, and text from i+5.
			// A space record is two bytes. Face and style carry over until the next font record.
			int nPos = i + 5, nLen = 0;
			if(by == COMMON.FONT_INFO)
			{
				byFace = m_lpData[i + 1];
				byStyle = m_lpData[i + 2];
				nLen = util.Byte2ToInt(m_lpData, i + 3);
			}
			// The index moves past the record before the headword check, so headword records are
			// skipped whole.
			i = by == COMMON.FONT_INFO ? nPos + nLen : i + 2;
			if(bHead)
				continue;
			if(line == null)
			{
				line = NewLine();
				fx = nLeft;
			}
			SetRunFont(byFace, byStyle);
			if(by == COMMON.SPACE_INFO)
			{
				// The item points at the space tag with zero length, so draw's highlight offset
				// does not advance for it.
				AddItem(line, byFace, byStyle, i - 2, 0);
				fx += m_Paint.measureText(" ");
				continue;
			}

			while(nLen > 0)
			{
				String str = new String(m_lpData, nPos, nLen, StandardCharsets.UTF_16LE);
				int nFit = m_Paint.breakText(str, true, nRight - fx, null);
				if(nFit < str.length())
				{
					// Wraps after the last space at or before nFit and keeps the space on this
					// line. For example, "ab cd" fitting 4 finds the space at 2, so nFit becomes
					// 3.
					int nSpace = str.lastIndexOf(' ', nFit);
					if(nSpace >= 0)
						nFit = nSpace + 1;
					else if(fx > nLeft)
					{
						line = NewLine();
						fx = nLeft;
						continue;
					}
					else if(nFit == 0)
						nFit = 1;
				}
				AddItem(line, byFace, byStyle, nPos, nFit * 2);
				fx += m_Paint.measureText(str, 0, nFit);
				nPos += nFit * 2;
				nLen -= nFit * 2;
				if(nLen > 0)
				{
					line = NewLine();
					fx = nLeft;
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);
		canvas.translate(0, -m_nScrollY);

		int nLineHeight = Global.LINE_HEIGHT[Samhung.m_FontSizeNumber];
		int nTop = Global.SH_DRAW_TOP[Samhung.m_FontSizeNumber];
		int nTextOff = 0;
		for(SHLINE_INFO line : m_DataInfo.ptrSHLineInfo)
		{
			float fx = COMMON.SH_DRAW_LEFT;
			// The baseline sits a quarter line above the line bottom. For example, top 10 and
			// height 20 give y = 25.
			int y = nTop + nLineHeight - nLineHeight / 4;
			for(SHITEM_INFO item : line.ptrSHItemInfo)
			{
				int nOffsetY = SetRunFont(item.byFaceInfo, item.byStyleInfo);
				String str = GetItemText(item);
				for(int c = 0; m_pbyFindPos != null && c < item.nDataLen / 2; c++)
				{
					if(m_pbyFindPos[nTextOff + c * 2] != 0)
						canvas.drawRect(fx + m_Paint.measureText(str, 0, c), nTop, fx + m_Paint.measureText(str, 0, c + 1), nTop + nLineHeight, m_MarkPaint);
				}
				canvas.drawText(str, fx, y + nOffsetY, m_Paint);
				fx += m_Paint.measureText(str);
				nTextOff += item.nDataLen;
			}
			nTop += nLineHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				m_fTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging the finger up lowers y and raises the scroll. Resetting m_fTouchY makes
				// each move add only its own delta.
				ScrollTo(m_nScrollY + (int)(m_fTouchY - event.getY()));
				m_fTouchY = event.getY();
				break;
			default:
				break;
		}
		// Consuming every event keeps the MOVE events coming after DOWN.
		return true;
	}
}
