/*
 * Holds a list of GenCountriesListData, handed out as is by getGames.
 */
package com.lanronex.baselottery.application.containers;

import java.util.ArrayList;

public class GenGameListData {
    
    private ArrayList<GenCountriesListData> countries;
    
    public ArrayList<GenCountriesListData> getGames() {
        return countries;
    }

}
