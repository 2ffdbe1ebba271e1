/*
 * Builds the likes list with an adapter over a fresh empty ArrayList and wires only the back
 * button; nothing in this class adds items or loads data.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanLikelist;
import com.veltalix.R;
import com.veltalix.adapters.FavouriteAdapter;

import java.util.ArrayList;

/**
 * Screen titled "Likes" with a back button over a list that starts empty.
 */
public class FavouriteActivity extends Activity implements View.OnClickListener{

    ListView listView;
    FavouriteAdapter favouriteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_favourite);
        ((TextView) findViewById(R.id.tv_title)).setText("Likes");

        listView = (ListView) findViewById(R.id.listview_source);

        // The adapter gets a new empty list that no field here keeps, so this activity has no
        // handle for adding items to it later.
        favouriteAdapter = new FavouriteAdapter(this, new ArrayList<BeanLikelist>());
        listView.setAdapter(favouriteAdapter);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The default back handling of Activity closes the screen; no result is set.
                onBackPressed();
                break;
        }
    }
}
