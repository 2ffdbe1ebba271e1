/*
 * Hosts one fragment at a time in a secondary container, picked at start from the "Activitytype"
 * intent extra, under a top bar with back and done icons and above a five-icon bottom bar that
 * swaps fragments and highlights the chosen icon. When the extra is "ManageSubscription", back and
 * done walk a three-stage chain: the first stage's list is saved as "countryid", then the source
 * list as "sourceid", then the channel list as "channelid". Done reads a fragment's static
 * selection list, stores it in shared preferences as a comma-joined string, and calls that
 * fragment's subscribe API. It then either advances to the next stage or opens HomeActivity after
 * 100 ms. The intent extra is re-read on each click, and mFragmentTransaction is reassigned before
 * every replace.
 */
package com.veltalix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltalix.R;
import com.veltalix.fragments.ChannelFragment;
import com.veltalix.fragments.FavouriteFragment;
import com.veltalix.fragments.HomeRecentfragment;
import com.veltalix.fragments.MagzineFragment;
import com.veltalix.fragments.ManageSubscriptonFragment;
import com.veltalix.fragments.RssFeedFragment;
import com.veltalix.fragments.SourceFragment;
import com.veltalix.fragments.SubscribedChannelFragment;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;

/**
 * The activity itself is the click listener for all seven icons, and onClick tells them apart by
 * view id.
 */
public class SubscribedChannel extends AppCompatActivity implements View.OnClickListener{

