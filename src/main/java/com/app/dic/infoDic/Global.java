/*
 * Shared state constants plus mutable static scale and size fields, which start at 0 because they
 * have no initialiser.
 */
package com.app.dic.infoDic;

public class Global 
{
	public static final int SEARCH_STATE = 0;
	public static final int HISTORY_STATE = 1;
	public static final int HELP_STATE = 2;
	public static final int UPDATE_NORMAL = 0;
	public static final int UPDATE_SELECT = 1;
	
	public static float rX;
	public static float rY;
	public static float rPX;
	public static float rPY;
	public static float SCALE_X;
	public static float SCALE_Y;
	public static float B_X;
	public static float B_Y;

	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	
	/**
	 * Three parallel arrays indexed by size level; for example, level 3 gives font size 26, line
	 * height 40 and top offset 6.
	 */
	public static final int[] FONT_SIZE = {20, 22, 24, 26, 28, 30, 32};
	public static final int[] LINE_HEIGHT = {34, 36, 38, 40, 42, 44, 46};
	public static final int[] SH_DRAW_TOP = {3, 4, 5, 6, 7, 9, 11};
}
