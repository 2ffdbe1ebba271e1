/*
 * Shows a scrolling list of news stories in one of two modes, chosen by the "FRAGMENTYPE"
 * argument. The home feed is hosted by HomeActivity: it has a header built from the first story,
 * filter links, and pages loaded as the list nears its end. The likes list is hosted by
 * SubscribedChannel: it has news and magazine tabs and falls back to a cached copy when there is
 * no connection. Each request is handed to CustomHandler with a ServiceBean naming the method and
 * this fragment. Replies are parsed in getServerResponse by their requestKey into shared lists
 * that the inner HomeRecentAdapter renders. The paging offset, the filter ids kept in shared
 * preferences and the allowmagazine tab marker are shared by the request, reply, scroll and click
 * paths.
 */
package com.veltalix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.BeanClasses.BeanMagazineDetail;
import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;
import com.veltalix.utils.FontClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for header and tab clicks, list scrolling and swipe refresh, so
 * all three feed back into the same request methods and shared fields.
 */
public class HomeRecentfragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {


    ListView mListview;
    View headerview;
    /**
     * Rebuilt in several places. It is set to null when a first page arrives, so setForhomerecent
     * creates a new one; later pages reuse it and only notify it.
     */
    public HomeRecentAdapter homeRecentAdapter;
    View view;
    /**
     * Number of entries in the last parsed reply. onScroll needs the list's total item count to be
     * at least this before it asks for more.
     */
    int loadeditem;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows behind the news adapter. Reassigning this field detaches it from an existing adapter,
     * which is why the paths that reassign it also build or reset the adapter. onActivityResult
     * instead refills it in place.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslist = new ArrayList<>();
    /**
     * Gets a six-field BeanRecentNews for every full entry and is reset together with
     * beanRecentNewslist.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslistt = new ArrayList<>();

    /**
     * Rows behind the magazine adapter in likes mode. setForMagazinelist passes this same list to
     * the adapter.
     */
    ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList = new ArrayList<>();

    /**
     * Offset sent to the server. Zero means a first page that replaces the list; each
     * scroll-triggered load adds 10. Likes mode never pages, so it stays 0 there.
     */
    int offsetvalue = 0;
    /**
     * The lastActiveItem value that last triggered a page load. It stops the same scroll position
     * from requesting twice, and is reset to 0 whenever a first page is requested.
     */
    int preLastActive;

    /**
     * Empty on the home feed, and "news" or "magazine" in likes mode. It picks the item click
     * target, the like type, and which list a like_post reply reloads.
     */
    String allowmagazine = "";
    String ifcountLess = "";
    /**
     * Progress row added under the list when a later page is requested, and removed again by
     * getServerResponse on any reply.
     */
    View footerview;
    NativeExpressAdView mAdview;
    AdRequest mAdRequest;

