/*
 * Builds rows of source channels from parallel arrays of names, image resources and
 * subscribe-state icons, optionally with a category list that supplies remote images and ids.
 * getCount follows the name array, so the other two arrays, and the category list when given, need
 * at least as many entries. When the category list is present and the stored "fragmentpreference"
 * is not "S", tapping a row's icon asks SourceFragment to unsubscribe that category.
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
import com.veltalix.BeanClasses.BeanCategory;
import com.veltalix.R;
import com.veltalix.fragments.SourceFragment;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;

public class SourceAdapter extends BaseAdapter {

    String[] sourcename;
    Activity context;
    int[] sourceimage;
    int[] subunsubs;
    ArrayList<BeanCategory> beanCategoryArrayList;

    /**
     * Arrays-only form. beanCategoryArrayList stays null, so rows use local image resources and no
     * unsubscribe tap is wired.
     */
    public SourceAdapter(Activity context, String[] sourcename, int[] sourceimage, int[] subunsubs) {
        this.context = context;
        this.sourcename = sourcename;
        this.sourceimage = sourceimage;
        this.subunsubs = subunsubs;
    }

    public SourceAdapter(Activity context, String[] sourcename, int[] sourceimage, int[] subunsubs, ArrayList<BeanCategory> beanCategoryArrayList) {
        this.context = context;
        this.sourcename = sourcename;
        this.sourceimage = sourceimage;
        this.subunsubs = subunsubs;
        this.beanCategoryArrayList = beanCategoryArrayList;
    }

    @Override
    public int getCount() {
        return sourcename.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is not reused, so no image or
        // listener carries over from another position.
        convertView = inflater.inflate(R.layout.adapter_sourcelist, null, false);

        if (SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
            ((LinearLayout) convertView.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
            ((LinearLayout) convertView.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) convertView.findViewById(R.id.ll_channelname)).setGravity(Gravity.LEFT);
            ((LinearLayout) convertView.findViewById(R.id.ll_subsunscrubs)).setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.textView_channelname)).setText(sourcename[position]);
        // With a category list, the picture comes from the category at the same position through
        // AQuery, with both caches on and channel1_s as the fallback. Otherwise the picture is the
        // resource at the same index of sourceimage.
        if (beanCategoryArrayList != null) {
            AQuery aQuery = new AQuery((ImageView) convertView.findViewById(R.id.imageView_channelpic));
            aQuery.id((ImageView) convertView.findViewById(R.id.imageView_channelpic)).image((beanCategoryArrayList.get(position).getImage()), true, true, 0, R.drawable.channel1_s);
        } else {
            ((ImageView) convertView.findViewById(R.id.imageView_channelpic)).setImageResource(sourceimage[position]);
        }
        ((ImageView) convertView.findViewById(R.id.imageView_subsunscrubs)).setImageResource(subunsubs[position]);

        // The unsubscribe tap is wired only when the stored "fragmentpreference" is not "S" and a
        // category list was given. The row's position selects the category id that is sent.
        if (beanCategoryArrayList != null && !SharedPreferenceWriter.getInstance(context).getString("fragmentpreference").equals("S")) {
            ((ImageView) convertView.findViewById(R.id.imageView_subsunscrubs)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is final and captured by this listener, so each row sends the id of
                    // its own category.
                    new SourceFragment().unsubcribeAPI(context, beanCategoryArrayList.get(position).getId());
                }
            });

        }
        return convertView;
    }
}
