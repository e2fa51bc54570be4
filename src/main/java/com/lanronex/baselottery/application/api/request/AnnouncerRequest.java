/*
 * Holds the id and time of the last shown announcement, each set through its own setter on a
 * public field.
 */
package com.lanronex.baselottery.application.api.request;

import java.util.Date;

public class AnnouncerRequest {
    public int lastShowedId;
    public Date lastTimeShowed;

    public void setLastUsedId(int id){
        lastShowedId=id;
    }

    public void setLastTimeShowed(Date time){
        lastTimeShowed=time;
    }
}
