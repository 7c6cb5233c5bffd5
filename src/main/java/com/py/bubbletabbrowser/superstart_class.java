package com.py.bubbletabbrowser;

import android.graphics.Bitmap;

public class superstart_class
{
	int id;
	String url;
	Bitmap favicon;
	String title;
	int ss_order;
	
	/**
	 * Arguments go to id, url, favicon, title and ss_order in that order.
	 */
	superstart_class(int i,String url,Bitmap t,String s,int ss_order)
	{
		this.id=i;
		this.url=url;
		this.favicon=t;
		this.title=s;
		this.ss_order=ss_order;
	}
}
