/*
 * Turns a list of comments into rows showing the comment text, author name, creation date and an
 * avatar image. Each row is inflated fresh. The avatar is hidden, given a bundled default, or
 * loaded by Picasso from the comment's image URL.
 */
package com.veltalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanComment;
import com.veltalix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

    Context context;
    ArrayList<BeanComment> beanCommentArrayList;
    String position;

    public CommentAdapter(Context context, ArrayList<BeanComment> beanCommentArrayList, String position) {
        this.context = context;
        this.beanCommentArrayList = beanCommentArrayList;
        this.position = position;
    }

    @Override
    public int getCount() {
        return beanCommentArrayList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on each call and the recycled one is ignored, so the GONE
        // visibility set below for one row cannot leak into another.
        view = layoutInflater.inflate(R.layout.adapter_commentslist, null);
        ((TextView) view.findViewById(R.id.textView_comment)).setText(beanCommentArrayList.get(i).getComment());
        ((TextView) view.findViewById(R.id.textView_commentname)).setText(beanCommentArrayList.get(i).getUsername());
        ((TextView) view.findViewById(R.id.textView_createddate)).setText(beanCommentArrayList.get(i).getCreatedDate());
        // The test is on the comment text, not the image: a comment with empty text hides the
        // avatar. getComment and getImage must not return null, since equals is called on their
        // results.
        if (beanCommentArrayList.get(i).getComment().equals("")) {
            ((ImageView) view.findViewById(R.id.imageView_commentpic)).setVisibility(View.GONE);
        } else {
            if (beanCommentArrayList.get(i).getImage().equals("")) {
                ((ImageView) view.findViewById(R.id.imageView_commentpic)).setImageResource(R.drawable.default_user_profile);
            } else {
                // Picasso shows default_user_profile if the URL fails to load.
                Picasso.with(context)
                        .load(beanCommentArrayList.get(i).getImage())
                        .error(context.getResources().getDrawable(R.drawable.default_user_profile))
                        .into((ImageView) view.findViewById(R.id.imageView_commentpic));
            }
        }

        return view;
    }
}
