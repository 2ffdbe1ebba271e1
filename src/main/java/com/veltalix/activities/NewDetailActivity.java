/*
 * Shows one news article in a WebView with a like, comment and share bar, and picks one of three
 * launch modes from intent extras: a keytype launch (sends the pushnotification request and builds
 * the page address from encode_news_id), an ifLaunch value of Like (takes a ready-made address),
 * or a list launch (reads counts, favourite state and comments from extras and sends newscounter).
 * Requests go through CustomHandler with this activity set in the ServiceBean, and
 * getServerResponse branches on a requestKey that matches the method names set on those beans. The
 * like state lives in setimage and like and changes locally as soon as the like request is sent.
 * Comments open in CommentActivity, and any launch without keytype hands its list entry back to
 * HomeActivity with result code 999.
 */
package com.veltalix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.R;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;
import com.veltalix.utils.CommonUtil;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDetailActivity extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    final Activity activity = this;
    /**
     * Index of this article in beanRecentNewsArrayList, kept as text and parsed with
     * Integer.parseInt wherever the list entry is updated.
     */
    String position;
    ArrayList<BeanRecentNews> beanRecentNewsArrayList;
    ArrayList<BeanComment> beanCommentArrayList;
    /**
     * These start as empty strings, so they hold non-null values in the keytype launch until the
     * pushnotification reply fills them. In the Like launch only category and encode_news_id are
     * ever set.
     */
    String favouritecount = "";
    String isfavourite = "";
    String encode_news_id = "";
    String rsslink = "";
    String category = "";
    String news_id = "";
    String commentcount = "";
    /**
     * Like count shown in the bar; onClick moves it by one per tap and keeps it from going below
     * zero.
     */
    int like;
    /**
     * True while the article is shown as liked; it decides which icon is drawn and whether a tap
     * adds or removes a like.
     */
    boolean setimage;
    /**
     * Comparison base for shouldOverrideUrlLoading. It is set to the first loaded address, then
     * trimmed there to the part from the domain marker on. It never takes a later address, so
     * every link is compared with the first article.
     */
    String URL;


    @Override
    protected void onRestart() {
        super.onRestart();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause stops this view's page activity, while pauseTimers stops JavaScript timers for
        // all WebViews in the process; onResume reverses both.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_newdetails);
        webView = (WebView) findViewById(R.id.tw_web_view);


        // The mode picked here holds for the whole activity: onClick, onResume and onBackPressed
        // read the keytype and ifLaunch extras again rather than a stored flag.
        if (getIntent().getStringExtra("keytype") != null) {
            // In this mode the article data arrives only in the pushnotification reply, so the
            // fields stay empty until getServerResponse fills them.
            pushnotificaitonservice(getIntent().getStringExtra("news_id"));
            encode_news_id = "http://www.newsapp.example/services/newsdetail/" + getIntent().getStringExtra("encode_news_id");

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_belowlast);
            // ll_belowlast is hidden in the keytype and Like modes; the list launch leaves it
            // visible.
            linearLayout.setVisibility(View.GONE);
            setlikedata();

        } else if (getIntent().getStringExtra("ifLaunch") != null && getIntent().getStringExtra("ifLaunch").equals("Like")) {
            category = getIntent().getStringExtra("category");
            // This extra already holds the whole address, unlike the keytype branch, which puts a
            // fixed base in front of the id.
            encode_news_id = getIntent().getStringExtra("urlwithencode_news_id");
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_belowlast);
            linearLayout.setVisibility(View.GONE);
            setlikedata();

        } else {
            favouritecount = getIntent().getStringExtra("favouritecount");
            isfavourite = getIntent().getStringExtra("favourite");
            encode_news_id = getIntent().getStringExtra("encode_news_id");
            rsslink = getIntent().getStringExtra("rsslink");
            category = getIntent().getStringExtra("category");
            news_id = getIntent().getStringExtra("news_id");
            commentcount = getIntent().getStringExtra("commentcount");
            // Its SUCCESS reply is parsed in getServerResponse but changes no field.
            newsCounterServices(getIntent().getStringExtra("news_id"));
            beanCommentArrayList = getIntent().getParcelableArrayListExtra("commentlist");
            setDatafromIntent();
            // parseInt needs the favouritecount extra to be a decimal integer string, the same
            // value that setDatafromIntent shows.
            like = Integer.parseInt(getIntent().getStringExtra("favouritecount"));
            setCommentCount();
        }


        // For a keytype launch category is still empty here, and getServerResponse sets the title
        // again when the pushnotification reply arrives.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(category);


        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout ll_like = (LinearLayout) findViewById(R.id.rl2);
        LinearLayout ll_comment = (LinearLayout) findViewById(R.id.rl1);
        LinearLayout ll_share = (LinearLayout) findViewById(R.id.rl3);

        // All three parts of the bar share onClick, which switches on the view id.
        ll_like.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_share.setOnClickListener(this);
    }


    /**
     * Installs a WebViewClient that keeps link navigation inside this view and shows a progress
     * dialog, then loads encode_news_id. Only the keytype and Like launches use this;
     * setDatafromIntent loads without the client.
     */
    private void setlikedata() {

        webView.setWebViewClient(new WebViewClient() {

            // Created on the first loaded resource and never reset, so the dialog shows for the
            // first page only.
            ProgressDialog progressDialog;

            // Loads in place only when the path after the domain differs from the current one
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String filteredurl = "";
                // Keeps the part from the first .com, or else from the first .co.in. On an already
                // trimmed value the marker is found at index 0, so repeated calls leave it
                // unchanged.
                if (URL.contains(".com")) {
                    URL = URL.substring(URL.indexOf(".com"), URL.length());
                } else if (URL.contains(".co.in")) {
                    URL = URL.substring(URL.indexOf(".co.in"), URL.length());
                }

                // The requested url is cut at ".com" when it holds that marker, else kept whole,
                // as is an address with neither marker above.
                filteredurl = url.contains(".com") ? url.substring(url.indexOf(".com"), url.length()) : url;

                // With URL trimmed to .com/x, a link on another host that also ends in .com/x
                // compares equal and returns false, so the WebView loads it itself. A link ending
                // in .com/y is loaded here, and ll_belowlast is hidden.
                if (!URL.equals(filteredurl)) {
                    view.loadUrl(url);
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_belowlast);
                    linearLayout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }

            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(NewDetailActivity.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                try {
                    // If onPageFinished comes before any resource has loaded, progressDialog is
                    // still null and the NullPointerException is caught below.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        });


        // URL must be set before loadUrl, because shouldOverrideUrlLoading calls contains on it at
        // the first redirect or link.
        URL = encode_news_id;

        webView.loadUrl(encode_news_id);

    }

    /**
     * Fills the like bar from the list launch's extras and keeps the list and position for later
     * updates. It then loads the page with JavaScript and a WebChromeClient, but no custom
     * WebViewClient.
     */
    private void setDatafromIntent() {
        TextView tv_favourite = (TextView) findViewById(R.id.tv_favourite);
        tv_favourite.setText(favouritecount + " Like");


        // Any favourite value other than like, ignoring case, counts as not liked; isfavourite
        // must be non-null here.
        if (isfavourite.equalsIgnoreCase("like")) {
            setimage = true;
            ImageView iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
            iv_favourite.setImageResource(R.drawable.favourite1);
        } else {
            setimage = false;
            ImageView iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
            iv_favourite.setImageResource(R.drawable.unfavourite1);
        }


        // Always true in the list launch, the only path that calls this method.
        if (getIntent().getStringExtra("keytype") == null) {
            beanRecentNewsArrayList = getIntent().getParcelableArrayListExtra("beannewslist");
            position = getIntent().getStringExtra("newsposition");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());


        URL = encode_news_id;


        webView.loadUrl(encode_news_id);
    }


    /**
     * Builds a multipart body with a single news_id part and passes it to CustomHandler under the
     * method name newscounter. pushnotificaitonservice and hitLikeService follow the same pattern
     * with other names and parts.
     */
    private void newsCounterServices(String news_id) {

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("news_id", news_id);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        serviceBean.setMethodName("newscounter");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    private void pushnotificaitonservice(String news_id) {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("news_id", news_id);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        serviceBean.setMethodName("pushnotification");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    /**
     * A missing status, message or requestKey, or any other JSON error, ends the method silently
     * through the empty catch. A reply that is not SUCCESS shows the server message as a toast.
     */
    public void getServerResponse(JSONObject jResponse) {

        try {
            String status = jResponse.getString("status");
            String message = jResponse.getString("message");
            String requestkey = jResponse.getString("requestKey");
            if (status.equalsIgnoreCase("SUCCESS")) {

                if (requestkey.equalsIgnoreCase("newscounter")) {
                    JSONArray jsonArray = jResponse.getJSONArray("response");
                } else if (requestkey.equals("like_post")) {
                    JSONObject jsonObject = jResponse.getJSONObject("response");
                    String count = jsonObject.getString("count");
                    String status1 = jsonObject.getString("status");
                    // Writes the server's count and status into the list entry at position, which
                    // onBackPressed later returns to HomeActivity. The bar itself was already
                    // updated in onClick.
                    beanRecentNewsArrayList.get(Integer.parseInt(position)).setLikecount(count);
                    beanRecentNewsArrayList.get(Integer.parseInt(position)).setFavourite(status1);
                } else if (requestkey.equalsIgnoreCase("pushnotification")) {
                    JSONObject jsonObject = jResponse.getJSONObject("response");
                    BeanRecentNews beanRecentNews = new BeanRecentNews();
                    favouritecount = jsonObject.getString("likecount");
                    like = Integer.parseInt(jsonObject.getString("likecount"));
                    isfavourite = jsonObject.getString("favourite");
                    encode_news_id = jsonObject.getString("encode_news_id");
                    rsslink = jsonObject.getString("rsslink");
                    category = jsonObject.getString("category");
                    news_id = jsonObject.getString("news_id");
                    // Stored with the comments suffix already added, the same form setCommentCount
                    // builds from the preference.
                    commentcount = jsonObject.getString("commentcount") + " comments";
                    JSONArray jsonArray1 = jsonObject.getJSONArray("comment");

                    beanCommentArrayList = new ArrayList<BeanComment>();

                    // Each element gives two objects. One is filled by setters and attached to
                    // beanRecentNews, where each pass replaces the last. The other is built by the
                    // constructor and added to the list.
                    for (int b = 0; b < jsonArray1.length(); b++) {
                        try {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(b);
                            BeanComment beanComment = new BeanComment();
                            beanComment.setComment_id(jsonObject1.getString("comment_id"));
                            beanComment.setComment(jsonObject1.getString("comment"));
                            beanComment.setImage(jsonObject1.getString("image"));
                            beanComment.setUsername(jsonObject1.getString("username"));
                            beanComment.setUser_id(jsonObject1.getString("user_id"));
                            beanComment.setCreatedDate(jsonObject1.getString("createdDate"));
                            beanCommentArrayList.add(new BeanComment(jsonObject1.getString("comment_id"), jsonObject1.getString("comment"), jsonObject1.getString("image"), jsonObject1.getString("username"), jsonObject1.getString("user_id"), jsonObject1.getString("createdDate")));
                            beanRecentNews.setBeanComment(beanComment);
                        } catch (JSONException jsonexception) {
                            BeanComment beanComment = new BeanComment();
                            beanComment.setComment_id("");
                            beanComment.setComment("");
                            beanComment.setImage("");
                            beanComment.setUsername("");
                            beanComment.setUser_id("");
                            beanComment.setCreatedDate("");
                            beanCommentArrayList.add(beanComment);
                            beanRecentNews.setBeanComment(beanComment);

                        }

                    }

                    // Only the title is refreshed from this reply; the like bar and the page are
                    // not reloaded.
                    TextView tv_title = (TextView) findViewById(R.id.tv_title);
                    tv_title.setText(category);
                    beanRecentNews.setBeanCommentArrayList(beanCommentArrayList);
                }
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException exception) {
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl2:

                // A non-empty token in shared preferences counts as logged in. Otherwise the login
                // dialog is shown and the like state stays as it is.
                if (!SharedPreferenceWriter.getInstance(this).getString("token").equals("")) {
                    hitLikeService();
                } else {

                    showDialog();
                    break;
                }
                // The change is applied without waiting for the reply. Liked with 5, a tap gives
                // unliked with 4. Unliked with 4, a tap gives liked with 5. Liked with 0, a tap
                // gives unliked with 0.
                if (setimage) {
                    setimage = false;
                    if (like != 0) {
                        like--;
                    }
                } else {
                    setimage = true;
                    like++;
                }

                ImageView iv_favourite = (ImageView) findViewById(R.id.iv_favourite);
                iv_favourite.setImageResource(setimage ? R.drawable.favourite : R.drawable.unfavourite1);

                TextView tv_favourite = (TextView) findViewById(R.id.tv_favourite);
                // Both branches give the same text, so the label shows only the number.
                tv_favourite.setText(setimage ? like + " Like" : like + " Like");

                break;
            case R.id.rl1:
                if (SharedPreferenceWriter.getInstance(this).getString("token").equals("")) {
                    showDialog();
                    break;
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    // newsposition is forwarded only for launches without keytype; both paths pass
                    // the current comment list and the news_id field.
                    if (getIntent().getStringExtra("keytype") == null) {
                        intent.putExtra("newsposition", getIntent().getStringExtra("newsposition"));
                        intent.putParcelableArrayListExtra("commentlist", beanCommentArrayList);
                    } else {
                        intent.putParcelableArrayListExtra("commentlist", beanCommentArrayList);
                    }
                    intent.putExtra("news_id", news_id);
                    // onActivityResult matches on the result code 100, not on this request code.
                    startActivityForResult(intent, 100);
                    break;
                }


            case R.id.rl3:
                // The text is the title extra, a newline, and the store page built from the
                // package name that CommonUtil returns.
                String sharetitle = getIntent().getStringExtra("title");
                String sharestring = "https://play.google.com/store/apps/details?id=" + new CommonUtil(this).packagename();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharetitle + "\n" + sharestring);
                startActivity(Intent.createChooser(sharingIntent, "Share your app"));
                break;

        }
    }

    /**
     * Replaced by a new instance on every showDialog call.
     */
    private Dialog dialog = null;

    /**
     * Uses the forgot-password layout as a yes/no login prompt by hiding its text field. OK opens
     * ActivityLogin without dismissing the dialog; Cancel only dismisses it.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgotpassword);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textview_dialogtitle = (TextView) dialog.findViewById(R.id.textview_dialogtitle);
        textview_dialogtitle.setText("Kindly login to get full access \n Do You want to login now?");
        Button button_callok = (Button) dialog.findViewById(R.id.button_callok);
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        EditText editText_forgotpassword = (EditText) dialog.findViewById(R.id.et_forgotpassword);
        editText_forgotpassword.setVisibility(View.GONE);

        button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_callok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewDetailActivity.this, ActivityLogin.class));


            }
        });
        dialog.show();
    }

    /**
     * daar_id comes from the news_id intent extra, not from the news_id field that the
     * pushnotification reply sets, and type is always news.
     */
    private void hitLikeService() {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        multipartEntityBuilder.addTextBody("daar_id", getIntent().getStringExtra("news_id"));
        multipartEntityBuilder.addTextBody("type", "news");
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        serviceBean.setMethodName("like_post");
        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers in onPause applies to every WebView in the process, so every launch
        // resumes the timers; the comment count is restored only for list launches.
        webView.resumeTimers();
        webView.onResume();
        if (getIntent().getStringExtra("keytype") == null && (getIntent().getStringExtra("ifLaunch") == null || !getIntent().getStringExtra("ifLaunch").equals("Like"))) {
            setCommentCount();

        }

    }


    /**
     * A non-empty commentcount preference wins and gets the suffix, so 7 shows as 7 comments. An
     * empty one falls back to the field as stored, with no suffix added. The local variable hides
     * the field, hence this.commentcount.
     */
    private void setCommentCount() {
        String commentcount = SharedPreferenceWriter.getInstance(this).getString("commentcount");
        if (!commentcount.equals("")) {
            TextView textView_comment = (TextView) findViewById(R.id.tv_comment);
            textView_comment.setText(commentcount + " comments");
        } else {
            TextView textView_comment = (TextView) findViewById(R.id.tv_comment);
            textView_comment.setText(this.commentcount);
        }
    }

    @Override
    public void onBackPressed() {
        // Any launch without keytype, including the Like launch, returns its data with result code
        // 999 and finishes.
        if (getIntent().getStringExtra("keytype") == null) {

            String commentcount = SharedPreferenceWriter.getInstance(this).getString("commentcount");
            // A Like launch carries no list, so it has no entry to update.
            if (!commentcount.equals("") && beanRecentNewsArrayList != null) {
                // The preference value replaces the comment count of the entry at the parsed
                // position.
                beanRecentNewsArrayList.get(Integer.parseInt(position)).setCommentcount(commentcount);
            }

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putParcelableArrayListExtra("arraylist", beanRecentNewsArrayList);
            // The key is newspostion, the same spelling onActivityResult reads from
            // CommentActivity's data.
            intent.putExtra("newspostion", position);
            intent.putParcelableArrayListExtra("commentlist", beanCommentArrayList);
            setResult(999, intent);
            finish();
        } else {

            // A pushnotification launch starts HomeActivity without finishing this activity; any
            // other keytype uses the default back behaviour.
            if (getIntent().getStringExtra("keytype").equals("pushnotification")) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                super.onBackPressed();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 100 whatever the request code. The returned list and position
        // replace the current ones, and data must be non-null here.
        if (resultCode == 100) {
            beanCommentArrayList = data.getParcelableArrayListExtra("arraylist");
            position = data.getStringExtra("newspostion");
        }

    }
}
