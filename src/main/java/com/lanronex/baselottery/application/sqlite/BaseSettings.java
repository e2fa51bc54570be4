package com.lanronex.baselottery.application.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lanronex.baselottery.application.api.response.PreDefinedGameResponse;

/**
 * Key/value settings store with one row per key_name. Every value is kept as text, and the typed
 * overloads convert it on the way in and out.
 */
public class BaseSettings extends SQLiteOpenHelper
{
    private static final String DB_NAME = "je_base.db";
    private static int DB_VERSION = 1;

    private static final String DB_BASE_SETTINGS = "Base_Settings";
    private static final String DB_CREATE_BASE_SETTINGS = "CREATE TABLE " + DB_BASE_SETTINGS + " " +
            "( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "key_name TEXT UNIQUE NOT NULL," +
            "key_value TEXT NOT NULL" +
            ");";

    private static BaseSettings mInstance = null;

    private SQLiteDatabase db = null;

    public static synchronized BaseSettings getInstance(Context ctx)
    {
        if(mInstance == null)
        {
            mInstance = new BaseSettings(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private BaseSettings(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);

        db = getWritableDatabase();
    }

    public synchronized boolean isTablet(){
        // An absent key reads as false. This class only ever stores true for it.
        return getPreference(Preference.isTablet, false);
    }

    public synchronized void setIsTablet(){
        setPreference(Preference.isTablet, true);
    }

    public synchronized String getServerLocation()
    {
        // This host is returned until a location has been saved.
        return getPreference(Preference.serverLocation, "api.lotteryserver.example");
    }

    public synchronized void setServerLocation(String serverName)
    {
        setPreference(Preference.serverLocation, serverName);
    }

    public synchronized String getPredefinedGames(){
        // Built-in JSON list of countries and their games, returned until setPredefinedGames
        // stores a value. The stored text then replaces it completely.
        return getPreference(Preference.predefinedGames, "{\"countries\":[{\"name\":\"Brasil\",\"games\":[{\"name\":\"Dupla-Sena\",\"minBall\":1,\"maxBall\":50,\"minDraw\":6,\"maxDraw\":15,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Loto-Facil\",\"minBall\":1,\"maxBall\":25,\"minDraw\":15,\"maxDraw\":18,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"LotoMania\",\"minBall\":0,\"maxBall\":99,\"minDraw\":20,\"maxDraw\":50,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Mega-Sena\",\"minBall\":1,\"maxBall\":60,\"minDraw\":6,\"maxDraw\":15,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Quina\",\"minBall\":1,\"maxBall\":80,\"minDraw\":5,\"maxDraw\":7,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Timemania\",\"minBall\":1,\"maxBall\":80,\"minDraw\":10,\"maxDraw\":10,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0}]},{\"name\":\"United Kingdom\",\"games\":[{\"name\":\"EuroMillions\",\"minBall\":1,\"maxBall\":50,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":true,\"minExtraBall\":1,\"maxExtraBall\":12,\"extraDraw\":2},{\"name\":\"Lotto\",\"minBall\":1,\"maxBall\":49,\"minDraw\":6,\"maxDraw\":6,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Lotto HotPicks\",\"minBall\":1,\"maxBall\":49,\"minDraw\":1,\"maxDraw\":5,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"The Health Lottery\",\"minBall\":1,\"maxBall\":50,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":false,\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{\"name\":\"Thunderball\",\"minBall\":1,\"maxBall\":39,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":true,\"minExtraBall\":1,\"maxExtraBall\":14,\"extraDraw\":1}]}]}");
    }

    public synchronized void setPredefinedGames(PreDefinedGameResponse predefined){
        // Serialized with Gson, so the stored text takes the shape of PreDefinedGameResponse.
        setPreference(Preference.predefinedGames, new Gson().toJson(predefined));
    }

    public synchronized int getServerPort()
    {
        return getPreference(Preference.serverPort, 80);
    }

    public synchronized void setServerPort(int portNumber)
    {
        setPreference(Preference.serverPort, portNumber);
    }

    public synchronized long getDefaultGame()
    {
        // The literal 0 selects the int overload, so the stored text is parsed with
        // Integer.parseInt. An id stored beyond the int range would throw NumberFormatException. 0
        // is returned when nothing is stored; GenSettings uses -1 to mean "pick the first game".
        return getPreference(Preference.gameId, 0);
    }

    public synchronized void setDefaultGame(long id)
    {
        setPreference(Preference.gameId, id);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DB_CREATE_BASE_SETTINGS);
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * Saves into database preference value from int type
     * @param preference Preference name
     * @param value Preference Value
     */
    private synchronized void setPreference(String preference, int value)
    {
        setPreference(preference, Integer.toString(value));
    }

    /**
     * Saves into database preference value from long type
     * @param preference Preference name
     * @param value Preference Value
     */
    private synchronized void setPreference(String preference, long value)
    {
        setPreference(preference, Long.toString(value));
    }

    /**
     * Saves into database preference value from boolean type
     * @param preference Preference name
     * @param value Preference Value
     */
    private synchronized void setPreference(String preference, boolean value)
    {
        setPreference(preference, Boolean.toString(value));
    }

    /**
     * Saves into database preference name and value
     * @param preference Preference name
     * @param value Preference Value
     */
    private synchronized void setPreference(String preference, String value)
    {
        ContentValues val = new ContentValues();
        val.put(Preference.columnKeyName, preference);
        val.put(Preference.columnKeyValue, value);
        // key_name is UNIQUE, so replace removes the old row for the key and inserts a new one
        // with a fresh autoincrement id. Each key keeps exactly one row.
        db.replace(DB_BASE_SETTINGS, null, val);
    }

    /**
     * Returns stored preference value for long type from database or given default value
     * @param preference Preference name
     * @param defaultValue Default Preference value
     * @return Stored long Preference value or default value
     */
    private synchronized long getPreference(String preference, long defaultValue)
    {
        // Text that is not a valid long, for example "abc", throws NumberFormatException.
        return Long.parseLong(getPreference(preference, Long.toString(defaultValue)));
    }

    /**
     * Returns stored preference value for int type from database or given default value
     * @param preference Preference name
     * @param defaultValue Default Preference value
     * @return Stored int Preference value or default value
     */
    private synchronized int getPreference(String preference, int defaultValue)
    {
        // Text that is not a valid int, including a value above Integer.MAX_VALUE, throws
        // NumberFormatException.
        return Integer.parseInt(getPreference(preference, Integer.toString(defaultValue)));
    }

    /**
     * Returns stored preference value for boolean type from database or given default value
     * @param preference Preference name
     * @param defaultValue Default Preference value
     * @return Stored boolean Preference value or default value
     */
    private synchronized boolean getPreference(String preference, boolean defaultValue)
    {
        // Anything other than "true" (case-insensitive) yields false, without throwing.
        return Boolean.parseBoolean(getPreference(preference, Boolean.toString(defaultValue)));
    }

    /**
     * Returns stored preference value for String type from database or given default value
     * @param preference Preference name
     * @param defaultValue Default Preference value
     * @return Stored String Preference value or default value
     */
    private synchronized String getPreference(String preference, String defaultValue)
    {
        String value = defaultValue;

        Cursor c = null;
        try
        {
            // key_name is UNIQUE, so at most one row matches.
            c = db.query(DB_BASE_SETTINGS, new String[] { Preference.columnKeyName, Preference.columnKeyValue }, Preference.columnKeyName + " = ?", new String[] { preference }, null, null, null);
            if (c != null)
            {
                if(c.getCount() != 0)
                {
                    c.moveToFirst();
                    // Key_Value is the index within this two-column projection, not within the
                    // table.
                    value = c.getString(Preference.Key_Value);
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
        return value;
    }

    /**
     * Internal settings class keys
     */
    private class Preference
    {
        public static final int Key_Value = 1;

        public static final String columnKeyName = "key_name";
        public static final String columnKeyValue = "key_value";

        public static final String fullVersion = "isFullVersion";
        public static final String isTablet = "isTablet";
        public static final String gameId = "gameId";
        public static final String serverPort = "serverPort";
        public static final String serverLocation = "serverLocation";
        public static final String predefinedGames = "predefinedGames";
    }
}