    /**
     * Builds the list, wires swipe refresh, then sets up either the likes mode or the home feed
     * mode. Both modes share the item click handler set at the end.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Inflated with no parent, so nothing is attached to the container here; the returned
         // view is attached by the fragment machinery.
         view = inflater.inflate(R.layout.fragment_homerecent, null, false);

        mListview =(ListView)view.findViewById(R.id.listview_homerecent);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        MobileAds.initialize(getActivity(),"YOUR_ADMOB_APP_ID");



        // A FRAGMENTYPE of "favourite" selects likes mode and treats the host as
        // SubscribedChannel. Any other value takes the home feed path, which casts the host to
        // HomeActivity.
        if (getArguments() != null && getArguments().getString("FRAGMENTYPE").equals("favourite")) {


            ((SubscribedChannel) getActivity()).textViewtitle.setText("Likes");
            ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.GONE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
            (((SubscribedChannel) getActivity()).imageViewSearch).setVisibility(View.GONE);
            (((SubscribedChannel) getActivity()).linearLayout_below).setVisibility(View.GONE);
            // The new params replace those from the layout file. setMargins works in pixels, so
            // the 50-pixel top gap is not scaled by screen density.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 50, 0, 0);
            mListview.setLayoutParams(layoutParams);

            ((TextView)view.findViewById(R.id.textview_news)).setOnClickListener(this);
            ((TextView)view.findViewById(R.id.textview_magazine)).setOnClickListener(this);
            // Likes mode opens on the news tab, so item clicks open news details and likes are
            // sent with type "news" until the magazine tab is chosen.
            allowmagazine = "news";

// When online, the like_lists reply is parsed and then saved under "FavouriteList" by
// setForLikelist. When offline, that saved copy is shown instead, so the offline list is whatever
// the last successful fetch stored.
if(new CommonUtil(getActivity()).checkInternetConnection()) {
    getLikelistAPI("like_lists");
}
else {
    beanRecentNewslist = SharedPreferenceWriter.getInstance(getActivity()).retrieveObjectTypeArraylist("FavouriteList");
    homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
    mListview.setAdapter(homeRecentAdapter);
}
        }

        else {
            ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).textView_Title.setText(getArguments().getString("SETITLEFRAGMENT"));
            // The header shows the first story and its country, category and channel links. The
            // footer is a progress row used only while a later page loads.
            headerview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listivew_footerview, null, false);
            footerview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_list_progressbar, null, false);
            // First page at offset 0; its reply fills both the header and the list.
            getNewsfromService(offsetvalue);

            ((TextView)  headerview.findViewById(R.id.textview_displaycountry)).setOnClickListener(this);
            ((TextView) headerview.findViewById(R.id.textview_category)).setOnClickListener(this);
            ((TextView) headerview.findViewById(R.id.textview_channel)).setOnClickListener(this);
            // The header becomes list position 0, so item click positions in home mode are one
            // higher than the story index.
            mListview.addHeaderView(headerview);
            setFontStyle();
            // Only the home feed pages on scroll: the likes list has no footer and comes in one reply.
            mListview.setOnScrollListener(this);
        }





        // The branch depends on allowmagazine. "magazine" and "news" occur only in likes mode, and
        // the empty value means the home feed.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent(getActivity(), NewDetailActivity.class);

                if(allowmagazine.equals("magazine")) {
                    mIntent.putExtra("ifLaunch", "Like");
                    // Likes mode has no header, so i indexes the magazine list directly. The
                    // detail URL is the magazine detail path followed by the encoded magazine id.
                    mIntent.putExtra("urlwithencode_news_id", "http://www.dailypaper.example/services/magazinedetail/" + beanMagazineDetailArrayList.get(i).getEncode_magazine_id());
                    mIntent.putExtra("category", beanMagazineDetailArrayList.get(i).getCateogry());
                    startActivity(mIntent);
                }

                else if(allowmagazine.equals("news")) {
                    mIntent.putExtra("ifLaunch", "Like");
                    // As above, but for a liked news story, using its encoded news id.
                    mIntent.putExtra("urlwithencode_news_id", "http://www.dailypaper.example/services/newsdetail/" + beanRecentNewslist.get(i).getEncode_news_id());
                    mIntent.putExtra("category", beanRecentNewslist.get(i).getCategory());
                    startActivity(mIntent);
                }

                else {
                    // Clears any stored comment count before the detail screen opens.
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("commentcount", "");
                    // Removes the header offset. With one header, a click at i = 3 opens story 2.
                    // A click on the header itself (i = 0) keeps 0 and opens the first story,
                    // which is the one the header shows.
                    int position = i;
                    if (i != 0)
                        position = i - mListview.getHeaderViewsCount();


                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);

                    // The whole list goes along so the detail screen can return an updated copy,
                    // which onActivityResult puts back in place.
                    intent.putParcelableArrayListExtra("beannewslist", beanRecentNewslist);
                    intent.putExtra("image", beanRecentNewslist.get(position).getImage());
                    intent.putExtra("title", beanRecentNewslist.get(position).getTitle());
                    intent.putExtra("description", beanRecentNewslist.get(position).getDescription());
                    intent.putExtra("createdon", beanRecentNewslist.get(position).getCreatedon());
                    intent.putExtra("location", beanRecentNewslist.get(position).getLocaiton());
                    intent.putExtra("news_id", beanRecentNewslist.get(position).getNews_id());
                    // Adds the label for display, so a count of "4" becomes "4 comments"; the bare
                    // count is sent separately as commentnumber.
                    intent.putExtra("commentcount", beanRecentNewslist.get(position).getCommentcount() + " comments");
                    intent.putExtra("commentnumber", beanRecentNewslist.get(position).getCommentcount());
                    intent.putExtra("category", beanRecentNewslist.get(position).getCategory());

                    intent.putExtra("favourite", beanRecentNewslist.get(position).getFavourite());
                    intent.putExtra("favouritecount", beanRecentNewslist.get(position).getLikecount());
                    intent.putExtra("encode_news_id", "http://www.dailypaper.example/services/newsdetail/" + beanRecentNewslist.get(position).getEncode_news_id());
                    intent.putExtra("rsslink", beanRecentNewslist.get(position).getRsslink());

                    // Sent as a string. It comes back as "newspostion" and onActivityResult parses
                    // it to index the refreshed list.
                    intent.putExtra("newsposition", position + "");
                    intent.putParcelableArrayListExtra("commentlist", beanRecentNewslist.get(position).getBeanCommentArrayList());
                    // The detail screen is started for a result with request code 999.
                    startActivityForResult(intent, 999);
                }

            }
        });
        return view;
    }

    /**
     * Requests one page of the home feed. The form carries the token, the offset and the country,
     * channel and category filter ids from shared preferences. Only one filter is non-empty after
     * a filter click. The ServiceBean names method "RecentNews", which getServerResponse handles
     * in its news branch.
     */
    private void getNewsfromService(int offset) {

            MultipartEntityBuilder newsbuilder = MultipartEntityBuilder.create();
            newsbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            newsbuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
            newsbuilder.addTextBody("offset", "" + offset);

            newsbuilder.addTextBody("country_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("countryid"));
            newsbuilder.addTextBody("channel_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("channelid"));

        newsbuilder.addTextBody("category_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("sourceid"));
        // Sent as the "count" field. ifcountLess is only ever "" in this class.
        newsbuilder.addTextBody("count", ifcountLess);

            ServiceBean newsService = new ServiceBean();
            newsService.setActivity(getActivity());
            newsService.setFragment(HomeRecentfragment.this);
            newsService.setMethodName("RecentNews");


            CustomHandler mHandler = new CustomHandler(newsService);
            // A first page goes through makeMultipartRequest. Later pages use
            // makeMultipartRequestHome with the offset, and the progress footer is added below the
            // list.
            if (offset == 0) {
                // Lets onScroll trigger again after a fresh first page, since the earlier trigger
                // position no longer applies.
                preLastActive = 0;
                mHandler.makeMultipartRequest(newsbuilder);
            } else {
                // next page: show the progress footer while loading
                mHandler.makeMultipartRequestHome(newsbuilder, offset);
                mListview.addFooterView(footerview);
            }

        // Stops the swipe spinner as soon as the request has been handed off, not when the reply
        // arrives.
        swipeRefreshLayout.setRefreshing(false);



    }


    /**
     * Sends only the token. The method name, "like_lists" or "like_lists_magazine", picks both the
     * list fetched and the branch of getServerResponse that parses the reply.
     */
    public void getLikelistAPI(String methodname) {

        MultipartEntityBuilder newsbuilder = MultipartEntityBuilder.create();
        newsbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        newsbuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));


        ServiceBean newsService = new ServiceBean();
        newsService.setActivity(getActivity());
        newsService.setFragment(HomeRecentfragment.this);
        newsService.setMethodName(methodname);

        CustomHandler mHandler = new CustomHandler(newsService);
        mHandler.makeMultipartRequest(newsbuilder);


    }

    //this method is used to call the like service
    private void hitLikeService(String news_id,String type) {

        // daar_id carries the story or magazine id, and type carries the current allowmagazine
        // value. The "like_post" reply makes getServerResponse reload the list for the current
        // tab.
        MultipartEntityBuilder newsbuilder = MultipartEntityBuilder.create();
        newsbuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        newsbuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        newsbuilder.addTextBody("daar_id", news_id);
        newsbuilder.addTextBody("type",type);

        ServiceBean newsService = new ServiceBean();
        newsService.setActivity(getActivity());
        newsService.setFragment(HomeRecentfragment.this);
        newsService.setMethodName("like_post");


        CustomHandler mHandler = new CustomHandler(newsService);

            mHandler.makeMultipartRequest(newsbuilder);

    }


    /**
     * Handles every reply of this fragment, dispatched on requestKey. If status, message or
     * requestKey is missing, or any field read inside the branches is missing, a JSONException
     * ends the method in the catch below, and entries parsed before that point stay in the lists
     * without being shown.
     */
    public void getServerResponse(JSONObject maiJobject) {
        try {
            // Runs on every reply, so the paging footer goes away whether or not this request
            // added it.
            mListview.removeFooterView(footerview);

            String status = maiJobject.getString("status");
            String message = maiJobject.getString("message");
            // An empty filter result shows the toast only for a first page, then resets the
            // HomeActivity title to "Home".
            if(message.contains("No filter result found")) {
                if(offsetvalue == 0)
                Toast.makeText(getActivity(),"No news Found for "+getArguments().getString("SETITLEFRAGMENT"),Toast.LENGTH_LONG).show();
                ((HomeActivity) getActivity()).textView_Title.setText("Home");
            }
            String requestkey = maiJobject.getString("requestKey");

            if (status.equalsIgnoreCase("SUCCESS")) {

                // These four request keys share one response shape and the same parsing into
                // BeanRecentNews rows.
                if (requestkey.equalsIgnoreCase("RecentNews") || requestkey.equalsIgnoreCase("MostRead") || requestkey.equalsIgnoreCase("HotNews") || requestkey.equalsIgnoreCase("like_lists")) {
                    JSONArray mainarray = maiJobject.getJSONArray("response");


                    // A first page replaces both lists and detaches the adapter, so
                    // setForhomerecent builds a new one. Later pages append to the same list the
                    // existing adapter already holds.
                    if (offsetvalue == 0) {
                        beanRecentNewslist = new ArrayList<>();
                        beanRecentNewslistt = new ArrayList<>();
                        mListview.setAdapter(null);
                        homeRecentAdapter = null;

                    }

                    loadeditem = mainarray.length();
                    for (int i = 0; i < mainarray.length(); i++) {

                        JSONObject innerjsonObject = mainarray.getJSONObject(i);

                        BeanRecentNews beanRecentNews = new BeanRecentNews();
                        // entries with two fields or fewer are added empty and shown as ad rows
                        if(innerjsonObject.length() > 2) {
                            beanRecentNews.setNews_id(innerjsonObject.getString("news_id"));
                            beanRecentNews.setTitle(innerjsonObject.getString("title"));
                            // Strips line breaks from the description, so "a\nb" becomes "ab".
                            if (innerjsonObject.getString("description").contains("\n")) {
                                String newdescription = innerjsonObject.getString("description").replaceAll("\n", "");
                                beanRecentNews.setDescription(newdescription);
                            } else {
                                beanRecentNews.setDescription(innerjsonObject.getString("description"));
                            }
                            beanRecentNews.setImage(innerjsonObject.getString("image"));
                            beanRecentNews.setLocaiton(innerjsonObject.getString("country"));
                            beanRecentNews.setCountryid(innerjsonObject.getString("country_id"));
                            beanRecentNews.setCreatedon(innerjsonObject.getString("createdOn"));
                            beanRecentNews.setFavourite(innerjsonObject.getString("favourite"));
                            beanRecentNews.setThumbimage(innerjsonObject.getString("thumb_image"));
                            beanRecentNews.setCommentcount(innerjsonObject.getString("commentcount"));
                            beanRecentNews.setCategory(innerjsonObject.getString("category"));
                            beanRecentNews.setCategoryid(innerjsonObject.getString("category_id"));
                            beanRecentNews.setLikecount(innerjsonObject.getString("likecount"));
                            beanRecentNews.setChannel(innerjsonObject.getString("channel"));
                            beanRecentNews.setChannel_id(innerjsonObject.getString("channel_id"));
                            beanRecentNews.setRsslink(innerjsonObject.getString("rsslink"));
                            beanRecentNews.setEncode_news_id(innerjsonObject.getString("encode_news_id"));

                            // Each comment gets its own BeanComment in the list. The single
                            // beanComment object is overwritten on each pass, so it ends up
                            // holding the last parsed comment. With an empty comment array neither
                            // setter runs, and the story keeps its default comment fields.
                            JSONArray commentArray = innerjsonObject.getJSONArray("comment");
                            ArrayList<BeanComment> beanCommentArrayList = new ArrayList<>();
                            BeanComment beanComment = new BeanComment();
                            for (int j = 0; j < commentArray.length(); j++) {
                                try {
                                    JSONObject innercommentobject = commentArray.getJSONObject(j);

                                    beanComment.setComment_id(innercommentobject.getString("comment_id"));
                                    beanComment.setComment(innercommentobject.getString("comment"));
                                    beanComment.setImage(innercommentobject.getString("image"));
                                    beanComment.setUsername(innercommentobject.getString("username"));
                                    beanComment.setUser_id(innercommentobject.getString("user_id"));
                                    beanComment.setCreatedDate(innercommentobject.getString("createdDate"));

                                    beanCommentArrayList.add(new BeanComment(innercommentobject.getString("comment_id"), innercommentobject.getString("comment"), innercommentobject.getString("image"), innercommentobject.getString("username"), innercommentobject.getString("user_id"), innercommentobject.getString("createdDate")));


                                    beanRecentNews.setBeanComment(beanComment);
                                    beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);
                                }
                                catch (JSONException ex) {
                                    // If one comment fails to parse, the comments collected so far
                                    // are still attached and the loop goes on to the next.
                                    beanRecentNews.setBeanComment(beanComment);
                                    beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);

                                }

                            }
                            beanRecentNewslistt.add(new BeanRecentNews(innerjsonObject.getString("image"), innerjsonObject.getString("title"), innerjsonObject.getString("description"), innerjsonObject.getString("country"), innerjsonObject.getString("createdOn"), innerjsonObject.getString("commentcount")));

                        }

                        // Added in server order whether full or bare, so list indexes match the
                        // reply's order.
                        beanRecentNewslist.add(beanRecentNews);

                    }

                    // The same parsed list feeds either the likes view, which also caches it, or
                    // the home feed with its header.
                    if (getArguments() != null && getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        setForLikelist();
                    } else {
                        setForhomerecent();
                    }

                }

                else if(requestkey.equalsIgnoreCase("like_lists_magazine")) {
                    // Magazine likes. offsetvalue is always 0 in likes mode, so each reply starts
                    // a new list and detaches the adapter.
                    JSONArray jsonArray = maiJobject.getJSONArray("response");
                    if(offsetvalue == 0) {
                    beanMagazineDetailArrayList = new ArrayList<>();
                    mListview.setAdapter(null);
                    }
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String magazine_id = jsonObject.getString("magazine_id");
                        String title = jsonObject.getString("title");
                        String source = jsonObject.getString("source");
                        String description = jsonObject.getString("description");
                        String image = jsonObject.getString("image");
                        String favourite = jsonObject.getString("favourite");
                        String encode_news_id = jsonObject.getString("encode_news_id");
                        String thumb_image = jsonObject.getString("thumb_image");
                        String likecount = jsonObject.getString("likecount");
                        String category = jsonObject.getString("category");

                        BeanMagazineDetail beanMagazineDetail = new BeanMagazineDetail(magazine_id,title,source,description,image,favourite,encode_news_id,thumb_image,likecount,category);
                        beanMagazineDetailArrayList.add(beanMagazineDetail);
                        // Runs once per parsed item and rebuilds the adapter each time. The last
                        // call leaves an adapter over the full list. With an empty response no
                        // adapter is set, and the list, detached above, shows nothing.
                        setForMagazinelist();
                    }
                }

                else if(requestkey.equalsIgnoreCase("like_post")){
                    // A like or unlike changes the liked set, so the current tab's list is fetched
                    // again.
                    if(allowmagazine.equals("magazine")) {
                        getLikelistAPI("like_lists_magazine");
                    }

                    else {
                        getLikelistAPI("like_lists");
                    }

                }

            } else {
                // Any non-success status shows the server's message as is.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Fills the header from the first story, then creates or refreshes the adapter. An empty list
     * returns early, so the header and the rows shown before stay as they were.
     */
    private void setForhomerecent() {
        if (beanRecentNewslist.isEmpty()) {
            return;
        }
        // An empty image URL gets the large default; otherwise Picasso loads the URL and shows the
        // same default if loading fails.
        if(beanRecentNewslist.get(0).getImage().equals("")) {
            ((ImageView)headerview.findViewById(R.id.imageview_rcntpic)).setImageResource(R.drawable.default_image_big);
        }

        else {
            Picasso.with(getActivity()).load(beanRecentNewslist.get(0).getImage()).error(getResources().getDrawable(R.drawable.default_image_big)).into(((ImageView)headerview.findViewById(R.id.imageview_rcntpic)));
        }

        ((TextView)headerview.findViewById(R.id.textview_heading)).setText(beanRecentNewslist.get(0).getTitle());
        ((TextView)headerview.findViewById(R.id.textview_timeelapse)).setText(beanRecentNewslist.get(0).getCreatedon());

        // Fonts are applied to the header labels on every fill, not only when the header is
        // created.
        FontClass.TypeSense((TextView)headerview.findViewById(R.id.textview_heading),getActivity().getAssets());
        FontClass.TypeSense((TextView)headerview.findViewById(R.id.textview_displaycountry),getActivity().getAssets());
        FontClass.TypeSense((TextView)headerview.findViewById(R.id.textview_category),getActivity().getAssets());
        FontClass.TypeSense((TextView)headerview.findViewById(R.id.textview_channel),getActivity().getAssets());


            if(SharedPreferenceWriter.getInstance(getActivity()).getString("boolean").equals("true")) {
                ((TextView)headerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getCategory());
            }
            else {
                ((TextView)headerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
            }
            ((TextView)headerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
        ((TextView)headerview.findViewById(R.id.textview_category)).setText(beanRecentNewslist.get(0).getCategory());
        ((TextView) headerview.findViewById(R.id.textview_channel)).setText(beanRecentNewslist.get(0).getChannel());


        // The adapter is created only when it is null, which getServerResponse arranges for first
        // pages. For later pages, notifying it shows the rows appended to the list it already
        // holds.
        if (beanRecentNewslist.size() > 0) {
            if(homeRecentAdapter == null) {
                homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist,getArguments().getString("FRAGMENTYPE"));
                mListview.setAdapter(homeRecentAdapter);
            }

            homeRecentAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Rebuilds the likes adapter over the freshly parsed list and saves that list under
     * "FavouriteList" for offline use. An empty reply leaves no adapter and keeps the older cached
     * copy.
     */
    private void setForLikelist() {
        mListview.setAdapter(null);

        if (beanRecentNewslist.size() > 0) {
            SharedPreferenceWriter.getInstance(getActivity()).writeObjecttypeArraylist("FavouriteList",beanRecentNewslist);
            homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
            mListview.setAdapter(homeRecentAdapter);

        }


    }

    /**
     * Builds a magazine-mode adapter, marked by the fourth argument, over the current magazine
     * list. An empty list leaves the list view empty.
     */
    private void setForMagazinelist() {
        mListview.setAdapter(null);

        if (beanMagazineDetailArrayList.size() > 0) {
            homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanMagazineDetailArrayList, getArguments().getString("FRAGMENTYPE"),"magazine");
            mListview.setAdapter(homeRecentAdapter);

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This matches on the result code, not the request code. The detail screen is also started
        // with 999 as its request code. The returned list replaces the contents of the list that
        // the adapter shows.
        if (resultCode == 999) {
            beanRecentNewslist.clear();
            beanRecentNewslist.addAll(data.<BeanRecentNews>getParcelableArrayListExtra("arraylist"));
            // For example "2" becomes 2. The comment list returned with it replaces the comments
            // of that story in the refreshed list.
            int postion = Integer.parseInt(data.getStringExtra("newspostion"));
            ArrayList<BeanComment> beanCommentArrayList = data.getParcelableArrayListExtra("commentlist");
            beanRecentNewslist.get(postion).setBeanCommentArrayList(beanCommentArrayList);
            // The list was refilled in place rather than replaced, so the existing adapter shows
            // the new rows once notified.
            homeRecentAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The header's country, category and channel links each keep one filter taken from the first
     * story, clear the other two, and reload from offset 0. The title shows the tapped label. The
     * news and magazine tabs exist only in likes mode.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.textview_displaycountry:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView)headerview.findViewById(R.id.textview_displaycountry)).getText().toString());
                // getNewsfromService reads these three preference keys, so the filter set here
                // applies to that request and to later pages.
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", beanRecentNewslist.get(0).getCountryid());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_category:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView)headerview.findViewById(R.id.textview_category)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", beanRecentNewslist.get(0).getCategoryid());
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;
            case R.id.textview_channel:
                ((HomeActivity) getActivity()).textView_Title.setText(((TextView)headerview.findViewById(R.id.textview_channel)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNewslist.get(0).getChannel_id());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");
                offsetvalue = 0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_news:
                switchnewsormagazine(false);
                break;

            case R.id.textview_magazine:
                switchnewsormagazine(true);
                break;
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //get last visible item
        int lastActiveItem = firstVisibleItem + visibleItemCount;
        //logic for calling server for more data
        //whenever scroll hits the end
        if (totalItemCount >= loadeditem && lastActiveItem==beanRecentNewslist.size() && preLastActive!=lastActiveItem) {


            // Each load moves the offset on by 10: 0, then 10, then 20.
            offsetvalue = offsetvalue + 10;
            getNewsfromService(offsetvalue);
            //set pre last active as last visible item
            preLastActive = lastActiveItem;


        }

    }

    /**
     * Likes mode refetches, or reloads the cached copy when offline. The home feed restarts at
     * offset 0 with the filters already in preferences.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        if (getArguments() != null && getArguments().getString("FRAGMENTYPE").equals("favourite")) {

            if(new CommonUtil(getActivity()).checkInternetConnection()) {
                getLikelistAPI("like_lists");
            }

            else {
                beanRecentNewslist = SharedPreferenceWriter.getInstance(getActivity()).retrieveObjectTypeArraylist("FavouriteList");
                homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
                mListview.setAdapter(homeRecentAdapter);
            }
        }
        else {
            offsetvalue = 0;
            getNewsfromService(0);
        }
    }

    /**
     * A non-static inner class, so it reads the fragment's lists and allowmagazine and calls its
     * request methods from row click handlers. It renders news rows, ad rows for bare entries, or
     * magazine rows when built with the magazine constructor.
     */
    public class HomeRecentAdapter extends BaseAdapter {

        Context context;
        ArrayList<BeanRecentNews> beanRecentNewsArrayList;
        ArrayList<BeanMagazineDetail> beanMagazineDetails;
        /**
         * Copied from the FRAGMENTYPE argument. "favourite" switches rows to the likes style.
         */
        String framenttype = "";
        /**
         * Empty for news rows. Any other value makes every row a magazine row read from
         * beanMagazineDetails.
         */
        String ifmagazine="";

        /**
         * Leaves framenttype at "", which selects the home feed style in getCount and getView.
         */
        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList) {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            this.framenttype = this.framenttype;
        }

        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList, String framenttype) {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            this.framenttype = framenttype;
        }

//special adapter for magazine
        public HomeRecentAdapter(Context context, ArrayList<BeanMagazineDetail> beanMagazineDetails, String framenttype,String ifmagazine) {
            this.context = context;
            this.beanMagazineDetails = beanMagazineDetails;

            this.framenttype = framenttype;
            this.ifmagazine = ifmagazine;
        }

        @Override
        public int getCount() {
            // A favourite adapter with the magazine marker counts the fragment's
            // beanMagazineDetailArrayList, the same list setForMagazinelist passes in as
            // beanMagazineDetails. All other adapters count their news list.
            return (framenttype.equals("favourite") ? !ifmagazine.equalsIgnoreCase("")?beanMagazineDetailArrayList.size():beanRecentNewsArrayList.size() : beanRecentNewsArrayList.size());
        }

        @Override
        public int getViewTypeCount() {
            // Ad rows and story rows have separate layouts, so ListView recycles each type only
            // into rows of the same type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A null title marks the bare entries added for short JSON objects. These use the ad
            // layout (type 0), and every other row, magazines included, uses the story layout (type 1).
            return (ifmagazine.equals("") && beanRecentNewsArrayList.get(position).getTitle() == null) ? 0 : 1;
        }

        /**
         * Returns the position itself. The fragment's click handler indexes its own lists and does
         * not use this.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new row gets its holder stored as the view tag; a recycled row reuses the tag. This
         * relies on the view type declared above matching the layout the recycled view was
         * inflated with.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            AnotherVeiwholder anotherVeiwholder = null;
            ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (view == null) {
                switch (getItemViewType(position)) {
                    case 0:
                        // Ad rows get their own holder with a prepared AdRequest.
                        view = inflater.inflate(R.layout.native_ad_adpater, null, false);
                        anotherVeiwholder = new AnotherVeiwholder(view);
                        view.setTag(anotherVeiwholder);


                        break;

                    case 1:

                        view = inflater.inflate(R.layout.adapter_listhomerecent, null, false);

                        viewHolder = new ViewHolder(view,true);

                        view.setTag(viewHolder);

                        break;
                }

            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        anotherVeiwholder = (AnotherVeiwholder) view.getTag();

                        break;

                    case 1:
                        viewHolder = (ViewHolder) view.getTag();
                        break;

                }

            }
            switch (getItemViewType(position)) {
                case 0:

                        // The ad is requested again each time the row is bound, including when a
                        // recycled ad row is reused.
                        anotherVeiwholder.mnativeExpressAdView.loadAd(anotherVeiwholder.adRequest);
                    break;

                case 1:
                    // Reading the tag covers both new and recycled rows, since the holder was
                    // stored on creation.
                    final ViewHolder holder=(ViewHolder) view.getTag();

                    // Magazine rows show the category in the location field and hide the category
                    // and channel fields and their dividers.
                    if(!ifmagazine.equals("")) {
                        BeanMagazineDetail beanMagazineDetail =  beanMagazineDetails.get(position);
                        holder.imageView_favourite.setVisibility(View.VISIBLE);
                        holder.textview_titlename.setText(beanMagazineDetail.getTitle());
                        holder.textview_titledescription.setText(beanMagazineDetail.getDescription());
                        holder.textview_createdon.setVisibility(View.VISIBLE);
                        holder.textview_location.setVisibility(View.VISIBLE);
                        holder.textview_location.setText(beanMagazineDetail.getCateogry());
                        holder.textview_category.setVisibility(View.GONE);
                        holder.textview_channel.setVisibility(View.GONE);
                        holder.viewdividertwo.setVisibility(View.GONE);
                        holder.viewdividerthree.setVisibility(View.GONE);
                        if (beanMagazineDetail.getThumb_image().equals("")) {
                            holder.imageView_news.setImageResource(R.drawable.default_image_small);
                        } else {
                            Picasso.with(context).load(beanMagazineDetail.getThumb_image()).error(context.getResources().getDrawable(R.drawable.default_image_small)).into(holder.imageView_news);
                        }
                    }

                    else {

                        BeanRecentNews beanRecentNews;
                        // Liked news rows show the like icon and hide the category and channel
                        // fields; the home feed leaves them as the layout defines.
                        if (framenttype.equals("favourite")) {
                            beanRecentNews =  beanRecentNewsArrayList.get(position);
                            holder.imageView_favourite.setVisibility(View.VISIBLE);
                            holder.textview_category.setVisibility(View.GONE);
                            holder.textview_channel.setVisibility(View.GONE);
                            holder.viewdividertwo.setVisibility(View.GONE);
                            holder.viewdividerthree.setVisibility(View.GONE);

                        }
                        else {
                            beanRecentNews =  beanRecentNewsArrayList.get(position);

                        }



                        Log.e("position>>", "" + position);
                        holder.textview_titlename.setText(beanRecentNews.getTitle());
                        holder.textview_titledescription.setText(beanRecentNews.getDescription());
                        holder.textview_createdon.setText(beanRecentNews.getCreatedon());
                        holder.textview_location.setText(beanRecentNews.getLocaiton());
                        holder.textview_category.setText(beanRecentNews.getCategory());
                        holder.textview_channel.setText(beanRecentNews.getChannel());

                        // The check looks at the thumbnail, which is what gets loaded. An empty
                        // one gives the small default instead.
                        if (beanRecentNews.getThumbimage().equals("")) {

                            holder.imageView_news.setImageResource(R.drawable.default_image_small);

                        } else {

                            Picasso.with(context).load(beanRecentNews.getThumbimage()).error(context.getResources().getDrawable(R.drawable.default_image_small)).into(holder.imageView_news);
                        }

                    }






                    // The location link exists only for news rows. It is set again on every bind
                    // so a recycled view acts for its current position.
                    if (ifmagazine.equals("")) {
                        holder.textview_location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String settitle = holder.textview_location.getText().toString();
                                // Adapter positions do not count the list header, so position
                                // indexes beanRecentNewslist directly.
                                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", beanRecentNewslist.get(position).getCountryid());
                                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");

                                // From the likes list, the filter is kept and HomeActivity is
                                // opened with MANAGETOHOME. On the home feed, the title changes
                                // and the feed reloads from offset 0.
                                if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                                    Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                                    mIntent.putExtra("MANAGETOHOME", "TRUE");
                                    startActivity(mIntent);
                                } else {

                                    ((HomeActivity) context).textView_Title.setText(settitle);
                                    offsetvalue = 0;
                                    getNewsfromService(offsetvalue);
                                }


                            }
                        });
                    }


                    // The like type comes from the fragment's current tab. On the home feed
                    // allowmagazine is empty, so the type is sent empty.
                    holder.imageView_favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(allowmagazine.equals("magazine"))
                                hitLikeService(beanMagazineDetails.get(position).getId(),allowmagazine);
                            else
                                hitLikeService(beanRecentNewslist.get(position).getNews_id(),allowmagazine);

                        }
                    });


                    // Same pattern as the location link, but it keeps the category filter.
                    holder.textview_category.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String settitle = holder.textview_category.getText().toString();
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", beanRecentNewslist.get(position).getCategoryid());

                            if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                                mIntent.putExtra("MANAGETOHOME", "TRUE");
                                startActivity(mIntent);
                            } else {

                                ((HomeActivity) context).textView_Title.setText(settitle);
                                offsetvalue = 0;
                                getNewsfromService(offsetvalue);
                            }

                        }
                    });

                    // Same pattern again, but it keeps the channel filter.
                    holder.textview_channel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String settitle = holder.textview_channel.getText().toString();
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNewslist.get(position).getChannel_id());
                            SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");

                            if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                                Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                                mIntent.putExtra("MANAGETOHOME", "TRUE");
                                startActivity(mIntent);
                            } else {

                                ((HomeActivity) context).textView_Title.setText(settitle);
                                offsetvalue = 0;
                                getNewsfromService(offsetvalue);
                            }

                        }
                    });

                    break;

            }
            return view;
        }

        /**
         * Caches the story row's view lookups so binding a recycled row needs no findViewById.
         */
        public class ViewHolder {

            ImageView imageView_news;
            TextView textview_titlename, textview_titledescription, textview_createdon, textview_location, textview_category, textview_channel;
            ImageView imageView_favourite;
            LinearLayout rl_below;
            View viewdividerthree,viewdividertwo;

            ViewHolder(View v,boolean flag) {
                imageView_news = (ImageView) v.findViewById(R.id.imageView_newslist);
                textview_titlename = (TextView) v.findViewById(R.id.textview_titlename);
                textview_titledescription = (TextView) v.findViewById(R.id.textview_titledescription);
                textview_createdon = (TextView) v.findViewById(R.id.textview_createdon);
                textview_location = (TextView) v.findViewById(R.id.textview_location);
                textview_category = (TextView) v.findViewById(R.id.textview_category);
                textview_channel = (TextView) v.findViewById(R.id.textview_channel);
                imageView_favourite = (ImageView) v.findViewById(R.id.imageView_favourite);
                rl_below = (LinearLayout) v.findViewById(R.id.rl_below);
                viewdividertwo = v.findViewById(R.id.view_dividertwo);
                viewdividerthree = v.findViewById(R.id.view_dividerthree);

                // Fonts are applied once, when the row is created, not on each bind.
                if (flag) {
                    FontClass.TypeSense(textview_titlename, getActivity().getAssets());
                    FontClass.TypePonaDisplay(textview_titledescription, getActivity().getAssets());
                }
            }
        }

        /**
         * Holds an ad row's ad view and a single AdRequest built when the row is created and
         * reused on every bind.
         */
        public class AnotherVeiwholder {

            AdRequest adRequest;
            NativeExpressAdView mnativeExpressAdView;

            AnotherVeiwholder(View view) {
                mnativeExpressAdView= (NativeExpressAdView)view.findViewById(R.id.adView_recentnews);
                adRequest =new AdRequest.Builder().build();
            }
        }

    }

