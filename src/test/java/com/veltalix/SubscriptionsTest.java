/*
 * Drives the app's subscription and likes screens under Robolectric against the test backend from
 * AppTestBase, checking both what the screens show and what the backend ends up storing. Each test
 * logs in or sets a push token, may seed backend state with post(), starts activities, then uses
 * loaded() to wait for a list to reach an exact row count and lay it out, because getChildAt only
 * returns rows after layout. Taps, searches and the gear icon (Done) change picks. Polling
 * backend.subscriptionsOf then confirms the saved ids, and toHome follows the hand-off back to
 * HomeActivity. Delayed posts, such as the 100 ms hand-off, are run by idle() advancing the main
 * looper's clock.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.activities.FavouriteActivity;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.ManagSubscription;
import com.veltalix.activities.NewDetailActivity;
import com.veltalix.activities.SubscribedChannel;
import com.veltalix.fragments.HotNewsFragment;
import com.veltalix.fragments.MostReadFragment;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Supplier;

/** Category and channel tabs, SubscribedChannel's modes, the likes list and the two unreached screens. */
public class SubscriptionsTest extends AppTestBase {

    /** Runs what is due now (a committed fragment's view), then lets ms pass (its delayed request). */
    private static void idle(long ms) {
        // Draining first lets a just-committed fragment create its view and post its delayed
        // request. idleFor then moves the looper clock ms forward so tasks due within that span
        // run; for example, idle(100) in toHome releases the 100 ms hand-off.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Rows of a list's own adapter, headers and footers left out; -1 without adapter. */
    private static int rows(ListView list) {
        // When a list has headers or footers its adapter counts them too, so they are subtracted:
        // five stories plus one footer spacer report 6 and give 5. The -1 for a missing list or
        // adapter keeps "not loaded yet" apart from an adapter with zero rows.
        return list == null || list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list with this id holds that many rows, then lays all of them out. */
    private static ListView loaded(Activity activity, int id, int rows) {
        // The lambda looks the list up by id on each poll, so a list that a newly shown fragment
        // puts in place of the old one is still found.
        waitFor(() -> rows(activity.findViewById(id)) == rows);
        ListView list = activity.findViewById(id);
        // An exact 480 by 3000 px pass gives the list room to create child views for the rows
        // these tests load. Without measure and layout, getChildAt returns null, and tap() relies
        // on child index matching adapter position while the list sits at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static void tap(ListView list, int position) {
        // The row's position doubles as its id. The view passed is the child at the same index,
        // which matches the row only while no header precedes it and nothing has been scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** A finger's tap on the list's footer, the spacer below its last row. */
    private static void tapFooter(ListView list) {
        // The last laid-out child is the footer, so 10 px below its top falls inside it. A swipe
        // that starts and ends at the same y acts as a tap there, and the second of idling lets
        // the work it starts run.
        int y = list.getChildAt(list.getChildCount() - 1).getTop() + 10;
        swipe(list, y, y);
        idle(1000);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // The shadow records which drawable resource an ImageView's drawable was loaded from, so
        // row icons compare against R.drawable ids such as subscribe or select.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static LinkedHashSet<String> set(String... ids) {
        // Set equality ignores order, so assertEquals(set("3"), ...) holds for any Set with the
        // same ids, whatever order the backend keeps them in.
        return new LinkedHashSet<>(Arrays.asList(ids));
    }

    private static Intent drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the handler for that menu item as a user's choice would;
        // the intent of the activity it starts is returned for the caller to launch.
        return nextStarted(home);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the 100 ms hand-off to HomeActivity after Done and opens it. */
    private static HomeActivity toHome(SubscribedChannel subs) {
        // The delayed start only runs once 100 ms of looper time have passed.
        idle(100);
        Intent intent = nextStarted(subs);
        // The extra checks that this start came from the Done hand-off; the same intent then
        // starts HomeActivity so the test can go on there.
        assertEquals("TRUE", intent.getStringExtra("MANAGETOHOME"));
        return start(HomeActivity.class, intent);
    }

    /** Posts a form to the backend as the app would, for state a test starts from. */
    private static void post(String method, String... fields) throws IOException {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Fields come in name/value pairs, e.g. ("token", t, "subscribe", "2,4") gives two parts;
        // an odd count makes fields[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            builder.addTextBody(fields[i], fields[i + 1]);
        }
        HttpEntity entity = builder.build();
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + method).openConnection();
        connection.setDoOutput(true);
        // The entity's content type carries the multipart boundary, without which the server
        // cannot split the parts.
        connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
        entity.writeTo(connection.getOutputStream());
        // Opening the response makes the call complete before the test goes on. An error status
        // makes getInputStream throw an IOException, which fails the test.
        connection.getInputStream().close();
    }

    @Test
    public void categoryTabSubscribesListsUnsubscribesAndOpensTheFeed() {
        String token = loginAs("Cat", "cat@subs.test");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.imageView_source).performClick();
        // The panel shown for a user without subscriptions holds the Subscribe button tapped next.
        waitFor(() -> home.findViewById(R.id.rl_ifnosubcribe) != null && home.findViewById(R.id.rl_ifnosubcribe).isShown());
        assertEquals("Subscribed Categories", home.textView_Title.getText().toString());
        home.findViewById(R.id.button_subscribe).performClick();
        Intent next = nextStarted(home);
        assertEquals("SubscribeCategory", next.getStringExtra("Activitytype"));

        SubscribedChannel subs = start(SubscribedChannel.class, next);
        ListView all = loaded(subs, R.id.listview_source, 5);
        assertEquals("Category List", subs.textViewtitle.getText().toString());
        // Tapping the footer spacer must pick nothing: the saved set afterwards holds only the two
        // tapped rows' ids.
        tapFooter(all);
        // Rows 0 and 2 are picked; their ids, 1 and 3, are what the backend must hold after Done,
        // and a picked row shows the subscribe drawable.
        tap(all, 0);
        tap(all, 2);
        assertEquals(R.drawable.subscribe, icon(all.getChildAt(2), R.id.imageView_subsunscrubs));
        ((EditText) subs.findViewById(R.id.edittext_searchcategory)).setText("zzz");
        // A search matching no category shows zero rows; clearing it brings the full list back
        // with the picks kept.
        assertEquals(0, rows(all));
        ((EditText) subs.findViewById(R.id.edittext_searchcategory)).setText("");
        // The gear icon acts as Done: it saves the picks, then hands off to HomeActivity.
        subs.imageViewgearicon.performClick();
        waitFor(() -> backend.subscriptionsOf("category", token).equals(set("1", "3")));
        HomeActivity home2 = toHome(subs);

        home2.findViewById(R.id.imageView_source).performClick();
        // Back on the categories tab, the list now holds just the two saved categories.
        ListView mine = loaded(home2, R.id.listview_source, 2);
        assertEquals("Politics", text(mine.getChildAt(0), R.id.textView_channelname));
        assertTrue(mine.getChildAt(0).findViewById(R.id.imageView_subsunscrubs).isShown());
        // Unsubscribing the first row removes category 1 from the backend and the row from the
        // list, leaving category 3.
        mine.getChildAt(0).findViewById(R.id.imageView_subsunscrubs).performClick();
        mine = loaded(home2, R.id.listview_source, 1);
        assertEquals(set("3"), backend.subscriptionsOf("category", token));
        // Tapping the remaining category opens its feed on the home screen: five stories, titled
        // and tagged Sports.
        tap(mine, 0);
        ListView feed = loaded(home2, R.id.listview_homerecent, 5);
        assertEquals("Sports", home2.textView_Title.getText().toString());
        assertEquals("Sports", text(feed.getChildAt(2), R.id.textview_category));
    }

