/*
 * Holds one country row as five strings set through setters; code can be set but has no getter
 * here, so it is not readable from this object.
 */
package com.veltalix.BeanClasses;

/**
 * One country row, with its subscription status ("yes"/"no") and flag image.
 */
public class BeanManageSubscription {
    String id;
    String country;
    String code;
    String image;
    /**
     * Kept as raw text; nothing here turns it into a boolean.
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
