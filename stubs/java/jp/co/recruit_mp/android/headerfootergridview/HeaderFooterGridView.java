// Stand-in for the HeaderFooterGridView library: a GridView whose header views take its first positions
// (one cell each), ahead of the items of the adapter it is given; item positions and clicks count the headers.
package jp.co.recruit_mp.android.headerfootergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderFooterGridView extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<>();
    private ListAdapter userAdapter;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        super.setAdapter(new HeaderAdapter(userAdapter));
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            super.setAdapter(new HeaderAdapter(userAdapter));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        super.setAdapter(new HeaderAdapter(adapter));
    }

    /** The headers, then the user adapter's items; the user adapter's changes reach the grid through it. */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return headerViews.size() + (inner == null ? 0 : inner.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerViews.size() ? null : inner.getItem(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            return position < headerViews.size() ? -1 : inner.getItemId(position - headerViews.size());
        }

        @Override
        public int getViewTypeCount() {
            return inner == null ? 1 : inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerViews.size() ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position < headerViews.size() ? headerViews.get(position)
                    : inner.getView(position - headerViews.size(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (inner != null) {
                inner.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (inner != null) {
                inner.unregisterDataSetObserver(observer);
            }
        }
    }
}
