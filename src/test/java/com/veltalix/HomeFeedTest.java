/*
 * Drives the Home feed fragment against the backend by building HomeActivity, waiting on the main
 * looper for replies and reading the fragment's story list and the list's header row. openHome
 * must run first in each test, since header() and every assertion go through the home, feed and
 * list fields it sets. The tests cover the first page, the next page loaded by scrolling, a pull
 * to refresh, the filters behind the header's country, category and channel labels, and a filter
 * stored before launch that matches no stories.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.activities.HomeActivity;
import com.veltalix.fragments.HomeRecentfragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Home feed against the backend. */
public class HomeFeedTest extends AppTestBase {
    /**
     * Set by openHome; JUnit makes a new test instance per test, so each test starts with these
     * null.
     */
    private HomeActivity home;
    private HomeRecentfragment feed;
    private ListView list;

    /**
     * setup() takes the activity through its full start lifecycle, so the feed fragment is already
     * in the container and its first request has been sent when this returns.
     */
    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed = (HomeRecentfragment) home.getSupportFragmentManager().findFragmentById(R.id.containerview);
        list = home.findViewById(R.id.listview_homerecent);
    }

    /**
     * The header labels are looked up inside the list because they sit in its header row, which is
     * counted in the adapter: one header plus ten stories gives 11.
     */
    private String header(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageHeaderPagingAndPullToRefresh() {
        openHome();
        waitFor(() -> feed.beanRecentNewslist.size() == 10);
        assertEquals("Parliament passes new budget bill", header(R.id.textview_heading));
        assertEquals("India", header(R.id.textview_displaycountry));
        assertEquals("Politics", header(R.id.textview_category));
        assertEquals("Metro Times", header(R.id.textview_channel));
        assertEquals(1 + 10, list.getAdapter().getCount());

        // Stops scrolling as soon as a footer, the loading row for the next page, is added, or
        // after row 10.
        scrollUntil(list, () -> list.getFooterViewsCount() > 0);
        // The second page is appended rather than replacing the first: index 10 holds story "11",
        // and the footer is gone once the page arrives.
        waitFor(() -> feed.beanRecentNewslist.size() == 20);
        assertEquals("11", feed.beanRecentNewslist.get(10).getNews_id());
        assertEquals(0, list.getFooterViewsCount());

        // Back at the top, the pull shows the spinner; its settling animation (not drawn here) then calls the listener.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiperefreshlayout);
        // The pull runs from y=10 down to y=1200, which is enough to set the spinner refreshing.
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        feed.onRefresh();
        // The refresh replaces the list with the first page again: ten stories, starting with
        // story "1".
        waitFor(() -> feed.beanRecentNewslist.size() == 10);
        assertEquals("1", feed.beanRecentNewslist.get(0).getNews_id());
    }

    /**
     * Down at (100, 10), then forty moves in 30 px steps (30, 60, … 1200), each timed t + y ms,
     * then up at t + 1300 ms.
     */
    private static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void headerFiltersByCountryCategoryAndChannel() {
        openHome();
        waitFor(() -> feed.beanRecentNewslist.size() == 10);

        // Tapping the country label reloads the feed with that filter: eight stories, each from
        // India, with the title bar showing the country.
        list.findViewById(R.id.textview_displaycountry).performClick();
        waitFor(() -> feed.beanRecentNewslist.size() == 8);
        assertEquals("India", home.textView_Title.getText().toString());
        for (BeanRecentNews story : feed.beanRecentNewslist) {
            assertEquals("India", story.getLocaiton());
        }

        list.findViewById(R.id.textview_category).performClick();
        waitFor(() -> feed.beanRecentNewslist.size() == 5);
        assertEquals("Politics", home.textView_Title.getText().toString());
        for (BeanRecentNews story : feed.beanRecentNewslist) {
            assertEquals("Politics", story.getCategory());
        }

        list.findViewById(R.id.textview_channel).performClick();
        // The title is checked before waiting, so it changes at the tap itself, not on the reply.
        assertEquals("Metro Times", home.textView_Title.getText().toString());
        waitFor(() -> feed.beanRecentNewslist.size() == 5);
        for (BeanRecentNews story : feed.beanRecentNewslist) {
            assertEquals("Metro Times", story.getChannel());
        }
    }

    @Test
    public void storedFilterWithoutStoriesShowsNoFilterResult() {
        // Written before the activity opens, so the first request already carries this country id.
        prefs.writeStringValue("countryid", "4");
        openHome();
        // The first load produces two toasts, the latest of which reports the empty result; the
        // title stays "Home" and the list empty.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No filter result found", ShadowToast.getTextOfLatestToast());
        assertEquals("Home", home.textView_Title.getText().toString());
        assertTrue(feed.beanRecentNewslist.isEmpty());
    }
}