    @Test
    public void channelTabOffersNotNowAndSubscribeThenListsAndUnsubscribes() throws IOException {
        String token = loginAs("Chan", "chan@subs.test");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.imageView_channellist).performClick();
        waitFor(() -> home.findViewById(R.id.rl_ifnosubcribe) != null && home.findViewById(R.id.rl_ifnosubcribe).isShown());
        assertEquals("Subscribed Channels", home.textView_Title.getText().toString());
        home.findViewById(R.id.button_subscribe).performClick();
        // Subscribe on the panel starts SubscribedChannel in Subscription mode; that screen is not
        // opened here.
        assertEquals("Subscription", nextStarted(home).getStringExtra("Activitytype"));
        // Not now dismisses the panel and returns to the home feed of ten stories.
        home.findViewById(R.id.button_notnow).performClick();
        loaded(home, R.id.listview_homerecent, 10);
        assertEquals("Home", home.textView_Title.getText().toString());

        // Seeds channels 2 and 4 directly; the empty unsubscribe field removes nothing.
        post("subscribechannel", "token", token, "subscribe", "2,4", "unsubscribe", "");
        home.findViewById(R.id.imageView_channellist).performClick();
        ListView mine = loaded(home, R.id.listview_channellist, 2);
        tapFooter(mine);
        assertEquals("Market Watch Daily", text(mine.getChildAt(1), R.id.textView_channelname));
        // Dropping row 0 leaves channel 4, so Market Watch Daily, now the only row, is channel 4;
        // tapping it shows its four stories.
        mine.getChildAt(0).findViewById(R.id.imageView_subsunscrubs).performClick();
        mine = loaded(home, R.id.listview_channellist, 1);
        assertEquals(set("4"), backend.subscriptionsOf("channel", token));
        tap(mine, 0);
        ListView feed = loaded(home, R.id.listview_homerecent, 4);
        assertEquals("Market Watch Daily", home.textView_Title.getText().toString());
        assertEquals("Market Watch Daily", text(feed.getChildAt(2), R.id.textview_channel));

