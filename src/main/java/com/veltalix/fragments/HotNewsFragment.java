/*
 * Shows one of three paged news feeds in a single ListView, or the user's liked news when the
 * "FRAGMENTYPE" argument is "favourite". onCreateView sends a multipart request through
 * CustomHandler. getServerResponse parses each returned item into beanRecentNewslist and hands off
 * to setForhomerecent or setForLikelist. In the feed, item 0 fills a header view that holds an ad
 * and country, category and channel links, and the adapter shows the remaining items shifted by
 * one. Scrolling near the end adds 10 to offsetvalue and requests the next page. Filter taps store
 * ids in shared preferences and reload from offset 0, which makes the reply reset the lists and
 * the adapter.
 */
package com.veltalix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.FontClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own scroll and click listener: onScroll drives feed paging, and onClick
 * handles the header view's filter links and its ad close button.
 */
public class HotNewsFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener {
    ListView mListview;
    public HomeRecentAdapter homeRecentAdapter;
    /**
     * Parsed items in server order; the adapter holds this same list object, the detail screen
     * receives it, and onActivityResult replaces its contents in place.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslist = new ArrayList<>();
    /**
     * Reduced copy of each item built from the image, title, raw description, country, date and
     * comment count.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslistt = new ArrayList<>();

    /**
     * offsetvalue is the offset of the page last asked for, and 0 marks a fresh load that makes
     * getServerResponse reset the lists; in likes mode nothing changes it, so every likes reply
     * rebuilds. preLastActive remembers the scroll position that last triggered a page.
     */
    int offsetvalue = 0, preLastActive;
    /**
     * footerview is the view added as the list header in feed mode; setadvertisement creates it,
     * so it stays null in likes mode.
     */
    View footerview,view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homerecent, null, false);
        mListview = (ListView) view.findViewById(R.id.listview_homerecent);

        // getArguments() must carry "FRAGMENTYPE". In likes mode the host is cast to
        // SubscribedChannel and otherwise to HomeActivity, so the fragment must sit in the
        // matching activity.
        if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
            ((SubscribedChannel) getActivity()).textViewtitle.setText("Likes");
            ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.GONE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
            ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
            ((SubscribedChannel) getActivity()).linearLayout_below.setVisibility(View.GONE);
            // Full-size params with a 50-pixel top margin replace the list's layout params in
            // likes mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 50, 0, 0);
            mListview.setLayoutParams(params);
            getLikelistAPI();
        } else {
            ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
            getNewsfromService(offsetvalue);
            // setadvertisement has to run before the lines below, because it creates footerview
            // and they dereference it.
            setadvertisement();

            ((TextView) footerview.findViewById(R.id.textview_displaycountry)).setOnClickListener(this);
            ((TextView) footerview.findViewById(R.id.textview_category)).setOnClickListener(this);
            ((TextView) footerview.findViewById(R.id.textview_channel)).setOnClickListener(this);
            ((ImageView) footerview.findViewById(R.id.iv_closeAd)).setOnClickListener(this);

            mListview.addHeaderView(footerview);
            setFontStyle();
            // Only the feed pages on scroll: the likes list comes in one reply.
            mListview.setOnScrollListener(this);
        }

        // position counts ListView rows, so in feed mode the header is position 0 and maps to
        // beanRecentNewslist.get(0), and adapter row 0 at position 1 maps to get(1), matching the
        // adapter's shift; in likes mode there is no header and position n is item n.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Clears the stored "commentcount" before the detail screen opens.
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("commentcount", "");

                Intent intent_detailactivity = new Intent(getActivity(), NewDetailActivity.class);
                // The whole list goes along so the detail screen can return a changed list with
                // result code 999 for onActivityResult.
                intent_detailactivity.putParcelableArrayListExtra("beannewslist", beanRecentNewslist);
                intent_detailactivity.putExtra("image", beanRecentNewslist.get(position).getImage());
                intent_detailactivity.putExtra("title", beanRecentNewslist.get(position).getTitle());
                intent_detailactivity.putExtra("description", beanRecentNewslist.get(position).getDescription());
                intent_detailactivity.putExtra("createdon", beanRecentNewslist.get(position).getCreatedon());
                intent_detailactivity.putExtra("location", beanRecentNewslist.get(position).getLocaiton());
                intent_detailactivity.putExtra("news_id", beanRecentNewslist.get(position).getNews_id());
                // "commentcount" carries display text such as "5 comments", while "commentnumber"
                // carries the bare count.
                intent_detailactivity.putExtra("commentcount", beanRecentNewslist.get(position).getCommentcount() + " comments");
                intent_detailactivity.putExtra("commentnumber", beanRecentNewslist.get(position).getCommentcount());
                intent_detailactivity.putExtra("category", beanRecentNewslist.get(position).getCategory());
                intent_detailactivity.putExtra("favourite", beanRecentNewslist.get(position).getFavourite());
                intent_detailactivity.putExtra("favouritecount", beanRecentNewslist.get(position).getLikecount());
                // The share link is a fixed address with the item's encoded news id appended.
                intent_detailactivity.putExtra("encode_news_id", "http://www.dailypaper.example/services/newsdetail/" + beanRecentNewslist.get(position).getEncode_news_id());
                intent_detailactivity.putExtra("rsslink", beanRecentNewslist.get(position).getRsslink());
                intent_detailactivity.putExtra("newsposition", position + "");
                intent_detailactivity.putParcelableArrayListExtra("commentlist", beanRecentNewslist.get(position).getBeanCommentArrayList());
                // onActivityResult tests the result code against 999, not this request code.
                startActivityForResult(intent_detailactivity, 999);
            }
        });
        return view;
    }


    //Get Newslist from service
    private void getNewsfromService(int offsetvalue) {
        // Sends the token, the page offset and the three stored filters; the "sourceid" preference
        // goes out as category_ids, and an empty string there means that filter was cleared by a
        // tap.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        builder.addTextBody("offset", offsetvalue + "");
        // A first page lets onScroll ask for the next one again.
        if (offsetvalue == 0) {
            preLastActive = 0;
        }
        builder.addTextBody("country_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("countryid"));
        builder.addTextBody("channel_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("channelid"));
        builder.addTextBody("category_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("sourceid"));

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        // "MOSTREAD" maps to MostRead, "HOMERECENT" to RecentNews, and any other value to HotNews;
        // getServerResponse matches replies by requestKey against these names.
        if (getArguments().getString("FRAGMENTYPE").equals("MOSTREAD")) {
            serviceBean.setMethodName("MostRead");
        } else if (getArguments().getString("FRAGMENTYPE").equals("HOMERECENT")) {
            serviceBean.setMethodName("RecentNews");
        } else {
            serviceBean.setMethodName("HotNews");
        }

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);

    }


    //Get Likelist API
    public void getLikelistAPI() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("like_lists");

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }

    //Post Like Service
    private void hitLikeService(String daar_id) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        builder.addTextBody("daar_id", daar_id);
        builder.addTextBody("type", "news");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("like_post");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);


    }


    //Get Server Response
    public void getServerResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");
            // The status test ignores case; any other status shows the server message as a toast.
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("RecentNews") || requestkey.equalsIgnoreCase("MostRead") || requestkey.equalsIgnoreCase("HotNews") || requestkey.equalsIgnoreCase("like_lists")) {
                    JSONArray jsonArray = response.getJSONArray("response");
                    // An empty first page of the feed (a filter without news) only shows the
                    // server's message, and the list stays as it is.
                    if (offsetvalue == 0 && jsonArray.length() == 0 && !getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // New list objects replace the old ones and the adapter is dropped, because
                    // the old adapter still references the old list; setForhomerecent then builds
                    // a new one.
                    if (offsetvalue == 0) {
                        beanRecentNewslist = new ArrayList<>();
                        beanRecentNewslistt = new ArrayList<>();
                        homeRecentAdapter = null;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every field is read with getString, so a missing key on any item aborts
                        // the rest of the reply.
                        JSONObject Obj = jsonArray.getJSONObject(i);
                        BeanRecentNews beanRecentNews = new BeanRecentNews();
                        beanRecentNews.setNews_id(Obj.getString("news_id"));
                        beanRecentNews.setTitle(Obj.getString("title"));

                        // Line breaks are removed, not replaced by spaces: "a\nb" becomes "ab".
                        if (Obj.getString("description").contains("\n")) {
                            beanRecentNews.setDescription(Obj.getString("description").replaceAll("\n", ""));
                        } else {
                            beanRecentNews.setDescription(Obj.getString("description"));
                        }

                        beanRecentNews.setImage(Obj.getString("image"));
                        beanRecentNews.setLocaiton(Obj.getString("country"));
                        beanRecentNews.setCountryid(Obj.getString("country_id"));
                        beanRecentNews.setCreatedon(Obj.getString("createdOn"));
                        beanRecentNews.setFavourite(Obj.getString("favourite"));
                        beanRecentNews.setThumbimage(Obj.getString("thumb_image"));

                        beanRecentNews.setCommentcount(Obj.getString("commentcount"));
                        beanRecentNews.setCategory(Obj.getString("category"));
                        beanRecentNews.setCategoryid(Obj.getString("category_id"));
                        beanRecentNews.setLikecount(Obj.getString("likecount"));
                        beanRecentNews.setChannel(Obj.getString("channel"));
                        beanRecentNews.setChannel_id(Obj.getString("channel_id"));
                        beanRecentNews.setRsslink(Obj.getString("rsslink"));
                        beanRecentNews.setEncode_news_id(Obj.getString("encode_news_id"));

                        // Each item must have a "comment" array, even an empty one.
                        JSONArray jsonArray_comment = Obj.getJSONArray("comment");
                        ArrayList<BeanComment> beanCommentArrayList = new ArrayList<>();

                        for (int v = 0; v < jsonArray_comment.length(); v++) {
                            // An entry that fails to parse becomes a comment with all fields
                            // empty, so the list length still matches the server array, e.g. 3
                            // entries with one bad give 3 comments.
                            try {
                                JSONObject obj_comment = jsonArray_comment.getJSONObject(v);
                                BeanComment beanComment = new BeanComment();
                                beanComment.setComment_id(obj_comment.getString("comment_id"));
                                beanComment.setComment(obj_comment.getString("comment"));
                                beanComment.setImage(obj_comment.getString("image"));
                                beanComment.setUsername(obj_comment.getString("username"));
                                beanComment.setUser_id(obj_comment.getString("user_id"));
                                beanComment.setCreatedDate(obj_comment.getString("createdDate"));
                                // The list gets its own instance built with the six-argument
                                // constructor, while setBeanComment keeps the other instance,
                                // ending on the last entry.
                                beanCommentArrayList.add(new BeanComment(obj_comment.getString("comment_id"), obj_comment.getString("comment"), obj_comment.getString("image"), obj_comment.getString("username"), obj_comment.getString("user_id"), obj_comment.getString("createdDate")));
                                beanRecentNews.setBeanComment(beanComment);
                            } catch (JSONException e) {

                                BeanComment beanComment = new BeanComment();
                                beanComment.setComment_id("");
                                beanComment.setComment("");
                                beanComment.setImage("");
                                beanComment.setUsername("");
                                beanComment.setUser_id("");
                                beanComment.setCreatedDate("");
                                beanCommentArrayList.add(beanComment);
                                beanRecentNews.setBeanComment(beanComment);
                            }
                        }
                        beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);
                        // This copy keeps the description with its line breaks.
                        beanRecentNewslistt.add(new BeanRecentNews(Obj.getString("image"), Obj.getString("title"), Obj.getString("description"), Obj.getString("country"), Obj.getString("createdOn"), Obj.getString("commentcount")));
                        beanRecentNewslist.add(beanRecentNews);
                    }
                    // The mode argument, not the requestKey, picks the layout routine.
                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        setForLikelist();
                    } else {
                        setForhomerecent();
                    }
                } else if (requestkey.equalsIgnoreCase("like_post")) {
                    getLikelistAPI();
                }
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }
    }


    //Setlayout for HomeRecentProcess
    private void setForhomerecent() {
        // Reads item 0 without a size check; the early return in getServerResponse keeps an empty
        // first page from reaching here. An empty image string shows the bundled default, and a
        // failed Picasso load falls back to the same drawable.
        if (beanRecentNewslist.get(0).getImage().equals("")) {
            ((ImageView) footerview.findViewById(R.id.imageview_rcntpic)).setImageResource(R.drawable.default_image_big);
        } else {
                   Picasso.with(getActivity())
                    .load(beanRecentNewslist.get(0).getImage())
                    .error( getResources().getDrawable(R.drawable.default_image_big))
                    .into(  ((ImageView) footerview.findViewById(R.id.imageview_rcntpic)));
        }
        ((TextView) footerview.findViewById(R.id.textview_heading)).setText(beanRecentNewslist.get(0).getTitle());
        ((TextView) footerview.findViewById(R.id.textview_timeelapse)).setText(beanRecentNewslist.get(0).getCreatedon());
        if (SharedPreferenceWriter.getInstance(getActivity()).getString("boolean").equals("true")) {
            ((TextView) footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getCategory());
        } else {
            ((TextView) footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
        }
        ((TextView) footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
        ((TextView) footerview.findViewById(R.id.textview_category)).setText(beanRecentNewslist.get(0).getCategory());
        ((TextView) footerview.findViewById(R.id.textview_channel)).setText(beanRecentNewslist.get(0).getChannel());

        // Fonts are set on the header views on every page that arrives.
        FontClass.TypeSense((TextView) footerview.findViewById(R.id.textview_heading), getActivity().getAssets());
        FontClass.TypePonaDisplay((TextView) footerview.findViewById(R.id.textview_displaycountry), getActivity().getAssets());
        FontClass.TypePonaDisplay((TextView) footerview.findViewById(R.id.textview_category), getActivity().getAssets());
        FontClass.TypePonaDisplay((TextView) footerview.findViewById(R.id.textview_channel), getActivity().getAssets());


        // Because the adapter shares beanRecentNewslist, notifying after later pages are appended
        // shows the new rows.
        if (beanRecentNewslist.size() > 0) {
            // The adapter is created on the first non-empty result of a fresh load. Later pages
            // only notify it.
            if (homeRecentAdapter == null) {
                homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
                mListview.setAdapter(homeRecentAdapter);
            }
            homeRecentAdapter.notifyDataSetChanged();
        }
    }

    //Set Layout for Likelist Data.
    private void setForLikelist() {
        // Detaches the old adapter and builds a new one on every reply; with no likes the list
        // keeps no adapter and homeRecentAdapter stays null from the reset in getServerResponse.
        mListview.setAdapter(null);
        if (beanRecentNewslist.size() > 0) {
            homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
            mListview.setAdapter(homeRecentAdapter);
        }
    }

    //Method for listview height
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + 80;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the "arraylist" extra when the result code is 999; the list is cleared and
        // refilled in place so the adapter, which holds the same object, sees the new items.
        if (resultCode == 999) {
            beanRecentNewslist.clear();
            beanRecentNewslist.addAll(data.<BeanRecentNews>getParcelableArrayListExtra("arraylist"));
            // An emptied likes list has no adapter.
            if (homeRecentAdapter != null) {
                homeRecentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter tap sets one of the three preferences from item 0, clears the other two,
        // copies the tapped text into the home title and reloads from offset 0.
        switch (v.getId()) {
            case R.id.textview_displaycountry:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView) footerview.findViewById(R.id.textview_displaycountry)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", beanRecentNewslist.get(0).getCountryid());

                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_category:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView) footerview.findViewById(R.id.textview_category)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");

                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", beanRecentNewslist.get(0).getCategoryid());
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_channel:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView) footerview.findViewById(R.id.textview_channel)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNewslist.get(0).getChannel_id());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;

            // Hides the close button, the ad and the show-ad image together.
            case R.id.iv_closeAd:
                ((ImageView) footerview.findViewById(R.id.iv_closeAd)).setVisibility(View.GONE);
                ((AdView) footerview.findViewById(R.id.ad_viewhotnewss)).setVisibility(View.GONE);
                ((ImageView)footerview.findViewById(R.id.imageview_showad)).setVisibility(View.GONE);
                break;
        }
    }


    /**
     * In feed mode item 0 lives in the list header, so getCount is size - 1 and getView reads
     * position + 1: with 11 items there are 10 rows, and row 0 shows item 1. In likes mode every
     * item is a row.
     */
    public class HomeRecentAdapter extends BaseAdapter {

        ArrayList<BeanRecentNews> beanRecentNewsArrayList;
        Context context;
        String framenttype = "";

        /**
         * framenttype stays "" here, so an adapter built this way takes the feed path with its
         * shift by one.
         */
        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList) {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            framenttype = framenttype;
        }

        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList, String framenttype) {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            this.framenttype = framenttype;
        }

        @Override
        public int getCount() {
            if (framenttype.equals("favourite")) {
                return beanRecentNewsArrayList.size();
            } else {
                return beanRecentNewsArrayList.size() - 1;
            }

        }

        /**
         * Both return the position itself, not the bean.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated once and then reused with its ViewHolder in the tag; the listeners
            // below are set again on every bind, so a reused row acts on its current item.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_listhomerecent, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Outside the likes list the first item is shown as the list header, so rows start at index 1
            BeanRecentNews beanRecentNews;
            if (framenttype.equals("favourite")) {
                beanRecentNews = beanRecentNewsArrayList.get(position);
                // The like icon is made visible only in likes mode; in feed mode the layout's own
                // visibility applies.
                holder.imageView_favourite.setVisibility(View.VISIBLE);
            } else {
                beanRecentNews = beanRecentNewsArrayList.get(position + 1);
            }
            holder.textview_titlename.setText(beanRecentNews.getTitle());
            holder.textview_titledescription.setText(beanRecentNews.getDescription());
            holder.textview_createdon.setText(beanRecentNews.getCreatedon());
            holder.textview_location.setText(beanRecentNews.getLocaiton());
            holder.textview_category.setText(beanRecentNews.getCategory());
            holder.textview_channel.setText(beanRecentNews.getChannel());

            // In likes mode the tap stores the filter and opens HomeActivity with "MANAGETOHOME";
            // in feed mode it casts the context to HomeActivity, sets the title and reloads from
            // offset 0.
            holder.textview_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String settitle = holder.textview_location.getText().toString();
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", beanRecentNews.getCountryid());

                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        Intent intent_home = new Intent(getActivity(), HomeActivity.class);
                        intent_home.putExtra("MANAGETOHOME", "TRUE");
                        startActivity(intent_home);
                    } else {
                        ((HomeActivity) context).textView_Title.setText(settitle);
                        offsetvalue = 0;
                        getNewsfromService(offsetvalue);
                    }
                }
            });

            // Posts a like for this row's news id; the reply reloads the likes list.
            holder.imageView_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hitLikeService(beanRecentNews.getNews_id());
                }
            });
            holder.textview_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String settitle = holder.textview_category.getText().toString();
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");

                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", beanRecentNews.getCategoryid());

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        Intent intent_home = new Intent(getActivity(), HomeActivity.class);
                        intent_home.putExtra("MANAGETOHOME", "TRUE");
                        startActivity(intent_home);
                    } else {
                        ((HomeActivity) context).textView_Title.setText(settitle);
                        offsetvalue = 0;
                        getNewsfromService(offsetvalue);
                    }
                }
            });
            holder.textview_channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String settitle = holder.textview_channel.getText().toString();
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNews.getChannel_id());
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        Intent intent_home = new Intent(getActivity(), HomeActivity.class);
                        intent_home.putExtra("MANAGETOHOME", "TRUE");
                        startActivity(intent_home);
                    } else {
                        ((HomeActivity) context).textView_Title.setText(settitle);
                        offsetvalue = 0;
                        getNewsfromService(offsetvalue);
                    }
                }
            });


            // Rows use the thumbnail, while the header uses the full image.
            if (beanRecentNews.getThumbimage().equals("")) {
                holder.imageView_news.setImageResource(R.drawable.default_image_small);
            } else {
                Picasso.with(context)
                        .load(beanRecentNews.getThumbimage())
                        .error(context.getResources().getDrawable(R.drawable.default_image_small))
                        .into(holder.imageView_news);
            }
            return convertView;
        }


        /**
         * Looks up a row's views once when it is inflated and sets the title and description fonts
         * at that point.
         */
        public class ViewHolder {
            ImageView imageView_news, imageView_favourite;
            TextView textview_titlename, textview_titledescription, textview_createdon, textview_location, textview_category, textview_channel;

            ViewHolder(View view) {
                imageView_news = (ImageView) view.findViewById(R.id.imageView_newslist);
                textview_titlename = (TextView) view.findViewById(R.id.textview_titlename);
                textview_titledescription = (TextView) view.findViewById(R.id.textview_titledescription);
                textview_createdon = (TextView) view.findViewById(R.id.textview_createdon);
                textview_location = (TextView) view.findViewById(R.id.textview_location);
                textview_category = (TextView) view.findViewById(R.id.textview_category);
                textview_channel = (TextView) view.findViewById(R.id.textview_channel);
                imageView_favourite = (ImageView) view.findViewById(R.id.imageView_favourite);
                FontClass.TypeSense(textview_titlename, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_titledescription, getActivity().getAssets());
            }
        }
    }

    /**
     * Scroll state changes are not used; paging depends only on onScroll positions.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem is the index one past the last visible row, counting the header.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (totalItemCount >= 10) {
            // Loads the next page when the last visible position is one before the end, and only
            // once the list holds at least 10 entries, header included, and once per such
            // position. Example: first=5, visible=4, total=10 gives lastItem 9 == 9, so the
            // offset goes from 0 to 10.
            if (lastItem == totalItemCount - 1 && preLastActive != lastItem) {
                // getNewsfromService resets preLastActive to 0 for offset 0, so after a filter
                // reload the same position can trigger a page again.
                preLastActive = lastItem;
                // The offset step of 10 assumes the server sends pages of 10 items.
                offsetvalue += 10;
                getNewsfromService(offsetvalue);

            }
        }
    }

    /**
     * Sets a font on the header heading before data arrives; setForhomerecent sets the heading's
     * font again for each page.
     */
    private void setFontStyle() {
        FontClass.TypePonaDisplay((TextView) footerview.findViewById(R.id.textview_heading), getActivity().getAssets());
    }

    /**
     * Creates the header view used as footerview and starts an ad load; the ad, its close button
     * and the show-ad image all start hidden.
     */
    private void setadvertisement() {
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = layoutInflater.inflate(R.layout.listivew_footerview, null, false);


        AdView adView = (AdView) footerview.findViewById(R.id.ad_viewhotnewss);
        ((ImageView) footerview.findViewById(R.id.iv_closeAd)).setVisibility(View.GONE);
        ((ImageView) footerview.findViewById(R.id.imageview_showad)).setVisibility(View.GONE);
        ((AdView) footerview.findViewById(R.id.ad_viewhotnewss)).setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Beyond the superclass call, resuming does nothing in either mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!getArguments().getString("FRAGMENTYPE").equals("favourite")) {
        }
    }
}
