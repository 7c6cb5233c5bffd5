/*
 * Each construction writes one row to btb_log. The row holds the exception's text and message, its
 * full stack trace, the developer note, the level and the current local time. Constructing the
 * object is the whole action. Any failure while opening the database or inserting is only printed,
 * so the constructor never throws to its caller.
 */
package com.py.bubbletabbrowser;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

//this class handles exception, inserts them into btb_log table
public class exception_handler {

    exception_handler(Context c, Exception e, String msg, String level)//gets exception, message,level
    {

        try {
            btbdb vt = new btbdb(c);
            SQLiteDatabase db = vt.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("level", level);
            values.put("error_string", e.toString());
            values.put("error_msg", e.getMessage());
            values.put("error_loc_msg", Log.getStackTraceString(e)); //stacktrace hatanin oldugu dossyanin tamamini veriyor
            values.put("dev_msg", msg);

            // Formats the time in the device's default time zone, as year-month-day and 24-hour
            // time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String now=dateFormat.format(date);

            values.put("date", now); //simdiki zaman

            // insertOrThrow throws if the insert fails; the catch below prints it.
            db.insertOrThrow("btb_log", null, values);
            db.close();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
