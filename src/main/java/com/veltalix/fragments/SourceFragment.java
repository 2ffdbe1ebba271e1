/*
 * Shows a list of news categories that the server returns, in one of two modes chosen by the
 * "fragmentpreference" preference. With "S", the host is a SubscribedChannel: the full category
 * list loads with a search box and a banner ad, and tapping a row flips its subscribe status.
 * Otherwise the host is a HomeActivity: the user's subscribed categories load, and a tap either
 * opens that category's feed or flips its status. Each request goes out through CustomHandler
 * under a method name, and getServerResponse branches on the matching requestKey. Static row lists
 * let returnlist() and unsubcribearraylist() build the id lists that subcribecatAPI joins and
 * sends.
 */
package com.veltalix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veltalix.BeanClasses.BeanCategory;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceFragment extends Fragment implements View.OnClickListener {
    Activity activity;
    ListView mListview;
    View view, footerview;
    SourceAdapter sourceAdapter;
    String sourcename[] = {"Sports", "Health", "Business", "Weather", "Political", "Education", "Corporate", "Community Investing"};
    /**
     * Passed to the adapter, which uses it only as a per-position fallback picture when it has no
     * row list.
     */
    int[] sourceimage = {R.drawable.political, R.drawable.education, R.drawable.sports, R.drawable.health, R.drawable.business, R.drawable.weather, R.drawable.corporate, R.drawable.community};
    /**
     * Icon per row; getServerResponse replaces it with an array sized to each list response.
     */
    int subunsubs[] = {R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe};
    /**
     * The rows shown, which a search shrinks, and every row of the list. Static so that
     * returnlist() can read all rows without a fragment instance. Both are replaced on every list
     * response.
     */
    static ArrayList<BeanCategory> beanCategoryArrayList;
    /**
     * Set only by the five-argument SourceAdapter constructor, so a list response must have built
     * an adapter before returnlist() or unsubcribearraylist() runs.
     */
    static List<BeanCategory> allCategoryList;
    /**
     * One flag per row, true when the row's id is among the ids stored under "CategoryArraylist".
     */
    static boolean toogleCheck[];
    /**
     * Shared and returned as-is by returnlist(), so a holder of the returned list sees it change
     * on the next call.
     */
    public static ArrayList<String> idarrayList = new ArrayList<>();

    AdView adView;
    AdRequest adRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_source, null, false);
        activity = getActivity();
        mListview = (ListView) view.findViewById(R.id.listview_source);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerview = layoutInflater.inflate(R.layout.listview_footer, null, false);
        // Added as not selectable, so taps on the footer don't reach the item click listener and
        // positions there index only data rows.
        mListview.addFooterView(footerview, null, false);
        MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) view.findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        ((ImageView) view.findViewById(R.id.iv_showad)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_closemagazine)).setOnClickListener(this);
        // Emptied on each view creation so ids picked in an earlier view are not carried over.
        idarrayList.clear();

        // The casts below need the host to match the mode: a SubscribedChannel for "S", a
        // HomeActivity otherwise.
        if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
            ((SubscribedChannel) getActivity()).textViewtitle.setText("Category List");
            ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
            ((RelativeLayout) view.findViewById(R.id.rl_adlayout)).setVisibility(View.VISIBLE);
            ((EditText) view.findViewById(R.id.edittext_searchcategory)).setVisibility(View.VISIBLE);

            categoryAPI();
        } else {
            ((RelativeLayout) view.findViewById(R.id.rl_adlayout)).setVisibility(View.GONE);
            ((EditText) view.findViewById(R.id.edittext_searchcategory)).setVisibility(View.GONE);
            ((HomeActivity) getActivity()).textView_Title.setText(R.string.subscribecategory);
            (((HomeActivity) getActivity()).ab).setDisplayHomeAsUpEnabled(true);
            ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).toolbar.getMenu().findItem(R.id.action_settings).setVisible(false);


            // The subscribed list is requested whether or not a token is stored; the request
            // itself picks token or device id.
            if (SharedPreferenceWriter.getInstance(getActivity()).getString("token").equals("")) {
                subscribedCategorylist(getActivity());
            } else {
                subscribedCategorylist(getActivity());
            }
            setOnclicklistener();
        }
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ImageView unsubs_image = (ImageView) view.findViewById(R.id.imageView_subsunscrubs);
                // With an empty preference a tap opens the category's feed; with any other value
                // it only flips the row's status locally, and nothing is sent until subcribecatAPI
                // runs.
                if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("")) {
                    // Position indexes beanCategoryArrayList, which a search may have narrowed, so
                    // it matches the row on screen.
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", beanCategoryArrayList.get(position).getId());
                    // The country and channel ids are cleared so that only the source id selects
                    // the feed.
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("boolean", "true");

                    ((HomeActivity) getActivity()).imageViewHOME.setImageResource(R.drawable.home_u_copy);
                    ((HomeActivity) getActivity()).imageviewSource.setImageResource(R.drawable.source_u);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ((HomeActivity) getActivity()).textView_Title.setText(beanCategoryArrayList.get(position).getName());
                    Fragment fragment = new HomeRecentfragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENTYPE", "HOMERECENT");
                    bundle.putString("SETITLEFRAGMENT", beanCategoryArrayList.get(position).getName());
                    fragment.setArguments(bundle);
                    // Added to the back stack, so Back returns to this list.
                    ft.replace(R.id.containerview, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                } else {

                    // The tapped row's icon is set here at once; getView draws the same icon from
                    // the new status when rows are rebound. Example: status "yes" becomes "no" and
                    // shows unsubscribe.
                    if (beanCategoryArrayList.get(position).getStatus().equalsIgnoreCase("yes")) {
                        beanCategoryArrayList.get(position).setStatus("no");
                        unsubs_image.setImageResource(R.drawable.unsubscribe);
                    } else {

                        beanCategoryArrayList.get(position).setStatus("yes");
                        unsubs_image.setImageResource(R.drawable.subscribe);
                    }
                }
            }
        });
        // Attached in both modes, though the search box is hidden outside "S".
        SearchCategory();

        return view;
    }

    public void SearchCategory() {
        EditText editText = ((EditText) view.findViewById(R.id.edittext_searchcategory));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field again rather than using the Editable. Before the first list
                // response there is no adapter, so typing does nothing.
                String text = ((EditText) view.findViewById(R.id.edittext_searchcategory)).getText().toString().toLowerCase(Locale.getDefault());
                if (sourceAdapter != null) {
                    sourceAdapter.filter(text);
                }
            }
        });
    }

    /**
     * Sends the stored token, or the push token as device_id when there is none. The method name
     * "categorylist" matches the branch in getServerResponse that builds the full list.
     */
    private void categoryAPI() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(activity).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(activity).getString("token"));
        }
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("categorylist");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }

    public void unsubcribeAPI(Activity activity, String category_id) {
        // Replaces the stored activity, which getServerResponse later uses for toasts and
        // follow-up requests.
        this.activity = activity;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The form field name is spelled "cateory_id" as the request sends it.
        builder.addTextBody("cateory_id", category_id);
        if (SharedPreferenceWriter.getInstance(activity).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(activity).getString("token"));
        }
        builder.addTextBody("type", "unsubscribe");
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(activity);
        serviceBean.setFragment(this);
        // Its reply comes back under "subscribecategory"; getServerResponse reloads the subscribed
        // list only when the message is "Un subscribe list".
        serviceBean.setMethodName("subscribecategory");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }

    /**
     * Joins each list into one comma-separated field with no trailing comma. Example:
     * ["3","7","9"] gives "3,7,9". An empty list gives lastIndex -1, so the loop never runs and an
     * empty field is sent. Both fields are always sent.
     */
    public void subcribecatAPI(final ArrayList<String> returnlist, Activity activity, ArrayList<String> unsubarraylist) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builderunsub = new StringBuilder();
        this.activity = activity;
        int count = 0;
        int lastIndex = returnlist.size() - 1;

        for (String s : returnlist) {
            if (count == lastIndex) {
                builder.append(s);
            } else {
                builder.append(s).append(",");
            }

            count++;
        }
        String subscribecategory_id = builder.toString();

        int counts = 0;
        int lastIndexs = unsubarraylist.size() - 1;

        for (String s : unsubarraylist) {
            if (counts == lastIndexs) {
                builderunsub.append(s);
            } else {
                builderunsub.append(s).append(",");
            }
            counts++;
        }
        String unsubsubscribecategory_id = builderunsub.toString();

        MultipartEntityBuilder builder1 = MultipartEntityBuilder.create();
        builder1.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder1.addTextBody("subscribe", subscribecategory_id);
        builder1.addTextBody("unsubscribe", unsubsubscribecategory_id);
        if (SharedPreferenceWriter.getInstance(activity).getString("token").equalsIgnoreCase("")) {
            builder1.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        } else {
            builder1.addTextBody("token", SharedPreferenceWriter.getInstance(activity).getString("token"));
        }
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(activity);
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribecategory");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder1);

    }

    /**
     * Requests only the categories the user subscribes to; the reply is parsed under
     * "subscribecategorylist".
     */
    private void subscribedCategorylist(Activity activity) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(activity).getString("token").equalsIgnoreCase("")) {
            builder.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        } else {
            builder.addTextBody("token", SharedPreferenceWriter.getInstance(activity).getString("token"));
        }

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(activity);
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribecategorylist");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(builder);
    }

    /**
     * A missing "status", "message" or "requestKey", or any other JSON error that escapes a
     * branch, lands in the empty catch at the end, so the reply is dropped with no change on
     * screen. A non-SUCCESS status shows the server's message as a toast.
     */
    public void getServerResponse(JSONObject jobjt) {
        try {
            String status = jobjt.getString("status");
            String message = jobjt.getString("message");
            String requestkey = jobjt.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("categorylist")) {
                    JSONArray jArray = jobjt.getJSONArray("response");
                    beanCategoryArrayList = new ArrayList<>();
                    // Names in the same order as the rows, passed to the adapter alongside them.
                    String categoryname[] = new String[jArray.length()];
                    for (int j = 0; j < jArray.length(); j++) {
                        JSONObject jsonObject = jArray.getJSONObject(j);
                        BeanCategory beanCategory = new BeanCategory();
                        beanCategory.setId(jsonObject.getString("id"));
                        beanCategory.setName(jsonObject.getString("name"));
                        beanCategory.setCreatedon(jsonObject.getString("createdOn"));
                        beanCategory.setImage(jsonObject.getString("image"));
                        beanCategory.setStatus(jsonObject.getString("status"));
                        categoryname[j] = jsonObject.getString("name");
                        beanCategoryArrayList.add(beanCategory);
                    }

                    // An empty response hides the list and shows the "no subscription" layout.
                    setVisisblityListviewandRelative(beanCategoryArrayList.size());
                    // These arrays are resized to the response, replacing the fixed eight-entry
                    // defaults, and are indexed by row position.
                    toogleCheck = new boolean[beanCategoryArrayList.size()];
                    subunsubs = new int[beanCategoryArrayList.size()];
                    // toogleCheck and subunsubs follow the ids stored under "CategoryArraylist";
                    // the row icons follow each row's status, as the server sent it or a tap
                    // toggled it.
                    ArrayList<String> getPreferencelist = SharedPreferenceWriter.getInstance(activity).retreiveStringArrayvalue("CategoryArraylist");
                    // With no stored ids, every row starts unchecked with the unsubscribe icon.
                    // Example: stored ["4"] and row ids 2 and 4 give toogleCheck [false, true].
                    if (getPreferencelist != null) {
                        for (int j = 0; j < beanCategoryArrayList.size(); j++) {
                            if (getPreferencelist.contains(beanCategoryArrayList.get(j).getId())) {
                                toogleCheck[j] = true;
                                subunsubs[j] = R.drawable.subscribe;
                            } else {
                                toogleCheck[j] = false;
                                subunsubs[j] = R.drawable.unsubscribe;
                            }
                        }
                    } else {
                        Arrays.fill(toogleCheck, false);
                        Arrays.fill(subunsubs, R.drawable.unsubscribe);
                    }
                    mListview.setVisibility(View.VISIBLE);
                    // Building a new adapter also replaces the static full list that returnlist()
                    // reads.
                    sourceAdapter = new SourceAdapter(activity, categoryname, sourceimage, subunsubs, beanCategoryArrayList);
                    mListview.setAdapter(sourceAdapter);
                } else if (requestkey.equalsIgnoreCase("subscribecategorylist")) {
                    // Rows here use the keys "category_id" and "category_name" and get no status,
                    // so getView shows the subscribe icon for them.
                    beanCategoryArrayList = new ArrayList<>();
                    JSONArray jArray = null;
                    try {
                        jArray = jobjt.getJSONArray("response");
                        String categoryname[] = new String[jArray.length()];


                        for (int j = 0; j < jArray.length(); j++) {
                            JSONObject jsonObject = jArray.getJSONObject(j);
                            BeanCategory beanCategory = new BeanCategory();
                            beanCategory.setId(jsonObject.getString("category_id"));
                            beanCategory.setName(jsonObject.getString("category_name"));
                            beanCategory.setImage(jsonObject.getString("image"));
                            beanCategory.setCreatedon("");
                            categoryname[j] = jsonObject.getString("category_name");
                            beanCategoryArrayList.add(beanCategory);
                        }
                        // All rows are subscribed ones, so every icon starts as subscribe.
                        toogleCheck = new boolean[beanCategoryArrayList.size()];
                        Arrays.fill(toogleCheck, false);
                        subunsubs = new int[beanCategoryArrayList.size()];
                        Arrays.fill(subunsubs, R.drawable.subscribe);
                        setVisisblityListviewandRelative(beanCategoryArrayList.size());

                        setVisisblityListviewandRelative(beanCategoryArrayList.size());
                        sourceAdapter = new SourceAdapter(activity, categoryname, sourceimage, subunsubs, beanCategoryArrayList);
                        mListview.setAdapter(sourceAdapter);
                    } catch (JSONException e) {
                        setVisisblityListviewandRelative(beanCategoryArrayList.size());
                    }
                    // If "response" is missing, this throws to the outer catch.
                    jArray = jobjt.getJSONArray("response");
                } else if (requestkey.equalsIgnoreCase("subscribecategory")) {
                    // Any other success message for this request leaves the screen as it is.
                    if (message.equalsIgnoreCase("Un subscribe list")) {
                        subscribedCategorylist(activity);
                    }
                }
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the shared idarrayList from rows whose status is "yes", case-insensitively. Every
     * row of the list is considered, whatever a search shows.
     */
    public static ArrayList<String> returnlist() {
        // Cleared first so repeated calls don't add ids twice.
        idarrayList.clear();
        for (int i = 0; i < allCategoryList.size(); i++) {
            if (allCategoryList.get(i).getStatus().equalsIgnoreCase("yes")) {
                idarrayList.add(allCategoryList.get(i).getId());
            }
        }


        return idarrayList;
    }

    /**
     * Returns the ids of every row absent from idarrayList, compared case-insensitively, so
     * returnlist() must run first to bring idarrayList up to date. Example: rows 1, 2 and 3 with
     * idarrayList [2] give [1, 3].
     */
    public ArrayList<String> unsubcribearraylist() {
        boolean temp = true;
        ArrayList<String> temparraylist = new ArrayList<>();
        for (int i = 0; i < allCategoryList.size(); i++) {
            for (int j = 0; j < idarrayList.size(); j++) {
                if (allCategoryList.get(i).getId().equalsIgnoreCase(idarrayList.get(j))) {
                    temp = false;
                    break;
                }
            }
            if (temp) {
                temparraylist.add(allCategoryList.get(i).getId());
            }
            // Reset for the next row, so one match does not exclude later rows.
            temp = true;
        }
        return temparraylist;
    }

    private void setVisisblityListviewandRelative(int size) {
        // Zero rows swap the list for the "no subscription" layout; any other size does the
        // reverse.
        if (size == 0) {
            mListview.setVisibility(View.GONE);
            ((RelativeLayout) view.findViewById(R.id.rl_ifnosubcribe)).setVisibility(View.VISIBLE);
        } else {
            mListview.setVisibility(View.VISIBLE);
            ((RelativeLayout) view.findViewById(R.id.rl_ifnosubcribe)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The parameter is the clicked view and hides the fragment's view field. iv_showad is
        // registered but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.iv_closemagazine:
                adView.setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.iv_closemagazine)).setVisibility(View.GONE);
                break;

            // This button and the next get their listener only outside "S" mode, through
            // setOnclicklistener.
            case R.id.button_notnow:
                ((HomeActivity) getActivity()).imageViewHOME.setImageResource(R.drawable.home_u_copy);
                ((HomeActivity) getActivity()).imageviewSource.setImageResource(R.drawable.source_u);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new HomeRecentfragment();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENTYPE", "HOMERECENT");
                bundle.putString("SETITLEFRAGMENT", "Home");
                fragment.setArguments(bundle);
                ft.replace(R.id.containerview, fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;

            // Opens a SubscribedChannel, with an extra that names the subscribe-category screen.
            case R.id.button_subscribe:
                Intent intent = new Intent(getActivity(), SubscribedChannel.class);
                intent.putExtra("Activitytype", "SubscribeCategory");
                startActivity(intent);
                break;
        }
    }

    private void setOnclicklistener() {
        ((Button) view.findViewById(R.id.button_notnow)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button_subscribe)).setOnClickListener(this);
    }

    /**
     * An inner class, so row icon taps can call the fragment's unsubcribeAPI.
     */
    public class SourceAdapter extends BaseAdapter {

        Activity context;
        String sourcename[];
        int[] sourceimage;
        int[] subunsubs;
        ArrayList<BeanCategory> beanCategoryArrayList;
        /**
         * The full, unfiltered rows; filter() refills the shown list from it.
         */
        private List<BeanCategory> beanManageSubscriptionlist = null;


        /**
         * Only the five-argument constructor sets the row list and the full copy.
         */
        public SourceAdapter(Activity context, String[] sourcename, int[] sourceimage, int[] subunsubs) {
            this.context = context;
            this.sourcename = sourcename;
            this.sourceimage = sourceimage;
            this.subunsubs = subunsubs;
        }

        public SourceAdapter(Activity context, String[] sourcename, int[] sourceimage, int[] subunsubs, ArrayList<BeanCategory> beancategory) {
            this.context = context;
            this.sourcename = sourcename;
            this.sourceimage = sourceimage;
            this.subunsubs = subunsubs;
            this.beanCategoryArrayList = beancategory;
            // The same new list becomes the static allCategoryList, so each adapter built swaps
            // what returnlist() and unsubcribearraylist() read.
            this.beanManageSubscriptionlist = allCategoryList = new ArrayList<>();
            // The copy keeps the full, unfiltered set of rows. filter() rebuilds the shared list
            // from it and returnlist() reads it, so this copy must not be cleared.
            this.beanManageSubscriptionlist.addAll(beanCategoryArrayList);

        }

        @Override
        public int getCount() {
            // Counts the rows now shown, which a search may have narrowed.
            return beanCategoryArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item, so code that needs a row reads beanCategoryArrayList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row on every call and never reuses convertView.
            View rowView = inflater.inflate(R.layout.adapter_sourcelist, null, false);

            // Both branches set the same gravity and visibility, so the row looks the same in
            // either mode.
            if (SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
                ((LinearLayout) rowView.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
                ((LinearLayout) rowView.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) rowView.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
                ((LinearLayout) rowView.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
            }
            ((TextView) rowView.findViewById(R.id.textView_channelname)).setText(beanCategoryArrayList.get(position).getName());
            if (beanCategoryArrayList != null) {
                AQuery aQuery = new AQuery((ImageView) rowView.findViewById(R.id.imageView_channelpic));
                aQuery = aQuery.id((ImageView) rowView.findViewById(R.id.imageView_channelpic));
                // AQuery loads the row's image URL with memory and file caching, no target width,
                // and channel1_s as the fallback picture.
                aQuery.image(beanCategoryArrayList.get(position).getImage(), true, true,
                        0, R.drawable.channel1_s);
            } else {
                ((ImageView) rowView.findViewById(R.id.imageView_channelpic)).setImageResource(sourceimage[position]);
            }
            ((ImageView) rowView.findViewById(R.id.imageView_subsunscrubs)).setImageResource("no".equalsIgnoreCase(beanCategoryArrayList.get(position).getStatus()) ? R.drawable.unsubscribe : R.drawable.subscribe);

            // Outside "S" mode, tapping a row's icon sends an unsubscribe request at once for that
            // row's id. The position is the one the row had when bound; notifyDataSetChanged
            // rebinds rows after a filter.
            if (!SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
                ((ImageView) rowView.findViewById(R.id.imageView_subsunscrubs)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unsubcribeAPI(context, beanCategoryArrayList.get(position).getId());
                    }
                });
            }
            return rowView;
        }


        /**
         * Matches a lowercase substring of each name in the default locale. Example: rows "Sports"
         * and "Health" with text "sp" leave only "Sports".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // This list is the same object as the fragment's static beanCategoryArrayList, so
            // clearing and refilling it here also changes what the item click positions see.
            // returnlist() and unsubcribearraylist() read the full copy instead.
            beanCategoryArrayList.clear();

            // Empty text restores every row from the full copy.
            if (charText.length() == 0) {

                beanCategoryArrayList.addAll(this.beanManageSubscriptionlist);
            } else {
                for (BeanCategory wp : beanManageSubscriptionlist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        beanCategoryArrayList.add(wp);
                    }
                }
            }

            // Tells the list view to redraw from the refilled rows.
            notifyDataSetChanged();
        }
    }

}
