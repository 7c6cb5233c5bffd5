package com.py.bubbletabbrowser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

//This activity gets intents and decides what to do to ChatHeadService
// ChatHeadService == BubbleTab
public class MainActivity extends Activity
{
	Button button;
	/**
	 * Kept as this activity so it can be used as a Context in serviceac.
	 */
	Context context=this;
	String url="";
	String data1="data1";
	NotificationManager mNotificationManager;
	BroadcastReceiver broadcast_reciever;
	String paylasimlagelenurl="";
	int bir=1;
	boolean bubletabacik=false;
	boolean paylasimlageldi=false;
	boolean ceviri=false;
	String ceviritext="";

	/**
	 * Turns the incoming intent (share text, link data, notification action or "url" extra) into
	 * one "url" command for ChatHeadService, then finishes.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
        Bundle extras2=null;
        Log.i("Bilgi","qapaq2");
		try
		{
            // getExtras returns null when the intent has no extras; the try below then fails and
            // skips all share handling.
            extras2 = getIntent().getExtras();
        } catch (NullPointerException e) {
        }
        //---------------------------------------------SHARE INTENT
		try {
			// Action sent by the close notification built in notifyap.
			if ("Killbtbwithfire".equals(getIntent().getAction())) //if the notification is clicked, close the app
				QuitApplication();

            //if the intent has a text, open the text as a webpage in bubbletab
            if(!extras2.getString(Intent.EXTRA_TEXT).equals("")){
                ceviritext = extras2.getString(Intent.EXTRA_TEXT);//get the text
                ceviri = true;
            }

			paylasimlagelenurl=extras2.getString(Intent.EXTRA_TEXT);//uses to split the link

			if(!paylasimlagelenurl.equals("")){
                paylasimlageldi=true;//if link exists set paylasimlageldi as true

                //gets the substring of string starting with http to end, e.g. "this is browse to this link http://google.com" to "http://google.com"
				url=paylasimlagelenurl.substring(paylasimlagelenurl.indexOf("http"),paylasimlagelenurl.length());

                //NOTE: this can be in a regex, too
            }
		} catch (Exception e) { }

		if (extras2 != null)
		{
            data1 = extras2.getString("url");
            Toast.makeText(getApplicationContext(),"55" + data1,Toast.LENGTH_SHORT).show();
		}


		Intent intent = getIntent();
		String link=intent.getDataString();//if the intent carries a link as its data
		
		try
		{
			// getDataString is null for intents without data; the catch keeps url as it was.
			if(link.length()>0){url=link;}
		} catch ( NullPointerException e ){
        }
		Log.i("UUUREEELEEE",data1+"SASA");
		// Checks in order: stop request, then a link, then the home page or a translation.
		if(data1!=null&&data1.equals("stopSignalKey"))//stop request
        {
			serviceac(data1);
        }
		else if(url.length()>0)//if there si a link to browse, pass it to serviceac function
        {
			serviceac(url);
			notifyap();
        }
		else if(bubletabacik==false)//if bubbletab is not open, open it
		{
			if(!ceviri){//if there is no translation request start the dummy page on bubbletab, else start the translation request
                serviceac("anasayfa");
            }
			else{
				// The text is sent with a "ceviri" prefix, e.g. "ceviri hello" for the shared text
				// " hello".
				serviceac("ceviri"+ceviritext);
			}
			notifyap();
		}


	}


	private void serviceac(String urele)	//open link in bubbletab
	{

		Intent i=new Intent(context,ChatHeadService.class);
		i.putExtra("url", urele);
		i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// setFlags replaces the flags, so only FLAG_ACTIVITY_MULTIPLE_TASK remains.
		i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		startService(i);
        // The activity only forwards the request, so it closes right after starting the service.
        finish();

	}


	private void QuitApplication()//if user hits the notification
	{
		Log.i("kill","kill");

		int pid = android.os.Process.myPid();
		// Killing the process ends it here; the calls after it do not run.
		android.os.Process.killProcess(pid);
        System.gc();
		System.exit(0);
	}

	private void notifyap()//notification which user hits to close BubbleTab
	{

		NotificationCompat.Builder mBuilder =
		new NotificationCompat.Builder(this);
		
		mBuilder.setSmallIcon(R.drawable.kapatall2);
		mBuilder.setContentTitle("BubbleTab Browser");
		mBuilder.setContentText("Tap to Close BubbleTab Browser");
		mBuilder.setAutoCancel(true);
		mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
		Intent resultIntent = new Intent(this, MainActivity.class);
		// This action makes onCreate call QuitApplication when the notification is tapped.
		resultIntent.setAction("Killbtbwithfire");
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        
        PendingIntent resultPendingIntent =
        stackBuilder.getPendingIntent(
        0,
        PendingIntent.FLAG_UPDATE_CURRENT
        );
        
		mBuilder.setContentIntent(resultPendingIntent);

		mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Fixed id 2345, so a new post replaces the old notification.
		mNotificationManager.notify(2345, mBuilder.build());
	}

}
