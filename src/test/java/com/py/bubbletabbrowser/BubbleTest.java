/*
 * Drives ChatHeadService as the platform would: forwarded builds an activity with a given intent
 * and returns the service intent it started, open passes that intent to one ChatHeadService
 * created on first use and returns the newest page, and windows lists the views now added to the
 * window manager. Tests check the bubble each kind of start opens, that a stop command from either
 * of two activities removes every window and sends "kapat", that the notification's tap exits with
 * status 0, and how drags, taps and full-screen video behave.
 */
package com.py.bubbletabbrowser;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// MainActivity or Stopservice forwards one "url" command, handed to ChatHeadService
// as Android would.
@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
    Application app=RuntimeEnvironment.getApplication();
    /**
     * Shared by every open call in a test; null until the first one.
     */
    ChatHeadService service;

    Intent forwarded(Class<? extends Activity> activity,Intent i) {
        // Clearing first makes the next queued service the one this activity started, not an
        // earlier one.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(activity,i.setClass(app,activity)).create();
        Intent s=shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(),s.getComponent().getClassName());
        return s;
    }

    Page open(Intent i) {
        Intent s=forwarded(MainActivity.class,i);
        // onCreate runs only when the service is built, so "ac" is sent once per service.
        if(service==null) service=Robolectric.buildService(ChatHeadService.class,s).create().get();
        service.onStartCommand(s,0,1);
        // sayfaac appends, so the last page is the one just opened.
        return service.pages.get(service.pages.size()-1);
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl)Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,text);
    }

    @Test
    public void linkOpensInABubbleAndGivesItsHost() {
        Page p=open(new Intent(Intent.ACTION_VIEW,Uri.parse("https://example.org/a")));
        assertTrue(windows().contains(p.faviconView));
        assertEquals("https://example.org/a",shadowOf(p.webView).getLastLoadedUrl());
        assertEquals("example.org",p.getHost());
        // The test expects a shared text holding a link to load that link, not the text.
        assertEquals("http://example.org/b",shadowOf(open(share("see http://example.org/b")).webView).getLastLoadedUrl());
        // Two bubbles and no page windows, since neither bubble was tapped.
        assertEquals(2,windows().size());

        Page blank=new Page(null,app,true);
        blank.webView=new WebView(app);
        // A page created with a null url reports an empty host.
        assertEquals("",blank.getHost());
    }

    @Test
    public void launcherOpensTheHomePage() {
        assertEquals("about:blank",shadowOf(open(new Intent(Intent.ACTION_MAIN)).webView).getLastLoadedUrl());
    }

    @Test
    public void sharedTextIsShownAsAPage() {
        Page p=open(share("hello"));
        assertEquals("hello",shadowOf(p.webView).getLastLoadDataWithBaseURL().data);
        assertTrue(windows().contains(p.faviconView));
    }

    @Test
    public void emptySharedTextOpensTheHomePage() {
        // The test expects empty shared text to be treated like a launcher start.
        assertEquals("about:blank",shadowOf(open(share("")).webView).getLastLoadedUrl());
    }

    @Test
    public void stopRemovesEveryWindowAndStopsTheWatchdog() {
        NotificationManager nm=(NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
        for(Class<? extends Activity> stopper:Arrays.asList(Stopservice.class,MainActivity.class)) {
            // A new service per stopper means onCreate sends "ac" again for each round.
            service=null;
            // The tap shows the page window, so both of its windows are on screen before the stop.
            tap(open(new Intent(Intent.ACTION_MAIN)));
            assertEquals(2,windows().size());
            assertEquals("ac",shadowOf(app).getNextStartedService().getStringExtra("OK"));
            // Cancelling the notification posted during open lets the check after the stop see
            // only what the stop path leaves.
            nm.cancelAll();

            service.onStartCommand(forwarded(stopper,new Intent().putExtra("url","stopSignalKey")),0,2);
            assertTrue(windows().isEmpty());
            assertEquals("kapat",shadowOf(app).getNextStartedService().getStringExtra("OK"));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(nm).getNotification(2345));
        }
    }

    @Test
    public void notificationTapQuitsTheApplication() {
        open(new Intent(Intent.ACTION_MAIN));
        Notification n=shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2345);
        Intent tap=shadowOf(n.contentIntent).getSavedIntent();
        final int[] status={-1};
        // The check turns System.exit into a recorded status and an exception so the test JVM
        // keeps running; the empty checkPermission allows everything else.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int s) { status[0]=s; throw new SecurityException("exit"); }
        });
        try {
            Robolectric.buildActivity(MainActivity.class,tap).create();
        } finally {
            System.setSecurityManager(null);
        }
        // -1 would mean exit was never called.
        assertEquals(0,status[0]);
    }

    void touch(View v,int action,float x,float y) {
        // The drag assertions rely on these x and y coming back from getRawX and getRawY.
        v.dispatchTouchEvent(MotionEvent.obtain(0,0,action,x,y,0));
    }

    void tap(Page p) {
        // Down and up at one point never move the bubble, so the listener treats it as a tap.
        touch(p.faviconView,MotionEvent.ACTION_DOWN,5,5);
        touch(p.faviconView,MotionEvent.ACTION_UP,5,5);
    }

    @Test
    public void bubbleDragsTapsAndMovesFullScreenVideo() {
        Page p=open(new Intent(Intent.ACTION_VIEW,Uri.parse("https://example.org/v")));
        int y=p.params.y;
        touch(p.faviconView,MotionEvent.ACTION_DOWN,10,10);
        touch(p.faviconView,MotionEvent.ACTION_MOVE,60,90);
        touch(p.faviconView,MotionEvent.ACTION_UP,60,90);
        WindowManager.LayoutParams lp=(WindowManager.LayoutParams)p.faviconView.getLayoutParams();
        assertEquals(50,lp.x);
        assertEquals(y+80,lp.y);
        // The 50 by 80 drag is past the 10 pixel limit, so it is not a tap and the window stays
        // hidden.
        assertFalse(windows().contains(p.floatLayout));

        tap(p);
        assertTrue(windows().contains(p.floatLayout));
        tap(p);
        assertFalse(windows().contains(p.floatLayout));
        // A third tap leaves the window shown so the video step can check its removal.
        tap(p);

        final boolean[] hidden={false};
        shadowOf(p.webView).getWebChromeClient().onShowCustomView(new View(app),new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden[0]=true; }
        });
        Intent video=shadowOf(app).getNextStartedActivity();
        assertEquals(video_activity.class.getName(),video.getComponent().getClassName());
        assertEquals("https://example.org/v",video.getStringExtra("vid_act_url"));
        assertTrue(p.movedToVidAct);
        assertTrue(hidden[0]);
        assertFalse(windows().contains(p.floatLayout));
    }
}
