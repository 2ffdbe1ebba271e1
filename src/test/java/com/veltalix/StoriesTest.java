/*
 * Tests the story screens reached from HomeActivity: the recent list, the story detail, comments,
 * the likes list, push launches, the flip feed and the tab pages. Each step builds the next
 * activity from the intent the previous one started. Results go back through receiveResult, so the
 * fragment's beanRecentNewslist can be checked for the like and comment counts carried home.
 * Backend counts are read before an action and compared after it, so the assertions are relative
 * to the seeded data rather than fixed values. place swaps fragments into HomeActivity's
 * container. After that, recent() no longer applies, and the tab-page helpers read the new
 * fragment's list instead.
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.BeanClasses.BeanRecentNews;
import com.veltalix.activities.ActivityLogin;
import com.veltalix.activities.CommentActivity;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.adapters.TabsPagerAdapter;
import com.veltalix.fragments.HomeNewsFragment;
import com.veltalix.fragments.HomeRecentfragment;
import com.veltalix.fragments.HotNewsFragment;
import com.veltalix.fragments.MostReadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;

/** Story detail (list, likes and push launches), comments, and the flip feed and tab pages run in HomeActivity. */
public class StoriesTest extends AppTestBase {

    /**
     * More than one child is needed because row 0 of listview_homerecent is a header; a single
     * child means no story rows have loaded yet.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.listview_homerecent);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return home;
    }

    /**
     * Casts whatever occupies containerview, so it only works before place() puts another fragment
     * there.
     */
    private static HomeRecentfragment recent(HomeActivity home) {
        return (HomeRecentfragment) home.getSupportFragmentManager().findFragmentById(R.id.containerview);
    }

