package com.veltalix.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.veltalix.R;

/**
 * Shows the category and the link of the notification tapped in NotificationActivity, from its
 * "category" and "rsslink" extras.
 */
public class NotificationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        ((TextView) findViewById(R.id.textView_notificationcategory)).setText(getIntent().getStringExtra("category"));
        ((TextView) findViewById(R.id.textView_notificationlink)).setText(getIntent().getStringExtra("rsslink"));
    }
}
