/*
 * Shows one magazine category. The toolbar title is set from the catname extra, and
 * setDatafromIntent passes the catid and catname extras as arguments to a MagzinedetailFragment
 * placed in framecontainermagzine. The back icon behaves like the system back button.
 */
package com.veltalix.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltalix.R;
import com.veltalix.fragments.MagzinedetailFragment;

public class MagzineDetailActivity extends AppCompatActivity {
    public FrameLayout mFramelayout;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magzinedetail);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("catname"));
        setDatafromIntent();
    }
        /**
         * Runs once from onCreate and rereads the intent. A missing extra becomes a null argument
         * in the bundle, and the commit replaces whatever fragment the frame holds.
         */
        private void setDatafromIntent() {
        mFramelayout = (FrameLayout) findViewById(R.id.framecontainermagzine);
            MagzinedetailFragment magzinedetailFragment = new MagzinedetailFragment();
            Bundle bundle=new Bundle();
            bundle.putString("catid", getIntent().getStringExtra("catid"));
            bundle.putString("catname", getIntent().getStringExtra("catname"));
            magzinedetailFragment.setArguments(bundle);
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.framecontainermagzine, magzinedetailFragment).commit();
    }
}
