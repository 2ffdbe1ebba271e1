/*
 * Shows the splash layout, turns on crash reporting, and starts a background fetch of a Firebase
 * push token. After SPLASH_TIME it opens HomeActivity and finishes. The token is saved under
 * "pushnotificationtoken" only when that preference is empty; ActivitySignup later reads it from
 * there. Navigation does not wait for the token fetch to finish.
 */
package com.veltalix.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veltalix.R;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import io.fabric.sdk.android.Fabric;

public class ActivitySplash extends Activity {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Delay in milliseconds before moving on; 5000 gives five seconds on screen.
     */
    private int SPLASH_TIME = 5000;
    String device_token;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private int MY_PERMISSION_FOR_IMEI = 111;
    String fcm_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // Runs on its own thread at the same time as the delayed move, so a slow token fetch does
        // not hold up the splash.
        getGcmToken();

        spalshtoHomeAndMove();



    }



    private void spalshtoHomeAndMove() {
        // The Handler is created on the main thread, so the runnable later runs there. Finishing
        // right after starting HomeActivity keeps the splash out of the back stack.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent homescreenIntent = new Intent(ActivitySplash.this, HomeActivity.class);
                startActivity(homescreenIntent);

                // close this activity
                finish();
            }
        }, SPLASH_TIME);

    }

    private void holdSplashAndMove() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                Intent loginScreenIntent = new Intent(ActivitySplash.this, ActivityLogin.class);
                startActivity(loginScreenIntent);

                // close this activity
                finish();
            }
        }, SPLASH_TIME);

    }


    private void getPermission() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE))
                == PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {
                spalshtoHomeAndMove();
            } else {
                requestPermissionforPhoneState();
            }
        } else {
           requestPermissionforPhoneState();
        }
    }

    private void requestPermissionforPhoneState() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                MY_PERMISSION_FOR_IMEI);
    }

    /**
     * On a granted READ_PHONE_STATE result the delayed move to HomeActivity is scheduled. A
     * denial, or any other request code, asks for the permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSION_FOR_IMEI) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                spalshtoHomeAndMove();
            } else {
                // permission denied, ask again
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSION_FOR_IMEI);
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSION_FOR_IMEI);
        }
    }

    /**
     * Gets gcm token.
     */
    private void getGcmToken() {
        Thread thread = new Thread() {
            public void run() {

                // Uses the application context, not the activity, because this thread can still be
                // running after the splash has finished.
                final SharedPreferenceWriter mPreference = SharedPreferenceWriter.getInstance(getApplicationContext());

                try {

                    // A token is fetched only while none is stored, so once one is saved later
                    // launches skip the Firebase call.
                    if (mPreference.getString("pushnotificationtoken").isEmpty()) {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        Log.e("Generated Device Token", "-->" + token);

                        // A null token makes getGcmToken start a new thread that repeats the whole
                        // check.
                        if (token == null) {
                            getGcmToken();
                        } else {
                            mPreference.writeStringValue("pushnotificationtoken", token);
                        }


                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                super.run();
            }
        };

        thread.start();
    }



}
