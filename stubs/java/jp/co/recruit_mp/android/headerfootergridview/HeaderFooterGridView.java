// Stand-in for the HeaderFooterGridView library: a GridView whose header views take its first rows (a header
// as wide as the grid, then empty cells as tall as it to the row's end), ahead of the items of the adapter it
// is given; item positions and clicks count the header rows' cells.
package jp.co.recruit_mp.android.headerfootergridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Takes header views only; the library's grid also takes footer views through addFooterView.
 */
public class HeaderFooterGridView extends GridView {

    private final ArrayList<View> headerViews = new ArrayList<>();
    private ListAdapter userAdapter;
    private int columns; // set from the super constructor, so no initializer

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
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

    /** The header rows, then the user adapter's items; the user adapter's changes reach the grid through it. */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter inner;
        private final int perRow = Math.max(1, columns), headerCells = headerViews.size() * perRow;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return headerCells + (inner == null ? 0 : inner.getCount());
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells ? null : inner.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells ? -1 : inner.getItemId(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            return inner == null ? 1 : inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells) {
                return inner.getView(position - headerCells, convertView, parent);
            }
            final View header = headerViews.get(position / perRow);
            if (position % perRow == 0) {
                header.setLayoutParams(new AbsListView.LayoutParams(
                        getWidth() - getPaddingLeft() - getPaddingRight(), AbsListView.LayoutParams.WRAP_CONTENT));
                return header;
            }
            View filler = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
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
