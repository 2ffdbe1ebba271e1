/*
 * Holds one magazine article whose fields are fixed at construction except favourite and
 * likecount, the only two with setters, so code reacting to a like or a favourite can update those
 * in place.
 */
package com.veltalix.BeanClasses;

/**
 * One magazine article. The 9-argument constructor (magazineList) leaves cateogry null; the
 * 10-argument one (like_lists_magazine) also fills it.
 */
public class BeanMagazineDetail {
    String id;
    String title;
    String source;
    String description;
    String image;
    String favourite;
    String encode_magazine_id;
    String thumb_image;
    String likecount;
    String cateogry;

    public BeanMagazineDetail(String id, String title, String source, String description, String image, String favourite, String encode_magazine_id, String thumb_image, String likecount) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.description = description;
        this.image = image;
        this.favourite = favourite;
        this.encode_magazine_id = encode_magazine_id;
        this.thumb_image = thumb_image;
        this.likecount = likecount;
    }

    public BeanMagazineDetail(String id, String title, String source, String description, String image, String favourite, String encode_magazine_id, String thumb_image, String likecount, String cateogry) {
        // Delegates to the 9-argument constructor first so both paths assign the shared fields the
        // same way, then adds the one extra field.
        this(id, title, source, description, image, favourite, encode_magazine_id, thumb_image, likecount);
        this.cateogry = cateogry;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    /**
     * Kept apart from id; nothing here derives one from the other.
     */
    public String getEncode_magazine_id() {
        return encode_magazine_id;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getLikecount() {
        return likecount;
    }

    /**
     * Stored as text, so a changed count must be turned into a string by the caller, e.g. "12"
     * becoming "13".
     */
    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getCateogry() {
        return cateogry;
    }
}
