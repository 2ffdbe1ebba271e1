/*
 * Shows either a paged news feed or the user's liked news in one ListView, choosing the mode from
 * the "FRAGMENTYPE" argument. Each request is a multipart form sent through CustomHandler with a
 * ServiceBean naming the server method. getServerResponse dispatches replies on requestKey, parses
 * the items into beanRecentNewslist, and then builds or refreshes the adapter. In feed mode the
 * first item fills a header view and the adapter rows show the rest. Scrolling to the end raises
 * offsetvalue by 10 and fetches the next page, while tapping a country, category or channel stores
 * that filter and reloads from offset 0. offsetvalue must be set before each request, because the
 * reply handler reads it to decide whether to replace the list or append to it.
 */
package com.veltalix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Implements OnClickListener for the three filter labels in the header, and OnScrollListener to
 * page the feed.
 */
public class MostReadFragment extends Fragment implements OnClickListener,AbsListView.OnScrollListener
{

    View view;
    ListView mListview;
    /**
     * Holds every parsed item, in server order. In feed mode index 0 is shown in the header. The
     * same list is passed to the detail screen, and the adapter keeps a reference to it.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslist = new ArrayList<>();
    /**
     * Gets a shorter copy of each item, built with the six-argument constructor from the same
     * JSON. It is reset together with beanRecentNewslist.
     */
    public ArrayList<BeanRecentNews> beanRecentNewslistt = new ArrayList<>();
    /**
     * When null, the next feed reply builds a new adapter on the current list. Otherwise the reply
     * only notifies the existing adapter.
     */
    public HomeRecentAdapter homeRecentAdapter;
    /**
     * Despite its name, this view is added as the list header and shows the first item of the
     * feed.
     */
    View footerview;
    /**
     * Offset of the most recently requested page. It grows by 10 per scrolled page and is reset to
     * 0 whenever a filter changes. getServerResponse treats 0 as a fresh load that replaces the
     * list.
     */
    int offsetvalue = 0;

    /**
     * The lastItem value that last triggered a page request, so onScroll asks only once per
     * end-of-list position. It is cleared when a page at offset 0 is requested.
     */
    int preLastActive;

