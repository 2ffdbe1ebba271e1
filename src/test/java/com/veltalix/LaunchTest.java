/*
 * Runs the real launch path: the Application class from the manifest, the splash screen that saves
 * a push token, its timed hand-off to Home, and the Home screen as drawn. The main looper's clock
 * is advanced by hand to pin the delay between 4.9 s and 5 s. The Home screen's visible texts are
 * checked against the tab labels and printed.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veltalix.activities.ActivitySplash;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: splash through the real Application, its delay, then the Home screen, printed. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashSavesPushTokenAndOpensHomeAfterFiveSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash stores the push token through a reply, so the wait runs real time until the
        // preference is non-empty.
        waitFor(() -> !prefs.getString("pushnotificationtoken").isEmpty());

        // 4900 ms of looper time start nothing; 100 ms more, 5000 in total, starts HomeActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextStarted(splash.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = nextStarted(splash.get());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Home is built from the exact intent the splash sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ListView list = home.findViewById(R.id.listview_homerecent);
        // More than one child means story rows are drawn below the header row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertEquals("Home", home.textView_Title.getText().toString());
        String screen = describe(home.getWindow().getDecorView());
        assertFalse(screen.contains("Search"));
        // The tab bar's labels come last in the text walk, and no search field is visible.
        assertTrue(screen.endsWith("Home\nCategories\nChannels\nMagazines\nRSS Feeds\n"));
        System.out.println("== Home screen ==\n" + screen);
    }
}
