/*
 * Shows the user's liked news items in a list inside the SubscribedChannel activity. onCreateView
 * sets the activity's header to a "Likes" title with only the back icon shown. It then schedules
 * likelistAPI, which sends a multipart "like_lists" request carrying the stored token through
 * CustomHandler. getServerResponse takes a JSON reply, turns the items into BeanLikelist objects
 * and installs a new FavouriteAdapter. For any status other than SUCCESS it shows the server
 * message as a toast instead.
 */
package com.veltalix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.veltalix.BeanClasses.BeanLikelist;
import com.veltalix.R;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.adapters.FavouriteAdapter;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteFragment extends Fragment {
    View view;
    ListView listView;
    /**
     * Replaced by a new list on each successful reply rather than appended to.
     */
    ArrayList<BeanLikelist> beanLikelistArrayList = new ArrayList<BeanLikelist>();
    FavouriteAdapter favouriteAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The header changes below cast getActivity() to SubscribedChannel, so this fragment needs
        // that activity as its host.
        view = inflater.inflate(R.layout.fragment_favourite, null, false);
        listView = (ListView) view.findViewById(R.id.listview_source);
        ((SubscribedChannel) getActivity()).textViewtitle.setText("Likes");
        ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.GONE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
        ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
        ((SubscribedChannel) getActivity()).linearLayout_below.setVisibility(View.GONE);

        // The Handler is created on the thread running onCreateView. The request therefore starts
        // about 10 ms later, after this method has returned the view whose list the reply will
        // fill.
        final Runnable r = new Runnable() {
            public void run() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        likelistAPI();
                    }
                }, 10);
            }
        };
        r.run();

        return view;
    }

    public void likelistAPI() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The token saved in shared preferences is the only form field sent.
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        // getServerResponse builds the list only when the reply's requestKey equals this name,
        // ignoring case.
        serviceBean.setMethodName("like_lists");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    public void getServerResponse(JSONObject object) {
        try {
            // All three keys are read before the status check. A reply missing any of them goes
            // straight to the catch block, and no toast is shown.
            String status = object.getString("status");
            String message = object.getString("message");
            String requestkey = object.getString("requestKey");


            if ((status.equalsIgnoreCase("SUCCESS"))) {
                if (requestkey.equalsIgnoreCase("like_lists")) {
                    JSONArray response = object.getJSONArray("response");
                    // Every field of each item is required. One missing key throws before the
                    // adapter is created, so the list view keeps whatever it showed before.
                    beanLikelistArrayList = new ArrayList<BeanLikelist>();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        BeanLikelist beanLikelist = new BeanLikelist();
                        beanLikelist.setId(jsonObject.getString("news_id"));
                        beanLikelist.setTitle(jsonObject.getString("title"));
                        beanLikelist.setDescription(jsonObject.getString("description"));
                        beanLikelist.setImage(jsonObject.getString("image"));
                        beanLikelist.setThumb_image(jsonObject.getString("thumb_image"));
                        beanLikelist.setCountry(jsonObject.getString("country"));
                        beanLikelist.setCreatedon(jsonObject.getString("createdOn"));
                        beanLikelistArrayList.add(beanLikelist);

                    }
                    favouriteAdapter = new FavouriteAdapter(getActivity(), beanLikelistArrayList);
                    listView.setAdapter(favouriteAdapter);
                }
            } else {
                // Any status other than SUCCESS (case ignored) shows the server's message for a
                // long toast.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
        }

    }
}
