/*
 * On any touch, puts the main screen back into search state: main, edit-bar and dictionary panes
 * shown, help and history hidden, buttons and list selection updated, then the data view redrawn
 * with the saved view state.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class TopView extends View {
	ImageButton m_btnDicSelect = null;
	public TopView(Context context,AttributeSet  attrs) {
		super(context, attrs);
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {// 触摸屏幕时刷新，必须重写以响应Touch事件
		updateProcess();
		// Returning true consumes the gesture, so each later move and up event also reruns
		// updateProcess.
		return true;
	}
	
	private void updateProcess(){//——更新画面的方法
		Samhung.m_app.m_linMain.setVisibility(View.VISIBLE);
		Samhung.m_app.m_flHelp.setVisibility(View.GONE);
		Samhung.m_app.m_flEditBar.setVisibility(View.VISIBLE);
		Samhung.m_linDicView.setVisibility(View.VISIBLE);
		Samhung.m_app.m_flHisView.setVisibility(View.GONE);
		Samhung.m_nCurrentState = Global.SEARCH_STATE;
		Samhung.m_app.updateBtn(Global.SEARCH_STATE);
		Samhung.m_app.SelectListItem();

		Samhung.m_app.m_DataView.SetViewState(Samhung.m_bViewState);
		Samhung.m_app.m_DataView.invalidate();
	}
}
