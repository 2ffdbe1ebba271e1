// Stand-in for the deferred call the Twitter kit's services return: enqueue delivers its outcome on the main thread.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

public class Call<T> {

    private final T data;
    private final String error;

    /** A call that gives data, or fails with error when data is null. */
    public Call(T data, String error) {
        this.data = data;
        this.error = error;
    }

    public void enqueue(final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.success(new Result<>(data));
                } else {
                    callback.failure(new TwitterException(error));
                }
            }
        });
    }
}
