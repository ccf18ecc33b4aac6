/*
 * Static helpers mimicking C string and memory routines on Java arrays: zero-terminated length and
 * concatenation, comparisons, and little-endian packing of 2- and 4-byte values and UTF-16 text.
 * Lengths come from scanning for a 0 terminator, so every array must hold one within bounds or an
 * ArrayIndexOutOfBoundsException follows.
 */
package com.app.dic.infoDic;

/**
 * c++的str没\0就会自己停下，java的str没\0会一直延伸下去。导致括号。
 *
 */


public class util
{

    /**
     * Counts bytes from offset up to the first 0; {65,66,0} from 0 gives 2.
     */
    static   int strlen(byte[] key, int offset)
	{
		int i = offset;
		while(key[i] != 0)
			i++;
		return i - offset;
	}

    static int wcslen(char[] key, int offset)
	{
		int i = offset;
		while(key[i] != 0)
			i++;
		return i - offset;
	}

    /**
     * Steps two bytes at a time to a 0,0 pair at an even index and returns bytes, not chars:
     * 65,0,66,0,0,0 gives 4.
     */
    static int wcslen(byte[] key)
	{
		int i = 0;
		while(key[i] != 0 || key[i + 1] != 0)
			i+=2;
		return i;
	}

    /**
     * An odd len rounds up: len 3 copies four bytes and returns 4.
     */
    static int  wmemcpyUni(byte[] key, int len, byte[] uni )
	{
		int n = 0;
		for ( int i=0 ; i < len ; i+=2) {
			uni[n++] = key[i];
			uni[n++] = key[i+1];
		}
		return n;
	}

    static void strcat(byte[] buf1, byte[] buf2)
	{
		int n1 = strlen(buf1, 0);
		int n2 = strlen(buf2, 0);
		// buf1 needs room for n1 + n2 + 1 bytes, since the terminator follows the copied text.
		System.arraycopy(buf2, 0, buf1, n1, n2);
		buf1[n1 + n2] = 0;
	}

    static void wcscat(char[] buf1, char[] buf2)
	{
		int n1 = wcslen(buf1, 0);
		int n2 = wcslen(buf2, 0);
		System.arraycopy(buf2, 0, buf1, n1, n2);
		buf1[n1 + n2] = 0;
	}

    static int memcmp(char buf1[], char buf2[], int nLen)
	{
		int i;
		for(i=0; nLen > 0 ; i++, nLen--)
			if(buf1[i] != buf2[i])
				break;
		// nLen reaching 0 means all elements matched; otherwise i is the first mismatch, whose
		// difference gives the sign.
		if(nLen <= 0)return 0;
		return buf1[i]-buf2[i];
	}

    static int memcmp(byte buf1[], byte buf2[], int nLen)
	{
		int i;
		// Masking with 0xFF compares bytes as unsigned, so 0x80 sorts after 0x7F.
		for(i=0; nLen > 0 ; i++, nLen--)
			if((buf1[i]&0xFF) != (buf2[i]&0xFF))
				break;
		if(nLen <= 0)return 0;
		return (buf1[i]&0xFF)-(buf2[i]&0xFF);
	}

	/**
	 * Only each char's low 8 bits are compared.
	 */
	public static int memcmp(byte buf1[], String bhHeadInfo, int nLen) {
		int i;
		for(i=0; nLen > 0 ; i++, nLen--)
			if((buf1[i]&0xFF) != (bhHeadInfo.charAt(i)&0xFF))
				break;
		if(nLen <= 0)return 0;
		return (buf1[i]&0xFF)-(bhHeadInfo.charAt(i)&0xFF);
	}
	
	
    static int memcmp(byte buf1[], int n1, byte buf2[],int n2, int nLen)

	{
		int i;
		for(i=0; nLen > 0 ; i++, nLen--)
			if((buf1[i+n1]&0xFF) != (buf2[i+n2]&0xFF))
				break;
		if(nLen <= 0)return 0;
		return (buf1[i+n1]&0xFF)-(buf2[i+n2]&0xFF);
	}


    static int ByteToChar(byte[] src, int srcOff, int len, char[] dst, int dstOff)
	{

		int n=dstOff;
		char s;
		for (int i = 0; i < len; )
		{
			// Little-endian pairs: 0x41,0x00 becomes 'A'. dst needs len/2 + 1 slots from dstOff,
			// and the return is the terminator's index.
			s = (char)((src[srcOff+i+1]&0xFF)<<8|(src[srcOff+i]&0xFF));
			dst[n++] = s;
			i+=2;
		}
		dst[n] = 0;
		return n;
	}

    static int CharToByte(char[] src, int srcOff, int len, byte[] dst, int dstOff)
	{
		int n=dstOff;
		for (int i = srcOff; i < srcOff + len; )
		{
			char s = src[i];
			// Low byte first, the inverse of ByteToChar, then one 0 byte at index dstOff + 2*len,
			// which is returned.
			dst[n] = (byte)s;
			++n;
			dst[n] = (byte)(s >> 8);
			++n;
			++i;
		}
		dst[n] = 0;
		return n;
	}

    static int Byte4ToInt(byte src[], int off)
	{
		// Little-endian: bytes 01 00 00 80 give 0x80000001, a negative int.
		return ((src[off+3]&0xFF)<<24) | ((src[off+2]&0xFF)<<16)
				| ((src[off+1]&0xFF)<<8)	| (src[off]&0xFF);
	}

    static int Byte4ToInt(byte b1, byte b2, byte b3, byte b4)
	{
		return ((b4&0xFF)<<24) | ((b3&0xFF)<<16) | ((b2&0xFF)<<8) | (b1&0xFF);
	}

    static void IntToByte4(int co, byte[] buf, int off)
	{
		// 0x12345678 is stored as 78 56 34 12.
		buf[off]=(byte)co;
		buf[off+1]=(byte)(co>>8);
		buf[off+2]=(byte)(co>>16);
		buf[off+3]=(byte)(co>>24);
	}

    static void IntToByte2(int co, byte[] buf, int off)
	{
		// Keeps only the low 16 bits: 0x12345 becomes 45 23.
		buf[off]=(byte)co;
		buf[off+1]=(byte)(co>>8);
	}

    static int Byte2ToInt(byte b1, byte b2)
	{
		// Result lies in 0..65535, never negative.
		return ((b2&0xFF)<<8) | (b1&0xFF);
	}

    static int Byte2ToInt(byte[] src, int off)
	{
		return ((src[off+1]&0xFF)<<8) | (src[off]&0xFF);
	}

    static char Byte2ToChar(byte[] src, int off)
	{
		return (char)(((src[off+1]&0xFF)<<8) | (src[off]&0xFF));
	}

}