    /**
     * Requires arguments carrying "FRAGMENTYPE". The casts below also need the host activity to be
     * SubscribedChannel in "favourite" mode and HomeActivity otherwise, or they throw
     * ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_homerecent, null, false);
        mListview = (ListView) view.findViewById(R.id.listview_homerecent);

        // "favourite" selects the likes mode. Any other value runs the feed, and
        // getNewsfromService maps that value to a server method.
        if (getArguments().getString("FRAGMENTYPE").equals("favourite")){

            ((SubscribedChannel)getActivity()).textViewtitle.setText("Likes");
            ((SubscribedChannel)getActivity()).imageViewBack.setVisibility(View.VISIBLE);
            ((SubscribedChannel)getActivity()).imageViewgearicon.setVisibility(View.GONE);
            ((SubscribedChannel)getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
            ((SubscribedChannel)getActivity()).imageViewSearch.setVisibility(View.GONE);
            ((SubscribedChannel)getActivity()).linearLayout_below.setVisibility(View.GONE);

            // Replaces the list's layout params so it fills its parent with a 50 px top margin.
            // The margin is in pixels, not dp.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lparams.setMargins(0, 50, 0, 0);
            mListview.setLayoutParams(lparams);

            // The whole like list arrives in one reply, so this mode has no header, no paging and
            // no scroll listener.
            getLikelistAPI();
        }
        else {

            ((HomeActivity)getActivity()).imageView_Search.setVisibility(View.GONE);
            // offsetvalue is 0 here, so the reply is handled as a fresh load.
            getNewsfromService(offsetvalue);

            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Header layout inflated without a parent. Its three filter labels send clicks to this
            // fragment's onClick.
            footerview = mInflater.inflate(R.layout.listivew_footerview, null, false);

            TextView textView_country = (TextView) footerview.findViewById(R.id.textview_displaycountry);
            textView_country.setOnClickListener(this);

            TextView textView_category = (TextView) footerview.findViewById(R.id.textview_category);
            textView_category.setOnClickListener(this);

            TextView textView_channel = (TextView) footerview.findViewById(R.id.textview_channel);
            textView_channel.setOnClickListener(this);

            // The header is added before any adapter is set; platform versions before API 19
            // require that order.
            mListview.addHeaderView(footerview);

            setFontStyle();

            // Only the feed pages on scroll: the like list comes in one reply.
            mListview.setOnScrollListener(this);
        }

        // ListView positions count the header. In feed mode, position 0 is the header and shows
        // item 0, and the row at position p shows item p, because the adapter offsets rows by one.
        // For example, tapping the first row gives position 1 and opens beanRecentNewslist.get(1).
        // In likes mode there is no header, so position indexes the list directly.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the stored comment count before the detail screen opens.
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("commentcount","");

                Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                // Passes the whole list and then the tapped item's fields one by one.
                intent.putParcelableArrayListExtra("beannewslist",beanRecentNewslist);
                intent.putExtra("image",beanRecentNewslist.get(position).getImage());
                intent.putExtra("title",beanRecentNewslist.get(position).getTitle());
                intent.putExtra("description",beanRecentNewslist.get(position).getDescription());
                intent.putExtra("createdon",beanRecentNewslist.get(position).getCreatedon());
                intent.putExtra("location",beanRecentNewslist.get(position).getLocaiton());
                intent.putExtra("news_id",beanRecentNewslist.get(position).getNews_id());
                // Two forms of the same count: display text such as "5 comments" and the raw "5".
                intent.putExtra("commentcount",beanRecentNewslist.get(position).getCommentcount()+" comments");
                intent.putExtra("commentnumber",beanRecentNewslist.get(position).getCommentcount());
                intent.putExtra("category",beanRecentNewslist.get(position).getCategory());
                intent.putExtra("favourite",beanRecentNewslist.get(position).getFavourite());
                intent.putExtra("favouritecount",beanRecentNewslist.get(position).getLikecount());
                intent.putExtra("encode_news_id","http://www.dailypaper.example/services/newsdetail/"+beanRecentNewslist.get(position).getEncode_news_id());
                intent.putExtra("rsslink",beanRecentNewslist.get(position).getRsslink());
                // The tapped list position is passed as a string.
                intent.putExtra("newsposition",position+"");
                intent.putParcelableArrayListExtra("commentlist",beanRecentNewslist.get(position).getBeanCommentArrayList());
                // The reply is handled in onActivityResult, which checks for result code 999.
                startActivityForResult(intent,999);

            }
        });
        return view;
    }

    /**
     * Builds the feed request from the token, the given offset and the three filter ids stored in
     * preferences. A filter tap stores one id and clears the other two. The parameter shadows the
     * field, and callers pass the field after updating it.
     */
    private void getNewsfromService(int offsetvalue) {

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("offset", offsetvalue + "");
        // A first page lets onScroll ask for the next one again.
        if (offsetvalue == 0) {
            preLastActive = 0;
        }
        multipartEntityBuilder.addTextBody("country_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("countryid"));
        multipartEntityBuilder.addTextBody("channel_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("channelid"));
        multipartEntityBuilder.addTextBody("category_ids", SharedPreferenceWriter.getInstance(getActivity()).getString("sourceid"));

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);

        // "MOSTREAD" maps to MostRead and "HOMERECENT" maps to RecentNews. Every other value,
        // including "favourite", would map to HotNews, although likes mode never calls this
        // method.
        if (getArguments().getString("FRAGMENTYPE").equals("MOSTREAD"))
        {
            serviceBean.setMethodName("MostRead");
        }
        else if (getArguments().getString("FRAGMENTYPE").equals("HOMERECENT"))
        {
            serviceBean.setMethodName("RecentNews");
        }
        else
        {
            serviceBean.setMethodName("HotNews");
        }

        // The reply carries this method name as requestKey, which getServerResponse matches
        // against.
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);

    }

    /**
     * Asks for the user's likes with only the token. The reply key like_lists goes through the
     * same parsing as the feed.
     */
    public void getLikelistAPI()
    {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("like_lists");

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Called with an item's news_id and sent with type "news". The like_post reply makes
     * getServerResponse fetch the like list again.
     */
    private void hitLikeService(String daar_id)
    {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("daar_id", daar_id);
        multipartEntityBuilder.addTextBody("type", "news");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("like_post");

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);

    }

