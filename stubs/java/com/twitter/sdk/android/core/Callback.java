// Stand-in for the Twitter kit's Callback: the outcome of a sign-in or a call.
package com.twitter.sdk.android.core;

public interface Callback<T> {

    void success(Result<T> result);

    void failure(TwitterException exception);
}
