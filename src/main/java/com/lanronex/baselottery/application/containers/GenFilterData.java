/*
 * Holds the limits a number generator filter uses for main balls and extra balls: how many numbers
 * to draw, the excluded numbers, and min/max pairs for the Odd, Dec, Seq and Sum ranges. Each
 * range has a current pair that the set methods change and an "orig" pair that only
 * calculateValues and reloadFilter write, so callers can read the bounds the game allows. The
 * public constructor derives both pairs from a GenGameData, while reloadFilter recomputes only the
 * main-ball ranges. The object is Parcelable, and writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.lanronex.baselottery.application.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GenFilterData implements Parcelable{
    /**
     * Starts as the game's maxDraw and changes only through setNumberToGenerate; reloadFilter
     * leaves it alone.
     */
    private int numbersToGenerate_;
    private boolean isFullGenerator_;
    /**
     * Package-private lists; the exclude methods keep each number in them at most once.
     */
    ArrayList<Integer> removeNumber_;
    ArrayList<Integer> removeExtraNumber_;

    /**
     * Current bounds; each set method stores its min and max pair exactly as given.
     */
    private int minOdd_;
    private int maxOdd_;
    private int minExtraOdd_;
    private int maxExtraOdd_;
    private int minDec_;
    private int maxDec_;
    private int minExtraDec_;
    private int maxExtraDec_;
    private int minSeq_;
    private int maxSeq_;
    private int minExtraSeq_;
    private int maxExtraSeq_;
    private int minSum_;
    private int maxSum_;
    private int minExtraSum_;
    private int maxExtraSum_;

    /**
     * Bounds computed from the game; no setter writes them.
     */
    private int origMinOdd_;
    private int origMaxOdd_;
    private int origMinExtraOdd_;
    private int origMaxExtraOdd_;
    private int origMinDec_;
    private int origMaxDec_;
    private int origMinExtraDec_;
    private int origMaxExtraDec_;
    private int origMinSeq_;
    private int origMaxSeq_;
    private int origMinExtraSeq_;
    private int origMaxExtraSeq_;
    private int origMinSum_;
    private int origMaxSum_;
    private int origMinExtraSum_;
    private int origMaxExtraSum_;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value.
     */
    public static final Parcelable.Creator<GenFilterData> CREATOR = new Parcelable.Creator<GenFilterData>() {
        @Override
        public GenFilterData createFromParcel(Parcel source) {
            GenFilterData data=new GenFilterData();
            data.numbersToGenerate_=source.readInt();
            // The boolean travels as an int, 1 for true and 0 for false.
            data.isFullGenerator_=source.readInt()==1;
            // The lists come back through Java serialization, hence the unchecked cast.
            data.removeNumber_=(ArrayList<Integer>)source.readSerializable();
            data.removeExtraNumber_=(ArrayList<Integer>)source.readSerializable();
            data.minOdd_ =source.readInt();
            data.maxOdd_ =source.readInt();
            data.minExtraOdd_ =source.readInt();
            data.maxExtraOdd_ =source.readInt();
            data.minDec_ =source.readInt();
            data.maxDec_ =source.readInt();
            data.minExtraDec_ =source.readInt();
            data.maxExtraDec_ =source.readInt();
            data.minSeq_ =source.readInt();
            data.maxSeq_ =source.readInt();
            data.minExtraSeq_ =source.readInt();
            data.maxExtraSeq_ =source.readInt();
            data.minSum_ =source.readInt();
            data.maxSum_ =source.readInt();
            data.minExtraSum_ =source.readInt();
            data.maxExtraSum_ =source.readInt();
            data.origMinOdd_ =source.readInt();
            data.origMaxOdd_ =source.readInt();
            data.origMinExtraOdd_ =source.readInt();
            data.origMaxExtraOdd_ =source.readInt();
            data.origMinDec_ =source.readInt();
            data.origMaxDec_ =source.readInt();
            data.origMinExtraDec_ =source.readInt();
            data.origMaxExtraDec_ =source.readInt();
            data.origMinSeq_ =source.readInt();
            data.origMaxSeq_ =source.readInt();
            data.origMinExtraSeq_ =source.readInt();
            data.origMaxExtraSeq_ =source.readInt();
            data.origMinSum_ =source.readInt();
            data.origMaxSum_ =source.readInt();
            data.origMinExtraSum_ =source.readInt();
            data.origMaxExtraSum_ =source.readInt();
            return data;
        }

        @Override
        public GenFilterData[] newArray(int size) {
            return new GenFilterData[size];
        }
    };

    /**
     * Used only by CREATOR, which fills every field from the parcel.
     */
    private GenFilterData(){

    }

    /**
     * Creates the exclusion lists empty before computing every range from the game.
     */
    public GenFilterData(GenGameData countryGameData){
        removeNumber_=new ArrayList<Integer>();
        removeExtraNumber_=new ArrayList<Integer>();
        calculateValues(countryGameData);
    }

    private void calculateValues(GenGameData game){
        // Computes the main-ball ranges first; the lines below compute the extra-ball ranges the
        // same way from the extra draw and extra ball limits.
        reloadFilter(game.getMaxDraw(), game.getMinBall(), game.getMaxBall());

        origMinExtraOdd_ =0;
        minExtraOdd_ =0;
        origMaxExtraOdd_ =game.getExtraDraw();
        maxExtraOdd_ =origMaxExtraOdd_;

        origMinExtraDec_ =1;
        minExtraDec_ =1;
        // Caps the Dec maximum at 10, so an extra draw of 2 gives 2 and an extra draw of 12 gives
        // 10.
        origMaxExtraDec_ =game.getExtraDraw()>10?10:game.getExtraDraw();
        maxExtraDec_ =origMaxExtraDec_;

        origMinExtraSeq_ =0;
        minExtraSeq_ =0;
        // An extra draw of 2 gives 1; an extra draw of 0 gives -1.
        origMaxExtraSeq_ =game.getExtraDraw()-1;
        maxExtraSeq_ =origMaxExtraSeq_;

        origMinExtraSum_ =0;
        // The minimum is the sum of extraDraw consecutive values starting at minExtraBall: with
        // minExtraBall 1 and extraDraw 2 it is 1+2=3.
        for(int i=0;i<game.getExtraDraw();i++){
            origMinExtraSum_ +=i+game.getMinExtraBall();
        }
        minExtraSum_ =origMinExtraSum_;
        int max=0;
        int sumto=game.getExtraDraw();
        // The maximum is the sum of the top extraDraw values ending at maxExtraBall: with
        // maxExtraBall 10 and extraDraw 2 it is 9+10=19.
        while(sumto>0){
            max += game.getMaxExtraBall() -sumto +1;
            sumto--;
        }
        origMaxExtraSum_=max;
        maxExtraSum_ =origMaxExtraSum_;

        numbersToGenerate_=game.getMaxDraw();
    }

    /**
     * Resets both the current and orig main-ball pairs, discarding any main ranges set earlier;
     * extra ranges, exclusions and numbersToGenerate_ stay as they are.
     */
    public void reloadFilter(int maxDraw, int minBall, int maxBall){
        origMinOdd_ =0;
        minOdd_ =0;
        origMaxOdd_ =maxDraw;
        maxOdd_ =origMaxOdd_;

        origMinDec_ =1;
        minDec_ =1;
        // Caps the Dec maximum at 10: maxDraw 6 gives 6, maxDraw 15 gives 10.
        origMaxDec_ =maxDraw>10?10:maxDraw;
        maxDec_ =origMaxDec_;

        origMinSeq_ =0;
        minSeq_ =0;
        origMaxSeq_ =maxDraw-1;
        maxSeq_ =origMaxSeq_;

        origMinSum_ =0;
        // The minimum is the sum of maxDraw consecutive values from minBall: with minBall 1 and
        // maxDraw 6 it is 1+2+...+6=21.
        for(int i=0;i<maxDraw;i++){
            origMinSum_ +=i+minBall;
        }
        minSum_ =origMinSum_;
        int max=0;
        // The loop adds the maxDraw largest values down from maxBall: with maxBall 49 and maxDraw
        // 6, min is 43 and the sum is 49+48+...+44=279. With maxDraw 0, both sums are 0.
        int min=maxBall-maxDraw;
        for(int i=maxBall;i>min;i--){
            max+=i;
        }
        origMaxSum_=max;
        maxSum_ =origMaxSum_;
    }

    public int getNumberToGenerate(){
        return numbersToGenerate_;
    }

    /**
     * Returns the orig extra Odd maximum, which calculateValues sets to the game's extra draw
     * count; setExtraOdds does not change it.
     */
    public int getExtraNumberToGenerate(){
        return origMaxExtraOdd_;
    }

    public void setFullGenerator(boolean value){
        isFullGenerator_=value;
    }

    public boolean isFullGenerator(){
        return isFullGenerator_;
    }

    public void setNumberToGenerate(int value){
        numbersToGenerate_=value;
    }

    /**
     * indexOf boxes the int and compares by equals, so a number already present is not added
     * twice.
     */
    public void excludeNumber(int number){
        if(removeNumber_.indexOf(number)==-1){
            removeNumber_.add(number);
        }
    }

    public void removeExcludedNumber(int number){
        if(removeNumber_.indexOf(number)!=-1){
            // Passes the found index to remove(int), which removes by position; passing the number
            // itself would treat it as an index.
            removeNumber_.remove(removeNumber_.indexOf(number));
        }
    }

    /**
     * Returns the list itself, so a caller's changes alter this filter.
     */
    public ArrayList<Integer> getNumbersToExlude(){
        return removeNumber_;
    }

    public ArrayList<Integer> getExtraNumbersToExlude(){
        return removeExtraNumber_;
    }

    public void setOdds(int min, int max){
        minOdd_ =min;
        maxOdd_ =max;
    }

    public int getMinOdd(){
        return minOdd_;
    }

    public int getMaxOdd(){
        return maxOdd_;
    }

    public void setDec(int min, int max){
        minDec_ =min;
        maxDec_ =max;
    }

    public int getMinDec(){
        return minDec_;
    }

    public int getMaxDec(){
        return maxDec_;
    }

    public void setSeq(int min, int max){
        minSeq_ =min;
        maxSeq_ =max;
    }

    public int getMinSeq(){
        return minSeq_;
    }

    public int getMaxSeq(){
        return maxSeq_;
    }

    public void setSum(int min, int max){
        minSum_ =min;
        maxSum_ =max;
    }

    public int getMinSum(){
        return minSum_;
    }

    public int getMaxSum(){
        return maxSum_;
    }

    /**
     * Same as excludeNumber, for the extra-ball list.
     */
    public void excludeExtraNumber(int number){
        if(removeExtraNumber_.indexOf(number)==-1){
            removeExtraNumber_.add(number);
        }
    }

    /**
     * Same index-based removal as removeExcludedNumber, for the extra-ball list.
     */
    public void removeExcludedExtraNumber(int number){
        if(removeExtraNumber_.indexOf(number)!=-1){
            removeExtraNumber_.remove(removeExtraNumber_.indexOf(number));
        }
    }

    public void setExtraOdds(int min, int max){
        minExtraOdd_ =min;
        maxExtraOdd_ =max;
    }

    public int getExtraMinOdd(){
        return minExtraOdd_;
    }

    public int getExtraMaxOdd(){
        return maxExtraOdd_;
    }

    public void setExtraDec(int min, int max){
        minExtraDec_ =min;
        maxExtraDec_ =max;
    }

    public int getExtraMinDec(){
        return minExtraDec_;
    }

    public int getExtraMaxDec(){
        return maxExtraDec_;
    }

    public void setExtraSeq(int min, int max){
        minExtraSeq_ =min;
        maxExtraSeq_ =max;
    }

    public int getExtraMinSeq(){
        return minExtraSeq_;
    }

    public int getExtraMaxSeq(){
        return maxExtraSeq_;
    }

    public void setExtraSum(int min, int max){
        minExtraSum_ =min;
        maxExtraSum_ =max;
    }

    public int getExtraMinSum(){
        return minExtraSum_;
    }

    public int getExtraMaxSum(){
        return maxExtraSum_;
    }

    // Getters for original limits
    public int getOrigMinOdd(){
        return origMinOdd_;
    }

    public int getOrigMaxOdd(){
        return origMaxOdd_;
    }

    public int getOrigMinDec(){
        return origMinDec_;
    }

    public int getOrigMaxDec(){
        return origMaxDec_;
    }

    public int getOrigMinSeq(){
        return origMinSeq_;
    }

    public int getOrigMaxSeq(){
        return origMaxSeq_;
    }

    public int getOrigMinSum(){
        return origMinSum_;
    }

    public int getOrigMaxSum(){
        return origMaxSum_;
    }

    public int getOrigExtraMinOdd(){
        return origMinExtraOdd_;
    }

    public int getOrigExtraMaxOdd(){
        return origMaxExtraOdd_;
    }

    public int getOrigExtraMinDec(){
        return origMinExtraDec_;
    }

    public int getOrigExtraMaxDec(){
        return origMaxExtraDec_;
    }

    public int getOrigExtraMinSeq(){
        return origMinExtraSeq_;
    }

    public int getOrigExtraMaxSeq(){
        return origMaxExtraSeq_;
    }

    public int getOrigExtraMinSum(){
        return origMinExtraSum_;
    }

    public int getOrigExtraMaxSum(){
        return origMaxExtraSum_;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match createFromParcel; a new field has to go at the same position
        // in both.
        parcel.writeInt(numbersToGenerate_);
        parcel.writeInt(isFullGenerator_?1:0);
        parcel.writeSerializable(removeNumber_);
        parcel.writeSerializable(removeExtraNumber_);
        parcel.writeInt(minOdd_);
        parcel.writeInt(maxOdd_);
        parcel.writeInt(minExtraOdd_);
        parcel.writeInt(maxExtraOdd_);
        parcel.writeInt(minDec_);
        parcel.writeInt(maxDec_);
        parcel.writeInt(minExtraDec_);
        parcel.writeInt(maxExtraDec_);
        parcel.writeInt(minSeq_);
        parcel.writeInt(maxSeq_);
        parcel.writeInt(minExtraSeq_);
        parcel.writeInt(maxExtraSeq_);
        parcel.writeInt(minSum_);
        parcel.writeInt(maxSum_);
        parcel.writeInt(minExtraSum_);
        parcel.writeInt(maxExtraSum_);
        parcel.writeInt(origMinOdd_);
        parcel.writeInt(origMaxOdd_);
        parcel.writeInt(origMinExtraOdd_);
        parcel.writeInt(origMaxExtraOdd_);
        parcel.writeInt(origMinDec_);
        parcel.writeInt(origMaxDec_);
        parcel.writeInt(origMinExtraDec_);
        parcel.writeInt(origMaxExtraDec_);
        parcel.writeInt(origMinSeq_);
        parcel.writeInt(origMaxSeq_);
        parcel.writeInt(origMinExtraSeq_);
        parcel.writeInt(origMaxExtraSeq_);
        parcel.writeInt(origMinSum_);
        parcel.writeInt(origMaxSum_);
        parcel.writeInt(origMinExtraSum_);
        parcel.writeInt(origMaxExtraSum_);
    }
}
