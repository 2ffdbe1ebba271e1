// Stand-in for the Twitter kit's TwitterSession: the signed-in user as the sign-in screen handed it back.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long userId;
    private final String userName, profileImageUrl;

    public TwitterSession(long userId, String userName, String profileImageUrl) {
        this.userId = userId;
        this.userName = userName;
        this.profileImageUrl = profileImageUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
