// Stand-in for the Twitter kit's session manager: the session the last sign-in gave.
package com.twitter.sdk.android.core;

public class SessionManager {

    private TwitterSession activeSession;

    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
