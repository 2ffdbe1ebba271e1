// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the signed-in user's
// fields (those named in the "fields" parameter plus "id"; all of them when none are named), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the "me" request from the JSON kept in the AccessToken with no network call, unlike the
 * SDK, which asks the Graph API; failures here give a null object, with no error in the response.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                if (accessToken != null) {
                    try {
                        me = meFields();
                    } catch (JSONException e) {
                        me = null;
                    }
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject meFields() throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null) {
            return new JSONObject(accessToken.user.toString());
        }
        JSONObject me = new JSONObject();
        me.put("id", accessToken.user.get("id"));
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (accessToken.user.has(name)) {
                me.put(name, accessToken.user.get(name));
            }
        }
        return me;
    }
}
