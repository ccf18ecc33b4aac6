/*
 * Static helpers that pack two bytes into a 16-bit char and fold a character code to a plain
 * letter or digit. The folding depends on the font face and the dictionary. CodeConv checks for
 * superscript digits first, so that mapping applies to every face. After that, only three faces
 * get their own fold tables, and any code not listed is returned unchanged.
 */
package com.app.dic.infoDic;

class CommonFunc
{

	static byte LOBYTE(byte x)
	{
		return x; 
	}

	static byte HIBYTE(byte x)
	{
		return (byte)((x>>8)&0xff); 
	}

	/**
	 * Masking each byte with 0xff stops sign extension, so a negative byte cannot fill the high
	 * bits; for example, low (byte)0x41 and high (byte)0xC0 give 0xC041.
	 */
	static char MAKEWORD(byte low, byte high)
	{
		return (char)(((high&0xff)<<8) | (low&0xff));
	}

	/**
	 * Superscript one to three (0xb9, 0xb2, 0xb3) become '1' to '3'. The run 0x2074 to 0x2079
	 * shifts onto '4' to '9': 0x2076 - 0x2074 + 0x34 = 0x36, which is '6'.
	 */
	static char CodeConv(char wCode, byte byFace, int nDic)
	{
		if(wCode == 0xb9)
			wCode = 0x31;
		else if(wCode == 0xb2)
			wCode = 0x32;
		else if(wCode == 0xb3)
			wCode = 0x33;
		else if(wCode >= 0x2074 && wCode <=0x2079)
			wCode = (char)(wCode - 0x2074 + 0x34); 
		else if(byFace == ENGINE.FACE_CHONG)
		{
			// For these two dictionaries, the listed accented codes are returned before the
			// folding below, so they stay distinct instead of collapsing to a base letter.
			if(nDic == COMMON.SH_DIC_FK)
			{
				if(wCode == 0xe0 || wCode == 0xe2 || wCode == 0xe8 || wCode == 0xe9 || wCode == 0xea || wCode == 0xeb ||
						wCode == 0xee || wCode == 0xef || wCode == 0xf4 || wCode == 0xf9 || wCode == 0xfc)
					return wCode;
			}
			else if(nDic == COMMON.SH_DIC_DK)
			{
				if(wCode == 0xe4 || wCode == 0xf6 || wCode == 0xfc)
					return wCode;
			}

			// Upper- and lower-case Latin-1 accented vowels, n with tilde and y with accents all
			// fold to the lowercase base letter; for example, 0xc9 and 0xe9 both become 'e'.
			if((wCode == 0xc0 ) || (wCode == 0xc1 ) || (wCode == 0xc2 ) || (wCode == 0xc4 ) || (wCode == 0xc3 ) ||
				(wCode == 0xe1)  || (wCode == 0xe0 ) || (wCode == 0xe2 ) || (wCode == 0xe3 ) || (wCode == 0xe4 ) || (wCode == 0xe5)		)
				wCode = 'a';
			else if((wCode == 0xc8 ) || (wCode == 0xc9 ) || (wCode == 0xca ) || (wCode == 0xcb )                           ||
						   (wCode == 0xe8 ) || (wCode == 0xe9 ) || (wCode == 0xea ) || (wCode == 0xeb ) )
				wCode = 'e';
			else if((wCode == 0xcc ) || (wCode == 0xcd ) || (wCode == 0xce ) || (wCode == 0xcf )                           ||
						   (wCode == 0xec ) || (wCode == 0xed ) || (wCode == 0xee ) || (wCode == 0xef ) )
				wCode = 'i';
			else if((wCode == 0xd1 ) || (wCode == 0xf1 ) )
				wCode = 'n';
			else if((wCode == 0xd2 ) || (wCode == 0xd3 ) || (wCode == 0xd4 ) || (wCode == 0xd5 ) ||
						   (wCode == 0xd6 ) || (wCode == 0xf2 ) || (wCode == 0xf3 ) || (wCode == 0xf4 ) ||
						   (wCode == 0xf5 ) || (wCode == 0xf6 ) )
				wCode = 'o';
			else if((wCode == 0xd9 ) || (wCode == 0xda ) || (wCode == 0xdb ) || (wCode == 0xdc )                           ||
						   (wCode == 0xf9 ) || (wCode == 0xfa ) || (wCode == 0xfb ) || (wCode == 0xfc ) )
				wCode = 'u';
			else if((wCode == 0xfd ) || (wCode == 0xff ) )
				wCode = 'y';
		}
		else if(byFace == ENGINE.FACE_PRONSH) // pronunciation
		{
			// Codes drawn in the pronunciation face are folded to the ASCII letter they share a
			// row with; codes not listed pass through.
			if((wCode == 0x3e ) || (wCode == 0x3f ) || (wCode == 0x41 ) || (wCode == 0x42 ) )
				wCode = 'a';
			else if((wCode == 0x45 ) || (wCode == 0x46 ) )
				wCode = 'e';
			else if((wCode == 0x49 ) || (wCode == 0x4b ) )
				wCode = 'i';
			else if((wCode == 0x4a ) || (wCode == 0x4c ) )
				wCode = 'j';
			else if((wCode == 0x4f  ) || (wCode == 0x50) )
				wCode = 'o';
			else if((wCode == 0x55) || (wCode == 0x56 ) )
				wCode = 'u';
			else if((wCode == 0x57 ) || (wCode == 0x58 ) )
				wCode = 'w';
		}
		else if(byFace == ENGINE.FACE_CHANG_M)
		{
			// The same kind of fold applies to this face's glyph codes, some of which lie above
			// 0xff, such as 0xfb02 and 0x2211.
			if((wCode == 0x23 ) || (wCode == 0x24 ) )
				wCode = 'a';
			else if((wCode == 0x4e ) || (wCode == 0x4f ) )
				wCode = 'b';
			else if((wCode == 0x50) || (wCode == 0x51 ) )
				wCode = 'c';
			else if((wCode == 0x53 ) || (wCode == 0x54 ) )
				wCode = 'e';
			else if((wCode == 0x6f) )
				wCode = 'f';
			else if((wCode == 0x72 ) || (wCode == 0x73 ) )
				wCode = 'h';
			else if((wCode >= 0x76) && (wCode <= 0x79) )
				wCode = 'i';
			else if((wCode == 0xc7 ) || (wCode == 0xc9 ) )
				wCode = 'j';
			else if((wCode == 0xd1 ) || (wCode == 0xd6) )
				wCode = 'm';
			else if((wCode == 0xe1 ) || (wCode == 0xe0) )
				wCode = 'n';
			else if((wCode == 0xe8) || (wCode == 0xea) ||
						   (wCode == 0xeb ) || (wCode == 0xfb02) )
				wCode = 'o';
			else if((wCode == 0xed ) )
				wCode = 'p';
			else if((wCode == 0xec ) )
				wCode = 'r';
			else if((wCode == 0xee ) || (wCode == 0xef) )
				wCode = 's';
			else if(wCode == 0xa2 || wCode == 0xa3 )
				wCode = 'u';
			else if(wCode == 0x2122 || wCode == 0xb4 )
				wCode = 'w';
			else if((wCode == 0xa8 ) )
				wCode = 'x';
			else if((wCode == 0x221e ) || (wCode == 0xb1) || (wCode == 0x2264) || (wCode == 0x2265) || (wCode == 0xa5) )
				wCode = 'y';
			else if((wCode == 0x2211) )
				wCode = 'z';
		}

		return wCode;
	}

}