    /**
     * View fields are public and set only in onCreate, so they are null until that method has run.
     */
    public TextView textViewtitle;
    public ImageView imageViewBack;
    public ImageView imageViewSearch,imageViewgearicon;
    public LinearLayout linearLayout_below;
    FragmentManager mFragmentManager;
    /**
     * Holds the most recently begun transaction. Each handler begins a fresh one before its
     * replace, because a FragmentTransaction may be committed only once.
     */
    FragmentTransaction mFragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_content_second);
        textViewtitle=(TextView)findViewById(R.id.tv_title);
        imageViewBack=(ImageView)findViewById(R.id.iv_back);
        imageViewgearicon=(ImageView)findViewById(R.id.iv_done);

        imageViewSearch=(ImageView)findViewById(R.id.imageView_search);
        linearLayout_below=(LinearLayout)findViewById(R.id.ll_below);


        imageViewBack.setOnClickListener(this);
        imageViewgearicon.setOnClickListener(this);
        mFragmentManager =getSupportFragmentManager();
        // One transaction is begun for the launch fragment, and only the branch that matches the
        // extra commits it. For a value none of the branches match, nothing is committed and the
        // container keeps whatever the layout gave it.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // "Subscription" opens the channel list, and the argument key here is "FRAGMENTYPE", not
        // the "fragmenttype" key used for the source and manage fragments below.
        if(getIntent().getStringExtra("Activitytype").equals("Subscription")) {
            ChannelFragment mChannelFragment = new ChannelFragment();
            Bundle mBundle=new Bundle();
            mBundle.putString("FRAGMENTYPE","SubscribeChannel");
            mChannelFragment.setArguments(mBundle);
            mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, mChannelFragment).commit();
        }
        else if(getIntent().getStringExtra("Activitytype").equals("Favourite")) {
            HomeRecentfragment mHomeRecentfragment=new HomeRecentfragment();
            Bundle mBundle=new Bundle();
            mBundle.putString("FRAGMENTYPE","favourite");
            mHomeRecentfragment.setArguments(mBundle);
            mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, mHomeRecentfragment).commit();
        }
        else if(getIntent().getStringExtra("Activitytype").equals("ManageSubscription")) {
            // Unlike the other launch branches, the first manage stage gets no arguments bundle.
            mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new ManageSubscriptonFragment()).commit();
        }

        else if(getIntent().getStringExtra("Activitytype").equalsIgnoreCase("SubscribeCategory")){
            SourceFragment mSourceFragment=new SourceFragment();
            Bundle mBundle=new Bundle();
            // The source list gets "ManageSubscription" as its fragmenttype even when the activity
            // was opened as "SubscribeCategory".
            mBundle.putString("fragmenttype","ManageSubscription");
            mSourceFragment.setArguments(mBundle);
            mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, mSourceFragment).commit();
        }
        // The bottom bar is wired and its home icon highlighted after the launch fragment is
        // committed, whatever that fragment is.
        contentmainID();
        setImageonLaunch();
    }

    /**
     * Writes "S" under "fragmentpreference" and swaps the home icon to its highlighted "_copy"
     * drawable, the same one setImageResources uses for a selected tab. The other four icons keep
     * their layout drawables.
     */
    private void setImageonLaunch(){
        SharedPreferenceWriter.getInstance(this).writeStringValue("fragmentpreference","S");
        ImageView mImageView=(ImageView)findViewById(R.id.imageView_home);
        mImageView.setImageResource(R.drawable.home_u_copy);
    }

    /**
     * Registers the five bottom-bar icons. The back and done icons are registered in onCreate.
     */
    private void contentmainID() {
        (findViewById(R.id.imageView_home)).setOnClickListener(this);
        (findViewById(R.id.imageView_source)).setOnClickListener(this);
        (findViewById(R.id.imageView_channellist)).setOnClickListener(this);
        (findViewById(R.id.imageView_magazine)).setOnClickListener(this);
        (findViewById(R.id.imageView_rssfeed)).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_home:
                // Each bottom-bar case begins its own transaction, because the one from onCreate
                // or a previous click has already been committed.
                mFragmentTransaction = mFragmentManager.beginTransaction();
                // Home depends on the extra. "Subscription" gives SubscribedChannelFragment, not
                // the ChannelFragment shown at launch. For "SubscribeCategory" or any unmatched
                // value, nothing is committed, yet the home icon is still highlighted below.
                if(getIntent().getStringExtra("Activitytype").equals("Subscription")) {
                    mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new SubscribedChannelFragment()).commit();
                }
                else if(getIntent().getStringExtra("Activitytype").equals("Favourite")){
                    mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new FavouriteFragment()).commit();
                }
                else if(getIntent().getStringExtra("Activitytype").equals("ManageSubscription")){
                    mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new ManageSubscriptonFragment()).commit();
                }
                setImageResources("home");
                break;
            case R.id.imageView_source:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                // The source, channel, magazine and rss tabs ignore the extra and open a new
                // fragment with no arguments, so none of them carries the "ManageSubscription"
                // fragmenttype.
                mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new SourceFragment()).commit();
                setImageResources("source");
                break;
            case R.id.imageView_channellist:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new ChannelFragment()).commit();
                setImageResources("channel");
                break;
            case R.id.imageView_magazine:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new MagzineFragment()).commit();
                setImageResources("magazine");
                break;
            case R.id.imageView_rssfeed:
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, new RssFeedFragment()).commit();
                setImageResources("rss");
                break;
            // In the manage flow, back steps one stage down the chain (channel list to source
            // list, source list to first stage). Every other case goes to onBackPressed.
            case R.id.iv_back:
                if(getIntent().getStringExtra("Activitytype").equals("ManageSubscription")){
                    // The fragment now in the container decides the stage, since each replace
                    // leaves exactly one fragment there.
                    Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.containerviewsecondary);
                    // Going back from the source list rebuilds the first stage with a
                    // "fragmenttype" argument, which its launch in onCreate did not get.
                    if (mFragment instanceof SourceFragment){
                        ManageSubscriptonFragment managesubscriptiofragment=new ManageSubscriptonFragment();
                        Bundle mBundle=new Bundle();
                        mBundle.putString("fragmenttype","ManageSubscription");
                        managesubscriptiofragment.setArguments(mBundle);
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, managesubscriptiofragment).commit();
                    }else if (mFragment instanceof ChannelFragment){
                        SourceFragment sourcefragment=new SourceFragment();
                        Bundle mBundle=new Bundle();
                        mBundle.putString("fragmenttype","ManageSubscription");
                        sourcefragment.setArguments(mBundle);
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, sourcefragment).commit();
                    }else {
                        onBackPressed();
                    }
                }else {
                    onBackPressed();
                }
                break;
            // Done saves the current selection and moves forward. In the manage flow it goes first
            // stage → source list → channel list → HomeActivity; for "Subscription" and
            // "SubscribeCategory" it goes straight to HomeActivity; for "Favourite" it does
            // nothing.
            case R.id.iv_done:
                if(getIntent().getStringExtra("Activitytype").equals("ManageSubscription")){
                    Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.containerviewsecondary);
                    if (mFragment instanceof SourceFragment){
                        // The two branches store the same values. For an empty list the join loop
                        // yields "", so writing "" explicitly gives the same result as writing the
                        // joined string in the branch below.
                        if(!SharedPreferenceWriter.getInstance(SubscribedChannel.this).getString("token").equals("")){
                            // The chosen ids come from a static method on the fragment class, not
                            // from the fragment shown in the container.
                            ArrayList<String> arraylist = SourceFragment.returnlist();
                            SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringArrayValue("CategoryArraylist", arraylist);
                            SourceFragment sourceFragment = new SourceFragment();
                            // The unsubscribe list is read from a newly built fragment that was
                            // never attached, so it can only reflect state that such an instance
                            // already has.
                            ArrayList<String> unsubarraylist = sourceFragment.unsubcribearraylist();
                            StringBuilder builder = new StringBuilder();
                            // size is the index of the last element, so every id but the last gets
                            // a trailing comma. For ["3","7","9"], size is 2 and the result is
                            // "3,7,9"; for one id "3" it is "3"; for an empty list size is -1, the
                            // loop never runs, and the result is "".
                            int i = 0, size = arraylist.size() - 1;
                            for (String s : arraylist) {
                                if (i == size)
                                    builder.append(s);
                                else
                                    builder.append(s).append(",");
                                i++;
                            }
                            String result = builder.toString();
                            if (arraylist.size() != 0) {
                                SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("sourceid", result);
                            } else {
                                SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("sourceid", "");
                            }
                            // The subscribe call runs on another new SourceFragment and receives
                            // this activity, the saved id list and the unsubscribe list.
                            new SourceFragment().subcribecatAPI(arraylist, this, unsubarraylist);
                            // After categories are saved, the channel list opens with the manage
                            // flag, and back from it returns to the source list.
                            ChannelFragment mChannelFragment = new ChannelFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("fragmenttype", "ManageSubscription");
                            mChannelFragment.setArguments(mBundle);
                            mFragmentTransaction = mFragmentManager.beginTransaction();
                            mFragmentTransaction.replace(R.id.containerviewsecondary, mChannelFragment).commit();
                        } else {
                            ArrayList<String> arraylist = SourceFragment.returnlist();
                            SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringArrayValue("CategoryArraylist", arraylist);
                            SourceFragment sourceFragment = new SourceFragment();
                            ArrayList<String> unsubarraylist = sourceFragment.unsubcribearraylist();
                            StringBuilder builder = new StringBuilder();
                            int i = 0, size = arraylist.size() - 1;
                            for (String s : arraylist) {
                                if (i == size)
                                    builder.append(s);
                                else
                                    builder.append(s).append(",");
                                i++;
                            }
                            String result = builder.toString();
                            SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("sourceid", result);
                            new SourceFragment().subcribecatAPI(arraylist, this, unsubarraylist);
                            ChannelFragment mChannelFragment = new ChannelFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("fragmenttype", "ManageSubscription");
                            mChannelFragment.setArguments(mBundle);
                            mFragmentTransaction = mFragmentManager.beginTransaction();
                            mFragmentTransaction.replace(R.id.containerviewsecondary, mChannelFragment).commit();
                        }
                    }else if (mFragment instanceof ChannelFragment){
                        // The channel stage is the last in the manage flow. It stores the list
                        // under "ChannelArraylist" and the joined ids under "channelid", then
                        // leaves for HomeActivity.
                        ArrayList<String> arraylist = ChannelFragment.returnlist();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringArrayValue("ChannelArraylist", arraylist);
                        ChannelFragment channelFragment = new ChannelFragment();
                        ArrayList<String> unsubarraylist = channelFragment.unsubcribearraylist();
                        StringBuilder builder = new StringBuilder();
                        int i = 0, size = arraylist.size() - 1;
                        for (String s : arraylist) {
                            if (i == size)
                                builder.append(s);
                            else
                                builder.append(s).append(",");
                            i++;
                        }
                        String result = builder.toString();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("channelid", result);
                        new ChannelFragment().SubscribedChannelAPI(arraylist, this, unsubarraylist);
                        // The outer Runnable is run directly on the click thread; it only posts
                        // the inner one to a Handler on the current looper. HomeActivity therefore
                        // starts about 100 ms after the tap, whether or not the subscribe call has
                        // finished.
                        Runnable mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(SubscribedChannel.this, HomeActivity.class);
                                        // HomeActivity receives "MANAGETOHOME" = "TRUE". The
                                        // activity is not finished here, so it stays on the back
                                        // stack.
                                        intent.putExtra("MANAGETOHOME", "TRUE");
                                        startActivity(intent);
                                    }
                                }, 100);
                            }
                        };
                        mRunnable.run();

                    }else {
                        // Any other fragment is treated as the first stage. Its static
                        // subscription list is joined into "countryid"; unlike the source and
                        // channel cases, no array value is written.
                        ArrayList<String> arraylist = ManageSubscriptonFragment.returnsubscriptionlist();
                        ManageSubscriptonFragment manageSubscriptonFragment=new ManageSubscriptonFragment();
                        ArrayList<String> unsubarraylist=manageSubscriptonFragment.unsubcribearraylist();
                        StringBuilder builder = new StringBuilder();
                        int i = 0, size = arraylist.size() - 1;
                        for (String s : arraylist) {
                            if (i == size)
                                builder.append(s);
                            else
                                builder.append(s).append(",");
                            i++;
                        }
                        String result = builder.toString();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("countryid", result);
                        // After the first-stage ids go to the country subscribe call, the source
                        // list opens with the manage flag, which makes back from it return here.
                        new ManageSubscriptonFragment().subscribeCountryAPI(arraylist,this,unsubarraylist);
                        SourceFragment mSourceFragment=new SourceFragment();
                        Bundle mBundle=new Bundle();
                        mBundle.putString("fragmenttype","ManageSubscription");
                        mSourceFragment.setArguments(mBundle);
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                        mFragmentTransaction.replace(com.veltalix.R.id.containerviewsecondary, mSourceFragment).commit();
                    }
                }else {
                    // Outside the manage flow, only the exact values "Subscription" and
                    // "SubscribeCategory" are handled. "Favourite" matches neither, so done does
                    // nothing there.
                    if (getIntent().getStringExtra("Activitytype").equals("Subscription")) {
                        // Same save sequence as the channel stage of the manage flow: array under
                        // "ChannelArraylist", joined ids under "channelid", then the subscribe
                        // call and the delayed jump home.
                        ArrayList<String> arraylist = ChannelFragment.returnlist();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringArrayValue("ChannelArraylist", arraylist);
                        ChannelFragment channelFragment = new ChannelFragment();
                        ArrayList<String> unsubarraylist = channelFragment.unsubcribearraylist();
                        StringBuilder builder = new StringBuilder();
                        int i = 0, size = arraylist.size() - 1;
                        for (String s : arraylist) {
                            if (i == size)
                                builder.append(s);
                            else
                                builder.append(s).append(",");
                            i++;
                        }
                        String result = builder.toString();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("channelid", result);
                        new ChannelFragment().SubscribedChannelAPI(arraylist, this, unsubarraylist);
                        Runnable mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(SubscribedChannel.this, HomeActivity.class);
                                        intent.putExtra("MANAGETOHOME", "TRUE");
                                        startActivity(intent);
                                    }
                                }, 100);
                            }
                        };
                        mRunnable.run();
                    } else if (getIntent().getStringExtra("Activitytype").equals("SubscribeCategory")) {
                        // Category saving writes "sourceid" directly, with no token check, and
                        // goes home instead of advancing to the channel list.
                        ArrayList<String> arraylist = SourceFragment.returnlist();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringArrayValue("CategoryArraylist", arraylist);
                        SourceFragment sourceFragment = new SourceFragment();
                        ArrayList<String> unsubarraylist = sourceFragment.unsubcribearraylist();
                        StringBuilder builder = new StringBuilder();
                        int i = 0, size = arraylist.size() - 1;
                        for (String s : arraylist) {
                            if (i == size)
                                builder.append(s);
                            else
                                builder.append(s).append(",");
                            i++;
                        }
                        String result = builder.toString();
                        SharedPreferenceWriter.getInstance(SubscribedChannel.this).writeStringValue("sourceid", result);
                        new SourceFragment().subcribecatAPI(arraylist, this, unsubarraylist);
                        // HomeActivity again opens about 100 ms after the tap, with "MANAGETOHOME"
                        // set to "TRUE".
                        Runnable mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(SubscribedChannel.this, HomeActivity.class);
                                        intent.putExtra("MANAGETOHOME", "TRUE");
                                        startActivity(intent);
                                    }
                                }, 100);
                            }
                        };
                        mRunnable.run();
                    }
                }
                break;
        }

    }

    /**
     * Takes a tab name and highlights that tab's icon while resetting the other four. The four
     * arrays are parallel, so index z means the same tab in each, and the loop bound 5 matches
     * their length. For "channel", z = 2: imageView_channellist gets channels_u_copy and the rest
     * get their plain drawables. An unknown name resets all five.
     */
    private void setImageResources(String imagename){
        String[] arraylist={"home","source","channel","magazine","rss"};
        int[] arraylistimageid={R.id.imageView_home,R.id.imageView_source,R.id.imageView_channellist,R.id.imageView_magazine,R.id.imageView_rssfeed};
        int[] imageviewresourcesonclick={R.drawable.home_u_copy,R.drawable.source_u_copy,R.drawable.channels_u_copy,R.drawable.magazines_u_copy,R.drawable.rss_feeds_u_copy};
        int[] default_imageviewresources={R.drawable.home_u,R.drawable.source_u,R.drawable.channels_u,R.drawable.magazines_u,R.drawable.rss_feeds_u};
        for(int z=0;z<5;z++){
            if(arraylist[z].equals(imagename)){
                ImageView mImageView=(ImageView)findViewById(arraylistimageid[z]);
                mImageView.setImageResource(imageviewresourcesonclick[z]);
            }else {
                ImageView mImageView=(ImageView)findViewById(arraylistimageid[z]);
                mImageView.setImageResource(default_imageviewresources[z]);
            }
        }
    }
}
