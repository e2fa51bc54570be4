/*
 * Describes one game or country setup: its name, the ball range and draw counts for the main
 * numbers and for an optional extra number, plus filter settings that are created on first use.
 * The object moves between Android components as a Parcelable, with writeToParcel and CREATOR
 * handling the same fields in the same order. Its filter settings can also be stored as a Gson
 * JSON string and rebuilt from one. equals and hashCode use every field except the filter
 * settings.
 */
package com.lanronex.baselottery.application.containers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class GenGameData implements Parcelable {
    
    /**
     * Stays -1 until setId is called.
     */
    private long id = -1;
    private boolean country;
    private String name; // Name of Game/Country
    
    private int minBall;
    private int maxBall;
    private int minDraw;
    private int maxDraw;
    
    private boolean extraNumber;
    private int minExtraBall;
    private int maxExtraBall;
    private int extraDraw;
    
    /**
     * Null until a getter or setter fills it; it is parcelled but left out of equals and hashCode.
     */
    private GenFilterData filterData;
    
    /**
     * Each read must match writeToParcel in type and order, or every later field gets the wrong
     * value.
     */
    public static final Creator<GenGameData> CREATOR = new Creator<GenGameData>() {

        @Override
        public GenGameData createFromParcel(Parcel source) {
            GenGameData data = new GenGameData();
            
            data.id = source.readLong();
            // Booleans travel as ints: only 1 gives true.
            data.country = source.readInt() == 1 ? true : false;
            data.name = source.readString();
            data.minBall = source.readInt();
            data.maxBall = source.readInt();
            data.minDraw = source.readInt();
            data.maxDraw = source.readInt();
            data.extraNumber = source.readInt() == 1 ? true : false;
            data.minExtraBall = source.readInt();
            data.maxExtraBall = source.readInt();
            data.extraDraw = source.readInt();
            
            // A null written by writeToParcel comes back as null here.
            data.filterData = source.readParcelable(GenFilterData.class.getClassLoader());
            
            return data;
        }

        // Get an array of the target object
        @Override
        public GenGameData[] newArray(int size) {
            return new GenGameData[size];
        }

    };
    
    private GenGameData() {
        
    }
    
    /**
     * Only name and country are set; the ball and draw values stay 0 until their setters run.
     */
    public GenGameData(String name, boolean isCountry) {
        country = isCountry;
        this.name = name;
    }
    
    public boolean isCountry() {
        return country;
    }
    
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    
    public int getMinBall() {
        return minBall;
    }
    
    public void setMinBall(int number) {
        this.minBall = number;
    }
    
    public int getMaxBall() {
        return maxBall;
    }
    
    public void setMaxBall(int number) {
        this.maxBall = number;
    }
    
    public int getMinDraw() {
        return minDraw;
    }
    
    public void setMinDraw(int number) {
        this.minDraw = number;
    }
    
    public int getMaxDraw() {
        return maxDraw;
    }
    
    public void setMaxDraw(int number) {
        this.maxDraw = number;
    }
    
    public boolean getExtraNumber() {
        return extraNumber;
    }
    
    public void setExtraNumber(boolean isSet) {
        this.extraNumber = isSet;
    }
    
    public int getMinExtraBall() {
        return minExtraBall;
    }
    
    public void setMinExtraBall(int number) {
        this.minExtraBall = number;
    }
    
    public int getMaxExtraBall() {
        return maxExtraBall;
    }
    
    public void setMaxExtraBall(int number) {
        this.maxExtraBall = number;
    }
    
    public int getExtraDraw() {
        return extraDraw;
    }
    
    public void setExtraDraw(int number) {
        this.extraDraw = number;
    }
    
    /**
     * Creates a default GenFilterData bound to this game on first use, so this never returns null
     * and later calls return that same object.
     */
    public GenFilterData getGenFilterData() {
        if (filterData == null) {
            filterData = new GenFilterData(this);
        }
        return filterData;
    }
    
    /**
     * Unlike getGenFilterData this creates nothing: it gives an empty string while no filter data
     * exists, otherwise Gson JSON.
     */
    public String getGenFilterDataString() {
        final String s;
        
        if (filterData == null) {
            s = "";
        } else {
            final Gson gson = new Gson();
            s = gson.toJson(filterData, GenFilterData.class);
        }
        
        return s;
    }
    
    public void setGenFilterData(GenFilterData data) {
        filterData = data;
    }
    
    /**
     * A null or empty string gives a fresh default, so the empty string from
     * getGenFilterDataString comes back as defaults; anything else is parsed by Gson.
     */
    public void setGenFilterData(String data) {
        if (data == null || data.equals("")) {
            filterData = new GenFilterData(this);
        } else {
            final Gson gson = new Gson();
            
            filterData = gson.fromJson(data, GenFilterData.class);
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must stay in step with CREATOR; a new field goes into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(country ? 1 : 0);
        dest.writeString(name);
        dest.writeInt(minBall);
        dest.writeInt(maxBall);
        dest.writeInt(minDraw);
        dest.writeInt(maxDraw);
        dest.writeInt(extraNumber ? 1 : 0);
        dest.writeInt(minExtraBall);
        dest.writeInt(maxExtraBall);
        dest.writeInt(extraDraw);
        dest.writeParcelable(filterData, flags);
    }
    
    /**
     * Two games with different filter data still count as equal; name must not be null, since
     * name.equals is called on it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GenGameData
            && id == ((GenGameData) o).getId()
            && country == ((GenGameData) o).isCountry()
            && name.equals(((GenGameData) o).getName())
            && minBall == ((GenGameData) o).getMinBall()
            && maxBall == ((GenGameData) o).getMaxBall()
            && minDraw == ((GenGameData) o).getMinDraw()
            && maxDraw == ((GenGameData) o).getMaxDraw()
            && extraNumber == ((GenGameData) o).getExtraNumber()
            && minExtraBall == ((GenGameData) o).getMinExtraBall()
            && maxExtraBall == ((GenGameData) o).getMaxExtraBall()
            && extraDraw == ((GenGameData) o).getExtraDraw();
    }

    /**
     * Joins the fields equals compares into one string and hashes it, so equal objects hash alike;
     * e.g. id -1, country false, name A, balls 1 to 49, draws 6 and 6, no extra and zeros give
     * -1falseA14966false000.
     */
    @Override
    public int hashCode() {
        final StringBuilder hash = new StringBuilder();
        hash.append(id);
        hash.append(country);
        hash.append(name);
        hash.append(minBall);
        hash.append(maxBall);
        hash.append(minDraw);
        hash.append(maxDraw);
        hash.append(extraNumber);
        hash.append(minExtraBall);
        hash.append(maxExtraBall);
        hash.append(extraDraw);
        return hash.toString().hashCode();
    }
    
}
