/*
 * Holds a list of announcements behind a getter; nothing in this class assigns it.
 */
package com.lanronex.baselottery.application.containers;

import java.util.ArrayList;

public class AnnouncementBatchData {

    private ArrayList<AnnouncementData> announcements;

    public ArrayList<AnnouncementData> getItems() {
        return this.announcements;
    }
}
