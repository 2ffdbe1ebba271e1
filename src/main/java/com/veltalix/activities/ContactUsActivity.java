/*
 * Contact screen that checks a form, sends it to the server as a multipart request, and opens
 * three fixed social links in an outside viewer. A click on send runs sendContact, which tests the
 * fields in a fixed order and either marks the first bad one or calls Contactus to post the form
 * under the method name "contactus". getServerResponse handles the reply: only a successful
 * "contactus" answer shows the server message and closes the screen.
 */
package com.veltalix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.utils.CommonUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        init();
    }

    /**
     * All five clickable views share this activity as their listener; onClick tells them apart by
     * view id.
     */
    private void init() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_facebook)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_twitter)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_instagram)).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("Contact Us");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendContact();
                break;

            case R.id.btn_facebook:
                facebookpage();
                break;

            case R.id.btn_twitter:
                twitterpage();
                break;


            case R.id.btn_instagram:
                instagrampage();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Checks run in the order name, email present, email contains "@", phone present, message
     * present, and stop at the first failure, which gets its hint through CommonUtil.placeholder.
     * For example, a filled name with the email "abc" stops at the "valid Email ID" hint. The
     * email test only looks for an "@" anywhere, so "a@" passes.
     */
    private void sendContact() {

        if (((EditText) findViewById(R.id.edittext_contanctname)).getText().toString().length() > 0) {
            if (((EditText) findViewById(R.id.edittext_contactemail)).getText().toString().length() > 0) {
                if (((EditText) findViewById(R.id.edittext_contactemail)).getText().toString().contains("@")) {
                    // The phone field is only checked for being non-empty; the country code in it
                    // is not tested.
                    if (((EditText) findViewById(R.id.edittext_contactphcountrycode)).getText().toString().length() > 0) {


                        if (((EditText) findViewById(R.id.edittext_contactmessage)).getText().toString().length() > 0) {
                            // Contactus is reached only when all five checks pass.
                            Contactus();
                        } else {
                            CommonUtil commonUtil = new CommonUtil(this);
                            commonUtil.placeholder((EditText) findViewById(R.id.edittext_contactmessage), "Please enter  message");
                            return;
                        }

                    } else {
                        CommonUtil commonUtil = new CommonUtil(this);
                        commonUtil.placeholder((EditText) findViewById(R.id.edittext_contactphcountrycode), "Please enter  Phone Number with Country Code");
                        return;
                    }

                } else {
                    CommonUtil commonUtil = new CommonUtil(this);
                    commonUtil.placeholder((EditText) findViewById(R.id.edittext_contactemail), "Please enter valid Email ID");
                    return;
                }


            } else {
                CommonUtil commonUtil = new CommonUtil(this);
                commonUtil.placeholder((EditText) findViewById(R.id.edittext_contactemail), "Please enter  email");
                return;
            }
        } else {
            CommonUtil commonUtil = new CommonUtil(this);
            commonUtil.placeholder((EditText) findViewById(R.id.edittext_contanctname), "Please enter  name");
        }
    }


    /**
     * The fields are read again at send time rather than reusing the values checked in
     * sendContact.
     */
    private void Contactus() {
        MultipartEntityBuilder multipartbuilder = MultipartEntityBuilder.create();
        multipartbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);


        multipartbuilder.addTextBody("name", ((EditText) findViewById(R.id.edittext_contanctname)).getText().toString());
        multipartbuilder.addTextBody("email", ((EditText) findViewById(R.id.edittext_contactemail)).getText().toString());
        // Spaces are stripped from the phone before sending, so "12 345 678" goes out as
        // "12345678"; other separators stay.
        multipartbuilder.addTextBody("phone", ((EditText) findViewById(R.id.edittext_contactphcountrycode)).getText().toString().replace(" ", ""));
        multipartbuilder.addTextBody("message", ((EditText) findViewById(R.id.edittext_contactmessage)).getText().toString());
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        // This name is the requestKey that getServerResponse waits for before it closes the
        // screen.
        serviceBean.setMethodName("contactus");

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartbuilder);
    }


    private void facebookpage() {
        String socailLink = "https://facebook.example/company-page";
        // ACTION_VIEW with an http URL lets the system choose an app to show the page; if none
        // can, startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(socailLink));
        startActivity(i);
    }

    private void twitterpage() {

        String socailLink = "https://twitter.example/company-page";
        // Same pattern as facebookpage, with its own fixed link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(socailLink));
        startActivity(i);

    }

    private void instagrampage() {

        String socailLink = "https://telegram.example/company-page";
        // Same pattern again, with this method's own fixed link.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(socailLink));
        startActivity(i);
    }

    public void getServerResponse(JSONObject response) {
        try {
            // A null reply, a non-success status or another requestKey leaves the screen open with
            // no message. A missing field ends handling in the empty JSONException catch.
            if (response != null) {
                String status = response.getString("status");

                if (status.equalsIgnoreCase("SUCCESS")) {
                    String requestkey = response.getString("requestKey");

                    if (requestkey.equalsIgnoreCase("contactus")) {
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                        // onBackPressed is not overridden here, so the default back handling
                        // closes the activity after the toast is queued.
                        onBackPressed();
                    }
                }
            }
        } catch (JSONException e) {

        }
    }


}
