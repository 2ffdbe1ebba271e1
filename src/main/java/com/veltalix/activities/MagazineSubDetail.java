/*
 * Shows a magazine detail page in a WebView. The title comes from the catname extra, and the page
 * address is a fixed service path followed by the encode_magzine_id extra. Links tapped inside the
 * page load in the same WebView, and a progress dialog covers the loading.
 */
package com.veltalix.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltalix.R;

public class MagazineSubDetail extends AppCompatActivity {
    TextView textView_title;
    ImageView imageView_back;
    WebView webView;
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_sub_detail);
        textView_title = (TextView) findViewById(R.id.tv_title);
        textView_title.setText(getIntent().getStringExtra("catname"));
        imageView_back = (ImageView) findViewById(R.id.iv_back);
        webView=(WebView)findViewById(R.id.tw_web_viewmagzine);
        webView.setWebViewClient(new WebViewClient() {

            // Created on the first resource load and never reset, so it appears only once per
            // activity; later pages load without it.
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL field is cut to begin at its first .com, or else at .co.in, while the
                // tapped url itself loads unchanged. The ll_belowlast block is hidden once any
                // link is followed, and returning true keeps navigation inside this WebView.
                if(URL.contains(".com")){
                    URL=URL.substring(URL.indexOf(".com"),URL.length());
                }else if (URL.contains(".co.in")) {
                    URL=URL.substring(URL.indexOf(".co.in"),URL.length());
                }
                view.loadUrl(url);
                ((LinearLayout)findViewById(R.id.ll_belowlast)).setVisibility(View.GONE);
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(MagazineSubDetail.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The catch also takes the exception raised when the page finishes before any
                // resource load has created the dialog.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        // JavaScript is turned on before the first loadUrl so that the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        URL= "http://www.magazine-host.example/services/magazinedetail/"+getIntent().getStringExtra("encode_magzine_id");
        webView.loadUrl("http://www.magazine-host.example/services/magazinedetail/"+getIntent().getStringExtra("encode_magzine_id"));
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
