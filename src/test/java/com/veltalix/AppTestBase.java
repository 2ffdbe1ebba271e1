package com.veltalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltalix.sharedpref.SharedPreferenceWriter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the stand-in backend once, points the app at it and clears the app's stored state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final BackendServer backend = startBackend();

    private static BackendServer startBackend() {
        try {
            BackendServer server = BackendServer.start(0);
            System.setProperty("veltalix.backend", server.baseUrl());
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected SharedPreferenceWriter prefs;

    @Before
    public void clearStoredState() {
        prefs = SharedPreferenceWriter.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearPreferenceValues();
    }

    /** Stores a logged-in session for a new verified user, as ActivityLogin does, and returns its token. */
    protected String loginAs(String first, String email) {
        String token = backend.register(first, email, "secret1");
        prefs.writeStringValue("no", "yes");
        prefs.writeStringValue("token", token);
        prefs.writeStringValue("first_name", first);
        prefs.writeStringValue("email", email);
        return token;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Waits until the reply to the last request hides the loading dialog that CustomHandler shows. */
    protected static void waitForReply() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A vertical swipe across the view, from fromY to toY, near its left edge. */
    protected static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, toY, 0));
    }

    /** The user scrolls the list down row by row, through the first ten, until the next page is asked for. */
    protected static void scrollUntil(ListView list, BooleanSupplier asked) {
        for (int row = 1; row <= 10 && !asked.getAsBoolean(); row++) {
            list.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent as a device hands it to another activity: written to a Parcel and read back. */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The visible texts of a view tree, one per line, list rows included. */
    protected static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown() || view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
