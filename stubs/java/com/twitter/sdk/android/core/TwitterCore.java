// Stand-in for the Twitter kit's TwitterCore: hands out API clients for a session.
package com.twitter.sdk.android.core;

public class TwitterCore {

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
