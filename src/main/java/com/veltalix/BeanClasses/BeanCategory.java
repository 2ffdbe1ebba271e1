/*
 * Holds one category row as five strings filled through setters, with no parsing or checks, so any
 * value set, null included, is kept as given.
 */
package com.veltalix.BeanClasses;

/**
 * One news category row, with its subscription status ("yes"/"no") as sent by the server.
 */
public class BeanCategory {
    String id;
    String name;
    String createdon;
    String image;
    /**
     * Stored as the raw text; nothing here maps it to a boolean.
     */
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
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
