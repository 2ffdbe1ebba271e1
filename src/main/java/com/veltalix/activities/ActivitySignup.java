/*
 * Collects the sign-up form, checks it, and sends it as a multipart "signup" request through
 * CustomHandler. The validation chain in ifSignValid is the only path to SignUp, and any profile
 * picture chosen through selectImage and TakeImage is held in fileFlyer until that request is
 * built. getServerResponse reads the JSON reply: on a successful signup it copies the returned
 * profile fields into shared preferences and then starts ActivityVerification for a result. When
 * verification comes back with RESULT_OK, this screen passes RESULT_OK on to its own caller and
 * finishes.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;
import com.veltalix.utils.TakeImage;

import java.io.File;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class ActivitySignup extends Activity implements View.OnClickListener {


    /**
     * Request code for the verification screen. onActivityResult compares against it first and
     * treats every other code as an image result, so it must stay different from
     * CAMERA_PIC_REQUEST (11) and REQ_CODE_PICK_IMAGE (1).
     */
    private int START_VERIFICATION = 1001;

    private TextView tv_signup;
    /**
     * Set once in initializeUI from the shared writer instance.
     */
    private SharedPreferenceWriter sharedPref;
    private final int CAMERA_PIC_REQUEST = 11;
    /**
     * Both image request codes reach the same image branch in onActivityResult; this one is also
     * checked there for a cancelled gallery pick.
     */
    private final int REQ_CODE_PICK_IMAGE = 1;
    /**
     * Picked profile image; stays null until an image result carries a "filePath" extra, and when
     * non-null SignUp attaches it as the "image" part.
     */
    private File fileFlyer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Must follow setContentView, because every findViewById in initializeUI needs the
        // inflated layout.
        initializeUI();
    }

    private void initializeUI() {
        tv_signup = (TextView) findViewById(R.id.tv_signup);
        ((TextView) findViewById(R.id.textview_alreadymember)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.imageview_editimage)).setOnClickListener(this);
        ((TextView) findViewById(R.id.textview_termcondition)).setOnClickListener(this);
        ((EditText) findViewById(R.id.et_password)).setTransformationMethod(new PasswordTransformationMethod());
        ((EditText) findViewById(R.id.et_confirm_password)).setTransformationMethod(new PasswordTransformationMethod());
        sharedPref = SharedPreferenceWriter.getInstance(this);
        // The sign-up button's listener is registered separately from the other clickable views
        // set above.
        setClickListeners();
    }

    private void setClickListeners() {
        tv_signup.setOnClickListener(this);
    }


    private void openVerificationScreen() {
        Intent verfificationIntent = new Intent(ActivitySignup.this, ActivityVerification.class);
        // Started for a result so that onActivityResult can see START_VERIFICATION and close this
        // screen after a successful verification.
        startActivityForResult(verfificationIntent, START_VERIFICATION);
    }

    private void openHomeScreen(boolean isLoogedIn) {
        if (isLoogedIn)
            sharedPref.writeStringValue("no", "yes");
        else
            sharedPref.writeStringValue("no", "no");
        Intent loginIntent = new Intent(ActivitySignup.this, HomeActivity.class);
        startActivity(loginIntent);
        finish();
    }

    // Every validation message is shown on the email field.
    private void ifSignValid() {
        // Checks run in a fixed order: first name, last name, email present, email contains "@",
        // password, confirm password, the two passwords equal, terms box ticked. The first failing
        // check shows its message and stops, and only a fully passing form reaches SignUp. For
        // example, "a@" passes the email checks because only the presence of "@" is tested, and
        // the mobile number is never checked here.
        if (((EditText) findViewById(R.id.et_first_name)).getText().toString().length() > 0) {
            if (((EditText) findViewById(R.id.et_last_name)).getText().toString().length() > 0) {
                if (((EditText) findViewById(R.id.et_email)).getText().toString().length() > 0) {
                    if (((EditText) findViewById(R.id.et_email)).getText().toString().contains("@")) {
                        if (((EditText) findViewById(R.id.et_password)).getText().toString().length() > 0) {
                            if (((EditText) findViewById(R.id.et_confirm_password)).getText().toString().length() > 0) {
                                // Exact, case-sensitive comparison with no trimming, so "abc " and
                                // "abc" count as different.
                                if (((EditText) findViewById(R.id.et_password)).getText().toString().equals(((EditText) findViewById(R.id.et_confirm_password)).getText().toString())) {
                                    if (((CheckBox) findViewById(R.id.checkbox_agree)).isChecked()) {
                                        SignUp();
                                    } else {
                                        new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "In order to use our services, you must agree to Terms & Conditions");
                                    }

                                } else {
                                    new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Password and Confirm Password should be same");
                                }
                            } else {
                                new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter confirm password");
                            }
                        } else {
                            new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter password");
                        }
                    } else {
                        new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter valid Email ID");
                    }

                } else {
                    new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter  Email ID");
                }
            } else {
                new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter Last name");
            }
        } else {
            new CommonUtil(this).placeholder((EditText) findViewById(R.id.et_email), "Please enter First name");
        }
    }

    boolean isnumberValid(String number) {
        boolean valid = false;

        if (number.startsWith("9") || number.startsWith("8") || number.startsWith("7")) {
            valid = true;
        } else if (number.length() < 10) {
            Toast.makeText(getApplicationContext(), R.string.enter10digitmessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.entervalidnumber, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    private void SignUp() {
        // Builds the request body part by part. Browser-compatible mode writes the parts the way
        // an HTML form post would.
        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartbuilder.addTextBody("firstname", ((EditText) findViewById(R.id.et_first_name)).getText().toString());
        multipartbuilder.addTextBody("lastname", ((EditText) findViewById(R.id.et_last_name)).getText().toString());
        // Sends an empty string rather than leaving the part out, so the "email" part is present
        // whatever the field holds.
        if (((EditText) findViewById(R.id.et_email)).getText().toString() != null && !((EditText) findViewById(R.id.et_email)).getText().toString().isEmpty()) {
            multipartbuilder.addTextBody("email", ((EditText) findViewById(R.id.et_email)).getText().toString());
        } else {
            multipartbuilder.addTextBody("email", "");
        }
        // Spaces are stripped from the mobile number, so "98 765 43210" is sent as "9876543210";
        // nothing else about the number is changed or checked.
        multipartbuilder.addTextBody("mobile", ((EditText) findViewById(R.id.et_sigupmob_number)).getText().toString().replace(" ", ""));
        multipartbuilder.addTextBody("pass", ((EditText) findViewById(R.id.et_password)).getText().toString());

        // The image part is added only after a picture has been picked; otherwise the request
        // carries text parts only.
        if (fileFlyer != null) {
            multipartbuilder.addBinaryBody("image", fileFlyer);
        }
        multipartbuilder.addTextBody("cpass", ((EditText) findViewById(R.id.et_confirm_password)).getText().toString());
        // Reads the push token that ActivitySplash's background fetch stores under
        // "pushnotificationtoken".
        multipartbuilder.addTextBody("deviceToken", SharedPreferenceWriter.getInstance(this).getString("pushnotificationtoken"));
        multipartbuilder.addTextBody("deviceType", "android");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(ActivitySignup.this);
        // The method name "signup" travels with this activity in the ServiceBean that
        // CustomHandler receives before it sends the multipart body.
        serviceBean.setMethodName("signup");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A verification result other than RESULT_OK leaves this form open so the user can try
        // again.
        if (requestCode == START_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                // Passes success on to whoever started this screen before closing it.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Any other request code is read as an answer from TakeImage, whose file path arrives
            // in the "filePath" extra.
            if (resultCode == RESULT_OK) {

                if (data.getStringExtra("filePath") != null) {
                    data.getStringExtra("filePath");
                    // Replaces any earlier pick; the preview image is updated only when the file
                    // exists on disk.
                    fileFlyer = new File(data.getStringExtra("filePath"));
                    if (fileFlyer.exists() && fileFlyer != null) {
                        ((ImageView) findViewById(R.id.roundedimage_profileimage)).setImageURI(Uri.fromFile(fileFlyer));

                    }
                }
            } else {


                // A cancelled gallery pick returns before reaching super.onActivityResult.
                if (requestCode == REQ_CODE_PICK_IMAGE && resultCode == RESULT_CANCELED) {
                    // A cancelled pick returns to the form as it was.
                    return;
                }

            }
        }
        // Reached by verification results, image results and a cancelled camera request alike.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * A null reply is ignored. When the status is SUCCESS and the requestKey is "signup", the
     * method shows the message, stores each field present in "response", and opens verification. A
     * FAILURE status only shows the message. A missing key makes a getString call throw, which the
     * catch below logs, so a reply without "status" changes nothing on screen.
     */
    public void getServerResponse(JSONObject result) {


        if (result != null) {
            try {
                Log.i("JsonResult", "" + result.optString("status"));
                if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
                    if (result.getString("requestKey").equalsIgnoreCase("signup")) {


                        Toast.makeText(ActivitySignup.this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();
                        JSONObject response = result.getJSONObject("response");

                        // Each field is optional; a key absent from the reply leaves any value
                        // stored earlier under that preference key in place.
                        if (response != null && response.has("first_name")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("first_name", response.getString("first_name"));
                        }
                        if (response != null && response.has("last_name")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("last_name", response.getString("last_name"));
                        }
                        if (response != null && response.has("fb_id")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("dob", response.getString("fb_id"));
                        }
                        if (response != null && response.has("gmail_id")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("gender", response.getString("gmail_id"));
                        }
                        if (response != null && response.has("phone")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("phone", response.getString("phone"));
                        }
                        if (response != null && response.has("email")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("email", response.getString("email"));
                        }
                        if (response != null && response.has("image")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("image", response.getString("image"));
                        }
                        if (response != null && response.has("password")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("password", response.getString("password"));
                        }
                        if (response != null && response.has("temp_password")) {
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("temp_password", response.getString("temp_password"));
                        }
                        if (response != null && response.has("createdOn")) {
                            // Stored under the lower-case key "createdon".
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("createdon", response.getString("createdOn"));
                        }
                        if (response != null && response.has("token")) {
                            // This token is what ActivityVerification later sends with the code,
                            // so it has to be written before verification starts.
                            SharedPreferenceWriter.getInstance(ActivitySignup.this).writeStringValue("token", response.getString("token"));
                        }


                        // Runs after all the preference writes above, so the verification screen
                        // can read the stored token.
                        openVerificationScreen();
                        Log.i("JsonResult", "" + result.optString("status"));

                    } else if (result.getString("status").equalsIgnoreCase("FAILURE") & result.getString("requestKey").equalsIgnoreCase("login")) {

                        Toast.makeText(ActivitySignup.this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();
                        Log.i("JsonResult", "" + result.optString("status"));
                    } else {
                        Log.i("JsonResult", "" + result.optString("status"));
                    }
                } else if (result.getString("status").equalsIgnoreCase("FAILURE")) {
                    Toast.makeText(ActivitySignup.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_signup:
                // Validation decides whether a request is sent at all.
                ifSignValid();
                break;

            case R.id.textview_alreadymember:
                startActivity(new Intent(this, ActivityLogin.class));
                // Finishing here means Back from the login screen does not return to this form.
                finish();
                break;
            case R.id.imageview_editimage:
                ((ImageView) findViewById(R.id.roundedimage_profileimage)).setClickable(true);
                // The preview image is made clickable just before the chooser dialog opens.
                selectImage();
                break;
            case R.id.textview_termcondition:
                // The terms page opens in whatever app handles ACTION_VIEW for that address.
                String url = "http://shop.example/homes/terms";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public void selectImage() {
        final CharSequence[] items = {getResources().getString(R.string.Take_Photo),
                getResources().getString(R.string.Choose_from_Library), getResources().getString(R.string.cancel)};
        // The title-less dialog uses its own layout, so its three controls are looked up on the
        // dialog and not on the activity.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_imagecapture);
        TextView txt_takephoto = (TextView) dialog.findViewById(R.id.txt_takephoto);
        TextView txt_choosefromlibrary = (TextView) dialog.findViewById(R.id.txt_choosefromgallery);
        Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        txt_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySignup.this, TakeImage.class);
                intent.putExtra("from", "camera");
                // Both choices open TakeImage, which is told by the "from" extra whether to use
                // the camera or the gallery. The different request codes reach the same branch of
                // onActivityResult, and the dialog is dismissed once the screen is launched.
                startActivityForResult(intent, CAMERA_PIC_REQUEST);
                dialog.dismiss();

            }
        });
        txt_choosefromlibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySignup.this, TakeImage.class);
                intent.putExtra("from", "gallery");
                startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
                dialog.dismiss();


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; fileFlyer and the preview keep whatever they
                // held.
                dialog.dismiss();

            }
        });


        dialog.show();
    }


    private void addTextChange() {
        ((EditText) findViewById(R.id.et_first_name)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new CommonUtil(ActivitySignup.this).placeholder((EditText) findViewById(R.id.et_email), "First name field can not be blank");
            }
        });
        ((EditText) findViewById(R.id.et_last_name)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new CommonUtil(ActivitySignup.this).placeholder((EditText) findViewById(R.id.et_email), "Last name field can not be blank");
            }
        });
        ((EditText) findViewById(R.id.et_email)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new CommonUtil(ActivitySignup.this).placeholder((EditText) findViewById(R.id.et_email), "Email field can not be blank");
            }
        });
        ((EditText) findViewById(R.id.et_password)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new CommonUtil(ActivitySignup.this).placeholder((EditText) findViewById(R.id.et_email), "Password field can not be blank");
            }
        });
        ((EditText) findViewById(R.id.et_confirm_password)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                new CommonUtil(ActivitySignup.this).placeholder((EditText) findViewById(R.id.et_email), "Confirm password field can not be blank");
            }
        });
    }
}
