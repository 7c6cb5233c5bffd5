/*
 * Shows a single page in a WebView, loading the url passed in the launching Intent and running the
 * supplied script each time a page finishes. A private flag turns off caching and cookie
 * acceptance, and onDestroy turns cookie acceptance back on. MyChromeClient moves a fullscreen
 * view, such as a video, into mTargetView while hiding mContentView, then swaps them back on hide.
 * onBackPressed leaves fullscreen first and finishes the activity only when no fullscreen view is
 * showing.
 */
package com.py.bubbletabbrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class video_activity extends Activity 
{
	
	private View mCustomView;
	   private WebChromeClient.CustomViewCallback mCustomViewCallback;
	   private FrameLayout mContentView;
	   private FrameLayout mTargetView;
	   private MyChromeClient mClient;
	   

	   String js="";
	   /**
	    * These defaults apply when the Intent carries no extras: getExtras() then returns null,
	    * the catch logs the error, and about:blank loads.
	    */
	   String url="about:blank";
	   boolean is_private=false;
	   
	   @Override
	  public void onBackPressed() 
	   {
	       if (mCustomView != null) 
	       {
	           mClient.onHideCustomView();
	       }
	       else 
	       {
	           finish();
	       }
	       
	   }
	   
	   @SuppressLint("SetJavaScriptEnabled")
	@Override
	   protected void onCreate(Bundle savedInstanceState)
	   {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_layout);

		WebView mWebView = (WebView)findViewById(R.id.webView1);
		
		
        // All three extras are read in one block, so a missing Bundle leaves every field at its
        // default.
        try
        {
        	js=getIntent().getExtras().getString("vid_act_js");
        	url=getIntent().getExtras().getString("vid_act_url");
        	is_private=getIntent().getExtras().getBoolean("vid_act_is_private");
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String u)
			{
				// The caller's script runs on the page once it has loaded.
				if(js!=null&&js.length()>0)
					view.evaluateJavascript(js,null);
			}
		});
		if(is_private)//private browsing uses no cache and keeps no cookies
		{
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// CookieManager is one instance for the whole app, so this stops cookies in every
			// WebView until onDestroy turns them back on.
			CookieManager.getInstance().setAcceptCookie(false);
		}
		  		
        mClient = new MyChromeClient();
        mWebView.setWebChromeClient(mClient);
          

        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        
        
		// mContentView is hidden while MyChromeClient shows a fullscreen view in mTargetView.
		mContentView = (FrameLayout) findViewById(R.id.main_content);
		mTargetView = (FrameLayout) findViewById(R.id.target_view);
		
		
	   }

	   @Override
	   protected void onDestroy()
	   {
		   // Cookies were turned off for this private page only.
		   if(is_private)
			   CookieManager.getInstance().setAcceptCookie(true);
		   super.onDestroy();
	   }
	   
	   class MyChromeClient extends WebChromeClient 
	   {
	       @Override
	       public void onShowCustomView(View view, CustomViewCallback callback) 
	       {
	    	   // The callback is kept so onHideCustomView can tell the WebView that the fullscreen
	    	   // view was dismissed.
	    	   mCustomViewCallback = callback;
	           mTargetView.addView(view);
	           mCustomView = view;
	           mContentView.setVisibility(View.GONE);
	           mTargetView.setVisibility(View.VISIBLE);
	           mTargetView.bringToFront();
	       }

	       @Override
	       public void onHideCustomView() 
	       {
	           // Returns early when no fullscreen view is showing, so a repeated call does
	           // nothing.
	           if (mCustomView == null)
	               return;        
	           mCustomView.setVisibility(View.GONE);
	           mTargetView.removeView(mCustomView);
	           mCustomView = null;
	           mTargetView.setVisibility(View.GONE);
	           // Notifying the callback lets the WebView put its content back into the page.
	           mCustomViewCallback.onCustomViewHidden();
	           mContentView.setVisibility(View.VISIBLE);
	       }
	   }
}
