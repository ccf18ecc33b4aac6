/*
 * Runs a dictionary lookup screen that matches typed text against dictionary databases, lists
 * matching headwords in a paged window and renders the selected entry, with a per-dictionary
 * history panel and a help panel. Each edit re-encodes the typed text into a byte buffer, and a
 * one-second handler tick compares it with the last snapshot; when it changed, it runs either a
 * headword search that repositions the full list or a body-text search that builds a list of
 * result key IDs. The list labels, the entry views and the history all read the same static cursor
 * fields (window start, current position, result count, index arrays), so every search must set
 * those fields before the list is rebuilt and the entry redrawn. Entry bodies are tagged byte
 * streams that the text filters walk line by line to test for and highlight hits. History is kept
 * as five-byte records in a private file, loaded once per process and written back on exit.
 */
package com.app.dic.infoDic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Most search, list and history state is static, so it survives a new instance of this activity
 * within the same process. m_bInit guards the one-time reset in onCreate, and finish() clears it
 * so that the next launch starts from the top again.
 */
public class Samhung extends Activity implements View.OnTouchListener {
	/**
	 * Holds the running instance from onCreate until exit; it is null before and after.
	 */
	public static Samhung m_app = null;
	public static LinearLayout m_linDicView = null;
	
	/**
	 * App-private file holding the history as consecutive five-byte records: one dictionary byte,
	 * then four bytes of key index.
	 */
	private String m_strHistoryName	= "InfoDic.txt"; //history
	/**
	 * Capacity of each dictionary's history row; once a row is full, InsertHistoryItem drops the
	 * oldest entry.
	 */
	private static int HISTORY_MAX	= 50;
	/**
	 * Number of used slots in each row of m_itemHistory; entries [0, count) run from oldest to
	 * newest.
	 */
	private static int m_nHistoryCount[] = new int[COMMON.SH_DIC_MAX];
	private static HistoryItem m_itemHistory[][] = new HistoryItem[COMMON.SH_DIC_MAX][HISTORY_MAX];
	/**
	 * Slot in the current dictionary's history row shown in the history view. count-1 selects the
	 * newest entry, and -1 (an empty history) makes drawHistoryData draw blank views.
	 */
	private static int m_nSelhistoryItem = 0;
	
	/**
	 * SEARCH_MAINTYPE matches headwords through AllSearchGeneral; SEARCH_TEXTTYPE searches entry
	 * bodies through FindText and highlights the hits.
	 */
	public static int m_nSearchMode		= COMMON.SEARCH_MAINTYPE;
	/**
	 * Set by ChangeEditTextToSearchText when the key's character at byte offset 2 falls in the
	 * listed Hangul ranges; it selects which font runs the body scanners collect.
	 */
	private static boolean m_bKorCharSet= false;
	/**
	 * True: list rows and m_nCurIndex address dictionary keys directly, in key order. False: they
	 * address positions in the search result held in m_nIndex or m_pbyIndex.
	 */
	private static boolean m_bAll     = true;
	private static int m_nSpecMode      = COMMON.SPEC_DEFAULT;
	/**
	 * Raw result of the last index search: consecutive four-byte key IDs, so the result count is
	 * the returned byte length divided by 4.
	 */
	private static byte[] m_pbyIndex     = new byte[COMMON.nDataMax];
	/**
	 * Filtered key IDs. A -1 in slot 0 means no filtering took place, and readers then decode IDs
	 * from m_pbyIndex instead.
	 */
	private static int[] m_nIndex        = new int[160000];
	/**
	 * One flag byte per byte of an entry body, set to 1 where GetFindPos found the search key; it
	 * is passed to the view for highlighting.
	 */
	private static byte[] m_pbyFindPos  = new byte[COMMON.nDataMax];
	/**
	 * Number of entries in the current search result; when m_bAll is false, 0 makes the list and
	 * the entry views empty.
	 */
	private static int m_nCntText       = 0;
	/**
	 * Visible row count reported by the scroll listener, used as the paging threshold.
	 */
	private static int m_nPageSize      = 0;
	/**
	 * Set after a successful search; it blocks backward paging at the top of the list until one
	 * forward page clears it.
	 */
	private static boolean m_bFindOk    = false;
	public static boolean m_bViewState   = true;
	
	/**
	 * The base font size comes from the Global table at m_FontSizeNumber. The English and Russian
	 * sizes add fixed offsets to it and are recomputed in CreateCharWidthTable.
	 */
	static int m_FontSizeNumber = 0;
	static int m_FONTSIZE       = Global.FONT_SIZE[m_FontSizeNumber];
	static int m_ENFONTSIZE     = m_FONTSIZE + COMMON.EN_FONTSIZE_OFFSET;
	static int m_RUFONTSIZE     = m_FONTSIZE + COMMON.RU_FONTSIZE_OFFSET;
	/**
	 * Index of the active dictionary. It selects the engine slot in every g_sh array and the
	 * history row, and it drives the per-dictionary rules in the key normalizers.
	 */
	public static int m_nDictionary     = 0;
	/**
	 * Which panel is shown (search, history or help); read by updateBtn and showCtrl.
	 */
	protected static int m_nCurrentState       = Global.SEARCH_STATE;
	public  static int m_nOldCurrentState    = 0;
	/**
	 * Edit text as UTF-16LE bytes with a byte-order mark in bytes 0–1, rewritten on every text
	 * change; the real characters start at byte 2.
	 */
	private static byte[] m_byBuf        = new byte[256];
	/**
	 * Snapshot of m_byBuf taken when MainFindList last ran a search; any difference from m_byBuf
	 * triggers the next search.
	 */
	private static byte[] m_byTempBuf    = new byte[256];
	/**
	 * Byte length of m_byBuf including the two mark bytes, capped at 255; it is 0 when the edit
	 * box is empty.
	 */
	private static int m_nKeyLen        = 0;
	/**
	 * Length of the snapshot in m_byTempBuf. Setting it to 0, as FindEnter does, forces the next
	 * tick to search again.
	 */
	private static int m_nTempKeyLen    = 0;
	/**
	 * Normalized search key without the mark, compared against normalized body lines by IsFindText
	 * and GetFindPos; m_nSearchLen is its byte length.
	 */
	private static byte[] m_bySearchBuf  = new byte[256];
	private static int m_nSearchLen     = 0;
	/**
	 * Line offset, counted from the second body line, taken from a hit while the field is still 0;
	 * the view receives it alongside m_pbyFindPos.
	 */
	private static int m_nStartLinePos  = 0;
	/**
	 * Set by IsSpecSearch when the key contains '?' or '*' respectively.
	 */
	private static boolean m_bFindToken1= false;
	private static boolean m_bFindToken2= false;
	/**
	 * Measured pixel widths of ASCII code points, with row 0 for the regular face and row 1 for
	 * bold; ConvertUniBuf reads row 0 to fit list labels.
	 */
	static int[][] g_ENLetterSize    = new int[2][128];
	/**
	 * Widths of code points 0x0401 through 0x0451, indexed by code point minus 0x0401, which gives
	 * the 81 entries.
	 */
	static int[]   g_RULetterSize    = new int[81];
	/**
	 * First key or result position held in the list window; list row r stands for position
	 * m_nStartPos + r.
	 */
	private static int m_nStartPos      = 0;
	/**
	 * Selected position: a dictionary key index when m_bAll is set, otherwise a position in the
	 * search result.
	 */
	public static int m_nCurIndex        = 0;
	public static int m_nOldIndex        = 0;
	public static int m_nRetIndex        = -1;
	/**
	 * Width of U+AC00 in the Korean face; ConvertUniBuf uses it for every code point outside the
	 * ASCII and Cyrillic tables.
	 */
	static int       m_nKoWidth         ;
	static int      m_nKoSpaceWidth    ;
	static int      m_nRuSpaceWidth    ;
	static String    m_strKoFont         ;
	static String  m_strKoTitle        ;
	
	/**
	 * Engines per dictionary slot. g_shSearch resolves keys and entry data, g_shMSearch and
	 * g_shBSearch answer the partial and wildcard index lookups, and g_shDataSearch answers
	 * body-text lookups.
	 */
	public static BHSearch[] g_shSearch  	= new BHSearch[COMMON.SH_DIC_MAX];
	public static BHSearch[] g_shMSearch  	= new BHSearch[COMMON.SH_DIC_MAX];
	public static BHSearch[] g_shBSearch  	= new BHSearch[COMMON.SH_DIC_MAX];
	public static BHSearch[] g_shDataSearch  = new BHSearch[COMMON.SH_DIC_MAX];
	public static BHSearch g_shImgSearch  	= new BHSearch();
	/**
	 * Process-wide flag: false until the first onCreate resets history and cursor state, and reset
	 * again in finish().
	 */
	protected static boolean m_bInit = false;
	private static boolean m_bJump = false;
	
	/**
	 * Each panel has a body view (CustomView) and a header view (CustomKeyView), for the search
	 * panel and the history panel respectively.
	 */
	CustomView      m_DataView;
	CustomView      m_HistoryView;
	CustomKeyView   m_KeyView;
	CustomKeyView	m_historyKeyView;
	
	private String          STR_SYSTEM;
	
	private boolean             m_bIsShown = false;
	LinearLayout    m_linTotal =  null;
	FrameLayout		m_flMain = null;
	FrameLayout     m_flEditBar =  null;
	LinearLayout    m_linHisLayout = null;
	LinearLayout	m_linHisword = null;
	LinearLayout    m_flHisView = null;
	LinearLayout    m_linMain = null;
	FrameLayout     m_flHelp = null;
	LinearLayout	m_linTopFrame = null;
	WindowManager	m_WindowManager = null;
	LinearLayout	m_linWordWindow = null;
	FrameLayout		m_flInfo = null;
	LinearLayout    m_layoutManual = null;
	
	ImageButton		m_btnSearch = null;
	ImageButton     m_btnHistory =  null;
	ImageButton     m_btnHelp =  null;
	ImageButton		m_btnSound =  null;
	ImageButton		m_btnFontSize =  null;
	ImageButton     m_btnDicTrans =  null;
	ImageButton		m_btnEntire =  null;
	ImageButton		m_btnDetail =  null;
	ImageButton     m_btnManual =  null;
	ImageButton     m_btnInfo =  null;
	
	ImageButton     m_btnHistoryDelete =  null;
	
	ImageView       m_DicView =  null;
	
	ImageButton		m_btnWordSearchPrev = null;
	ImageButton		m_btnWordSearchNext = null;
	ImageView		m_viewSearchKind    = null;
	ImageButton		m_btnKor   = null;
	ImageButton		m_btnEng   = null;
	ImageButton		m_btnCha   = null;
	WebView         m_helpView    =  null;
	private final String m_strHelpUrl             = "file:///android_asset/help/index.htm";
	
	
	
	MyImage         m_myImg = new MyImage();
	
	Bitmap m_bmpDicIcon = null;
	Bitmap[] m_bmpSearch = new Bitmap[2];
	Bitmap[] m_bmpHistory = new Bitmap[2];
	Bitmap[] m_bmpHelp = new Bitmap[2];
	Bitmap m_bmpKor = null;
	Bitmap m_bmpEng = null;
	Bitmap m_bmpCha = null;
	/**
	 * Id passed to showDialog when a dictionary fails to open; onCreateDialog builds the matching
	 * alert.
	 */
	private static final int DIALOG_MESSAGE         = 0;
	CustomView m_DlgSelectView = null;
	EditText                   mSearchEditText = null;
	public ListView		       m_listSearchView = null;
	public ListView		       m_listHistoryView = null;
	/**
	 * Label lists behind the search and history adapters; they are refilled in place rather than
	 * replaced.
	 */
	ArrayList                  m_list = null;
	ArrayList                  m_hisList = null;
	SelectedAdapter		       m_arraySearch = null;
	SelectedAdapter			   m_arrayHistory = null;
	private boolean             m_bFontSetVisible = false;
	/**
	 * Maximum number of rows held in the search list window. m_nListEnd is the row count actually
	 * requested: at most this value, and 0 for an empty result.
	 */
	private static final int LISTSHOW_MAX         = 100;
	private int                 m_nListEnd        = LISTSHOW_MAX;
	
	/**
	 * Screen size in pixels from initGraphic; ConvertUniBuf uses the width to pick the label width
	 * limit.
	 */
	int m_nScreenWidth = 0;
	int m_nScreenHeight = 0;
	
	LinearLayout m_manual = null;
	FrameLayout m_edit = null;
	FrameLayout m_btn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The scale factors must exist before any bitmap is sized or any view is laid out.
		initGraphic();
		
		// Two candidate roots for the dictionary files: the external storage directory and its
		// parent. The first one that holds samhung/dicdata is used.
		m_strDataPath[0] = Environment.getExternalStorageDirectory().getAbsolutePath();
		m_strDataPath[1] = Environment.getExternalStorageDirectory().getParent();

		File dirPath = new File(m_strDataPath[0] + "/samhung/dicdata" + "/" );
		if(dirPath.exists()) {
			STR_SYSTEM = m_strDataPath[0];
		}else if(new File(m_strDataPath[1] + "/samhung/dicdata" + "/").exists()) {
			STR_SYSTEM = m_strDataPath[1];
		}
		// STR_SYSTEM ends as the dictionary folder with a trailing slash, and LoadDictionary
		// appends file names to it.
		STR_SYSTEM +=  "/samhung/dicdata" + "/" ;

		setContentView(R.layout.main_land);
		m_app = this;
		
		// The lists and bitmaps must exist before initCtrl, which hands m_list to the search
		// adapter and puts bitmaps on the buttons.
		m_list = new ArrayList();
		m_hisList = new ArrayList();
		loadBitmap();

		// Runs once per process: it builds the character width table, loads the saved history and
		// puts the cursor at the top of the full list. A later onCreate keeps the static state and
		// restores the same position.
		if(!m_bInit) 
		{
			ChangeFontSize();
			
			m_bInit = true;
			
			for(int i = 0 ; i < COMMON.SH_DIC_MAX ; ++i)
				m_nHistoryCount[i] = 0;
			LoadHistory();
			
			m_nStartPos = 0;
			m_nCurIndex = 0;
			m_nOldIndex = 0;
			m_nCntText = 0;
			m_bAll = true;
			m_nKeyLen = 0;
			m_bViewState = true;
			m_nSearchMode = COMMON.SEARCH_MAINTYPE;
			m_nCurrentState = Global.SEARCH_STATE;
			m_nOldCurrentState = m_nCurrentState;
			
		}
		
