/*
 * Shows a list of channels and lets the user mark each one subscribed or unsubscribed, through
 * multipart requests to a server. onCreateView picks a mode from the stored fragmentpreference.
 * With "S", the host is SubscribedChannel, the search box shows, and the full channel list is
 * requested. Otherwise it sets up HomeActivity and requests only the subscribed channels. Each
 * request goes through CustomHandler with a method name, and getServerResponse acts on the reply's
 * requestKey, rebuilding the static beanChannelArrayList and a new ChannelAdapter. Row taps and
 * the search box change that shared list and its BeanChannel objects, and returnlist and
 * unsubcribearraylist later read the statuses from allChannelList.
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

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanChannel;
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

/**
 * Implements OnClickListener for the not-now and subscribe buttons; onClick switches on the
 * clicked view's id.
 */
public class ChannelFragment extends Fragment implements View.OnClickListener {

    /**
     * Built-in names, row pictures and icons; the three arrays line up by index, with seven
     * entries each.
     */
    String[] channelname = {"India Tv", "ABP News", "Zee News", "DD News", "CNN IBN", "ET Now", "News9"};

    int[] channelimage = {R.drawable.india_tv,
            R.drawable.abp,
            R.drawable.zee,
            R.drawable.dd,
            R.drawable.cnn,
            R.drawable.et,
            R.drawable.news9};


    /**
     * getServerResponse replaces this with a new array sized to the server's list, holding one
     * drawable per row.
     */
    int[] subunsubs = {R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe,
            R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe};

