/*
 * Shows the comments of one news item passed in through the launching intent, lets the user post a
 * new one, and hands the updated list back when leaving. onCreate reads the news id and, through
 * getCommentdata, the comment list and position that feed the adapter. sendComment sends each post
 * as a multipart request. getServerResponse appends the returned comments to that same list,
 * redraws it and stores the new count. onBackPressed returns the list and position as the result,
 * so the caller sees comments added here.
 */
package com.veltalix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.R;
import com.veltalix.adapters.CommentAdapter;
import com.veltalix.network.CustomHandler;
import com.veltalix.network.ServiceBean;
import com.veltalix.sharedpref.SharedPreferenceWriter;

import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener{

    ListView mlistview;
    ArrayList<BeanComment> beanCommentArrayList;
    CommentAdapter commentAdapter;
    String news_id;
    String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_comments);

        mlistview = (ListView) findViewById(R.id.listview_comments);

        ((TextView) findViewById(R.id.tv_title)).setText("Comments");

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.textview_post)).setOnClickListener(this);

        // Read once here and reused as the news_id field of every post built in sendComment.
        news_id = getIntent().getStringExtra("news_id");

        getCommentdata();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.textview_post:
                // Only an empty box is rejected; text made only of spaces has a length above zero
                // and is sent as it is.
                if (((EditText) findViewById(R.id.edittext_comment)).getText().toString().length() > 0) {
                    sendComment();
                } else {
                    Toast.makeText(this, R.string.writecommentmessage, Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    private void getCommentdata() {

        // The adapter and getServerResponse both work on this same list object, so comments
        // appended later appear once the adapter is rebuilt, and onBackPressed returns them.
        beanCommentArrayList = getIntent().getParcelableArrayListExtra("commentlist");
        position = getIntent().getStringExtra("newsposition");
        commentAdapter = new CommentAdapter(this, beanCommentArrayList,position);
        mlistview.setAdapter(commentAdapter);


    }

    private void sendComment() {

        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntityBuilder.addTextBody("token", SharedPreferenceWriter.getInstance(this).getString("token"));
        multipartEntityBuilder.addTextBody("news_id", news_id);
        multipartEntityBuilder.addTextBody("comment", ((EditText) findViewById(R.id.edittext_comment)).getText().toString());

        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActivity(this);
        // The same name is matched against requestKey in getServerResponse to pick the branch that
        // appends comments.
        serviceBean.setMethodName("commentpost");

        CustomHandler customHandler = new CustomHandler(serviceBean);
        customHandler.makeMultipartRequest(multipartEntityBuilder);
    }

    public void getServerResponse(JSONObject response) {
        try {
            // If status, message or requestKey is missing, the JSONException skips the rest, so
            // nothing is added, shown or cleared.
            String status = response.getString("status");
            String message = response.getString("message");
            String requestkey = response.getString("requestKey");

            if (status.equalsIgnoreCase("SUCCESS")) {

                if (requestkey.equalsIgnoreCase("commentpost")) {
                    JSONArray jsonArray = response.getJSONArray("response");

                    // Each returned object becomes one BeanComment appended after the existing
                    // ones; with 3 comments passed in and a one-item reply, the list holds 4 and
                    // commentcount is written as "4".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BeanComment beanComment = new BeanComment();
                        beanComment.setUsername(jsonObject.getString("username"));
                        beanComment.setImage(jsonObject.getString("image"));
                        beanComment.setUser_id(jsonObject.getString("user_id"));
                        beanComment.setComment_id(jsonObject.getString("comment_id"));
                        beanComment.setComment(jsonObject.getString("comment"));
                        beanCommentArrayList.add(beanComment);
                    }
                    // A new adapter is built over the grown list instead of refreshing the old
                    // one, and the position is read again from the intent extra.
                    commentAdapter = new CommentAdapter(this, beanCommentArrayList,getIntent().getStringExtra("newsposition"));
                    mlistview.setAdapter(commentAdapter);

                    // The reply holds only the new comment, so the count is that of the whole list.
                    SharedPreferenceWriter.getInstance(this).writeStringValue("commentcount","" + beanCommentArrayList.size());
                }
                // Any successful reply shows this toast and clears the box, even when requestKey
                // is not "commentpost".
                Toast.makeText(this, "Your comment posted Successfully",Toast.LENGTH_LONG).show();
                ((EditText) findViewById(R.id.edittext_comment)).setText("");
            } else {
                // On a non-success status the server's own message is shown instead.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

            ((EditText) findViewById(R.id.edittext_comment)).setText("");
        } catch (JSONException e) {

        }
    }

    @Override
    public void onBackPressed() {
        // The result carries the list under "arraylist" and the position under "newspostion".
        // setResult hands them with code 100 to the activity that started this one for a result,
        // and finish closes the screen without the default back handling.
        Intent i = new Intent(getApplicationContext(), NewDetailActivity.class);
        i.putParcelableArrayListExtra("arraylist", beanCommentArrayList);
        i.putExtra("newspostion", position);

        setResult(100, i);
        finish();
    }
}
