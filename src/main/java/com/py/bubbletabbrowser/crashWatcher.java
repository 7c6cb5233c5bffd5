/*
 * Heartbeat watchdog. A single scheduler thread runs every five seconds, starting at creation.
 * Once a "basla" message has armed it, two runs in a row with no "imok" between them make it beep
 * and kill its own process. Messages arrive as the "msg" extra of start intents. Each "imok" sets
 * is_app_ok, and the next run uses it up by clearing it.
 */
package com.py.bubbletabbrowser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class crashWatcher extends Service
{
    /**
     * A field, so it keeps the last message across starts. A start without extras leaves it
     * unchanged and repeats the previous message's effect.
     */
    String cont="";
    /**
     * Armed by "basla" and cleared in onCreate and forceclose. While it is false, missed
     * heartbeats are ignored.
     */
    boolean run=false;
    Context c=this;
    /**
     * Starts true, so the first run after creation only clears it and does not count a miss.
     */
    boolean is_app_ok=true;
    ScheduledExecutorService scheduler;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
         // A null intent or missing extras lands in the catch. stopSelf only requests a stop, and
         // the checks below still run with cont unchanged.
         try {

            cont= intent.getExtras().getString("msg");

        } catch (NullPointerException e) {
            e.printStackTrace();
            this.stopSelf();
        }

        if(cont.equals("basla"))
        {
           run=true;
        }
        else if(cont.equals("imok"))
        {
           is_app_ok=true;
        }


        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i("btbwatch","basladi");
        run=false;

        scheduler =
                Executors.newSingleThreadScheduledExecutor();

        // Example: run at 0 s clears is_app_ok; "basla" comes at 1 s and "imok" at 3 s. The run at
        // 5 s clears the flag again. With no "imok" by 10 s, that run finds the flag false while
        // run is true, and calls forceclose.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        Log.i("btbwatch","btbwatch");

                        if(is_app_ok)
                        {
                            is_app_ok=false;
                        }
                        else if(run){
                            run=false;
                            forceclose();
                        }

                    }
                }, 0, 5, TimeUnit.SECONDS);


    }

    @Override
    public void onDestroy()
    {
        // Each instance starts its own watch thread in onCreate, so it ends with the instance.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * On API 20 and later the screen counts as on if any display is in a state other than OFF.
     * Older versions ask PowerManager.isScreenOn.
     */
    public boolean isScreenOn()
    {
        boolean isScreenOn = false; // checks for screen on/off

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) c.getSystemService(Context.DISPLAY_SERVICE);

            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    isScreenOn = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        }

        return isScreenOn;
    }

    private void forceclose()//if bubbletab is crashed, close it
    {
        // Uses the alarm stream at volume 45 on a 0–100 scale; the tone lasts 200 ms.
        ToneGenerator toneG = new ToneGenerator(android.media.AudioManager.STREAM_ALARM, 45);
        toneG.stopTone();
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
        Log.i("BTBOK","force_close");
//------------------------------------------------------------------------------------------------------------
        run=false;
        this.stopSelf();
        // Ends the process at once, and the scheduler thread ends with it.
        android.os.Process.killProcess(android.os.Process.myPid());
        //killProcess and stopSelf are there for ensure that bubbletab is closed
    }

}
