/*
 * ListView adapter that shows each string of the given list in a ddlist_row view and uses the
 * position as the item id. It stores the caller's list itself, not a copy, so changes to that list
 * appear once the list view refreshes.
 */
package com.py.bubbletabbrowser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class dropdown_list_adapter extends BaseAdapter{

	Context c;
	LayoutInflater mInflater;
	int resimboyutu;
	ArrayList<String> hisclasslist;

	dropdown_list_adapter(Context ctemp, ArrayList<String> htltemp){

		c=ctemp;
		hisclasslist=htltemp;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return hisclasslist.size();
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public Object getItem(int position) {
		return hisclasslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		String h=hisclasslist.get(position);

		// Reuses the recycled row when one is passed in. Inflating with a null parent means the
		// row root's layout params from XML are not applied.
		if (convertView == null) convertView = mInflater.inflate(R.layout.ddlist_row, null);
		TextView hrbas=(TextView)convertView.findViewById(R.id.ddtext);
		hrbas.setText(h);
        convertView.setFocusable(false);
		return convertView;
	}


}
