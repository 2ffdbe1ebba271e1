/*
 * Fetches one category's magazine articles from the server and shows them one per page in a
 * vertical flip view, where each page offers like, share and read-more actions. onCreateView sets
 * up the FlipView and sends the "magazineList" multipart request at once. getServerResponse then
 * parses the reply into beans and installs a FlipVerticalAdapter over them. Each adapter row is
 * inflated once, its ViewHolder is cached in the view tag, and it is rebound on every getView. A
 * like click sends a "like_post" request and updates the bean and the on-screen count right away,
 * without waiting for any reply.
 */
package com.veltalix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.veltalix.BeanClasses.BeanMagazineDetail;
import com.veltalix.R;
import com.veltalix.activities.MagazineSubDetail;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;
import com.veltalix.utils.FontClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

/**
 * Fragment that acts as its own flip and over-flip listener for the FlipView, and as the target
 * whose getServerResponse handles both request keys it issues.
 */
public class MagzinedetailFragment extends Fragment implements FlipView.OnOverFlipListener, FlipView.OnFlipListener {
    View view;
    /**
     * Stays without an adapter until a successful "magazineList" reply is parsed, so it shows no
     * pages before then.
     */
    FlipView flipView;
    /**
     * Shared by every row's like handler; holds the count computed by the most recent like click.
     */
    int like;
    /**
     * Replaced by a fresh list on each successful list reply; the same instance is passed to the
     * adapter, so bean edits made there show up here.
     */
    ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList;
    LayoutInflater layoutInflater;
    int adposition = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent; layout params come only from the layout's own root.
        view = inflater.inflate(R.layout.fragment_magzinedetails, null, false);
        flipView = view.findViewById(R.id.flip_view);
        flipView.setOnFlipListener(this);
        flipView.setOnOverFlipListener(this);
        // Turns off the preview of the next page and sets the over-flip mode to RUBBER_BAND.
        flipView.peakNext(false);
        flipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        // The request starts before the view is returned; pages appear later, when the reply
        // installs the adapter.
        getMagazinedata();
        return view;
    }

    /**
     * Builds a browser-compatible multipart body carrying the stored token, offset "0" (the first
     * batch only) and the category id. The fragment must be created with arguments holding
     * "catid", and later "catname", or getArguments() fails here.
     */
    private void getMagazinedata() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("offset", "0");
        multipartEntityBuilder.addTextBody("cat_id", getArguments().getString("catid"));
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(MagzinedetailFragment.this);
        // The method name set here is what getServerResponse matches against the reply's
        // "requestKey".
        serviceBean.setMethodName("magazineList");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Posts a like toggle for one article, sending its id under "daar_id" with type "magazine".
     * The caller updates the UI itself and does not wait for this request.
     */
    private void hitLikeService(String magazineid) {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("daar_id", magazineid);
        multipartEntityBuilder.addTextBody("type", "magazine");
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(MagzinedetailFragment.this);
        serviceBean.setMethodName("like_post");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Reads "status", "message" and "requestKey" first; if any of them is missing, the catch block
     * shows the fallback toast and nothing else happens.
     */
    public void getServerResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");
            // Status is compared without case, so "success" and "SUCCESS" are treated alike.
            if (status.equalsIgnoreCase("SUCCESS")) {
                if (requestkey.equalsIgnoreCase("magazineList")) {
                    JSONArray jsonArray = response.getJSONArray("response");
                    beanMagazineDetailArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries with two or fewer keys are skipped. An entry with more keys must
                        // carry all nine fields read below, or the whole parse stops in the catch
                        // block and no adapter is set.
                        if (jsonObject.length() > 2) {
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String source = jsonObject.getString("source");
                            String description = jsonObject.getString("description");
                            String image = jsonObject.getString("image");
                            String favourite = jsonObject.getString("favourite");
                            String encode_magazine_id = jsonObject.getString("encode_magzine_id");
                            String thumb_image = jsonObject.getString("thumb_image");
                            String likecount = jsonObject.getString("likecount");
                            // The description is trimmed before storing; the other fields are kept
                            // exactly as received.
                            BeanMagazineDetail beanMagazineDetail = new BeanMagazineDetail(id, title, source, description.trim(), image, favourite, encode_magazine_id, thumb_image, likecount);
                            beanMagazineDetailArrayList.add(beanMagazineDetail);
                        }
                    }
                    // The category name comes from the arguments and is forwarded to the read-more
                    // screen.
                    flipView.setAdapter(new FlipVerticalAdapter(getActivity(), beanMagazineDetailArrayList, getArguments().getString("catname")));
                } else if (requestkey.equalsIgnoreCase("like_post")) {
                }
            } else {
                // For a non-success status, the server's own message is shown to the user.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException je) {
            // Any missing key or wrong type in either reply ends up here with the same generic
            // text.
            Toast.makeText(getActivity(), "No Magazine Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Over-flip distance is reported but not used; the rubber-band effect comes from the mode set
     * in onCreateView.
     */
    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {

    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        // Asks the view to settle smoothly on the page it has just reported as reached.
        flipView.smoothFlipTo(position);
    }


    /**
     * Adapter that turns each article bean into one full flip-view page. It also starts the mobile
     * ads SDK when it is built.
     */
    public class FlipVerticalAdapter extends BaseAdapter {
        Activity context;
        LayoutInflater layoutInflater;
        ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList;
        LinearLayout linearLayout;
        String catname;
        boolean setimage;
        private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        /**
         * App id passed to MobileAds.initialize in the constructor.
         */
        private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

        public FlipVerticalAdapter(Activity context, ArrayList<BeanMagazineDetail> beanMagazineDetailArrayList, String catname) {
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
            this.beanMagazineDetailArrayList = beanMagazineDetailArrayList;
            this.catname = catname;
            // Runs once per adapter, which means once per successful list reply.
            MobileAds.initialize(context, ADMOB_APP_ID);
        }


        /**
         * Declares two view types, but getItemViewType reports type 1 for every position, so all
         * rows share one recycled layout.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (this.beanMagazineDetailArrayList.get(position).getTitle() == null) {
            }
            return 1;
        }

        @Override
        public int getCount() {
            return beanMagazineDetailArrayList.size();
        }

        /**
         * Returns the index itself rather than the bean; callers must look up the list themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds every widget and every click listener on each call. This replaces the listeners
         * left on a recycled view, so the handlers always use the current position.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // New rows are inflated once, and their ViewHolder, which also loads a banner ad, is
            // stored in the view tag for reuse.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.adapter_magzinedetails, viewGroup, false);
                viewHolder = new ViewHolder(view, context);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Loads the article image through AQuery with memory and file caching and no target
            // width, showing default_image_big if loading fails.
            viewHolder.aQuery.id(viewHolder.imageView_magazinedetailimage).image(beanMagazineDetailArrayList.get(position).getImage(), true, true, 0, R.drawable.default_image_big);

            final ViewHolder holder = viewHolder;
            // The heart icon follows the bean's favourite flag, compared without case: "like"
            // shows filled, anything else shows empty.
            if (beanMagazineDetailArrayList.get(position).getFavourite().equalsIgnoreCase("like")) {
                setimage = true;
                viewHolder.textview_likecount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favourite, 0);

            } else {
                setimage = false;
                viewHolder.textview_likecount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unfavourite, 0);
            }
            viewHolder.rl_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a stored token, the user only gets a login prompt; no request is
                    // sent and nothing changes.
                    if (SharedPreferenceWriter.getInstance(context).getString("token").equals("")) {
                        Toast.makeText(context, R.string.logintohaveaccessmessage, Toast.LENGTH_LONG).show();
                    } else {
                        hitLikeService(beanMagazineDetailArrayList.get(position).getId());
                        // Parses the current count and flips it together with the flag. For
                        // example, a count of "5" with flag "like" becomes 4 and "unlike", and a
                        // second click brings it back to 5 and "like".
                        like = Integer.parseInt(beanMagazineDetailArrayList.get(position).getLikecount());
                        if (beanMagazineDetailArrayList.get(position).getFavourite().equalsIgnoreCase("like")) {
                            like = like - 1;
                            beanMagazineDetailArrayList.get(position).setLikecount("" + like);
                            beanMagazineDetailArrayList.get(position).setFavourite("unlike");
                            holder.textview_likecount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unfavourite, 0);
                        } else {
                            like = like + 1;
                            beanMagazineDetailArrayList.get(position).setLikecount("" + like);
                            beanMagazineDetailArrayList.get(position).setFavourite("like");
                            holder.textview_likecount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favourite, 0);
                        }
                        // The text is written directly to the held row view; the adapter is not
                        // notified, so only this page is refreshed.
                        holder.textview_likecount.setText("" + like);
                    }


                }
            });

            // Opens the detail screen, passing the encoded id, title, source and the category name
            // the adapter was built with.
            viewHolder.textview_readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MagazineSubDetail.class);
                    intent.putExtra("encode_magzine_id", beanMagazineDetailArrayList.get(position).getEncode_magazine_id());
                    intent.putExtra("settitle", beanMagazineDetailArrayList.get(position).getTitle());
                    intent.putExtra("catname", catname);
                    intent.putExtra("source", beanMagazineDetailArrayList.get(position).getSource());
                    context.startActivity(intent);
                }
            });
            viewHolder.imageView_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String shareBody = beanMagazineDetailArrayList.get(position).getTitle();
                    CommonUtil commonUtil = new CommonUtil(context);
                    // The shared text is the article title on one line, followed by a store link
                    // built from the package name that CommonUtil reports.
                    String link = "https://play.google.com/store/apps/details?id=" + commonUtil.packagename();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + link);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share your app"));
                }
            });
            // Text fields are set last, from the bean, so a recycled row never shows stale text.
            viewHolder.textView_paratitle.setText(beanMagazineDetailArrayList.get(position).getTitle());
            viewHolder.textview_link.setText(beanMagazineDetailArrayList.get(position).getSource());
            viewHolder.textView_magazinpara.setText(beanMagazineDetailArrayList.get(position).getDescription());
            viewHolder.textview_likecount.setText(beanMagazineDetailArrayList.get(position).getLikecount());
            return view;

        }

        /**
         * Populates a {@link NativeContentAdView} object with data from a given
         * {@link NativeContentAd}.
         *
         * @param nativeContentAdView the view to be populated
         * @param nativeContentAd     the object containing the ad's assets
         */
        public void setNativeAd(NativeContentAdView nativeContentAdView, NativeContentAd nativeContentAd) {
            // Links the ad view's headline, image, body and call-to-action roles to child views
            // found by id, so it can read them back with the getters below.
            nativeContentAdView.setHeadlineView(nativeContentAdView.findViewById(R.id.textview_nativehaeadline));
            nativeContentAdView.setImageView(nativeContentAdView.findViewById(R.id.imageview_nativeadimage));
            nativeContentAdView.setBodyView(nativeContentAdView.findViewById(R.id.textview_nativedescription));
            nativeContentAdView.setCallToActionView(nativeContentAdView.findViewById(R.id.btn_nativeinstall));

            ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
            // Only the first image is used, and the image view is left untouched when the ad has
            // no images.
            List<NativeAd.Image> images = nativeContentAd.getImages();
            if (images.size() > 0) {
                ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            nativeContentAdView.setNativeAd(nativeContentAd);
        }

        /**
         * Caches the lookups for one inflated page so that recycled views skip findViewById. It
         * also starts one banner ad request per inflated page.
         */
        private class ViewHolder {
            TextView textView_paratitle, textview_link, textView_magazinpara, textview_readmore, textview_likecount;
            ImageView imageView_magazinedetailimage, iv_showad, imageView_favourite, iv_closemagazine, imageView_share;
            RelativeLayout rl_favourite, rl_flipview;
            AdView adView;
            AdRequest adRequest;
            AQuery aQuery;
            LinearLayout linearLayout;

            ViewHolder(View view, Activity context) {
                MobileAds.initialize(context, "ca-app-pub-0000000000000000~1111111111");
                // The banner request is made once, when the holder is built, and is not repeated
                // when the row is rebound.
                adRequest = new AdRequest.Builder().build();
                adView = view.findViewById(R.id.ad_view);
                adView.loadAd(adRequest);
                aQuery = new AQuery(context);
                rl_favourite = view.findViewById(R.id.rl_favourite);
                textview_likecount = view.findViewById(R.id.textview_likecount);
                imageView_favourite = view.findViewById(R.id.imageView_favourite);
                imageView_share = view.findViewById(R.id.imageview_share);
                textView_paratitle = view.findViewById(R.id.textview_paratitle);
                textview_link = view.findViewById(R.id.textview_link);
                textView_magazinpara = view.findViewById(R.id.textview_magazinpara);
                textview_readmore = view.findViewById(R.id.textview_readmore);
                imageView_magazinedetailimage = view.findViewById(R.id.imageView_magazinedetailimage);
                // Fonts are applied through the enclosing fragment's activity assets, so the
                // fragment must be attached when rows are inflated.
                FontClass.TypeSense(textView_paratitle, getActivity().getAssets());
                FontClass.TypePonaDisplay(textview_link, getActivity().getAssets());
                FontClass.TypePonaDisplay(textView_magazinpara, getActivity().getAssets());


            }
        }
    }
}
