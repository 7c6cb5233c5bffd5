/*
 * Runs a floating browser in which every command arrives as the "url" extra of onStartCommand and
 * is turned into a liveness reply, a full shutdown or a new page. sayfaac builds a Page with its
 * WebView, a full-screen layout window and a draggable favicon bubble, appends it to pages and
 * puts only the bubble on screen. Tapping a bubble toggles its page window through
 * sayfagosterGizle, and pencereekle and pencerekaldir hand add and remove failures to
 * exception_handler instead of throwing. onCreate must run before any command, since it sets
 * windowManager and starts ControllService with "ac", and kapat undoes every page and sends
 * "kapat".
 */
package com.py.bubbletabbrowser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

//BubbleTab'in kendisi: her sayfa diger uygulamalarin ustunde yuzen bir baloncuk ve bir pencere
public class ChatHeadService extends Service {
    /**
     * Set true on each "okmi" ping; ControllService reads and clears it.
     */
    static boolean ok=false;
    /**
     * Counts the pages opened.
     */
    static long sayici=0;
    /**
     * The same object as this, kept under a name so anonymous listeners below can pass it where a
     * Context is needed.
     */
    Context context=this;
    WindowManager windowManager;
    /**
     * Pages in opening order, emptied only by kapat; its size also picks the starting row of the
     * next bubble.
     */
    ArrayList<Page> pages=new ArrayList<Page>();

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BTB","chatheadservice");
        // Every later window call goes through this manager, so it must be set before the first
        // command.
        windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Intent i=new Intent(context,ControllService.class);
        i.putExtra("OK","ac");
        startService(i);
    }

    /**
     * Handles the "url" extra: "okmi", "stopSignalKey", "anasayfa", "ceviri"+text or a link.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The system restarts this service with a null intent (START_STICKY).
        String cont=intent==null ? null : intent.getStringExtra("url");
        // A null value covers both a restart with no intent and an intent without the extra; it is
        // reported as a Warning and opens no page.
        if(cont==null)
        {
            new exception_handler(context,new IllegalArgumentException("no url extra"),"ChatHeadService started without url","Warning");
        }
        else if(cont.equals("okmi"))
        {
            ok=true;
        }
        else if(cont.equals("stopSignalKey"))
        {
            kapat();
        }
        else if(cont.equals("anasayfa"))
        {
            sayfaac("about:blank",null);
        }
        else if(cont.startsWith("ceviri"))
        {
            // The text after the prefix becomes the page content: "cevirihello" shows "hello". A
            // bare "ceviri" gives "", not null, so an empty text page is shown.
            sayfaac("about:blank",cont.substring("ceviri".length()));
        }
        else
        {
            // Any other value is loaded as a URL exactly as given.
            sayfaac(cont,null);
        }
        return START_STICKY;
    }

    /**
     * Opens a new page with its bubble; text, when given, is shown as the page's content.
     */
    void sayfaac(String url,String text)
    {
        sayici++;
        final Page p=new Page(url,context,true);
        p.webView=new WebView(context);
        p.webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        p.webView.setWebViewClient(new WebViewClient());
        p.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                // The page's favicon replaces the default bubble image and is kept on the page.
                p.bitmap=icon;
                p.faviconView.setImageBitmap(icon);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Full screen video goes on in video_activity.
                callback.onCustomViewHidden();
                // The flag stays set until sayfagosterGizle shows the window again; the bubble
                // stays on screen.
                p.movedToVidAct=true;
                pencerekaldir(p.floatLayout);
                Intent i=new Intent(context,video_activity.class);
                // getUrl gives the page the user has navigated to, which may differ from the url
                // the page was opened with.
                i.putExtra("vid_act_url",p.webView.getUrl());
                i.putExtra("vid_act_is_private",p.incognito);
                // A Service has no task of its own, so the activity needs a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // With text, url serves only as the base URL of a plain-text page.
        if(text==null)
            p.webView.loadUrl(url);
        else
            p.webView.loadDataWithBaseURL(url,text,"text/plain","UTF-8",null);

        p.floatLayout=new RelativeLayout(context);
        // The page window exists from here on but is attached only when the bubble is tapped.
        p.floatLayout.addView(p.webView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        p.faviconView=new ImageView(context);
        p.faviconView.setImageResource(R.drawable.bubble);
        // Bubbles are system alert windows, so they stay above the page windows (TYPE_PHONE).
        p.params=new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        p.params.gravity=Gravity.TOP|Gravity.LEFT;
        // Bubbles stack down the left edge in six rows 110 pixels apart: with two pages open the
        // third starts at y=320, and the seventh page wraps back to y=100.
        p.params.y=100+110*(pages.size()%6);
        p.faviconView.setOnTouchListener(new View.OnTouchListener() {
            // Bubble position at touch-down; each bubble has its own listener and so its own pair.
            int ilkx,ilky;
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Screen coordinates are used because view-relative ones would shift as
                        // the bubble moves under the finger.
                        p.initouchx=(int)event.getRawX();
                        p.initouchy=(int)event.getRawY();
                        ilkx=p.params.x;
                        ilky=p.params.y;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New position is the start position plus the finger's offset: down at
                        // (10,10) and move to (60,90) from (0,y) gives (50,y+80).
                        p.params.x=ilkx+(int)event.getRawX()-p.initouchx;
                        p.params.y=ilky+(int)event.getRawY()-p.initouchy;
                        try {
                            windowManager.updateViewLayout(p.faviconView,p.params);
                        } catch (Exception e) {
                            new exception_handler(context,e,"bubble move","Error");
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A touch that did not move the bubble is a tap.
                        if(Math.abs(p.params.x-ilkx)<10&&Math.abs(p.params.y-ilky)<10)
                            sayfagosterGizle(p);
                        return true;
                }
                // Actions not handled above are not consumed.
                return false;
            }
        });
        pages.add(p);
        pencereekle(p.faviconView,p.params);
    }

    /**
     * Shows the page window, or hides it when it is showing.
     */
    void sayfagosterGizle(Page p)
    {
        // A parent means the window is on screen, so the tap hides it.
        if(p.floatLayout.getParent()!=null)
        {
            pencerekaldir(p.floatLayout);
            return;
        }
        p.movedToVidAct=false;
        // Flags 0 leaves the page window focusable for keyboard input, unlike the bubble's
        // FLAG_NOT_FOCUSABLE.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,0,PixelFormat.TRANSLUCENT);
        pencereekle(p.floatLayout,lp);
    }

    void pencereekle(View v,WindowManager.LayoutParams lp)
    {
        try {
            // On failure the view stays detached, so its getParent stays null and a later toggle
            // tries to add it again.
            windowManager.addView(v,lp);
        } catch (Exception e) {
            new exception_handler(context,e,"addView","Error");
        }
    }

    void pencerekaldir(View v)
    {
        // Views already off screen are skipped, so repeated calls or a page window that was never
        // shown cause no removal error.
        if(v.getParent()==null)
            return;
        try {
            windowManager.removeView(v);
        } catch (Exception e) {
            new exception_handler(context,e,"removeView","Error");
        }
    }

    /**
     * Removes every bubble and page window, tells ControllService "kapat" and stops.
     */
    void kapat()
    {
        for(Page p:pages)
        {
            pencerekaldir(p.faviconView);
            pencerekaldir(p.floatLayout);
            // Each WebView is destroyed after both of its windows are removed.
            p.webView.destroy();
        }
        pages.clear();
        Intent i=new Intent(context,ControllService.class);
        i.putExtra("OK","kapat");
        startService(i);
        // ControllService is told before the service stops.
        this.stopSelf();
    }
}
