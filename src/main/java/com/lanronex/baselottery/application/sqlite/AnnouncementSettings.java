package com.lanronex.baselottery.application.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanronex.baselottery.application.containers.AnnouncementData;

import java.util.ArrayList;

/**
 * Stores announcements in their own database, one row per announcement id. Only one instance
 * exists per process, created through getInstance.
 */
public class AnnouncementSettings extends SQLiteOpenHelper
{
    private static final String DB_NAME = "je_announcement.db";
    private static int DB_VERSION = 1;

    private static final String DB_ANNOUNCEMENT = "Announcement_Settings";
    private static final String DB_CREATE_ANNOUNCEMENT = "CREATE TABLE " + DB_ANNOUNCEMENT + " " +
            "( " +
            "id INTEGER UNIQUE NOT NULL, " +
            "title TEXT NOT NULL," +
            "message TEXT NOT NULL," +
            "image TEXT," +
            "was_read INT NOT NULL" +
            ");";

    private static AnnouncementSettings mInstance = null;

    private SQLiteDatabase db = null;

    /**
     * Synchronized so that concurrent first calls build only one helper. The application context
     * is kept rather than the caller's context.
     */
    public static synchronized AnnouncementSettings getInstance(Context ctx)
    {
        if(mInstance == null)
        {
            mInstance = new AnnouncementSettings(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private AnnouncementSettings(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);

        // The first open on a device runs onCreate here, so the table exists before any method
        // uses db.
        db = getWritableDatabase();
    }

    /**
     * Creates the new announcement or updates the existing one
     * @param announcement Announcement data
     * @return Table row index
     */
    public synchronized long addNewAnnouncement(AnnouncementData announcement)
    {
        ContentValues val = new ContentValues();
        val.put(AnnouncementSettingsTypeEntry.ID.getDbColumn(), announcement.getId());
        val.put(AnnouncementSettingsTypeEntry.TITLE.getDbColumn(), announcement.getTitle());
        val.put(AnnouncementSettingsTypeEntry.MESSAGE.getDbColumn(), announcement.getNews());
        val.put(AnnouncementSettingsTypeEntry.IMAGE.getDbColumn(), announcement.getImage());
        // was_read is stored as 1 or 0; getAllAnnouncements treats only 1 as read.
        val.put(AnnouncementSettingsTypeEntry.WAS_READ.getDbColumn(), announcement.wasRead() ? 1 : 0);

        // id is UNIQUE, so replace deletes any row with the same id and inserts the new one. Every
        // column is overwritten, was_read included. Returns the row id, or -1 if the insert fails.
        return db.replace(DB_ANNOUNCEMENT, null, val);
    }

    /***
     * Verify if announcement data is valid and updates the existing one
     * @param announcement Announcement data
     * @return  Table row index or -1 if announcement data is not valid
     */
    public synchronized long updateAnnouncement(AnnouncementData announcement)
    {
        if(!isAnnouncementValid(announcement)){
            return -1;
        }
        return addNewAnnouncement(announcement);
    }

    private boolean isAnnouncementValid(AnnouncementData announcement){
        // Requires a positive id and a non-empty title and message. Title and news must be
        // non-null, because only empty strings are checked here.
        return announcement.getId() > 0 && !announcement.getTitle().equals("") && !announcement.getNews().equals("");
    }

    public synchronized void setAsRead(int id){
        ContentValues val = new ContentValues();
        // A Boolean true is bound as 1, the value getAllAnnouncements checks for. An id with no
        // row changes nothing.
        val.put(AnnouncementSettingsTypeEntry.WAS_READ.getDbColumn(), true);
        db.update(DB_ANNOUNCEMENT, val, "id = ?", new String[] { String.valueOf(id) });
    }

    public synchronized void removeAnnouncement(int id){
        try
        {
            // Deleting an unknown id removes nothing. Any exception is logged and swallowed, so
            // the caller gets no failure signal.
            db.beginTransaction();
            db.delete(DB_ANNOUNCEMENT,"id=?",new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch(Exception e)
        {
            Log.e("AnnouncementSettings", "Exception during deleting announcement! ->" + e.toString());
        }
    }

    public synchronized int getLatestAnnouncementDownloaded(){
        int lastId = 0;

        Cursor c = null;
        try
        {
            // An aggregate always returns one row. On an empty table MAX(id) is NULL and getInt
            // reads it as 0, so the result is 0 when nothing has been stored.
            c = db.query(DB_ANNOUNCEMENT, new String[] { "MAX(id)" }, null, null, null, null, null);
            if (c != null)
            {
                int count = c.getCount();
                if (count > 0)
                {
                    c.moveToFirst();
                    lastId = c.getInt(0);
                }
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        return lastId;
    }

    public ArrayList<AnnouncementData> getAllAnnouncements(){
        ArrayList<AnnouncementData> announcement = new ArrayList<AnnouncementData>();

        Cursor c = null;
        try
        {
            // Newest first by id. Columns are read by position, so a null projection must keep the
            // CREATE TABLE order.
            c = db.query(DB_ANNOUNCEMENT, null, null, null, null, null, "id DESC");
            if (c != null)
            {
                int count = c.getCount();
                if (count > 0)
                {
                    c.moveToFirst();
                    while(!c.isAfterLast())
                    {
                        AnnouncementData data = new AnnouncementData();
                        data.setId(c.getInt(AnnouncementSettingsTypeEntry.ID.getColumnOffset()));
                        data.setTitle(c.getString(AnnouncementSettingsTypeEntry.TITLE.getColumnOffset()));
                        data.setNews(c.getString(AnnouncementSettingsTypeEntry.MESSAGE.getColumnOffset()));
                        data.setImage(c.getString(AnnouncementSettingsTypeEntry.IMAGE.getColumnOffset()));
                        if(c.getInt(AnnouncementSettingsTypeEntry.WAS_READ.getColumnOffset()) == 1){
                            data.setAsRead();
                        }

                        announcement.add(data);

                        c.moveToNext();
                    }
                }
            }
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        return announcement;
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DB_CREATE_ANNOUNCEMENT);
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Each offset must equal the column's position in DB_CREATE_ANNOUNCEMENT, because full-row
     * cursors are read by index.
     */
    private enum AnnouncementSettingsTypeEntry
    {
        ID(0, "id"),
        TITLE(1, "title"),
        MESSAGE(2, "message"),
        IMAGE(3, "image"),
        WAS_READ(4, "was_read");

        private int dbColumnOffset_ = 0;
        private String dbColumn_ = null;

        private AnnouncementSettingsTypeEntry(int dbColumnOffset, String dbColumn)
        {
            dbColumnOffset_ = dbColumnOffset;
            dbColumn_ = dbColumn;
        }

        public int getColumnOffset()
        {
            return dbColumnOffset_;
        }

        public String getDbColumn()
        {
            return dbColumn_;
        }
    };
}
