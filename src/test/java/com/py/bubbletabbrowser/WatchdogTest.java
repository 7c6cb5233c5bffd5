/*
 * Checks two liveness watchdogs on real timers: ControllService, started from ChatHeadService's
 * "ac" and clearing ChatHeadService.ok between "okmi" pings, and crashWatcher, fed "imok" messages
 * after "basla". waitFor polls with a deadline, killed reads kills recorded by ShadowProcess, and
 * Profile, registered under the contacts authority, answers the force-close path's profile query
 * only when READ_CONTACTS is granted.
 */
package com.py.bubbletabbrowser;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The two watchdogs run on real timers, so each wait is bounded.
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {
    Application app=RuntimeEnvironment.getApplication();

    // Stand-in for the device's contacts provider: the profile holds one name, read only with
    // READ_CONTACTS.
    public static class Profile extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u,String[] p,String s,String[] a,String o) {
            // Without the permission the query throws; with it, a one-row cursor of display names
            // comes back.
            if(getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)!=PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("READ_CONTACTS");
            MatrixCursor c=new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"Ada"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u,ContentValues v) { return null; }
        public int delete(Uri u,String s,String[] a) { return 0; }
        public int update(Uri u,ContentValues v,String s,String[] a) { return 0; }
    }

    static boolean waitFor(BooleanSupplier c,long ms) throws InterruptedException {
        // Polls every 50 ms until the condition holds or the deadline passes; the final check
        // counts a condition met right at the deadline.
        for(long end=System.currentTimeMillis()+ms; !c.getAsBoolean()&&System.currentTimeMillis()<end; )
            Thread.sleep(50);
        return c.getAsBoolean();
    }

    static boolean killed() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    @Test
    public void controllServiceForceClosesAfterTwoUnansweredPings() throws Exception {
        // The permission and provider let the force-close path read the profile in this test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Profile.class,ContactsContract.AUTHORITY);
        // Built without an intent, so the only service queued is the "ac" start from onCreate.
        ChatHeadService chs=Robolectric.buildService(ChatHeadService.class).create().get();
        Intent ac=shadowOf(app).getNextStartedService();
        assertEquals("ac",ac.getStringExtra("OK"));
        Robolectric.buildService(ControllService.class,ac).create().startCommand(0,1);

        // A reply as ChatHeadService would get it, setting ok.
        chs.onStartCommand(new Intent().putExtra("url","okmi"),0,2);
        assertTrue(ChatHeadService.ok);
        // ControllService clears ok within 6 seconds, then queues an "okmi" ping.
        assertTrue(waitFor(() -> !ChatHeadService.ok,6000));
        // The ping is never delivered, so no reply comes back.
        Intent ping=shadowOf(app).getNextStartedService();
        assertEquals("okmi",ping.getStringExtra("url"));
        assertFalse(killed());

        // Unanswered pings lead to a kill within 12 seconds, one tone and a VIEW activity for the
        // crash page.
        assertTrue(waitFor(WatchdogTest::killed,12000));
        assertEquals(1,ShadowToneGenerator.getPlayedTones().size());
        Intent crash=shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW,crash.getAction());
        assertEquals("https://crash-info.example/crash-help/",crash.getDataString());
    }

    @Test
    public void controllServiceCommands() {
        // "kapat" stops ControllService without killing the process.
        ControllService c=Robolectric.buildService(ControllService.class,new Intent().putExtra("OK","kapat")).create().startCommand(0,1).get();
        assertTrue(shadowOf(c).isStoppedBySelf());
        assertFalse(killed());
        // No profile provider (a null cursor), then one that refuses: the crash page still opens.
        for(int i=0; i<2; i++) {
            // The kill record is reset so each round checks its own kill.
            ShadowProcess.reset();
            Robolectric.buildService(ControllService.class,new Intent().putExtra("OK","forceclose")).create().startCommand(0,1);
            assertTrue(killed());
            assertEquals("https://crash-info.example/crash-help/",shadowOf(app).getNextStartedActivity().getDataString());
            Robolectric.setupContentProvider(Profile.class,ContactsContract.AUTHORITY);
        }
    }

    @Test
    public void crashWatcherKillsWhenNoImokCame() throws Exception {
        // "basla" starts the watch; six "imok" messages a second apart keep it alive.
        crashWatcher w=Robolectric.buildService(crashWatcher.class,new Intent().putExtra("msg","basla")).create().startCommand(0,1).get();
        for(int i=0; i<6; i++) {
            w.onStartCommand(new Intent().putExtra("msg","imok"),0,i+2);
            Thread.sleep(1000);
        }
        assertFalse(killed());
        // Once the messages stop, the process is killed within 11 seconds.
        assertTrue(waitFor(WatchdogTest::killed,11000));
    }
}
