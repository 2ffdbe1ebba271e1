/*
 * Holds one news item as strings, plus a single comment and a list of comments, and can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields into a fixed
 * sequence, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. The getters and setters store and return values without checks. The single beanComment
 * field is never written to the parcel, so it is null on any copy rebuilt from a parcel.
 */
package com.veltalix.BeanClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeanRecentNews implements Parcelable {
    String title;
    String description;
    String image;
    String locaiton;
    String createdon;
    String favourite;
    String commentcount;
    String news_id;
    String thumbimage;
    String likecount;
    String rsslink;
    String countryid;

    BeanComment beanComment;
    String category;
    /**
     * Android calls this to rebuild items from a parcel; newArray returns an array whose slots are
     * all null, for the framework to fill.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new BeanRecentNews(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new BeanRecentNews[i];
        }
    };
    /**
     * Starts as an empty list, so an item built with either non-parcel constructor returns an
     * empty list, not null, until setBeanCommentArrayList replaces it.
     */
    ArrayList<BeanComment> beanCommentArrayList = new ArrayList<>();
    String Channel;
    String channel_id;
    String encode_news_id;

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    String categoryid;


    public String getEncode_news_id() {
        return encode_news_id;
    }

    public void setEncode_news_id(String encode_news_id) {
        this.encode_news_id = encode_news_id;
    }

    public String getRsslink() {
        return rsslink;
    }

    public void setRsslink(String rsslink) {
        this.rsslink = rsslink;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public ArrayList<BeanComment> getBeanCommentArrayList() {
        return beanCommentArrayList;
    }

    /**
     * Stores the given list itself, so later changes to that list show through
     * getBeanCommentArrayList.
     */
    public void setBeanCommentArrayList(ArrayList<BeanComment> beanCommentArrayList) {
        this.beanCommentArrayList = beanCommentArrayList;
    }

    /**
     * The crestedon argument is stored in createdon. Every field not passed in stays null, and the
     * comment list stays empty.
     */
    public BeanRecentNews(String image, String title, String description, String locaiton, String crestedon, String commentcount) {
        this.image = image;
        this.title = title;
        this.description = description;
        this.locaiton = locaiton;
        this.createdon = crestedon;
        this.commentcount = commentcount;
    }

    public BeanRecentNews() {

    }

    /**
     * Reads 18 strings and then the list, in exactly the order writeToParcel writes them,
     * including the second location slot. Reordering, adding or removing a read without the same
     * change in writeToParcel shifts every later value into the wrong field.
     */
    public BeanRecentNews(Parcel in) {
        image = in.readString();
        title = in.readString();
        description = in.readString();
        locaiton = in.readString();
        createdon = in.readString();
        commentcount = in.readString();
        news_id = in.readString();
        locaiton = in.readString();
        favourite = in.readString();
        thumbimage = in.readString();
        category = in.readString();
        likecount = in.readString();
        Channel = in.readString();
        encode_news_id = in.readString();
        countryid = in.readString();
        categoryid = in.readString();
        channel_id = in.readString();
        rsslink = in.readString();
        // The BeanComment class loader lets the parcel resolve the list elements' class. This list
        // replaces the empty one created at field initialisation.
        beanCommentArrayList = in.readArrayList(BeanComment.class.getClassLoader());
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(String thumbimage) {
        this.thumbimage = thumbimage;
    }

    public BeanComment getBeanComment() {
        return beanComment;
    }

    public void setBeanComment(BeanComment beanComment) {
        this.beanComment = beanComment;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocaiton() {
        return locaiton;
    }

    public void setLocaiton(String locaiton) {
        this.locaiton = locaiton;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }


    @Override
    public int describeContents() {
        // no file descriptors are written
        return 0;
    }

    /**
     * The write order here is the read order the Parcel constructor depends on, so any change must
     * be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(locaiton);
        dest.writeString(createdon);
        dest.writeString(commentcount);
        dest.writeString(news_id);
        dest.writeString(locaiton);
        dest.writeString(favourite);
        dest.writeString(thumbimage);
        dest.writeString(category);
        dest.writeString(likecount);
        dest.writeString(Channel);
        dest.writeString(encode_news_id);
        dest.writeString(countryid);
        dest.writeString(categoryid);
        dest.writeString(channel_id);
        dest.writeString(rsslink);
        // The comment list comes last, after all the strings, as the constructor expects.
        dest.writeList(beanCommentArrayList);
    }
}
