/*
 * Looks up keys in a read-only dictionary made of two files. The data file holds an XOR-masked
 * tag-value header, a two-level bit-hash index and variable-length key/data records; the position
 * file holds one 4-byte record offset per key index. OpenDB decodes the header into the fields
 * below and must succeed before any lookup. Search hashes a key through QSearchDisk into candidate
 * record offsets, which QSearch then checks byte by byte, while the GetKeyFrom methods reach a
 * record by index through the position file. Each lookup leaves the absolute offset of the found
 * record in iKeyPoint, which GetKeyData and GetCurrentKeyIndex read, and every call moves the
 * shared file pointers.
 */
package com.app.dic.infoDic;

import java.io.IOException;
import java.io.RandomAccessFile;

class BHSearch {
	private RandomAccessFile DfrFile;
	private RandomAccessFile PosFile;
	private int iKeyNumber;
	private int iMaxDataSize;
	/**
	 * Absolute offset in DfrFile of the current record; set by OpenDB, SetCurrentDBPos and
	 * successful lookups, and read by GetKeyData and GetCurrentKeyIndex.
	 */
	private int iKeyPoint;
	/**
	 * Selects the record layout: BH_EQUAL_SEARCH records hold one key field, other types hold a
	 * search-key field followed by the real key.
	 */
	private byte byDfrFileType;
	private byte bySW;
	private byte byPVectorLen;
	/**
	 * Parallel arrays of (byte index, bit number) pairs from the header; QSearchDisk tests bit
	 * bpPVectorR[i] of mask byte bpPVectorQ[i] to build the first-level hash.
	 */
	private byte[] bpPVectorQ = new byte[16];
	private byte[] bpPVectorR = new byte[16];
	private int iHeaderLen;
	private int iIndexStart;
	private long iIndexLen;
	private int iDataStart;
	private long iDataLen;
	private int iKeyPosStart;
	private int nKeyPosLen;
	/**
	 * Count of valid entries in dwpKeyList, filled by QSearchDisk and consumed by QSearch.
	 */
	private int dwSameKeys;
	private int[] dwpKeyList;

	public boolean m_bSecurityType;

