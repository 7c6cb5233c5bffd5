/*
 * SQLite helper for the app database "Veritabanim". On the first open it creates seven tables,
 * each keyed by an autoincrement _id. When an installed database has an older schema version, it
 * drops every table and rebuilds them, so all saved rows are lost. Callers get the database
 * through getWritableDatabase or getReadableDatabase, which run onCreate or onUpgrade as needed.
 */
package com.py.bubbletabbrowser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//this class creates or upgrades the database

public class btbdb extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which here
     * erases all stored data.
     */
    private static final int Veritabani_Version = 2;
    private static final String Veritabani_Adi = "Veritabanim";

    public btbdb(Context context) {
        super(context, Veritabani_Adi, null, Veritabani_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ilk cagrildiginda veritabanini olusturuyoruz
        String CREATETR_TABLE_SUPERSTART = "CREATE TABLE superstart"
                + "(_id INTEGER primary key AUTOINCREMENT, "
                + "url TEXT , "
                + "favicon BLOB , "
                + "title TEXT,"
                + "super_start_order INTEGER,"
                +"folder_id INTEGER);";

        String CREATETR_TABLE_OTURUM = "CREATE TABLE oturum"
                + "(_id INTEGER primary key AUTOINCREMENT, "
                + "url TEXT , "
                + "title TEXT, "
                + "pagenum INTEGER, "
                + "acikolan INTEGER);";


        String CREATETR_TABLE_RECENT = "CREATE TABLE recent"
                + "(_id INTEGER primary key AUTOINCREMENT, "
                + "url TEXT , "
                + "favicon BLOB ,"
                + "title TEXT, "
                + "pagenum INTEGER, "
                + "acikolan INTEGER);";

        // domain_id has no declared type, so SQLite gives it no type affinity and stores each
        // value in whatever type it is given.
        String CREATETR_TABLE_HISTORY="CREATE TABLE history"
                + "(_id INTEGER primary key AUTOINCREMENT, "
                + "url TEXT , "
                + "domain_id , "
                + "title TEXT,"
                + "datetime TEXT,"
                + "ex1 TEXT);";

        String CREATETR_TABLE_FAVOURITES="CREATE TABLE favourite"
                + "(_id INTEGER primary key AUTOINCREMENT, "
                + "url TEXT , "
                + "domain_id INTEGER"+ " , "
                + "title TEXT,  "
                + "tag TEXT, "
                + "folder_id INTEGER, "
                + "EXTRA TEXT);";

        String CREATETR_TABLE_DOMAIN="CREATE TABLE domain"
               + "(_id INTEGER primary key AUTOINCREMENT, "
               + "_domain TEXT , "
               + "zoom INTEGER , "
               + "favicon BLOB, "+" "
               + "def_app TEXT, "
               + "extend_page TEXT,"
               + "extra TEXT );";

        // exception_handler fills this table. It writes every column except device_model and
        // screen_size, and screen_size has no declared type.
        String CREATETR_TABLE_LOG="CREATE TABLE btb_log"
              + "(_id INTEGER primary key AUTOINCREMENT, "
              + "level TEXT , "
              + "error_string TEXT , "
              + "error_msg TEXT, "
              + "error_loc_msg TEXT,"
              + "dev_msg TEXT,"
              + "date TEXT,"
              + "device_model TEXT,"
              + "screen_size);";

        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement fails, none of
        // the tables are kept.
        db.execSQL(CREATETR_TABLE_SUPERSTART);
        db.execSQL(CREATETR_TABLE_OTURUM);
        db.execSQL(CREATETR_TABLE_RECENT);
        db.execSQL(CREATETR_TABLE_HISTORY);
        db.execSQL(CREATETR_TABLE_FAVOURITES);
        db.execSQL(CREATETR_TABLE_DOMAIN);
        db.execSQL(CREATETR_TABLE_LOG);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //versiyon degistiginde calisiyor
        //eski tablolari sil ve yeniden olustur

        db.execSQL("DROP TABLE IF EXISTS superstart");
        // IF EXISTS lets each drop succeed even when the older schema never had that table.
        db.execSQL("DROP TABLE IF EXISTS oturum");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        db.execSQL("DROP TABLE IF EXISTS domain");
        db.execSQL("DROP TABLE IF EXISTS recent");
        db.execSQL("DROP TABLE IF EXISTS btb_log");
        // Rebuilds the schema empty; no rows are carried over from the dropped tables.
        onCreate(db);
    }


}
