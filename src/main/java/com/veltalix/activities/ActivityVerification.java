/*
 * Takes the verification code typed by the user and sends it, together with the token
 * ActivitySignup stored, as a multipart "checkVerifyCode" request through CustomHandler.
 * getServerResponse reads the JSON reply. A successful "varification" reply marks the user as
 * signed in, sets RESULT_OK, opens HomeActivity and finishes. A "resendcode" success or any
 * FAILURE reply only shows the server's message.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class ActivityVerification extends Activity implements View.OnClickListener {

    private TextView tv_title, tv_verify;
    private ImageView iv_back;

    private SharedPreferenceWriter sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // Set before initializeUI so that openHomeScreen always has a writer to use.
        sharedPref = SharedPreferenceWriter.getInstance(this);
        initializeUI();
    }


    private void initializeUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_verify = (TextView) findViewById(R.id.tv_verify);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title.setText(getString(R.string.verification));
        setClickListeners();
    }

    private void setClickListeners() {
        iv_back.setOnClickListener(this);
        tv_verify.setOnClickListener(this);
    }


    private void openHomeScreen() {
        sharedPref.writeStringValue("no", "yes");
        // RESULT_OK is set before finishing so that ActivitySignup's onActivityResult sees success
        // and closes as well.
        setResult(RESULT_OK);
        Intent loginIntent = new Intent(ActivityVerification.this, HomeActivity.class);
        startActivity(loginIntent);
        finish();
    }

    public void verification(String mVerificationcode) {
        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The token is the one ActivitySignup saved from the signup reply.
        multipartbuilder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        multipartbuilder.addTextBody("verify_code", mVerificationcode);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(ActivityVerification.this);
        serviceBean.setMethodName("checkVerifyCode");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);

    }

    public void getServerResponse(JSONObject result) {


        if (result != null) {
            try {
                Log.i("JsonResult", "" + result.toString());

                if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
                    // The requestKey has to read "varification" (case is ignored) for the code to
                    // count as accepted.
                    if (result.getString("requestKey").equalsIgnoreCase("varification")) {


                        Toast.makeText(ActivityVerification.this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();

                        openHomeScreen();


                    } else if (result.getString("requestKey").equalsIgnoreCase("resendcode")) {
                        Toast.makeText(ActivityVerification.this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();

                    }

                } else if (result.getString("status").equalsIgnoreCase("FAILURE")) {
                    Toast.makeText(ActivityVerification.this, " " + result.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify:
                // Only checks that something was typed, so a code made of spaces is still sent.
                if (((EditText) findViewById(R.id.et_verification_code)).length() > 0) {
                    verification(((EditText) findViewById(R.id.et_verification_code)).getText().toString());
                } else {

                    Toast.makeText(ActivityVerification.this, "Please enter verification code", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_back:
                // Back leaves without setResult, so the caller gets RESULT_CANCELED and
                // ActivitySignup stays open.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
