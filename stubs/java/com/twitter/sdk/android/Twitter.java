// Stand-in for the Twitter kit: once started by Fabric.with it is the instance, holding the signed-in session.
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private static Twitter instance;
    private static final SessionManager sessionManager = new SessionManager();

    public final TwitterCore core = new TwitterCore();
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    protected void onStart(Context context) {
        instance = this;
    }

    /**
     * Null until Fabric.with starts the kit; the library throws IllegalStateException instead.
     */
    public static Twitter getInstance() {
        return instance;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    public static TwitterAuthConfig getAuthConfig() {
        return instance == null ? null : instance.authConfig;
    }
}
