/*
 * Binds a list of liked items to recycled rows, each showing a thumbnail, title, description,
 * creation time and country. A row is inflated only when no view is offered for reuse. A
 * ViewHolder stored in the view's tag keeps the child lookups, so later calls only rebind data.
 */
package com.veltalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanLikelist;
import com.veltalix.R;

import java.util.ArrayList;

public class FavouriteAdapter extends BaseAdapter {

    Context context;
    ArrayList<BeanLikelist> beanLikelistArrayList;

    public FavouriteAdapter(Context context, ArrayList<BeanLikelist> beanLikelistArrayList) {
        this.context = context;
        this.beanLikelistArrayList = beanLikelistArrayList;
    }

    @Override
    public int getCount() {
        return beanLikelistArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // Every view from this adapter gets its holder in this branch, so the cast in the else
        // branch holds. All five child views are rebound below, so nothing from an earlier row
        // remains.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_favourite, null, false);
            viewHolder = new ViewHolder(view, context);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BeanLikelist beanLikelist = beanLikelistArrayList.get(position);
        // A new AQuery is made for each bind around the holder's image view. The URL loads with
        // memory caching off, file caching on, no target width, and dummy_image2 as the fallback.
        AQuery aQuery = new AQuery(viewHolder.imageView_thumbimage);
        aQuery = aQuery.id(viewHolder.imageView_thumbimage);
        aQuery.image(beanLikelist.getThumb_image(), false, true, 0, R.drawable.dummy_image2);
        viewHolder.textview_titlename.setText(beanLikelist.getTitle());
        viewHolder.textview_titledescription.setText(beanLikelist.getDescription());
        viewHolder.textview_timeelapse.setText(beanLikelist.getCreatedon());
        viewHolder.textview_displaycountry.setText(beanLikelist.getCountry());
        return view;
    }

    /**
     * Caches the five child views, which the constructor finds once per inflated row.
     */
    public class ViewHolder {

        ImageView imageView_thumbimage;
        TextView textview_titlename,
                textview_titledescription,
                textview_timeelapse,
                textview_displaycountry;

        public ViewHolder(View view, Context context) {
            imageView_thumbimage = (ImageView) view.findViewById(R.id.imageView_thumbimage);
            textview_titlename = (TextView) view.findViewById(R.id.textview_titlename);
            textview_titledescription = (TextView) view.findViewById(R.id.textview_titledescription);
            textview_timeelapse = (TextView) view.findViewById(R.id.textview_timeelapse);
            textview_displaycountry = (TextView) view.findViewById(R.id.textview_displaycountry);

        }
    }
}
