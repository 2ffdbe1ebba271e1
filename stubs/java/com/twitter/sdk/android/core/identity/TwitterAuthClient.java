// Stand-in for the Twitter kit's TwitterAuthClient: starts the sign-in screen for a result and turns what it hands
// back into a session (made the active one) for the callback's success, or a failure.
//
// Started intent: action SIGN_IN_ACTION ("com.twitter.sdk.android.stub.SIGN_IN"), request code REQUEST_CODE (6402),
// String extra "consumerKey" (the configured key, when Twitter was started through Fabric.with).
// Returning screen: RESULT_OK with extras "userId" (required; a number, as long or String), "userName" (required),
// "profileImageUrl". Any other result code, no data or a missing/non-numeric field => failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public static final String SIGN_IN_ACTION = "com.twitter.sdk.android.stub.SIGN_IN";
    public static final int REQUEST_CODE = 6402;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(SIGN_IN_ACTION);
        if (Twitter.getAuthConfig() != null) {
            intent.putExtra("consumerKey", Twitter.getAuthConfig().getConsumerKey());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        Bundle extras = data == null ? null : data.getExtras();
        Object userId = extras == null ? null : extras.get("userId");
        String userName = extras == null ? null : extras.getString("userName");
        if (resultCode != Activity.RESULT_OK || userId == null || userName == null) {
            pending.failure(new TwitterException("Sign-in cancelled or no user returned"));
            return;
        }
        TwitterSession session;
        try {
            session = new TwitterSession(Long.parseLong(userId.toString()), userName, extras.getString("profileImageUrl"));
        } catch (NumberFormatException e) {
            pending.failure(new TwitterException("Bad user id: " + userId));
            return;
        }
        Twitter.getSessionManager().setActiveSession(session);
        pending.success(new Result<>(session));
    }
}
