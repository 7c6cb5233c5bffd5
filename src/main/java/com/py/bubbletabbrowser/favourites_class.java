package com.py.bubbletabbrowser;

import android.graphics.Bitmap;

public class favourites_class
{
	String url;
	int id;
	byte[] favicon;
	Bitmap bim;
	String title;
	String domain;
	boolean bos=true;
	boolean hist_or_fav;
	String tag;


	/**
	 * Marks the item as filled by setting bos false; the empty constructor keeps bos true.
	 */
	favourites_class(int t2, String t3, byte[] t, String b, String b1){
		id=t2;
		url=t3;
		favicon=t;
		title=b;
		domain=b1;
		bos=false;

	}

	favourites_class() {

	}
}
