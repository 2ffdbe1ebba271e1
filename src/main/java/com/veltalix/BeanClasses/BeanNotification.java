/*
 * Holds one notification as plain strings: an id, a user image, message text, a category, an RSS
 * link and a date. Each field has a getter and setter that store and return the value without
 * checks or conversion, so a field stays null until it is set.
 */
package com.veltalix.BeanClasses;

public class BeanNotification {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String not_id;
    String user_image;
    String msg;
    String category;
    String rsslink;
    String noti_date;


    public String getRsslink() {
        return rsslink;
    }

    public void setRsslink(String rsslink) {
        this.rsslink = rsslink;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUser_image() {

        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getNot_id() {
        return not_id;
    }

    public void setNot_id(String not_id) {
        this.not_id = not_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoti_date() {
        return noti_date;
    }

    public void setNoti_date(String noti_date) {
        this.noti_date = noti_date;
    }
}
