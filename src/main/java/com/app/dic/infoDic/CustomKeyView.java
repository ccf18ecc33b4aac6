/*
 * Renders a dictionary headword line from the engine's tagged byte stream. setData scans the
 * stream, skips '!' and '.' blocks, and copies '#' font runs (a 5-byte header followed by two-byte
 * characters) into m_lpKey until any other marker. draw then walks those runs: GetLogFont unpacks
 * the face and colour nibbles, and GetCurrentFace picks a Typeface from the table built in the
 * constructor. Each run is drawn left to right, with fx advanced by the measured widths. Nothing
 * is drawn until setData has copied at least one run.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomKeyView extends TextView
{
	/**
	 * Holds the copied font runs, headers included; m_nKeyLen is the count of valid bytes.
	 */
	byte[] m_lpKey = new byte[256];  
	int		m_nKeyLen = 0;

	/**
	 * These values match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC for use with
	 * defaultFromStyle and create.
	 */
	final int m_byFontNormal = 0; 
	final int m_byFontBold = 1; 
	final int m_byFontItalic = 2; 
	final int m_byFontBoldItalic = 3;

	/**
	 * Indexed as [face][slot]; the constructor fills only slots 0 (normal) and 1 (bold), and
	 * GetCurrentFace never asks for others.
	 */
	private Typeface[][] m_font;
	private final Paint m_Paint;

	public CustomKeyView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		m_font = new Typeface[COMMON.FACE_FONTMAX][4];

		m_Paint = new Paint();

		String strFontfile;
		for( int i = 0; i < COMMON.FACE_FONTMAX; ++i )
		{
			strFontfile = "";
			switch(i)
			{
				case COMMON.FACE_PRONSH:
					strFontfile = COMMON.PRONSH_FONTFACE;
					break;
				case COMMON.FACE_PRONED:
					strFontfile = COMMON.PRONED_FONTFACE;
					break;
				case COMMON.FACE_PRONRU:
					strFontfile = COMMON.PRONRU_FONTFACE;
					break;
				case COMMON.FACE_PRONCH:
					strFontfile = COMMON.PRONCH_FONTFACE;
					break;
				default:
					m_font[i][0] = Typeface.defaultFromStyle(m_byFontNormal);
					m_font[i][1] = Typeface.defaultFromStyle(m_byFontBold);
			}

			// The pronunciation faces load their own font from the app assets; every other face
			// keeps the default typeface set in the switch.
			if(strFontfile.length() > 0)
			{
				Typeface temp = Typeface.createFromAsset(getContext().getAssets(),strFontfile);
				m_font[i][0] = Typeface.create(temp, m_byFontNormal);
				m_font[i][1] = Typeface.create(temp, m_byFontBold);
			}
		}
	}

	public void setData(byte[] lpData, int len) 
	{
		int pbyBuf;
		int nDataLen = 0;
		m_nKeyLen = 0;

		boolean bover = false;
		for(int i = 0; i < len;	)
		{
			pbyBuf = i;
			// A key block is one length byte followed by that many bytes; with a length byte of 3
			// at i=0, the next i is 1+3+1=5.
			if( lpData[pbyBuf] == ENGINE.SH_DATAKEY_INFO)
			{
				pbyBuf++;
				nDataLen = lpData[pbyBuf] & 0xff;
				i = pbyBuf + nDataLen + 1;
			}
			else if( lpData[pbyBuf] == '.' )
			{
				pbyBuf++;
				// This block has a two-byte length, so the skip adds 2 instead of 1.
				nDataLen = util.Byte2ToInt(lpData,pbyBuf);
				i = pbyBuf +  nDataLen + 2;
			}
			else if( lpData[pbyBuf] == ENGINE.SH_DATAFONT_INFO)
			{
				// The 5-byte header (marker, face, style, two length bytes) is copied unchanged so
				// that draw can decode it again.
				m_lpKey[m_nKeyLen] = lpData[pbyBuf]; m_nKeyLen++;
				m_lpKey[m_nKeyLen] = lpData[pbyBuf + 1]; m_nKeyLen++;
				m_lpKey[m_nKeyLen] = lpData[pbyBuf + 2]; m_nKeyLen++;
				m_lpKey[m_nKeyLen] = lpData[pbyBuf + 3]; m_nKeyLen++;
				m_lpKey[m_nKeyLen] = lpData[pbyBuf + 4]; m_nKeyLen++;

				nDataLen = util.Byte2ToInt(lpData,pbyBuf + 3);

				pbyBuf += 5;
				
				// The cap keeps the 256-byte buffer from overflowing. Before each header m_nKeyLen
				// is at most 120, so a capped run ends at 225 at most. For example, with 5 bytes
				// held and a length of 130, 135 > 120, so 100 bytes are copied and the header is
				// rewritten to 100.
				if(m_nKeyLen + nDataLen> 120)
				{
					nDataLen = 100;
					util.IntToByte2(nDataLen, m_lpKey, m_nKeyLen - 2);
					bover = true;
				}

				for(int k = 0; k < nDataLen; k += 2)
				{
					m_lpKey[m_nKeyLen] = lpData[pbyBuf + k]; m_nKeyLen++;
					m_lpKey[m_nKeyLen] = lpData[pbyBuf + k + 1]; m_nKeyLen++;
				}
				// After a capped run, scanning stops, because the rewritten header no longer
				// matches the source length.
				i = pbyBuf += nDataLen;

				if (bover)
				{
					break;
				}
			}
			else
			{
				// a newline or any other marker ends the key
				break;
			}
		}
	}

	/**
	 * Splits the packed bytes in place. The face byte's high nibble is the face and its low nibble
	 * is the colour; the style byte's high nibble is the style and its low nibble is a size flag.
	 * For example, 0x74 gives face 7 and colour 4. Faces above FACE_PRONCH fall back to
	 * FACE_CHONG. The size becomes Samhung.m_FONTSIZE, plus 2 if the flag is set, plus a per-face
	 * bump. The return value is a vertical offset: -1 for FACE_PRONED and 0 for every other face.
	 */
	int GetLogFont(Typeface[] lpLogFont, byte[] byFace, byte[] byColor, byte[] byStyle, byte[] bySize)
	{
		int nOffset = 0;
		byColor[0] = (byte)(byFace[0] & 0xf); 
		byFace[0] = (byte)((byFace[0]>>4) & 0xf);
		bySize[0] = ( byte)(byStyle[0] & 0xf); 
		byStyle[0] = (byte)((byStyle[0]>>4) & 0xf);

		if( byFace[0] > ENGINE.FACE_PRONCH ) 
			byFace[0] =  ENGINE.FACE_CHONG ;

		int nFontSize;
		if( bySize[0] == 0 )
			nFontSize = Samhung.m_FONTSIZE;
		else
			nFontSize = Samhung.m_FONTSIZE + 2;

		switch(byFace[0])
		{
			case ENGINE.FACE_CHONG:
				nFontSize += 3;
				break;
			case ENGINE.FACE_MSMINJO:
			case ENGINE.FACE_DIC_EXTRA:
				break;
			case ENGINE.FACE_NEW: 
			case ENGINE.FACE_SIM:
				nFontSize += 0;
				break;
			case ENGINE.FACE_CHANG_G:
				nFontSize += 4;
				break;
			case ENGINE.FACE_PRONSH:
				nFontSize += 6;
				break;
			case ENGINE.FACE_PRONED:
				nFontSize += 3;
				nOffset = -1;
				break;
			case ENGINE.FACE_PRONCH:
				nFontSize += 3;
				break;
			case ENGINE.FACE_CHANG_M:
				nFontSize += 2;
				break;
			default:
				break;
		}
			
		bySize[0] = ( byte)nFontSize;

		return nOffset;
	}

	/**
	 * Bold, underline and strike-out styles use the bold slot; italic, bold-italic and unknown
	 * codes fall back to the normal slot. byFace must be below COMMON.FACE_FONTMAX.
	 */
	Typeface GetCurrentFace( byte byFace, byte byStyle )
	{
		int i;
		switch( byStyle ) {
		case 1:
			i = 1;	// Bold
			break;
		case 2:
			i = 0;	// Italic
			break;
		case 3:
			i = 0;	// Bold + Italic 
			break;
		case 4:		// Underline 
			i = 1;
			break;
		case 5:
		case 6:
			i = 1;	// Strike Out
			break;
		default:
			i = 0;
			break;
		}
		return m_font[byFace][i];
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.drawColor(Color.WHITE);

		m_Paint.setAntiAlias(true);

		// Shifts every later drawing 20 pixels down; text starts at x=30 and baseline y + offset +
		// 8.
		canvas.translate(0, 20);

		if( m_nKeyLen > 0	)
		{
			Typeface[] lpLogFont = new Typeface[1];
			int x = 0;
			int y = 3;
			float fx = 30;
			float fd = 0;	
			float mod = 0;	

			int nDataLen = 0;
			// The step is the run's payload length, and i also moves past the 5-byte header inside
			// the body, so each pass lands on the next header.
			for(int i = 0; i < m_nKeyLen; i += nDataLen)
			{
				if(m_lpKey[i] == ENGINE.SH_DATAFONT_INFO)
				{
					byte[] byFace = new byte[1], byColor = new byte[1], byStyle = new byte[1], bySize = new byte[1];
					int nCharCount = 0;
					int nCharWid = 0;
					byFace[0] = m_lpKey[i + 1];
					byStyle[0] = m_lpKey[i + 2];

					nDataLen = util.Byte2ToInt(m_lpKey,i + 3);

					i += 5;
					int nOffsetY = GetLogFont(lpLogFont, byFace, byColor, byStyle, bySize);
					
					int textColor;
					// Colour nibbles 1 to 5 select fixed ARGB colours; any other value draws
					// black.
					if(	byColor[0] == 5			)
						textColor = 0xFFFF0000;
					else if( byColor[0] == 4			)
						textColor = 0xFF0000FF;
					else if( byColor[0] == 3)
						textColor = 0xFFA64A17;
					else if( byColor[0] == 2	)
						textColor = 0xFF000080;
					else if( byColor[0] == 1			)
						textColor = 0xFF800000;
					else
						textColor = 0xFF000000;

					m_Paint.setColor(textColor);

					if( byFace[0]  > ENGINE.FACE_PRONRD) 
						byFace[0]  = ENGINE.FACE_DIC_EXTRA;
					m_Paint.setTypeface(GetCurrentFace(byFace[0],byStyle[0]));
					m_Paint.setTextSize(26);

					// For these faces the run is drawn word by word: each time a space is decoded,
					// the buffered text up to and including it is drawn at x and fx moves on by
					// its width. Any text after the last space is drawn after the loop; for
					// example, "ab cd" draws "ab " and then "cd".
					if(byFace[0] == ENGINE.FACE_NEW  ||  byFace[0] == ENGINE.FACE_SIM  ||  byFace[0] == ENGINE.FACE_MSMINJO  ||  byFace[0] == ENGINE.FACE_DIC_EXTRA ) 
					{
						String string;
						char[] wp = new char[nDataLen];
						
						int wLen = 0;
						for(int l = 0; l < nDataLen; l += 2)
						{
							x = (int)(fx );
							char wCode = CommonFunc.MAKEWORD(m_lpKey[i + l], m_lpKey[i + l + 1]);
							wp[wLen] = wCode;
							wLen++;

							if( wCode == ' ' )
							{
								float fe = (mod > nCharCount) ? 1 : 0;
								string = new String(wp, 0, wLen);
				
								canvas.drawText(string, x, y + nOffsetY+ 3+5, m_Paint);
									
								float[] widths = new float[nDataLen];
								m_Paint.getTextWidths(string, widths);
								nCharWid = 0;
								// Each glyph width is truncated to int before summing, so the
								// advance can be slightly shorter than the real text width.
								for(int nL = 0; nL < wLen; nL++)
									nCharWid += (int)widths[nL];
								nCharCount += 1;

								fx += nCharWid + fd + fe;

								for(int m = 0; m < wLen; m++)
									wp[m] = 0;
								wLen = 0;
								
							}
						}
						string = new String(wp, 0, wLen);
				
						canvas.drawText(string, x, y + nOffsetY+ 3+5, m_Paint);
									
						float[] widths = new float[nDataLen];
						m_Paint.getTextWidths(string, widths);
						nCharWid = 0;
						for(int nW = 0; nW < wLen; nW++)
							nCharWid += (int)widths[nW];

						fx += nCharWid;

						for(int n = 0; n < wLen; n++)
							wp[n] = 0;

					}
					else
					{
						// Every other face draws the whole run in one call at the current fx, then
						// advances fx by its width.
						x = (int)(fx );
						char[] wp = new char[nDataLen];
						int wLen = 0;
						for(int l = 0; l < nDataLen; l += 2)
						{
							char wCode = CommonFunc.MAKEWORD(m_lpKey[i + l], m_lpKey[i + l + 1]);
							wp[wLen] = wCode;
							wLen++;
						}
						String string;
						string = new String(wp, 0, wLen);
				
						float[] widths = new float[nDataLen];
						m_Paint.getTextWidths(string, widths);
						nCharWid = 0;
						for(int k = 0; k < wLen; k++)
							nCharWid += (int)widths[k];

						canvas.drawText(string, x, y + nOffsetY+ 3+5, m_Paint);
						fx += nCharWid;
					}
				}
				else
				{
					break;
				}
			}
			// Requests another draw whenever a key is present, so the view keeps repainting while
			// m_nKeyLen is above zero.
			invalidate();
		}
	}
}
