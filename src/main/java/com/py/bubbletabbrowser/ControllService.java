/*
 * Watchdog service that pings ChatHeadService every four seconds and, when the screen is on and
 * two checks in a row get no reply, beeps, opens a crash help page in a browser and kills its own
 * process. Commands arrive as the "OK" extra of start intents: "ac" starts the timer, "kapat"
 * cancels it and stops the service, and "forceclose" closes the app at once. Each ping is a start
 * intent whose url extra is "okmi". The reply is read from the static ChatHeadService.ok flag,
 * which this service clears after each check so the next round needs a fresh reply. The af field
 * carries a one-miss grace from one timer run to the next.
 */
package com.py.bubbletabbrowser;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.display.DisplayManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

//bu hizmet bubbletab'in cevap verip vermedigini kontrol eder, cevap yoksa uygulamayi kapatir
public class ControllService extends Service {
    Context context=this;
    boolean ekranacik=true;
    boolean kapama=false;
    boolean ekrandegeri=true;
    /**
     * Gates the timer task. "ac" sets it and "kapat" clears it. While it is false, each scheduled
     * run does nothing.
     */
    boolean calis=false;
    /**
     * True after a check that got a reply, or after a check made while the screen was off. A miss
     * while af is true only clears it; a miss while af is false closes the app.
     */
    boolean af=true;
    long syc=0;

    /**
     * Created in onCreate and shared by onStartCommand, onDestroy and forceclose.
     */
    private Timer timer;
    TimerTask timerTask;
    Runnable closeToastTask;
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String cont="";
        Log.i("BTB","startcom");
        // Intent isleminden veriyi aliyoruz
        kapama=false;
        // A null intent, such as a sticky restart delivers, or one without extras throws here. The
        // service then asks to stop, and cont stays empty, so none of the commands below match.
        try {
            Bundle extras2 = intent.getExtras();

            cont= extras2.getString("OK");

        } catch (NullPointerException e) {
            stopSelf();
        }

        // forceclose ends the process, so the checks after it never run for this command.
        if(cont.equals("forceclose"))
        {
            forceclose();
        }


        if(cont.equals("kapat"))
        {
            Log.i("BTB","kapatgeldi "+cont);
            calis=false;
            timer.cancel();
            this.stopSelf();
        }

        if(cont.equals("ac"))
        {
            Log.i("BTB","acgeldi "+cont);
            calis=true;
            // The first run comes 4 s after "ac", then one every 4 s. java.util.Timer accepts each
            // TimerTask only once and takes no tasks after cancel, so "ac" can take effect only
            // once per service instance.
            timer.scheduleAtFixedRate(timerTask, 4000, 4000);
        }

        if(cont.equals("basla"))
        {
            kapama=true;
        }
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        // The timer's thread would go on pinging after the service is gone.
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public void onCreate() {
        handler = new Handler();
        super.onCreate();
        Log.i("BTBOK","controlservice");
        Log.i("BTBOK","kapamadegeri "+calis);
        timer = new Timer();
        syc=ChatHeadService.sayici;
        timerTask = new TimerTask() {
            // Runs on the Timer's own thread. The one-second sleep blocks only that thread and
            // gives ChatHeadService time to set its ok flag before it is read.
            public void run() {
                if(calis)
                {
                    Intent i=new Intent(context,ChatHeadService.class);
                    i.putExtra("url", "okmi");
                    i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startService(i);

                    SystemClock.sleep(1000);
                    // With the screen off, the reply is not judged and the grace flag is restored,
                    // so pings missed while the screen is off never count.
                    if(isScreenOn()==true )
                    {
                        if(ChatHeadService.ok==true)
                        {
                            Log.i("BTBOK","okito");
                            // Clearing the flag means the next round counts only a reply to the
                            // next ping.
                            ChatHeadService.ok=false;
                            af=true;
                        }
                        else
                        {
                            Log.i("BTBOK","degil");
                            // Example: a reply at 4 s, none at 8 s (af becomes false), none at 12
                            // s, so forceclose runs. A reply at 12 s would instead set af back to
                            // true.
                            if(af==true)
                            {
                                Log.i("BTBOK","else1");
                                af=false;
                                ChatHeadService.ok=false;
                            }
                            else
                            {
                                forceclose();
                            }
                        }
                    }
                    else
                    {
                        af=true;

                    }
                }
            }
        };

        closeToastTask = new Runnable()
        {
            public void run()
            {
                Toast.makeText(context,"kapama",Toast.LENGTH_LONG).show();
            }
        };
    }

    private void forceclose()//if bubbletab is crashed, close it and show the crash page
    {
        // Uses the alarm stream at volume 45 on ToneGenerator's 0–100 scale; the tone lasts 200
        // ms.
        ToneGenerator toneG = new ToneGenerator(android.media.AudioManager.STREAM_ALARM, 45);
        toneG.stopTone();
        toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
        Log.i("BTBOK","else2");

        // The profile may be empty, absent or refused; the crash page opens all the same.
        try {
            Cursor cu=getApplication().getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
            if(cu!=null){
                if(cu.moveToFirst())
                    cu.getString(cu.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//get user name
                cu.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        String url="https://crash-info.example/crash-help/";
        // Chrome is tried first. If it is not installed, the package is cleared so any app that
        // handles ACTION_VIEW can open the page.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because a Service context has no task to start an activity in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setPackage("com.android.chrome");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            i.setPackage(null);
            context.startActivity(i);
        }

        Log.i("BTBOK","else3");
//------------------------------------------------------------------------------------------------------------
        this.stopSelf();
        timer.cancel();
        // Ends the whole process this service runs in, together with every other component running
        // in that process.
        android.os.Process.killProcess(android.os.Process.myPid());
        //killProcess and stopSelf are there for ensure that bubbletab is closed
    }


    /**
     * Writes fcontent to /sdcard/<fname>.html and replaces any earlier content; for example,
     * write("a", text) writes /sdcard/a.html. Returns true on success and false if any IOException
     * occurs. The writer is closed even when the write throws.
     */
    public Boolean  write(String fname, String fcontent){
        Boolean written=false;
        try {
            String fpath =
                    "/sdcard/"+fname+".html";
            File file = new File(fpath);
// If file does not exists, then create it
            if (!file.exists()) {
                file.createNewFile();

            }
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(fcontent);
            } finally {
                bw.close();
            }
            Log.d("Suceess","Sucess");
            written=true;
        } catch (IOException e) {
            e.printStackTrace();
            written=false;
        }
        return written;
    }

    /**
     * On API 20 and later the screen counts as on if any display is in a state other than OFF.
     * Older versions ask PowerManager.isScreenOn.
     */
    public boolean isScreenOn()
    {
        boolean isScreenOn = false; // checks for screen on/off

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

            for (Display display : dm.getDisplays()) {
                // Any state other than OFF counts, so a dozing display or a secondary display also
                // reads as on.
                if (display.getState() != Display.STATE_OFF) {
                    isScreenOn = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        }

        return isScreenOn;
    }

}
