// Stand-in for Google Sign-In's Auth entry point: the sign-in intent and reading the result it hands back.
//
// Started intent: action SIGN_IN_ACTION ("com.google.android.gms.auth.stub.SIGN_IN"), boolean extra "requestEmail";
// the app starts it with its own request code (ActivityLogin.GOOGLE_SIGNIN = 1002).
// Returning screen: String extras "id" (required), "displayName", "email", "photoUrl".
// No data or no "id" (e.g. cancelled) => a result whose isSuccess() is false.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.stub.SIGN_IN";

    /** Names the sign-in API for GoogleApiClient.Builder.addApi. */
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(SIGN_IN_ACTION);
            intent.putExtra("requestEmail", client.getSignInOptions() != null && client.getSignInOptions().isEmailRequested());
            return intent;
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("id") == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra("photoUrl");
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("displayName"), data.getStringExtra("email"),
                    photoUrl == null ? null : Uri.parse(photoUrl)));
        }
    }
}
