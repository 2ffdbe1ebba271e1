/*
 * Loads a country list from the "countrylist" service and lets the user tap rows to flip each
 * country's subscription status, with a search box that filters the rows. It then posts the chosen
 * and unchosen ids to "subscribecountry". onCreateView schedules getcountrydetails, and
 * getServerResponse turns the JSON reply into the static lists and the adapter. Taps change the
 * status on bean objects that allCountryList shares. returnsubscriptionlist must run before
 * unsubcribearraylist, because the latter reads the idarrayList the former fills. Both throw a
 * NullPointerException until a country list has arrived, since allCountryList is null before then.
 */
package com.veltalix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltalix.BeanClasses.BeanManageSubscription;
import com.veltalix.R;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.adapters.ManageSubscriptionAdapter;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageSubscriptonFragment extends Fragment {
    View view;
    String[] countryname = {"Abu Dhabi", "Ajman", "Dubai", "Fujairah", "Ras al-Khaimah", "Sharjah", "Umm al-Quwain"};
    int[] checkuncheck = {R.drawable.unselect, R.drawable.select, R.drawable.unselect, R.drawable.unselect, R.drawable.select, R.drawable.unselect, R.drawable.unselect};
    ListView listView;
    ManageSubscriptionAdapter manageSubscriptionAdapter;
    Activity activity;
    /**
     * Built afresh by each successful countrylist reply; the row click reads it by list position.
     */
    static ArrayList<BeanManageSubscription> beanManageSubscriptionArrayList;
    /** Every country of the last list, whatever a search shows; returnsubscriptionlist reads it. */
    static ArrayList<BeanManageSubscription> allCountryList;
    /**
     * Static and public, so its contents outlive the fragment. returnsubscriptionlist hands out
     * this same object, so a later call changes lists already returned.
     */
    public static ArrayList<String> idarrayList = new ArrayList<>();
    static boolean[] toogleCheck;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_managesubscription, null, false);
        // The layout's own header is hidden because the host activity's bar shows the title and
        // buttons. The casts below need the host to be SubscribedChannel, otherwise they throw
        // ClassCastException.
        view.findViewById(R.id.ll_header).setVisibility(View.GONE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ((SubscribedChannel) getActivity()).textViewtitle.setText("Country List");
        ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
        ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
        // Cleared so ids gathered on an earlier visit don't leak into this one.
        idarrayList.clear();
        listView = (ListView) view.findViewById(R.id.listview_channellist);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getcountrydetails();
                    }
                }, 10);

            }
        };
        // Runs at once on the main thread, but only posts a 10 ms delayed call. The request
        // therefore starts after onCreateView has returned and listView is set.
        runnable.run();


        // Any status other than "yes" (case ignored) becomes "yes", and "yes" becomes "no". Only
        // this row's image is swapped; the adapter is not notified.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_checkuncheck);
                if (beanManageSubscriptionArrayList.get(position).getStatus().equalsIgnoreCase("yes")) {
                    beanManageSubscriptionArrayList.get(position).setStatus("no");
                    imageView.setImageResource(R.drawable.unselect);
                } else {
                    beanManageSubscriptionArrayList.get(position).setStatus("yes");
                    imageView.setImageResource(R.drawable.select);
                }
            }
        });
        SearchCountry();
        return view;
    }

    private void getcountrydetails() {
        MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The push token kept in shared preferences identifies the device to the server.
        multipartEntity.addTextBody("device_id", SharedPreferenceWriter.getInstance(getActivity()).getString("pushnotificationtoken"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        // getServerResponse acts only on a reply whose requestKey is "countrylist".
        serviceBean.setMethodName("countrylist");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntity);
    }

    /**
     * A missing key throws JSONException, which is swallowed. If this happens mid-loop,
     * beanManageSubscriptionArrayList may be left partly built while allCountryList keeps the
     * previous list. A non-SUCCESS status shows the server's message as a toast; a SUCCESS reply
     * with another requestKey does nothing here.
     */
    public void getServerResponse(JSONObject jsonObject) {
        try {
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            String requestkey = jsonObject.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {

                if (requestkey.equalsIgnoreCase("countrylist")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    beanManageSubscriptionArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        BeanManageSubscription beanManageSubscription = new BeanManageSubscription();
                        beanManageSubscription.setId(jsonObject1.getString("id"));
                        beanManageSubscription.setStatus(jsonObject1.getString("status"));
                        beanManageSubscription.setCountry(jsonObject1.getString("country"));
                        beanManageSubscription.setCode(jsonObject1.getString("code"));
                        beanManageSubscription.setImage(jsonObject1.getString("flag"));
                        beanManageSubscriptionArrayList.add(beanManageSubscription);
                    }
                    // This is a shallow copy holding the same bean objects, so status flips made
                    // through the visible list also show here.
                    allCountryList = new ArrayList<>(beanManageSubscriptionArrayList);
                    // An empty response sets no adapter, so the list stays empty and the search
                    // watcher does nothing.
                    if (beanManageSubscriptionArrayList.size() != 0) {
                        toogleCheck = new boolean[beanManageSubscriptionArrayList.size()];
                        Arrays.fill(toogleCheck, false);
                        manageSubscriptionAdapter = new ManageSubscriptionAdapter(getActivity(), beanManageSubscriptionArrayList);
                        listView.setAdapter(manageSubscriptionAdapter);
                    }

                }

            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException ex) {

        }
    }

    public void SearchCountry() {
        EditText editText = (EditText) view.findViewById(R.id.edittext_searchcountry);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the text from the view instead of using s, and lowercases it with the
                // device locale before handing it to the adapter's filter.
                String text = ((EditText) view.findViewById(R.id.edittext_searchcountry)).getText().toString().toLowerCase(Locale.getDefault());
                // The adapter exists only once a non-empty country list has arrived
                if (manageSubscriptionAdapter != null) {
                    manageSubscriptionAdapter.filter(text);
                }
            }
        });
    }

    /**
     * Picks the ids whose status is "yes" in any case. For example, ids 4, 7, 9 with statuses
     * "yes", "no", "YES" give [4, 9].
     */
    public static ArrayList<String> returnsubscriptionlist() {
        idarrayList.clear();
        for (int i = 0; i < allCountryList.size(); i++) {
            if (allCountryList.get(i).getStatus().equalsIgnoreCase("yes")) {
                idarrayList.add(allCountryList.get(i).getId());
            }
        }
        return idarrayList;
    }

    /**
     * Returns every id in allCountryList that is absent from idarrayList, comparing ids ignoring
     * case. temp is reset after each country. With ids 4, 7, 9 and idarrayList [4, 9], the result
     * is [7]. The nested scan costs one pass of idarrayList per country.
     */
    public ArrayList<String> unsubcribearraylist() {
        ArrayList<String> temparraylist = new ArrayList<>();
        boolean temp = true;
        for (int i = 0; i < allCountryList.size(); i++) {
            for (int j = 0; j < idarrayList.size(); j++) {
                if (allCountryList.get(i).getId().equalsIgnoreCase(idarrayList.get(j))) {
                    temp = false;
                    break;
                }
            }
            if (temp) {
                temparraylist.add(allCountryList.get(i).getId());
            }
            temp = true;
        }

        return temparraylist;
    }

    /**
     * Joins each list with commas and no trailing comma; the element whose index equals size minus
     * one is the last. For example, [4, 9] gives "4,9", and an empty list gives a length of -1 and
     * an empty string. The passed activity, not getActivity, supplies the preferences and the
     * request context.
     */
    public void subscribeCountryAPI(ArrayList<String> returnlist, Activity activity, ArrayList<String> unsubarraylist) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builderunsub = new StringBuilder();
        this.activity = activity;
        int i = 0;
        int length = returnlist.size() - 1;
        for (String temp : returnlist) {
            if (i == length) {
                builder.append(temp);
            } else {
                builder.append(temp).append(",");
            }
            i++;
        }
        String text = builder.toString();
        int j = 0;
        int unlength = unsubarraylist.size() - 1;
        for (String temp : unsubarraylist) {
            if (j == unlength) {
                builderunsub.append(temp);
            } else {
                builderunsub.append(temp).append(",");
            }
            j++;
        }
        String unsubtext = builderunsub.toString();
        MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntity.addTextBody("subscribe", text);
        multipartEntity.addTextBody("unsubscribe", unsubtext);
        multipartEntity.addTextBody("device_id", SharedPreferenceWriter.getInstance(activity).getString("pushnotificationtoken"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(activity);
        serviceBean.setFragment(this);
        // getServerResponse handles only "countrylist" replies, so a successful reply here changes
        // nothing on screen; a failure still shows its message.
        serviceBean.setMethodName("subscribecountry");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntity);
    }


}
