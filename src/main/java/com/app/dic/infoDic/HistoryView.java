/*
 * A CustomView subclass that adds only the constructor XML inflation uses.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.util.AttributeSet;

public class HistoryView extends CustomView
{	
	public HistoryView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
}
