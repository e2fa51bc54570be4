/*
 * Stores lottery game definitions in an SQLite table with one row per unique game name, and hands
 * them out as GenGameData objects. A single instance is built through getInstance, and its methods
 * serialize on that instance. The chosen default game's id lives in BaseSettings, with -1 meaning
 * "none chosen". When the table is first created, game settings kept in older SharedPreferences
 * files are moved into it and then removed from those files.
 */
package com.lanronex.baselottery.application.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanronex.baselottery.application.containers.GenGameData;

import java.util.ArrayList;

public class GenSettings extends SQLiteOpenHelper
{
    private static final String DB_NAME = "je_gen_setting.db";
    public static int DB_VERSION = 1;

    private static final String DB_GEN_SETTINGS = "Gen_Settings";
    private static final String DB_CREATE_GEN_SETTINGS = "CREATE TABLE " + DB_GEN_SETTINGS + " " +
            "( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "name TEXT UNIQUE NOT NULL," +
            "min_ball INT NOT NULL," +
            "max_ball INT NOT NULL," +
            "min_draw INT NOT NULL," +
            "max_draw INT NOT NULL," +
            "extra_number INT NOT NULL," +
            "min_extra_ball INT," +
            "max_extra_ball INT," +
            "extra_draw INT," +
            "filter_selection TEXT" +
            ");";

    private static GenSettings mInstance = null;
    /**
     * Kept static because the private constructor must pass a context to super() before any
     * instance field can be set, so getInstance stores it first; updateOldVersions and the
     * BaseSettings lookups also read it.
     */
    private static Context context_;

    private SQLiteDatabase db_ = null;

    public static synchronized GenSettings getInstance(Context ctx)
    {
        if(mInstance == null)
        {
            context_ = ctx.getApplicationContext();
            mInstance = new GenSettings();
        }
        return mInstance;
    }

    private GenSettings()
    {
        // Opening the writable database here runs onCreate on first install, which in turn
        // migrates legacy data before db_ is assigned below.
        super(context_, DB_NAME, null, DB_VERSION);

        db_ = getWritableDatabase();
    }

    public synchronized long updateGame(GenGameData gameData)
    {
        // A null or empty name returns -1 and writes nothing, so callers can tell a rejected game
        // from a stored one.
        if(gameData.getName() == null || gameData.getName().equals(""))
        {
            return -1;
        }
        return addNewGame(gameData);
    }

    private synchronized long addNewGame(GenGameData gameData)
    {
        ContentValues val = new ContentValues();
        // Only a positive id is written, so replace overwrites that row; with id 0 or less SQLite
        // assigns a new id. Because name is UNIQUE, saving an existing name under a new id deletes
        // the old row and inserts a new one.
        if(gameData.getId() > 0)
        {
            val.put(GenSettingsTypeEntry.ID.getDbColumn(), gameData.getId());
        }

        val.put(GenSettingsTypeEntry.NAME.getDbColumn(), gameData.getName());
        val.put(GenSettingsTypeEntry.MIN_BALL.getDbColumn(), gameData.getMinBall());
        val.put(GenSettingsTypeEntry.MAX_BALL.getDbColumn(), gameData.getMaxBall());
        val.put(GenSettingsTypeEntry.MIN_DRAW.getDbColumn(), gameData.getMinDraw());
        val.put(GenSettingsTypeEntry.MAX_DRAW.getDbColumn(), gameData.getMaxDraw());
        val.put(GenSettingsTypeEntry.EXTRA_NUMBER.getDbColumn(), gameData.getExtraNumber());
        val.put(GenSettingsTypeEntry.EXTRA_MIN_BALL.getDbColumn(), gameData.getMinExtraBall());
        val.put(GenSettingsTypeEntry.EXTRA_MAX_BALL.getDbColumn(), gameData.getMaxExtraBall());
        val.put(GenSettingsTypeEntry.EXTRA_DRAW.getDbColumn(), gameData.getExtraDraw());
        val.put(GenSettingsTypeEntry.FILTER_SELECTION.getDbColumn(), gameData.getGenFilterDataString());

        // replace gives the row id of the written row, or -1 on error. That value is copied back
        // into gameData, so the caller's object matches the stored row.
        long id = db_.replace(DB_GEN_SETTINGS, null, val);

        gameData.setId(id);

        return id;
    }

