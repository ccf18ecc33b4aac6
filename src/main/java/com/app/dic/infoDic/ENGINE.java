/*
 * Font face numbers and the marker bytes that tag blocks in the engine's data stream, which
 * CustomKeyView parses. Interface fields are implicitly public, static and final.
 */
package com.app.dic.infoDic;

interface ENGINE
{
	static byte FACE_CHONG			              = 0;
	static byte FACE_NEW							= 1;
	static byte FACE_SIM							= 2;
	static byte FACE_MSMINJO						= 3;
	static byte FACE_DIC_EXTRA					= 4;
	static byte FACE_CHANG_G						= 5;
	static byte FACE_CHANG_M						= 6;
	static byte FACE_PRONSH						= 7;
	static byte FACE_PRONED						= 8;
	static byte FACE_PRONCH						= 9;
	static byte FACE_PRONRD						= 10;
	static byte FACE_TIMERU						= 11;
	static byte FACE_CHONG_EXTRA					= 12;
	static byte FACE_PRONEX						= 13;

	static byte SH_DATAKEY_INFO					= '!';		/* KEY */
	/**
	 * A font run is this marker, a face byte, a style byte and a two-byte payload length.
	 */
	static byte SH_DATAFONT_INFO					= '#';		/* FONT {byFace, byStyle, wDataLen} */
	static byte SH_DATASPACE_INFO				= '+';
	static byte SH_DATANEWLINE_INFO				= 13;		/* Newline  */
}
