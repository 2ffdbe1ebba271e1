/*
 * Shows notification rows with a date text, a message and a sender picture, lets each row delete
 * its notification, and filters rows by message text. getView reuses row views through a ViewClass
 * holder stored as the view's tag. filterNotification rebuilds the displayed list from a copy
 * taken at construction. Deletion is handed to NotificationActivity with the id of the
 * notification bound to that row.
 */
package com.veltalix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanNotification;
import com.veltalix.R;
import com.veltalix.activities.NotificationActivity;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationAdapter extends BaseAdapter {

    Activity context;
    ArrayList<BeanNotification> beanNotificationArrayList;
    /**
     * Copy of every notification as given at construction. The filter searches this copy, so an
     * earlier narrow search never loses rows for a later one.
     */
    ArrayList<BeanNotification> beanNotificationArrayListclone;

    public NotificationAdapter(Activity context, ArrayList<BeanNotification> beanNotificationArrayList) {
        this.context = context;
        this.beanNotificationArrayList = beanNotificationArrayList;

        beanNotificationArrayListclone = new ArrayList<BeanNotification>();
        beanNotificationArrayListclone.addAll(beanNotificationArrayList);
    }

    @Override
    public int getCount() {
        return beanNotificationArrayList.size();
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
        ViewClass view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and the findViewById lookups happen only for new rows. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_notificationlist, null, false);
            view = new ViewClass(convertView, context);
            convertView.setTag(view);
        } else {
            view = (ViewClass) convertView.getTag();
        }
        final BeanNotification beanNotification;
        beanNotification = beanNotificationArrayList.get(position);

        view.textView_hourago.setText(beanNotification.getNoti_date());
        view.textView_commentname.setText(beanNotification.getMsg());
        // AQuery loads the user image with memory caching on, file caching off and no target
        // width, and uses the comment_pic drawable as the fallback.
        view.aQuery.id(view.imageView_commentpic).image(beanNotification.getUser_image(), true, false, 0, R.drawable.comment_pic);
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position. The click therefore deletes the notification now shown, captured in the final
        // local above.
        view.imageViewdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NotificationActivity().deletenotificationservice(context, beanNotification.getNot_id());
            }
        });

        return convertView;
    }

    // Filter Class
    public void filterNotification(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the list passed in by the caller, so that list changes too. An empty query
        // puts every saved notification back in its original order.
        beanNotificationArrayList.clear();
        if (charText.length() == 0) {
            beanNotificationArrayList.addAll(beanNotificationArrayListclone);
        } else {
            for (BeanNotification bean : beanNotificationArrayListclone) {
                if (bean.getMsg().toLowerCase(Locale.getDefault()).contains(charText)) {
                    beanNotificationArrayList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Holder for one row's child views plus an AQuery tied to the adapter's activity. It is
     * created once per inflated row and kept in the row's tag.
     */
    public class ViewClass {
        ImageView imageView_commentpic, imageViewdelete;
        TextView textView_commentname, textView_hourago;
        AQuery aQuery;

        ViewClass(View view, Context context) {
            aQuery = new AQuery(context);
            imageView_commentpic = (ImageView) view.findViewById(R.id.imageView_commentpic);
            imageViewdelete = (ImageView) view.findViewById(R.id.imageViewdelete);
            textView_commentname = (TextView) view.findViewById(R.id.textView_commentname);
            textView_hourago = (TextView) view.findViewById(R.id.textView_hourago);
        }
    }


}