    /** Taps the list row (0 is the header) and returns the detail intent it starts. */
    private static Intent tapRow(HomeActivity home, int row) {
        ListView list = home.findViewById(R.id.listview_homerecent);
        // Position and id are both passed as the row index.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = nextStarted(home);
        // Tapping the header row also opens a story detail; the rows loop below relies on this for
        // row 0.
        assertEquals(NewDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listLaunchLoadsPageCountsReadLikesSharesAndReturnsListToHome() {
        loginAs("Lia", "lia@stories.test");
        HomeActivity home = home();
        for (int row : new int[]{0, 2}) {
            // The header row opens story 0, and row 2 maps to story 1: the list index is row - 1,
            // except at the header, which this ternary mirrors.
            BeanRecentNews story = recent(home).beanRecentNewslist.get(row == 0 ? 0 : row - 1);
            String id = story.getNews_id();
            // Baselines are taken before opening the story so that the read and like checks stay
            // relative.
            int reads = backend.readCount(id), likes = backend.likeCount("news", id);
            Intent intent = tapRow(home, row);
            NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
            assertNull(detail.getSupportActionBar());
            String screen = describe(detail.getWindow().getDecorView());
            // The whole visible text must start with Back and the category and end with the like
            // label and Share. The screen text is passed as the assertion message so a failure
            // shows it.
            assertTrue(screen, screen.startsWith("Back\n" + story.getCategory() + "\n") && screen.endsWith(likes + " Like\nShare\n"));
            WebView web = detail.findViewById(R.id.tw_web_view);
            // The web view loads the detail address built from the encoded id, not the plain news
            // id.
            assertEquals("http://www.dailypaper.example/services/newsdetail/" + story.getEncode_news_id(),
                    shadowOf(web).getLastLoadedUrl());
            assertEquals(story.getCategory(), text(detail, R.id.tv_title));
            assertEquals(likes + " Like", text(detail, R.id.tv_favourite));
            // Opening the detail records one read on the backend, which arrives asynchronously.
            waitFor(() -> backend.readCount(id) == reads + 1);

            // rl2 toggles the like: the label changes before the reply, and the backend follows
            // after it. A second tap undoes the like and a third likes again, so the story ends at
            // likes + 1.
            detail.findViewById(R.id.rl2).performClick();
            assertEquals((likes + 1) + " Like", text(detail, R.id.tv_favourite));
            waitForReply();
            assertEquals(likes + 1, backend.likeCount("news", id));
            detail.findViewById(R.id.rl2).performClick();
            assertEquals(likes + " Like", text(detail, R.id.tv_favourite));
            waitForReply();
            assertEquals(likes, backend.likeCount("news", id));
            detail.findViewById(R.id.rl2).performClick();
            waitForReply();
            assertEquals(likes + 1, backend.likeCount("news", id));

            detail.findViewById(R.id.rl3).performClick();
            Intent chooser = nextStarted(detail);
            // Share starts a chooser, and the actual ACTION_SEND intent travels inside it as
            // EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(story.getTitle() + "\n"));

            // Back sets result code 999 with the updated list under "arraylist" and the story's
            // index as a string under "newspostion". That entry must be marked "like".
            detail.onBackPressed();
            assertEquals(999, shadowOf(detail).getResultCode());
            Intent result = shadowOf(detail).getResultIntent();
            ArrayList<BeanRecentNews> back = result.getParcelableArrayListExtra("arraylist");
            assertEquals("like", back.get(Integer.parseInt(result.getStringExtra("newspostion"))).getFavourite());
            // Handing the parcelled result to home updates the fragment's list, so that story's
            // like count reads likes + 1.
            shadowOf(home).receiveResult(intent, 999, parcelled(result));
            assertEquals("" + (likes + 1), recent(home).beanRecentNewslist.get(row == 0 ? 0 : row - 1).getLikecount());
        }
        // back from the story, the screen still shows the fragment's list, so paging goes on
        ListView list = home.findViewById(R.id.listview_homerecent);
        // Scrolling until a footer appears triggers the next page. The fragment then holds 20
        // stories, and the adapter counts 21 including the header.
        scrollUntil(list, () -> list.getFooterViewsCount() > 0);
        waitFor(() -> recent(home).beanRecentNewslist.size() == 20);
        assertEquals(1 + 20, list.getAdapter().getCount());
    }

    @Test
    public void withoutTokenLikeAndCommentAskForLoginAndSendNothing() {
        // No login happens here, so like and comment both need a token that is absent.
        HomeActivity home = home();
        String id = recent(home).beanRecentNewslist.get(0).getNews_id();
        int likes = backend.likeCount("news", id);
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, tapRow(home, 0)).setup().get();
        // Both rl2 (like) and rl1 (comment) show the login prompt. Cancel closes it, and
        // afterwards the label is unchanged and no activity has started.
        for (int action : new int[]{R.id.rl2, R.id.rl1}) {
            detail.findViewById(action).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(R.id.textview_dialogtitle)).getText().toString().startsWith("Kindly login"));
            dialog.findViewById(R.id.button_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(likes + " Like", text(detail, R.id.tv_favourite));
        assertNull(nextStarted(detail));
        detail.findViewById(R.id.rl2).performClick();
        // The dialog's OK button starts ActivityLogin, and the like still never reaches the
        // backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_callok).performClick();
        assertEquals(ActivityLogin.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertEquals(likes, backend.likeCount("news", id));
    }

    @Test
    public void likesListAndPushLaunchesShowTheStoryWithoutTheActionBar() {
        loginAs("Pia", "pia@stories.test");
        HomeActivity home = home();
        // Story index 3 sits at list row 4, one past the header.
        BeanRecentNews story = recent(home).beanRecentNewslist.get(3);
        int count = backend.likeCount("news", story.getNews_id());
        NewDetailActivity fromList = Robolectric.buildActivity(NewDetailActivity.class, tapRow(home, 4)).setup().get();
        fromList.findViewById(R.id.rl2).performClick();
        // The like must land before the comment screen opens, so the likes list below includes
        // this story.
        waitFor(() -> backend.likeCount("news", story.getNews_id()) == count + 1);
        fromList.findViewById(R.id.rl1).performClick();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, nextStarted(fromList)).setup().get();
        ((EditText) comments.findViewById(R.id.edittext_comment)).setText("Liked it");
        comments.findViewById(R.id.textview_post).performClick();
        // A posted comment leaves a non-empty "commentcount" pref, which is still set when a
        // different detail is backed out of below.
        waitFor(() -> !prefs.getString("commentcount").isEmpty());

        // SubscribedChannel with Activitytype "Favourite" lists liked stories. Its first row opens
        // this story with "ifLaunch" set to "Like", as the address check confirms.
        SubscribedChannel likes = Robolectric.buildActivity(SubscribedChannel.class,
                new Intent().putExtra("Activitytype", "Favourite")).setup().get();
        ListView list = likes.findViewById(R.id.listview_homerecent);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = nextStarted(likes);
        assertEquals("Like", intent.getStringExtra("ifLaunch"));
        ActivityController<NewDetailActivity> liked = Robolectric.buildActivity(NewDetailActivity.class, intent).setup();
        NewDetailActivity detail = liked.get();
        WebView web = detail.findViewById(R.id.tw_web_view);
        assertEquals("http://www.dailypaper.example/services/newsdetail/" + story.getEncode_news_id(),
                shadowOf(web).getLastLoadedUrl());
        assertEquals(story.getCategory(), text(detail, R.id.tv_title));
        // Opened from the likes list, the detail hides its bottom bar ll_belowlast.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_belowlast).getVisibility());
        // the page follows a link on its own host; the screen paused and resumed wakes the page again
        String link = "http://www.dailypaper.example/services/newsdetail/more";
        // shouldOverrideUrlLoading returns true and loads the link in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // A full pause, stop, restart and resume cycle through the controller must reach WebView's
        // onResume.
        liked.pause().stop().restart().resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        // back, after a comment posted on another story, simply leaves
        detail.onBackPressed();
        assertTrue(detail.isFinishing());

        // Push launches carry keytype "pushnotification" with both ids as extras. They load from a
        // different host, fill the title once the backend replies, hide the bottom bar, and on
        // back start HomeActivity instead of just finishing.
        for (BeanRecentNews pushed : new BeanRecentNews[]{story, recent(home).beanRecentNewslist.get(6)}) {
            Intent push = new Intent().putExtra("keytype", "pushnotification").putExtra("news_id", pushed.getNews_id())
                    .putExtra("encode_news_id", pushed.getEncode_news_id());
            NewDetailActivity pushedDetail = Robolectric.buildActivity(NewDetailActivity.class, push).setup().get();
            assertEquals("http://www.newsapp.example/services/newsdetail/" + pushed.getEncode_news_id(),
                    shadowOf((WebView) pushedDetail.findViewById(R.id.tw_web_view)).getLastLoadedUrl());
            waitFor(() -> text(pushedDetail, R.id.tv_title).equals(pushed.getCategory()));
            assertEquals(View.GONE, pushedDetail.findViewById(R.id.ll_belowlast).getVisibility());
            pushedDetail.onBackPressed();
            assertEquals(HomeActivity.class.getName(), nextStarted(pushedDetail).getComponent().getClassName());
        }
    }

    @Test
    public void commentsAreListedPostedStoredAndCountedBackInDetailAndHome() {
        loginAs("Cal", "cal@stories.test");
        // Row 5 runs twice so the second pass sees the comment from the first; row 7 is a
        // different story. Each pass builds a fresh home.
        for (int row : new int[]{5, 5, 7}) {
            HomeActivity home = home();
            BeanRecentNews story = recent(home).beanRecentNewslist.get(row - 1);
            int before = backend.commentsOf(story.getNews_id()).size();
            Intent intent = tapRow(home, row);
            // The controller is kept so the detail can be paused and stopped while the comments
            // screen is in front, then restarted.
            ActivityController<NewDetailActivity> controller = Robolectric.buildActivity(NewDetailActivity.class, intent).setup();
            NewDetailActivity detail = controller.get();
            assertEquals(before + " comments", text(detail, R.id.tv_comment));
            detail.findViewById(R.id.rl1).performClick();
            Intent open = nextStarted(detail);
            CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
            controller.pause().stop();
            ListView list = comments.findViewById(R.id.listview_comments);
            assertEquals(before, list.getAdapter().getCount());
            if (before > 0) {
                assertTrue(describe(list).contains(backend.commentsOf(story.getNews_id()).get(0)));
            }
            EditText field = comments.findViewById(R.id.edittext_comment);
            // An empty post is rejected with a toast and sends nothing.
            comments.findViewById(R.id.textview_post).performClick();
            assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
            // Row and prior count make each posted text unique, for example "Nice story 50" on the
            // first pass at row 5.
            field.setText("Nice story " + row + before);
            comments.findViewById(R.id.textview_post).performClick();
            waitFor(() -> list.getAdapter().getCount() == before + 1);
            assertEquals(before + 1, backend.commentsOf(story.getNews_id()).size());
            assertTrue(describe(list).contains("Nice story " + row + before));
            assertTrue(describe(list).contains("Cal"));
            // After posting, the list and the backend each grow by one, the logged-in user's name
            // shows, and the field is cleared.
            assertEquals("", field.getText().toString());

            comments.onBackPressed();
            // The comments screen returns code 100. Restarting the detail afterwards refreshes its
            // label to before + 1.
            assertEquals(100, shadowOf(comments).getResultCode());
            shadowOf(detail).receiveResult(open, 100, shadowOf(comments).getResultIntent());
            controller.restart().resume();
            assertEquals((before + 1) + " comments", text(detail, R.id.tv_comment));
            detail.onBackPressed();
            // The detail's back result goes home with 999 and updates both the count string and
            // the comment list of that story.
            shadowOf(home).receiveResult(intent, 999, parcelled(shadowOf(detail).getResultIntent()));
            BeanRecentNews back = recent(home).beanRecentNewslist.get(row - 1);
            assertEquals("" + (before + 1), back.getCommentcount());
            assertEquals(before + 1, back.getBeanCommentArrayList().size());
        }
    }

    private static <F extends Fragment> F place(HomeActivity home, F fragment) {
        // commitNow swaps the fragment synchronously, so its views can be looked up at once.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.containerview, fragment).commitNow();
        return fragment;
    }

    @Test
    public void flipFeedInHomeFlipsPagesLoadsTheNextTenAtTheEndAndOpensDetail() {
        loginAs("Flo", "flo@stories.test");
        HomeActivity home = home();
        HomeNewsFragment feed = place(home, new HomeNewsFragment());
        FlipView flip = home.findViewById(R.id.flip_viewhome);
        // The first load of the flip feed holds ten pages.
        waitFor(() -> flip.getPageCount() == 10);
        assertEquals("Home", home.textView_Title.getText().toString());
        assertTrue(describe(flip).contains(feed.beanRecentNewslist.get(0).getTitle()));
        for (int page = 1; page < 10; page++) {
            // A drag from y 600 up to 200 flips forward one page, so nine drags reach page 9.
            swipe(flip, 600, 200);
            assertEquals(page, flip.getCurrentPage());
        }
        assertTrue(describe(flip).contains(feed.beanRecentNewslist.get(9).getTitle()));
        // At the last page the first drag neither moves nor loads. The next one loads ten more,
        // making 20 pages, and the drag after that shows page 10.
        swipe(flip, 600, 200);
        assertEquals(9, flip.getCurrentPage());
        assertEquals(10, flip.getPageCount());
        swipe(flip, 600, 200);
        waitFor(() -> flip.getPageCount() == 20);
        swipe(flip, 600, 200);
        assertTrue(describe(flip).contains(feed.beanRecentNewslist.get(10).getTitle()));

        BeanRecentNews story = feed.beanRecentNewslist.get(10);
        flip.findViewById(R.id.textview_homenewsreadmore).performClick();
        Intent intent = nextStarted(home);
        // Read-more on the current page opens that story, passing its index as the string "10".
        assertEquals("10", intent.getStringExtra("newsposition"));
        // The flip feed opens stories on a different host than the list screens. The returned like
        // is marked in the feed, and the feed stays at 20 stories.
        likeStoryAndReturn(home, intent, "http://news.example/services/newsdetail/", story);
        assertEquals("like", feed.beanRecentNewslist.get(10).getFavourite());
        assertEquals(20, feed.beanRecentNewslist.size());

        // back from the story, the last stories join the pages shown
        while (flip.getCurrentPage() < 19) {
            swipe(flip, 600, 200);
        }
        swipe(flip, 600, 200);
        waitFor(() -> feed.beanRecentNewslist.size() > 20);
        assertEquals(feed.beanRecentNewslist.size(), flip.getPageCount());
        // a flip on from the first page and a tap there reload nothing
        while (flip.getCurrentPage() > 0) {
            swipe(flip, 200, 600);
        }
        // One flip forward, one back, then a drag with no vertical travel. After any reply is
        // awaited, nothing has reloaded.
        swipe(flip, 600, 200);
        swipe(flip, 200, 600);
        swipe(flip, 400, 400);
        waitForReply();
        assertEquals(0, flip.getCurrentPage());
        assertEquals(feed.beanRecentNewslist.size(), flip.getPageCount());
        assertTrue(flip.getPageCount() > 20);
        // a pull down on the first page reloads the first ten, and only those show
        swipe(flip, 200, 600);
        waitFor(() -> flip.getPageCount() == 10);
        assertEquals(10, feed.beanRecentNewslist.size());
    }

    @Test
    public void tabsPagerHotNewsAndMostReadPagesRunInHomeSortedByLikesAndReads() {
        loginAs("Tom", "tom@stories.test");
        HomeActivity home = home();
        // Items 1 and 2 of the tabs adapter are the hot-news and most-read fragments. Placed in
        // home's container, each shows its rows in listview_homerecent.
        TabsPagerAdapter tabs = new TabsPagerAdapter(home.getSupportFragmentManager());
        HotNewsFragment hot = place(home, (HotNewsFragment) tabs.getItem(1));
        ListView list = home.findViewById(R.id.listview_homerecent);
        waitFor(() -> list.getAdapter() != null && hot.beanRecentNewslist.size() == 10);
        for (int i = 1; i < 10; i++) {
            // Hot news must be ordered by like count, highest first. The counts are strings and
            // are parsed before comparing.
            assertTrue(Integer.parseInt(hot.beanRecentNewslist.get(i - 1).getLikecount())
                    >= Integer.parseInt(hot.beanRecentNewslist.get(i).getLikecount()));
        }
        assertTrue(describe(list).contains(hot.beanRecentNewslist.get(0).getTitle()));
        readLastRowAndPageOn(home, hot.beanRecentNewslist);
        // The "sourceid" pref is emptied between the two pages, so most-read loads with it blank
        // after the hot page's category tap.
        prefs.writeStringValue("sourceid", "");

        MostReadFragment most = place(home, (MostReadFragment) tabs.getItem(2));
        ListView mostList = home.findViewById(R.id.listview_homerecent);
        waitFor(() -> mostList.getAdapter() != null && most.beanRecentNewslist.size() == 10);
        for (int i = 1; i < 10; i++) {
            // Most-read must be ordered by the backend read count, highest first, and the top
            // story must have at least one read.
            assertTrue(backend.readCount(most.beanRecentNewslist.get(i - 1).getNews_id())
                    >= backend.readCount(most.beanRecentNewslist.get(i).getNews_id()));
        }
        assertTrue(backend.readCount(most.beanRecentNewslist.get(0).getNews_id()) > 0);
        assertTrue(describe(mostList).contains(most.beanRecentNewslist.get(1).getTitle()));
        readLastRowAndPageOn(home, most.beanRecentNewslist);
    }

    /** Opens the story at its address, likes it, goes back and hands the result to the host; returns the likes it had. */
    private static int likeStoryAndReturn(HomeActivity home, Intent intent, String address, BeanRecentNews story) {
        NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        assertEquals(address + story.getEncode_news_id(),
                shadowOf((WebView) detail.findViewById(R.id.tw_web_view)).getLastLoadedUrl());
        // The like count in the bean list is the baseline, and the backend must show one more
        // after the tap.
        int likes = Integer.parseInt(story.getLikecount());
        detail.findViewById(R.id.rl2).performClick();
        waitForReply();
        assertEquals(likes + 1, backend.likeCount("news", story.getNews_id()));
        detail.onBackPressed();
        // The result is handed home with 999, the same way as a list launch.
        shadowOf(home).receiveResult(intent, 999, parcelled(shadowOf(detail).getResultIntent()));
        return likes;
    }

    /** Opens row 9 of a tab page (its full story address), likes it, comes back, scrolls until the next ten show, then filters. */
    private void readLastRowAndPageOn(HomeActivity home, ArrayList<BeanRecentNews> stories) {
        ListView list = home.findViewById(R.id.listview_homerecent);
        BeanRecentNews last = stories.get(9);
        // The address check in likeStoryAndReturn ties row 9 to stories.get(9).
        list.performItemClick(list.getChildAt(9), 9, 9);
        Intent intent = nextStarted(home);
        int likes = likeStoryAndReturn(home, intent, "http://www.dailypaper.example/services/newsdetail/", last);
        assertEquals("" + (likes + 1), stories.get(9).getLikecount());
        // the finger moves the list on a few pixels at a time; replies wait on the main looper:
        // one request (one loading dialog) for the next ten, though the list keeps scrolling on the same rows
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The loop is bounded to 500 steps of 5 px so that a page that never loads fails instead
        // of looping.
        for (int step = 0; step < 500 && ShadowDialog.getShownDialogs().size() == dialogs; step++) {
            list.scrollListBy(5);
        }
        // Two more steps over the same rows must not start a second request, so exactly one new
        // dialog has appeared.
        list.scrollListBy(5);
        list.scrollListBy(5);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        waitFor(() -> stories.size() >= 20);
        assertEquals(stories.size(), list.getAdapter().getCount());

        // the header's category chip reloads the page with that category's stories only
        list.setSelection(0);
        // Idling the looper after jumping to the top lays out the header row so its chip can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView chip = list.getChildAt(0).findViewById(R.id.textview_category);
        chip.performClick();
        // Tapping the chip filters the page to fewer than ten rows.
        waitFor(() -> list.getAdapter().getCount() < 10);
        for (int row = 1; row < list.getAdapter().getCount(); row++) {
            // Each row from 1 is built through getView, because off-screen rows have no child
            // view. Every row must show the chip's category.
            View view = list.getAdapter().getView(row, null, list);
            assertEquals(chip.getText().toString(), ((TextView) view.findViewById(R.id.textview_category)).getText().toString());
        }
    }
}
