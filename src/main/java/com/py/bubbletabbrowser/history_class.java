package com.py.bubbletabbrowser;

import android.graphics.Bitmap;

public class history_class {
	String url;
	int id;
	byte[] favicon;
	Bitmap bim;
	String title;
	String datetime;
	boolean bos=true;
	boolean hist_or_fav;
	String site;
	/**
	 * A filled entry has bos false; b1 sets hist_or_fav.
	 */
	history_class(int t2, String t3, byte[] t, String b, String dttime, boolean b1){
		id=t2;
		url=t3;
		favicon=t;
		title=b;
		datetime=dttime;
		bos=false;
		hist_or_fav=b1;

		
	}
	/**
	 * Makes an empty entry with bos true.
	 */
	history_class(){

	}
}
