/*
 * Shows recent news items in a recycled list, each with a thumbnail, title, description, creation
 * time and a location or category label. In "favourite" mode every item is shown and a favourite
 * marker is made visible. In any other mode item 0 is left out and rows map to items from index 1
 * on. A shared-preference flag picks category or location for the label, and tapping the label
 * copies it into HomeActivity's title.
 */
package com.veltalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeRecentAdapter extends BaseAdapter {

    Context context;
    ArrayList<BeanRecentNews> beanRecentNewsArrayList;
    /**
     * Only the exact value "favourite" changes behaviour; any other string, including the default
     * "", gives the skip-first mode.
     */
    String framenttype = "";

    public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList) {
        this.context = context;
        this.beanRecentNewsArrayList = beanRecentNewsArrayList;
        // Assigns the field to itself, so it keeps "" and this constructor always gives the
        // skip-first mode.
        this.framenttype = framenttype;
    }

    public HomeRecentAdapter(Context context, ArrayList<BeanRecentNews> beanRecentNewsArrayList, String framenttype) {
        this.context = context;
        this.beanRecentNewsArrayList = beanRecentNewsArrayList;
        this.framenttype = framenttype;
    }

    @Override
    public int getCount() {
        int listcount = 0;
        if (framenttype.equals("favourite")) {
            listcount = beanRecentNewsArrayList.size();
        } else {
            // Matches the position + 1 read in getView: with 5 items this returns 4, and rows 0 to
            // 3 show items 1 to 4.
            listcount = beanRecentNewsArrayList.size() - 1;
        }
        return listcount;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_listhomerecent, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BeanRecentNews beanRecentNews;
        if (framenttype.equals("favourite")) {
            beanRecentNews = beanRecentNewsArrayList.get(position);
            // The marker is made visible only here. Because the mode is fixed for each adapter, a
            // recycled row never switches between the two modes.
            viewHolder.imageView_favourite.setVisibility(View.VISIBLE);
        } else {
            beanRecentNews = beanRecentNewsArrayList.get(position + 1);
        }

        viewHolder.textview_titlename.setText(beanRecentNews.getTitle());
        viewHolder.textview_titledescription.setText(beanRecentNews.getDescription());
        viewHolder.textview_createdon.setText(beanRecentNews.getCreatedon());
        // The preference must hold the exact string "true" for the category to be shown; any other
        // value shows the location.
        if (SharedPreferenceWriter.getInstance(context).getString("boolean").equals("true")) {
            viewHolder.textview_location.setText(beanRecentNews.getCategory());
        } else {
            viewHolder.textview_location.setText(beanRecentNews.getLocaiton());
        }

        // Read after the label is set, so it captures this row's text at bind time; the listener
        // is replaced on each bind for the same reason.
        final String settitle = viewHolder.textview_location.getText().toString();
        // The click handler casts context to HomeActivity, so the adapter must be built with a
        // HomeActivity, or the click throws ClassCastException.
        viewHolder.textview_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) context).textView_Title.setText(settitle);
            }
        });

        // An empty thumbnail shows default_image_small without loading anything, and stops a
        // load still pending for the recycled row. Otherwise the thumbnail URL is loaded, with the
        // same drawable on error.
        if (beanRecentNews.getThumbimage().equals("")) {
            Picasso.with(context).cancelRequest(viewHolder.imageView_news);
            viewHolder.imageView_news.setImageResource(R.drawable.default_image_small);
        } else {
            Picasso.with(context)
                    .load(beanRecentNews.getThumbimage())
                    .error(context.getResources().getDrawable(R.drawable.default_image_small))
                    .into(viewHolder.imageView_news);
        }
        return view;
    }

    /**
     * Holds the child views, which the constructor looks up once and which are reused while the
     * row is recycled.
     */
    public class ViewHolder {

        ImageView imageView_news, imageView_favourite;
        TextView textview_titlename,
                textview_titledescription,
                textview_location,
                textview_createdon;

        ViewHolder(View view) {
            imageView_news = (ImageView) view.findViewById(R.id.imageView_newslist);
            textview_titlename = (TextView) view.findViewById(R.id.textview_titlename);
            textview_titledescription = (TextView) view.findViewById(R.id.textview_titledescription);
            textview_createdon = (TextView) view.findViewById(R.id.textview_createdon);
            textview_location = (TextView) view.findViewById(R.id.textview_location);
            imageView_favourite = (ImageView) view.findViewById(R.id.imageView_favourite);
        }
    }

}
