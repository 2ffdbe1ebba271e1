/*
 * Shows three hard-coded channels with a tap-to-toggle subscribe icon, and must be hosted by
 * SubscribedChannel, whose header views it casts to and reconfigures. onCreateView binds parallel
 * arrays through the adapter and keeps the toggle state in a local array that the click listener
 * reads.
 */
package com.veltalix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltalix.R;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.adapters.ChannelAdapter;

import java.util.Arrays;

public class SubscribedChannelFragment extends Fragment {
    View view;
    ListView listView;
    ChannelAdapter channelAdapter;

    /**
     * The three arrays are parallel: index i of each describes the same row, so they must keep
     * equal lengths.
     */
    String[] channelname = {"India Tv", "ABP News", "Zee News"};
    int[] channelimage = {R.drawable.india_tv, R.drawable.abp, R.drawable.zee,};
    int[] subunsubs = {R.drawable.unsubscribe, R.drawable.unsubscribe, R.drawable.unsubscribe};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_subscribedchannel, null, false);

        listView = (ListView) view.findViewById(R.id.listview_channellist);


        // One flag per row, indexed by list position; all start false, matching the unsubscribe
        // icon that every row begins with.
        final boolean[] toogleCheck = new boolean[subunsubs.length];
        Arrays.fill(toogleCheck, false);

        ((SubscribedChannel) getActivity()).textViewtitle.setText("Channel List");
        ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.VISIBLE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.VISIBLE);
        ((SubscribedChannel) getActivity()).imageViewgearicon.setImageResource(R.drawable.submit);
        ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.GONE);
        ((SubscribedChannel) getActivity()).linearLayout_below.setVisibility(View.GONE);


        channelAdapter = new ChannelAdapter(getActivity(), channelname, channelimage, subunsubs);
        listView.setAdapter(channelAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The icon is found in the tapped row view passed to the listener, not through the
                // adapter.
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView_subsunscrubs);
                // Flips the clicked row's flag; e.g. the first tap on row 1 sets its flag true and
                // shows the subscribe icon, and a second tap restores the unsubscribe icon.
                if (toogleCheck[position]) {
                    toogleCheck[position] = false;
                } else {
                    toogleCheck[position] = true;
                }
                imageView.setImageResource((toogleCheck[position]) ? R.drawable.subscribe : R.drawable.unsubscribe);

            }
        });


        return view;
    }
}
