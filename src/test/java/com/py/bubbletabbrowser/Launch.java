/*
 * Starts MainActivity with an intent chosen by the link or text system property, then feeds every
 * queued service intent to a single ChatHeadService built from the first. It prints each page's
 * bubble position and content, then notification 2345's title and text when one exists.
 */
package com.py.bubbletabbrowser;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

// The README's start, not a test: runs MainActivity in Robolectric (the app's host) with a launcher,
// VIEW (-Dlink=...) or SEND (-Dtext=...) intent, hands each service intent it started to
// ChatHeadService as Android would, and prints the bubbles on screen. It asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Application app=RuntimeEnvironment.getApplication();
        Intent i=new Intent(app,MainActivity.class).setAction(Intent.ACTION_MAIN);
        // If both properties are set, link wins.
        if(System.getProperty("link")!=null)
            i.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("link")));
        else if(System.getProperty("text")!=null)
            i.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,System.getProperty("text"));
        Robolectric.buildActivity(MainActivity.class,i).setup();
        ChatHeadService service=null;
        // Intents started while a command runs join the queue, so the loop keeps going until it is
        // empty.
        for(Intent s; (s=shadowOf(app).getNextStartedService())!=null; ) {
            if(service==null) service=Robolectric.buildService(ChatHeadService.class,s).create().get();
            service.onStartCommand(s,0,1);
        }
        // When nothing was started there is no service and nothing is printed.
        for(Page p:service==null ? new java.util.ArrayList<Page>() : service.pages) {
            ShadowWebView w=shadowOf(p.webView);
            // A page shown from text reports its data; one loaded from a URL reports that URL.
            System.out.println("bubble at "+p.params.x+","+p.params.y+": "+(w.getLastLoadDataWithBaseURL()!=null
                    ? "shows \""+w.getLastLoadDataWithBaseURL().data+"\"" : "loaded "+w.getLastLoadedUrl()));
        }
        Notification n=shadowOf((NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2345);
        if(n!=null) System.out.println("notification: "+n.extras.getCharSequence(Notification.EXTRA_TITLE)+" - "+n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
