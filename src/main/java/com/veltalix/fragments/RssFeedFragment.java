/*
 * Lets the user request a new RSS feed and lets them view or delete the feeds they have already
 * requested. On creation it loads three lookup lists in a fixed chain: categories, then channels,
 * then countries. Each next request is started from the previous reply inside getServerResponse,
 * which handles every server reply by its requestKey. Each reply fills a string list, which the
 * pick dialogs show, and a bean list in the same order, from which a tapped row's id is stored in
 * categoryid, channelid or countryid. Submitting sends those ids with the typed title and link,
 * and a successful add or delete reloads the user's feed list, which checkforRssFeed shows through
 * the inner adapter.
 */
package com.veltalix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanCategory;
import com.veltalix.BeanClasses.BeanChannel;
import com.veltalix.BeanClasses.BeanManageSubscription;
import com.veltalix.BeanClasses.BeanRssList;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RssFeedFragment extends Fragment implements View.OnClickListener {
    /**
     * Names shown in the pick dialogs. Index i here matches index i of the matching bean list
     * (category with beanCategoryArrayList, channel with beanChannelArrayList, country with
     * beanManageSubscriptionArrayList), because both lists are filled in the same loop.
     */
    ArrayList<String> category = new ArrayList<String>();
    ArrayList<String> channel = new ArrayList<String>();
    ArrayList<String> country = new ArrayList<String>();

    /**
     * Each bean list stays null until its first reply is parsed, and it is replaced by a new list
     * on every later reply rather than cleared.
     */
    ArrayList<BeanCategory> beanCategoryArrayList;
    ArrayList<BeanManageSubscription> beanManageSubscriptionArrayList;
    ArrayList<BeanChannel> beanChannelArrayList;
    ArrayList<BeanRssList> beanRssListArrayList;
    View view;
    private Dialog dialog;
    ArrayAdapter<String> adeptor;
    String countryname = "";
    /**
     * Ids picked in the dialogs. They start empty, so a submit sends empty strings for any field
     * the user never picked.
     */
    String categoryid = "";
    String channelid = "";
    String feedtitle = "";
    String feedlink = "";
    String countryid = "";

    ListView listView_rssfeed;

    RSSFeedAdapter rssFeedAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and is returned as the fragment's root view.
        view = inflater.inflate(R.layout.fragment_rssfeedrequest, null, false);
        // With ADJUST_PAN the window pans instead of resizing when the keyboard opens, so the form
        // fields keep their layout.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        listView_rssfeed = (ListView) view.findViewById(R.id.list_rssfeed);
        // The stored "fragmentpreference" value decides how the host activity is cast. The value
        // "S" means SubscribedChannel and anything else means HomeActivity. It has to match the
        // real host, because a cast to the wrong activity class throws ClassCastException.
        if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
            ((SubscribedChannel) getActivity()).textViewtitle.setText("RSS Feed Request");
            ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.GONE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.settings);
            ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
        } else {
            ((HomeActivity) getActivity()).textView_Title.setText("RSS Feed Request");
            ((HomeActivity) getActivity()).ab.setDisplayHomeAsUpEnabled(true);
            ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
        }
        // The three picker fields open dialogs on click rather than taking typed input, and the
        // submit button sends the form.
        setClickListeners();
        ((TextView) view.findViewById(R.id.textview_addnewrss)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.textview_myrssfeed)).setOnClickListener(this);
        // Starts the lookup chain. Until the replies arrive, the picker lists are empty and their
        // dialogs show no rows.
        CateogryAPI();

        return view;
    }

    private void setClickListeners() {
        ((EditText) view.findViewById(R.id.edittext_country)).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.edittext_category)).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.edittext_channel)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    /**
     * Sends no form parts. Only the method name "categorylist" marks the request, and
     * getServerResponse matches that name against the reply's requestKey.
     */
    private void CateogryAPI() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("categorylist");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Called only after the category reply is parsed, so channels always load second.
     */
    private void ChannelAPI() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("channelList");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Last step of the lookup chain. No request follows the country reply.
     */
    private void CountryAPI() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("countrylist");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Reads status, message and requestKey first. If any of them is missing, a JSONException skips
     * the whole method and nothing happens. All comparisons ignore case, so "success" also counts
     * as SUCCESS.
     */
    public void getServerResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("categorylist")) {
                    JSONArray jsonArray = response.getJSONArray("response");
                    beanCategoryArrayList = new ArrayList<BeanCategory>();
                    // The name list is cleared, so a repeated categorylist reply replaces the
                    // names instead of adding duplicates.
                    category.clear();
                    String[] placesId = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BeanCategory beanCategory = new BeanCategory();
                        beanCategory.setId(jsonObject.getString("id"));
                        beanCategory.setName(jsonObject.getString("name"));
                        beanCategory.setCreatedon(jsonObject.getString("createdOn"));
                        category.add(jsonObject.getString("name"));
                        beanCategoryArrayList.add(beanCategory);
                    }
                    // The channel request runs only if every category entry parsed. A
                    // JSONException in the loop jumps to the outer catch, and the chain stops
                    // there.
                    ChannelAPI();
                } else if (requestkey.equalsIgnoreCase("channelList")) {
                    // Channel entries take their display name from the "channel" key, not "name".
                    JSONArray jsonArray = response.getJSONArray("response");
                    beanChannelArrayList = new ArrayList<BeanChannel>();
                    channel.clear();
                    String[] placesId = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BeanChannel beanChannel = new BeanChannel();
                        beanChannel.setId(jsonObject.getString("id"));
                        beanChannel.setName(jsonObject.getString("channel"));
                        beanChannel.setImage(jsonObject.getString("image"));
                        channel.add(jsonObject.getString("channel"));
                        beanChannelArrayList.add(beanChannel);
                    }
                    // Starts the last lookup only after the channel list is complete.
                    CountryAPI();
                } else if (requestkey.equalsIgnoreCase("countrylist")) {
                    // This inner catch ends parsing at a bad entry but keeps the entries read
                    // before it. The two lists still stay the same length, because every getString
                    // that can throw runs before either add.
                    try {
                        beanManageSubscriptionArrayList = new ArrayList<BeanManageSubscription>();
                        country.clear();
                        JSONArray jsonArray = response.getJSONArray("response");
                        for (int child = 0; child < jsonArray.length(); child++) {
                            JSONObject innerobject = jsonArray.getJSONObject(child);
                            BeanManageSubscription beanManageSubscription = new BeanManageSubscription();
                            beanManageSubscription.setId(innerobject.getString("id"));
                            beanManageSubscription.setCountry(innerobject.getString("country"));
                            country.add(innerobject.getString("country"));
                            beanManageSubscriptionArrayList.add(beanManageSubscription);
                        }
                    } catch (JSONException e) {

                    }

                } else if (requestkey.equalsIgnoreCase("adduserrss")) {
                    // After a successful add, the view switches to the feed list, which is fetched
                    // again, and the form text is cleared. clearWidgets empties only the text
                    // fields, so the stored ids keep their last values.
                    Toast.makeText(getActivity(), R.string.feedpostsuccessfullymessage, Toast.LENGTH_LONG).show();
                    addrssorfeedrss(true);
                    clearWidgets();
                } else if (requestkey.equalsIgnoreCase("userrsslist")) {
                    // A reply with no "response" key leaves this list empty, and checkforRssFeed
                    // then shows the empty-state text. The feeds sit in a "UserRssfeed" array
                    // inside a "response" object.
                    beanRssListArrayList = new ArrayList<BeanRssList>();
                    if (response.has("response")) {
                        JSONObject jsonObject1 = response.getJSONObject("response");
                        JSONArray jsonArray = jsonObject1.getJSONArray("UserRssfeed");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            BeanRssList beanRssList = new BeanRssList();
                            beanRssList.setFeed_id(jsonObject.getString("feed_id"));
                            beanRssList.setTitle(jsonObject.getString("title"));
                            beanRssList.setCountry(jsonObject.getString("country"));
                            beanRssList.setCategory(jsonObject.getString("category"));
                            beanRssList.setChannel(jsonObject.getString("channel"));
                            beanRssList.setCreatedon(jsonObject.getString("createdOn"));
                            beanRssList.setCategory_image(jsonObject.getString("category_image"));
                            beanRssList.setStatus(jsonObject.getString("status"));
                            beanRssList.setRss_link(jsonObject.getString("rsslink"));
                            beanRssListArrayList.add(beanRssList);
                        }
                    }
                    checkforRssFeed(beanRssListArrayList);

                } else if (requestkey.equalsIgnoreCase("delete_userrss")) {
                    // The adapter holds this same list object, so clearing it also empties the
                    // adapter's data. The list is then fetched from the server again rather than
                    // edited locally.
                    beanRssListArrayList.clear();
                    listView_rssfeed.setAdapter(null);
                    requestRssList();
                }
            } else {
                // Any non-SUCCESS reply, whatever its requestKey, only shows the server's message
                // as a toast.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * One listener serves both tab texts, the three picker fields and the submit button, choosing
     * its action by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_addnewrss:
                addrssorfeedrss(false);
                break;
            case R.id.textview_myrssfeed:
                addrssorfeedrss(true);
                getActivity().getCurrentFocus();
                // Hides the soft keyboard using the window token of the clicked tab view.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.edittext_country:
                // The third argument tells the dialog which bean list a tapped row's id comes
                // from: 0 for country, 1 for category and 2 for channel.
                showDialogForState1(country, ((EditText) view.findViewById(R.id.edittext_country)), 0);
                break;
            case R.id.edittext_category:
                showDialogForState1(category, ((EditText) view.findViewById(R.id.edittext_category)), 1);
                break;
            case R.id.edittext_channel:
                showDialogForState1(channel, ((EditText) view.findViewById(R.id.edittext_channel)), 2);
                break;
            case R.id.btn_submit:
                hitRSSservice();
                break;
        }
    }

    /**
     * With true, it only requests the list; the screen switches later, when the reply reaches
     * checkforRssFeed. With false, it shows the add form at once, hides the list and the empty
     * text, and swaps the two tab colors.
     */
    private void addrssorfeedrss(boolean what) {
        if (what) {

            requestRssList();


        } else {
            ((LinearLayout) view.findViewById(R.id.ll_addnewrsslayout)).setVisibility(View.VISIBLE);
            listView_rssfeed.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.textview_centerinfofeed)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.textview_addnewrss)).setBackgroundColor(this.getActivity().getResources().getColor(R.color.red_color_background));
            ((TextView) view.findViewById(R.id.textview_addnewrss)).setTextColor(this.getActivity().getResources().getColor(android.R.color.white));
            ((TextView) view.findViewById(R.id.textview_myrssfeed)).setBackgroundColor(this.getActivity().getResources().getColor(android.R.color.white));
            ((TextView) view.findViewById(R.id.textview_myrssfeed)).setTextColor(this.getActivity().getResources().getColor(R.color.red_color_background));
            // The search icon is hidden on the form for either host.
            if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
                ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
            } else {
                ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a new dialog on each call and lists arrayData in it. A tap copies the name into the
     * field and the id at the same position into the matching id field. For example, with country
     * ["A","B"], tapping row 1 sets countryid to beanManageSubscriptionArrayList.get(1).getId().
     */
    public void showDialogForState1(ArrayList<String> arrayData, final EditText tv, final int checkforservice) {
        try {
            dialog = new Dialog(getActivity(),
                    R.style.ThemeDialogCustom);
            dialog.setContentView(R.layout.select_state);
            final ListView listView = (ListView) dialog.findViewById(android.R.id.list);
            if (checkforservice == 0) {
                adeptor = new ArrayAdapter<String>(getActivity(),
                        R.layout.adapter_customtext, arrayData);
            } else if (checkforservice == 1) {
                adeptor = new ArrayAdapter<String>(getActivity(),
                        R.layout.adapter_customtext, arrayData);
            } else if (checkforservice == 2) {
                adeptor = new ArrayAdapter<String>(getActivity(),
                        R.layout.adapter_customtext, arrayData);
            }

            // Before a lookup reply arrives, arrayData is empty, so there is no row to tap and the
            // still-null bean list is never read.
            listView.setAdapter(adeptor);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                        long arg3) {
                    // The position indexes the bean list, not arrayData, so this relies on the two
                    // lists being filled in the same order.
                    if (checkforservice == 0) {
                        tv.setText(beanManageSubscriptionArrayList.get(pos).getCountry());
                        countryid = beanManageSubscriptionArrayList.get(pos).getId();
                    } else if (checkforservice == 1) {
                        tv.setText(beanCategoryArrayList.get(pos).getName());
                        categoryid = beanCategoryArrayList.get(pos).getId();
                    } else if (checkforservice == 2) {
                        tv.setText(beanChannelArrayList.get(pos).getName());
                        channelid = beanChannelArrayList.get(pos).getId();
                    }
                    // The dialog field is replaced on every call, so this dismisses the most
                    // recently created dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the fields as they stand, empty strings included, with the stored token and the picked
     * ids. If the server answers with a non-SUCCESS status, its message is shown as a toast.
     */
    private void hitRSSservice() {
        feedtitle = ((EditText) view.findViewById(R.id.edittext_title)).getText().toString();
        feedlink = ((EditText) view.findViewById(R.id.edittext_link)).getText().toString();
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("rsscountry", countryid);
        multipartEntityBuilder.addTextBody("rsschannel", channelid);
        multipartEntityBuilder.addTextBody("rsscategory", categoryid);
        multipartEntityBuilder.addTextBody("rsstitle", feedtitle);
        multipartEntityBuilder.addTextBody("rsslink", feedlink);
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("adduserrss");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }


    /**
     * Sends only the token. The reply is handled by the userrsslist branch.
     */
    private void requestRssList() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("userrsslist");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }


    /**
     * Deletes one feed by its feed_id. The delete_userrss branch then reloads the list from the
     * server.
     */
    private void deleteRssList(String feedid) {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("feed_id", feedid);
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("delete_userrss");//method name
        CustomHandler customHandler = new CustomHandler(serviceBean);//instantiate custom handler object
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }


    /**
     * Parses a JSON string holding a "response" array and appends each "country" value to the
     * country list. It does not clear that list first and adds no matching beans or ids. A bad
     * entry stops the loop but keeps the names already added.
     */
    private void preparesummarydata(String localson) {
        try {
            JSONObject jsonObject = new JSONObject(localson);
            JSONArray jsonArray = jsonObject.getJSONArray("response");
            for (int child = 0; child < jsonArray.length(); child++) {
                JSONObject innerobject = jsonArray.getJSONObject(child);
                country.add(innerobject.getString("country"));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Reads the whole country.json asset into a buffer sized by available() and decodes it as
     * UTF-8. It returns null if the asset cannot be opened or read.
     */
    private String readjsonFromAssest() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("country.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();

        }

        return json;
    }

    /**
     * Empties the form's five text fields. The picked ids are left as they are.
     */
    private void clearWidgets() {
        ((EditText) view.findViewById(R.id.edittext_title)).setText("");
        ((EditText) view.findViewById(R.id.edittext_link)).setText("");
        ((EditText) view.findViewById(R.id.edittext_country)).setText("");
        ((EditText) view.findViewById(R.id.edittext_category)).setText("");
        ((EditText) view.findViewById(R.id.edittext_channel)).setText("");
    }


    /**
     * Hides the add form, then shows either the empty-state text (when the list has no entries) or
     * the list with a new adapter. It sets the tab colors the opposite way from the form mode.
     */
    private void checkforRssFeed(ArrayList<BeanRssList> beanRssListArrayList) {
        ((LinearLayout) view.findViewById(R.id.ll_addnewrsslayout)).setVisibility(View.GONE);
        if (beanRssListArrayList.size() == 0) {
            ((TextView) view.findViewById(R.id.textview_centerinfofeed)).setVisibility(View.VISIBLE);
            listView_rssfeed.setVisibility(View.GONE);
        } else {
            rssFeedAdapter = new RSSFeedAdapter(getActivity(), beanRssListArrayList);
            listView_rssfeed.setAdapter(rssFeedAdapter);
            ((TextView) view.findViewById(R.id.textview_centerinfofeed)).setVisibility(View.GONE);
            listView_rssfeed.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.textview_myrssfeed)).setBackgroundColor(this.getActivity().getResources().getColor(R.color.red_color_background));
        ((TextView) view.findViewById(R.id.textview_addnewrss)).setBackgroundColor(this.getActivity().getResources().getColor(android.R.color.white));
        ((TextView) view.findViewById(R.id.textview_addnewrss)).setTextColor(this.getActivity().getResources().getColor(R.color.red_color_background));
        ((TextView) view.findViewById(R.id.textview_myrssfeed)).setTextColor(this.getActivity().getResources().getColor(android.R.color.white));
        // On the SubscribedChannel host the search icon comes back with the list. On the
        // HomeActivity host it stays hidden.
        if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
            ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.VISIBLE);
        } else {
            ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
        }
    }

    /**
     * Builds rows from the list passed in. The fragment passes its own list, so clearing that list
     * on delete also empties this adapter.
     */
    public class RSSFeedAdapter extends BaseAdapter {
        Context context;
        ArrayList<BeanRssList> beanRssListArrayList;


        /**
         * This constructor leaves the row list null.
         */
        public RSSFeedAdapter(Context context) {
            this.context = context;
        }

        public RSSFeedAdapter(Context context, ArrayList<BeanRssList> beanRssListArrayList) {
            this.context = context;
            this.beanRssListArrayList = beanRssListArrayList;
        }


        @Override
        public int getCount() {
            // The row count follows the shared list's current size.
            return beanRssListArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            final ViewHolder viewHolder;


            LayoutInflater layoutInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled. A new row view is inflated and its ViewHolder stored as the tag
            // only when none is passed in; otherwise the stored holder is reused.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_addnewrss, null, false);
                viewHolder = new ViewHolder(view, context);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // In AQuery's image call, false and true turn memory caching off and file caching on,
            // 0 means no target width, and dummy_image3 is the fallback image.
            viewHolder.aQuery.id(viewHolder.rss_image).image(beanRssListArrayList.get(position).getCategory_image(), false, true, 0, R.drawable.dummy_image3);
            viewHolder.rss_title.setText(beanRssListArrayList.get(position).getTitle());
            viewHolder.textview_centerinfo.setText(beanRssListArrayList.get(position).getTitle());
            viewHolder.rss_status.setText(beanRssListArrayList.get(position).getStatus());
            // This second setText replaces the title set just above, so textview_centerinfo ends
            // up showing the feed link.
            viewHolder.textview_centerinfo.setText(beanRssListArrayList.get(position).getRss_link());
            viewHolder.rss_country.setText(beanRssListArrayList.get(position).getCountry());
            viewHolder.rss_createdon.setText(beanRssListArrayList.get(position).getCreatedon());
            // The listener is set again on every bind, so a recycled row deletes the feed at the
            // position it now shows.
            viewHolder.imageView_deleterss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteRssList(beanRssListArrayList.get(position).getFeed_id());
                }
            });
            return view;
        }

        /**
         * Caches a row's child views and one AQuery instance, so each bind skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            AQuery aQuery;
            ImageView rss_image, imageView_deleterss;
            TextView rss_title, textview_centerinfo, rss_status, rss_country, rss_createdon;

            ViewHolder(View view, Context context) {
                aQuery = new AQuery(context);
                rss_image = (ImageView) view.findViewById(R.id.rss_image);
                imageView_deleterss = (ImageView) view.findViewById(R.id.imageView_deleterss);
                rss_title = (TextView) view.findViewById(R.id.rss_title);
                textview_centerinfo = (TextView) view.findViewById(R.id.textview_centerinfo);
                rss_status = (TextView) view.findViewById(R.id.rss_status);
                rss_country = (TextView) view.findViewById(R.id.rss_country);
                rss_createdon = (TextView) view.findViewById(R.id.rss_createdon);
            }
        }
    }
}
