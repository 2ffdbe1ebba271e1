// Stand-in for the FlipView library's FlipView: a frame showing one adapter page at a time. A vertical swipe
// (up = next, down = previous) flips page; dragging past the first or last page reports an over-flip.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private View pageView;
    private int currentPage, pageViewType;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.RUBBER_BAND;
    private float downY;
    private final int touchSlop;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            currentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
            showPage();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        removeView(pageView);
        pageView = null;
        this.adapter = adapter;
        currentPage = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        showPage();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page at once; a page out of range, or the one already shown, changes nothing. */
    public void flipTo(int page) {
        if (page < 0 || page >= getPageCount() || (page == currentPage && pageView != null)) {
            return;
        }
        currentPage = page;
        showPage();
        if (onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    /** Pages are not animated, so this is flipTo. */
    public void smoothFlipTo(int page) {
        flipTo(page);
    }

    /** Pages are shown one at a time without peeking, so this changes nothing. */
    public void peakNext(boolean peakNext) {
    }

    public void setOverFlipMode(OverFlipMode overFlipMode) {
        this.overFlipMode = overFlipMode;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public void setOnOverFlipListener(OnOverFlipListener onOverFlipListener) {
        this.onOverFlipListener = onOverFlipListener;
    }

    /** Binds the current page, reusing the shown view when its type matches, below any other children. */
    private void showPage() {
        View old = pageView;
        if (getPageCount() == 0) {
            pageView = null;
        } else {
            int type = adapter.getItemViewType(currentPage);
            pageView = adapter.getView(currentPage, old != null && type == pageViewType ? old : null, this);
            pageViewType = type;
        }
        if (old != pageView) {
            removeView(old);
            if (pageView != null) {
                addView(pageView, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
    }

    /**
     * Only vertical swipes flip here; the library also flips horizontally when its orientation is
     * set so.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean previous = dy > 0;
                if (onOverFlipListener != null && Math.abs(dy) > touchSlop
                        && (previous ? currentPage == 0 : currentPage >= getPageCount() - 1)) {
                    // Passes the drag in pixels, with the view's height as the distance per page;
                    // the library gives both in degrees, 180 per page.
                    onOverFlipListener.onOverFlip(this, overFlipMode, previous, Math.abs(dy), getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dy) > touchSlop) {
                    flipTo(currentPage + (dy < 0 ? 1 : -1));
                }
                break;
        }
        return true;
    }
}