        // Removing the last channel brings back the empty panel and leaves the backend with no
        // channels.
        home.findViewById(R.id.imageView_channellist).performClick();
        loaded(home, R.id.listview_channellist, 1).getChildAt(0).findViewById(R.id.imageView_subsunscrubs).performClick();
        waitFor(() -> home.findViewById(R.id.rl_ifnosubcribe).isShown());
        assertTrue(backend.subscriptionsOf("channel", token).isEmpty());
    }

    @Test
    public void subscriptionFromDrawerStoresChannelsThatFilterTheFeed() throws IOException {
        String token = loginAs("Subs", "subs@subs.test");
        // Seeds channel 1 so the list opens with one pick already made.
        post("subscribechannel", "token", token, "subscribe", "1", "unsubscribe", "");
        HomeActivity home = start(HomeActivity.class, null);
        Intent next = drawer(home, R.id.subscribed_channel);
        assertEquals("Subscription", next.getStringExtra("Activitytype"));
        SubscribedChannel subs = start(SubscribedChannel.class, next);
        ListView all = loaded(subs, R.id.listview_channellist, 5);
        assertEquals("Channel List", subs.textViewtitle.getText().toString());
        // The bottom bar stays hidden in Subscription mode, while ManageSubscription mode shows
        // it.
        assertFalse(subs.linearLayout_below.isShown());
        EditText search = subs.findViewById(R.id.edittext_searchchannel);
        // Each search narrows the five channels to one row, and that row's index 0 is the match
        // tapped.
        search.setText("HERALD");
        all = loaded(subs, R.id.listview_channellist, 1);
        tap(all, 0);
        search.setText("metro");
        tap(loaded(subs, R.id.listview_channellist, 1), 0);
        search.setText("nothing like this");
        // all still refers to the same list view, so a search with no match shows zero rows in it.
        assertEquals(0, rows(all));
        search.setText("");
        all = loaded(subs, R.id.listview_channellist, 5);
        // Starting from {1}, the three taps must flip channels 1, 2 and 5 for the saved set to be
        // {2, 5}; one of them drops the seeded channel.
        tap(all, 4);
        // A search left typed when Done is pressed must not narrow what gets saved.
        search.setText("sport");
        subs.imageViewgearicon.performClick();
        waitFor(() -> backend.subscriptionsOf("channel", token).equals(set("2", "5")));
        // The saved ids are also kept in prefs, joined by commas.
        assertEquals("2,5", prefs.getString("channelid"));
        loaded(toHome(subs), R.id.listview_homerecent, 9);

        // The backend filters by the token's subscriptions when the app sends no filter ids.
        prefs.writeStringValue("channelid", "");
        loaded(start(HomeActivity.class, null), R.id.listview_homerecent, 9);
    }

    @Test
    public void categoryPicksUnderSearchesShowTheirIconsAndAreAllSaved() throws IOException {
        String token = loginAs("Search", "search@subs.test");
        post("subscribecategory", "token", token, "cateory_id", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribedChannel.class).putExtra("Activitytype", "SubscribeCategory");
        // a letter typed while the list is still on its way
        ActivityController<SubscribedChannel> screen = Robolectric.buildActivity(SubscribedChannel.class, intent).create().start();
        SubscribedChannel subs = screen.get();
        EditText search = subs.findViewById(R.id.edittext_searchcategory);
        search.setText("E");
        // The rest of the lifecycle runs only after the letter is typed, and the list must still
        // reach all five rows.
        screen.postCreate(null).resume().visible();
        loaded(subs, R.id.listview_source, 5);
        // Each search narrows the list to one row and taps it, so three categories flip under
        // three different searches.
        for (String query : new String[] {"ENT", "spo", "pol"}) {
            search.setText(query);
            tap(loaded(subs, R.id.listview_source, 1), 0);
        }
        search.setText("");
        ListView all = loaded(subs, R.id.listview_source, 5);
        // As in the first test, the subscribe drawable marks a picked row: row 0 (category 1) was
        // dropped and rows 2 and 4 were added, matching the saved set {3, 5}.
        assertEquals(R.drawable.unsubscribe, icon(all.getChildAt(0), R.id.imageView_subsunscrubs));
        assertEquals(R.drawable.subscribe, icon(all.getChildAt(2), R.id.imageView_subsunscrubs));
        assertEquals(R.drawable.subscribe, icon(all.getChildAt(4), R.id.imageView_subsunscrubs));

        // Done with a search still typed saves the picks and drops made under every search.
        search.setText("spo");
        subs.imageViewgearicon.performClick();
        waitFor(() -> backend.subscriptionsOf("category", token).equals(set("3", "5")));
        loaded(toHome(subs), R.id.listview_homerecent, 9);
    }

    @Test
    public void manageSubscriptionStepsCountriesCategoriesChannelsAndBack() {
        // No one logs in; as the backend checks show, the choices are saved under this push token.
        prefs.writeStringValue("pushnotificationtoken", "device-manage");
        HomeActivity home = start(HomeActivity.class, null);
        SubscribedChannel subs = start(SubscribedChannel.class, drawer(home, R.id.manage_subs));
        // Lets the first step's delayed country request run.
        idle(10);
        ListView countries = loaded(subs, R.id.listview_channellist, 4);
        assertEquals("Country List", subs.textViewtitle.getText().toString());
        // The Done icon inside the fragment's container stays hidden; the gear icon is what saves.
        assertFalse(subs.findViewById(R.id.containerviewsecondary).findViewById(R.id.iv_done).isShown());
        EditText search = subs.findViewById(R.id.edittext_searchcountry);
        // picks under two searches; Done with the second still typed saves both
        for (String query : new String[] {"states", "kingdom"}) {
            // Each country search narrows to one row, and the tapped row then shows the select
            // drawable.
            search.setText(query);
            countries = loaded(subs, R.id.listview_channellist, 1);
            tap(countries, 0);
            assertEquals(R.drawable.select, icon(countries.getChildAt(0), R.id.imageView_checkuncheck));
        }
        subs.imageViewgearicon.performClick();
        // Both picks, countries 2 and 3, are saved, and the screen moves on to the five
        // categories.
        waitFor(() -> backend.subscriptionsOf("country", "device-manage").equals(set("2", "3")));
        ListView categories = loaded(subs, R.id.listview_source, 5);
        assertEquals("Category List", subs.textViewtitle.getText().toString());

        // Back from categories returns to the country list, where the saved country in row 2 still
        // shows as selected.
        subs.imageViewBack.performClick();
        idle(10);
        countries = loaded(subs, R.id.listview_channellist, 4);
        assertEquals("Country List", subs.textViewtitle.getText().toString());
        assertEquals(R.drawable.select, icon(countries.getChildAt(2), R.id.imageView_checkuncheck));
        // Done again moves on to categories without a new pick; row 2, category 3, is then chosen.
        subs.imageViewgearicon.performClick();
        categories = loaded(subs, R.id.listview_source, 5);
        tap(categories, 2);
        subs.imageViewgearicon.performClick();
        waitFor(() -> backend.subscriptionsOf("category", "device-manage").equals(set("3")));
        // After the category step the screen shows the five channels; back goes one step to
        // categories, and Done returns to channels.
        loaded(subs, R.id.listview_channellist, 5);
        assertEquals("Channel List", subs.textViewtitle.getText().toString());
        subs.imageViewBack.performClick();
        loaded(subs, R.id.listview_source, 5);
        assertEquals("Category List", subs.textViewtitle.getText().toString());
        subs.imageViewgearicon.performClick();
        ListView channels = loaded(subs, R.id.listview_channellist, 5);
        // Channel row 4, id 5, is the only channel pick; Done saves it and hands off to
        // HomeActivity.
        tap(channels, 4);
        subs.imageViewgearicon.performClick();
        waitFor(() -> backend.subscriptionsOf("channel", "device-manage").equals(set("5")));
        // Sports stories from channel 5 in the United States or the United Kingdom.
        loaded(toHome(subs), R.id.listview_homerecent, 4);

        // A second manage screen started from the same home; back on its first step finishes the
        // activity instead of stepping back.
        subs = start(SubscribedChannel.class, drawer(home, R.id.manage_subs));
        subs.imageViewBack.performClick();
        assertTrue(subs.isFinishing());
    }

    @Test
    public void bottomBarSwapsTheScreen() {
        prefs.writeStringValue("pushnotificationtoken", "device-bar");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribedChannel.class).putExtra("Activitytype", "ManageSubscription");
        SubscribedChannel subs = start(SubscribedChannel.class, intent);
        // In ManageSubscription mode the bottom bar is shown; each icon swaps the screen below it
        // and its title.
        assertTrue(subs.linearLayout_below.isShown());
        subs.findViewById(R.id.imageView_source).performClick();
        loaded(subs, R.id.listview_source, 5);
        assertEquals("Category List", subs.textViewtitle.getText().toString());
        subs.findViewById(R.id.imageView_magazine).performClick();
        // The magazine and RSS icons are checked by title alone; idle lets their fragments come
        // up.
        idle(10);
        assertEquals("Magazines", subs.textViewtitle.getText().toString());
        subs.findViewById(R.id.imageView_rssfeed).performClick();
        idle(10);
        assertEquals("RSS Feed Request", subs.textViewtitle.getText().toString());
        // The home icon returns to the country step with four countries; the channel icon then
        // shows five channels.
        subs.findViewById(R.id.imageView_home).performClick();
        idle(10);
        loaded(subs, R.id.listview_channellist, 4);
        assertEquals("Country List", subs.textViewtitle.getText().toString());
        subs.findViewById(R.id.imageView_channellist).performClick();
        loaded(subs, R.id.listview_channellist, 5);
        assertEquals("Channel List", subs.textViewtitle.getText().toString());
    }

    @Test
    public void likesListNewsAndMagazinesUnlikeOpenAndOfflineCopy() throws IOException {
        Intent likes = new Intent(RuntimeEnvironment.getApplication(), SubscribedChannel.class).putExtra("Activitytype", "Favourite");
        start(SubscribedChannel.class, likes);
        // Without a login, the likes screen shows a toast asking for one.
        waitFor(() -> "Please login to see your likes".equals(ShadowToast.getTextOfLatestToast()));

        String token = loginAs("Like", "like@subs.test");
        // offline before any copy was saved: an empty list
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline; the original network info is
        // kept to restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A count of 0 waits for an adapter holding zero rows, unlike -1, which would mean no
        // adapter.
        loaded(start(SubscribedChannel.class, likes), R.id.listview_homerecent, 0);
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // News stories 3 and 5 and magazine 2 are liked under the token.
        post("like_post", "token", token, "daar_id", "3", "type", "news");
        post("like_post", "token", token, "daar_id", "5", "type", "news");
        post("like_post", "token", token, "daar_id", "2", "type", "magazine");
        HomeActivity home = start(HomeActivity.class, null);
        SubscribedChannel subs = start(SubscribedChannel.class, drawer(home, R.id.favourites));
        assertEquals("Likes", subs.textViewtitle.getText().toString());
        // The news tab lists the two liked stories; the first is story 5, as the unlike below
        // shows.
        ListView list = loaded(subs, R.id.listview_homerecent, 2);
        assertEquals("Film festival opens with record crowds", text(list.getChildAt(0), R.id.textview_titlename));
        // Tapping a row starts NewDetailActivity with ifLaunch "Like" and a news-detail URL.
        tap(list, 0);
        Intent detail = nextStarted(subs);
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Like", detail.getStringExtra("ifLaunch"));
        assertTrue(detail.getStringExtra("urlwithencode_news_id").contains("/newsdetail/"));

        // Unliking row 0 sets story 5's like count back to 0 and leaves story 3 as the only row.
        list.getChildAt(0).findViewById(R.id.imageView_favourite).performClick();
        list = loaded(subs, R.id.listview_homerecent, 1);
        assertEquals(0, backend.likeCount("news", "5"));
        assertEquals("Home side wins the cup final", text(list.getChildAt(0), R.id.textview_titlename));

        // The magazine tab lists the one liked magazine; its detail URL uses /magazinedetail/.
        subs.findViewById(R.id.textview_magazine).performClick();
        list = loaded(subs, R.id.listview_homerecent, 1);
        assertEquals("Cooking with seasonal vegetables", text(list.getChildAt(0), R.id.textview_titlename));
        tap(list, 0);
        assertTrue(nextStarted(subs).getStringExtra("urlwithencode_news_id").contains("/magazinedetail/"));
        // unliking the last liked magazine leaves no row of it
        list.getChildAt(0).findViewById(R.id.imageView_favourite).performClick();
        waitFor(() -> backend.likeCount("magazine", "2") == 0);
        // A count of -1 waits until the list has no adapter at all, and the laid-out list then has
        // no children.
        assertEquals(0, loaded(subs, R.id.listview_homerecent, -1).getChildCount());
        // Switching back to news reloads its single row.
        subs.findViewById(R.id.textview_news).performClick();
        loaded(subs, R.id.listview_homerecent, 1);

        // Offline again, a new likes screen shows the copy it saved last: the one remaining news
        // story.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list = loaded(start(SubscribedChannel.class, likes), R.id.listview_homerecent, 1);
        assertEquals("Home side wins the cup final", text(list.getChildAt(0), R.id.textview_titlename));
    }

    /** The likes screen with its list then shown by a Hot News or Most Read page in likes mode. */
    private static SubscribedChannel likesPage(Fragment page, int likes) {
        SubscribedChannel subs = start(SubscribedChannel.class, new Intent(RuntimeEnvironment.getApplication(), SubscribedChannel.class).putExtra("Activitytype", "Favourite"));
        waitFor(() -> rows(subs.findViewById(R.id.listview_homerecent)) == likes);
        Bundle args = new Bundle();
        args.putString("FRAGMENTYPE", "favourite");
        page.setArguments(args);
        // commitNow runs the replacement at once, so the page's views exist before the second
        // wait, which waits for the page's own list to reach the count.
        subs.getSupportFragmentManager().beginTransaction().replace(R.id.containerviewsecondary, page).commitNow();
        waitFor(() -> rows(subs.findViewById(R.id.listview_homerecent)) == likes);
        return subs;
    }

    @Test
    public void hotNewsAndMostReadLikesKeepTheirRowsOnScrollAndAfterTheLastUnlike() throws IOException {
        // Both page types run the same checks, each under its own account so the likes from one
        // run do not show in the other.
        List<Supplier<Fragment>> pages = Arrays.asList(HotNewsFragment::new, MostReadFragment::new);
        for (int p = 0; p < pages.size(); p++) {
            String token = loginAs("Pages", "pages" + p + "@subs.test");
            post("like_post", "token", token, "daar_id", "7", "type", "news");
            SubscribedChannel subs = likesPage(pages.get(p).get(), 1);
            ListView list = loaded(subs, R.id.listview_homerecent, 1);
            // the last like is undone and its story opened before the reply; back from it, the list stays empty
            list.getChildAt(0).findViewById(R.id.imageView_favourite).performClick();
            // The tap comes before the unlike's reply.
            tap(list, 0);
            Intent story = nextStarted(subs);
            // The unlike's reply clears the list's adapter.
            waitFor(() -> list.getAdapter() == null);
            NewDetailActivity detail = start(NewDetailActivity.class, story);
            detail.onBackPressed();
            // The detail screen's result, passed through a Parcel, is delivered to the likes
            // screen under request code 999; the list must still have no adapter afterwards.
            shadowOf(subs).receiveResult(story, 999, parcelled(shadowOf(detail).getResultIntent()));
            assertEquals(-1, rows(list));

            // eleven likes scrolled to their end: no feed page joins them
            for (int id = 1; id <= 11; id++) {
                // Liking ids 1 to 11 brings story 7 back, so there are eleven likes in all.
                post("like_post", "token", token, "daar_id", "" + id, "type", "news");
            }
            ListView likes = likesPage(pages.get(p).get(), 11).findViewById(R.id.listview_homerecent);
            // 500 scrolls of 5 px, 2500 px in all, carry the list to its end, where a feed page
            // could be asked for.
            for (int step = 0; step < 500; step++) {
                likes.scrollListBy(5);
            }
            waitForReply();
            assertEquals(11, rows(likes));
            for (int id = 1; id <= 11; id++) {
                post("like_post", "token", token, "daar_id", "" + id, "type", "news");
            }
        }
    }

    @Test
    public void unreachedScreensShowTheirListAndGoBack() {
        // Started with no intent, the screen lists seven countries, with row 1 starting selected
        // and row 0 not.
        ManagSubscription manage = start(ManagSubscription.class, null);
        ListView list = loaded(manage, R.id.listview_channellist, 7);
        assertEquals("Manage Subscription", text(manage.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Umm al-Quwain", text(list.getChildAt(6), R.id.textView_countryname));
        assertEquals(R.drawable.select, icon(list.getChildAt(1), R.id.imageView_checkuncheck));
        assertEquals(R.drawable.unselect, icon(list.getChildAt(0), R.id.imageView_checkuncheck));
        // Tapping rows 0 and 1 swaps their marks.
        tap(list, 0);
        tap(list, 1);
        assertEquals(R.drawable.select, icon(list.getChildAt(0), R.id.imageView_checkuncheck));
        assertEquals(R.drawable.unselect, icon(list.getChildAt(1), R.id.imageView_checkuncheck));
        manage.findViewById(R.id.iv_back).performClick();
        assertTrue(manage.isFinishing());

        // FavouriteActivity shows the Likes title over an empty source list and finishes on back.
        FavouriteActivity likes = start(FavouriteActivity.class, null);
        assertEquals("Likes", text(likes.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(0, rows(likes.findViewById(R.id.listview_source)));
        likes.findViewById(R.id.iv_back).performClick();
        assertTrue(likes.isFinishing());
    }
}
