package com.veltalix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.R;
import com.veltalix.adapters.FavouriteAdapter;

/**
 * Screen titled "Likes" with a back button. The list shows whatever favouriteAdapter holds when
 * onCreate runs.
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

        listView.setAdapter(favouriteAdapter);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other ids fall through the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
