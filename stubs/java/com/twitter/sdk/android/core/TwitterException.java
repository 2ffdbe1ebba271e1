// Stand-in for the Twitter kit's TwitterException: why a sign-in or a call failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