    /**
     * Any missing status, message or requestKey field throws JSONException, which is caught and
     * ignored, so nothing changes on screen. A missing field inside an item, or a missing comment
     * array, also ends parsing at that point. Items added before that stay in the list, but the
     * adapter is not refreshed.
     */
    public void getServerResponse(JSONObject response)
    {
        try
        {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");


            // Any status other than SUCCESS, compared without regard to case, only shows the
            // server message.
            if (status.equalsIgnoreCase("SUCCESS")) {

                // The three feed keys and like_lists share one item format, and so one parser.
                if (requestkey.equalsIgnoreCase("RecentNews") || requestkey.equalsIgnoreCase("MostRead") || requestkey.equalsIgnoreCase("HotNews") || requestkey.equalsIgnoreCase("like_lists")) {

                    JSONArray jsonArray = response.getJSONArray("response");
                    // An empty first page of the feed (a filter without news) only shows the
                    // server's message, and the list stays as it is.
                    if (offsetvalue == 0 && jsonArray.length() == 0 && !getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A fresh load replaces both lists and drops the adapter, so the next step
                    // builds an adapter on the new list. Later pages append to the same list
                    // object the adapter already holds. Likes mode never changes offsetvalue, so
                    // each like list reply replaces the list.
                    if (offsetvalue == 0) {
                        beanRecentNewslist = new ArrayList<>();
                        beanRecentNewslistt = new ArrayList<>();
                        homeRecentAdapter = null;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        BeanRecentNews beanRecentNews = new BeanRecentNews();
                        beanRecentNews.setNews_id(jsonObject.getString("news_id"));
                        beanRecentNews.setTitle(jsonObject.getString("title"));

                        // Removes every newline instead of replacing it with a space. For example,
                        // "a\nb" becomes "ab".
                        if (jsonObject.getString("description").contains("\n")) {
                            beanRecentNews.setDescription(jsonObject.getString("description").replaceAll("\n", ""));
                        } else {
                            beanRecentNews.setDescription(jsonObject.getString("description"));
                        }

                        beanRecentNews.setImage(jsonObject.getString("image"));
                        beanRecentNews.setLocaiton(jsonObject.getString("country"));
                        beanRecentNews.setCountryid(jsonObject.getString("country_id"));
                        beanRecentNews.setCreatedon(jsonObject.getString("createdOn"));
                        beanRecentNews.setFavourite(jsonObject.getString("favourite"));
                        beanRecentNews.setThumbimage(jsonObject.getString("thumb_image"));
                        beanRecentNews.setCommentcount(jsonObject.getString("commentcount"));
                        beanRecentNews.setCategory(jsonObject.getString("category"));
                        beanRecentNews.setCategoryid(jsonObject.getString("category_id"));
                        beanRecentNews.setLikecount(jsonObject.getString("likecount"));
                        beanRecentNews.setChannel(jsonObject.getString("channel"));
                        beanRecentNews.setChannel_id(jsonObject.getString("channel_id"));
                        beanRecentNews.setRsslink(jsonObject.getString("rsslink"));
                        beanRecentNews.setEncode_news_id(jsonObject.getString("encode_news_id"));

                        // This array is read outside the inner try, so an item without "comment"
                        // throws to the outer catch.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("comment");

                        ArrayList<BeanComment> beanCommentArrayList = new ArrayList<>();

                        for (int k = 0; k < jsonArray1.length(); k++) {
                            // If any of the six fields is missing, the exception is thrown before
                            // the list add below, and the catch adds one all-empty comment
                            // instead. So each array entry yields exactly one list entry.
                            // setBeanComment ends up holding the last comment processed.
                            try {
                                JSONObject comment = jsonArray1.getJSONObject(k);
                                BeanComment beanComment = new BeanComment();
                                beanComment.setComment_id(comment.getString("comment_id"));
                                beanComment.setComment(comment.getString("comment"));
                                beanComment.setImage(comment.getString("image"));
                                beanComment.setUsername(comment.getString("username"));
                                beanComment.setUser_id(comment.getString("user_id"));
                                beanComment.setCreatedDate(comment.getString("createdDate"));
                                beanCommentArrayList.add(new BeanComment(comment.getString("comment_id"), comment.getString("comment"), comment.getString("image"), comment.getString("username"), comment.getString("user_id"), comment.getString("createdDate")));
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

                        beanRecentNewslistt.add(new BeanRecentNews(jsonObject.getString("image"), jsonObject.getString("title"), jsonObject.getString("description"), jsonObject.getString("country"), jsonObject.getString("createdOn"), jsonObject.getString("commentcount")));
                        beanRecentNewslist.add(beanRecentNews);
                    }


                    // Chooses the display path by mode. setForhomerecent relies on the
                    // empty-first-page check above.
                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {
                        setForLikelist();
                    } else {
                        setForhomerecent();
                    }
                }
                else if (requestkey.equalsIgnoreCase("like_post"))
                {
                    // Reloads the like list so the toggled item's state shows. Since offsetvalue
                    // is 0, the reply replaces the list.
                    getLikelistAPI();
                }
            }
            else
            {
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e)
        {

        }
    }

    /**
     * Expects at least one item: getServerResponse keeps an empty first page from reaching it,
     * as get(0) on an empty list would throw.
     */
    private void setForhomerecent()
    {

        // An empty image URL shows the bundled default. Otherwise Picasso loads the URL and falls
        // back to the same default on error.
        if (beanRecentNewslist.get(0).getImage().equals("")){
            ((ImageView)footerview.findViewById(R.id.imageview_rcntpic)).setImageResource(R.drawable.default_image_big);
        }
        else {
            Picasso.with(getActivity())
                    .load(beanRecentNewslist.get(0).getImage())
                    .error(getResources().getDrawable(R.drawable.default_image_big))
                    .into( ((ImageView)footerview.findViewById(R.id.imageview_rcntpic)));
        }

        ((TextView)footerview.findViewById(R.id.textview_heading)).setText(beanRecentNewslist.get(0).getTitle());
        ((TextView)footerview.findViewById(R.id.textview_timeelapse)).setText(beanRecentNewslist.get(0).getCreatedon());

        if (SharedPreferenceWriter.getInstance(getActivity()).getString("boolean").equals("true")){
            ((TextView)footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getCategory());
        }
        else {
            ((TextView)footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
        }

        ((TextView)footerview.findViewById(R.id.textview_displaycountry)).setText(beanRecentNewslist.get(0).getLocaiton());
        ((TextView)footerview.findViewById(R.id.textview_category)).setText(beanRecentNewslist.get(0).getCategory());
        ((TextView)footerview.findViewById(R.id.textview_channel)).setText(beanRecentNewslist.get(0).getChannel());


        // Fonts are applied again on each load, so the heading ends up in TypeSense, overriding
        // setFontStyle.
        FontClass.TypeSense(((TextView)footerview.findViewById(R.id.textview_heading)),getActivity().getAssets());
        FontClass.TypePonaDisplay(((TextView)footerview.findViewById(R.id.textview_displaycountry)),getActivity().getAssets());
        FontClass.TypePonaDisplay(((TextView)footerview.findViewById(R.id.textview_category)),getActivity().getAssets());
        FontClass.TypePonaDisplay(((TextView)footerview.findViewById(R.id.textview_channel)),getActivity().getAssets());

        if (beanRecentNewslist.size() > 0)
        {
            // The adapter is built on each fresh load and holds the list reference it was given.
            // Later pages only notify it.
            if (homeRecentAdapter == null) {
                // The fragment argument is passed, so getCount hides item 0 from the rows.
                homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist, getArguments().getString("FRAGMENTYPE"));
                mListview.setAdapter(homeRecentAdapter);
            }
            homeRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detaches the old adapter first, so an empty like list leaves the ListView with no adapter
     * rather than stale rows. A non-empty list always gets a new adapter.
     */
    private void setForLikelist()
    {
        mListview.setAdapter(null);
        if (beanRecentNewslist.size() > 0) {
            homeRecentAdapter = new HomeRecentAdapter(getActivity(), beanRecentNewslist,getArguments().getString("FRAGMENTYPE"));
            mListview.setAdapter(homeRecentAdapter);
        }
    }

    /**
     * Measures each adapter view with unspecified size (measure(0, 0)) and sums the heights. It
     * adds one divider for each gap and a fixed 80 px. For example, three rows of 100 px with 2 px
     * dividers give 300 + 2*2 + 80 = 384. Returns false, and changes nothing, when the list has no
     * adapter.
     */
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
            params.height = totalItemsHeight + totalDividersHeight+80;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    //=================================================================================================================
    //===================================================== Adapter==================================================
    //=================================================================================================================

    public class HomeRecentAdapter extends BaseAdapter
    {
        Context context;
        ArrayList<BeanRecentNews> beanRecentNewsArrayList;
        String framenttype="";

        /**
         * Leaves framenttype at its initial empty string, which is not "favourite", so this
         * adapter behaves as in feed mode.
         */
        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList)
        {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            this.framenttype =framenttype;
        }

        public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList,String framenttype)
        {
            this.context = context;
            this.beanRecentNewsArrayList = beanRecentNewsArrayList;
            this.framenttype = framenttype;
        }

        @Override
        public int getCount()
        {
            // In feed mode item 0 is in the header, so there is one row fewer than items. For
            // example, 11 items give 10 rows, and a single item gives none.
            return (framenttype.equals("favourite")) ? beanRecentNewsArrayList.size(): beanRecentNewsArrayList.size()-1;
        }

        @Override
        public Object getItem(int i)
        {
            // Returns the position itself rather than the bean; getItemId does the same.
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        /**
         * Reuses recycled row views through the ViewHolder stored in the view's tag, so
         * findViewById and font setup run only once per inflated row.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup)
        {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;
            if (view == null)
            {
                view = mInflater.inflate(R.layout.adapter_listhomerecent, null, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            final BeanRecentNews beanRecentNews;

            // Only likes mode makes the favourite icon visible. In feed mode the icon keeps
            // whatever visibility the layout or a recycled view gives it.
            if (framenttype.equals("favourite"))
            {
                beanRecentNews = beanRecentNewsArrayList.get(position);
                holder.imageView_favourite.setVisibility(View.VISIBLE);
            }
            else
            {
                // The first item is shown in the list header, so rows start at the second item.
                beanRecentNews = beanRecentNewsArrayList.get(position+1);
            }
            holder.textview_titlename.setText(beanRecentNews.getTitle());
            holder.textview_titledescription.setText(beanRecentNews.getDescription());
            holder.textview_createdon.setText(beanRecentNews.getCreatedon());
            holder.textview_location.setText(beanRecentNews.getLocaiton());
            holder.textview_category.setText(beanRecentNews.getCategory());
            holder.textview_channel.setText(beanRecentNews.getChannel());

            // Tapping a location stores that country as the only filter. In likes mode it opens
            // HomeActivity flagged with MANAGETOHOME. In feed mode it sets the title to the tapped
            // text and reloads from offset 0, and the reply replaces the list and header.
            holder.textview_location.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    String settitle = holder.textview_location.getText().toString();

                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid",beanRecentNews.getCountryid());
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid","");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid","");

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {

                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("MANAGETOHOME","TRUE");
                        startActivity(intent);

                    }
                    else {
                        ((HomeActivity)context).textView_Title.setText(settitle);

                        offsetvalue =0;
                        getNewsfromService(offsetvalue);

                    }

                }
            });

            // The icon is made visible only in likes mode, where position indexes
            // beanRecentNewslist directly.
            holder.imageView_favourite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    hitLikeService(beanRecentNewslist.get(position).getNews_id());
                }
            });

            // Same flow as the location tap, with the category id as the only stored filter.
            holder.textview_category.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    String settitle = holder.textview_category.getText().toString();

                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid","");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid","");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid",beanRecentNews.getCategoryid());

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {

                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("MANAGETOHOME","TRUE");
                        startActivity(intent);

                    }
                    else {
                        ((HomeActivity)context).textView_Title.setText(settitle);

                        offsetvalue =0;
                        getNewsfromService(offsetvalue);
                    }
                }
            });


            // Same flow as the location tap, with the channel id as the only stored filter.
            holder.textview_channel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    String settitle = holder.textview_channel.getText().toString();

                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid","");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNews.getChannel_id());
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid","");

                    if (getArguments().getString("FRAGMENTYPE").equals("favourite")) {

                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.putExtra("MANAGETOHOME","TRUE");
                        startActivity(intent);

                    }
                    else {
                        ((HomeActivity)context).textView_Title.setText(settitle);

                        offsetvalue =0;
                        getNewsfromService(offsetvalue);
                    }
                }
            });

            // An empty thumbnail shows the bundled default instead of loading.
            if (beanRecentNews.getThumbimage().equals("")) {
                holder.imageView_news.setImageResource(R.drawable.default_image_small);
            } else {
                Picasso.with(context)
                        .load(beanRecentNews.getThumbimage())
                        .error(context.getResources().getDrawable(R.drawable.default_image_small))
                        .into(holder.imageView_news);
            }

            return view;
        }

        /**
         * Caches the row's views, and sets the title and description fonts once per inflated row.
         */
        public class ViewHolder
        {

            ImageView imageView_news,imageView_favourite;
            TextView textview_titlename, textview_titledescription, textview_createdon, textview_location,textview_category,textview_channel;

            ViewHolder (View view)
            {
                imageView_news = (ImageView) view.findViewById(R.id.imageView_newslist);
                textview_titlename = (TextView) view.findViewById(R.id.textview_titlename);
                textview_titledescription = (TextView) view.findViewById(R.id.textview_titledescription);
                textview_createdon = (TextView) view.findViewById(R.id.textview_createdon);
                textview_location = (TextView) view.findViewById(R.id.textview_location);
                textview_category = (TextView) view.findViewById(R.id.textview_category);
                textview_channel = (TextView) view.findViewById(R.id.textview_channel);
                imageView_favourite = (ImageView) view.findViewById(R.id.imageView_favourite);
                FontClass.TypeSense(textview_titlename,getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_titledescription,getActivity().getAssets());

            }
        }
    }

    /**
     * A result code of 999 carries the detail screen's list under "arraylist". It is copied into
     * the existing list object with clear and addAll, so the adapter's reference stays valid and a
     * notify is enough.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999){

            beanRecentNewslist.clear();
            beanRecentNewslist.addAll(data.<BeanRecentNews>getParcelableArrayListExtra("arraylist"));
            // An emptied like list has no adapter.
            if (homeRecentAdapter != null) {
                homeRecentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the header's three labels, each of which filters by the first item's value. Each
     * sets the activity title to the label text, stores one filter id, clears the other two and
     * reloads from offset 0.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.textview_displaycountry:

                ((HomeActivity)getActivity()).textView_Title.setText(((TextView)footerview.findViewById(R.id.textview_displaycountry)).getText().toString());

                // Item 0 is the item shown in the header, so its ids match the label text that was
                // tapped.
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid",beanRecentNewslist.get(0).getCountryid());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid","");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid","");

                offsetvalue =0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_category:

                ((HomeActivity)getActivity()).textView_Title.setText(((TextView)footerview.findViewById(R.id.textview_category)).getText().toString());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid","");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid","");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid",beanRecentNewslist.get(0).getCategoryid());

                offsetvalue =0;
                getNewsfromService(offsetvalue);
                break;

            case R.id.textview_channel:

                ((HomeActivity)getActivity()).textView_Title.setText(((TextView)footerview.findViewById(R.id.textview_channel)).getText().toString());

                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid","");
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanRecentNewslist.get(0).getChannel_id());
                SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid","");

                offsetvalue =0;
                getNewsfromService(offsetvalue);
                break;
        }
    }

    /**
     * Paging is driven only by onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount counts the header too. For example, with a header and 10 rows the total
        // is 11. With 3 the first visible and 7 visible, lastItem is 10, which equals 11-1, so
        // offset goes from 0 to 10 and the next page is requested, once for that lastItem.
        int lastItem = firstVisibleItem + visibleItemCount;
        // totalItemCount of at least 10 keeps a short first page from paging. The equality fires
        // only when the last visible position reaches the end.
        if (totalItemCount >= 10 && (totalItemCount - 1) == lastItem && preLastActive != lastItem)
        {
            preLastActive = lastItem;
            // Offsets step by 10, giving 0, 10, 20 and so on.
            offsetvalue = offsetvalue + 10;
            getNewsfromService(offsetvalue);
        }
    }

    /**
     * Sets the header heading's font before any data arrives. Each load then switches it to
     * TypeSense in setForhomerecent.
     */
    private void setFontStyle()
    {
        FontClass.TypePonaDisplay(((TextView)footerview.findViewById(R.id.textview_heading)),getActivity().getAssets());
    }

}
