/*
 * Carries one comment as six strings and can be flattened into a Parcel and rebuilt from one.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Reordering or adding a field in only one of the two
 * shifts every later value into the wrong field.
 */
package com.veltalix.BeanClasses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a news item. Lists of it travel between screens in intents, so it is a
 * Parcelable whose write order and read order must match.
 */
public class BeanComment implements Parcelable {
    String comment_id;
    String comment;
    String image;
    String username;
    String user_id;
    String createdDate;

    /**
     * Android uses this to rebuild instances, and arrays of them, when a Parcel is read back; it
     * must be a public static field named CREATOR.
     */
    public static final Creator<BeanComment> CREATOR = new Creator<BeanComment>() {

        @Override
        public BeanComment createFromParcel(Parcel parcel) {
            return new BeanComment(parcel);
        }

        @Override
        public BeanComment[] newArray(int i) {
            return new BeanComment[i];
        }
    };

    /**
     * Left empty for code that fills the object through setters.
     */
    public BeanComment() {

    }

    public BeanComment(String comment_id, String comment, String image, String username, String user_id, String createdDate) {
        this.comment_id = comment_id;
        this.comment = comment;
        this.image = image;
        this.username = username;
        this.user_id = user_id;
        this.createdDate = createdDate;
    }

    /**
     * Reads in the exact order writeToParcel wrote; readString gives back null where null was
     * written.
     */
    public BeanComment(Parcel in) {
        comment_id = in.readString();
        comment = in.readString();
        image = in.readString();
        username = in.readString();
        user_id = in.readString();
        createdDate = in.readString();
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(comment_id);
        dest.writeString(comment);
        dest.writeString(image);
        dest.writeString(username);
        dest.writeString(user_id);
        dest.writeString(createdDate);
    }
}
