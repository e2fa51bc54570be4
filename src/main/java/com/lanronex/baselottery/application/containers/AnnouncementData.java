/*
 * Plain holder of one announcement, with a no-argument constructor and a getter and setter for
 * each field except the read flag.
 */
package com.lanronex.baselottery.application.containers;

public class AnnouncementData {

    private int id;
    private String title;
    private String news;
    private String image; // base64 encoded picture
    /**
     * Starts false; setAsRead can only turn it on, and nothing here turns it back off.
     */
    private boolean wasRead;

    public AnnouncementData() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean wasRead() {
        return wasRead;
    }

    public void setAsRead() {
        wasRead = true;
    }
}
