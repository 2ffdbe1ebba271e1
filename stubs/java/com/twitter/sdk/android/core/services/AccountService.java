// Stand-in for the Twitter kit's AccountService: verifying credentials gives the session's user, or fails without a session.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Call;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
        return new Call<>(session == null ? null : new User(session.getProfileImageUrl()), "Not signed in");
    }
}
