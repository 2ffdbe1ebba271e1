/*
 * Drives the notification list and the contact form through Robolectric and checks both what each
 * screen shows and what the test backend recorded. Each test starts from HomeActivity's navigation
 * drawer or builds the activity directly. fromDrawer returns the intent a drawer click started,
 * and openNotifications builds the notification screen from that intent. The rows and search
 * helpers read the ListView adapter, so a cleared list, which has a null adapter, counts as zero
 * rows. The backend, the prefs store and the latest toast are shared across steps, so each toast
 * check depends on the order of the clicks before it.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.activities.ContactUsActivity;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.NotificationActivity;
import com.veltalix.activities.NotificationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The notification list and the contact form, both opened from the drawer. */
public class NotificationsContactTest extends AppTestBase {

    /**
     * Clicks a drawer menu item on a freshly set-up HomeActivity and returns the intent that click
     * started without launching it, so callers build the target activity from that intent
     * themselves.
     */
    private Intent fromDrawer(int item) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        return nextStarted(home);
    }

    private NotificationActivity openNotifications() {
        Intent next = fromDrawer(R.id.notification);
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        // Advancing the paused main looper by 10 ms lets work posted during setup run before
        // callers inspect the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return screen;
    }

    /**
     * Clear-all and a rejected token both leave the list with no adapter, so a null adapter counts
     * as zero rows instead of throwing.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Waiting on both the adapter count and the laid-out child count shows that the filter was
     * applied and the rows were drawn.
     */
    private static void search(Activity screen, ListView list, String text, int expected) {
        ((EditText) screen.findViewById(R.id.edittext_search)).setText(text);
        waitFor(() -> rows(list) == expected && list.getChildCount() == expected);
    }

    @Test
    public void notificationsListSearchDetailDeleteAndClearAll() {
        String token = loginAs("Nia", "nia.notif@example.com");
        NotificationActivity screen = openNotifications();
        ListView list = screen.findViewById(R.id.listview_notification);
        // The logged-in user starts with four notifications on the backend.
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(describe(list).contains("Markets hit a new high\n2024-06-27 09:30"));

        // A query with no match leaves zero rows, while "MARKETS" in capitals still matches one
        // row, so the search ignores case.
        search(screen, list, "zzz", 0);
        search(screen, list, "MARKETS", 1);
        // Clicking row 0 of the filtered list must open the matching notification, not the first
        // row of the full list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(screen);
        NotificationDetailActivity shown = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertEquals("Business", ((TextView) shown.findViewById(R.id.textView_notificationcategory)).getText().toString());
        // The expected link is built from the backend's base URL by replacing its "services/"
        // segment with the page path, so the check follows whatever address the backend reports.
        assertEquals(backend.baseUrl().replace("services/", "page/notif2"),
                ((TextView) shown.findViewById(R.id.textView_notificationlink)).getText().toString());
        // Clearing the query restores all four rows before the delete, so child 0 is again the
        // first notification of the full list.
        search(screen, list, "", 4);

        list.getChildAt(0).findViewById(R.id.imageViewdelete).performClick();
        waitFor(() -> rows(list) == 3 && list.getChildCount() == 3);
        assertEquals("Notification deleted", ShadowToast.getTextOfLatestToast());
        // The delete also reaches the server: the count for this token drops from 4 to 3.
        assertEquals(3, backend.notificationCount(token));
        assertFalse(describe(list).contains("Budget bill"));

        screen.findViewById(R.id.textview_clearall).performClick();
        // Clear-all empties the list down to a null adapter rather than an empty one.
        waitFor(() -> list.getAdapter() == null);
        assertEquals("All notifications deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.notificationCount(token));
    }

    @Test
    public void withoutLoginThePushTokenIsTheDeviceAndABadTokenIsReported() {
        // With no login token stored, the push token identifies the device. Clear-all must then
        // delete only that device's four notifications and leave another device's four in place.
        prefs.writeStringValue("pushnotificationtoken", "push-device-8");
        NotificationActivity device = openNotifications();
        ListView list = device.findViewById(R.id.listview_notification);
        waitFor(() -> rows(list) == 4);
        device.findViewById(R.id.textview_clearall).performClick();
        waitFor(() -> list.getAdapter() == null);
        assertEquals(0, backend.notificationCount("push-device-8"));
        assertEquals(4, backend.notificationCount("push-device-other"));

        // Once a "token" pref is stored that the backend rejects, the screen shows "Invalid token"
        // and never sets an adapter.
        prefs.writeStringValue("token", "stale-token");
        NotificationActivity stale = openNotifications();
        waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) stale.findViewById(R.id.listview_notification)).getAdapter());
    }

    @Test
    public void contactUsSendsTheMessageAndClosesAndOpensSocialPages() {
        Intent next = fromDrawer(R.id.contact_us);
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.edittext_contanctname)).setText("Carla");
        ((EditText) screen.findViewById(R.id.edittext_contactemail)).setText("carla.contact@example.com");
        ((EditText) screen.findViewById(R.id.edittext_contactphcountrycode)).setText("+1 555 0100");
        ((EditText) screen.findViewById(R.id.edittext_contactmessage)).setText("Please add more sport.");
        screen.findViewById(R.id.btn_send).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Thank you for contacting us. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
        // The stored message joins the phone digits, so "+1 555 0100" is recorded as "+15550100".
        assertTrue(backend.contactMessages().contains("Carla <carla.contact@example.com> +15550100: Please add more sport."));

        // These are parallel arrays: tapping button i must start an ACTION_VIEW intent for
        // links[i].
        int[] buttons = {R.id.btn_facebook, R.id.btn_twitter, R.id.btn_instagram};
        String[] links = {"https://facebook.example/company-page", "https://twitter.example/company-page",
                "https://telegram.example/company-page"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent view = nextStarted(screen);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void contactUsChecksEachFieldInTurnAndSendsNothingUntilAllPass() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The message count is taken first so the end of the test can show that nothing was sent.
        int before = backend.contactMessages().size();
        // The email field appears twice because the first value typed into it has no "@". The next
        // send then gives the "valid Email ID" error instead of the empty-field error.
        int[] fields = {R.id.edittext_contanctname, R.id.edittext_contactemail, R.id.edittext_contactemail,
                R.id.edittext_contactphcountrycode, R.id.edittext_contactmessage};
        // Value i is typed into field i after that field's error is checked, so each send fails on
        // the following field in turn. The last value is null, so the message stays empty and the
        // form never passes.
        String[] values = {"Carla", "carla.example.com", "carla@example.com", "+15550100", null};
        String[] errors = {"Please enter  name", "Please enter  email", "Please enter valid Email ID",
                "Please enter  Phone Number with Country Code", "Please enter  message"};
        for (int i = 0; i < fields.length; i++) {
            screen.findViewById(R.id.btn_send).performClick();
            EditText field = screen.findViewById(fields[i]);
            // String.valueOf turns a missing error into "null", so the failure message stays
            // readable.
            assertEquals(errors[i], String.valueOf(field.getError()));
            // After 2000 ms of looper time the error must be gone, so the screen clears field
            // errors on a timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertNull(field.getError());
            if (values[i] != null) {
                field.setText(values[i]);
            }
        }
        // Extra looper time lets any delayed send run. The unchanged count and the unfinished
        // screen then show that no send happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, backend.contactMessages().size());
        assertFalse(screen.isFinishing());
    }
}
