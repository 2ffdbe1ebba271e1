// Stand-in for Google Play services' GoogleApiClient: keeps the sign-in options it was built with;
// connecting needs no service, so it always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final GoogleSignInOptions signInOptions;

    private GoogleApiClient(GoogleSignInOptions signInOptions) {
        this.signInOptions = signInOptions;
    }

    public GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }

    public void connect() {
    }

    public static class Builder {

        private GoogleSignInOptions signInOptions;

        public Builder(Context context) {
        }

        /**
         * Ignores both arguments; the library ties the connection to the activity's lifecycle and
         * reports failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Object api, GoogleSignInOptions options) {
            signInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(signInOptions);
        }
    }
}
