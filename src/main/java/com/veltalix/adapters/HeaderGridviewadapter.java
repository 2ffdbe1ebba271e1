package com.veltalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veltalix.BeanClasses.BeanMagzine;
import com.veltalix.R;
import com.veltalix.utils.FontClass;

import java.util.ArrayList;

/**
 * Category grid that skips the first list entry. The drawable array supplies local images for
 * entries with no image URL.
 */
public class HeaderGridviewadapter extends BaseAdapter {

    ArrayList<BeanMagzine> beanMagzineArrayList;
    Context context = null;
    int[] drawable;
    private LayoutInflater mInflater;

    public HeaderGridviewadapter(Context mcontext, int[] drawable, ArrayList<BeanMagzine> beanMagzineArrayList) {
        context = mcontext;
        mInflater = LayoutInflater.from(context);
        this.drawable = drawable;
        this.beanMagzineArrayList = beanMagzineArrayList;
    }

    @Override
    public int getCount() {
        // Index 0 is skipped, so 5 magazines give 4 cells showing entries 1 to 4. The list must
        // hold at least one entry.
        return beanMagzineArrayList.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Always returns 0, whatever the position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        final ViewHolder holder;


        // A view is only inflated when convertView cannot be reused.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            // A view is inflated only when no tagged ViewHolder is available, so the cast in the
            // else branch holds.
            convertView = mInflater.inflate(R.layout.layout_grid_item, null);

            // Creates a ViewHolder and stores references to the children views
            // we want to bind data to.
            holder = new ViewHolder(convertView, context);


            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // The first item is skipped, so the grid shows entries from index 1 on.
        BeanMagzine beanMagzine = beanMagzineArrayList.get(position + 1);
        holder.ll_category = (TextView) convertView.findViewById(R.id.ll_category);

        holder.ll_category.setText(beanMagzine.getName());
        ImageView imageView = new ImageView(context);

        // drawable is indexed by grid position, not list index: cell 2 shows entry 3 but uses
        // drawable[2]. It needs at least size() - 1 entries.
        if (beanMagzine.getImage().equals("")) {
            // Set through AQuery, so a load still pending for the recycled cell does not land.
            holder.aQuery.id(holder.iv_magazineimage).image(drawable[position]);
        } else {
            // id() retargets the holder's AQuery to this cell's image view. Both caches are on,
            // with default_image_big as the fallback.
            holder.aQuery = holder.aQuery.id(holder.iv_magazineimage);
            holder.aQuery.image(beanMagzine.getImage(), true, true, 0, R.drawable.default_image_big);
        }
        return convertView;
    }


    private static class ViewHolder {
        ImageView iv_magazineimage;
        TextView ll_category;
        AQuery aQuery;

        ViewHolder(View v, Context context) {
            iv_magazineimage = (ImageView) v.findViewById(R.id.iv_magazineimage);
            ll_category = (TextView) v.findViewById(R.id.ll_category);
            aQuery = new AQuery(context);
            // The font is set only when the holder is created, and recycled cells keep it.
            FontClass.TypePonaDisplay(ll_category, context.getAssets());
        }
    }
}
