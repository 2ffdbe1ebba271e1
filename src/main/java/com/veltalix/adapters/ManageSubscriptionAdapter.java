/*
 * Feeds a list view with subscription rows, each showing a country name, a flag image and a
 * selected or unselected mark, and narrows those rows by a country-name search. The constructor
 * keeps the caller's list as the displayed list and copies its contents into a second list. filter
 * rebuilds the displayed list from that copy and calls notifyDataSetChanged, so getCount and
 * getView read only the current matches.
 */
package com.veltalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanManageSubscription;
import com.veltalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManageSubscriptionAdapter extends BaseAdapter {

    Context context;
    String[] countryname;
    int[] drawable;
    int countryimage;
    ArrayList<BeanManageSubscription> beanManageSubscriptionArrayList;
    /**
     * Full snapshot taken at construction. filter only reads it, so clearing the search brings
     * every original row back.
     */
    private List<BeanManageSubscription> beanManageSubscriptionlist = null;

    public ManageSubscriptionAdapter(Context context,
                               ArrayList<BeanManageSubscription> beanManageSubscriptionArrayList) {
        this.context = context;
        this.beanManageSubscriptionArrayList = beanManageSubscriptionArrayList;

        beanManageSubscriptionlist = new ArrayList<BeanManageSubscription>();
        beanManageSubscriptionlist.addAll(beanManageSubscriptionArrayList);
    }

    @Override
    public int getCount() {
        return beanManageSubscriptionArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps the image and text of its previous position, so every view is set
        // again below, not only on first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_managesubscription, null, false);
        }
        // An empty image string shows the bundled flag. Any other string is loaded by Picasso,
        // which falls back to the same flag on error.
        if (beanManageSubscriptionArrayList.get(position).getImage().equals("")) {
            ((ImageView) convertView.findViewById(R.id.imageView_countrypic)).setImageResource(R.drawable.flag);

        } else {
            Picasso.with(context)
                    .load(beanManageSubscriptionArrayList.get(position).getImage())
                    .error(context.getResources().getDrawable(R.drawable.flag))
                    .into(((ImageView) convertView.findViewById(R.id.imageView_countrypic)));
        }

        // Any status other than "No" (case ignored), including an unexpected value, shows the
        // selected mark.
        if (beanManageSubscriptionArrayList.get(position).getStatus()
                .equalsIgnoreCase("No")) {
            ((ImageView) convertView
                    .findViewById(R.id.imageView_checkuncheck))
                    .setImageResource(R.drawable.unselect);
        } else {
            ((ImageView) convertView
                    .findViewById(R.id.imageView_checkuncheck))
                    .setImageResource(R.drawable.select);
        }
        ((TextView) convertView.findViewById(R.id.textView_countryname)).setText(beanManageSubscriptionArrayList.get(position).getCountry());

        return convertView;
    }

    // Filter Class
    public void filter(String charText) {
        // Both sides are lowercased with the device locale, so "IND" matches "India".
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the list handed to the constructor, so the caller's list shrinks too.
        // Matching uses contains, so "an" keeps both "Japan" and "Iran".
        beanManageSubscriptionArrayList.clear();
        if (charText.length() == 0) {
            beanManageSubscriptionArrayList.addAll(beanManageSubscriptionlist);
        } else {
            for (BeanManageSubscription bean : beanManageSubscriptionlist) {
                if (bean.getCountry().toLowerCase(Locale.getDefault()).contains(charText)) {
                    beanManageSubscriptionArrayList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

}