		// initCtrl also posts the first timer message. That message is handled only after onCreate
		// returns, so the dictionaries below are already open when MainFindList first runs.
		initCtrl();
		
		updateBtn(m_nCurrentState);
		showCtrl(m_nCurrentState);
		
		// A failed open shows the error alert and leaves the list and the entry views unfilled.
		if(!LoadDictionary())
		{
			showDialog(DIALOG_MESSAGE); // 사전로드오유 message windows
		}
		else
		{
			hideSoftKey();
				
			// Rebuilds the list window from the static cursor and reselects the current row, whose
			// list position is m_nCurIndex - m_nStartPos.
			initSearchListData();
			m_arraySearch.setSelectedPosition(m_nCurIndex - m_nStartPos);
			m_listSearchView.setSelection(m_nCurIndex - m_nStartPos);

			
			byte [] lpRealKey = new byte [256];
			byte [] lpData = new byte[COMMON.nDataMax];
			int nDataLen;
			// Redraws the current entry, resolving its key the same way SelectListItem does but
			// without adding it to history: directly in full-list mode, otherwise through the
			// filtered or raw result IDs.
			if(m_bAll)
			{
				g_shSearch[m_nDictionary].GetKeyFromIndex(m_nCurIndex, lpRealKey);
				nDataLen = g_shSearch[m_nDictionary ].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
				m_KeyView.setData(lpData, nDataLen);
				m_DataView.SetData(lpData, nDataLen, m_bViewState);
			}
			else if(m_nCntText > 0)
			{
				if(m_nIndex[0] != -1)
					g_shSearch[m_nDictionary].GetKeyFromIndex(m_nIndex[m_nCurIndex], lpRealKey);
				else
				{
					int nID = util.Byte4ToInt(m_pbyIndex, m_nCurIndex*4);
					g_shSearch[m_nDictionary].GetKeyFromIndex(nID, lpRealKey);
				}
				nDataLen = g_shSearch[m_nDictionary ].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
				// Body-text results also get their hit positions computed so that the view can
				// highlight them.
				if(m_nSearchMode == COMMON.SEARCH_TEXTTYPE)
				{
					GetFindPos(lpData, nDataLen);
					m_KeyView.setData(lpData, nDataLen);
					m_DataView.SetPosData(lpData, nDataLen, m_pbyFindPos, m_nStartLinePos, m_bViewState);
				}
				else
				{
					m_KeyView.setData(lpData, nDataLen);
					m_DataView.SetData(lpData, nDataLen, m_bViewState); 
				}
			}
			
		}
	}
	
    /**
     * Clears the static instance handle and the cache directory, then ends the whole process.
     */
    private void exitProgram(Activity context) {        
    	if (context != null) { 
    		
    		m_app = null;
    		System.gc();
    		clearApplicationCache(this, null); 
    		killProcess(context);
    	
    	} 
    } 
     
    /**
     * Deletes every file under dir, recursing into subdirectories, and starts from the cache
     * directory when dir is null. Directories themselves are kept, and any exception, including
     * one from a null listing, is swallowed.
     */
    static void clearApplicationCache(Activity context, java.io.File dir){
    	if (dir == null) 
    		dir = context.getCacheDir();
    	if (dir == null) 
    		return; 
    	java.io.File[] children = dir.listFiles(); try { 
    		for (int i = 0; i < children.length; i++) 
    			if (children[i].isDirectory()) 
    				clearApplicationCache(context, children[i]); 
    			else 
		    		children[i].delete();
    	} 
    	catch(Exception e){
    	} 
    }
     
    /**
     * Kills the current process by its own pid; the gc calls come after the kill request.
     */
    static void killProcess(Activity context){
    	int pid = android.os.Process.myPid();
    	android.os.Process.killProcess(pid);
    	Runtime r = Runtime.getRuntime(); 
    	r.gc(); 
    	System.gc(); 
    }

	/**
	 * True when the display is at least 1024 by 700 pixels in either orientation; this chooses
	 * between the two bitmap scalings and the two sets of paddings.
	 */
	private boolean isLargeScreen()
	{
		if((Global.CAMERA_WIDTH>=1024 && Global.CAMERA_HEIGHT >=700) || (Global.CAMERA_HEIGHT>=1024 && Global.CAMERA_WIDTH >=700))
			return true;
		else
			return false;
	}
	
	/**
	 * Scales each drawable to a width proportional to the 1024-pixel reference width and passes 50
	 * as the second size, so initGraphic must run first. The flag images use the B factors on
	 * small screens and the SCALE factors on large ones.
	 */
	private void loadBitmap() {
		m_bmpDicIcon = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.title), (int)(345*Global.SCALE_X), 50);
		m_bmpSearch[0] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.search_n), (int)(127*Global.SCALE_X), 50);
		m_bmpSearch[1] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.search_d),(int)(127*Global.SCALE_X), 50);
		m_bmpHistory[0] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.history_n), (int)(127*Global.SCALE_X), 50);
		m_bmpHistory[1] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.history_d), (int)(127*Global.SCALE_X), 50);
		m_bmpHelp[0] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.help_n), (int)(127*Global.SCALE_X), 50);
		m_bmpHelp[1] = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.help_d), (int)(127*Global.SCALE_X), 50);
		
		if(!isLargeScreen())
		{
			m_bmpKor = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.korea), (int)(87*Global.B_X), (int)(38*Global.B_Y));
			m_bmpEng = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.english), (int)(87*Global.B_X), (int)(38*Global.B_Y));
			m_bmpCha = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.china), (int)(87*Global.B_X), (int)(38*Global.B_Y));
		}else
		{
			m_bmpKor = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.korea), (int)(87*Global.SCALE_X), (int)(38*Global.SCALE_Y));
			m_bmpEng = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.english), (int)(87*Global.SCALE_X), (int)(38*Global.SCALE_Y));
			m_bmpCha = m_myImg.loadBitmap(this.getResources().getDrawable(R.drawable.china), (int)(87*Global.SCALE_X), (int)(38*Global.SCALE_Y));
		}
	}

	/**
	 * Releases the bitmap references on teardown. It does not recycle the bitmaps, and the views
	 * that show them keep their own references.
	 */
	private void unloadBmp()
	{
		m_bmpDicIcon = null;
		
		if (m_bmpSearch != null)
			m_bmpSearch = null;

		if (m_bmpHistory != null)
			m_bmpHistory = null;

		if (m_bmpHelp != null)
			m_bmpHelp = null;

		m_bmpKor = null;
		m_bmpEng = null;
		m_bmpCha = null;
	}
	
	/**
	 * Index 0 of each bitmap pair is the normal image and index 1 is the active one; the button
	 * for the current panel gets the active image. An unknown state changes nothing.
	 */
	public void updateBtn(int nState) {
		switch(nState) {
			case Global.SEARCH_STATE:
				m_btnHistory.setImageBitmap(m_bmpHistory[0]);
				m_btnHelp.setImageBitmap(m_bmpHelp[0]);
				break;
			case Global.HISTORY_STATE:
				m_btnHistory.setImageBitmap(m_bmpHistory[1]);
				m_btnHelp.setImageBitmap(m_bmpHelp[0]);
				break;
			case Global.HELP_STATE: 
				m_btnHistory.setImageBitmap(m_bmpHistory[0]);
				m_btnHelp.setImageBitmap(m_bmpHelp[1]);
				break;
		}
	}
	
	/**
	 * Both body views are sized from a 570 by 480 reference box scaled to the screen.
	 */
	private void setWidthAndHeight() {
		m_DataView.setWidthHeight((int)(570*Global.SCALE_X), (int)(480*Global.SCALE_Y));
		m_HistoryView.setWidthHeight((int)(570*Global.SCALE_X), (int)(480*Global.SCALE_Y));
	}
	
	/**
	 * Switches panel visibility for a state. The history case also refreshes the history list and
	 * entry, and the help case records HELP_STATE itself.
	 */
	private void showCtrl(int nCurrent) {
		switch(nCurrent) {
		case Global.SEARCH_STATE:
			m_linMain.setVisibility(View.VISIBLE);
			m_flHelp.setVisibility(View.GONE);
			m_linDicView.setVisibility(View.VISIBLE);
			m_flHisView.setVisibility(View.GONE);
			break;
		case Global.HISTORY_STATE:
			m_linMain.setVisibility(View.VISIBLE);
			m_flHelp.setVisibility(View.GONE);
			m_flEditBar.setVisibility(View.GONE);
			m_linDicView.setVisibility(View.GONE);
			m_flHisView.setVisibility(View.VISIBLE);
			
			updateBtn(Global.HISTORY_STATE);
			hideSoftKey();
			initHistoryListData();
			drawHistoryData();
			break;
			
		case Global.HELP_STATE: 
			m_linMain.setVisibility(View.GONE);
			m_flHelp.setVisibility(View.VISIBLE);
			m_nCurrentState = Global.HELP_STATE;
			hideSoftKey();
			updateBtn(Global.HELP_STATE);
			break;
		}
	}
	
	/**
	 * Index 0 holds the external storage path and index 1 its parent; both are filled in onCreate.
	 */
	String[] m_strDataPath = new String[2];
	
	/**
	 * Binds views to fields and wires the listeners. It must run after setContentView and
	 * loadBitmap, and it ends by starting the one-second search timer.
	 */
	private void initCtrl() {
		m_linTotal = (LinearLayout)findViewById(R.id.LYT_TOTAL);
		
		m_flMain = (FrameLayout) findViewById(R.id.ID_FL_MAIN);
		
		m_linTopFrame = (LinearLayout) findViewById(R.id.ID_TOP);
		
		m_linMain = (LinearLayout) findViewById(R.id.ID_IL_VIEW);
		
		m_flEditBar = (FrameLayout)findViewById(R.id.ID_IL_EDITBAR);
		m_linDicView = (LinearLayout)findViewById(R.id.ID_IL_DICBG);
		m_linWordWindow = (LinearLayout)findViewById(R.id.ID_IL_WORD_WINDOW);
		m_flHisView = (LinearLayout) findViewById(R.id.ID_FL_HISVIEW);
		m_flHisView.setVisibility(View.GONE);
		m_flHelp = (FrameLayout) findViewById(R.id.ID_FL_HELP);
		m_flHelp.setVisibility(View.GONE);

		m_linHisLayout = (LinearLayout)findViewById(R.id.ID_HISWORD);
		m_linHisword = (LinearLayout)findViewById(R.id.ID_HISLAYER);
		
		m_layoutManual = (LinearLayout) findViewById(R.id.ID_LAYOUT_MANUAL);
		m_layoutManual.setVisibility(View.VISIBLE);
		m_flInfo  = (FrameLayout) findViewById(R.id.ID_LAYOUT_INFO);
		m_flInfo.setVisibility(View.GONE);
		
		m_btnHistory = (ImageButton) findViewById(R.id.ID_IB_HISTORY);
		m_btnHistory.setOnTouchListener(this);
		m_btnHelp = (ImageButton) findViewById(R.id.ID_IB_HELP);
		m_btnHelp.setOnTouchListener(this);
		m_DicView = (ImageView)findViewById(R.id.ID_IV_DIC);
		m_DicView.setImageBitmap(m_bmpDicIcon);
		
		m_btnDicTrans = (ImageButton)findViewById(R.id.ID_IB_TRANS);
		// Shows the flag bitmap for the active dictionary; only dictionaries 0, 1 and 2 have
		// images.
		setTransBtn(m_nDictionary);
		m_btnDicTrans.setOnTouchListener(this);
		
		m_btnHistoryDelete = (ImageButton)findViewById(R.id.ID_IB_HIS_DEL); 
		m_btnHistoryDelete.setOnTouchListener(mHistoryDelete);
		
		m_DataView = (CustomView) findViewById(R.id.ID_IV_DATAVIEW);
		m_HistoryView = (CustomView) findViewById(R.id.ID_IV_HISVIEW);
		
		setWidthAndHeight();
		
		m_listSearchView = (ListView) findViewById(R.id.ID_SEARCHVIEW);
		
		m_KeyView = (CustomKeyView) findViewById(R.id.KEYVIEW);
		
		m_historyKeyView = (CustomKeyView) findViewById(R.id.HISKEYVIEW);
		
		m_btnManual = (ImageButton)findViewById(R.id.ID_IB_MANUAL);
		m_btnManual.setBackgroundResource(R.drawable.manual_act);
		m_btnManual.setOnTouchListener(mBtnManual);
		m_btnInfo = (ImageButton)findViewById(R.id.ID_IB_DICINFO);
		m_btnInfo.setBackgroundResource(R.drawable.dicinfo_nml);
		m_btnInfo.setOnTouchListener(mBtnDicInfo);
		
		m_btnKor = (ImageButton)findViewById(R.id.ID_IB_KO);
		m_btnKor.setOnTouchListener(this);
		m_btnEng = (ImageButton)findViewById(R.id.ID_IB_EN);
		m_btnEng.setOnTouchListener(this);
		m_btnCha = (ImageButton)findViewById(R.id.ID_IB_CH);
		m_btnCha.setOnTouchListener(this);
		
		m_manual = (LinearLayout) findViewById(R.id.ID_IL_HELP_CONTENT);
		m_edit = (FrameLayout) findViewById(R.id.ID_IL_EDITBAR);
		m_btn = (FrameLayout) findViewById(R.id.ID_BTN);
		
		// The padding values differ between small and large screens, as judged by isLargeScreen.
		if(!isLargeScreen())
		{
			m_manual.setPadding(10, 45, 25, 0);
			m_edit.setPadding(15, 0, 0, 0);
			m_btn.setPadding(30, 48, 0, 0);
		}else
		{
			m_btn.setPadding(20, 50, 0, 0);
			m_manual.setPadding(10, 75, 40, 0);
		}

		mSearchEditText = (EditText) findViewById(R.id.ID_ET_TEXT);
		mSearchEditText.setOnTouchListener(this);
		// Every edit re-encodes the whole text, but the search itself waits for the timer, so
		// several characters typed within one second trigger a single lookup.
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CharSequence find = mSearchEditText.getText();
				if (find.length() != 0) {
					String strIndex = find.toString();
					byte[] lpKey = null;
					try {
						// UnicodeLittle writes a byte-order mark followed by little-endian UTF-16,
						// so a one-letter word yields 4 bytes: 2 mark bytes and 2 for the letter.
						lpKey = strIndex.getBytes("UnicodeLittle");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					m_nKeyLen = lpKey.length;
					// m_byBuf holds 256 bytes, so the length is clamped to 255.
					if(m_nKeyLen >= 256)
						m_nKeyLen = 255;
					util.wmemcpyUni(lpKey, m_nKeyLen, m_byBuf);
				} else {
					// An empty box is recorded as length 0; MainFindList then resets to the full
					// list.
					m_nKeyLen = 0;
					m_byBuf[0] = 0;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});

		m_arraySearch = new SelectedAdapter(this, android.R.layout.simple_list_item_single_choice, m_list);
		
		m_listSearchView.setAdapter(m_arraySearch);
		m_listSearchView.setOnItemClickListener(mSearchItemListener);
		m_listSearchView.setOnScrollListener(mSearchScrollListener);
		
		m_listHistoryView = (ListView) findViewById(R.id.ID_HIS_LIST);
				
		// Resizes the layouts that hold the word window and the history word layer.
		onSize();
		
		handler.sendEmptyMessage(0);//TIMER
	}

	/**
	 * Toggles between headword search and body-text search, then forces a new search with the
	 * unchanged text.
	 */
	private void ChangeSearchMode() {
		if(m_nSearchMode == COMMON.SEARCH_MAINTYPE)
			m_nSearchMode = COMMON.SEARCH_TEXTTYPE;
		else
			m_nSearchMode = COMMON.SEARCH_MAINTYPE;
		
		FindEnter();
	}
	
	/**
	 * Refills m_list with up to m_nListEnd labels starting at m_nStartPos, stopping at the last
	 * dictionary key or the last result; ConvertUniBuf cuts each label to the list width. Example:
	 * a start of 200 and an end of 100 in full mode give keys 200 to 299.
	 */
	public void initSearchListData() {
		m_listSearchView.setSelectionFromTop(0, 0);
		if(m_list != null && m_listSearchView != null) {
			if(!m_list.isEmpty())
				m_list.clear();
		} 
		else return;
		
		byte[] lpRealKey = new byte[256];
		byte[] lpUniKey = new byte[256];
		
		for(int i = m_nStartPos; i < m_nStartPos+m_nListEnd; i++)
		{
			int nKeyLen;
			if(m_bAll)
			{
				if(i>=g_shSearch[m_nDictionary].GetKeywordNum())
					break;
				
				nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(i, lpRealKey);
			}
			else
			{
				if(i>=m_nCntText)
					break;
				
				// In result mode, IDs come from m_nIndex when a filter stored them there;
				// otherwise the i-th four-byte ID is read from m_pbyIndex.
				if(m_nIndex[0] != -1)
				{
					nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(m_nIndex[i], lpRealKey);
				}
				else
				{
					int nID = util.Byte4ToInt(m_pbyIndex, i*4);
					nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nID, lpRealKey);
				}
			}
			nKeyLen = ConvertUniBuf(lpRealKey, nKeyLen, lpUniKey);
			String strTempWord = "";
			try {
				// The converted buffer starts with a byte-order mark, and UTF-16 decoding picks
				// little-endian from it.
				strTempWord = new String(lpUniKey, 0, nKeyLen, "UNICODE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			m_list.add(strTempWord);
		}
		
		if(m_nListEnd > 0)
			m_listSearchView.setSelection(0);	
	}

	/**
	 * Shows the entry at the top of the list window (m_nStartPos), not the one at m_nCurIndex, and
	 * selects row 0. With an empty result it clears both views.
	 */
	private void drawSearchData()
	{
		byte [] lpRealKey = new byte [256];
		byte [] lpData = new byte[COMMON.nDataMax];
		int nDataLen;
			
		if(m_bAll)
		{
			g_shSearch[m_nDictionary].GetKeyFromIndex(m_nStartPos, lpRealKey);
			nDataLen = g_shSearch[m_nDictionary ].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
			m_KeyView.setData(lpData, nDataLen);
			m_DataView.SetData(lpData, nDataLen, m_bViewState);
		}
		else if(m_nCntText > 0)
		{
			if(m_nIndex[0] != -1)
				g_shSearch[m_nDictionary].GetKeyFromIndex(m_nIndex[m_nStartPos], lpRealKey);
			else
			{
				int nID = util.Byte4ToInt(m_pbyIndex, m_nStartPos*4);
				g_shSearch[m_nDictionary].GetKeyFromIndex(nID, lpRealKey);
			}
			nDataLen = g_shSearch[m_nDictionary ].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
			if(m_nSearchMode == COMMON.SEARCH_TEXTTYPE)
			{
				GetFindPos(lpData, nDataLen);
				m_KeyView.setData(lpData, nDataLen);
				m_DataView.SetPosData(lpData, nDataLen, m_pbyFindPos, m_nStartLinePos, m_bViewState);
			}
			else
			{
				m_KeyView.setData(lpData, nDataLen);
				m_DataView.SetData(lpData, nDataLen, m_bViewState); 
			}
		}
		else
		{
			m_KeyView.setData(lpData, 0);
			m_DataView.SetData(lpData, 0, m_bViewState);
		}
		m_arraySearch.setSelectedPosition(0);
	}
	
	/**
	*增加历史初试化
	*/
	public void initHistoryListData() {
		// Lists the current dictionary's history newest first, so list position p corresponds to
		// history slot count-1-p; the newest slot becomes the selected one.
		if(m_hisList != null) {
			if(!m_hisList.isEmpty())
				m_hisList.clear();
		} 
		else return;
		
		byte[] lpUniKey = new byte[256];
		byte [] lpRealKey = new byte[256];
		
		for(int i = m_nHistoryCount[m_nDictionary]-1; i >= 0 ;i--)
		{
			int nIndex = m_itemHistory[m_nDictionary][i].getNIndex();
			int nKeylen;
			nKeylen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nIndex, lpRealKey);
			nKeylen = ConvertUniBuf(lpRealKey, nKeylen, lpUniKey);
			String strWord = "";
			try {
				strWord = new String(lpUniKey, 0, nKeylen, "UNICODE");
				if(strWord.equals(""))
					continue;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			m_hisList.add(strWord);
		}
		m_nSelhistoryItem = m_nHistoryCount[m_nDictionary]-1;
		setListData(0);
	}
	
	/**
	 * Shows the history entry at m_nSelhistoryItem, or blank views when it is -1, then repaints
	 * both history views.
	 */
	private void drawHistoryData()
	{
		byte [] lpRealKey = new byte [256];
		byte [] lpData = new byte[COMMON.nDataMax];
			
		if(m_nSelhistoryItem >= 0)
		{
			int nIndex = m_itemHistory[m_nDictionary][m_nSelhistoryItem].getNIndex();
			g_shSearch[m_nDictionary].GetKeyFromIndex(nIndex, lpRealKey);
			// The data length cap here is 1024*1024-1 bytes rather than COMMON.nDataMax.
			int nDataLen = g_shSearch[m_nDictionary ].GetKeyData(lpRealKey, lpData, 1024*1024-1); // 缓冲区读取
			m_historyKeyView.setData(lpData, nDataLen);
			m_HistoryView.SetData(lpData, nDataLen, m_bViewState);
		}
		else
		{
			m_historyKeyView.setData(lpData, 0);
			m_HistoryView.SetData(lpData, 0, m_bViewState);
		}
		m_historyKeyView.invalidate();
		m_HistoryView.invalidate();
	}
	
	/**
	*历史列表匹配初始化
	*/
	private void setListData(int nInx) {
		// Builds a fresh adapter on every call around the refilled m_hisList, with the given row
		// preselected.
		m_arrayHistory = new SelectedAdapter(this, android.R.layout.simple_list_item_single_choice, m_hisList);
		
		m_arrayHistory.setSelectedPosition(nInx);
		m_listHistoryView.setAdapter(m_arrayHistory);
		m_listHistoryView.setOnItemClickListener(mHistoryItemListener);
	}
	
	/**
	*load历史纪录文件
	*/
	private void LoadHistory()
	{
		// Reads the whole file at once and splits it into five-byte records; each record's first
		// byte picks the history row it is appended to. A missing file throws, is caught, and
		// leaves every row empty.
		try {
			FileInputStream input = openFileInput(m_strHistoryName);
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
	
			// each record: 1 byte dictionary, 4 bytes key index
			int j=0;
			for(int i = 0; i < size;)
			{
				if(j != buffer[i])
					j = buffer[i];
				// Rows fill in file order, and saveHistory writes them oldest first, so the slot
				// order is restored.
				m_itemHistory[j][m_nHistoryCount[j]] = new HistoryItem(buffer[i], util.Byte4ToInt(buffer, i+1));
				i += 5;
				m_nHistoryCount[j] += 1;
			}
			
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Deletes the history file and empties the current dictionary's row and list. Rows of other
	 * dictionaries stay in memory, and saveHistory writes them out again.
	 */
	private void DeleteHistory()
	{
		File file = getFileStreamPath(m_strHistoryName);
		file.delete();
		m_nHistoryCount[m_nDictionary] = 0;
		if(!m_arrayHistory.isEmpty())
			m_arrayHistory.clear();
		m_historyKeyView.setData(null, 0);
		m_HistoryView.SetData(null, 0, m_bViewState);
	}
	/**
	*保存历史纪录到文件
	*/
	private void saveHistory()
	{
		// Rewrites the file with every row of every dictionary, oldest first within a row, at five
		// bytes per entry as LoadHistory expects.
		try {
			FileOutputStream out = openFileOutput(m_strHistoryName, MODE_PRIVATE);
			for(int i = 0; i < COMMON.SH_DIC_MAX; i++)
				for(int j = 0; j < m_nHistoryCount[i]; j++)
					out.write(m_itemHistory[i][j].getBytes(),0, 5);
						
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	*添加历史纪录项
	*/
	private void InsertHistoryItem(int nIndex)
	{
		// Skips the insert when the newest entry already holds this index, so repeated taps on one
		// word add a single entry.
		if(m_nHistoryCount[m_nDictionary] <= 0 || (m_itemHistory[m_nDictionary][m_nHistoryCount[m_nDictionary] -1].getNIndex() != nIndex))
		{
			// When the row is full, each slot takes its successor's index and the new index goes
			// into the last slot. Example: 50 entries holding indexes 10..59, then inserting 7,
			// gives 11..59 followed by 7.
			if(HISTORY_MAX <= m_nHistoryCount[m_nDictionary])
			{
				for(int i = 0; i < HISTORY_MAX-1; i++)
					m_itemHistory[m_nDictionary][i].put(m_nDictionary, m_itemHistory[m_nDictionary][i+1].getNIndex());
				m_itemHistory[m_nDictionary][m_nHistoryCount[m_nDictionary] - 1].put(m_nDictionary, nIndex);
			}
			else
			{
				m_itemHistory[m_nDictionary][m_nHistoryCount[m_nDictionary]] = new HistoryItem(m_nDictionary, nIndex);
				m_nHistoryCount[m_nDictionary] += 1;
			}
		}
	}
	/**
	*单词完全相等搜索
	*/
	private void FindGeneral(byte[] byKeyBuf, int nLen)
	{		
		// Looks up the normalized key exactly. On a hit the cursor moves to the found key index,
		// either by selecting it inside the current window or by rebuilding the window to start
		// there.
		byte[] lpTempKey = new byte[256];
		
		int nKeyLen = ChangeEditTextToSearchText(byKeyBuf, nLen, lpTempKey, false);
		
		if(nKeyLen > 0)
		{
			byte[] lpRealKey = new byte[256];
			int nRet = g_shSearch[m_nDictionary].Search(lpTempKey, nKeyLen, lpRealKey, null, 0);

			// A negative result or an empty returned key counts as no match and leaves the list
			// unchanged.
			if(!(nRet < 0 || util.wcslen(lpRealKey) == 0))
			{
				int nIndex = g_shSearch[m_nDictionary].GetCurrentKeyIndex();
				if(nIndex >= 0)
				{
					// Inside the current window only the selection moves. Example: with a start of
					// 0, a hit at 42 selects row 42, while a hit at 250 falls outside and rebuilds
					// the window to start at 250.
					if(nIndex >= m_nStartPos && nIndex < m_nStartPos+LISTSHOW_MAX)
					{//准好提示情报
						m_nCurIndex = nIndex;
						m_arraySearch.setSelectedPosition(m_nCurIndex - m_nStartPos);
						m_listSearchView.setSelection(m_nCurIndex - m_nStartPos);
						byte[] lpData = new byte[COMMON.nDataMax];
						g_shSearch[m_nDictionary].GetKeyFromIndex(m_nCurIndex, lpRealKey);
						int nDataLen = g_shSearch[m_nDictionary].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
						m_KeyView.setData(lpData, nDataLen);
						m_DataView.SetData(lpData, nDataLen, m_bViewState);
					}
					else
					{
						m_nListEnd = LISTSHOW_MAX;
						m_nStartPos = nIndex;
						m_nCurIndex = m_nStartPos;
						m_nOldIndex = m_nCurIndex;
								
						initSearchListData();
						drawSearchData();
						m_listSearchView.setSelectionFromTop(0, 0);
					}
					m_bFindOk = true;
				}
			}
		}
	}
	/**
	*相关单词搜索
	*/
	private void FindText()
	{
		// Runs the body-text search and, when the key was usable, rebuilds the list from the
		// result.
		boolean bFind = FindTextList();
		
		if(bFind)
			ResultDetail();
	}
	
	/**
	 * Searches entry bodies: the normalized key goes to the body index, whose byte result holds
	 * four-byte key IDs. A key longer than SH_TEXT_GRAM characters is looked up by its first
	 * SH_TEXT_GRAM characters, and each candidate is then checked against the full key with
	 * IsFindText. Returns false only when normalization leaves no characters.
	 */
	private boolean FindTextList()
	{
		// Cleared before normalization, which sets it again when the key starts with a Hangul
		// character.
		m_bKorCharSet = false;

		byte[] lpTempKey = new byte[256];
		byte[] lpRealKey = new byte[256];
		
		// true skips the two mark bytes at the start of m_byBuf.
		int nKeyLen = ChangeEditTextToSearchText(m_byBuf, m_nKeyLen, lpTempKey, true);
		
		if(nKeyLen <= 0)
			return false;
		
		m_nSearchLen = nKeyLen;
		
		util.wmemcpyUni(lpTempKey, nKeyLen, m_bySearchBuf);
		
		byte[] lpData = new byte[COMMON.nDataMax];
		boolean bOver = false;
		int nKeyMaxLen = COMMON.SH_TEXT_GRAM;
		// Lengths are in bytes, so nKeyLen/2 is the character count; a truncated key that ends in
		// a space drops that space.
		if(nKeyLen/2 > COMMON.SH_TEXT_GRAM)
		{
			nKeyMaxLen = COMMON.SH_TEXT_GRAM*2;
			bOver = true;
			if(util.Byte2ToChar(lpTempKey,nKeyMaxLen-2) == ' ')
				nKeyMaxLen -= 2;
		}
		else
			nKeyMaxLen = nKeyLen;
		
		// -1 marks m_nIndex as unused until the long-key branch fills it with verified IDs.
		m_nIndex[0] = -1;
		
		if(!bOver)
		{
			int nDataLen = g_shDataSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
			// The hit counts only if the key returned by the index starts with the looked-up
			// bytes.
			int nFind = util.memcmp(lpTempKey, lpRealKey, nKeyMaxLen);

			if(!(nDataLen <= 0 || nFind != 0))
			{
				m_nCntText = nDataLen/4;
			}
			else
				m_nCntText = 0;
		}
		else
		{
			int nDataLen = g_shDataSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
			int nFind = util.memcmp(lpTempKey, lpRealKey, nKeyMaxLen);

			if(!(nDataLen <= 0 || nFind != 0))
			{
				m_nCntText = nDataLen/4;
				
				int nCnt = 0;
				for(int i = 0; i < m_nCntText; i++)
				{
					int nKeyID = util.Byte4ToInt(m_pbyIndex, i*4);
					int nLen = g_shSearch[m_nDictionary].GetKeyFromIndex(nKeyID, lpRealKey);
					
					if( nLen < 1 )
						continue;
						
					nDataLen = g_shSearch[m_nDictionary].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
					
					if( nDataLen < 1 )
						continue;
					
					boolean bEqual = IsFindText(lpData, nDataLen);
					
					if(bEqual)
					{
						m_nIndex[nCnt] = nKeyID;
						nCnt++;
					}
				}
				m_nCntText = nCnt;
			}
			else
				m_nCntText = 0;
		}
		
		m_nCurIndex = 0;
		m_nOldIndex = m_nCurIndex;
		m_bFindOk = true;
		
		return true;
	}
	/**
	*判断关键字是否在XX中出现
	*/
	private boolean IsFindText(byte[] pbyBuf, int nLen)
	{
		// Walks a tagged entry body, gathering into lpLine the text of the font runs whose face
		// suits the active dictionary and key script. At each newline after the first line, the
		// gathered line is normalized and scanned for m_bySearchBuf at every two-byte step.
		// Returns true on the first hit.
		boolean bSet = false;
		int nDataLen, nDataLine = 0;
		
		byte[] lpLine = new byte[COMMON.LINE_MAXLEN];
		byte[] lpTempData = new byte[COMMON.LINE_MAXLEN];
		int k=0;
		
		// Skipped runs still advance k, so the '?' filler keeps the bytes of gathered runs at
		// their original offsets within the line.
		for(int i = 0; i < COMMON.LINE_MAXLEN; i++)
			lpLine[i] = '?';
		
		for(int i = 0; i < nLen;)
		{
			switch(pbyBuf[i])
			{
			// End of a line: the first line is never scanned, and a line with no gathered run is
			// skipped.
			case COMMON.NEWLINE_INFO:
				lpLine[k] = 0;
				nDataLine++;
				if(bSet && nDataLine > 1)
				{
					int nKeyLen;
					// With a Hangul key, dictionaries 3, 9 and 11 are normalized with the rules of
					// the dictionary numbered one below them.
					if(!m_bKorCharSet)
						nKeyLen = ChangeEditTextToFindText(lpLine, k, lpTempData, m_nDictionary, false);
					else if(m_nDictionary == 3 || m_nDictionary == 9 || m_nDictionary == 11)
						nKeyLen = ChangeEditTextToFindText(lpLine, k, lpTempData, m_nDictionary-1, false);
					else
						nKeyLen = ChangeEditTextToFindText(lpLine, k, lpTempData, m_nDictionary, false);

					for(int j = 0; j < nKeyLen; j +=2)
					{
						// The first two bytes are compared before the full memcmp over
						// m_nSearchLen bytes.
						if(lpTempData[j]==m_bySearchBuf[0] && lpTempData[j+1]==m_bySearchBuf[1])
						{
							if(util.memcmp(lpTempData, j, m_bySearchBuf, 0, m_nSearchLen)==0)
								return true;
						}
					}
				}
				bSet = false;
				k=0;
				i++;
				continue;
			// A key tag is followed by a one-byte length and that many bytes, all of which are
			// skipped.
			case COMMON.DATA_KEY:
				nDataLen = (0xff&(pbyBuf[++i]));
				i += (nDataLen + 1);
				continue;
			// A font run has a five-byte header (the tag, a byte whose high nibble is the face,
			// one extra byte and a two-byte length) followed by the text.
			case COMMON.FONT_INFO:
				byte byFace = (byte)((pbyBuf[i+1]>>4)&0xF);
				byte byExtra = pbyBuf[i+2];
				nDataLen = util.Byte2ToInt(pbyBuf, i+3);
				i += 5;
				
				if(nDataLen <= 0)
					continue;
				
				if(!m_bKorCharSet)
				{//韩外文搜索
					// Without a Hangul key, the collected faces depend on the dictionary: 0, 8 and
					// 10 take faces 0, 6 and 7; 2 takes 8 and 5; the odd dictionaries take 3 and
					// 4; 6 takes 2; and 4 takes 1.
					if((m_nDictionary == 0 || m_nDictionary == 8 || m_nDictionary == 10) && (byFace == 0 || byFace == 0x06 || byFace == 0x07))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 2 && (byFace == 0x08 || byFace == 0x05))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(IsKoreaDictionary(m_nDictionary) && (byFace == 0x03 || byFace == 0x04))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 6 && byFace == 2)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 4 && byFace == 1)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else
						k += nDataLen;
				}
				else
				{//韩文搜索
					// With a Hangul key, the even dictionaries take faces 3 and 4; dictionaries 1,
					// 9 and 11 take 0, 6 and 7; 3 takes 8 and 5; 5 takes 1; and 7 takes 2.
					if(IsForeignDictionary(m_nDictionary) && (byFace == 0x03 || byFace == 0x04))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						bSet = true;
					}
					else if((m_nDictionary == 1 || m_nDictionary == 9 || m_nDictionary == 11) && (byFace == 0x00 || byFace == 0x06 || byFace == 0x07))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 3 && (byFace == 0x08 || byFace == 0x05))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 5 && byFace == 1)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 7 && byFace == 2)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else
						k += nDataLen;
				}
				i += nDataLen;
				continue;
			// Space tags are two bytes long; picture tags carry a two-byte length followed by that
			// many bytes.
			case COMMON.SPACE_INFO:
				i += 2;
				continue;
			case COMMON.PICTURE_INFO:
				nDataLen = util.Byte2ToInt(pbyBuf, ++i);
				i += (nDataLen+2);
				continue;
			}
			
		}
		return false;
	}
	/**
	*查找关键字在XX中的位置
	*/
	private boolean GetFindPos(byte[] pbyBuf, int nData)
	{
		// Repeats the IsFindText walk but records every hit. m_pbyFindPos gets a 1 for each byte
		// of each match, at offsets counted across the lines from the second line on, and
		// m_nStartLinePos takes a matching line's offset while it is still 0. The return value is
		// always false.
		boolean bSet = false;
		int nDataLen, nDataLine = 0;
		
		byte[] lpLine = new byte[COMMON.LINE_MAXLEN];
		byte[] lpTempData = new byte[COMMON.LINE_MAXLEN];
		int[] shSpacePos = new int [COMMON.LINE_MAXLEN];
		int[] shPos      = new int[1];
		int k=0, nOff = 0;
		
		m_nStartLinePos = 0;
		
		// All flags are cleared first so that marks from the previous entry do not persist.
		for(int i = 0; i < COMMON.nDataMax; i++)
			m_pbyFindPos[i] = 0;
		
		for(int i = 0; i < COMMON.LINE_MAXLEN; i++)
			lpLine[i] = '?';
		
		for(int i = 0; i < nData;)
		{
			switch(pbyBuf[i])
			{
			case COMMON.NEWLINE_INFO:
				lpLine[k] = 0;
				shPos[0] = 0;
				nDataLine++;
				if(nDataLine > 1)
				{
					if(bSet)
					{
						// Hyphens, dots and middle dots are removed before matching; their
						// recorded positions let each hit be mapped back to the unmodified line.
						int nLen = DeleteSpace(lpLine, k, shSpacePos, shPos);

						if(!m_bKorCharSet)
							nLen = ChangeEditTextToFindText(lpLine, nLen, lpTempData, m_nDictionary, false);
						else if(m_nDictionary == 3 || m_nDictionary == 9 || m_nDictionary == 11)
							nLen = ChangeEditTextToFindText(lpLine, nLen, lpTempData, m_nDictionary-1, false);
						else
							nLen = ChangeEditTextToFindText(lpLine, nLen, lpTempData, m_nDictionary, false);

						for(int j = 0; j < nLen; j +=2)
						{
							if(lpTempData[j]==m_bySearchBuf[0] && lpTempData[j+1]==m_bySearchBuf[1])
							{
								if(util.memcmp(lpTempData, j, m_bySearchBuf, 0, m_nSearchLen)==0)
								{
									// Match offsets refer to the shortened line, so the marks
									// removed before the start and before the last character are
									// added back. Example: for line a-bc and key bc (4 bytes), the
									// hyphen at byte 2 is removed, the hit is at 2, both counts
									// are 2, and bytes 4 to 7 of the original line, b and c, are
									// flagged.
									int shSpaceCount;
									int nStart = j;
									shSpaceCount = CalcSpaceCount(nStart, shSpacePos, shPos[0]);
									int shEndSpaceCount;
									int nSpaceCount;
									int nEnd = m_nSearchLen+nStart-2;
									
									shEndSpaceCount = CalcSpaceCount(nEnd, shSpacePos, shPos[0]);
									nSpaceCount = m_nSearchLen+shEndSpaceCount;
									nSpaceCount += nStart;

									for(int h = nStart+shSpaceCount; h < nSpaceCount; h++)
									{
										m_pbyFindPos[nOff + h] = 1;
										if(m_nStartLinePos == 0)
											m_nStartLinePos = nOff;
									}
									// Continues after the matched text, so overlapping hits are
									// not flagged twice.
									j += (m_nSearchLen-2);
								}
							}
						}
					}
					// Offsets advance by the unshortened line length k, so the next line's flags
					// start after this line's bytes.
					nOff += k;
				}
				bSet = false;
				k=0;
				// Unlike IsFindText, this resets the filler for each line.
				for(int j = 0; j < COMMON.LINE_MAXLEN; j++)
					lpLine[j] = '?';
				i++;
				continue;
			case COMMON.DATA_KEY:
				nDataLen = (0xff&(pbyBuf[++i]));
				i += (nDataLen + 1);
				continue;
			case COMMON.FONT_INFO:
				byte byFace = (byte)((pbyBuf[i+1]>>4)&0xF);
				byte byExtra = pbyBuf[i+2];
				nDataLen = util.Byte2ToInt(pbyBuf, i+3);
				i += 5;
				
				if(nDataLen <= 0)
					continue;
				
				if(!m_bKorCharSet)
				{//韩外文搜索
					if((m_nDictionary == 0 || m_nDictionary == 8 || m_nDictionary == 10) && (byFace == 0 || byFace == 0x06 || byFace == 0x07))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 2 && (byFace == 0x08 || byFace == 0x05))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(IsKoreaDictionary(m_nDictionary) && (byFace == 0x03 || byFace == 0x04))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 6 && byFace == 2)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 4 && byFace == 1)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else
						k += nDataLen;
				}
				else
				{//韩文搜索
					if(IsForeignDictionary(m_nDictionary) && (byFace == 0x03 || byFace == 0x04))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						bSet = true;
					}
					else if((m_nDictionary == 1 || m_nDictionary == 9 || m_nDictionary == 11) && (byFace == 0x00 || byFace == 0x06 || byFace == 0x07))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 3 && (byFace == 0x08 || byFace == 0x05))
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 5 && byFace == 1)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else if(m_nDictionary == 7 && byFace == 2)
					{
						for(int j = i ; j < nDataLen+i; j++)
						{
							lpLine[k] = pbyBuf[j];
							k++;
						}
						
						bSet = true;
					}
					else
						k += nDataLen;
				}
				i += nDataLen;
				continue;
			case COMMON.SPACE_INFO:
				i += 2;
				continue;
			case COMMON.PICTURE_INFO:
				nDataLen = util.Byte2ToInt(pbyBuf, ++i);
				i += (nDataLen+2);
				continue;
			}
			
		}
		return false;
	}
	
	/**
	 * Returns 2 bytes for each removed mark whose recorded position is at or before nPos.
	 * Positions are stored in ascending order, so counting stops at the first larger one.
	 */
	private int CalcSpaceCount(int nPos, int [] pshSpacePos, int shPos)
	{
		short shCount = 0;
		int i;
		for(i = 0; i < shPos; i++)
		{
			if(pshSpacePos[i] > nPos)
				break;
			shCount += 2;
		}
		return shCount;
	}
	/**
	 * Removes each '-', '.' and U+00B7 from the UTF-16 line in place, records the offset each had
	 * in the shortened buffer, writes a terminating 0 byte and returns the new byte length.
	 * Example: a-b.c (10 bytes) records 2 and 4 and returns 6.
	 */
	private int DeleteSpace(byte [] lpBuf, int len, int [] pshSpacePos, int [] shPos)
	{
		int nKeyLen = len;
		char cTemp;
		for(int i = 0; i < nKeyLen; i+=2)
		{
			cTemp = util.Byte2ToChar(lpBuf, i);

			if(cTemp == '-' || cTemp == '.' || cTemp == '\u00b7')
			{
				pshSpacePos[shPos[0]] = i;
				shPos[0] += 1;
				if(i + 1 < nKeyLen)
				{
					System.arraycopy(lpBuf, i + 2, lpBuf, i, nKeyLen - i - 2);
					nKeyLen -= 2;
					i -= 2;
				}
			}
		}
		lpBuf[nKeyLen] = 0;
		return nKeyLen;
	}
	
		/**
	*是否外文搜索
	*/
	private boolean IsForeignDictionary(int nDic)
	{
		// True for the even dictionary numbers 0 through 10.
		boolean bRet = false;
		switch(nDic)
		{
		case 0:
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
			bRet = true;
			break;
		default:
			break;
		}
		
		return bRet;
	}
	
	/**
	 * True for the odd dictionary numbers 1 through 11, the complement of IsForeignDictionary
	 * within 0 to 11.
	 */
	private boolean IsKoreaDictionary(int nDic)
	{
		boolean bRet = false;
		switch(nDic)
		{
		case 1:
		case 3:
		case 5:
		case 7:
		case 9:
		case 11:
			bRet = true;
			break;
		default:
			break;
		}
		
		return bRet;
	}
	
	/**
	 * Copies the key from byte nS+2 up to nE into lpTempKey, which drops the two mark bytes, and
	 * records whether '?' or '*' occurs; returns the copied byte length.
	 */
	private int IsSpecSearch(byte[] lpKey, int nS, int nE, byte[] lpTempKey)
	{
		int n1;
		char cTemp;
		
		n1 = 0;
		m_bFindToken1 = false;
		m_bFindToken2 = false;
				
		for(int i = nS + 2; i < nE; i+=2)
		{
			cTemp = util.Byte2ToChar(lpKey, i);
			if(cTemp == '?')
			{
				m_bFindToken1 = true;
			}
			else if(cTemp == '*')
				m_bFindToken2 = true;
			
			lpTempKey[n1] = lpKey[i];
			lpTempKey[n1+1] = lpKey[i+1];
			n1 += 2;
		}
		
		return n1;
	}
	
	/**
	 * Strips '*' characters in place from the front (modes 0 and 1) and from the end (modes 0 and
	 * 2) of a UTF-16 key and returns the new byte length; stripping from the end needs at least
	 * two characters.
	 */
	private int DeleteSpecSymbol(byte[] lpBuf, int nLen, int nMode)
	{
		int i, nKeyLen = nLen;
		char cTemp;
		
		if(nMode == 0 || nMode == 1)
		{
			cTemp = util.Byte2ToChar(lpBuf, 0);

			while(cTemp == '*' && nKeyLen > 0)
			{
				nKeyLen -= 2;
				
				for(i = 0; i < nKeyLen; i+=2)
				{
					lpBuf[i] = lpBuf[i+2]; 
					lpBuf[i+1] = lpBuf[i+3];
				}
				cTemp = util.Byte2ToChar(lpBuf, 0);
			}
		}
		
		if((nMode == 0 || nMode == 2)&& nKeyLen >= 4)
		{
			cTemp = util.Byte2ToChar(lpBuf, nKeyLen - 2);

			while(cTemp == '*' && nKeyLen > 0)
			{
				lpBuf[nKeyLen - 2] = 0;
				lpBuf[nKeyLen - 1] = 0;
				
				nKeyLen -= 2;
				cTemp = util.Byte2ToChar(lpBuf, nKeyLen - 2);
			}
		}
		
		return nKeyLen;
	}
	
	/**
	 * Headword search entry point: drops the mark, switches the list back to all keys with the
	 * default spec mode, then jumps through FindGeneral.
	 */
	private void AllSearchGeneral()
	{
		byte[] lpTempKey = new byte[256];
		
		int nKeyLen = IsSpecSearch(m_byBuf, 0, m_nKeyLen, lpTempKey);
		
		if(nKeyLen > 0)
		{
			m_bAll = true;
			m_nSpecMode = COMMON.SPEC_DEFAULT;
			FindGeneral(lpTempKey, nKeyLen);	
		}
	}
	
	// nMode: 0 = prefix, 1 = suffix, 2 = infix match
	private boolean SearchIndexDetail(byte[] lpKey, int nLen, int nMode)
	{
		// Partial-match search: the normalized key, or its first SH_KEY_GRAM characters when it is
		// longer, is looked up in the index for the mode, and candidates are then rechecked by
		// comparing their normalized headwords with the full key. Sets the result fields, and
		// returns false only when normalization leaves nothing.
		byte[] lpTempKey = new byte[256];
		byte[] lpRealKey = new byte[256];
		byte[] lpRealKey1 = new byte[256];
		
		m_nSpecMode = nMode;
		
		int nKeyLen = ChangeEditTextToSearchText(lpKey, nLen, lpTempKey, false);

		if(nKeyLen <= 0)
		{
			InitializeList();
			return false;
		}
		
		boolean bOver = false;
		int nKeyMaxLen = COMMON.SH_KEY_GRAM;
		if(nKeyLen/2 > COMMON.SH_KEY_GRAM)
		{
			nKeyMaxLen = COMMON.SH_KEY_GRAM*2;
			bOver = true;
			char cTemp = util.Byte2ToChar(lpTempKey, nKeyMaxLen-2);
			
			if(cTemp == ' ')
				nKeyMaxLen -= 2;
		}
		else 
			nKeyMaxLen = nKeyLen;

		int nDataLen = 0;
		m_nIndex[0] = -1;
		
		if(!bOver)
		{
			// Modes 0 and 2 both use g_shMSearch; mode 1 uses g_shBSearch.
			switch(nMode)
			{
			case 0:
				nDataLen = g_shMSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;
			case 1:
				nDataLen = g_shBSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;
			case 2:
				nDataLen = g_shMSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;	
			}
			/**
			*搜索
			*/
			int nFind = util.memcmp(lpTempKey, lpRealKey, nKeyMaxLen);
			
			if(!(nDataLen <= 0 || nFind != 0))
			{
				m_nCntText = nDataLen/4;
				
				// For a short key only mode 0 rechecks candidates, keeping those whose normalized
				// headword starts with the key; modes 1 and 2 keep the raw index result.
				if(nMode == 0)
				{
					int nKeyID, nCnt = 0;
					boolean bEqual;
					for(int i = 0; i < m_nCntText; i++)
					{
						nKeyID = util.Byte4ToInt(m_pbyIndex, i*4);
						nDataLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nKeyID, lpRealKey);
						
						if( nDataLen < 1 )
							continue;
							
						// true stops at '[' or '(' for dictionaries 6 and 10 and drops superscript
						// digits, so only the headword proper is compared.
						nDataLen = ChangeEditTextToFindText(lpRealKey, nDataLen, lpRealKey1, m_nDictionary, true);
						if( nDataLen < nKeyLen )
							continue;
						bEqual = false;
						for(int j = 0; j < nDataLen; j +=2)
						{
							if(lpRealKey1[0] == lpTempKey[0] && lpRealKey1[1] == lpTempKey[1])
							{
								if(util.memcmp(lpRealKey1, 0, lpTempKey, 0, nKeyLen)==0)
								{
									bEqual = true;
									break;
								}
							}
						}
						
						if(bEqual)
						{
							m_nIndex[nCnt] = nKeyID;
							nCnt++;
						}
					}
					m_nCntText = nCnt;
				}
			}
			else
				m_nCntText = 0;
		}
		else
		{
			switch(nMode)
			{
			case 0:
				nDataLen = g_shMSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;
			case 1:
				nDataLen = g_shBSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;
			case 2:
				nDataLen = g_shMSearch[m_nDictionary].Search(lpTempKey, nKeyMaxLen, lpRealKey, m_pbyIndex, COMMON.nDataMax);
				break;	
			}
			
			int nFind = util.memcmp(lpTempKey, lpRealKey, nKeyMaxLen);
			
			if(!(nDataLen <= 0 || nFind != 0))
			{
				m_nCntText = nDataLen/4;
				
				int nKeyID, nCnt = 0;
				boolean bEqual;
				for(int i = 0; i < m_nCntText; i++)
				{
					nKeyID = util.Byte4ToInt(m_pbyIndex, i*4);
					nDataLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nKeyID, lpRealKey);
					
					if( nDataLen < 1 )
						continue;
						
					nDataLen = ChangeEditTextToFindText(lpRealKey, nDataLen, lpRealKey1, m_nDictionary, true);
					if( nDataLen < nKeyLen )
						continue;
					bEqual = false;
					switch(nMode)
					{
					case 0:
						for(int j = 0; j < nDataLen; j +=2)
						{
							if(lpRealKey1[0] == lpTempKey[0] && lpRealKey1[1] == lpTempKey[1])
							{
								if(util.memcmp(lpRealKey1, 0, lpTempKey, 0, nKeyLen)==0)
								{
									bEqual = true;
									break;
								}
							}
						}
						break;
					case 1:
						{
							// Suffix test: the key must end the headword and be shorter than it,
							// because n1 must be positive. Example: a 10-byte headword and a
							// 4-byte key compare bytes 6 to 9.
							int n1 = nDataLen-nKeyLen;
							if(n1 > 0)
							{
								if(lpRealKey1[n1] == lpTempKey[0] && lpRealKey1[n1+1] == lpTempKey[1])
								{
									if(util.memcmp(lpRealKey1, n1, lpTempKey, 0, nKeyLen)==0)
									{
										bEqual = true;
										break;
									}
								}
							}
						}
						break;
					// The infix test tries every two-byte offset.
					case 2:
						for(int j = 0; j < nDataLen; j +=2)
						{
							if(lpRealKey1[j] == lpTempKey[0] && lpRealKey1[j+1] == lpTempKey[1])
							{
								if(util.memcmp(lpRealKey1, j, lpTempKey, 0, nKeyLen)==0)
								{
									bEqual = true;
									break;
								}
							}
						}
						break;	
					}
					
					if(bEqual)
					{
						m_nIndex[nCnt] = nKeyID;
						nCnt++;
					}
				}
				m_nCntText = nCnt;
			}
			else
				m_nCntText = 0;
		}
		
		m_nCurIndex = 0;
		m_nOldIndex = m_nCurIndex;
		m_bFindOk = true;
		
		return true;
	}
	/** Search with '?' wildcards, using the longest literal run as index key */
	private boolean SearchIndexSpecial(byte[] lpKey, int nLen)
	{
		// Wildcard search: the longest run of characters between '?' marks goes to the index, and
		// FindSpecialFDetail then filters the candidates against the whole pattern. Example:
		// ab?cde splits into ab and cde, so cde (6 bytes) is looked up.
		byte[] lpTempKey = new byte[256];
		byte[] lpRealKey = new byte[256];
		byte[] lpTempKey1 = new byte[256];
		
		int nKeyLen = ChangeEditTextToSearchText(lpKey, nLen, lpTempKey, false);

		if(nKeyLen <= 0)
		{
			InitializeList();
			return false;
		}
		
		if(nKeyLen < 2)
		{
			InitializeList();
			return false;
		}
		else
		{
			int nDataLen = 0;
			
			int nOld = 0;
			int k = 0;
			for(int j = 0; j < nKeyLen; j +=2)
			{
				if(util.Byte2ToChar(lpTempKey,j) == '?')
				{
					if(k > 0)
					{
						// Only a strictly longer run replaces the chosen one, so among runs of
						// equal length the first wins.
						if(k > nOld)
						{
							util.wmemcpyUni(lpTempKey1, k, lpRealKey);
							lpRealKey[k] = 0;
							nOld = k;
						}
						k = 0;
					}
				}
				else
				{
					lpTempKey1[k] = lpTempKey[j];
					lpTempKey1[k+1] = lpTempKey[j+1];
					k+=2;
				}
			}
			
			if(k > 0)
			{
				if(k > nOld)
				{
					util.wmemcpyUni(lpTempKey1, k, lpRealKey);
					lpRealKey[k] = 0;
					nOld = k;
				}
			}
			// A pattern made only of '?' has no literal run and returns false without touching the
			// result fields.
			if(nOld == 0)
				return false;
				
			int nKeyMaxLen = COMMON.SH_KEY_GRAM;
			if(nOld/2 > COMMON.SH_KEY_GRAM)
			{
				nKeyMaxLen = COMMON.SH_KEY_GRAM*2;
			}
			else
				nKeyMaxLen = nOld;
			
			m_nIndex[0] = -1;
			nDataLen = g_shMSearch[m_nDictionary].Search(lpRealKey, nKeyMaxLen, lpTempKey1, m_pbyIndex, COMMON.nDataMax);
			// The candidate set counts only if the key returned by the index starts with the
			// looked-up run.
			int nFind = util.memcmp(lpRealKey, lpTempKey1, nKeyMaxLen);
			if(!(nDataLen <= 0 || nFind != 0))
			{
				m_nCntText = nDataLen/4;
				m_nCntText = FindSpecialFDetail(lpTempKey, nKeyLen);
			}
			else
				m_nCntText = 0;
			
			m_nCurIndex = 0;
			m_nOldIndex = m_nCurIndex;
			m_bFindOk = true;
			
			return true;
		}
	}
	/** Filters the candidate keys against a pattern where '?' matches any character */
	private int FindSpecialFDetail(byte[] lpKey, int nLen)
	{
		// Keeps candidates whose normalized headword is at least as long as the pattern and
		// matches every non-'?' character at the same offset; extra trailing characters are
		// allowed. Example: c?t keeps cat and cats but not act. Returns the kept count, with the
		// IDs stored in m_nIndex.
		byte[] lpRealKey = new byte[256];
		byte[] lpRealKey1 = new byte[256];
		
		int nDataLen;
		
		int nCnt = 0;
		boolean bEqual;
		
		for(int i = 0; i < m_nCntText; i++)
		{
			int nKeyID = util.Byte4ToInt(m_pbyIndex, i*4);
			nDataLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nKeyID, lpRealKey);
		
			if( nDataLen < 1 )
				continue;
				
			nDataLen = ChangeEditTextToFindText(lpRealKey, nDataLen, lpRealKey1, m_nDictionary, true);
			
			if( nDataLen < nLen )
				continue;
			
			bEqual = false;
			
			for(int j = 0; j < nLen; j +=2)
			{
				if(util.Byte2ToChar(lpKey, j) != '?')
				{
					if(lpRealKey1[j] == lpKey[j] && lpRealKey1[j+1] == lpKey[j+1])
					{
						bEqual = true;
					}
					else
					{ 
						bEqual = false;
						break;
					}
				}
			}
			
			if(bEqual)
			{
				m_nIndex[nCnt] = nKeyID;
				nCnt++;
			}
		}
		
		return nCnt;
	}
	/**单词两边空格的删除*/
	private void DeleteSpaceLeftRight()
	{
		// Trims spaces in place after the mark and at the end of m_byBuf, never removing the mark
		// itself. Example: the mark plus ' ab ' (10 bytes) becomes the mark plus 'ab' (6 bytes).
		char cTemp;

		cTemp = util.Byte2ToChar(m_byBuf, 0+2);
		while(cTemp == ' ' && m_nKeyLen > 0+2)
		{
			m_nKeyLen -= 2;
			
			for(int i = 2; i < m_nKeyLen; i+=2)
			{
				m_byBuf[i] = m_byBuf[i+2]; 
				m_byBuf[i+1] = m_byBuf[i+3];
			}
			cTemp = util.Byte2ToChar(m_byBuf, 0+2);
		}
		
		cTemp = util.Byte2ToChar(m_byBuf, m_nKeyLen - 2);
		while(cTemp == ' ' && m_nKeyLen > 0+2)
		{
			m_byBuf[m_nKeyLen - 2] = 0;
			m_byBuf[m_nKeyLen - 1] = 0;
			
			m_nKeyLen -= 2;
			cTemp = util.Byte2ToChar(m_byBuf, m_nKeyLen - 2);
		}
	}
	
	/**
	 * Timer body: runs a search only when the edit text differs from the snapshot, so an unchanged
	 * box costs one comparison per second.
	 */
	private void MainFindList()
	{	
		if(m_nKeyLen != 0)
		{
			if(util.memcmp(m_byTempBuf, m_byBuf, m_nKeyLen) != 0 || m_nTempKeyLen != m_nKeyLen)
			{
				// The snapshot is taken after trimming, and a key made only of the mark (2 bytes)
				// searches nothing.
				DeleteSpaceLeftRight();
				util.wmemcpyUni(m_byBuf, m_nKeyLen, m_byTempBuf);
				m_nTempKeyLen = m_nKeyLen;
				if(m_nKeyLen > 2)
				{
					if(m_nSearchMode == COMMON.SEARCH_MAINTYPE)
						AllSearchGeneral();
					else
					{
						m_bAll = false;
						FindText();
					}
				}
			}
		
		}
		else
		{
			// Cleared text restores the full dictionary list from the top once; after that, the
			// equal lengths stop it from repeating.
			if(util.memcmp(m_byTempBuf, m_byBuf, m_nKeyLen) != 0 || m_nTempKeyLen != m_nKeyLen)
			{
				m_byTempBuf[0] = 0;
				m_nTempKeyLen = m_nKeyLen;
				
				m_nStartPos = 0;
				m_bAll = true;
				m_nCntText = 0;
				m_nListEnd = LISTSHOW_MAX;
				m_nCurIndex = m_nStartPos;
				m_nOldIndex = m_nCurIndex;
						
				initSearchListData();
				drawSearchData();
				m_listSearchView.setSelectionFromTop(0, 0);
			}
		}
	}
	
	
	
	/**
	 * Puts a fresh result at the top: the window shows min(m_nCntText, 100) rows, or none for an
	 * empty result.
	 */
	private void ResultDetail()
	{
		m_nStartPos = 0;
		m_nCurIndex = 0;
		m_nOldIndex = 0;
		
		m_listSearchView.setSelectionFromTop(0, 0);
		
		if(m_nCntText > 0)
		{
			if(m_nCntText > LISTSHOW_MAX)
				m_nListEnd = LISTSHOW_MAX;
			else
				m_nListEnd = m_nCntText;
		}
		else
			m_nListEnd = 0;
		
		initSearchListData();
		drawSearchData();
		
		m_listSearchView.setSelectionFromTop(0, 0);
	}
	
	/**
	 * Falls back to the full dictionary list from the top and clears any result.
	 */
	private void InitializeList()
	{
		m_nStartPos = 0;
		m_nCurIndex = 0;
		m_nOldIndex = 0;
		m_nListEnd = LISTSHOW_MAX;
		m_bAll = true;
		
		m_listSearchView.setSelectionFromTop(0, 0);
		
		m_nCntText = 0;
		
		initSearchListData();
		drawSearchData();
		
		m_listSearchView.setSelectionFromTop(0, 0);
	}
	
	/**
	 * Zeroing the snapshot length makes the next tick treat the text as changed and search again.
	 */
	public void FindEnter() {
		if(m_nKeyLen > 0)
			m_nTempKeyLen = 0;
	}
	
	/**
	 * Clears the edit box and rebuilds the list and the entry from the top, then restyles the rows
	 * currently on screen.
	 */
	public void setLangType()
	{
		initScrollInfo();
		initSearchListData();
		drawSearchData();
		
		for(int i=0; i<m_listSearchView.getChildCount(); i++) {
			TextView tv = (TextView)m_listSearchView.getChildAt(i);
			
			tv.setBackgroundColor(0xFFFFFFFF);
			tv.setTextColor(0xFF000000);
			tv.setTextSize(Global.LINE_HEIGHT[m_FontSizeNumber]);
		}
	}
	
	public void hideSoftKey()
	{
		InputMethodManager input = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
	}
	
	/**
	 * Shows the entry at m_nCurIndex and records its key index in history. In result mode the
	 * index is first mapped through m_nIndex or m_pbyIndex, and body-text results are highlighted.
	 */
	public void SelectListItem()
	{
		byte[] lpRealKey = new byte[256];
		byte[] lpData = new byte[COMMON.nDataMax];
		if(m_bAll)
		{
			g_shSearch[m_nDictionary].GetKeyFromIndex(m_nCurIndex, lpRealKey);
			
			int nDataLen = g_shSearch[m_nDictionary].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
			m_KeyView.setData(lpData, nDataLen);
			m_DataView.SetData(lpData, nDataLen, m_bViewState);
			InsertHistoryItem(m_nCurIndex);
		}
		else if(m_nCntText > 0)
		{
			if(m_nIndex[0] != -1)
			{
				g_shSearch[m_nDictionary].GetKeyFromIndex(m_nIndex[m_nCurIndex], lpRealKey);
				InsertHistoryItem(m_nIndex[m_nCurIndex]);
			}
			else
			{
				int nID = util.Byte4ToInt(m_pbyIndex, m_nCurIndex*4);
				g_shSearch[m_nDictionary].GetKeyFromIndex(nID, lpRealKey);
				InsertHistoryItem(nID);
			}

			int nDataLen = g_shSearch[m_nDictionary].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
			if(m_nSearchMode == COMMON.SEARCH_TEXTTYPE)
			{
				GetFindPos(lpData, nDataLen);
				m_KeyView.setData(lpData, nDataLen);
				m_DataView.SetPosData(lpData, nDataLen, m_pbyFindPos, m_nStartLinePos, m_bViewState);
			}
			else
			{
				m_KeyView.setData(lpData, nDataLen);
				m_DataView.SetData(lpData, nDataLen, m_bViewState);
			}
		}
	}	

	/**
	 * Resets the cursor to the full list from the top and clears the box; clearing a non-empty box
	 * fires onTextChanged, which also sets the key length to 0.
	 */
	private void initScrollInfo() {
		m_nStartPos = 0;
		m_nCurIndex = 0;
		m_nOldIndex = 0;
		m_bAll = true;
		m_nCntText = 0;
		m_nKeyLen = 0;
		m_nListEnd = LISTSHOW_MAX;
		mSearchEditText.getEditableText().clear();
		m_listSearchView.setSelectionFromTop(0, 0);
	}
	
	/**
	 * Normalizes a UTF-16LE key for index lookups: ASCII letters are lowercased and digits kept,
	 * most ASCII and full-width punctuation is dropped with a small set kept, ',' or ';' ends the
	 * key, some brackets and quotes are skipped, and the active dictionary may fold further.
	 * Returns the output byte length. Example: A,b gives 'a' (2 bytes).
	 */
	public int ChangeEditTextToSearchText(byte []lpKey, int nLen, byte [] lpTempKey, boolean bHeader)
	{
		int nKeyLen = nLen;
		int n1;
		char cTemp;
		n1 = 0;
		int i = 0;
		// bHeader skips the two mark bytes at the start of the buffer.
		if(bHeader)
			i += 2;

		for(; i < nKeyLen; i += 2)
		{
			cTemp = util.Byte2ToChar(lpKey,i);

			// 혹은 소문자
			if((cTemp >= 'a' && cTemp <= 'z') || (cTemp >= '0' && cTemp <= '9'))
			{
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1 + 1] = lpKey[i + 1];
				n1 += 2;
				continue;
			}
			else if((cTemp >= 'A' && cTemp <= 'Z'))//대문자
			{
				// Only the low byte changes; for 'A' to 'Z' the high byte is 0, so the result is
				// the lowercase letter.
				lpTempKey[n1] = (byte)(cTemp - 'A' + 'a');
				lpTempKey[n1 + 1] = lpKey[i+1];
				n1 += 2;
				continue;
			}
			else if((cTemp >= ' ' && cTemp <= '/') ||
				(cTemp >= ':' && cTemp <= '@') ||
				(cTemp >= '[' && cTemp <= '`') ||
				(cTemp >= '{' && cTemp <= '~') ||
				(cTemp >= 0xff01 && cTemp <= 0xff0f) ||
				(cTemp >= 0xff1a && cTemp <= 0xff20) ||
				(cTemp >= 0xff3b && cTemp <= 0xff40) ||
				(cTemp >= 0xff5b && cTemp <= 0xff5e) ||
				(cTemp == ',' || cTemp == ';'))
			{
				if(	cTemp == ',' || cTemp == ';')
					return n1;

				// Of the punctuation ranges, only these characters and the listed full-width ones
				// are copied. '?' is among them, and the wildcard search relies on that.
				if(	cTemp == '/' || cTemp == ':' ||
					cTemp == '@' || cTemp == '?' ||
					cTemp == '<' || cTemp == '>' || 
					cTemp == '&' || cTemp == '*' ||
					cTemp == '.' ||	cTemp == '\\')
				{
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;
				}
				if( cTemp == 0xff0f || cTemp == 0xff1a ||
					cTemp == 0xff20 || cTemp == 0xff1f || 
					cTemp == 0xff1c || cTemp == 0xff1e)
				{
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;
				}
				continue;
			}
			else if(cTemp == 0x3008 || cTemp == 0x3009 ||
					cTemp == 0x300a || cTemp == 0x300b ||
					cTemp == 0x2019 || cTemp == 0x201d ||
					cTemp == 0x3000)
				continue;
			
			// Dictionary 8 folds three Latin-1 capitals to the lowercase code points 0x20 higher,
			// writing into the caller's lpKey as well as into the output.
			if(m_nDictionary == 8) {
				if(cTemp == 0xc4)
					lpKey[i] = (byte)0xE4;
				else if(cTemp == 0xd6)
					lpKey[i] = (byte)0xf6;
				else if(cTemp == 0xdc)
					lpKey[i] = (byte)0xfc;
				
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1+1] = lpKey[i+1];
				n1 += 2;
			} else if(m_nDictionary == 10) {
				// Dictionary 10 folds a longer list of Latin-1 capitals the same way, again
				// rewriting lpKey in place.
				if(cTemp == 0xc0)
					lpKey[i] = (byte)0xe0;
				else if(cTemp == 0xc2)
					lpKey[i] = (byte)0xe2;
				else if(cTemp == 0xc7)
					lpKey[i] = (byte)0xe7;
				else if(cTemp == 0xc8)
					lpKey[i] = (byte)0xe8;
				else if(cTemp == 0xc9)
					lpKey[i] = (byte)0xe9;
				else if(cTemp == 0xca)
					lpKey[i] = (byte)0xea;
				else if(cTemp == 0xcb)
					lpKey[i] = (byte)0xeb;
				else if(cTemp == 0xce)
					lpKey[i] = (byte)0xee;
				else if(cTemp == 0xcf)
					lpKey[i] = (byte)0xef;
				else if(cTemp == 0xd4)
					lpKey[i] = (byte)0xf4;
				else if(cTemp == 0xd9)
					lpKey[i] = (byte)0xf9;
				else if(cTemp == 0xdc)
					lpKey[i] = (byte)0xfc;
					
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1+1] = lpKey[i+1];
				n1 += 2;
			} else if(m_nDictionary == 2) {
				// Dictionary 2 maps U+0410..U+042F to U+0430..U+044F and U+0401 to U+0451 by
				// rewriting both bytes in lpKey.
				if(cTemp == 0x0410) {
					lpKey[i] = 0x30;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0411) {
					lpKey[i] = 0x31;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0412) {
					lpKey[i] = 0x32;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0413) {
					lpKey[i] = 0x33;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0414) {
					lpKey[i] = 0x34;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0415) {
					lpKey[i] = 0x35;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0416) {
					lpKey[i] = 0x36;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0417) {
					lpKey[i] = 0x37;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0418) {
					lpKey[i] = 0x38;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0419) {
					lpKey[i] = 0x39;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041A) {
					lpKey[i] = 0x3A;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041B) {
					lpKey[i] = 0x3B;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041C) {
					lpKey[i] = 0x3C;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041D) {
					lpKey[i] = 0x3D;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041E) {
					lpKey[i] = 0x3E;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x041F) {
					lpKey[i] = 0x3F;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0420) {
					lpKey[i] = 0x40;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0421) {
					lpKey[i] = 0x41;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0422) {
					lpKey[i] = 0x42;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0423) {
					lpKey[i] = 0x43;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0424) {
					lpKey[i] = 0x44;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0425) {
					lpKey[i] = 0x45;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0426) {
					lpKey[i] = 0x46;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0427) {
					lpKey[i] = 0x47;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0428) {
					lpKey[i] = 0x48;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0429) {
					lpKey[i] = 0x49;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042A) {
					lpKey[i] = 0x4A;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042B) {
					lpKey[i] = 0x4B;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042C) {
					lpKey[i] = 0x4C;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042D) {
					lpKey[i] = 0x4D;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042E) {
					lpKey[i] = 0x4E;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x042F) {
					lpKey[i] = 0x4F;
					lpKey[i + 1] = 0x04;
				} else if(cTemp == 0x0401) {
					lpKey[i] = 0x51;
					lpKey[i + 1] = 0x04;
				} 
				
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1+1] = lpKey[i+1];
				n1 += 2;
			} else {
				// Only the character at byte offset 2 is tested, and only for even dictionaries.
				// The Hangul jamo and syllable ranges set m_bKorCharSet, which this method never
				// clears.
				if(i == 2 && !IsKoreaDictionary(m_nDictionary)) { // a Korean first character switches to Korean search
					if(cTemp == 0xF113 || cTemp == 0xF114 || cTemp == 0xF115 || 
							cTemp == 0xF116 || cTemp == 0xF117 || cTemp == 0xF118
							|| cTemp == 0xF115 || cTemp == 0xF116)
						m_bKorCharSet = true;
					else if(cTemp >= 0x3131 && cTemp <= 0x314e)//3131~314e
						m_bKorCharSet = true;
					else if(cTemp >= 0x314f && cTemp <= 0x3163)//314f~3163
						m_bKorCharSet = true;
					else if(cTemp >= 0xAC00 && cTemp <= 0xD7A3)//AC00(가)-D7A3(힣)
						m_bKorCharSet = true;
				}
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1+1] = lpKey[i+1];
				n1 += 2;					
			}
		}
		
		return n1;
	}
	
	/**
	 * Normalizes headwords and body lines for comparison: lowercases ASCII letters, drops '-' and
	 * '.', applies the same dictionary folds as the search normalizer and keeps every other
	 * character, digits included. With bJMode set, dictionaries 6 and 10 stop at '[' or '(', and
	 * superscript digits are dropped.
	 */
	public int ChangeEditTextToFindText(byte []lpKey, int nLen, byte [] lpTempKey, int nDic, boolean bJMode)
	{
		int nKeyLen = nLen;
		int n1;
		char cTemp;
		n1 = 0;
		
		for(int i = 0; i < nKeyLen; i += 2)
		{
			cTemp = util.Byte2ToChar(lpKey,i);

			if(cTemp >= 'a' && cTemp <= 'z')
			{
				lpTempKey[n1] = lpKey[i];
				lpTempKey[n1 + 1] = lpKey[i + 1];	
				n1 += 2;			
				continue;
			}
			else if(cTemp >= 'A' && cTemp <= 'Z')
			{
				lpTempKey[n1] = (byte)(cTemp - 'A' + 'a');
				lpTempKey[n1 + 1] = lpKey[i+1];
				n1 += 2;			
				continue;
			}
			else if(cTemp != '-' && cTemp != '.')
			{
				if((cTemp == '[' || cTemp == '(') && bJMode && (nDic == 6 || nDic == 10))
					return n1;
				
				// superscript digits are skipped in key mode
				if((cTemp == '\u2070' || cTemp == '\u00b9' || cTemp == '\u00b2' || cTemp == '\u00b3' ||
					cTemp == '\u2074' || cTemp == '\u2075' || cTemp == '\u2076' || cTemp == '\u2077' ||
					cTemp == '\u2078' || cTemp == '\u2079')
					&& bJMode)
					continue;
				
				if(nDic == 8) {
					if(cTemp == 0xc4)
						lpKey[i] = (byte)0xE4;
					else if(cTemp == 0xd6)
						lpKey[i] = (byte)0xf6;
					else if(cTemp == 0xdc)
						lpKey[i] = (byte)0xfc;
					
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;
				} else if(nDic == 10) {
					if(cTemp == 0xc0)
						lpKey[i] = (byte)0xe0;
					else if(cTemp == 0xc2)
						lpKey[i] = (byte)0xe2;
					else if(cTemp == 0xc7)
						lpKey[i] = (byte)0xe7;
					else if(cTemp == 0xc8)
						lpKey[i] = (byte)0xe8;
					else if(cTemp == 0xc9)
						lpKey[i] = (byte)0xe9;
					else if(cTemp == 0xca)
						lpKey[i] = (byte)0xea;
					else if(cTemp == 0xcb)
						lpKey[i] = (byte)0xeb;
					else if(cTemp == 0xce)
						lpKey[i] = (byte)0xee;
					else if(cTemp == 0xcf)
						lpKey[i] = (byte)0xef;
					else if(cTemp == 0xd4)
						lpKey[i] = (byte)0xf4;
					else if(cTemp == 0xd9)
						lpKey[i] = (byte)0xf9;
					else if(cTemp == 0xdc)
						lpKey[i] = (byte)0xfc;
					
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;
				} else if(nDic == 2) {
					if(cTemp == 0x0410) {
						lpKey[i] = 0x30;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0411) {
						lpKey[i] = 0x31;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0412) {
						lpKey[i] = 0x32;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0413) {
						lpKey[i] = 0x33;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0414) {
						lpKey[i] = 0x34;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0415) {
						lpKey[i] = 0x35;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0416) {
						lpKey[i] = 0x36;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0417) {
						lpKey[i] = 0x37;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0418) {
						lpKey[i] = 0x38;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0419) {
						lpKey[i] = 0x39;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041A) {
						lpKey[i] = 0x3A;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041B) {
						lpKey[i] = 0x3B;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041C) {
						lpKey[i] = 0x3C;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041D) {
						lpKey[i] = 0x3D;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041E) {
						lpKey[i] = 0x3E;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x041F) {
						lpKey[i] = 0x3F;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0420) {
						lpKey[i] = 0x40;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0421) {
						lpKey[i] = 0x41;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0422) {
						lpKey[i] = 0x42;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0423) {
						lpKey[i] = 0x43;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0424) {
						lpKey[i] = 0x44;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0425) {
						lpKey[i] = 0x45;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0426) {
						lpKey[i] = 0x46;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0427) {
						lpKey[i] = 0x47;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0428) {
						lpKey[i] = 0x48;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0429) {
						lpKey[i] = 0x49;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042A) {
						lpKey[i] = 0x4A;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042B) {
						lpKey[i] = 0x4B;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042C) {
						lpKey[i] = 0x4C;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042D) {
						lpKey[i] = 0x4D;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042E) {
						lpKey[i] = 0x4E;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x042F) {
						lpKey[i] = 0x4F;
						lpKey[i + 1] = 0x04;
					} else if(cTemp == 0x0401) {
						lpKey[i] = 0x51;
						lpKey[i + 1] = 0x04;
					} 
					
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;
				} else{				
					lpTempKey[n1] = lpKey[i];
					lpTempKey[n1+1] = lpKey[i+1];
					n1 += 2;				
				}
			}
		}
		
		return n1;
	}
	// Copies the key behind a BOM, cutting it with "& " once it exceeds the list width
	public int ConvertUniBuf(byte []pbyBuf, int nCount, byte[] pbyResult)
	{
		// Builds a list label: a byte-order mark, then the key's UTF-16 units until their summed
		// pixel width reaches the limit. An overflowing unit is replaced by the bytes '&' and ' ',
		// which read little-endian form U+2026, an ellipsis. Returns the byte length including the
		// mark.
		int i = 0;
		pbyResult[0] = (byte)0xff;
		pbyResult[1] = (byte)0xfe;
		char wCode;
		int nKeyWid = 0;
		int nMaxwid = 0;
		
		// The width limit depends on screen width and dictionary: 250, 280 or 250 at 1000 pixels
		// or wider, otherwise 180, 200 or 170, for dictionary 0, dictionary 1 and any other.
		if(m_nScreenWidth >= 1000) {
			if(m_nDictionary == 0)
				nMaxwid = 250;
			else if(m_nDictionary == 1)
				nMaxwid = 280;
			else
				nMaxwid = 250;
		}else {
			if(m_nDictionary == 0)
				nMaxwid = 180;
			else if(m_nDictionary == 1)
				nMaxwid = 200;
			else
				nMaxwid = 170;
		}
		
		for(i = 0; i < nCount; )
		{
			wCode = CommonFunc.MAKEWORD(pbyBuf[i], pbyBuf[i+1]);
			if(wCode < 0x0080) {
				nKeyWid += g_ENLetterSize[0][wCode];
			} else if(wCode >= 0x0401 && wCode <= 0x0451) {
				nKeyWid += g_RULetterSize[wCode-0x0401];
			} else {
				nKeyWid += m_nKoWidth;
			}
			
			// Example: with a limit of 170 and three units of width 60, widths 60 and 120 are
			// copied, 180 overflows, bytes 6–7 get the ellipsis, and the method returns 8.
			if( nKeyWid > nMaxwid)
			{
				pbyResult[i+2] = (byte)'&';
				pbyResult[++i+2] = (byte)' ';
				i++;
				break;
			}
			else if( nKeyWid == nMaxwid)
			{
				// Reaching the limit exactly keeps this unit and stops without an ellipsis.
				pbyResult[i+2] = pbyBuf[i];
				pbyResult[++i+2] = pbyBuf[i];
				i++;
				break;
			}
			else
			{
				pbyResult[i+2] = pbyBuf[i];
				pbyResult[++i+2] = pbyBuf[i];
				i++;
			}		
		}	

		return i+2;
	}
	
	
	/**
	 * Derives the global scale factors from the display size; it runs before any bitmap or view is
	 * sized.
	 */
	private void initGraphic() {
		DisplayMetrics disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
	
		Global.CAMERA_WIDTH = disMetrics.widthPixels;
		Global.CAMERA_HEIGHT = disMetrics.heightPixels;
		
		Global.SCALE_X = (float)Global.CAMERA_WIDTH / 1024 ; // 예) 1024x768 변환 size
		Global.SCALE_Y = (float)Global.CAMERA_HEIGHT / 768 ;

		Global.rX = (float) Global.CAMERA_WIDTH / 480; // rx, ry 가 X, Y 일때 원래 LCD해상도 480x800이므로 스크린 비율은 rx, ry가 된다.
		Global.rY = (float) Global.CAMERA_HEIGHT / 800;
		
		Global.B_X = (float)Global.CAMERA_WIDTH / 1024; 
		Global.B_Y = (float)Global.CAMERA_HEIGHT / 700;

		m_nScreenWidth = Global.CAMERA_WIDTH;
		
		
		m_nScreenHeight = Global.CAMERA_HEIGHT;
		
	}
	
	/**
	 * Dictionaries other than 0–2 leave the button image unchanged.
	 */
	private void setTransBtn(int nDic)
	{
		if(nDic == 0)
			m_btnDicTrans.setImageBitmap(m_bmpKor);
		else if(nDic == 1)
			m_btnDicTrans.setImageBitmap(m_bmpEng);
		else if(nDic == 2)
			m_btnDicTrans.setImageBitmap(m_bmpCha);
	}
	
	/**
	 * Shared touch handler for the panel, dictionary-switch and language buttons. Returning false
	 * leaves the event to the view's own handling, such as focusing the edit box.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(v.getId())
		{
		case R.id.ID_IB_HISTORY:
			// Opens the history panel: hides the language strip and shows the history list and its
			// newest entry, with the scroll reset.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				animation();
				m_linMain.setVisibility(View.VISIBLE);
				m_flHelp.setVisibility(View.GONE);
				m_flEditBar.setVisibility(View.GONE);
				m_linDicView.setVisibility(View.GONE);
				m_flHisView.setVisibility(View.VISIBLE);
				m_nCurrentState = Global.HISTORY_STATE;
				updateBtn(Global.HISTORY_STATE);
				hideSoftKey();
				initHistoryListData();
				drawHistoryData();
				m_HistoryView.ResetScroll();
				m_HistoryView.invalidate();
				m_historyKeyView.invalidate();
				
			}
			break;
			
		case R.id.ID_IB_HELP:
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_linMain.setVisibility(View.GONE);
				m_flHelp.setVisibility(View.VISIBLE);
				m_nCurrentState = Global.HELP_STATE;
				hideSoftKey();
				updateBtn(Global.HELP_STATE);
				
				animation();
				m_nOldCurrentState = m_nCurrentState;
			}
			break;
			
		case R.id.ID_IB_TRANS:
			// Toggles the language strip on press: shows it with the scale animation, or hides it
			// through animation().
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(!m_bIsShown)
				{
					LinearLayout layout = (LinearLayout)findViewById(R.id.ID_IL_BTN);
					layout.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale);
					layout.startAnimation(anim);
					m_bIsShown = true;
				} else
				{
					animation();
				}
			}
			break;
			
		// Selects dictionary 0 and rebuilds the search and history views for it.
		case R.id.ID_IB_KO:
			animation();
			m_nDictionary = 0;
			setDicChangeForLanguage();
			setTransBtn(m_nDictionary);
			break;
		case R.id.ID_IB_EN:
			animation();
			m_nDictionary = 1;
			if(g_shSearch[m_nDictionary] == null)
				showDialog(DIALOG_MESSAGE);
			setDicChangeForLanguage();
			setTransBtn(m_nDictionary);
			break;
		case R.id.ID_IB_CH:
			animation();
			m_nDictionary = 2;
			if(g_shSearch[m_nDictionary] == null)
				showDialog(DIALOG_MESSAGE);
			setDicChangeForLanguage();
			setTransBtn(m_nDictionary);
			break;
		}
		return false;
	}
	/**
	 * Hides the language strip if it is shown. Visibility becomes INVISIBLE only when the
	 * animation ends, so the strip stays drawn while it animates.
	 */
	private void animation() {
		if(m_bIsShown)
		{
			final LinearLayout layout = (LinearLayout)findViewById(R.id.ID_IL_BTN);
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.scale_bar);
			anim.setAnimationListener(new Animation.AnimationListener(){

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					layout.setVisibility(View.INVISIBLE);
					
				}
				
			});
			layout.startAnimation(anim);		
			m_bIsShown = false;
		}
	}
	/**
	 * Rebuilds everything that depends on m_nDictionary (the search list from the top, the entry,
	 * the history list and its entry), then restyles the rows now on screen.
	 */
	public void setDicChangeForLanguage()
	{
		initScrollInfo();
		initSearchListData();
		drawSearchData();
		
		initHistoryListData();
		drawHistoryData();
		
		for(int i=0; i<m_listSearchView.getChildCount(); i++) {
			TextView tv = (TextView)m_listSearchView.getChildAt(i);
			
			tv.setBackgroundColor(0xFFFFFFFF);
			tv.setTextColor(0xFF000000);
			tv.setTextSize(Global.LINE_HEIGHT[m_FontSizeNumber]);
		}
	}
	
	public static void setDictionary(int nDic)
	{
		m_nDictionary = nDic;
	}
	public static int getDictionary()
	{
		return m_nDictionary;
	}
	public static void setCurrentState(int nCurState)
	{
		m_nCurrentState = nCurState;
	}
	public static int getCurrentState()
	{
		return m_nCurrentState;
	}
	
	/**
	 * Gives the word window weight 1 with zero width inside the dictionary view, and makes the
	 * history word layer fill its parent.
	 */
	private void onSize()
	{
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);
		m_linDicView.updateViewLayout(m_linWordWindow, param);
		
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		m_linHisLayout.updateViewLayout(m_linHisword, param1);
		
	}
	
	/**
	 * Refreshes the base size from the font table and remeasures every character width.
	 */
	public void ChangeFontSize() {
		m_FONTSIZE = Global.FONT_SIZE[m_FontSizeNumber];
		
		CreateCharWidthTable();
	}
	
	/**
	 * Measures glyph widths with a Paint for the list-fitting code: one width for U+AC00 stands
	 * for every other character, ASCII widths are taken per face for regular and bold, and widths
	 * are measured for U+0401 to U+0451. Control characters below ' ' keep the default of 12.
	 */
	public void CreateCharWidthTable()
	{
		m_strKoFont = COMMON.SAMHUNG_FONTFACE;
		
    	m_ENFONTSIZE = m_FONTSIZE + COMMON.EN_FONTSIZE_OFFSET;
    	m_RUFONTSIZE = m_FONTSIZE + COMMON.RU_FONTSIZE_OFFSET;
    	
		Paint paint = new Paint();
		Typeface font = Typeface.create(m_strKoFont, Typeface.NORMAL);
		// A missing face falls back to the default typeface.
		if(font == null ){
			font = Typeface.create( Typeface.DEFAULT, Typeface.NORMAL);
		}
		paint.setTextSize(m_FONTSIZE);
		
		// Each measured string is the character plus a NUL, and only widths[0], the first
		// character, is used.
		char[] wCode = {0xAC00, '\0'};
		String str = new String(wCode);
		float[] widths = new float[2];
		paint.setTypeface(font);
		paint.getTextWidths(str,widths);

		int nWid = (int)widths[0];
		m_nKoWidth = nWid;
		str = " ";
		paint.getTextWidths(str, widths);
		nWid = (int)widths[0];
		m_nKoSpaceWidth = nWid;
		
		char i;
		char j;
		for(i = 0; i < 2; i++)
		{
			for(j = 0; j < 128; j++)
			{
				g_ENLetterSize[i][j] = 12;
			}
		}
		int idx = 0;
		paint.setTextSize(m_ENFONTSIZE);
		for(i = 0; i < 2; i++)
		{
			if(i == 0)
				font = Typeface.create(COMMON.EN_FONTFACE, Typeface.NORMAL);
			else if(i == 1)
				font = Typeface.create(COMMON.EN_BOLD_FONTFACE, Typeface.BOLD);
			paint.setTypeface(font);
			for(j = ' '; j < 128; j++)
			{
				wCode[idx] = j;
				str = new String(wCode);	
				paint.getTextWidths(str,widths);
				nWid = (int)widths[0];
				g_ENLetterSize[i][j] = nWid;
			}
		}
		font = Typeface.create(COMMON.RU_FONTFACE, Typeface.NORMAL);
		paint.setTextSize(m_RUFONTSIZE);
		paint.setTypeface(font);
		for(i = 0x0401; i <= 0x0451; i++) {
			wCode[idx] = i;
			str = new String(wCode);	
			paint.getTextWidths(str,widths);
			nWid = (int)widths[0];
			g_RULetterSize[i - 0x0401] = nWid;
		}
		
		str = " ";
		paint.getTextWidths(str, widths);
		nWid = (int)widths[0];
		m_nRuSpaceWidth = nWid;
	}
		
	/**
	 * Same refill as initSearchListData, but without resetting the scroll or selection and with a
	 * negative start clamped to 0; scroll paging uses it.
	 */
	public void SetListIndexArray()
	{
		if(m_list != null && m_listSearchView != null) {
			if(!m_list.isEmpty())
				m_list.clear();
		} 
		else return;
		
		byte[] lpRealKey = new byte[256];
		byte[] lpUniKey = new byte[256];
		
		if(m_nStartPos < 0)
			m_nStartPos = 0;
		for(int i = m_nStartPos; i < m_nStartPos+m_nListEnd; i++)
		{
			int nKeyLen;
			if(m_bAll)
			{
				if(i>=g_shSearch[m_nDictionary].GetKeywordNum())
					break;
				
				nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(i, lpRealKey);
			}
			else
			{
				if(i>=m_nCntText)
					break;
				
				if(m_nIndex[0] != -1)
				{
					nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(m_nIndex[i], lpRealKey);
				}
				else
				{
					int nID = util.Byte4ToInt(m_pbyIndex, i*4);
					nKeyLen = g_shSearch[m_nDictionary].GetSHKeyFromIndex(nID, lpRealKey);
				}
			}
			nKeyLen = ConvertUniBuf(lpRealKey, nKeyLen, lpUniKey);
			String strTempWord = "";
			try {
				strTempWord = new String(lpUniKey, 0, nKeyLen, "UNICODE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			m_list.add(strTempWord);
		}
	}

	/**
	 * Creates an engine for every slot, then opens the three dictionary files in order and returns
	 * false at the first failure, leaving the later slots unopened.
	 */
	public boolean LoadDictionary()
	{
		for(int i = 0; i < COMMON.SH_DIC_MAX; i+=1)
		{
			g_shSearch[i] = new BHSearch();
			g_shSearch[i].m_bSecurityType = false;
		}
		if(!g_shSearch[0].OpenDB(STR_SYSTEM+ "KEInfo.idx", STR_SYSTEM + "KEInfo.sha"))
		{
			return false;
		}
		if(!g_shSearch[1].OpenDB(STR_SYSTEM+ "EKInfo.idx", STR_SYSTEM + "EKInfo.sha"))
		{
			return false;
		}
		if(!g_shSearch[2].OpenDB(STR_SYSTEM+ "CKInfo.idx", STR_SYSTEM + "CKInfo.sha"))
		{
			return false;
		}
		return true;
	}
	
	public void selectData(byte[] lpKey, int nKeyLen)
	{
	}
	
	/**
	 * Stops the search timer; message id 0 matches the one posted in initCtrl and in
	 * handleMessage.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unloadBmp();
		handler.removeMessages(0);
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Saves history and closes every engine that exists, then ends the process through
	 * exitProgram.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		
		saveHistory();
		
		for(int i = 0; i < COMMON.SH_DIC_MAX; i++)
		{
			if(g_shSearch[i] != null)
			{
				g_shSearch[i].CloseDB();
			}
		}
		exitProgram(Samhung.this);
		m_app = null;
		unloadBmp();
		handler.removeMessages(0);
		System.gc();
	}
	
	/**
	 * Same teardown as onBackPressed, plus clearing m_bInit.
	 */
	@Override
	public void finish()
	{
		super.finish();
		
		saveHistory();
		
		for(int i = 0; i < COMMON.SH_DIC_MAX; i++)
		{
			if(g_shSearch[i] != null)
			{
				g_shSearch[i].CloseDB();
			}
		}
		exitProgram(Samhung.this);
		m_app = null;
		unloadBmp();
		handler.removeMessages(0);
		m_bInit = false;
		
		System.gc();
	}
	
	/**
	 * Builds the dictionary error alert; its OK button only dismisses it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_MESSAGE:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.alert_error_readDic)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface arg0, int arg1) {
				}
			})
			.create();
		}
		return dialog;
	}
	
	/**
	 * Created on the main thread, so MainFindList runs there each time. Each message posts the
	 * next one a second later, forming a timer that runs until removeMessages(0).
	 */
	Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			MainFindList();
			sendEmptyMessageDelayed(0, 1000);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * History rows are listed newest first, so position p maps to history slot count-1-p. The
	 * entry is loaded through the dictionary byte stored in the item.
	 */
	AdapterView.OnItemClickListener mHistoryItemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			hideSoftKey();
			m_HistoryView.setText(m_arrayHistory.getItem(position));
			byte [] lpRealKey = new byte [256];
			byte [] lpData = new byte[COMMON.nDataMax];
			int nDic = m_itemHistory[m_nDictionary][m_nHistoryCount[m_nDictionary]-position-1].getByDic();
			int nIndex = m_itemHistory[m_nDictionary][m_nHistoryCount[m_nDictionary]-position-1].getNIndex();
			g_shSearch[nDic].GetKeyFromIndex(nIndex, lpRealKey);
			int nDataLen = g_shSearch[nDic ].GetKeyData(lpRealKey, lpData, COMMON.nDataMax);
			m_nSelhistoryItem = m_nHistoryCount[m_nDictionary]-position-1;
			m_historyKeyView.setData(null, 0);
			m_historyKeyView.setData(lpData, nDataLen);
			m_HistoryView.SetData(lpData, nDataLen, m_bViewState);
			m_historyKeyView.invalidate();
			m_HistoryView.invalidate();
			m_arrayHistory.setSelectedPosition(position);	
		}
	};
	
	/**
	 * A tapped row becomes the absolute position m_nStartPos + row before SelectListItem shows it
	 * and records it in history.
	 */
	private AdapterView.OnItemClickListener mSearchItemListener  = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			animation();
			hideSoftKey();
			nSelectedIndex = position;
			
			m_nCurIndex = m_nStartPos + position;
			m_nOldIndex = m_nCurIndex;
			SelectListItem();
			m_arraySearch.setSelectedPosition(nSelectedIndex);	
		}
	};
	
	private int nSelectedIndex;
	/**
	 * Pages the list window by half its row count when scrolling reaches either end, and moves the
	 * selection to the middle so the visible items stay in place.
	 */
	private AbsListView.OnScrollListener mSearchScrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			try
			{
				m_nPageSize = visibleItemCount;
			}catch(Exception e) { }
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState) {
			case SCROLL_STATE_TOUCH_SCROLL:
			case SCROLL_STATE_FLING:
				int currentFirstIndex = view.getFirstVisiblePosition();
				int currentVisibleCount = view.getCount();
				
				// page the list window backwards or forwards by half its size
				if(currentFirstIndex==0 && m_nStartPos > m_nPageSize && !m_bFindOk)
				{
					// Example: with 100 rows from 200 and a page of 10, reaching the top moves the
					// start to 150 and selects row 50, which is still key 200.
					m_nStartPos -= (currentVisibleCount/2);
					
					if(m_nStartPos < 0)
						m_nStartPos = 0;
					
					SetListIndexArray();
					m_arraySearch.setSelectedPosition(-1);
					m_listSearchView.setSelection(currentVisibleCount/2);
				}
				else if(currentFirstIndex >= currentVisibleCount - m_nPageSize)
				{
					// Near the end of the keys or results the start is pulled back by a page, so
					// the window keeps a page of rows.
					m_nStartPos += (currentVisibleCount/2);
					
					if(m_bAll)
					{
						if(m_nStartPos + m_nPageSize >= g_shSearch[m_nDictionary].GetKeywordNum())
						{
							m_nStartPos -= m_nPageSize;
							
							if(m_nStartPos < 0)
								m_nStartPos = 0;
						}
					}
					else
					{
						if(m_nStartPos + m_nPageSize >= m_nCntText)
						{
							m_nStartPos -= m_nPageSize;
							
							if(m_nStartPos < 0)
								m_nStartPos = 0;
						}
					}
					SetListIndexArray();
					m_arraySearch.setSelectedPosition(-1);
					m_listSearchView.setSelection(currentVisibleCount/2);
					
					// One forward page clears m_bFindOk, which re-enables backward paging.
					if(m_bFindOk)
						m_bFindOk = false;
				}
				break;
			}
		}
	};
	
	/**
	 * Deletes the history on release.
	 */
	View.OnTouchListener mHistoryDelete = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				DeleteHistory();
			}
			return false;
		}
	};
	
	/**
	 * The manual and info tabs swap backgrounds, and each shows its own panel while hiding the
	 * other.
	 */
	View.OnTouchListener mBtnManual = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_btnManual.setBackgroundResource(R.drawable.manual_act);
				m_btnInfo.setBackgroundResource(R.drawable.dicinfo_nml);
				m_layoutManual.setVisibility(View.VISIBLE);
				m_flInfo.setVisibility(View.GONE);
			}
			return false;
		}
	};
	
	View.OnTouchListener mBtnDicInfo = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				m_btnManual.setBackgroundResource(R.drawable.manual_nml);
				m_btnInfo.setBackgroundResource(R.drawable.dicinfo_act);
				m_flInfo.setVisibility(View.VISIBLE);
				m_layoutManual.setVisibility(View.GONE);
			}
			return false;
		}
	};
}
