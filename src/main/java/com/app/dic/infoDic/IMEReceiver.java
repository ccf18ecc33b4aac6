/*
 * On the action "RETURN_INTENT", hides the soft keyboard and calls FindEnter on the shared
 * Samhung.m_app. Any exception is printed and swallowed, so the receiver always returns normally.
 */
package com.app.dic.infoDic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IMEReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{		
		String s = intent.getAction();
		if (s.equals("RETURN_INTENT"))
		{
			// 완료버턴을 눌렀을때 호출됨
			try
			{
				Samhung.m_app.hideSoftKey();
				Samhung.m_app.FindEnter();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
