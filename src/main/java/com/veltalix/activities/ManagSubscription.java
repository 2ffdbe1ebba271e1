/*
 * Lists seven emirate names with check images for managing subscriptions. onCreate builds one
 * BeanManageSubscription row per name and gives status "yes" to rows whose toogleCheck flag starts
 * true, then hands the rows to ManageSubscriptionAdapter. Tapping a row flips its flag and swaps
 * that row's image between the select and unselect drawables.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanManageSubscription;
import com.veltalix.R;
import com.veltalix.adapters.ManageSubscriptionAdapter;

import java.util.ArrayList;

public class ManagSubscription extends Activity implements View.OnClickListener {

    ListView listView;
    String[] countryname = {"Abu Dhabi", "Ajman", "Dubai", "Fujairah", "Ras al-Khaimah", "Sharjah", "Umm al-Quwain"};
    /**
     * The shown code reads only its length, seven, which matches countryname; the starting checked
     * state comes from toogleCheck instead.
     */
    int[] checkuncheck = {R.drawable.unselect, R.drawable.select, R.drawable.unselect, R.drawable.unselect, R.drawable.select, R.drawable.unselect, R.drawable.unselect};
    ManageSubscriptionAdapter manageSubscriptionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managesubscription);
        listView = (ListView) findViewById(R.id.listview_channellist);
        // Indexes 1 and 3, Ajman and Fujairah, start checked. The array is final so the click
        // listener can change its elements.
        final boolean[] toogleCheck = new boolean[checkuncheck.length];
        for (int i = 0; i < toogleCheck.length; i++) {
            if (i == 1 || i == 3) {
                toogleCheck[i] = true;
            } else {
                toogleCheck[i] = false;
            }

        }
        ((TextView) findViewById(R.id.tv_title)).setText("Manage Subscription");
        ((ImageView) findViewById(R.id.iv_done)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ArrayList<BeanManageSubscription> rows = new ArrayList<>();
        for (int i = 0; i < countryname.length; i++) {
            BeanManageSubscription row = new BeanManageSubscription();
            row.setCountry(countryname[i]);
            // Each row carries an empty image string and a yes or no status taken from the flag at
            // the same index.
            row.setImage("");
            row.setStatus(toogleCheck[i] ? "yes" : "no");
            rows.add(row);
        }
        manageSubscriptionAdapter = new ManageSubscriptionAdapter(this, rows);
        listView.setAdapter(manageSubscriptionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the flag in toogleCheck changes; the row beans keep the status they were
                // built with, and the new image is set directly on the tapped view.
                ImageView checkimag = (ImageView) view.findViewById(R.id.imageView_checkuncheck);
                if (toogleCheck[position]) {
                    toogleCheck[position] = false;
                } else {
                    toogleCheck[position] = true;
                }
                checkimag.setImageResource(toogleCheck[position] ? R.drawable.select : R.drawable.unselect);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The back icon is the only click handled here.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
