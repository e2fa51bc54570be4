/*
 * Callback that receives one announcement to display.
 */
package com.lanronex.baselottery.application.asynctask;

import com.lanronex.baselottery.application.containers.AnnouncementData;

public interface IAnnouncerAsyncTask {
    public void showAnnouncement(AnnouncementData data);
}
