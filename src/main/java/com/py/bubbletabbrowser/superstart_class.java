/*
 * Holds one entry's id, url, an already decoded favicon Bitmap, title and ss_order, all set once
 * by the constructor.
 */
package com.py.bubbletabbrowser;

import android.graphics.Bitmap;

public class superstart_class
{
	int id;
	String url;
	Bitmap favicon;
	String title;
	int ss_order;
	
	superstart_class(int id,String url,Bitmap favicon,String title,int ss_order)
	{
		this.id=id;
		this.url=url;
		this.favicon=favicon;
		this.title=title;
		this.ss_order=ss_order;
	}
}
