/*
 * Exposes a total count and a list of country entries through getters only; neither field is
 * assigned in this class.
 */
package com.lanronex.baselottery.application.api.response;

import com.lanronex.baselottery.application.containers.GenCountriesListData;

import java.util.ArrayList;

public class PreDefinedGameResponse {
    private int totalCount;
    private ArrayList<GenCountriesListData> countries;

    public int getTotalCount(){
        return this.totalCount;
    }
    public ArrayList<GenCountriesListData> getList(){
        return this.countries;
    }
}