    /**
     * Sets the header heading's font. setForhomerecent later applies TypeSense to the same
     * heading, and that call takes effect on each fill.
     */
    private void setFontStyle() {
        FontClass.TypePonaDisplay((TextView) headerview.findViewById(R.id.textview_heading), getActivity().getAssets());
    }

    //switches the likes list between news and magazines
    private void switchnewsormagazine(boolean magazine) {
        // The chosen tab gets the red background and white text, and the other tab gets the
        // reverse.
        if (magazine) {
            ((TextView)view.findViewById(R.id.textview_magazine)).setBackgroundColor(getActivity().getResources().getColor(R.color.red_color_background));
            ((TextView)view.findViewById(R.id.textview_news)).setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

            ((TextView)view.findViewById(R.id.textview_news)).setTextColor(getActivity().getResources().getColor(R.color.red_color_background));
            ((TextView)view.findViewById(R.id.textview_magazine)).setTextColor(getActivity().getResources().getColor(android.R.color.white));


            beanMagazineDetailArrayList = new ArrayList<>();
            beanMagazineDetailArrayList.clear();
            // Detaching the adapter empties the list view until the new reply arrives.
            mListview.setAdapter(null);


            // Set before the request, so the reply, item clicks and like types follow the new tab.
            allowmagazine = "magazine";
            getLikelistAPI("like_lists_magazine");
        }

        else {
            ((TextView)view.findViewById(R.id.textview_news)).setBackgroundColor(getActivity().getResources().getColor(R.color.red_color_background));
            ((TextView)view.findViewById(R.id.textview_news)).setTextColor(getActivity().getResources().getColor(android.R.color.white));

            ((TextView)view.findViewById(R.id.textview_magazine)).setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            ((TextView)view.findViewById(R.id.textview_magazine)).setTextColor(getActivity().getResources().getColor(R.color.red_color_background));


             // A new list is created before the request, so the like_lists reply fills it from
             // empty.
             beanRecentNewslist = new ArrayList<>();
             beanRecentNewslistt = new ArrayList<>();

            beanRecentNewslist.clear();
            mListview.setAdapter(null);
            // Set before the request so item clicks and likes use the news lists.
            allowmagazine = "news";
            getLikelistAPI("like_lists");
        }
    }

}
