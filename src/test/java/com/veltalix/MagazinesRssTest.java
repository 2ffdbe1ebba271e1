/*
 * Drives the Magazines and RSS tabs of HomeActivity and the magazine screens they lead to, against
 * the backend. Grid cells and list rows are read by building their views straight from the
 * adapter, while taps on the grid go through real touch events at a laid-out child's centre.
 * Started activities are read from the shadow of the starting activity and, where needed, built
 * from that intent. Likes, RSS feeds and a category picture are checked on the backend after each
 * change. The picture changed by one test is put back in a finally block, so that later tests see
 * the original data.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.activities.ActivityLogin;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.MagazineSubDetail;
import com.veltalix.activities.MagzineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import se.emilsjolander.flipview.FlipView;

/** Magazines (grid, flip pages, like, read more, share) and RSS feeds. */
public class MagazinesRssTest extends AppTestBase {

    /**
     * The tab click swaps fragments; idling the main looper runs that transaction before the tab's
     * views are looked up.
     */
    private HomeActivity homeOnTab(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The texts of a visible view not yet attached to a window (a grid cell or list row), one per line. */
    private static String texts(View view) {
        // A view with no parent reports isShown() false, so only its own visibility decides; an
        // invisible or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextViews with no text add nothing, so an empty cell reads as "".
        String out = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /**
     * The view is built fresh for the position (no recycled view), and trim drops the last
     * newline, so a cell reads as "Science", not "Science\n".
     */
    private static String cell(GridView grid, int position) {
        return texts(grid.getAdapter().getView(position, null, grid)).trim();
    }

    @Test
    public void magazineGridShowsHeaderSearchesAndOpensTappedCategory() {
        HomeActivity home = homeOnTab(R.id.imageView_magazine);
        GridView grid = home.findViewById(R.id.HeaderFooterGridView);
        // A count above 2 means more than the header row has loaded.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        assertEquals("Magazines", home.textView_Title.getText().toString());
        // the header row (header cell and an empty one), then the other categories
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Lifestyle", cell(grid, 0));
        assertEquals("", cell(grid, 1));
        assertEquals("Science", cell(grid, 2));
        assertEquals("Travel", cell(grid, 3));

        EditText field = home.findViewById(R.id.edittext_searchmagazine);
        TextView none = home.findViewById(R.id.textview_nomagazinesearch);
        // "TRAV" matches Travel, so the search ignores case; no match gives zero cells and shows
        // the empty-result text, and clearing the field hides it and brings back all four cells.
        field.setText("TRAV");
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Travel", cell(grid, 0));
        field.setText("no such magazine");
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        field.setText("");
        assertEquals(View.GONE, none.getVisibility());
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Lifestyle", cell(grid, 0));

        // the header spans the grid and the first cells start below it; a tap opens what it lands on
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the header cell and child 2 is Science; child 1 is the empty filler.
        Rect header = bounds(grid.getChildAt(0)), science = bounds(grid.getChildAt(2));
        assertEquals(grid.getWidth(), header.width());
        assertFalse(Rect.intersects(header, science));
        // A tap on Science opens the detail screen with catid "2" and catname "Science"; a tap on
        // the header cell opens Lifestyle.
        tap(grid, science);
        Intent detail = nextStarted(home);
        assertEquals(MagzineDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("catid"));
        assertEquals("Science", detail.getStringExtra("catname"));
        tap(grid, header);
        assertEquals("Lifestyle", nextStarted(home).getStringExtra("catname"));
    }

    @Test
    public void magazineGridWhoseFirstCategoryHasNoPictureListsAllUnderOneHeader() throws Exception {
        // The setter returns the previous picture, which the finally block restores for the other
        // tests.
        String picture = backend.setMagazineCategoryImage("1", "");
        try {
            HomeActivity home = homeOnTab(R.id.imageView_magazine);
            GridView grid = home.findViewById(R.id.HeaderFooterGridView);
            // Waits until the loading dialog closes, that is, until the category reply has been
            // handled.
            waitForReply();
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("Lifestyle", cell(grid, 0));
            assertEquals("Science", cell(grid, 2));
            EditText field = home.findViewById(R.id.edittext_searchmagazine);
            field.setText("TRAV");
            assertEquals(2, grid.getAdapter().getCount());
            field.setText("");
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("Lifestyle", cell(grid, 0));
            assertEquals("Travel", cell(grid, 3));
        } finally {
            backend.setMagazineCategoryImage("1", picture);
        }
    }

    /**
     * Coordinates are relative to the grid, the same space the taps use.
     */
    private static Rect bounds(View child) {
        return new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    /** A finger's tap at the centre of the given bounds within the grid. */
    private static void tap(GridView grid, Rect at) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        // Advances the main looper by one second so work posted by the tap runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Carries the same two extras the grid tap puts on the detail intent.
     */
    private static Intent category(String id, String name) {
        return new Intent().putExtra("catid", id).putExtra("catname", name);
    }

    private static FlipView flipPages(Activity detail) {
        FlipView flip = detail.findViewById(R.id.flip_view);
        // Pages arrive with the backend reply, so an empty flip view means the reply is still
        // pending.
        waitFor(() -> flip.getPageCount() > 0);
        return flip;
    }

    /** A vertical drag on the flip view, as a finger would: up flips to the next page. */
    private static String page(FlipView flip, int id) {
        // Reads a field inside the flip view by id; the tests use it for the page on show, so
        // after a flip it returns the new page's text.
        return ((TextView) flip.findViewById(id)).getText().toString();
    }

    @Test
    public void magazinePagesFlipLikeReadMoreAndShare() {
        // Likes need a stored login; the like test without one below only gets a toast.
        loginAs("Mara", "mara.mag@example.com");
        MagzineDetailActivity detail = Robolectric.buildActivity(MagzineDetailActivity.class, category("2", "Science")).setup().get();
        FlipView flip = flipPages(detail);
        assertEquals("Science", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, flip.getPageCount());
        assertEquals("How bees find their way home", page(flip, R.id.textview_paratitle));

        // Dragging up from 600 to 100 flips to page 1, the bread page, which starts with no likes.
        swipe(flip, 600, 100);
        assertEquals(1, flip.getCurrentPage());
        assertEquals("The chemistry of a good bread", page(flip, R.id.textview_paratitle));
        assertEquals("0", page(flip, R.id.textview_likecount));

        // The count rises to 1 on screen at once; the backend then records one like for magazine
        // "5".
        flip.findViewById(R.id.rl_favourite).performClick();
        assertEquals("1", page(flip, R.id.textview_likecount));
        waitFor(() -> backend.likeCount("magazine", "5") == 1);
        // Flipping back and forward again keeps the count at 1; a second tap unlikes, both on
        // screen and on the backend.
        swipe(flip, 100, 600);
        swipe(flip, 600, 100);
        assertEquals("1", page(flip, R.id.textview_likecount));
        flip.findViewById(R.id.rl_favourite).performClick();
        assertEquals("0", page(flip, R.id.textview_likecount));
        waitFor(() -> backend.likeCount("magazine", "5") == 0);

        // Read more passes an encoded magazine id, and the sub-screen's WebView loads the magazine
        // host's detail page with that id appended.
        flip.findViewById(R.id.textview_readmore).performClick();
        Intent more = nextStarted(detail);
        assertEquals(MagazineSubDetail.class.getName(), more.getComponent().getClassName());
        MagazineSubDetail sub = Robolectric.buildActivity(MagazineSubDetail.class, more).setup().get();
        assertEquals("Science", ((TextView) sub.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((android.webkit.WebView) sub.findViewById(R.id.tw_web_viewmagzine)).getLastLoadedUrl();
        assertEquals("http://www.magazine-host.example/services/magazinedetail/" + more.getStringExtra("encode_magzine_id"), url);
        assertFalse(more.getStringExtra("encode_magzine_id").isEmpty());

        // The share tap starts a chooser whose EXTRA_INTENT is an ACTION_SEND whose text starts
        // with the current page's title and a newline.
        flip.findViewById(R.id.imageview_share).performClick();
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("The chemistry of a good bread\n"));
    }

    @Test
    public void likeWithoutLoginOnlyToastsAndUnknownCategoryFindsNothing() {
        MagzineDetailActivity detail = Robolectric.buildActivity(MagzineDetailActivity.class, category("1", "Lifestyle")).setup().get();
        FlipView flip = flipPages(detail);
        // Without a login the like only toasts: the count stays "0" and the backend has no like.
        flip.findViewById(R.id.rl_favourite).performClick();
        assertEquals("Please login to have access", ShadowToast.getTextOfLatestToast());
        assertEquals("0", page(flip, R.id.textview_likecount));
        assertEquals(0, backend.likeCount("magazine", "1"));

        // A category id the backend does not know yields the "No Magazine Found" toast and a flip
        // view with no pages.
        MagzineDetailActivity missing = Robolectric.buildActivity(MagzineDetailActivity.class, category("99", "Gone")).setup().get();
        waitFor(() -> "No Magazine Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((FlipView) missing.findViewById(R.id.flip_view)).getPageCount());
    }

    @Test
    public void rssTabWithoutTokenAsksToLogIn() {
        // Without a stored token the RSS tab shows a login dialog instead of its feed list, and
        // its OK button starts ActivityLogin.
        HomeActivity home = homeOnTab(R.id.imageView_rssfeed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.textview_dialogtitle)).getText().toString().startsWith("Kindly login"));
        assertNull(home.findViewById(R.id.list_rssfeed));
        dialog.findViewById(R.id.button_callok).performClick();
        assertEquals(ActivityLogin.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Opens a picker and returns its list, dismissing it when empty (the lookups still on their way). */
    private static ListView picker(View field) {
        // The click opens a dialog whose rows sit in the platform list id.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        // An empty picker is closed so the next call opens a fresh one with whatever lookups have
        // arrived.
        if (list.getCount() == 0) {
            dialog.dismiss();
        }
        return list;
    }

    private static void pick(HomeActivity home, int field, int position) {
        ListView list = picker(home.findViewById(field));
        // Picks the row at the position, passing the position as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * All three pickers are set before the title and link are typed and the form is submitted.
     */
    private static void addFeed(HomeActivity home, String title, String link, int category, int channel, int country) {
        pick(home, R.id.edittext_category, category);
        pick(home, R.id.edittext_channel, channel);
        pick(home, R.id.edittext_country, country);
        ((EditText) home.findViewById(R.id.edittext_title)).setText(title);
        ((EditText) home.findViewById(R.id.edittext_link)).setText(link);
        home.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void rssPickersAddListAndDeleteFeeds() {
        loginAs("Rhea", "rhea.rss@example.com");
        HomeActivity home = homeOnTab(R.id.imageView_rssfeed);
        // Each pass reopens the country picker until its four entries have arrived; category and
        // channel then hold five each.
        waitFor(() -> picker(home.findViewById(R.id.edittext_country)).getCount() == 4);
        assertEquals("RSS Feed Request", home.textView_Title.getText().toString());
        assertEquals(5, picker(home.findViewById(R.id.edittext_category)).getCount());
        assertEquals(5, picker(home.findViewById(R.id.edittext_channel)).getCount());

        // An empty title stops the submit with a toast, and no feed list appears.
        addFeed(home, "", "http://feeds.example/none", 0, 0, 0);
        waitFor(() -> "Please enter feed title".equals(ShadowToast.getTextOfLatestToast()));

        ListView feeds = home.findViewById(R.id.list_rssfeed);
        addFeed(home, "Morning wire", "http://feeds.example/wire", 1, 2, 0);
        // After the first feed posts, the list is shown with one row and a success toast; "add
        // new" then clears the form.
        waitFor(() -> feeds.isShown() && feeds.getAdapter() != null && feeds.getAdapter().getCount() == 1);
        assertEquals("Feed posted successfully", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.textview_addnewrss).performClick();
        assertEquals("", ((EditText) home.findViewById(R.id.edittext_title)).getText().toString());
        addFeed(home, "Evening digest", "https://feeds.example/digest", 0, 0, 1);
        waitFor(() -> feeds.isShown() && feeds.getAdapter().getCount() == 2);
        // The backend keeps the feeds in the order they were posted.
        assertEquals(java.util.Arrays.asList("Morning wire", "Evening digest"), backend.rssFeedsOf("rhea.rss@example.com"));

        // The row shows the title, the link and an "Active" status, one per line.
        View row = feeds.getAdapter().getView(0, null, feeds);
        String shown = texts(row);
        assertTrue(shown, shown.contains("Morning wire\nhttp://feeds.example/wire\nActive\n"));
        // Deleting the first row leaves only "Evening digest", both in the list and on the
        // backend.
        row.findViewById(R.id.imageView_deleterss).performClick();
        waitFor(() -> feeds.getAdapter() != null && feeds.getAdapter().getCount() == 1);
        assertEquals(java.util.Arrays.asList("Evening digest"), backend.rssFeedsOf("rhea.rss@example.com"));

        // Deleting the last feed hides the list and shows the empty-state text instead.
        feeds.getAdapter().getView(0, null, feeds).findViewById(R.id.imageView_deleterss).performClick();
        TextView empty = home.findViewById(R.id.textview_centerinfofeed);
        waitFor(empty::isShown);
        assertFalse(feeds.isShown());
        assertTrue(backend.rssFeedsOf("rhea.rss@example.com").isEmpty());
    }
}