	/**
	 * Bit masks ordered from the top bit, so cs[0] is 0x80 and cs[7] is 0x01; an R value from the
	 * index is used as the bit number here.
	 */
	byte[] cs = { -128, 64, 32, 16, 8, 4, 2, 1 };
	/**
	 * Weight 2^i added to a hash when its i-th tested bit is set; all 15 weights sum to 32767,
	 * which still fits the short hash.
	 */
	short[] nw = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
			4096, 8192, 16384 };
		static final String BH_HEAD_INFO = "(C)Sample (2005-2011) Mobile Search Ver 4.0";
	static final byte BH_TRIE_SEARCH = 0;
	static final byte BH_EQUAL_SEARCH = 1;
	static final byte BH_DIC_SEARCH = 2;
	/**
	 * From here on these are header tags; OpenDB expects BH_HEADERLEN right after the 40-byte
	 * preamble and stops parsing at BH_HEADEND.
	 */
	static final byte BH_HEADERLEN = 44;
	static final byte BH_ENCODECHAR = 46;
	static final byte BH_KEYNUMBER = 47;
	static final byte BH_DATAMAXSIZE = 48;
	static final byte BH_BHASHINFO = 49;
	static final byte BH_INDEXSTART = 50;
	static final byte BH_INDEXLEN = 51;
	static final byte BH_DATASTART = 52;
	static final byte BH_DATALEN = 53;
	static final byte BH_KEYPOSSTART = 54;
	static final byte BH_KEYPOSLEN = 55;
	static final byte BH_HEADEND = 56;
	/**
	 * Capacity of dwpKeyList; QSearchDisk stops collecting candidates once this many are stored.
	 */
	static final int BH_2TH_KEYSMAX = 1000;
	static final byte BH_DICTIONTYPE = 45;

	public BHSearch() {
		this.iKeyNumber = 0;
		this.iMaxDataSize = 0;
		this.iKeyPoint = 0;
		this.byDfrFileType = BH_EQUAL_SEARCH;
		this.bySW = 0;

		this.iHeaderLen = 0;
		this.iIndexStart = 0;
		this.iIndexLen = 0L;
		this.iDataStart = 0;
		this.iDataLen = 0L;
		this.iKeyPosStart = 0;
		this.nKeyPosLen = 0;

		this.dwpKeyList = new int[BH_2TH_KEYSMAX];

		this.m_bSecurityType = true;
	}

	/**
	 * XORs the first nLen bytes of lpInput in place with the four bytes util.IntToByte4 writes to
	 * Key[1..4], so byte i uses Key[1 + i % 4], then passes the result to util.wmemcpyUni to fill
	 * lpOut. With nLen 6, bytes 0 to 3 use Key[1] to Key[4] and bytes 4 and 5 reuse Key[1] and
	 * Key[2]. When m_bSecurityType is false the bytes are passed on unmasked.
	 */
	void OnDBSecurity(byte[] lpInput, byte[] lpOut, int nValue, int nLen) {
		byte[] Key = new byte[5];
		Key[0] = 0;
		util.IntToByte4(nValue, Key, 1);
		if (this.m_bSecurityType) {
			// The loop header and each early-break check each add one to i, so one pass masks four
			// bytes and stops as soon as nLen is reached.
			for (int i = 0; i < nLen; i++) {
				lpInput[i] = (byte) (lpInput[i] ^ Key[1]);
				if (++i >= nLen)
					break;
				lpInput[i] = (byte) (lpInput[i] ^ Key[2]);
				if (++i >= nLen)
					break;
				lpInput[i] = (byte) (lpInput[i] ^ Key[3]);
				if (++i >= nLen)
					break;
				lpInput[i] = (byte) (lpInput[i] ^ Key[4]);
			}
		}

		util.wmemcpyUni(lpInput, nLen, lpOut);
	}

	/**
	 * Returns false if either file fails to open, the tag after the preamble is wrong, the header
	 * exceeds 300 bytes, or an unknown tag appears; in the last case both files are closed first.
	 * An IOException while reading is printed and true is still returned.
	 */
	boolean OpenDB(String strDBFile1, String strDBFile2) {
		boolean bReturn = false;
		try {
			this.PosFile = new RandomAccessFile(strDBFile1, "r");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.DfrFile = new RandomAccessFile(strDBFile2, "r");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if ((this.PosFile != null) && (this.DfrFile != null)) {
			bReturn = true;
			try {
				int nIndex = 0;
				byte[] DecodeBuf = new byte[300];
				byte[] Temp = new byte[300];

				this.DfrFile.read(Temp, 0, 40);

				this.DfrFile.read(Temp, 0, 3);
				if (Temp[nIndex++] != BH_HEADERLEN) {
					return false;
				}

				this.iHeaderLen = util.Byte2ToInt(Temp, nIndex);
				nIndex += 2;
				if (this.iHeaderLen > 300) {
					return false;
				}
				this.DfrFile.read(Temp, 0, this.iHeaderLen);

				// Only the first iHeaderLen - 43 bytes are unmasked with the dictionary serial
				// before the tag records are parsed.
				OnDBSecurity(Temp, DecodeBuf, COMMON.SH_DIC_SERIAL, this.iHeaderLen - 43);

				nIndex = 0;
				// Each record is a tag byte then its value: one byte for BH_ENCODECHAR and
				// BH_DICTIONTYPE, four bytes for the offsets, lengths and counts.
				byte by2th = DecodeBuf[nIndex++];
				while (by2th != BH_HEADEND) {
					switch (by2th) {
					case BH_BHASHINFO:
						this.byPVectorLen = DecodeBuf[nIndex++];
						for (int i = 0; i < this.byPVectorLen; i++) {
							this.bpPVectorQ[i] = DecodeBuf[nIndex + i * 2];
							this.bpPVectorR[i] = DecodeBuf[nIndex + i * 2 + 1];
						}

						// The vector always takes 16 pairs, 32 bytes, whatever its stated length,
						// so the next tag sits at a fixed distance.
						nIndex += 32;
						break;
					case BH_ENCODECHAR:
						this.bySW = DecodeBuf[nIndex++];
						break;
					case BH_INDEXSTART:
						this.iIndexStart = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					case BH_INDEXLEN:
						this.iIndexLen = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					case BH_DATASTART:
						this.iDataStart = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					case BH_DATALEN:
						this.iDataLen = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					case BH_DICTIONTYPE:
						this.byDfrFileType = DecodeBuf[nIndex++];
						break;
					case BH_KEYNUMBER:
						this.iKeyNumber = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					case BH_DATAMAXSIZE:
						this.iMaxDataSize = util.Byte4ToInt(DecodeBuf, nIndex);
						nIndex += 4;
						break;
					default:
						this.DfrFile.close();
						this.PosFile.close();
						return false;
					}

					by2th = DecodeBuf[nIndex++];
				}

				this.iKeyPoint = this.iDataStart;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bReturn;
	}

	void CloseDB() {
		if (this.DfrFile != null) {
			try {
				this.DfrFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (this.PosFile != null)
			try {
				this.PosFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	int GetKeywordNum() {
		return this.iKeyNumber;
	}

	int GetDataMaxLen() {
		return this.iMaxDataSize;
	}

	int GetCurrentDBPos() {
		return this.iKeyPoint;
	}

	void SetCurrentDBPos(int nDBPos) {
		this.iKeyPoint = nDBPos;
	}

	/**
	 * Takes the record offset stored at nIndex * 4 in PosFile, makes that record current, and
	 * reads a zero-terminated key into lpRealKey. The record is read as an optional first field,
	 * the key field, a 4-byte value, one skipped byte, then a length-prefixed key. Returns the
	 * count from that last read, or -1 for an index out of range or a failed seek.
	 */
	int GetSHKeyFromIndex(int nIndex, byte[] lpRealKey) {
		int nReturn = 0;
		if ((nIndex >= 0) && (nIndex < this.iKeyNumber)) {
			int FilePos = nIndex * 4;
			byte[] Temp = new byte[300];

			int nCount = 0;
			try {
				StreamSkip(this.PosFile, FilePos);
				this.PosFile.read(Temp, 0, 4);

				this.iKeyPoint = util.Byte4ToInt(Temp, nCount);
				if (!StreamSkip(this.DfrFile, this.iKeyPoint)) {
					nReturn = -1;
				} else {
					if (this.byDfrFileType != BH_EQUAL_SEARCH) {
						nReturn = this.DfrFile.readByte() & 0xFF;
						nCount++;
						nReturn = this.DfrFile.read(Temp, 0, nReturn);
						nCount += nReturn + 1;
					}

					nReturn = this.DfrFile.readByte() & 0xFF;
					nCount++;
					nReturn = this.DfrFile.read(Temp, 0, nReturn);
					nCount += nReturn;
					nReturn = this.DfrFile.readInt();
					nCount += 4;
					nReturn = this.DfrFile.readByte() & 0xFF;
					nCount++;
					nReturn = this.DfrFile.readByte() & 0xFF;
					nCount++;
					nReturn = this.DfrFile.read(lpRealKey, 0, nReturn);
					lpRealKey[nReturn] = 0;
					nCount += nReturn;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			nReturn = -1;
		}

		return nReturn;
	}

	int Search(byte[] lpKey, int nKeyLen, byte[] lpRealKey, byte[] lpData, int nDataMaxLen) {
		int nReturn = 0;

		// Equal-search files need an exact key and dictionary files take the longest matching
		// prefix; any other type returns 0 without searching.
		switch (this.byDfrFileType) {
		case BH_EQUAL_SEARCH:
			nReturn = QSearch(lpKey, nKeyLen, lpRealKey, lpData, nDataMaxLen);

			break;
		case BH_DIC_SEARCH:
			nReturn = QTrieDic(lpKey, nKeyLen, lpRealKey, lpData, nDataMaxLen);
		}

		return nReturn;
	}

	/**
	 * A candidate from QSearchDisk matches only when its stored length equals nKeyLen and its
	 * bytes equal lpKey. On the first match the record becomes current and the real key is written
	 * to lpRealKey followed by two zero bytes. It returns 0, or with nDataMaxLen above 0 the data
	 * length clipped to nDataMaxLen, reading that many bytes into lpData when it is not null.
	 * Returns -1 when nothing matches or a seek fails.
	 */
	int QSearch(byte[] lpKey, int nKeyLen, byte[] lpRealKey, byte[] lpData, int nDataMaxLen) {
		byte[] Temp = new byte[300];

		QSearchDisk(lpKey, nKeyLen);

		for (int i = 0; i < this.dwSameKeys; i++) {
			// Candidate offsets are relative to iDataStart; any offset at or past the data length
			// is skipped.
			if (this.dwpKeyList[i] < this.iDataLen) {
				int FilePos = this.dwpKeyList[i];

				FilePos += this.iDataStart;
				try {
					if (!StreamSkip(this.DfrFile, FilePos)) {
						return -1;
					}

					int nSize = this.DfrFile.readByte() & 0xFF;
					if (nKeyLen == nSize) {
						this.DfrFile.read(Temp, 0, nSize);
						if (util.memcmp(lpKey, Temp, nKeyLen) == 0) {
							this.iKeyPoint = FilePos;
							if (this.byDfrFileType != BH_EQUAL_SEARCH) {
								nSize = this.DfrFile.readByte() & 0xFF;
								this.DfrFile.read(lpRealKey, 0, nSize);
							} else {
								// Equal-search records store no separate real key, so the search
								// key itself is copied out.
								util.wmemcpyUni(lpKey, nSize, lpRealKey);
							}

							lpRealKey[nSize] = 0;
							lpRealKey[nSize + 1] = 0;

							if (nDataMaxLen > 0) {
								this.DfrFile.read(Temp, 0, 4);
								nSize = util.Byte4ToInt(Temp, 0);
								if (nSize > nDataMaxLen) {
									nSize = nDataMaxLen;
								}
								if (lpData != null) {
									this.DfrFile.read(lpData, 0, nSize);
								}

								return nSize;
							}
							return 0;
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

		return -1;
	}

	/**
	 * Keeps the last prefix found and stops at the first prefix that is missing, or once the real
	 * key equals the whole input key. For a 6-byte key whose 2- and 4-byte prefixes exist but not
	 * the 6-byte one, the 4-byte record stays current. QSearch is asked for no data, so GetKeyData
	 * reads it afterwards from that record.
	 */
	int QTrieDic(byte[] lpKey, int nKeyLen, byte[] lpRealKey, byte[] lpData, int nDataMaxLen) {
		int nReturn = -1;
		// the prefix grows by two bytes per step
		for (int i = 1; i <= nKeyLen; i++) {
			// The pre-increment gives even lengths 2, 4, 6; the loop's own increment then moves i
			// to the next odd value.
			int nFound = QSearch(lpKey, ++i, lpRealKey, lpData, 0);
			if (nFound < 0)
				break;
			nReturn = nFound;
			if (util.memcmp(lpKey, 0, lpRealKey, 0, nKeyLen) == 0)
				break;
		}

		if ((nReturn >= 0) && (lpData != null) && (nDataMaxLen > 0)) {
			nReturn = GetKeyData(null, lpData, nDataMaxLen);
		}

		return nReturn;
	}

	/**
	 * Fills dwpKeyList and dwSameKeys with offsets of records whose hashes match the key, using a
	 * two-level index.
	 */
	protected void QSearchDisk(byte[] lpKey, int nKeyLen) {
		if (this.DfrFile == null) {
			return;
		}

		byte[] byMaskList = new byte[300];

		byte[] Temp = new byte[300];
		byte[] byQValue = new byte[4];

		int nMaskListCount = 0;

		// length byte followed by the key, zero padded
		byMaskList[0] = (byte) nKeyLen;
		for (int i = 0; i < nKeyLen; i++) {
			byMaskList[i + 1] = lpKey[i];
		}

		for (int j = nKeyLen + 1; j < 300; j++) {
			byMaskList[j] = 0;
		}

		// Bit i of wQN is set when mask byte bpPVectorQ[i] has bit bpPVectorR[i] set. With three
		// pairs where the first and third test set, wQN is 1 + 4 = 5 and the slot is read at
		// iIndexStart + 20.
		short wQN = 0;
		for (int i = 0; i < this.byPVectorLen; i++) {
			if ((byMaskList[this.bpPVectorQ[i] & 0xFF] & this.cs[this.bpPVectorR[i] & 0xFF]) != 0)
				wQN = (short) (wQN + this.nw[i]);
		}
		int nFilePos = wQN * 4;

		nFilePos += this.iIndexStart;
		try {
			if (!StreamSkip(this.DfrFile, nFilePos)) {
				return;
			}

			this.DfrFile.read(byQValue, 0, 4);
			nFilePos = util.Byte4ToInt(byQValue, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte byNCnt = 0;
		int nNcnt = 0;
		// a set high bit marks a direct pointer to a single key
		if (nFilePos < 0) {
			nKeyLen = nFilePos & 0x7FFFFFFF;

			this.dwSameKeys = 1;
			this.dwpKeyList[0] = nKeyLen;
			return;
		}
		// Otherwise the slot holds an offset, relative to iIndexStart, to a bucket: a pair count
		// of at most 15, that many pairs, an entry count, then entries of a 2-byte hash and a
		// 4-byte record offset.
		if (nFilePos <= this.iIndexLen) {
			this.dwSameKeys = 0;
			nFilePos += this.iIndexStart;
			try {
				if (!StreamSkip(this.DfrFile, nFilePos)) {
					return;
				}

				byNCnt = this.DfrFile.readByte();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (byNCnt <= 15) {
				int nSize = byNCnt * 2;
				try {
					this.DfrFile.read(Temp, 0, nSize);
					this.DfrFile.read(byQValue, 0, 4);
					nNcnt = util.Byte4ToInt(byQValue, 0);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (nNcnt <= this.iKeyNumber) {
					// The bucket's own pairs give a second-level hash, built the same way as the
					// first.
					wQN = 0;
					for (int i = 0; i < byNCnt; i++) {
						byte q = Temp[nMaskListCount++];
						byte r = Temp[nMaskListCount++];
						if ((byMaskList[q & 0xFF] & cs[r & 0xFF]) != 0) {
							wQN = (short) (wQN + this.nw[i]);
						}
					}

					for (nSize = 0; nSize < nNcnt; nSize++) {
						try {
							this.DfrFile.read(byQValue, 0, 2);
							short wqtemp = (short) util.Byte2ToInt(byQValue, 0);

							this.DfrFile.read(byQValue, 0, 4);
							nKeyLen = util.Byte4ToInt(byQValue, 0);
							// An offset beyond the data area empties the candidate list and ends
							// the lookup.
							if (nKeyLen > this.iDataLen) {
								this.dwSameKeys = 0;
								return;
							}

							// Collection starts at the first hash not below wQN, so entries are
							// expected sorted by hash; if that hash is larger nothing is
							// collected, otherwise each following entry equal to wQN is taken.
							if (wqtemp >= wQN) {
								while ((nSize < nNcnt) && (wqtemp == wQN)) {
									this.dwpKeyList[this.dwSameKeys] = nKeyLen;
									this.dwSameKeys += 1;
									if (this.dwSameKeys >= BH_2TH_KEYSMAX) {
										return;
									}

									nSize++;
									this.DfrFile.read(byQValue, 0, 2);
									wqtemp = (short) util.Byte2ToInt(byQValue, 0);

									this.DfrFile.read(byQValue, 0, 4);
									nKeyLen = util.Byte4ToInt(byQValue, 0);
								}
								return;
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Walks past the current record's optional first field, key field, 4-byte data length and
	 * data, and returns the 4-byte value stored right after them, or -1 if that spot is at or past
	 * the data end. For an equal-search record at 1000 with a 6-byte key and 20 data bytes, the
	 * value is read at 1000 + 7 + 24 = 1031.
	 */
	int GetCurrentKeyIndex() {
		byte[] Temp = new byte[300];
		int nReturn = -1;
		try {
			StreamSkip(this.DfrFile, this.iKeyPoint);

			int nPos = this.iKeyPoint;
			int nSize;
			if (this.byDfrFileType != BH_EQUAL_SEARCH) {
				nSize = this.DfrFile.readByte() & 0xFF;
				this.DfrFile.read(Temp, 0, nSize);
				nPos = nPos + nSize + 1; 
			}
			
			nSize = this.DfrFile.readByte() & 0xFF;
			this.DfrFile.read(Temp, 0, nSize);
			nPos = nPos + nSize + 1; 
			
			this.DfrFile.read(Temp, 0, 4);
			nSize = util.Byte4ToInt(Temp, 0);
			nPos = nPos + nSize + 4;

			if (nPos >= this.iDataStart + this.iDataLen) {
				nReturn = -1;
			} else {
				StreamSkip(this.DfrFile, nPos);
				this.DfrFile.read(Temp, 0, 4);
				nReturn = util.Byte4ToInt(Temp, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return nReturn;
	}

	/**
	 * Makes the record at nIndex current through PosFile and copies its key into lpRealKey with a
	 * zero terminator; returns the stored key length, or -1 outside 0 to iKeyNumber - 1.
	 */
	public int GetKeyFromIndex(int nIndex, byte[] lpRealKey) {
		int nReturn = 0;

		if ((nIndex < 0) || (nIndex >= this.iKeyNumber))
			return -1;
		try {
			StreamSkip(this.PosFile, nIndex * 4);

			byte[] Temp = new byte[4];
			this.PosFile.read(Temp, 0, 4);
			this.iKeyPoint = util.Byte4ToInt(Temp, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		nReturn = GetKeyData(lpRealKey, null, 0);

		return nReturn;
	}

	/**
	 * Returns the stored key length when nDataMaxLen is 0 or less, otherwise the data length
	 * clipped to nDataMaxLen, reading that many bytes into lpData when it is not null. Returns -1
	 * if the seek fails and 0 with no data file. A null lpRealKey makes the key be read into a
	 * scratch buffer instead.
	 */
	protected int GetKeyData(byte[] lpRealKey, byte[] lpData, int nDataMaxLen) {
		byte[] Temp = new byte[300];
		byte[] byValue = new byte[4];

		int nReturn = 0;
		try {
			if (this.DfrFile != null) {
				if (!StreamSkip(this.DfrFile, this.iKeyPoint)) {
					nReturn = -1;
				} else {
					if (this.byDfrFileType != BH_EQUAL_SEARCH) {
						nReturn = this.DfrFile.readByte() & 0xFF;

						this.DfrFile.read(Temp, 0, nReturn);
					}

					nReturn = this.DfrFile.readByte() & 0xFF;
					if (lpRealKey != null) {
						this.DfrFile.read(lpRealKey, 0, nReturn);
						lpRealKey[nReturn] = 0;
					} else {
						this.DfrFile.read(Temp, 0, nReturn);
					}
					if (nDataMaxLen > 0) {
						this.DfrFile.read(byValue, 0, 4);
						nReturn = util.Byte4ToInt(byValue, 0);
						if (nReturn > nDataMaxLen) {
							nReturn = nDataMaxLen;
						}
						if (lpData != null)
							this.DfrFile.read(lpData, 0, nReturn);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return nReturn;
	}

	/**
	 * Returns the data length of the record at nIndex, clipped to iMaxDataSize, without reading
	 * the data.
	 */
	int GetKeyFromDataLen(int nIndex) {
		int nReturn = 0;
		if ((nIndex < 0) || (nIndex >= this.iKeyNumber))
			return -1;
		try {
			StreamSkip(this.PosFile, nIndex * 4);

			byte[] Temp = new byte[4];
			this.PosFile.read(Temp, 0, 4);
			this.iKeyPoint = util.Byte4ToInt(Temp, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		nReturn = GetKeyData(null, null, this.iMaxDataSize);

		return nReturn;
	}

	/**
	 * Same lookup as GetKeyFromIndex, but reads up to nDataMaxLen data bytes into lpData and
	 * returns that length.
	 */
	int GetKeyFromData(int nIndex, byte[] lpData, int nDataMaxLen) {
		int nReturn = 0;
		if ((nIndex < 0) || (nIndex >= this.iKeyNumber))
			return -1;
		try {
			StreamSkip(this.PosFile, nIndex * 4);

			byte[] Temp = new byte[4];
			this.PosFile.read(Temp, 0, 4);
			this.iKeyPoint = util.Byte4ToInt(Temp, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		nReturn = GetKeyData(null, lpData, nDataMaxLen);

		return nReturn;
	}

	/**
	 * Seeks to an absolute offset. Returns false only when the seek throws; a null file is left
	 * alone and reported as success.
	 */
	private boolean StreamSkip(RandomAccessFile file, int nFilePoint) {
		boolean bReturn = true;
		if (file != null)
			try {
				file.seek(nFilePoint);
			} catch (IOException e) {
				e.printStackTrace();
				bReturn = false;
			}
		return bReturn;
	}
}
