/*
 * Shows a list of strings as TextView rows and paints the row at the position set by
 * setSelectedPosition in inverted colours. Every other row stays black on white.
 */
package com.app.dic.infoDic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SelectedAdapter extends ArrayAdapter<String>
{
	/**
	 * -1 matches no row, so no row is highlighted.
	 */
	private int m_nSelectedPos = -1;

	public SelectedAdapter(Context context, int textViewResourceId, List<String> objects)
	{
		super(context, textViewResourceId, objects);
	}

	public void setSelectedPosition(int nPos)
	{
		m_nSelectedPos = nPos;
		// Rebinding all visible rows clears the highlight from the row selected before.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, and the cast expects the row layout's root to be a TextView.
		TextView tv = (TextView)convertView;
		if(tv == null)
			tv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.selected_row, parent, false);

		tv.setText(getItem(position));
		tv.setTextSize(Global.LINE_HEIGHT[Samhung.m_FontSizeNumber]);
		// Both colours are set on every bind, so a recycled row that was highlighted does not keep
		// its colours.
		if(position == m_nSelectedPos)
		{
			tv.setBackgroundColor(0xFF000080);
			tv.setTextColor(0xFFFFFFFF);
		}
		else
		{
			tv.setBackgroundColor(0xFFFFFFFF);
			tv.setTextColor(0xFF000000);
		}
		return tv;
	}
}
