/*
 * Checks the screens around the bubbles: video_activity's full-screen handling and private mode,
 * logscreen's listing of stored error rows by level, btbdb's upgrade from schema version 1, and
 * the rows built by history_list_adapter and dropdown_list_adapter. Each test builds its component
 * through Robolectric and inspects views or database state directly.
 */
package com.py.bubbletabbrowser;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Full screen video, error log, database upgrade, list rows.
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    Application app=RuntimeEnvironment.getApplication();

    @Test
    public void videoActivityMovesTheCustomViewAndBackLeavesFullScreenFirst() {
        video_activity v=Robolectric.buildActivity(video_activity.class,new Intent().putExtra("vid_act_url","https://example.org/v")).setup().get();
        WebView w=v.findViewById(R.id.webView1);
        assertEquals("https://example.org/v",shadowOf(w).getLastLoadedUrl());
        FrameLayout main=v.findViewById(R.id.main_content), target=v.findViewById(R.id.target_view);
        View custom=new View(v);
        final boolean[] hidden={false};
        // Showing a custom view moves it into target_view and hides main_content.
        shadowOf(w).getWebChromeClient().onShowCustomView(custom,new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() { hidden[0]=true; }
        });
        assertSame(custom,target.getChildAt(0));
        assertEquals(View.GONE,main.getVisibility());

        // The first back press leaves full screen, calling the callback and restoring main_content
        // without finishing; only the second press finishes.
        v.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(0,target.getChildCount());
        assertEquals(View.VISIBLE,main.getVisibility());
        assertFalse(v.isFinishing());
        v.onBackPressed();
        assertTrue(v.isFinishing());

        ActivityController<video_activity> pc=Robolectric.buildActivity(video_activity.class,new Intent().putExtra("vid_act_url","https://example.org/v")
                .putExtra("vid_act_js","play()").putExtra("vid_act_is_private",true)).setup();
        video_activity p=pc.get();
        WebView pw=p.findViewById(R.id.webView1);
        shadowOf(pw).getWebViewClient().onPageFinished(pw,"https://example.org/v");
        assertEquals("play()",shadowOf(pw).getLastEvaluatedJavascript());
        assertEquals(WebSettings.LOAD_NO_CACHE,pw.getSettings().getCacheMode());
        assertFalse(CookieManager.getInstance().acceptCookie());
        pc.destroy();
        // Destroying the private activity turns cookies back on.
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    void select(Spinner s,int pos) {
        s.setSelection(pos);
        // Selection listeners run through posted messages, so the main looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void errorLogRowsAreListedByLevel() {
        // Starting ChatHeadService without a url stores a Warning row.
        Robolectric.buildService(ChatHeadService.class,new Intent()).create().startCommand(0,1);
        new exception_handler(app,new RuntimeException("boom"),"test msg","Error");

        logscreen a=Robolectric.buildActivity(logscreen.class).setup().get();
        Spinner s=a.findViewById(R.id.spinner);
        ListView lv=a.findViewById(R.id.logpage_lv);
        // Until a level is chosen the list has no adapter.
        assertEquals("None",s.getSelectedItem());
        assertNull(lv.getAdapter());

        // Position 2 lists only the Warning row, whose text is message, "--", then the exception
        // message.
        select(s,2);
        assertEquals(1,lv.getAdapter().getCount());
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("ChatHeadService started without url--no url extra--"));
        select(s,1);
        assertEquals(1,lv.getAdapter().getCount());

        View det=a.findViewById(R.id.det), kapa=a.findViewById(R.id.kapa);
        assertEquals(View.GONE,det.getVisibility());
        // Clicking the position 1 row opens the detail panel with the Error row's exception
        // message, so that position lists the Error row.
        shadowOf(lv).performItemClick(0);
        assertEquals(View.VISIBLE,det.getVisibility());
        assertEquals("ERROR MSG: boom",((TextView)a.<android.widget.LinearLayout>findViewById(R.id.det).getChildAt(0)).getText().toString());
        kapa.performClick();
        assertEquals(View.GONE,det.getVisibility());
        assertEquals(View.GONE,kapa.getVisibility());
    }

    @Test
    public void upgradeFromVersionOneRebuildsAllTables() {
        // Storing version 1 makes the next open run the upgrade to version 2.
        new btbdb(app).getWritableDatabase().setVersion(1);
        SQLiteDatabase db=new btbdb(app).getWritableDatabase();
        assertEquals(2,db.getVersion());
        // All seven tables must exist after the upgrade.
        Cursor c=db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN (?,?,?,?,?,?,?)",
                new String[]{"superstart","oturum","recent","history","favourite","domain","btb_log"});
        c.moveToFirst();
        assertEquals(7,c.getInt(0));
        c.close();
    }

    @Test
    public void adaptersBindTheirRows() {
        ByteArrayOutputStream png=new ByteArrayOutputStream();
        // A 64 by 64 PNG serves as stored icon bytes; rows scale it to the size given to the
        // adapter.
        Bitmap.createBitmap(64,64,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,100,png);
        FrameLayout parent=new FrameLayout(app);

        history_list_adapter h=new history_list_adapter(app,new ArrayList<Object>(Arrays.asList(
                new history_class(1,"https://example.org/h",png.toByteArray(),"Title","2026-12-12 10:00:00",true),
                new history_class())),16,true);
        View row=h.getView(0,null,parent);
        assertEquals("Title",((TextView)row.findViewById(R.id.hrbaslik)).getText().toString());
        assertEquals("https://example.org/h",((TextView)row.findViewById(R.id.hrsite)).getText().toString());
        assertEquals("2026-12-12 10:00:00",((TextView)row.findViewById(R.id.hrstarih)).getText().toString());
        assertEquals(16,((BitmapDrawable)((ImageView)row.findViewById(R.id.hrresim)).getDrawable()).getBitmap().getWidth());
        View more=h.getView(1,null,parent);
        assertEquals("More",((TextView)more.findViewById(R.id.hrbaslik)).getText().toString());
        assertEquals(0,more.findViewById(R.id.hrresim).getLayoutParams().width);
        // Reusing the "More" row for a normal row restores the icon width of 16.
        assertEquals(16,h.getView(0,more,parent).findViewById(R.id.hrresim).getLayoutParams().width);

        favourites_class f=new favourites_class(2,"https://example.org/f",png.toByteArray(),"Fav","example.org");
        f.tag="news";
        // With false, a favourites row shows its tag and domain in the date field.
        View fav=new history_list_adapter(app,new ArrayList<Object>(Arrays.asList(f)),16,false).getView(0,null,parent);
        assertEquals("Tag: news  example.org",((TextView)fav.findViewById(R.id.hrstarih)).getText().toString());

        View dd=new dropdown_list_adapter(app,new ArrayList<String>(Arrays.asList("one"))).getView(0,null,parent);
        assertEquals("one",((TextView)dd.findViewById(R.id.ddtext)).getText().toString());
    }
}
