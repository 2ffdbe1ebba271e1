/*
 * Holds one feed row as nine strings set through setters with no checks; category and channel can
 * be set but have no getter here, while category_image, status and rss_link are readable.
 */
package com.veltalix.BeanClasses;

/**
 * One of the user's RSS feeds as listed by userrsslist.
 */
public class BeanRssList {
    /**
     * The row's identity, kept apart from rss_link, which holds the feed location.
     */
    String feed_id;
    String title;
    String country;
    String category;
    String channel;
    String createdon;
    String category_image;
    /**
     * Raw text, not mapped to a boolean here.
     */
    String status;
    /**
     * Kept as plain text and not checked to be a well-formed URL.
     */
    String rss_link;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRss_link() {
        return rss_link;
    }

    public void setRss_link(String rss_link) {
        this.rss_link = rss_link;
    }
}
