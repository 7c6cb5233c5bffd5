/*
 * History or favourite record holding id, url, favicon bytes, title, datetime and a hist_or_fav
 * flag. The no-argument constructor gives a placeholder with bos true and every other field at its
 * default value.
 */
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
	 * A filled entry has bos false.
	 */
	history_class(int id, String url, byte[] favicon, String title, String datetime, boolean hist_or_fav){
		this.id=id;
		this.url=url;
		this.favicon=favicon;
		this.title=title;
		this.datetime=datetime;
		bos=false;
		this.hist_or_fav=hist_or_fav;

		
	}
	history_class(){

	}
}
