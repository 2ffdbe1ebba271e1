/*
 * Holds one liked item as seven strings set through setters; id and image can be set but have no
 * getter here, so only title, description, thumbnail, country and creation time are readable from
 * it.
 */
package com.veltalix.BeanClasses;

/**
 * One liked news item as listed by like_lists.
 */
public class BeanLikelist {
    String id;
    String title;
    String description;
    String image;
    String thumb_image;
    String country;
    /**
     * Kept as text and never parsed to a date here.
     */
    String createdon;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }
}