    public synchronized void removeGame(String name)
    {
        try
        {
            // Deletes every row whose name matches exactly. A failure is logged and not rethrown,
            // so callers get no sign that the delete failed.
            db_.beginTransaction();
            db_.delete(DB_GEN_SETTINGS,"name=?",new String[]{name});
            db_.setTransactionSuccessful();
            db_.endTransaction();
        }
        catch(Exception e)
        {
            Log.e("GenSettings", "Exception during deleting game! ->" + e.toString());
        }
    }

    public synchronized boolean isGameSet()
    {
        boolean isGameSet = false;

        Cursor c = null;
        try
        {
            // Only the count matters here, so just the name column is fetched.
            c = db_.query(DB_GEN_SETTINGS, new String[] { GenSettingsTypeEntry.NAME.getDbColumn() }, null, null, null, null, null);
            int count = c.getCount();
            isGameSet = count > 0;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        // An empty table clears the stored default to -1, so the next getDefaultGame falls back to
        // the first stored game.
        if(!isGameSet)
        {
            BaseSettings bSet = BaseSettings.getInstance(context_);
            bSet.setDefaultGame(-1);
        }

        return isGameSet;
    }

    public synchronized GenGameData getDefaultGame()
    {
        long gameId = BaseSettings.getInstance(context_).getDefaultGame();
        // With -1, the first row from getGames becomes the new default and is saved. For example,
        // rows with ids 4 and 7 (in that order) make 4 the default. With no rows, null is
        // returned.
        if(gameId == -1)
        {
            ArrayList<GenGameData> data = getGames();
            if(data != null && data.size() > 0)
            {
                BaseSettings.getInstance(context_).setDefaultGame(data.get(0).getId());
                return data.get(0);
            }
            else
            {
                return null;
            }
        }
        else
        {
            // Any other stored id is looked up directly; null comes back when no row has that id.
            return getGame(gameId);
        }
    }

    public synchronized GenGameData getGame(String name)
    {
        return getGame(GenSettingsTypeEntry.NAME.getDbColumn() + " = ?", name);
    }

    public synchronized GenGameData getGame(long id)
    {
        return getGame(GenSettingsTypeEntry.ID.getDbColumn() + " = ?", Long.toString(id));
    }

    private synchronized GenGameData getGame(String selection, String selectionValue)
    {
        Cursor c = null;
        try
        {
            // A null column list returns every column in table order, which populateData's fixed
            // offsets rely on.
            c = db_.query(DB_GEN_SETTINGS, null, selection, new String[]{selectionValue}, null, null, null);
            if (c != null)
            {
                int count = c.getCount();
                if (count > 0)
                {
                    c.moveToFirst();
                    // Only the first matching row is used. The finally block still closes the
                    // cursor after this return.
                    return populateData(c);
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

        return null;
    }

    private GenGameData populateData(Cursor c)
    {
        // Each value is read by a fixed column position from GenSettingsTypeEntry, so the table's
        // column order and the enum offsets must stay in step.
        GenGameData data = new GenGameData(c.getString(GenSettingsTypeEntry.NAME.getColumnOffset()), false);
        data.setId(c.getInt(GenSettingsTypeEntry.ID.getColumnOffset()));
        data.setMinBall(c.getInt(GenSettingsTypeEntry.MIN_BALL.getColumnOffset()));
        data.setMaxBall(c.getInt(GenSettingsTypeEntry.MAX_BALL.getColumnOffset()));
        data.setMinDraw(c.getInt(GenSettingsTypeEntry.MIN_DRAW.getColumnOffset()));
        data.setMaxDraw(c.getInt(GenSettingsTypeEntry.MAX_DRAW.getColumnOffset()));
        // extra_number is stored as an integer; any nonzero value reads back as true.
        data.setExtraNumber(c.getInt(GenSettingsTypeEntry.EXTRA_NUMBER.getColumnOffset()) != 0);
        data.setMinExtraBall(c.getInt(GenSettingsTypeEntry.EXTRA_MIN_BALL.getColumnOffset()));
        data.setMaxExtraBall(c.getInt(GenSettingsTypeEntry.EXTRA_MAX_BALL.getColumnOffset()));
        data.setExtraDraw(c.getInt(GenSettingsTypeEntry.EXTRA_DRAW.getColumnOffset()));
        data.setGenFilterData(c.getString(GenSettingsTypeEntry.FILTER_SELECTION.getColumnOffset()));

        return data;

    }
    public ArrayList<GenGameData> getGames()
    {
        // An empty table yields an empty list, never null.
        ArrayList<GenGameData> gamesData = new ArrayList<GenGameData>();

        Cursor c = null;
        try
        {
            c = db_.query(DB_GEN_SETTINGS, null, null, null, null, null, null);
            if (c != null)
            {
                int count = c.getCount();
                if (count > 0)
                {
                    c.moveToFirst();
                    while(!c.isAfterLast())
                    {
                        GenGameData data = populateData(c);
                        gamesData.add(data);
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

        return gamesData;
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DB_CREATE_GEN_SETTINGS);

        // Points db_ at the database being created so the migration's updateGame calls can write
        // through it, because the constructor has not yet assigned db_. It is reset afterwards,
        // and the constructor then sets it from getWritableDatabase.
        db_ = db;
        updateOldVersions();
        db_ = null;
    }

    private void updateOldVersions()
    {
        // The "Lotto_Main" file holds keys name0, name1, ... Each value names another preferences
        // file that holds one game. The loop stops at the first missing key, which reads as the
        // empty default.
        SharedPreferences updateGenSet = context_.getSharedPreferences("Lotto_Main", Context.MODE_PRIVATE);

        int cnt = 0;
        while(true)
        {
            String tmp = updateGenSet.getString("name" + Integer.toString(cnt), "");
            if(tmp.equals(""))
            {
                break;
            }

            SharedPreferences settings = context_.getSharedPreferences(tmp, Context.MODE_PRIVATE);
            saveOldData(settings);

            SharedPreferences databasePref = context_.getSharedPreferences("Lotto_Main", Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = databasePref.edit();
            // Each index key is removed once its game has been saved, so an interrupted migration
            // does not re-read entries it has already handled.
            settingsEditor.remove("name" + Integer.toString(cnt));
            settingsEditor.commit();

            cnt++;
        }

        // A single game may also sit directly in "GeneratorSettings"; its presence is detected by
        // the "name" key. Since saveOldData sets the default each time, the last game migrated
        // becomes the default.
        updateGenSet = context_.getSharedPreferences("GeneratorSettings", Context.MODE_PRIVATE);
        if(updateGenSet.contains("name"))
        {
            saveOldData(updateGenSet);
        }
    }

    private void saveOldData(SharedPreferences settings)
    {
        GenGameData genGD = new GenGameData(settings.getString("name", ""), false);
        genGD.setMaxBall(settings.getInt("maxValue", -1));
        genGD.setMinBall(settings.getInt("minValue", -1));
        // The legacy format kept one draw count, so it fills both min and max draw. A stored 6
        // gives a fixed draw of exactly 6 numbers. Missing numeric values fall back to -1.
        genGD.setMinDraw(settings.getInt("numValue", -1));
        genGD.setMaxDraw(settings.getInt("numValue", -1));
        genGD.setExtraDraw(settings.getInt("numExtraValue", -1));
        genGD.setMinExtraBall(settings.getInt("minExtraValue", -1));
        genGD.setMaxExtraBall(settings.getInt("maxExtraValue", -1));
        genGD.setExtraNumber(settings.getBoolean("useExtraNum", false));
        genGD.setGenFilterData("");

        // An empty legacy name makes updateGame skip storing, but the id is still passed to
        // setDefaultGame below.
        updateGame(genGD);

        BaseSettings bSet = BaseSettings.getInstance(context_);
        bSet.setDefaultGame(genGD.getId());

        // Only the migrated game keys are removed from that file; any other keys stay untouched.
        SharedPreferences.Editor editor = settings.edit();

        editor.remove("name");
        editor.remove("maxValue");
        editor.remove("minValue");
        editor.remove("numValue");
        editor.remove("maxExtraValue");
        editor.remove("minExtraValue");
        editor.remove("numExtraValue");
        editor.remove("useExtraNum");

        editor.commit();
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Maps each table column to its name and its position in a full-row query. The offsets 0
     * through 10 follow the column order in DB_CREATE_GEN_SETTINGS.
     */
    private enum GenSettingsTypeEntry
    {
        ID(0, "id"),
        NAME(1,"name"),
        MIN_BALL(2,"min_ball"),
        MAX_BALL(3,"max_ball"),
        MIN_DRAW(4,"min_draw"),
        MAX_DRAW(5,"max_draw"),
        EXTRA_NUMBER(6,"extra_number"),
        EXTRA_MIN_BALL(7,"min_extra_ball"),
        EXTRA_MAX_BALL(8,"max_extra_ball"),
        EXTRA_DRAW(9,"extra_draw"),
        FILTER_SELECTION(10,"filter_selection");

        private int dbColumnOffset_ = 0;
        private String dbColumn_ = null;

        private GenSettingsTypeEntry(int dbColumnOffset, String dbColumn)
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
