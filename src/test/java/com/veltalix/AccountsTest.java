/*
 * Drives the account screens under Robolectric against the backend and preferences of AppTestBase,
 * checking what each screen validates, which screen it starts next, which toast it shows and what
 * it stores in preferences. Screens are built one at a time with Robolectric.buildActivity, and a
 * screen's answer is handed to its caller by receiveResult under the intent the caller started, so
 * results flow as on a device. Steps that reach the backend are awaited through waitFor-based
 * helpers, while local field checks are asserted at once. Pictures pass through TakeImage, with
 * the camera or gallery answer played by the test.
 */
package com.veltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltalix.activities.ActivityChangePassword;
import com.veltalix.activities.ActivityLogin;
import com.veltalix.activities.ActivitySignup;
import com.veltalix.activities.ActivityVerification;
import com.veltalix.activities.HomeActivity;
import com.veltalix.activities.MyAccount;
import com.veltalix.utils.TakeImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** Accounts: sign up, verification, log in (also social), forgot password, drawer and logout, my account, change password. */
public class AccountsTest extends AppTestBase {

    /**
     * Sets the field's text directly; no keyboard is involved.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns null when the field shows no error, so a field that passed can be asserted with
     * assertNull.
     */
    private static String errorOf(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Polls through waitFor until the latest toast is exactly this text, for toasts that only
     * appear after a reply arriving later.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent waitForStarted(Activity a) {
        // A one-element array lets the lambda hand back the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    private static String target(Intent intent) {
        // Only for explicit intents; an implicit one such as ACTION_VIEW has no component and
        // would throw NullPointerException here.
        return intent.getComponent().getClassName();
    }

    private static byte[] picture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 black PNG is a minimal valid picture the screens can decode.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Picks the camera or gallery in the screen's picture dialog, plays that app's answer and hands TakeImage's result back. */
    private static void choosePicture(Activity screen, boolean camera) throws Exception {
        click(screen, R.id.imageview_editimage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(camera ? R.id.txt_takephoto : R.id.txt_choosefromgallery).performClick();
        // Choosing an option must close the dialog before TakeImage is started.
        assertFalse(dialog.isShowing());
        Intent take = nextStarted(screen);
        assertEquals(TakeImage.class.getName(), target(take));
        // Built from the intent the screen started, so its from extra picks camera or gallery as a
        // real start would.
        TakeImage taker = Robolectric.buildActivity(TakeImage.class, take).setup().get();
        Intent app = nextStarted(taker);
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.getAction());
            // Plays the camera app: the picture is written through the Uri TakeImage passed, which
            // lands in its cache file, and the answer carries no data because TakeImage checks the
            // file length instead.
            Uri output = app.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = taker.getContentResolver().openOutputStream(output)) {
                out.write(picture());
            }
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, app.getAction());
            Uri chosen = Uri.parse("content://media/external/images/media/7");
            // Plays the picker: the content resolver serves these bytes for the chosen Uri, so
            // TakeImage's copy has something to read.
            shadowOf(taker.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(picture()));
            answer = new Intent().setData(chosen);
        }
        shadowOf(taker).receiveResult(app, Activity.RESULT_OK, answer);
        assertTrue(taker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(taker).getResultCode());
        // Handed back under the intent the screen started, so the screen's onActivityResult sees
        // its own request.
        shadowOf(screen).receiveResult(take, Activity.RESULT_OK, shadowOf(taker).getResultIntent());
    }

    /** Opens the gallery from the screen's picture dialog and backs out of it without a picture. */
    private static void cancelGalleryPick(Activity screen) {
        click(screen, R.id.imageview_editimage);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_choosefromgallery).performClick();
        Intent take = nextStarted(screen);
        TakeImage taker = Robolectric.buildActivity(TakeImage.class, take).setup().get();
        // A cancelled picker with no data makes TakeImage answer RESULT_CANCELED, which is passed
        // on unchanged.
        shadowOf(taker).receiveResult(nextStarted(taker), Activity.RESULT_CANCELED, null);
        shadowOf(screen).receiveResult(take, shadowOf(taker).getResultCode(), shadowOf(taker).getResultIntent());
        // A cancelled pick must leave the screen open and usable for the next pick.
        assertFalse(screen.isFinishing());
    }

    /**
     * Fills every field validly, with matching passwords and terms accepted, but leaves the
     * sign-up click to the caller.
     */
    private ActivitySignup fillSignup(String first, String email) {
        ActivitySignup signup = Robolectric.buildActivity(ActivitySignup.class).setup().get();
        type(signup, R.id.et_first_name, first);
        type(signup, R.id.et_last_name, "Tester");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_password, "pass123");
        type(signup, R.id.et_confirm_password, "pass123");
        ((CheckBox) signup.findViewById(R.id.checkbox_agree)).setChecked(true);
        return signup;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the picture through ImageDecoder
    public void signUpWithGalleryPictureOpensVerification() throws Exception {
        ActivitySignup signup = fillSignup("Ann", "ann@accounts.test");
        // Cancelling first checks that a failed pick does not stop a later one from working.
        cancelGalleryPick(signup);
        choosePicture(signup, false);
        click(signup, R.id.tv_signup);
        // Sign-up reaches the backend, so the next screen is awaited rather than read at once.
        Intent verification = waitForStarted(signup);

        assertEquals(ActivityVerification.class.getName(), target(verification));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("verification code has been sent"));
        assertEquals("Ann", prefs.getString("first_name"));
        assertEquals("Tester", prefs.getString("last_name"));
        assertEquals(backend.tokenFor("ann@accounts.test"), prefs.getString("token"));
        assertTrue(prefs.getString("image").contains("/img/user"));
        // Not logged in yet: that waits for the verification code.
        assertNotEquals("yes", prefs.getString("no"));
    }

    @Test
    public void signUpChecksEachFieldInTurnAndOffersItsLinks() {
        ActivitySignup signup = Robolectric.buildActivity(ActivitySignup.class).setup().get();
        // Each row gives the id name of the field to type (empty means type nothing), the value,
        // and the error the email field must then show; fields are fixed one at a time, so every
        // check is reached in order, ending with the unchecked terms box.
        String[][] steps = {
                {"", "", "Please enter First name"},
                {"et_first_name", "Ann", "Please enter Last name"},
                {"et_last_name", "Lee", "Please enter  Email ID"},
                {"et_email", "ann.lee", "Please enter valid Email ID"},
                {"et_email", "ann.lee@accounts.test", "Please enter password"},
                {"et_password", "pass123", "Please enter confirm password"},
                {"et_confirm_password", "pass124", "Password and Confirm Password should be same"},
                {"et_confirm_password", "pass123", "In order to use our services, you must agree to Terms & Conditions"},
        };
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // Resolves the id name from the table to its resource id at run time.
                type(signup, signup.getResources().getIdentifier(step[0], "id", signup.getPackageName()), step[1]);
            }
            click(signup, R.id.tv_signup);
            assertEquals(step[2], errorOf(signup, R.id.et_email));
        }
        // None of the failed attempts may open another screen.
        assertNull(nextStarted(signup));

        // Registering the same address in the backend makes the otherwise valid form a duplicate.
        backend.register("Ann", "ann.lee@accounts.test", "other1");
        ((CheckBox) signup.findViewById(R.id.checkbox_agree)).setChecked(true);
        // The table's last row left the terms box unchecked, so it is checked just above before
        // this attempt reaches the backend.
        click(signup, R.id.tv_signup);
        waitForToast("Email ID already registered");
        assertNull(nextStarted(signup));

        click(signup, R.id.textview_termcondition);
        Intent terms = nextStarted(signup);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://shop.example/homes/terms", terms.getDataString());
        click(signup, R.id.textview_alreadymember);
        assertEquals(ActivityLogin.class.getName(), target(nextStarted(signup)));
        // Going to log in closes the sign-up screen.
        assertTrue(signup.isFinishing());
    }

    @Test
    public void verificationRefusesEmptyAndWrongCodeThenOpensHomeLoggedIn() {
        ActivitySignup signup = fillSignup("Ben", "ben@accounts.test");
        click(signup, R.id.tv_signup);
        Intent started = waitForStarted(signup);
        ActivityVerification verify = Robolectric.buildActivity(ActivityVerification.class, started).setup().get();

        // An empty code is refused locally, so its toast is there at once without waiting.
        click(verify, R.id.tv_verify);
        assertEquals("Please enter verification code", ShadowToast.getTextOfLatestToast());
        String code = backend.verifyCodeFor("ben@accounts.test");
        // Appending a digit gives a code that cannot match the one issued.
        type(verify, R.id.et_verification_code, code + "9");
        click(verify, R.id.tv_verify);
        waitForToast(" Invalid verification code");
        assertNull(nextStarted(verify));
        // A wrong code must not log the user in.
        assertNotEquals("yes", prefs.getString("no"));

        type(verify, R.id.et_verification_code, code);
        click(verify, R.id.tv_verify);
        assertEquals(HomeActivity.class.getName(), target(waitForStarted(verify)));
        assertEquals(" Your account has been verified", ShadowToast.getTextOfLatestToast());
        // The "no" preference now reads yes, the logged-in mark the other tests check too.
        assertEquals("yes", prefs.getString("no"));
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Verification's OK result handed to sign-up makes sign-up finish with OK as well.
        shadowOf(signup).receiveResult(started, shadowOf(verify).getResultCode(), null);
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
    }

    @Test
    public void logInWithWrongThenRightPassword() {
        backend.register("Cal", "cal@accounts.test", "secret1");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.et_email, "cal@accounts.test");
        type(login, R.id.et_password, "secret2");
        click(login, R.id.tv_login);
        // The leading space is part of the expected text.
        waitForToast(" Invalid email or password");
        assertNull(nextStarted(login));

        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        assertEquals(HomeActivity.class.getName(), target(waitForStarted(login)));
        assertEquals("yes", prefs.getString("no"));
        // A password login marks checksociallogin as no, unlike the social buttons.
        assertEquals("no", prefs.getString("checksociallogin"));
        assertEquals("Cal", prefs.getString("first_name"));
        assertEquals(backend.tokenFor("cal@accounts.test"), prefs.getString("token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInChecksFieldsAndOffersSkipAndSignUp() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(login, R.id.tv_login);
        // Checks stop at the first failing field, so the fields are filled one at a time.
        assertEquals("Please enter email ID", errorOf(login, R.id.et_email));
        type(login, R.id.et_email, "cal.accounts.test");
        click(login, R.id.tv_login);
        assertEquals("Please enter valid emailID", errorOf(login, R.id.et_email));
        type(login, R.id.et_email, "cal@accounts.test");
        click(login, R.id.tv_login);
        assertEquals("Please enter password", errorOf(login, R.id.et_password));
        assertNull(nextStarted(login));

        click(login, R.id.tv_newhere_signup);
        assertEquals(ActivitySignup.class.getName(), target(nextStarted(login)));
        click(login, R.id.tv_skip);
        // Skipping opens home logged out, with the "no" preference set to no, and closes login.
        assertEquals(HomeActivity.class.getName(), target(nextStarted(login)));
        assertEquals("no", prefs.getString("no"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesEmptyInvalidAndUnknownEmail() {
        backend.register("Dot", "dot@accounts.test", "secret1");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        click(login, R.id.tv_forgotpassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.et_forgotpassword);
        View ok = dialog.findViewById(R.id.button_callok);

        // Empty and malformed addresses are refused locally, so their toasts are read at once.
        ok.performClick();
        assertEquals("Please enter email ID", ShadowToast.getTextOfLatestToast());
        email.setText("dot.accounts.test");
        ok.performClick();
        assertEquals("Please enter a valid email ID", ShadowToast.getTextOfLatestToast());
        email.setText("nobody@accounts.test");
        ok.performClick();
        waitForToast(" Email ID is not registered");
        // An unknown address keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        email.setText("dot@accounts.test");
        ok.performClick();
        waitForToast(" Password reset instructions have been sent to dot@accounts.test");
        // Success closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Plays the sign-in screen a social button starts, answering OK with the given extras. */
    private Intent socialSignIn(ActivityLogin login, int button, String action, String... extras) {
        click(login, button);
        Intent started = nextStarted(login);
        assertEquals(action, started.getAction());
        Intent data = new Intent();
        // extras holds key and value pairs in turn; an odd count would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // Plays the sign-in screen answering OK; login then talks to the backend, so the next
        // screen is awaited.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, data);
        return waitForStarted(login);
    }

    @Test
    public void socialLogInThroughFacebookGoogleAndTwitter() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // The text gathered from the window must list the three button labels in this order.
        assertTrue(describe(login.getWindow().getDecorView()).contains("Facebook\nGoogle\nTwitter\n"));
        Intent home = socialSignIn(login, R.id.iv_fb, "com.facebook.stub.SIGN_IN", "id", "fb100", "name", "Dana Fox", "email", "dana@accounts.test");
        assertEquals(HomeActivity.class.getName(), target(home));
        assertEquals("yes", prefs.getString("no"));
        assertEquals("yes", prefs.getString("checksociallogin"));
        assertEquals("Dana Fox", prefs.getString("first_name"));
        assertEquals(backend.tokenFor("dana@accounts.test"), prefs.getString("token"));
        // The picture address is derived from the returned id rather than passed in.
        assertEquals("https://graph.facebook.com/fb100/picture?type=square", prefs.getString("image"));

        // Preferences are cleared between providers so each sign-in starts logged out.
        prefs.clearPreferenceValues();
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        socialSignIn(login, R.id.iv_google, "com.google.android.gms.auth.stub.SIGN_IN",
                "id", "g7", "displayName", "Eve Gray", "email", "eve@accounts.test", "photoUrl", "http://photos.test/eve.png");
        assertEquals("Eve Gray", prefs.getString("first_name"));
        assertEquals(backend.tokenFor("eve@accounts.test"), prefs.getString("token"));
        assertEquals("http://photos.test/eve.png", prefs.getString("image"));

        prefs.clearPreferenceValues();
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // This provider returns no email, so only the name and a fresh token can be checked.
        socialSignIn(login, R.id.iv_twitter, "com.twitter.sdk.android.stub.SIGN_IN", "userId", "4242", "userName", "frank");
        assertEquals("yes", prefs.getString("no"));
        assertEquals("frank", prefs.getString("first_name"));
        assertFalse(prefs.getString("token").isEmpty());
        // The token differs from the previous user's, so it was not left over.
        assertNotEquals(backend.tokenFor("eve@accounts.test"), prefs.getString("token"));
    }

    @Test
    public void cancelledSocialSignInLeavesUserLoggedOut() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        for (int button : new int[]{R.id.iv_fb, R.id.iv_google, R.id.iv_twitter}) {
            click(login, button);
            shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_CANCELED, null);
        }
        // Each cancelled sign-in shows Signed Out.
        assertEquals("Signed Out", ShadowToast.getTextOfLatestToast());
        // Runs posted work on the main looper so a late start would show up before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(login));
        assertEquals("", prefs.getString("token"));
        assertNotEquals("yes", prefs.getString("no"));
        assertFalse(login.isFinishing());
    }

    private static boolean visible(NavigationView nav, int id) {
        return nav.getMenu().findItem(id).isVisible();
    }

    @Test
    public void drawerWhenLoggedInOpensAccountSharesAndLogsOut() {
        loginAs("Gus", "gus@accounts.test");
        // The controller is kept so home can later be stopped and restarted as in real navigation.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        Menu menu = nav.getMenu();
        // Logged in, the header hides its sign-up section and the account entries are shown.
        assertEquals(View.GONE, header.findViewById(R.id.ll_headersignup).getVisibility());
        assertTrue(visible(nav, R.id.my_account) && visible(nav, R.id.logout) && visible(nav, R.id.favourites));

        menu.performIdentifierAction(R.id.my_account, 0);
        assertEquals(MyAccount.class.getName(), target(nextStarted(home)));
        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.veltalix"));

        menu.performIdentifierAction(R.id.logout, 0);
        assertEquals("You have been logged out", ShadowToast.getTextOfLatestToast());
        assertEquals("no", prefs.getString("no"));
        assertEquals("", prefs.getString("token"));
        // Logout updates the open drawer at once, without recreating the screen.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_headersignup).getVisibility());
        assertFalse(visible(nav, R.id.my_account) || visible(nav, R.id.logout) || visible(nav, R.id.favourites));
        assertTrue(visible(nav, R.id.share));

        header.findViewById(R.id.textview_signup).performClick();
        assertEquals(ActivitySignup.class.getName(), target(nextStarted(home)));
        header.findViewById(R.id.textview_signin).performClick();
        Intent signIn = nextStarted(home);
        assertEquals(ActivityLogin.class.getName(), target(signIn));

        // logged in again from the header link, the drawer offers the account entries once more
        controller.pause().stop();
        // Home was paused and stopped just before, as when the login screen covers it.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, signIn).setup().get();
        type(login, R.id.et_email, "gus@accounts.test");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        waitForStarted(login);
        // Restarting home must refresh the drawer from the new logged-in state.
        controller.restart().resume();
        assertEquals(View.GONE, header.findViewById(R.id.ll_headersignup).getVisibility());
        assertTrue(visible(nav, R.id.my_account) && visible(nav, R.id.logout) && visible(nav, R.id.favourites));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the picture through ImageDecoder
    public void myAccountSavesNewNameEmailAndCameraPicture() throws Exception {
        loginAs("Hal", "hal@accounts.test");
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        assertEquals("Hal", ((TextView) account.findViewById(R.id.edittext_name)).getText().toString());
        assertEquals("hal@accounts.test", ((TextView) account.findViewById(R.id.edititext_emaill)).getText().toString());
        assertEquals(View.VISIBLE, account.findViewById(R.id.rl_password).getVisibility());

        // The edit icon must enable the name field before it is typed into.
        click(account, R.id.imageView_editname);
        assertTrue(account.findViewById(R.id.edittext_name).isEnabled());
        type(account, R.id.edittext_name, "Hal Berg");
        // A cancelled pick between edits must not lose the typed name.
        cancelGalleryPick(account);
        click(account, R.id.imageView_editemail);
        type(account, R.id.edititext_emaill, "hal.berg@accounts.test");
        choosePicture(account, true);
        click(account, R.id.button_save);
        waitForToast("Profile updated successfully");

        assertEquals("Hal Berg", prefs.getString("first_name"));
        assertEquals("hal.berg@accounts.test", prefs.getString("email"));
        assertTrue(prefs.getString("image").contains("/img/user"));
        // The backend moves the token to the new address, leaving none under the old one.
        assertNull(backend.tokenFor("hal@accounts.test"));
        assertEquals(prefs.getString("token"), backend.tokenFor("hal.berg@accounts.test"));
        // Saving closes the account screen.
        assertTrue(account.isFinishing());
    }

    @Test
    public void myAccountRefusesEmptyFieldsAndATakenEmail() {
        backend.register("Ida", "ida@accounts.test", "secret1");
        loginAs("Ira", "ira@accounts.test");
        // A non-social account shows and checks the password field.
        prefs.writeStringValue("checksociallogin", "no");
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        // Rows with an empty message only type the value without saving; the others save and
        // expect that toast, so each field is emptied, checked and restored in turn.
        String[][] steps = {
                {"edittext_name", "", "Please enter name"},
                {"edittext_name", "Ira", ""},
                {"edititext_emaill", "", "Please enter email ID"},
                {"edititext_emaill", "ida@accounts.test", ""},
                {"edittext_password", "", "Please enter password"},
        };
        for (String[] step : steps) {
            type(account, account.getResources().getIdentifier(step[0], "id", account.getPackageName()), step[1]);
            if (!step[2].isEmpty()) {
                click(account, R.id.button_save);
                assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            }
        }
        type(account, R.id.edittext_password, "secret9");
        // With a password set, the form reaches the backend, which refuses an address another
        // account holds.
        click(account, R.id.button_save);
        waitForToast("Email ID already registered");
        // The refused change leaves the stored email untouched and the screen open.
        assertEquals("ira@accounts.test", prefs.getString("email"));
        assertFalse(account.isFinishing());

        prefs.writeStringValue("checksociallogin", "yes");
        account = Robolectric.buildActivity(MyAccount.class).setup().get();
        // Social accounts have no password row.
        assertEquals(View.GONE, account.findViewById(R.id.rl_password).getVisibility());
    }

    @Test
    public void changePasswordRefusesMismatchThenMyAccountSavesIt() {
        loginAs("Jon", "jon@accounts.test");
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        click(account, R.id.imageview_editpassword);
        Intent open = nextStarted(account);
        assertEquals(ActivityChangePassword.class.getName(), target(open));
        // Opening change password closes the account screen, which is later reopened from the
        // returned intent.
        assertTrue(account.isFinishing());

        ActivityChangePassword change = Robolectric.buildActivity(ActivityChangePassword.class, open).setup().get();
        type(change, R.id.edittext_newpassword, "newpass1");
        type(change, R.id.edittext_confirmpassword, "newpass2");
        click(change, R.id.iv_done);
        assertEquals("New password and confirm password do not match", ShadowToast.getTextOfLatestToast());
        // A mismatch is refused locally and neither closes nor starts a screen.
        assertNull(nextStarted(change));
        assertFalse(change.isFinishing());

        type(change, R.id.edittext_confirmpassword, "newpass1");
        click(change, R.id.iv_done);
        Intent back = nextStarted(change);
        assertEquals(MyAccount.class.getName(), target(back));
        assertTrue(change.isFinishing());

        account = Robolectric.buildActivity(MyAccount.class, back).setup().get();
        // The new password comes back in the intent and fills the account screen's password field.
        assertEquals("newpass1", ((TextView) account.findViewById(R.id.edittext_password)).getText().toString());
        click(account, R.id.button_save);
        waitForToast("Profile updated successfully");
        // Saving keeps the new password under temp_password.
        assertEquals("newpass1", prefs.getString("temp_password"));
    }
}
