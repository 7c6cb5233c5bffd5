/*
 * Per-tab state record. It holds one page's URL, WebView, favicon, dropdown entries, window layout
 * params and many view-state flags. Each new Page takes a sequential id from a static counter. The
 * constructor sets only the URL, the tab flag and defaults, and leaves the WebView and views null
 * for other code to attach. getHost reads the host from the WebView's current URL.
 */
package com.py.bubbletabbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Page
{

	/**
	 * Next id to hand out, shared by every instance. It starts at 0, so the first Page gets id 0,
	 * the second 1, and so on for the life of the process.
	 */
	static int idtemp=0;
	String url;//varolan urller historyden goruntulenen urller
	WebView webView;//aktif sayfa
	int weby =0;
	String urelele = "";
	boolean sonsayfa;
	boolean bessaniye;
	async_favicongetir as_fav;
	HitControl hit_ctr;
	private String faviconurl;
	int secilidropdown;
	int dropdown_selected_index;
	ArrayList<String> dropdownitems;
	int zoom;
	boolean oynat=false;
	boolean basili=true;
	boolean nightmode=false;
	boolean geriuzun=false;
	boolean menuuzun=false;
	boolean doldu=false;
	boolean bos=false;
	boolean firlatildi=true;
	String url_for_favicon_task="";

	Bitmap bitmap;//favicon

	URL Urlobj=null;
	boolean ditdurumu=false;

	String baseurl = "";

	int id;
	ImageView faviconView;



	String sonurl="";

	boolean hit;
	boolean historye_yazildi;
	WindowManager.LayoutParams params;
	int favicon_id;
	int resid;

	private DownloadImageTask dit;

	RelativeLayout floatLayout;
	int initouchx;
	int initouchy;
	Animation animation;
	boolean tab;
	boolean incognito;
    boolean movedToVidAct;
    boolean fullscrlistenerloaded;
	//gercekurl html text gonderildiginde aliyor
	String gercekurl;
	boolean loading;
	ImageView icon;
	Bitmap tabanbitmap;


	DownloadImageTask getdit(){
		return dit;}
	void setdit(DownloadImageTask d){
		dit=d;
	}
	String getfaviconurl(){
		return faviconurl;
	}
	void setfaviconurl(String s){
		faviconurl=s;
	}
	public Page(String u,Context ctemp,boolean tur)
	{

		url=u;
		sonsayfa=false;
		bessaniye=false;
		historye_yazildi=false;
		id=idtemp;
        idtemp++;
		secilidropdown =0;
		dropdown_selected_index =0;
		dropdownitems=new ArrayList<String>();

        tab=tur;//is this page a tab or guinest

		// -1 is the value set here before any favicon id is assigned.
		favicon_id=-1;
		hit=false;
		incognito=false;
        fullscrlistenerloaded=false;
        movedToVidAct=false;
		loading=false;


	}
	/**
	 * Returns an empty string when the WebView is null or its current URL cannot be parsed; either
	 * exception is printed and leaves host unchanged.
	 */
	String  getHost() {
		String host="";
		try {
			host=new URL(webView.getUrl()).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return host;
	}



}
