/*
 * Shows a vertically flipping feed of news items, one per page, requested in batches of ten from
 * the RecentNews service. onCreateView sets up the FlipView and asks for offset 0;
 * getServerResponse parses each reply into BeanRecentNews objects, starting over on a fresh load
 * or appending otherwise, and feeds them to FlipVerticalAdapter. The offsetvalue and isrelease
 * fields are shared between the over-flip touch listener and the response handler, and together
 * they drive pull-to-refresh at the first page and loading more at the last. Read more opens
 * NewDetailActivity with the item and the whole list, and onActivityResult copies what it returns
 * back into the list the adapter shows.
 */
package com.veltalix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.FontClass;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class HomeNewsFragment extends Fragment implements FlipView.OnOverFlipListener, FlipView.OnFlipListener {

    View view;
    FlipView flipView;
    FlipVerticalAdapter flipVerticalAdapter;
    /**
     * Full news beans parsed from every batch so far, in server order. After a fresh load the
     * adapter holds this same list object, so both the click handler and onActivityResult act on
     * the data that is on screen.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslist = new ArrayList<>();
    /**
     * Lighter copies built from six fields of each item, with the description kept as received,
     * newlines included; it is reset and appended together with beanRecentNewslist.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslistt = new ArrayList<>();
    /**
     * Set by onOverFlip when the drag goes past the first page and cleared when a refresh starts
     * or any reply arrives, so a single release triggers at most one refresh.
     */
    boolean isrelease = false;
    /**
     * Offset of the batch last requested, moving in steps of ten; the response handler reads this
     * field, not the argument passed to getHomeNewsAPI.
     */
    int offsetvalue = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        view = inflater.inflate(R.layout.fragment_homenews, null, false);
        ((HomeActivity) getActivity()).textView_Title.setText("Home");
        flipView = (FlipView) view.findViewById(R.id.flip_viewhome);
        flipView.setOnFlipListener(this);
        flipView.setOnOverFlipListener(this);
        flipView.peakNext(false);
        flipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        // The request is asynchronous, so the adapter is only attached later, when the first item
        // of the reply is parsed.
        getHomeNewsAPI(offsetvalue);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT);

        // Adds a plain TextView with fixed text as a child of the FlipView itself, separate from
        // the adapter's pages.
        TextView textView = new TextView(getActivity());
        textView.setText("change");
        flipView.addView(textView, params);
        return view;
    }

    /***On Flipped to other page****/
    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {

    }

    @Override
    public void onOverFlip(final FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
        // Over-flip fires only past the first or last page, so the touch listener exists only
        // after the first over-flip, and each call replaces the previous one. A drag down past the
        // first page arms the refresh for the release that ends it.
        isrelease = overFlippingPrevious;
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Releasing the finger on page 0 after dragging down past it acts as
                // pull-to-refresh: the offset goes back to 0 and the first batch is fetched again.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.i("getid>>>", "" + v.getId());
                    // A fresh first batch also resets both lists and the adapter in
                    // getServerResponse, because offsetvalue is 0 again.
                    if (isrelease && v.getCurrentPage() == 0) {
                        isrelease = false;
                        offsetvalue = 0;
                        getHomeNewsAPI(offsetvalue);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // On the last page, once the batch last asked for has come in full, load the
                    // next batch of ten news items
                    if (v.getCurrentPage() + 1 == v.getPageCount() && offsetvalue + 10 <= v.getPageCount()) {
                        // Example: with 10 items loaded, pressing on page index 9 gives 9 + 1 ==
                        // 10 and 0 + 10 <= 10, so offset becomes 10; had the server sent only 7
                        // items, 10 <= 7 fails and no further request is made.
                        offsetvalue = (offsetvalue + 10);
                        getHomeNewsAPI(offsetvalue);
                    }
                }
                // Returning false leaves the touch unconsumed, so the FlipView still gets every
                // event and keeps flipping normally.
                return false;
            }
        });
    }

    /**
     * The parameter shadows the offsetvalue field; callers pass the field after updating it, so
     * the two match when the request is built.
     */
    private void getHomeNewsAPI(int offsetvalue) {
        final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Each filter comes from shared preferences under its own key; category_ids is filled from
        // the stored sourceid value.
        builder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        builder.addTextBody("country_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("countryid"));
        builder.addTextBody("channel_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("channelid"));
        builder.addTextBody("category_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("sourceid"));
        // The offset travels as a decimal string form field, for example "20" for the third batch.
        builder.addTextBody("offset", "" + offsetvalue);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        // The method name set here matches the requestKey that getServerResponse checks before
        // parsing a reply.
        serviceBean.setMethodName("RecentNews");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }

    /**
     * Handles the reply for a RecentNews request; status, message and requestKey must all be
     * present, or the JSONException is swallowed and nothing changes.
     */
    public void getServerResponse(JSONObject jsonObject) {
        try {
            // Any reply, success or failure, disarms a pending pull-to-refresh.
            isrelease = false;
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            String requestkey = jsonObject.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("RecentNews")) {
                    JSONArray jsonresponse = jsonObject.getJSONArray("response");
                    // Offset 0 with news means a fresh load, so both lists start over. Later offsets
                    // append to the existing lists.
                    if (offsetvalue == 0 && jsonresponse.length() > 0) {
                        beanRecentNewslist = new ArrayList<>();
                        beanRecentNewslistt = new ArrayList<>();
                        flipVerticalAdapter = null;
                    }
                    // An empty array at a later offset means no more news; offsetvalue still stays
                    // advanced.
                    if (jsonresponse.length() == 0) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        for (int i = 0; i < jsonresponse.length(); i++) {
                            JSONObject responseobject = jsonresponse.getJSONObject(i);
                            BeanRecentNews beanRecentNews = new BeanRecentNews();
                            beanRecentNews.setNews_id(responseobject.getString("news_id"));
                            beanRecentNews.setTitle(responseobject.getString("title"));
                            // Newline characters are removed from the description held in
                            // beanRecentNewslist; the copy in beanRecentNewslistt keeps them.
                            if (responseobject.getString("description").contains("\n")) {
                                beanRecentNews.setDescription(responseobject.getString("description").replaceAll("\n", ""));
                            } else {
                                beanRecentNews.setDescription(responseobject.getString("description"));
                            }
                            beanRecentNews.setImage(responseobject.getString("image"));
                            beanRecentNews.setLocaiton(responseobject.getString("country"));
                            beanRecentNews.setCountryid(responseobject.getString("country_id"));
                            beanRecentNews.setCreatedon(responseobject.getString("createdOn"));
                            beanRecentNews.setFavourite(responseobject.getString("favourite"));
                            beanRecentNews.setThumbimage(responseobject.getString("thumb_image"));
                            beanRecentNews.setCommentcount(responseobject.getString("commentcount"));
                            beanRecentNews.setCategory(responseobject.getString("category"));
                            beanRecentNews.setCategoryid(responseobject.getString("category_id"));
                            beanRecentNews.setLikecount(responseobject.getString("likecount"));
                            beanRecentNews.setChannel(responseobject.getString("channel"));
                            beanRecentNews.setChannel_id(responseobject.getString("channel_id"));
                            beanRecentNews.setRsslink(responseobject.getString("rsslink"));
                            beanRecentNews.setEncode_news_id(responseobject.getString("encode_news_id"));
                            // A missing field in an item throws out to the outer catch, which
                            // stops parsing there; items already added stay in the lists and on
                            // screen.
                            JSONArray Commentjsonarray = responseobject.getJSONArray("comment");
                            ArrayList<BeanComment> beanCommentArrayList = new ArrayList<>();
                            // One BeanComment object is reused for the whole loop, so after it
                            // ends its fields hold the last comment read, while the list gets a
                            // new object per comment.
                            BeanComment beanComment = new BeanComment();
                            // With an empty comment array neither comment setter is called, so the
                            // bean keeps its own defaults for both.
                            for (int j = 0; j < Commentjsonarray.length(); j++) {
                                try {
                                    JSONObject newsindividualcomment = Commentjsonarray.getJSONObject(j);
                                    beanComment.setComment_id(newsindividualcomment.getString("comment_id"));
                                    beanComment.setComment(newsindividualcomment.getString("comment"));
                                    beanComment.setImage(newsindividualcomment.getString("image"));
                                    beanComment.setUsername(newsindividualcomment.getString("username"));
                                    beanComment.setUser_id(newsindividualcomment.getString("user_id"));
                                    beanComment.setCreatedDate(newsindividualcomment.getString("createdDate"));
                                    beanCommentArrayList.add(new BeanComment(newsindividualcomment.getString("comment_id"),
                                            newsindividualcomment.getString("comment"), newsindividualcomment.getString("image"),
                                            newsindividualcomment.getString("username"), newsindividualcomment.getString("user_id"), newsindividualcomment.getString("createdDate")));
                                    beanRecentNews.setBeanComment(beanComment);
                                    beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);
                                } catch (JSONException e) {
                                    beanRecentNews.setBeanComment(beanComment);
                                    beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);
                                }
                            }
                            beanRecentNewslistt.add(new BeanRecentNews(responseobject.getString("image"),
                                    responseobject.getString("title"),
                                    responseobject.getString("description"), responseobject.getString("country"), responseobject.getString("createdOn"), responseobject.getString("commentcount")));
                            beanRecentNewslist.add(beanRecentNews);
                            // The adapter is created on the first parsed item of a fresh load, over
                            // the new list. After that, every added item only triggers a refresh.
                            if (flipVerticalAdapter == null) {
                                flipVerticalAdapter = new FlipVerticalAdapter(getActivity(), beanRecentNewslist);
                                flipView.setAdapter(flipVerticalAdapter);
                            }
                            // Runs once per parsed item, so the FlipView redraws as each item is
                            // added rather than once per batch.
                            flipVerticalAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }
    }

    /***Flipadapter***/
    public class FlipVerticalAdapter extends BaseAdapter {

        Activity context;
        LayoutInflater layoutInflater;
        LinearLayout linearLayout;
        /**
         * Same list object as the fragment's beanRecentNewslist at construction; a fresh load
         * creates a new list and a new adapter.
         */
        ArrayList<BeanRecentNews> beanRecentNewsArrayList;
        boolean setimage;
        String catname;

        public FlipVerticalAdapter(Activity context, ArrayList<BeanRecentNews> beanRecentNewsArrayList) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
        }

        @Override
        public int getCount() {
            // Every item in the list becomes a page, so the page count the touch listener reads
            // equals the number of items loaded.
            return beanRecentNewsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; nothing in this class reads items
            // through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_homenews, parent, false);
                viewHolder = new ViewHolder(convertView, context);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Loads the thumbnail with AQuery, cached in memory and on file, with
            // default_image_big as the fallback.
            viewHolder.aQuery.id(viewHolder.imageView_homenewsdetailimage).image(beanRecentNewsArrayList.get(position).getThumbimage(), true, true, 0, R.drawable.default_image_big);
            // A new listener is set on every bind, so the captured position always matches the
            // item currently shown.
            viewHolder.textview_homenewsreadmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras come from the fragment's beanRecentNewslist field, the list
                    // that the adapter shows.
                    Intent intent = new Intent(context, NewDetailActivity.class);
                    // Clears the stored comment count before the detail screen starts.
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("commentcount", "");
                    // Sends the whole list together with the chosen item's fields, so the detail
                    // screen can send back an edited list.
                    intent.putParcelableArrayListExtra("beannewslist", beanRecentNewslist);
                    intent.putExtra("image", beanRecentNewslist.get(position).getImage());
                    intent.putExtra("title", beanRecentNewslist.get(position).getTitle());
                    intent.putExtra("description", beanRecentNewslist.get(position).getDescription());
                    intent.putExtra("createdon", beanRecentNewslist.get(position).getCreatedon());
                    intent.putExtra("location", beanRecentNewslist.get(position).getLocaiton());
                    intent.putExtra("news_id", beanRecentNewslist.get(position).getNews_id());
                    intent.putExtra("commentcount", (beanRecentNewslist.get(position).getCommentcount() + " comments"));
                    intent.putExtra("commentnumber", (beanRecentNewslist.get(position).getCommentcount()));
                    intent.putExtra("category", beanRecentNewslist.get(position).getCategory());
                    intent.putExtra("favourite", beanRecentNewslist.get(position).getFavourite());
                    intent.putExtra("favouritecount", beanRecentNewslist.get(position).getLikecount());
                    // The encoded id is appended to a fixed news-detail URL prefix to form a full
                    // link to the article.
                    intent.putExtra("encode_news_id", "http://news.example/services/newsdetail/" + beanRecentNewslist.get(position).getEncode_news_id());
                    intent.putExtra("rsslink", beanRecentNewslist.get(position).getRsslink());
                    // The position goes as a string and comes back under newspostion, where
                    // onActivityResult parses it to update that item's comments.
                    intent.putExtra("newsposition", "" + position);
                    intent.putParcelableArrayListExtra("commentlist", beanRecentNewslist.get(position).getBeanCommentArrayList());
                    // Started from the fragment, so the result returns to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 999);
                }
            });
            viewHolder.textview_heading.setText(beanRecentNewsArrayList.get(position).getTitle());
            viewHolder.textview_timeelapse.setText(beanRecentNewsArrayList.get(position).getCreatedon());
            viewHolder.textview_displaycountry.setText(beanRecentNewsArrayList.get(position).getLocaiton());
            viewHolder.textview_category.setText(beanRecentNewsArrayList.get(position).getCategory());
            viewHolder.textview_channel.setText(beanRecentNewsArrayList.get(position).getChannel());
            return convertView;
        }

        /**
         * Holds the page's views found once at inflation, so rebinding a recycled page skips the
         * lookups.
         */
        private class ViewHolder {
            AQuery aQuery;
            TextView textview_homenewspara;
            TextView textview_heading;
            TextView textview_timeelapse;
            TextView textview_displaycountry;
            TextView textview_category;
            TextView textview_channel;
            TextView textview_homenewsreadmore;
            AdView adView;
            AdRequest adRequest;
            ImageView imageView_homenewsdetailimage;
            RelativeLayout rl_flipview;
            ImageView iv_closemagazine;
            ImageView imageView_favourite;
            ImageView imageView_share, iv_showad;
            RelativeLayout rl_favourite;
            LinearLayout linearLayout;

            /**
             * Each new holder, which is each newly inflated page, initializes Mobile Ads and
             * starts loading its own banner before looking up the text views.
             */
            ViewHolder(View view, Activity activity) {
                MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");
                adRequest = new AdRequest.Builder().build();
                adView = (AdView) view.findViewById(R.id.ad_view);
                adView.loadAd(adRequest);
                aQuery = new AQuery(activity);
                textview_homenewspara = (TextView) view.findViewById(R.id.textview_homenewspara);
                textview_heading = (TextView) view.findViewById(R.id.textview_heading);
                textview_timeelapse = (TextView) view.findViewById(R.id.textview_timeelapse);
                textview_displaycountry = (TextView) view.findViewById(R.id.textview_displaycountry);
                textview_category = (TextView) view.findViewById(R.id.textview_category);
                textview_channel = (TextView) view.findViewById(R.id.textview_channel);
                textview_homenewsreadmore = (TextView) view.findViewById(R.id.textview_homenewsreadmore);
                imageView_homenewsdetailimage = (ImageView) view.findViewById(R.id.imageView_homenewsdetailimage);
                // Headings use one typeface and all other text views another, both loaded from the
                // app's assets.
                FontClass.TypeSense(textview_heading, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_timeelapse, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_displaycountry, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_category, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_homenewspara, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_homenewsreadmore, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_channel, getActivity().getAssets());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            beanRecentNewslist.clear();
            beanRecentNewslist.addAll(data.<BeanRecentNews>getParcelableArrayListExtra("arraylist"));
            // The position string from the detail screen must parse as an integer within the
            // returned list, for example "3" updates the fourth item's comments.
            int postion = Integer.parseInt(data.getStringExtra("newspostion"));
            ArrayList<BeanComment> beanCommentArrayList = data.getParcelableArrayListExtra("commentlist");
            beanRecentNewslist.get(postion).setBeanCommentArrayList(beanCommentArrayList);
            flipVerticalAdapter.notifyDataSetChanged();
        }
    }

}
