/*
 * Bookmark record. The full constructor fills id, url, favicon bytes, title and domain and sets
 * bos to false. The empty constructor leaves bos true to mark a blank entry.
 */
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


	favourites_class(int id, String url, byte[] favicon, String title, String domain){
		this.id=id;
		this.url=url;
		this.favicon=favicon;
		this.title=title;
		this.domain=domain;
		bos=false;

	}

	favourites_class() {

	}
}
