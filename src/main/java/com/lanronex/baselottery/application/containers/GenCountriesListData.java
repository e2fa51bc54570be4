/*
 * Holds a country name and its list of game entries, both read through getters only.
 */
package com.lanronex.baselottery.application.containers;

import java.util.ArrayList;

public class GenCountriesListData {

    private ArrayList<GenGameData> games;
    private String name;

    public ArrayList<GenGameData> getGames() {
        return this.games;
    }

    public String getName() {
        return this.name;
    }
}
