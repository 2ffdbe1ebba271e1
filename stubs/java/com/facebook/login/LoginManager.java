// Stand-in for the Facebook SDK's LoginManager: starts the log-in screen for a result and turns what it hands back
// into the registered callback's onSuccess/onCancel/onError.
//
// Started intent: action SIGN_IN_ACTION ("com.facebook.stub.SIGN_IN"), request code REQUEST_CODE (6401),
// String array list extra "permissions".
// Returning screen: RESULT_OK with String extras "id" (required), "name", "email" and any other user fields
// (e.g. "first_name", "last_name", "photo"); each String extra becomes a field of the user the "me" request gives.
// Any other result code => onCancel; RESULT_OK with no data or no "id" => onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    public static final String SIGN_IN_ACTION = "com.facebook.stub.SIGN_IN";
    public static final int REQUEST_CODE = 6401;

    private static LoginManager instance;
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(SIGN_IN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Called by CallbackManager.onActivityResult; true when the result was this log-in's. */
    public boolean onActivityResult(CallbackManager manager, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || manager != callbackManager || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra("id") == null) {
            callback.onError(new FacebookException("The log-in screen returned no user"));
        } else {
            Map<String, String> user = new HashMap<>();
            for (String key : data.getExtras().keySet()) {
                if (data.getExtras().get(key) instanceof String) {
                    user.put(key, data.getStringExtra(key));
                }
            }
            callback.onSuccess(new LoginResult(new AccessToken(new JSONObject(user))));
        }
        return true;
    }
}
