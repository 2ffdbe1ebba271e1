// Stand-in for the Facebook SDK's AccessToken: the signed-in user's fields, handed from the log-in to graph requests.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    final JSONObject user;

    public AccessToken(JSONObject user) {
        this.user = user;
    }
}
