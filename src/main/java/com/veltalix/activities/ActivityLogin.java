/*
 * Runs the login screen, which offers email and password login, a forgot-password dialog, a skip
 * option, and sign-in through Facebook, Google and Twitter. Each server call builds a multipart
 * form and hands it to CustomHandler under a method name: "login", "checksocial" or
 * "forgotPassword". getServerResponse takes a result JSON and branches on its "requestKey", which
 * carries those same names. On a successful login or social check it copies the user fields into
 * SharedPreferenceWriter, opens HomeActivity and finishes. The provider callbacks fill the shared
 * name, email, id and url fields before calling socailLogin, and onActivityResult forwards results
 * to the sign-up, Google, Facebook and Twitter flows.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the six views wired in setClickListeners, and as the
 * connection-failure listener that enableAutoManage requires for the Google client.
 */
public class ActivityLogin extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private TextView tv_login, tv_newhere_signup, tv_skip, tv_forgotpassword;
    private ImageView iv_fb, iv_google;
    private Dialog dialog = null;
    /**
     * Identity handed from an asynchronous provider callback to socailLogin.
     * handleGoogleSignInResult resets all three, the Twitter path overwrites only name and id, and
     * the Facebook path uses its own locals, so these fields keep their old values there.
     */
    private String name = "", email = "", id = "";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes for startActivityForResult; they must differ, because onActivityResult picks
     * the sign-up or Google branch by comparing against them.
     */
    private int START_SIGN_UP = 1001;
    private int GOOGLE_SIGNIN = 1002;
    private SharedPreferenceWriter sharedPref;
    //facebook
    CallbackManager callbackManager;
    //twitter
    TwitterAuthClient mTwitterAuthClient;
    /**
     * Consumer key and secret passed to TwitterAuthConfig in loginViaTwitter to identify the app
     * to Twitter.
     */
    private static final String TWITTER_KEY = "YOUR TWITTER KEY";
    private static final String TWITTER_SECRET = "YOUR TWITTER SECRET";
    /**
     * Set in the Twitter authorize success callback from the session manager's active session,
     * then used to build the API client.
     */
    TwitterSession session;
    /**
     * Profile image address from the provider used most recently. parseSocialLoginResult stores it
     * as "image" only when the server reports an empty image, and it starts as "".
     */
    String url = "";
    ImageView iv_twitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // sharedPref must exist before any request is built, since socailLogin reads the push
        // token through it.
        sharedPref = SharedPreferenceWriter.getInstance(this);
        // Facebook must be initialised before initializeUI wires iv_fb, so a tap never reaches
        // LoginManager before its callback is registered.
        initializeFacebook();
        initializeUI();
        // Twitter wires iv_twitter with its own listener, which is why that view has no case in
        // onClick.
        loginViaTwitter();

        // calling google login method
        initializeGoogle();

        ((EditText) findViewById(R.id.et_email)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Only when the field becomes empty, for example after
                // deleting the last character, is the blank-field message passed to
                // CommonUtil.placeholder. A non-empty value does nothing.
                String strEntered = ((EditText) findViewById(R.id.et_email))
                        .getText().toString();
                if (strEntered.length() > 0) {

                } else {
                    new CommonUtil(ActivityLogin.this).placeholder(((EditText) findViewById(R.id.et_email)), "Email field can not be blank");
                }
            }
        });
        ((EditText) findViewById(R.id.et_password)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the email watcher. Clearing the password field passes its blank
                // message to CommonUtil.placeholder.
                String strEntered = ((EditText) findViewById(R.id.et_password))
                        .getText().toString();
                if (strEntered.length() > 0) {

                } else {
                    new CommonUtil(ActivityLogin.this).placeholder(((EditText) findViewById(R.id.et_password)), "Password field cannot be blank");
                }
            }
        });
    }

    private void initializeGoogle() {
        // requestEmail is what lets handleGoogleSignInResult read acct.getEmail(). Without it,
        // email stays "" for Google users.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and routes
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void loginViaTwitter() {
        iv_twitter = (ImageView) findViewById(R.id.iv_twitter);
        // Fabric.with must run before the callbacks below call Twitter.getSessionManager and
        // Twitter.getInstance, which rely on the registered Twitter kit.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig));
        // The auth client only completes when its onActivityResult is called, which
        // onActivityResult does for every result.
        mTwitterAuthClient = new TwitterAuthClient();
        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Twitter authorisation. The success callback then makes a second,
                // asynchronous call before anything is sent to the server.
                mTwitterAuthClient.authorize(ActivityLogin.this, new Callback<TwitterSession>() {
                    @Override
                    public void success(final Result<TwitterSession> twitterSessionResult) {
                        //Creating a twitter session with result's data
                        session = Twitter.getSessionManager().getActiveSession();
                        Twitter twitter = Twitter.getInstance();
                        // Builds an API client for the active session so the user's profile can be
                        // fetched. The image address comes from this User object, not from the
                        // session.
                        TwitterApiClient twitterApiClient = twitter.core.getApiClient(session);
                        AccountService accountService = twitterApiClient.getAccountService();
                        accountService.verifyCredentials(true, true).enqueue(new Callback<User>() {
                            @Override
                            public void failure(TwitterException e) {

                            }

                            @Override
                            public void success(Result<User> userResult) {
                                // name is the screen name and id is the numeric user id turned
                                // into a string, for example 12345 becomes "12345". email is not
                                // touched, so whatever the field already holds is sent.
                                name = twitterSessionResult.data.getUserName();
                                id = twitterSessionResult.data.getUserId() + "";
                                url = userResult.data.profileImageUrl;
                                socailLogin(name, email, id);

                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    private void initializeFacebook() {
        // The SDK is initialised with the application context before the CallbackManager and
        // LoginManager are used.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Login results reach this callback only because onActivityResult passes every result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Fetches the signed-in user's profile asynchronously. The server request
                        // is made in onCompleted, not here.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // These locals shadow the activity fields, so a Facebook
                                        // login leaves the fields name, email and id unchanged.
                                        // Only url is written to the field.
                                        String name = "", email = "", id = "";
                                        JSONObject json = response.getJSONObject();
                                        // If object is null, the values stay "" and socailLogin
                                        // below still runs with three empty strings.
                                        if (object != null) {
                                            try {

                                                // isNull is true both for a missing key and for a
                                                // JSON null, so a user without an email, for
                                                // example, is sent with email "".
                                                if (!object.isNull("name"))
                                                    name = object.getString("name");
                                                if (!object.isNull("id"))
                                                    id = object.getString("id");
                                                if (!object.isNull("email"))
                                                    email = object.getString("email");


                                                // Builds the square profile picture address from the
                                                // user id, and stores it for parseSocialLoginResult
                                                // to use when the server has no image.
                                                url = "https://graph.facebook.com/" + id + "/picture?type=square";
                                            } catch (Exception e) {

                                            }

                                        }
                                        // Called outside the null check, so every completed Graph
                                        // request leads to a "checksocial" call.
                                        socailLogin(name, email, id);

                                    }

                                });

                        Bundle parameters = new Bundle();
                        // Limits the requested profile fields to name and email.
                        parameters.putString("fields", "name,email");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Sends the provider identity to the server as "username", "email" and "socialId", together
     * with the stored push token and "android". Empty values go out unchanged. The reply is
     * handled by the "checksocial" branch of getServerResponse.
     */
    private void socailLogin(String nameval, String emailval, String socialidval) {
        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartbuilder.addTextBody("username", nameval);
        multipartbuilder.addTextBody("email", emailval);
        multipartbuilder.addTextBody("socialId", socialidval);
        multipartbuilder.addTextBody("deviceToken", sharedPref.getString("pushnotificationtoken"));
        multipartbuilder.addTextBody("deviceType", "android");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(ActivityLogin.this);
        serviceBean.setMethodName("checksocial");
        // Only this request turns on the loader. login and forgotpassword leave it at the
        // ServiceBean default.
        serviceBean.setIsLoader(true);
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);

    }

    private void initializeUI() {

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_newhere_signup = (TextView) findViewById(R.id.tv_newhere_signup);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
        iv_fb = (ImageView) findViewById(R.id.iv_fb);
        iv_google = (ImageView) findViewById(R.id.iv_google);
        ((EditText) findViewById(R.id.et_password)).setTransformationMethod(new PasswordTransformationMethod());
        // Must run after the findViewById calls above, or the listeners would be set on null
        // views.
        setClickListeners();
    }

    private void setClickListeners() {

        tv_login.setOnClickListener(this);
        tv_newhere_signup.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_forgotpassword.setOnClickListener(this);
        iv_fb.setOnClickListener(this);
        iv_google.setOnClickListener(this);

    }

    private void googleSignIn() {
        // Builds the sign-in intent and connects the client before launching. The result returns
        // in onActivityResult under GOOGLE_SIGNIN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mGoogleApiClient.connect();
        startActivityForResult(signInIntent, GOOGLE_SIGNIN);
    }

    /**
     * Stores "yes" (logged in) or "no" (skipped) under the preference key "no", then starts
     * HomeActivity. finish removes this screen, so Back does not return to it.
     */
    private void openHomeScreen(boolean isLoogedIn) {

        if (isLoogedIn) {
            sharedPref.writeStringValue("no", "yes");
        } else {
            sharedPref.writeStringValue("no", "no");
        }
        Intent loginIntent = new Intent(ActivityLogin.this, HomeActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Checks in order that the email is non-empty, that it contains "@", and that the password is
     * non-empty. The first failure puts its message on that field and stops. For example, "abc"
     * gets the valid-email message. The check only looks for "@", so "a@" passes and login runs.
     */
    public void LoginValidation() {

        if (((EditText) findViewById(R.id.et_email)).getText().toString()
                .length() > 0) {
            if (((EditText) findViewById(R.id.et_email)).getText().toString().contains("@")) {
                if (((EditText) findViewById(R.id.et_password)).getText().toString()
                        .length() > 0) {

                    login();
                } else {
                    new CommonUtil(ActivityLogin.this).placeholder(((EditText) findViewById(R.id.et_password)), "Please enter password");

                }
            } else {
                new CommonUtil(ActivityLogin.this).placeholder(((EditText) findViewById(R.id.et_email)), "Please enter valid emailID");
            }
        } else {
            new CommonUtil(ActivityLogin.this).placeholder(((EditText) findViewById(R.id.et_email)), "Please enter email ID");
        }

    }

    /**
     * Posts the typed email and password, the password under the key "Password", with the stored
     * push token and "android", as method "login". The outcome is handled by the "login" branch of
     * getServerResponse.
     */
    public void login() {

        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartbuilder.addTextBody("email", ((EditText) findViewById(R.id.et_email)).getText().toString());
        multipartbuilder.addTextBody("Password", ((EditText) findViewById(R.id.et_password)).getText().toString());
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        multipartbuilder.addTextBody("deviceToken", SharedPreferenceWriter.getInstance(ActivityLogin.this).getString("pushnotificationtoken"));
        multipartbuilder.addTextBody("deviceType", "android");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(ActivityLogin.this);
        serviceBean.setMethodName("login");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);
    }

    /**
     * Posts the address entered in the dialog as method "forgotPassword". The dialog stays open
     * until a SUCCESS reply dismisses it in getServerResponse.
     */
    public void forgotpassword(String ed_mailid) {

        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartbuilder.addTextBody("email", ed_mailid);

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(ActivityLogin.this);
        serviceBean.setMethodName("forgotPassword");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);
    }

    /**
     * Ignores a null result. A "SUCCESS" status, compared without regard to case, branches on
     * requestKey into login, checksocial or forgotPassword. "FAILURE" shows the message, and any
     * other status does nothing. getString throws if "status", "requestKey" or "message" is
     * missing, and the catch at the bottom swallows that, so the user sees nothing.
     */
    public void getServerResponse(JSONObject result) {

        if (result != null) {
            try {
                // only the request key is logged; the response carries the session token
                Log.i("JsonResult", "" + result.optString("requestKey"));
                if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
                    if (result.getString("requestKey").equalsIgnoreCase("login")) {
                        // getJSONObject throws if "response" is missing or is not an object, which
                        // ends in the catch below without saving anything or navigating.
                        JSONObject userJsonObject = result.getJSONObject("response");

                        // Each value is written only when its key is present. An absent key, for
                        // example no "phone", leaves the value stored by an earlier login in
                        // place.
                        if (userJsonObject != null && userJsonObject.has("fullname")) {
                            SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("first_name",
                                    userJsonObject.getString("fullname"));
                        }
                        if (userJsonObject != null && userJsonObject.has("facebookId")) {
                            SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("dob",
                                    userJsonObject.getString("facebookId"));
                        }
                        if (userJsonObject != null && userJsonObject.has("phone")) {
                            SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("phone",
                                    userJsonObject.getString("phone"));
                        }

                        // Email
                        if (userJsonObject != null && userJsonObject.has("email")) {
                            SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("email",
                                    userJsonObject.getString("email"));
                        }
                        if (userJsonObject != null && userJsonObject.has("createdOn")) {
                            SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("createdon",
                                    userJsonObject.getString("createdOn"));
                        }
                        if (userJsonObject != null && userJsonObject.has("token")) {
                            SharedPreferenceWriter
                                    .getInstance(ActivityLogin.this)
                                    .writeStringValue("token",
                                            userJsonObject.getString("token"));
                        }
                        if (userJsonObject != null && userJsonObject.has("status")) {
                            SharedPreferenceWriter
                                    .getInstance(ActivityLogin.this)
                                    .writeStringValue("status",
                                            userJsonObject.getString("status"));
                        }

                        if (userJsonObject != null && userJsonObject.has("image")) {
                            SharedPreferenceWriter
                                    .getInstance(ActivityLogin.this)
                                    .writeStringValue("image",
                                            userJsonObject.getString("image"));
                        }
                        if (userJsonObject != null && userJsonObject.has("temp_password")) {
                            SharedPreferenceWriter
                                    .getInstance(ActivityLogin.this)
                                    .writeStringValue("temp_password",
                                            userJsonObject.getString("temp_password"));
                        }

                        // Marks this session as an email login; parseSocialLoginResult writes
                        // "yes" instead. It must come before openHomeScreen so the value is stored
                        // before HomeActivity starts.
                        SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("checksociallogin", "no");
                        openHomeScreen(true);
                        // Still runs after openHomeScreen, because finish does not stop the
                        // current method.
                        Log.i("JsonResult", "" + result.optString("requestKey"));

                    } else if (result.getString("requestKey").equalsIgnoreCase("checksocial")) {
                        // The social reply carries the user under a top-level "User" key rather
                        // than "response", so it is parsed separately.
                        parseSocialLoginResult(result);
                    } else if (result.getString("requestKey").equalsIgnoreCase("forgotPassword")) {
                        // dialog is null until showDialog has run at least once.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The server message is shown with a leading space.
                        Toast.makeText(this, " " + result.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } else if (result.getString("status").equalsIgnoreCase("FAILURE")) {
                    Toast.makeText(this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Started for a result so that a sign-up returning RESULT_OK closes this screen as well.
     */
    private void openSignUpScreen() {
        Intent loginIntent = new Intent(ActivityLogin.this, ActivitySignup.class);
        startActivityForResult(loginIntent, START_SIGN_UP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK finishes this activity. A cancelled sign-up returns to the login screen.
        if (requestCode == START_SIGN_UP) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == GOOGLE_SIGNIN) {
            // Extracts the sign-in outcome from the returned intent and hands it to
            // handleGoogleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
        // Forwarded for every request code, which leaves the Facebook and Twitter clients to pick
        // out their own results. Without these calls their callbacks would never fire.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the three fields first, so values from an earlier provider are not sent with this
     * one. On success each non-null account value is copied, so for example a missing display name
     * goes out as "". url changes only when a photo exists, and otherwise keeps the last
     * provider's address. A failed result shows "Signed Out" and sends nothing.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        id = "";
        email = "";
        name = "";
        //successful signin
        if (result.isSuccess()) {
            // Read only inside the success branch, where the code expects an account to be
            // present.
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct.getDisplayName() != null) {
                name = acct.getDisplayName();
            }
            if (acct.getEmail() != null) {
                email = acct.getEmail();
            }
            if (acct.getId() != null) {
                id = acct.getId();
            }
            if (acct.getPhotoUrl() != null) {
                url = acct.getPhotoUrl().toString();
            }

            socailLogin(name, email, id);
        } else {
            Toast.makeText(getApplicationContext(), "Signed Out", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. iv_twitter has its own listener and is not listed here.
        switch (v.getId()) {
            case R.id.tv_skip:
                // Skipping records "no" under the key "no" and goes to the home screen without any
                // server call.
                openHomeScreen(false);
                break;
            case R.id.tv_login:
                LoginValidation();
                break;
            case R.id.tv_forgotpassword:
                // Each tap builds a new dialog and stores it in the dialog field.
                showDialog();
                break;
            case R.id.iv_google:
                googleSignIn();
                break;
            case R.id.iv_fb:
                // Requests the public profile and email permissions. The outcome arrives in the
                // callback registered in initializeFacebook, through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(
                        this,
                        Arrays.asList("public_profile", "email")
                );
                break;
            case R.id.tv_newhere_signup:
                openSignUpScreen();
                break;
        }
    }

    /**
     * Keeps the dialog in the field so a successful "forgotPassword" reply can dismiss it. It has
     * no title, spans the screen width and wraps its height.
     */
    private void showDialog() {
        dialog = new Dialog(ActivityLogin.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgotpassword);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button btn_ok = (Button) dialog.findViewById(R.id.button_callok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        // This local email shadows the activity field of the same name.
        final EditText email = (EditText) dialog.findViewById(R.id.et_forgotpassword);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Applies the same rule as LoginValidation: the address must be non-empty and
                // contain "@". Each failure shows a toast and leaves the dialog open.
                if (email.getText().toString().length() > 0) {
                    if (email.getText().toString().contains("@")) {
                        forgotpassword(email.getText().toString());
                    } else {
                        Toast.makeText(ActivityLogin.this, R.string.entervalidemilidmessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityLogin.this, R.string.enteremailidmessage, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Does nothing unless "User" is present and not null. In that case nothing is stored and the
     * user stays on the login screen.
     */
    private void parseSocialLoginResult(JSONObject result) {
        try {
            if (!result.isNull("User")) {
                JSONObject userJsonObject = result.getJSONObject("User");

                // Copies each present key exactly as the login branch does. Absent keys keep their
                // earlier stored values.
                if (userJsonObject != null && userJsonObject.has("fullname")) {
                    SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("first_name",
                            userJsonObject.getString("fullname"));
                }
                if (userJsonObject != null && userJsonObject.has("facebookId")) {
                    SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("dob",
                            userJsonObject.getString("facebookId"));
                }
                if (userJsonObject != null && userJsonObject.has("phone")) {
                    SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("phone",
                            userJsonObject.getString("phone"));
                }

                // Email
                if (userJsonObject != null && userJsonObject.has("email")) {
                    SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("email",
                            userJsonObject.getString("email"));
                }
                if (userJsonObject != null && userJsonObject.has("createdOn")) {
                    SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("createdon",
                            userJsonObject.getString("createdOn"));
                }
                if (userJsonObject != null && userJsonObject.has("token")) {
                    SharedPreferenceWriter
                            .getInstance(ActivityLogin.this)
                            .writeStringValue("token",
                                    userJsonObject.getString("token"));
                }
                if (userJsonObject != null && userJsonObject.has("status")) {
                    SharedPreferenceWriter
                            .getInstance(ActivityLogin.this)
                            .writeStringValue("status",
                                    userJsonObject.getString("status"));
                }
                // Without an "image" key, the stored image is left unchanged and the provider url
                // is not used.
                if (userJsonObject != null && userJsonObject.has("image")) {

                    // An empty server image falls back to the provider picture. For example, a
                    // Google user with a photo gets acct.getPhotoUrl() stored as "image".
                    if (userJsonObject.getString("image").equals("")) {
                        SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("image", url);
                    } else {
                        SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("image", userJsonObject.getString("image"));
                    }

                }

                if (userJsonObject != null && userJsonObject.has("temp_password")) {
                    SharedPreferenceWriter
                            .getInstance(ActivityLogin.this)
                            .writeStringValue("temp_password",
                                    userJsonObject.getString("temp_password"));
                }

                // Marks the session as a social login before the home screen opens.
                SharedPreferenceWriter.getInstance(ActivityLogin.this).writeStringValue("checksociallogin", "yes");
                openHomeScreen(true);
            }
        } catch (JSONException e) {
            // A parsing failure is only printed. No navigation happens, so the user stays on this
            // screen.
            e.printStackTrace();
        }

    }

    /**
     * Google connection failures are received here and produce no action.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    /*print the implemented key hash*/
    public static String printKeyHash(Activity context) {
        // Computes a SHA-1 digest of each signing certificate of this app, Base64-encodes it and
        // logs it. It returns the hash of the last signature, or null if the lookup or digest
        // fails. With Base64.DEFAULT the result ends in a newline.
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                // A new digest is made for each signature, so one certificate's bytes never mix
                // into another's hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }
}
