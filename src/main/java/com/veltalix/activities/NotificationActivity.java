/*
 * Shows a server-backed list of notifications that the user can filter by text, open, delete one
 * at a time or clear all at once. Each request is a multipart form carrying the saved login token
 * or, when that token is empty, the push token as device_id, and is sent through CustomHandler
 * with a method name. getServerResponse handles a response object by branching on its requestKey:
 * it builds the list and adapter, or clears them after a delete. The adapter is only created once
 * a notification response parses, so search and item clicks depend on that load having finished.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.BeanClasses.BeanNotification;
import com.veltalix.R;
import com.veltalix.adapters.NotificationAdapter;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is its own click listener for the back arrow and the clear-all label.
 */
public class NotificationActivity extends Activity implements View.OnClickListener{

    ListView listView;
    /**
     * Stays null until a notification response is parsed, which is why the search watcher checks
     * it before filtering.
     */
    NotificationAdapter notificationAdapter;
    /**
     * Backs the current adapter and is indexed by row position in the item click handler.
     */
    ArrayList<BeanNotification> beanNotificationArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);


        ImageView imageView =(ImageView)findViewById(R.id.iv_back);
        imageView.setOnClickListener(this);


        TextView textview = (TextView)findViewById(R.id.tv_title);
        textview.setText("Notification");

        listView =(ListView)findViewById(R.id.listview_notification);

        TextView textview_clearall =(TextView)findViewById(R.id.textview_clearall);
        textview_clearall.setOnClickListener(this);

        // Load the notifications shortly after the screen is set up
        Runnable runnable = new Runnable() {
            public void run() {
                // The Handler is created while onCreate is still running on the main thread, so
                // getNotificationService runs there about 10 ms later, after onCreate has returned
                // and the search and click listeners are attached.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getNotificationService();
                    }
                }, 10L);
            }
        };

        // Runs the outer Runnable directly, so its only job is to post the delayed inner one.
        runnable.run();

        searchForNotification();
        NotificationDetailTransaction();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.textview_clearall) {
            deleteAllnotfication();
        }
    }



    /**
     * Asks the server to delete every notification for the current token or device; the list is
     * only cleared once an Allnotdelete SUCCESS response reaches getServerResponse.
     */
    private void deleteAllnotfication() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        // Exactly one identity field is sent: the push token under device_id when the saved token
        // is empty, otherwise the token itself.
        if (SharedPreferenceWriter.getInstance(this).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(this).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        }

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        // Same string as the requestKey branch in getServerResponse that empties the list.
        serviceBean.setMethodName("Allnotdelete");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }


    /**
     * Public, and takes the Activity to attach to the request separately from this instance, whose
     * shared preferences still supply the token.
     */
    public void deletenotificationservice(Activity activity,String not_id) {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(this).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(this).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        }
        // Identifies the single notification to remove; it is the not_id stored on each
        // BeanNotification.
        builder.addTextBody("not_id", not_id);

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(activity);
        serviceBean.setMethodName("notdelete");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);

    }


    /**
     * Loads the notification list; it runs once shortly after onCreate and again after each
     * successful single delete.
     */
    private void getNotificationService() {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(this).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(this).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        }

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        serviceBean.setMethodName("notification");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }


    /**
     * Every response must carry status, message and requestKey; if any is missing, getString
     * throws, the catch ends the method and nothing on screen changes.
     */
    public void getServerResponse(JSONObject response) {

        try {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");

            if (status.equalsIgnoreCase("SUCCESS")) {

                // Replaced on every SUCCESS before the requestKey is checked, so the delete
                // branches below work on this new list.
                beanNotificationArrayList = new ArrayList<BeanNotification>();

                if (requestkey.equalsIgnoreCase("notification")){

                    // Without a response object the new list stays empty and the adapter already
                    // on screen is left in place.
                    if (response.has("response")){
                        JSONObject jsonObject4 = response
                                .getJSONObject("response");

                        // Each entry must have all six keys read below; one missing key throws,
                        // stops parsing midway and leaves the old adapter showing.
                        JSONArray j_notificationlist = jsonObject4.getJSONArray("Notification");

                        for (int i = 0; i < j_notificationlist.length(); i++) {

                            JSONObject ob = j_notificationlist.getJSONObject(i);

                            BeanNotification beanNotification = new BeanNotification();

                            beanNotification.setNot_id(ob.getString("not_id"));
                            beanNotification.setMsg(ob.getString("title"));
                            beanNotification.setNoti_date(ob.getString("noti_date"));
                            // The item image comes from thumb_image here, not user_image.
                            beanNotification.setUser_image(ob.getString("thumb_image"));
                            beanNotification.setRsslink(ob.getString("rsslink"));
                            beanNotification.setCategory(ob.getString("category"));
                            beanNotificationArrayList.add(beanNotification);

                        }

                        // A fresh adapter over the full list; its filterNotification method is
                        // what the search box drives.
                        notificationAdapter = new NotificationAdapter(NotificationActivity.this, beanNotificationArrayList);
                        listView.setAdapter(notificationAdapter);

                    }
                }

                else if (requestkey.equalsIgnoreCase("notdelete")){
                    // After a single delete the view is emptied and the list is fetched again, so
                    // the rows reflect what the server still holds.
                    Toast.makeText(this,message,Toast.LENGTH_LONG).show();
                    beanNotificationArrayList.clear();
                    listView.setAdapter(null);
                    getNotificationService();
                }

                else if (requestkey.equalsIgnoreCase("Allnotdelete")){
                    // Unlike a single delete, no refetch follows; the list stays empty until the
                    // notification service is called again.
                    Toast.makeText(this,message,Toast.LENGTH_LONG).show();
                    beanNotificationArrayList.clear();
                    listView.setAdapter(null);
                }

            }

            else{
                // Any status other than SUCCESS only shows the server's message, leaving the list
                // untouched.
                Toast.makeText(this,message,Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
        }

    }


    /**
     * Reads the notification.json asset with one read into a buffer sized by available(), decodes
     * it as UTF-8, and returns null if opening or reading fails.
     */
    private String readjsonFromAssest() {
        String json = null;
        try {
            InputStream is = getAssets().open("notification.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Parses a notification response given as a JSON string; unlike getServerResponse it reads
     * user_image instead of thumb_image, sets no category and only handles the notification
     * requestKey.
     */
    private void preparesummarydata(String sonresp) {
        try {
            JSONObject response = new JSONObject(sonresp);

            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");

            if (status.equalsIgnoreCase("SUCCESS")) {

                beanNotificationArrayList = new ArrayList<BeanNotification>();

                if (requestkey.equalsIgnoreCase("notification")) {

                    // As in getServerResponse, a missing response object leaves the new list empty
                    // and the current adapter in place.
                    if (response.has("response")) {
                        JSONObject jsonObject4 = response
                                .getJSONObject("response");

                        JSONArray j_notificationlist = jsonObject4.getJSONArray("Notification");

                        for (int i = 0; i < j_notificationlist.length(); i++) {

                            JSONObject ob = j_notificationlist.getJSONObject(i);

                            BeanNotification beanNotification = new BeanNotification();

                            beanNotification.setNot_id(ob.getString("not_id"));
                            beanNotification.setMsg(ob.getString("title"));
                            beanNotification.setNoti_date(ob.getString("noti_date"));
                            beanNotification.setUser_image(ob.getString("user_image"));
                            beanNotification.setRsslink(ob.getString("rsslink"));

                            beanNotificationArrayList.add(beanNotification);

                        }

                        notificationAdapter = new NotificationAdapter(NotificationActivity.this, beanNotificationArrayList);
                        listView.setAdapter(notificationAdapter);

                    }
                }
            }

            else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
        }
    }


    /**
     * Filters on every edit; typing "News" passes "news", lower-cased with the device's default
     * locale.
     */
    private void searchForNotification() {

        final EditText searchview =(EditText) findViewById(R.id.edittext_search);
        searchview.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s; both hold the same text after a change.
                String text = searchview.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter exists only once the notifications have loaded
                if (notificationAdapter != null) {
                    notificationAdapter.filterNotification(text);
                }

            }
        });
    }


    /**
     * Opens the detail screen for a tapped row, passing that notification's rsslink and category
     * as extras.
     */
    private void NotificationDetailTransaction() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The row position is used as an index into the activity's own list.
                BeanNotification beanNotification = beanNotificationArrayList.get(position);

                Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                intent.putExtra("rsslink",beanNotification.getRsslink());
                intent.putExtra("category",beanNotification.getCategory());
                startActivity(intent);


            }
        });

    }
}
