/*
 * Supplies one row per channel name to a list view. Each row shows the name, a picture and a
 * subscribe-state icon, all taken from parallel arrays at the same index. The picture is a bundled
 * drawable from channelimage, unless the bean list was passed to the second constructor, in which
 * case it is loaded from that bean's image URL. A shared-preference value decides whether the icon
 * gets a click handler that asks ChannelFragment to unsubscribe the bean's id.
 */
package com.veltalix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanChannel;
import com.veltalix.R;
import com.veltalix.fragments.ChannelFragment;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

    Activity context;
    /**
     * The length of channelname sets the row count, so channelimage, subunsub and, if given,
     * beanChannelArrayList must each have at least that many entries, or getView throws an index
     * error.
     */
    String[] channelname;
    int[] channelimage;
    int[] subunsub;
    /**
     * Stays null after the first constructor, which makes rows use drawable images and leaves the
     * icon without a click handler.
     */
    ArrayList<BeanChannel> beanChannelArrayList = null;

    public ChannelAdapter(Activity context, String[] channelname, int[] channelimage, int[] subusub) {
        this.context = context;
        this.channelname = channelname;
        this.channelimage = channelimage;
        this.subunsub = subusub;
    }

    public ChannelAdapter(Activity context, String[] channelname, int[] channelimage, int[] subusub, ArrayList<BeanChannel> beanChannelArrayList) {
        this.context = context;
        this.channelname = channelname;
        this.channelimage = channelimage;
        this.subunsub = subusub;
        this.beanChannelArrayList = beanChannelArrayList;
    }

    @Override
    public int getCount() {
        return channelname.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view passed in is discarded, so no
        // state from an earlier row carries over.
        view = layoutInflater.inflate(R.layout.adapter_channellist, null, false);

        // Both branches make the subscribe strip visible and left-align the name, so this
        // preference value changes nothing here; it matters only for the listener below.
        if (SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
            ((LinearLayout) view.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.textView_channelname)).setGravity(Gravity.LEFT);

        } else {
            ((LinearLayout) view.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.textView_channelname)).setGravity(Gravity.LEFT);
        }

        ((TextView) view.findViewById(R.id.textView_channelname)).setText(channelname[position]);
        if (beanChannelArrayList != null) {
            AQuery aQuery = new AQuery((ImageView) view.findViewById(R.id.imageView_channelpic));
            aQuery = aQuery.id(((ImageView) view.findViewById(R.id.imageView_channelpic)));
            // AQuery loads the URL with memory and file caching on, no target width, and
            // channel1_s as the fallback image.
            aQuery.image(beanChannelArrayList.get(position).getImage(), true, true, 0, R.drawable.channel1_s);
        } else {
            ((ImageView) view.findViewById(R.id.imageView_channelpic)).setImageResource(channelimage[position]);
        }
        ((ImageView) view.findViewById(R.id.imageView_subsunscrubs)).setImageResource(subunsub[position]);
        // The unsubscribe listener is attached only when the preference is not "S" and
        // beanChannelArrayList, which it reads, was given.
        if (beanChannelArrayList != null && !SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
            ((ImageView) view.findViewById(R.id.imageView_subsunscrubs)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured as final, so the click acts on the bean of the row the
                    // listener was built for.
                    new ChannelFragment().unsubcribeAPI(context, beanChannelArrayList.get(position).getId());
                }
            });
        }
        return view;
    }
}
