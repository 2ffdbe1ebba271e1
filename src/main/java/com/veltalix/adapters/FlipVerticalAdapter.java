/*
 * Feeds magazine articles into a vertically flipping view, one full page per article. Each page
 * has an image, title, source link, description, like count, a banner ad and a share button. Pages
 * are recycled through a ViewHolder kept in the view tag, and each bind reloads the image,
 * requests a new ad and reattaches every click handler. Tapping the image, its container, the
 * title, the source link or the description opens MagazineSubDetail for that article, passing the
 * encoded id, the title and the category name given to the constructor.
 */
package com.veltalix.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veltalix.BeanClasses.BeanMagazineDetail;
import com.veltalix.R;
import com.veltalix.activities.MagazineSubDetail;

import java.util.ArrayList;

public class FlipVerticalAdapter extends BaseAdapter {

    ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList;
    Context context;
    /**
     * Built once from the constructor's context and reused for every page.
     */
    LayoutInflater layoutInflater;
    /**
     * Passed unchanged to every MagazineSubDetail launch as the catname extra.
     */
    String catname;
    LinearLayout linearLayout;

    public FlipVerticalAdapter(Context context, ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList, String catname) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        this.beanMagazineDetailArrayList = beanMagazineDetailArrayList;
        this.catname = catname;
    }

    @Override
    public int getCount() {
        return beanMagazineDetailArrayList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false gives the page the parent's
            // layout params without adding it, since the adapter view adds the returned view
            // itself.
            view = layoutInflater.inflate(R.layout.fragment_magzinedetails, viewGroup, false);
            viewHolder = new ViewHolder(view, context);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Uses the holder's AQuery with memory and file caching, no target width, and
        // default_image_big as the fallback. The call repeats on recycled pages, so the image
        // always matches the current position.
        viewHolder.aQuery.id(viewHolder.imageView_magazinedetailimage).image(beanMagazineDetailArrayList.get(position).getImage(), true, true, 0, R.drawable.default_image_big);

        // A fresh ad load is issued with the holder's request each time the page is bound,
        // including when a recycled page is rebound.
        viewHolder.adView.loadAd(viewHolder.adRequest);


        viewHolder.rl_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHolder.imageView_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Listeners are replaced on every bind because each one captures the final position.
        // Without this, a recycled page would open the article it showed before.
        viewHolder.textView_paratitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same three extras are built in five handlers, so any change to what
                // MagazineSubDetail receives must be made in all five.
                Intent intent = new Intent(context, MagazineSubDetail.class);
                intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                intent.putExtra("catname", catname);
                context.startActivity(intent);
            }
        });

        viewHolder.imageView_magazinedetailimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MagazineSubDetail.class);
                intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                intent.putExtra("catname", catname);
                context.startActivity(intent);

            }
        });
        viewHolder.textview_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MagazineSubDetail.class);
                intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                intent.putExtra("catname", catname);
                context.startActivity(intent);
            }
        });
        viewHolder.textView_magazinpara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MagazineSubDetail.class);
                intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                intent.putExtra("catname", catname);
                context.startActivity(intent);
            }
        });
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MagazineSubDetail.class);
                intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                intent.putExtra("catname", catname);
                context.startActivity(intent);

            }
        });
        viewHolder.imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is this fixed string on every page and is not taken from the
                // article. Intent.createChooser lets the user pick the receiving app.
                String shareBody = "Lorum ipsum sit a mat is a dummy text for industry standard";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share your app"));
            }
        });

        viewHolder.textView_paratitle.setText(beanMagazineDetailArrayList.get(position).getTitle());
        viewHolder.textview_link.setText(beanMagazineDetailArrayList.get(position).getSource());
        viewHolder.textView_magazinpara.setText(beanMagazineDetailArrayList.get(position).getDescription());
        viewHolder.textview_likecount.setText(beanMagazineDetailArrayList.get(position).getLikecount());
        return view;
    }

    /**
     * Holds the child views looked up once per inflated page, plus an ad request and an AQuery
     * bound to the context.
     */
    private class ViewHolder {
        AQuery aQuery;
        ImageView imageView_magazinedetailimage, imageView_share, imageView_favourite;
        RelativeLayout rl_favourite,rl_flipview;
        TextView textview_likecount, textView_paratitle, textview_link, textView_magazinpara;
        LinearLayout linearLayout;
        AdView adView;
        AdRequest adRequest;

        ViewHolder(View view, Context context) {
            // Runs once per ViewHolder, which means once per inflated page rather than once per
            // app. The ad request built next is reused for every later load on that page.
            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
            adRequest = new AdRequest.Builder().build();

            adView = (AdView) view.findViewById(R.id.ad_view);

            aQuery = new AQuery(context);
            rl_favourite = (RelativeLayout) view.findViewById(R.id.rl_favourite);
            textview_likecount = (TextView) view.findViewById(R.id.textview_likecount);
            imageView_favourite = (ImageView) view.findViewById(R.id.imageView_favourite);
            imageView_share = (ImageView) view.findViewById(R.id.imageview_share);
            // The container of the article image, which is also clickable to open the detail
            // screen.
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_magazinedetailimage);
            textView_paratitle = (TextView) view.findViewById(R.id.textview_paratitle);
            textview_link = (TextView) view.findViewById(R.id.textview_link);
            textView_magazinpara = (TextView) view.findViewById(R.id.textview_magazinpara);
            imageView_magazinedetailimage = (ImageView) view.findViewById(R.id.imageView_magazinedetailimage);



        }
    }
}