    ListView mListview;
    View view;
    ChannelAdapter channelAdapter;
    Activity activity;
    View footerview;
    /**
     * Static, so it outlives this fragment instance. After a search it holds only the matching
     * rows in display order, which is why onItemClick positions index straight into it.
     */
    static ArrayList<BeanChannel> beanChannelArrayList;
    /** Every row of the last list, whatever a search shows; returnlist reads it. */
    static List<BeanChannel> allChannelList;
    /**
     * Reallocated to the list size each time a list reply is handled.
     */
    static boolean[] toogleCheck;
    /**
     * returnlist fills this with the ids whose status is yes, and onCreateView clears it each time
     * the view is built.
     */
    public static ArrayList<String> Channelidarraylist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before ChannelAPI runs, because ChannelAPI reads shared preferences through
        // this field.
        activity = getActivity();
        view = inflater.inflate(R.layout.fragment_channellist, null, false);
        mListview = (ListView) view.findViewById(R.id.listview_channellist);
        footerview = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null, false);
        // Added with isSelectable false, so taps on the footer never reach onItemClick. Because it
        // sits after the rows, row positions still start at 0.
        mListview.addFooterView(footerview, null, false);
        Channelidarraylist.clear();
        // In mode "S" the host is cast to SubscribedChannel, so this branch only works inside that
        // activity.
        if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
            ((EditText) view.findViewById(R.id.edittext_searchchannel)).setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).textViewtitle.setText("Channel List");
            ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
            ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
            ((SubscribedChannel) getActivity()).linearLayout_below.setVisibility(View.GONE);
            // The reply is handled in getServerResponse under requestKey channelList, which builds
            // the rows and sets the adapter. Until then the list has no adapter.
            ChannelAPI();
        } else {
            if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
                ((EditText) view.findViewById(R.id.edittext_searchchannel)).setVisibility(View.VISIBLE);
                ((SubscribedChannel) getActivity()).textViewtitle.setText("Channel List");

                if (getArguments() != null && getArguments().getString("fragmenttype").equalsIgnoreCase("ManageSubscription")) {
                    ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
                    ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
                } else {
                    ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.GONE);
                    ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.GONE);
                }

                if (!SharedPreferenceWriter.getInstance(getActivity()).getString("token").equals("")) {
                    if (getArguments().getStringArrayList("categoryids") != null) {
                        ChannelAPI();
                    } else {
                        toogleCheck = new boolean[channelname.length];
                        Arrays.fill(toogleCheck, false);
                        //subcribe array
                        channelAdapter = new ChannelAdapter(getActivity(), channelname, channelimage, subunsubs);
                        mListview.setAdapter(channelAdapter);
                    }
                } else {
                    //subcribe array
                    toogleCheck = new boolean[channelname.length];
                    Arrays.fill(toogleCheck, false);

                    channelAdapter = new ChannelAdapter(getActivity(), channelname, channelimage, subunsubs);
                    mListview.setAdapter(channelAdapter);
                }
            } else {
                ((EditText) view.findViewById(R.id.edittext_searchchannel)).setVisibility(View.GONE);

                ((HomeActivity) getActivity()).textView_Title.setText(R.string.subscribechannel);
                ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).ab.setDisplayHomeAsUpEnabled(true);
                ((HomeActivity) getActivity()).toolbar.getMenu().findItem(R.id.action_settings).setVisible(false);
                if (SharedPreferenceWriter.getInstance(getActivity()).getString("token").equals(""))
                    subscribedChannelAPI(this.getActivity());
                else
                    subscribedChannelAPI(getActivity());
            }
            // The two buttons get their listeners only in this non-S path.
            setOnclicklistener();
        }
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The row's own icon is updated below, so a toggle shows at once without
                // rebuilding the adapter.
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_subsunscrubs);
                // An empty fragmentpreference makes a tap open that channel's feed. Any other
                // value, including "S", makes a tap toggle the channel's status.
                if (SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("")) {
                    // position indexes beanChannelArrayList directly. After a search that list
                    // holds just the matching rows, so it picks the channel the user sees.
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("channelid", beanChannelArrayList.get(position).getId());
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("sourceid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("countryid", "");
                    SharedPreferenceWriter.getInstance(getActivity()).writeStringValue("boolean", "false");

                    ((HomeActivity) getActivity()).imageViewHOME.setImageResource(R.drawable.home_u_copy);
                    ((HomeActivity) getActivity()).imageViewChannel.setImageResource(R.drawable.channels_u);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    HomeRecentfragment homeRecentfragment = new HomeRecentfragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("FRAGMENTYPE", "HOMERECENT");
                    bundle.putString("SETITLEFRAGMENT", beanChannelArrayList.get(position).getName());
                    homeRecentfragment.setArguments(bundle);
                    ft.replace(R.id.containerview, homeRecentfragment);
                    // Replacing containerview and adding the transaction to the back stack lets
                    // Back return to this list.
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    // Changes the BeanChannel object itself. allChannelList holds the same object,
                    // so returnlist sees the new status even while a search hides other rows. Any
                    // status other than yes becomes yes.
                    if (beanChannelArrayList.get(position).getStatus().equalsIgnoreCase("yes")) {
                        beanChannelArrayList.get(position).setStatus("no");
                        imageView.setImageResource(R.drawable.unsubscribe);
                    } else {
                        beanChannelArrayList.get(position).setStatus("yes");
                        imageView.setImageResource(R.drawable.subscribe);
                    }
                }
            }
        });
        // Registered in both modes, though the box is only visible in mode S.
        SearchChannel();
        return view;
    }

    /**
     * Filters the adapter on each text change. The null check covers the time before the first
     * list reply has created an adapter.
     */
    public void SearchChannel() {
        ((EditText) view.findViewById(R.id.edittext_searchchannel)).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing ZEE gives zee, which filter then matches against Zee News.
                String text = ((EditText) view.findViewById(R.id.edittext_searchchannel)).getText().toString().toLowerCase(Locale.getDefault());
                if (channelAdapter != null) {
                    channelAdapter.filter(text);
                }
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Asks for the channels this user or device is subscribed to; the reply arrives with
     * requestKey subscribechannellist. It also resets the activity field, which getServerResponse
     * later uses for intents, preferences and adapters.
     */
    private void subscribedChannelAPI(Activity act) {
        this.activity = act;
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // An empty login token selects the device_id field, filled with the stored push
        // notification token; otherwise the token itself is sent. The other builders, except
        // subcribecatAPI, make the same choice.
        if (SharedPreferenceWriter.getInstance(act).getString("token").equalsIgnoreCase(""))
            multipartEntityBuilder.addTextBody("device_id", SharedPreferenceWriter.getInstance(act).getString("pushnotificationtoken"));
        else
            multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(act).getString("token"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(act);
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribechannellist");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);

    }

    /**
     * Unsubscribes one channel through the same subscribechannel method as SubscribedChannelAPI,
     * with an empty subscribe field. A success reply whose message is Channel List reloads the
     * subscribed list, while a failure reply opens HomeActivity.
     */
    public void unsubcribeAPI(Activity act, String channel_id) {
        this.activity = act;
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(act).getString("token").equalsIgnoreCase(""))
            multipartEntityBuilder.addTextBody("device_id", SharedPreferenceWriter.getInstance(act).getString("pushnotificationtoken"));
        else
            multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(act).getString("token"));
        multipartEntityBuilder.addTextBody("subscribe", "");
        multipartEntityBuilder.addTextBody("unsubscribe", channel_id);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(act);
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribechannel");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Requests the full channel list with a status per channel. Preferences are read through the
     * activity field, so onCreateView must have set it first, while ServiceBean gets the current
     * getActivity.
     */
    public void ChannelAPI() {

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        if (SharedPreferenceWriter.getInstance(activity).getString("token").equalsIgnoreCase(""))
            multipartEntityBuilder.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        else
            multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(activity).getString("token"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("channelList");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);

    }

    /**
     * Hands subcribecatAPI to runOnUiThread, which runs it at once when already on the UI thread.
     * getActivity must not be null at that point.
     */
    public void subcribecategoryAPI() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                subcribecatAPI();
            }
        });
    }

    /**
     * Sends the categoryids fragment argument as one comma-joined cateory_id field. Example: [3,
     * 7, 9] gives a length of 2, so 3 and 7 get a trailing comma and the text is 3,7,9. An empty
     * list gives an empty string.
     */
    public void subcribecatAPI() {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        int length = getArguments().getStringArrayList("categoryids").size() - 1;
        for (String value : getArguments().getStringArrayList("categoryids")) {
            if (i == length) {
                builder.append(value);
            } else {
                builder.append(value).append(",");
            }
            i++;
        }
        String text = builder.toString();
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("cateory_id", text);
        // Unlike the other builders, this always sends token, even when it is empty, with no
        // device_id fallback.
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribecategory");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Sends both id lists in one subscribechannel request. Example: [a, c] and [b] send subscribe
     * a,c and unsubscribe b. The reply is handled like unsubcribeAPI's.
     */
    public void SubscribedChannelAPI(ArrayList<String> returnlist, Activity act, ArrayList<String> unsubarraylist) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builderunsub = new StringBuilder();
        this.activity = act;
        int i = 0;
        // The last index gets no trailing comma. For an empty list the length is -1, no loop pass
        // runs and the field is sent empty.
        int length = returnlist.size() - 1;
        for (String value : returnlist) {
            if (i == length) {
                builder.append(value);
            } else {
                builder.append(value).append(",");
            }
            i++;
        }
        String text = builder.toString();

        int j = 0;
        int unlength = unsubarraylist.size() - 1;
        for (String value : unsubarraylist) {
            if (j == unlength) {
                builderunsub.append(value);
            } else {
                builderunsub.append(value).append(",");
            }
            j++;
        }
        String unsubtext = builderunsub.toString();


        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("subscribe", text);
        multipartEntityBuilder.addTextBody("unsubscribe", unsubtext);
        if (SharedPreferenceWriter.getInstance(act).getString("token").equalsIgnoreCase(""))
            multipartEntityBuilder.addTextBody("device_id", SharedPreferenceWriter.getInstance(act).getString("pushnotificationtoken"));
        else
            multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(act).getString("token"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(act);
        serviceBean.setFragment(this);
        serviceBean.setMethodName("subscribechannel");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }


    /**
     * Acts on a reply according to its requestKey. If status, message, requestKey or any field a
     * branch expects is missing, getString throws and the outer catch ends handling at that point.
     */
    public void getServerResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("channelList")) {
                    JSONArray jsonArray = response.getJSONArray("response");
                    // A new list is assigned here rather than the old one being cleared, so an
                    // earlier adapter's allChannelList keeps its rows until the new adapter below
                    // replaces it.
                    beanChannelArrayList = new ArrayList<>();
                    String[] channelnames = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BeanChannel beanChannel = new BeanChannel();
                        beanChannel.setId(jsonObject.getString("id"));
                        beanChannel.setName(jsonObject.getString("channel"));
                        beanChannel.setImage(jsonObject.getString("image"));
                        beanChannel.setStatus(jsonObject.getString("status"));
                        // channelnames mirrors the beans by index, for the adapter constructor.
                        channelnames[i] = jsonObject.getString("channel");
                        beanChannelArrayList.add(beanChannel);
                    }
                    // Zero channels hides the list and shows the empty layout instead.
                    setVisisblityListviewandRelative(beanChannelArrayList.size());
                    //subcribe array
                    toogleCheck = new boolean[beanChannelArrayList.size()];
                    subunsubs = new int[beanChannelArrayList.size()];
                    // The stored ChannelArraylist only decides which branch runs, and its contents
                    // are not read. If it exists, each icon follows the server status, with no
                    // meaning unsubscribed and anything else subscribed; otherwise every row
                    // starts unsubscribed.
                    ArrayList<String> getPreferencelist = SharedPreferenceWriter.getInstance(activity).retreiveStringArrayvalue("ChannelArraylist");
                    if (getPreferencelist != null) {
                        for (int i = 0; i < beanChannelArrayList.size(); i++) {
                            if (beanChannelArrayList.get(i).getStatus().equalsIgnoreCase("no")) {
                                toogleCheck[i] = false;
                                subunsubs[i] = R.drawable.unsubscribe;
                            } else {
                                toogleCheck[i] = true;
                                subunsubs[i] = R.drawable.subscribe;
                            }
                        }
                    } else {
                        Arrays.fill(toogleCheck, false);
                        Arrays.fill(subunsubs, R.drawable.unsubscribe);
                    }
                    // This constructor also rebuilds allChannelList. getView draws each icon from
                    // the bean's status rather than from subunsubs.
                    channelAdapter = new ChannelAdapter(activity, channelnames, channelimage, subunsubs, beanChannelArrayList);
                    mListview.setAdapter(channelAdapter);
                } else if (requestkey.equalsIgnoreCase("subscribechannel")) {
                    // Only a success message equal to Channel List, ignoring case, reloads the
                    // subscribed list. Other success messages leave the screen as it is.
                    if (message.equalsIgnoreCase("Channel List")) {
                        subscribedChannelAPI(activity);
                    }
                } else if (requestkey.equalsIgnoreCase("subscribechannellist")) {
                    {
                        // These rows come from the subscribed list, so every bean is marked yes.
                        // The field names differ from the channelList reply: channel_id and
                        // channel_name.
                        beanChannelArrayList = new ArrayList<>();
                        try {
                            JSONArray jsonArray = response.getJSONArray("response");
                            String[] channelnames = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                BeanChannel beanChannel = new BeanChannel();
                                beanChannel.setId(jsonObject.getString("channel_id"));
                                beanChannel.setName(jsonObject.getString("channel_name"));
                                beanChannel.setImage(jsonObject.getString("image"));
                                beanChannel.setStatus("yes");
                                channelnames[i] = jsonObject.getString("channel_name");
                                beanChannelArrayList.add(beanChannel);
                            }
                            setVisisblityListviewandRelative(beanChannelArrayList.size());
                            //subcribe array
                            toogleCheck = new boolean[beanChannelArrayList.size()];
                            Arrays.fill(toogleCheck, false);
                            subunsubs = new int[beanChannelArrayList.size()];
                            Arrays.fill(subunsubs, R.drawable.subscribe);
                            channelAdapter = new ChannelAdapter(activity, channelnames, channelimage, subunsubs, beanChannelArrayList);
                            mListview.setAdapter(channelAdapter);
                        } catch (JSONException e) {
                            setVisisblityListviewandRelative(beanChannelArrayList.size());
                        }
                    }
                }
            } else {
                // A failed subscribechannel reply starts HomeActivity with MANAGETOHOME set to
                // TRUE; this key is compared with case. Failures of other requests are ignored.
                if (requestkey.equals("subscribechannel")) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("MANAGETOHOME", "TRUE");
                    activity.startActivity(intent);

                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Static, and it reads allChannelList, so it sees every row's status even while a search hides
     * some. A list-based adapter must have been built first. It returns the shared
     * Channelidarraylist itself, so a later call or onCreateView empties what an earlier caller
     * holds.
     */
    public static ArrayList<String> returnlist() {
        Channelidarraylist.clear();
        for (int i = 0; i < allChannelList.size(); i++) {
            if (allChannelList.get(i).getStatus().equalsIgnoreCase("yes")) {
                Channelidarraylist.add(allChannelList.get(i).getId());
            }
        }
        return Channelidarraylist;
    }

    /**
     * Returns the ids in allChannelList that are not in Channelidarraylist, compared
     * ignoring case. It relies on returnlist having just refreshed Channelidarraylist. For
     * example, ids a, b, c with statuses yes, no, yes give returnlist [a, c] and this list [b].
     */
    public ArrayList<String> unsubcribearraylist() {
        // temp starts true for each outer row and is set back after it, so a match drops only that
        // row.
        boolean temp = true;
        ArrayList<String> temparraylist = new ArrayList<>();
        // The nested scan costs the size of allChannelList times the size of Channelidarraylist in
        // comparisons.
        for (int i = 0; i < allChannelList.size(); i++) {

            for (int j = 0; j < Channelidarraylist.size(); j++) {
                if (allChannelList.get(i).getId().equalsIgnoreCase(Channelidarraylist.get(j))) {
                    temp = false;
                    break;
                }
            }
            if (temp)
                temparraylist.add(allChannelList.get(i).getId());
            temp = true;
        }
        return temparraylist;
    }

    @Override
    public void onClick(View view) {
        // Both buttons are wired only in non-S mode, and the not-now case assumes a HomeActivity
        // host.
        switch (view.getId()) {
            case R.id.button_notnow:
                ((HomeActivity) getActivity()).imageViewHOME.setImageResource(R.drawable.home_u_copy);
                ((HomeActivity) getActivity()).imageViewChannel.setImageResource(R.drawable.channels_u);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                HomeRecentfragment homeRecentfragment = new HomeRecentfragment();
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENTYPE", "HOMERECENT");
                // Unlike a row tap, this opens the feed titled Home and leaves the stored
                // channelid, sourceid and countryid as they were.
                bundle.putString("SETITLEFRAGMENT", "Home");
                homeRecentfragment.setArguments(bundle);
                ft.replace(R.id.containerview, homeRecentfragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.button_subscribe:
                Intent intent = new Intent(getActivity(), SubscribedChannel.class);
                // Opens SubscribedChannel as a new activity rather than swapping a fragment.
                intent.putExtra("Activitytype", "Subscription");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds rows from beanChannelArrayList. That field hides the fragment's static list of the
     * same name, but getServerResponse passes in that very list, so filter edits the fragment's
     * list.
     */
    public class ChannelAdapter extends BaseAdapter {
        Activity context;
        String[] channelname;
        int[] channelimage;
        int[] subunsub;
        ArrayList<BeanChannel> beanChannelArrayList = null;
        private List<BeanChannel> beanManageSubscriptionlist = null;

        public ChannelAdapter(Activity context, String[] channelname, int[] channelimage, int[] subusub) {
            this.context = context;
            this.channelname = channelname;
            this.channelimage = channelimage;
            this.subunsub = subusub;
        }

        /**
         * Keeps the caller's list by reference and makes allChannelList a new list holding the
         * same BeanChannel objects. Status changes are therefore shared, but filtering removes
         * rows from the first list only. Each call replaces the static allChannelList.
         */
        public ChannelAdapter(Activity context, String[] channelname, int[] channelimage, int[] subusub, ArrayList<BeanChannel> beanChannelArrayList) {
            this.context = context;
            this.channelname = channelname;
            this.channelimage = channelimage;
            this.subunsub = subusub;
            this.beanChannelArrayList = beanChannelArrayList;
            this.beanManageSubscriptionlist = allChannelList = new ArrayList<>();
            this.beanManageSubscriptionlist.addAll(beanChannelArrayList);
        }

        @Override
        public int getCount() {
            // Counts only the rows left by the last filter, so the footer follows the last match.
            return beanChannelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null; onItemClick uses the position with beanChannelArrayList instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses a recycled row when the ListView passes one, so each field below is set on
            // every call to replace the previous row's values.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_channellist, null, false);
            }
            if ((SharedPreferenceWriter.getInstance(context).getString("fragmentpreference")).equals("S")) {
                ((LinearLayout) view.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
                ((LinearLayout) view.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
            } else {
                ((LinearLayout) view.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
                ((LinearLayout) view.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
            }
            ((TextView) view.findViewById(R.id.textView_channelname)).setText(beanChannelArrayList.get(i).getName());
            if (beanChannelArrayList != null) {
                AQuery aQuery = new AQuery((ImageView) view.findViewById(R.id.imageView_channelpic));
                // AQuery loads the image URL with memory and file caching, without a target width,
                // and shows channel1_s if loading fails.
                aQuery.id((ImageView) view.findViewById(R.id.imageView_channelpic)).image(beanChannelArrayList.get(i).getImage(), true, true, 0, R.drawable.channel1_s);
            } else {
                ((ImageView) view.findViewById(R.id.imageView_channelpic)).setImageResource(channelimage[i]);
            }

            // Only a status of no, in any case, shows the unsubscribe icon; yes or any other value
            // shows subscribe.
            if (beanChannelArrayList.get(i).getStatus().equalsIgnoreCase("no"))
                ((ImageView) view.findViewById(R.id.imageView_subsunscrubs)).setImageResource(R.drawable.unsubscribe);
            else
                ((ImageView) view.findViewById(R.id.imageView_subsunscrubs)).setImageResource(R.drawable.subscribe);

            // Outside mode S a tap on the icon sends an unsubscribe for that row's channel at
            // once. In mode S the icon gets no listener here, and row taps toggle the status
            // instead.
            if (!(SharedPreferenceWriter.getInstance(context).getString("fragmentpreference")).equals("S")) {
                ((ImageView) view.findViewById(R.id.imageView_subsunscrubs)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // i is read when the click happens, so it indexes whatever
                        // beanChannelArrayList holds at that moment.
                        unsubcribeAPI(context, beanChannelArrayList.get(i).getId());
                    }
                });
            }
            return view;
        }

        public void filter(String charText) {
            // Lowercased with the default locale, the same way each name is below. Example: the
            // query news matches ABP News and Zee News, and zee matches only Zee News.
            charText = charText.toLowerCase(Locale.getDefault());
            // filter rewrites, in place, the list this adapter was built with, which is the
            // fragment's static beanChannelArrayList. That keeps the positions in onItemClick
            // matching the visible rows. beanManageSubscriptionlist keeps every row for
            // returnlist and unsubcribearraylist, and an empty query restores all of them.
            beanChannelArrayList.clear();
            if (charText.length() == 0) {
                beanChannelArrayList.addAll(beanManageSubscriptionlist);
            } else {
                for (BeanChannel wp : beanManageSubscriptionlist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        beanChannelArrayList.add(wp);
                    }
                }
            }
            // After this, getCount and getView read the changed list.
            notifyDataSetChanged();
        }
    }

    /**
     * Both buttons route to this fragment's onClick.
     */
    private void setOnclicklistener() {
        ((Button) view.findViewById(R.id.button_notnow)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.button_subscribe)).setOnClickListener(this);
    }

    /**
     * Switches between the list and the rl_ifnosubcribe layout: zero rows shows only that layout,
     * and any other count shows only the list.
     */
    private void setVisisblityListviewandRelative(int size) {

        if (size == 0) {
            mListview.setVisibility(View.GONE);
            ((RelativeLayout) view.findViewById(R.id.rl_ifnosubcribe)).setVisibility(View.VISIBLE);
        } else {
            mListview.setVisibility(View.VISIBLE);
            ((RelativeLayout) view.findViewById(R.id.rl_ifnosubcribe)).setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
