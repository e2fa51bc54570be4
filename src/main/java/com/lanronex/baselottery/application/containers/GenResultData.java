/*
 * Holds the main and extra numbers of one draw result in two integer lists that are created empty
 * on first read.
 */
package com.lanronex.baselottery.application.containers;

import java.util.ArrayList;

public class GenResultData {
    
    private ArrayList<Integer> normalNumbers = null;
    private ArrayList<Integer> extraNumbers = null;
    
    public GenResultData() {
        
    }
    
    public void setNormalNumbers(ArrayList<Integer> number) {
        normalNumbers = number;
    }
    
    public void setExtraNumbers(ArrayList<Integer> number) {
        extraNumbers = number;
    }
    
    /**
     * Returns the stored list itself, so callers can add numbers to it directly.
     */
    public ArrayList<Integer> getNormalNumbers() {
        if (normalNumbers == null)
            normalNumbers = new ArrayList<Integer>();
        
        return normalNumbers;
    }
    
    public ArrayList<Integer> getExtraNumbers() {
        if (extraNumbers == null)
            extraNumbers = new ArrayList<Integer>();
        
        return extraNumbers;
    }
    
    @Override
    public boolean equals(Object v) {
        boolean retVal = false;

        if (v instanceof GenResultData)
        {
            // The getters create empty lists on both objects, so a null list equals an empty one;
            // lists compare in order, so [1, 2] differs from [2, 1].
            final GenResultData ptr = (GenResultData) v;
            
            // Test if there are as many normal numbers
            if (getNormalNumbers().size() == ptr.getNormalNumbers().size()) {
                // Compare normal numbers
                retVal = this.normalNumbers.equals(ptr.getNormalNumbers());
                
                if (retVal) {
                    // Compare extra numbers
                    retVal = getExtraNumbers().equals(ptr.getExtraNumbers());
                }
            }
            
        }

        return retVal;
    }
    
    /**
     * Adds each list's hash to 1, skipping null lists; e.g. normal [1] and no extra list give 1 +
     * 32 = 33.
     */
    @Override
    public int hashCode() {
        int hash = 1;
        
        if (normalNumbers != null) {
            hash += normalNumbers.hashCode();
        }
        if (extraNumbers != null) {
            hash += extraNumbers.hashCode();
        }
        
        return hash;
    }

}
