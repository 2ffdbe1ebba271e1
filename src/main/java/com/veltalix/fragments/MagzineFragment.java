/*
 * Shows a grid of magazine categories with a banner ad and a live search box, and opens a detail
 * screen when a category is tapped. onCreateView sets up the views and the host toolbar, then
 * sends a multipart "magazinecategory" request that carries this fragment. getServerResponse
 * parses the reply into beanMagzineArrayList and keeps a copy in beanMagzineArrayListclone.
 * setGridAdapter turns the first entry into a header view and hands the whole list to the grid
 * adapter. filterMagazine narrows or restores the list from the copy on each keystroke and
 * rebuilds the header and adapter.
 */
package com.veltalix.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.veltalix.BeanClasses.BeanMagzine;
import com.veltalix.R;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.MagzineDetailActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.adapters.HeaderGridviewadapter;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.MyOkHttp;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.FontClass;

import java.util.ArrayList;

import jp.co.recruit_mp.android.headerfootergridview.HeaderFooterGridView;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagzineFragment extends Fragment {
    View view;
    EditText mMagazinesearch;

    MyOkHttp myOkHttp;
    /**
     * The list the grid shows. It stays null until a successful reply arrives, and filterMagazine
     * empties and refills it in place.
     */
    ArrayList<BeanMagzine>beanMagzineArrayList;
    HeaderFooterGridView headerFooterGridView;
    HeaderGridviewadapter mFooterGridviewadapter;

    AdView mAdview;
    AdRequest mAdRequest;

    /**
     * Ten drawable ids, five distinct ones listed twice, passed unchanged to every
     * HeaderGridviewadapter built here.
     */
    int[] drawable = {R.drawable.second, R.drawable.third, R.drawable.fourth, R.drawable.fifth,
            R.drawable.six,R.drawable.second, R.drawable.third, R.drawable.fourth,
            R.drawable.fifth, R.drawable.six};

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_magzine, null, false);
        mMagazinesearch = (EditText) view.findViewById(R.id.edittext_searchmagazine);

        // The Ads SDK is initialized before the banner below loads its request.
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mAdRequest = new AdRequest.Builder().build();

        mAdview = (AdView)view.findViewById(R.id.adView_magazine);
        mAdview.loadAd(mAdRequest);

        // Only sends the request here. The grid is filled later, when the reply is handled.
        getMagzineService();

       // The "fragmentpreference" value picks the host type. "S" casts the host to
       // SubscribedChannel and any other value casts it to HomeActivity, so any other host
       // activity throws ClassCastException.
       if(SharedPreferenceWriter.getInstance(getActivity()).getString("fragmentpreference").equals("S")) {
                                ((SubscribedChannel) getActivity()).textViewtitle.setText("Magazines");
                                ((SubscribedChannel) getActivity()).imageViewBack.setVisibility(View.GONE);
                                ((SubscribedChannel) getActivity()).imageViewgearicon.setVisibility(View.GONE);
                                ((SubscribedChannel) getActivity()).imageViewSearch.setVisibility(View.VISIBLE);
                                   } else {
           ((HomeActivity) getActivity()).textView_Title.setText("Magazines");
           ((HomeActivity) getActivity()).ab.setDisplayHomeAsUpEnabled(true);
           ((HomeActivity) getActivity()).imageView_Search.setVisibility(View.GONE);
             // findItem returns null when the toolbar menu has no action_settings item. The
             // resulting exception is swallowed and the menu is left unchanged.
             try {
                 ((HomeActivity) getActivity()).toolbar.getMenu().findItem(R.id.action_settings).setVisible(false);
                   } catch (NullPointerException e) {
          } catch (Exception e) {
          }
       }


        // The grid must be looked up before OnItemlistener runs, because that method attaches its
        // listener to this field.
        headerFooterGridView=(HeaderFooterGridView)view.findViewById(R.id.HeaderFooterGridView);
        OnItemlistener();
       magazinesearch();
        return view;
    }

    /**
     * Maps a tapped grid position to a list index. A position above zero uses position - 1, and
     * position 0 uses index 0. For example, position 3 opens item 2, while positions 0 and 1 both
     * open item 0. The image, id and name are passed as the "image", "catid" and "catname" extras.
     */
    private void OnItemlistener() {
        headerFooterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if(position>0) {
                    Intent intent = new Intent(getActivity(), MagzineDetailActivity.class);
                    intent.putExtra("image", beanMagzineArrayList.get(position-1).getImage());
                    intent.putExtra("catid", beanMagzineArrayList.get(position-1).getId());
                    intent.putExtra("catname", beanMagzineArrayList.get(position - 1).getName());
                    getActivity().startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), MagzineDetailActivity.class);
                    intent.putExtra("image", beanMagzineArrayList.get(position).getImage());
                    intent.putExtra("catid", beanMagzineArrayList.get(position).getId());
                    intent.putExtra("catname", beanMagzineArrayList.get(position ).getName());
                    getActivity().startActivity(intent);

                }


            }
        });
    }

    private void setLayout() {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ABOVE, R.id.imageView_search);
        ((HomeActivity)getActivity()).mFramelayout.setLayoutParams(p);
    }

    private void magazinesearch() {
        // Each text change passes the whole current text, not just the typed characters, to
        // filterMagazine.
        mMagazinesearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterMagazine(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Sends the saved "token" and a fixed "offset" of "0" as browser-compatible multipart text
     * fields, under the method name "magazinecategory".
     */
    private void getMagzineService() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(getActivity()).getString("token"));
        multipartEntityBuilder.addTextBody("offset", "0");

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(getActivity());
        serviceBean.setFragment(this);
        serviceBean.setMethodName("magazinecategory");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * Expects "status", "message" and "requestKey" strings. A non-SUCCESS status
     * (case-insensitive) shows the message as a long toast. Any JSONException is swallowed.
     */
    public void getServerResponse(JSONObject response){
        String status,message,requestkey;
        try {
            status=response.getString("status");
            message =response.getString("message");
            requestkey = response.getString("requestKey");

            if(status.equalsIgnoreCase("SUCCESS")){
                if(requestkey.equalsIgnoreCase("magazinecategory")) {
                    JSONArray jsonArray = response.getJSONArray("response");
                   // The list is replaced before parsing. If an item lacks a key partway through,
                   // the list keeps only the items parsed so far, while the copy and the grid stay
                   // unchanged.
                   beanMagzineArrayList= new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BeanMagzine beanMagzine=new BeanMagzine();
                        beanMagzine.setId(jsonObject.getString("id"));
                        beanMagzine.setName(jsonObject.getString("name"));
                        beanMagzine.setImage(jsonObject.getString("image"));


                        beanMagzineArrayList.add(beanMagzine);
                        }

                    // The copy is refreshed in place, so it always holds the full unfiltered reply
                    // that filterMagazine restores from.
                    beanMagzineArrayListclone.clear();
                    beanMagzineArrayListclone.addAll(beanMagzineArrayList);
                    // An empty reply leaves the grid with no adapter, because setGridAdapter reads
                    // index 0.
                    if (beanMagzineArrayList.size() != 0) {
                        setGridAdapter(beanMagzineArrayList);
                    }
                    }

            }else {
                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

        }
    }
    /**
     * Holds the header added most recently, so filterMagazine can remove it before setGridAdapter
     * adds a new one. Without that, headers would pile up on every keystroke.
     */
    View viewheader;
    /**
     * Requires a non-empty list. Item 0 supplies the header's picture and title, yet it is also
     * passed to the adapter with all the other items.
     */
    private void setGridAdapter(ArrayList<BeanMagzine> beanMagzineArrayList) {
        // An empty image on the first item gives a header with the default picture.
        if(beanMagzineArrayList.get(0).getImage().equals("")){
            viewheader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_grid_header,null, false);
            // Both branches set the same default picture, so the SDK level does not change the
            // result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((ImageView) viewheader.findViewById(R.id.iv_magazineheader)).setImageResource(R.drawable.default_image_big);}
            else{
                ((ImageView) viewheader.findViewById(R.id.iv_magazineheader)).setImageResource(R.drawable.default_image_big);
            }

            headerFooterGridView.addHeaderView(viewheader);
            ((TextView)viewheader.findViewById(R.id.ll_headertextview)).setText(beanMagzineArrayList.get(0).getName());
            mFooterGridviewadapter = new HeaderGridviewadapter(getActivity(),drawable,beanMagzineArrayList);
            headerFooterGridView.setAdapter(mFooterGridviewadapter);

        }else {
            // Only this branch looks the grid up again and applies the FontClass typeface to the
            // header title.
            headerFooterGridView=(HeaderFooterGridView)view.findViewById(R.id.HeaderFooterGridView);
            viewheader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_grid_header,null, false);
            AQuery aQuery = new AQuery(getActivity());
            // AQuery loads the URL with memory and file caching on and a target width of 0. It
            // shows default_image_big if the load fails.
            aQuery.id((ImageView) viewheader.findViewById(R.id.iv_magazineheader)).image(beanMagzineArrayList.get(0).getImage(),
                    true, true, 0, R.drawable.default_image_big);
            headerFooterGridView.addHeaderView(viewheader);
            ((TextView)viewheader.findViewById(R.id.ll_headertextview)).setText(beanMagzineArrayList.get(0).getName());
            FontClass.TypePonaDisplay((TextView)viewheader.findViewById(R.id.ll_headertextview),getActivity().getAssets());
            mFooterGridviewadapter = new HeaderGridviewadapter(getActivity(),drawable,beanMagzineArrayList);
            headerFooterGridView.setAdapter(mFooterGridviewadapter);

        }

    }

    ArrayList<BeanMagzine> beanMagzineArrayListclone = new ArrayList<>();

    /**
     * Does nothing until the first successful reply has created the list. Matching is
     * case-insensitive by substring, so "tech" keeps "Technology". An empty query copies the full
     * saved list back.
     */
    public void filterMagazine(String magazinecategory){

        String text = magazinecategory.toLowerCase();
        if(beanMagzineArrayList!=null){
            if (text.length() == 0) {
                beanMagzineArrayList.clear();
                headerFooterGridView.removeHeaderView(viewheader);
                beanMagzineArrayList.addAll(beanMagzineArrayListclone);
            } else {
                beanMagzineArrayList.clear();
                headerFooterGridView.removeHeaderView(viewheader);
                // The adapter is detached only for a non-empty query. With no matches the grid
                // stays empty and no header is shown.
                headerFooterGridView.setAdapter(null);
                for (BeanMagzine cl : beanMagzineArrayListclone) {
                    if (cl.getName().toLowerCase().contains(text)) {
                        beanMagzineArrayList.add(cl);
                    }
                }
            }

            // Any non-empty result hides the "no magazine" text and rebuilds the header and
            // adapter, so the first match becomes the header. For an empty result the text is
            // shown, and the header is already gone.
            if(beanMagzineArrayList.size() != 0){
                ((TextView)view.findViewById(R.id.textview_nomagazinesearch)).setVisibility(View.GONE);
                setGridAdapter(beanMagzineArrayList);
            }else {
                ((TextView)view.findViewById(R.id.textview_nomagazinesearch)).setVisibility(View.VISIBLE);
            }
        }

    }




}
