/*
 * An ImageView with only the two-argument constructor that XML layout inflation uses.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HelpView extends ImageView
{
	
	public HelpView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

}
