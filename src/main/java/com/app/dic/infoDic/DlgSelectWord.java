/*
 * Modal activity that shows a key header view above a data view. onCreate loads the layout, wires
 * the controls, then passes data to both views. It closes when the cancel button is released.
 */
package com.app.dic.infoDic;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class DlgSelectWord extends Activity implements View.OnTouchListener
{
	public static DlgSelectWord _instance = null;

	ImageButton m_btnCancel = null;
	CustomView m_SelectDataView = null;
	CustomKeyView m_KeyData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modal);

		initCtrl();
		selectData();
	}
	
	private void initCtrl() 
	{
		// A static reference to the running instance, replaced each time the dialog is created.
		_instance = this;
		m_btnCancel = (ImageButton) findViewById(R.id.ID_IB_MONO);
		m_btnCancel.setOnTouchListener(this);
		
		m_KeyData = (CustomKeyView)findViewById(R.id.KEY_DATA);
		m_SelectDataView = (CustomView)findViewById(R.id.MODAL_DATA);
	}

	private void setDlgWidAndHeight()
	{
		m_SelectDataView.setWidthHeight(400, 260);		
	}

	private void selectData() 
	{
		byte[] lpData = null;
		int nDatalen = 0;

		setDlgWidAndHeight();
		
		// With length zero, setData's loop never runs, so the key view draws only its background.
		m_KeyData.setData(lpData, nDatalen);

		m_SelectDataView.SetData(lpData, nDatalen, Samhung.m_bViewState);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(v.getId())
		{
			case R.id.ID_IB_MONO:
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					finish();
				}
				break;
			default:
				break;
		}
		// Returning false leaves the touch unconsumed, so the button's normal handling still
		// happens.
		return false;
	}
}
