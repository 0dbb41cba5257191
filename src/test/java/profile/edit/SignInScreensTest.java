/*
 * Each test opens the sign-in or profile screen and acts on it as a user would: it types into
 * fields found by their hint and presses views found by their label, both by walking the live view
 * tree. The drawn set is filled by a pre-draw listener that watched attaches and is emptied at
 * every press. This lets assertShows see a message that appeared and vanished between two checks.
 * The main looper is paused, so every step calls idle or idleFor to run queued work. Before each
 * test the sign-in SDK is awaited, the user signed out and Material's snackbar queue emptied;
 * after it the ads SDK is reset.
 */
package profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.AdsTests;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.auth.SSOFacade;
import app.home.section.ListNavigator;
import app.otp.EmailOtpFragment;
import app.otp.VerifyOtpFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvevel.etimes.R;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;
import com.ixvevel.etimes.feature.login.views.TOIInputView;
import com.melrodor.library.models.User;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import sdk.SdkCore;

/**
 * The sign-in screens as the program opens them: LoginSignUpActivity from ListNavigator's login
 * intent, then LoginFragment, SignUpFragment with EmailOtpFragment, ForgotPasswordFragment with
 * VerifyForgotPasswordOtpFragment and CrossAppLoginFragment, on SSOManagerV2 over the sign-in SDK
 * stand-in.
 */
@RunWith(app.start.BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInScreensTest {

    @Before
    public void signInStarted() throws Exception {
        // ETimesApplication starts the sign-in SDK on a TaskManager job; wait for it as a user would.
        Field started = app.auth.SdkInitializer.class.getDeclaredField("initialized");
        // The flag is private and static, so it is read by reflection with a null receiver.
        started.setAccessible(true);
        // Polls every 25 ms for at most 1200 rounds, so the wait gives up after about 30 seconds
        // and the assertion below then fails.
        for (int i = 0; i < 1200 && !started.getBoolean(null); i++) {
            Thread.sleep(25);
        }
        assertTrue("the sign-in SDK was started", started.getBoolean(null));
        // One stand-in serves every test of this JVM: begin signed out.
        SSOFacade.logout(RuntimeEnvironment.getApplication(), loggedOut -> { });
        // Runs the work logout queued on the paused main looper, so the signed-out state is in
        // place before the test starts.
        idle();
        // Messages queue one at a time in Material's process-wide SnackbarManager; one left shown
        // by an earlier test's screen (whose looper is gone) would hold back this test's messages.
        Class<?> snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        java.lang.reflect.Method getInstance = snackbars.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        // Both the shown record and the waiting one are cleared, so neither an open message nor a
        // queued one survives into this test.
        for (String queued : new String[]{"currentSnackbar", "nextSnackbar"}) {
            Field record = snackbars.getDeclaredField(queued);
            record.setAccessible(true);
            record.set(manager, null);
        }
    }

    @After
    public void forgetAds() {
        // The app's start builds the ads component once per process; let the next app build its own.
        AdsTests.INSTANCE.resetAdsSdk();
    }

    @Test
    public void loginSignsInAndClosesTheScreen() {
        // openLogin builds a fresh host and screen each time; screens from earlier calls stay
        // alive.
        Activity screen = openLogin();
        assertTrue(current(screen) instanceof LoginFragment);
        type(screen, "Email or Mobile Number", "leela@example.com");
        type(screen, "Password", "Secret#12");
        press(screen, "Login");

        assertTrue(screen.isFinishing());
        // A finishing screen with result code 9001, plus a user in preferences, is how each test
        // in this class checks a completed sign-in.
        assertEquals(9001, shadowOf(screen).getResultCode());
        User user = SSOFacade.getCurrentUserFromPref();
        assertNotNull(user);
        assertEquals("leela@example.com", user.getEmailId());
    }

    @Test
    public void aRefusedLoginStaysOnTheScreenWithTheServiceMessage() {
        // The same address first signs in with the right password and is signed out again, so the
        // later attempt differs from it only in the password.
        Activity first = openLogin();
        type(first, "Email or Mobile Number", "arjun@example.com");
        type(first, "Password", "Right#123");
        press(first, "Login");
        SSOFacade.logout(first, loggedOut -> { });
        idle();

        Activity screen = openLogin();
        type(screen, "Email or Mobile Number", "arjun@example.com");
        type(screen, "Password", "Wrong#123");
        press(screen, "Login");

        assertFalse(screen.isFinishing());
        assertShows(screen, "Wrong password or OTP");
        assertNull(SSOFacade.getCurrentUserFromPref());

        // The form's own checks stop a malformed address before any call.
        type(screen, "Email or Mobile Number", "arjun.example.com");
        press(screen, "Login");
        // errorOf reads the TextInputLayout's error text, so the check sees the field's own
        // message rather than a snackbar or toast.
        assertEquals("Invalid Email", errorOf(screen, "Email or Mobile Number"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anOpenSessionIsOfferedOnTheCrossAppScreen() {
        Activity first = openLogin();
        type(first, "Email or Mobile Number", "kabir@example.com");
        type(first, "Password", "Kabir#123");
        press(first, "Login");

        // Signed in: the login intent now offers to continue as that user, full screen.
        LoginSignUpActivity screen = (LoginSignUpActivity) openLogin();
        // With a session open, the login intent lands on CrossAppLoginFragment with the action bar
        // hidden.
        assertTrue(current(screen) instanceof CrossAppLoginFragment);
        assertFalse(screen.getSupportActionBar().isShowing());
        press(screen, "Login with another account");
        assertTrue(current(screen) instanceof LoginFragment);
        // Choosing another account swaps in LoginFragment and brings the action bar back.
        assertTrue(screen.getSupportActionBar().isShowing());

        Activity again = openLogin();
        // The button label includes the signed-in address, so the press only matches if the screen
        // shows the right account.
        press(again, "CONTINUE AS kabir@example.com");
        assertTrue(again.isFinishing());
        assertEquals(9001, shadowOf(again).getResultCode());
        assertEquals("kabir@example.com", SSOFacade.getCurrentUserFromPref().getEmailId());
    }

    @Test
    public void signUpIsVerifiedByTheOtpSentAndCanBeResent() {
        Activity screen = openLogin();
        press(screen, "New user? Sign Up");
        assertTrue(current(screen) instanceof SignUpFragment);
        type(screen, "Email", "tara@example.com");
        type(screen, "Name", "Tara Sen");
        type(screen, "Password", "Tara#2024");
        press(screen, "Sign Up");

        assertTrue(current(screen) instanceof EmailOtpFragment);
        // texts lists each view's whole text and List.contains compares whole strings, so the
        // address must sit in its own view with exactly that leading space.
        assertTrue(texts(screen).contains(" tara@example.com"));
        String sent = SdkCore.getInstance().sentOtp("tara@example.com");
        // Types whichever of the two codes differs from the sent one, so this attempt is always
        // wrong whatever code was sent.
        type(screen, "Enter OTP", "000000".equals(sent) ? "111111" : "000000");
        press(screen, "Verify");
        assertShows(screen, "Wrong OTP");
        assertFalse(screen.isFinishing());

        press(screen, "Resend OTP");
        assertShows(screen, "OTP Sent Successfully");
        // The code is read again after the resend, because the test types whatever sentOtp returns
        // for that address now.
        String resent = SdkCore.getInstance().sentOtp("tara@example.com");
        type(screen, "Enter OTP", resent);
        press(screen, "Verify");

        assertTrue(screen.isFinishing());
        assertEquals(9001, shadowOf(screen).getResultCode());
        User user = SSOFacade.getCurrentUserFromPref();
        assertEquals("tara@example.com", user.getEmailId());
        // The name was typed as "first last"; only the first word is expected as the first name.
        assertEquals("Tara", user.getFirstName());
    }

    @Test
    public void aForgottenPasswordIsResetByOtpAndTheNewOneSignsIn() {
        Activity first = openLogin();
        type(first, "Email or Mobile Number", "ishan@example.com");
        type(first, "Password", "Old#12345");
        press(first, "Login");
        SSOFacade.logout(first, loggedOut -> { });
        idle();

        Activity screen = openLogin();
        press(screen, "Forgot Password?");
        assertTrue(current(screen) instanceof ForgotPasswordFragment);
        type(screen, "Email", "ishan@example.com");
        press(screen, "Send OTP");

        assertTrue(current(screen) instanceof VerifyForgotPasswordOtpFragment);
        // Matches a whole view's text, so the address must be in the same view as its prefix.
        assertTrue(texts(screen).contains("OTP sent to ishan@example.com"));
        type(screen, "Enter OTP", SdkCore.getInstance().sentOtp("ishan@example.com"));
        type(screen, "New Password", "New#12345");
        type(screen, "Confirm Password", "New#12345");
        press(screen, "Reset Password");
        assertShows(screen, "Password changed successfully");

        // Back on the login form, the new password signs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second advance above runs the screen's delayed work, after which LoginFragment
        // is current again.
        assertTrue(current(screen) instanceof LoginFragment);
        type(screen, "Email or Mobile Number", "ishan@example.com");
        type(screen, "Password", "New#12345");
        press(screen, "Login");
        assertTrue(screen.isFinishing());
        assertEquals("ishan@example.com", SSOFacade.getCurrentUserFromPref().getEmailId());
    }

    @Test
    public void anAddedMobileIsVerifiedByOtpAndTheNameSavedOnTheProfile() {
        Activity login = openLogin();
        type(login, "Email or Mobile Number", "nisha@example.com");
        type(login, "Password", "Nisha#123");
        press(login, "Login");

        // No screen of the program opens UserEditActivity yet: it is opened with a plain intent.
        UserEditActivity screen = watched(Robolectric.buildActivity(UserEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserEditActivity.class)).setup().get());
        // Runs the profile's start-up work queued on the paused looper before anything is pressed.
        idle();
        press(screen, "Add Mobile Number");
        type(screen, "Mobile Number", "9811102345");
        press(screen, "Send OTP");

        assertTrue(current(screen) instanceof VerifyOtpFragment);
        // The number is shown with a dash after its third digit and a leading space, as one view's
        // whole text.
        assertTrue(texts(screen).contains(" 981-1102345"));
        String sent = SdkCore.getInstance().sentOtp("9811102345");
        // Same choice as in the sign-up test: a code guaranteed to differ from the one sent.
        type(screen, "Enter OTP", "000000".equals(sent) ? "111111" : "000000");
        press(screen, "Verify");
        assertShows(screen, "Wrong OTP");

        press(screen, "Resend OTP");
        assertShows(screen, "OTP Sent Successfully");
        type(screen, "Enter OTP", SdkCore.getInstance().sentOtp("9811102345"));
        press(screen, "Verify");
        assertShows(screen, "Number updated successfully");
        // The stored mobile is the plain ten digits, without the dash the verify screen displays.
        assertEquals("9811102345", SSOFacade.getCurrentUserFromPref().getMobile());

        // Back on the profile, which now offers to change the number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(current(screen) instanceof EditProfileFragment);
        // The same row that offered "Add Mobile Number" now reads "Change Mobile Number".
        assertShows(screen, "Change Mobile Number");

        // The profile's name is saved through the same signed-in session.
        type(screen, "Name", "Nisha Verma");
        press(screen, "Save");
        assertShows(screen, "Profile updated successfully");
        User user = SSOFacade.getCurrentUserFromPref();
        assertEquals("Nisha", user.getFirstName());
        // "Nisha Verma" is split at the space into first and last name, and the mobile verified
        // above is kept.
        assertEquals("Verma", user.getLastName());
        assertEquals("9811102345", user.getMobile());
    }

    // ---- the user's side of the screen ----

    private static void idle() {
        // Runs only what is due now on the paused main looper; delayed posts need idleFor.
        ShadowLooper.idleMainLooper();
    }

    private static Activity openLogin() {
        // A plain Activity serves as the host, so the intent checked and built below is exactly
        // what ListNavigator starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListNavigator.openLogin(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must target LoginSignUpActivity; building from it keeps whatever
        // extras ListNavigator set.
        assertEquals(LoginSignUpActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = watched(Robolectric.buildActivity(LoginSignUpActivity.class, intent).setup().get());
        idle();
        return screen;
    }

    private static Fragment current(Activity screen) {
        // The screen must be a FragmentActivity or the cast throws; the answer is whatever
        // fragment fills R.id.fragment_container now, or null.
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Walks the whole tree in depth-first order and returns the first shown TOIInputView whose
     * inner TextInputLayout hint equals the given text, so hidden fields with the same hint are
     * passed over.
     */
    private static TOIInputView field(Activity screen, String hint) {
        List<View> all = new ArrayList<>();
        views(screen.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TOIInputView && v.isShown()) {
                TextInputLayout layout = find(v, TextInputLayout.class);
                if (layout != null && hint.contentEquals(layout.getHint())) {
                    return (TOIInputView) v;
                }
            }
        }
        // Lists the visible texts in the failure, so a wrong screen or hint shows up in the
        // message.
        throw new AssertionError("no field " + hint + " on " + texts(screen));
    }

    private static void type(Activity screen, String hint, String text) {
        // setText replaces the field's whole contents, so typing into a filled field, as the
        // refused-login test does, overwrites it.
        field(screen, hint).getEditText().setText(text);
    }

    private static String errorOf(Activity screen, String hint) {
        // find searches the field's own subtree; a field with no error gives null.
        CharSequence error = find(field(screen, hint), TextInputLayout.class).getError();
        return error == null ? null : error.toString();
    }

    /** Each text drawn since the last press: a message may come and go within one step's idling. */
    private static final Set<String> drawn = new HashSet<>();

    /** The screen, with each text it draws kept in drawn. */
    private static <T extends Activity> T watched(T screen) {
        // Runs on each pre-draw of the decor view and returns true so drawing goes on. The
        // listener is added once per watched screen and not removed here, so every watched screen
        // keeps feeding the one shared set.
        screen.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            drawn.addAll(texts(screen));
            return true;
        });
        return screen;
    }

    private static void press(Activity screen, String label) {
        // Emptied first, so assertShows only counts texts drawn after this press.
        drawn.clear();
        List<View> all = new ArrayList<>();
        views(screen.getWindow().getDecorView(), all);
        for (View v : all) {
            // Only shown TextViews whose whole text equals the label match, in depth-first order.
            if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) {
                // The label's own view or the button around it; a title with no action is skipped.
                for (View target = v; target != null;
                        target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                    // Climbs from the label to its parents until one has a click listener. If no
                    // ancestor has one, the search moves on to the next view with the same label.
                    if (target.hasOnClickListeners()) {
                        target.performClick();
                        idle();
                        return;
                    }
                }
            }
        }
        // Reached only when no shown view with the label has a clickable ancestor.
        throw new AssertionError("nothing labelled " + label + " on " + texts(screen));
    }

    /**
     * The message appears within a moment (a message already shown first gives way to it). The
     * answer may come from a background thread, so the wait is on the wall clock as well.
     */
    private static void assertShows(Activity screen, String message) {
        // A 15-second wall-clock limit. Each round advances the looper 40 ms and parks the thread
        // 10 ms, so up to about 1500 rounds, or roughly 60 seconds of looper time.
        long deadline = System.currentTimeMillis() + 15_000;
        while (!texts(screen).contains(message) && !drawn.contains(message) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
        // Passes if the message is on screen now or was drawn at any point since the last press.
        assertTrue(message + " not in " + drawn, texts(screen).contains(message) || drawn.contains(message));
    }

    /**
     * Only shown TextViews with non-empty text count, buttons and EditTexts included, in
     * depth-first order, one entry per view.
     */
    static List<String> texts(Activity screen) {
        List<View> all = new ArrayList<>();
        views(screen.getWindow().getDecorView(), all);
        List<String> out = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * The first view of the given class in v's subtree, v included, in depth-first order; null
     * when there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        List<View> all = new ArrayList<>();
        views(v, all);
        for (View x : all) {
            if (type.isInstance(x)) return type.cast(x);
        }
        return null;
    }

    /**
     * Pre-order walk: each view is added before its children, so lookups find outer views before
     * inner ones.
     */
    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void closingTheProfileRightAfterAPasswordChangeLeavesNoCrashBehind() {
        Activity login = openLogin();
        type(login, "Email or Mobile Number", "meera@example.com");
        type(login, "Password", "Meera#123");
        press(login, "Login");

        org.robolectric.android.controller.ActivityController<UserEditActivity> profile = Robolectric.buildActivity(
                UserEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserEditActivity.class)).setup();
        UserEditActivity screen = watched(profile.get());
        idle();
        // Opens the change-password form from the profile's own row.
        press(screen, "Change Password");
        assertTrue(current(screen) instanceof ChangePasswordFragment);
        type(screen, "Current Password", "Meera#123");
        type(screen, "New Password", "Meera#456");
        type(screen, "Confirm Password", "Meera#456");
        // The same label now names the form's submit action; press takes the first shown match
        // with a clickable ancestor.
        press(screen, "Change Password");
        assertShows(screen, "Password changed successfully");

        // Back closes the screen, and it is destroyed within the second the message stays up.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Drives the rest of the lifecycle through the controller; the one-second advance then
        // runs anything the save had posted with a delay, after the screen is destroyed.
        profile.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isDestroyed());
    }

    @Test
    public void theProfileOpenedWithNoUserSignedInShowsAnEmptyForm() {
        // The user check answers a success with no user when none is signed in.
        UserEditActivity screen = watched(Robolectric.buildActivity(UserEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserEditActivity.class)).setup().get());
        idle();
        // The @Before logout leaves no user signed in, yet the edit form still opens with its Save
        // action.
        assertTrue(current(screen) instanceof EditProfileFragment);
        assertTrue(texts(screen).contains("Save"));
    }

    @Test
    public void closingTheProfileBeforeItsSaveIsAnsweredLeavesNoCrashBehind() throws Exception {
        Activity login = openLogin();
        type(login, "Email or Mobile Number", "ravi@example.com");
        type(login, "Password", "Ravi#1234");
        press(login, "Login");
        org.robolectric.android.controller.ActivityController<UserEditActivity> profile = Robolectric.buildActivity(
                UserEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserEditActivity.class)).setup();
        UserEditActivity screen = watched(profile.get());
        idle();

        // The service answers the save only after the user has left the screen.
        Field instance = SdkCore.class.getDeclaredField("instance");
        // The static SdkCore instance is swapped by reflection for a subclass whose
        // updateUserDetails only keeps the callback, so the save stays unanswered.
        instance.setAccessible(true);
        SdkCore service = SdkCore.getInstance();
        List<app.callbacks.ItemResultCallback> pending = new ArrayList<>();
        instance.set(null, new SdkCore() {
            @Override
            public void updateUserDetails(String firstName, String lastName, String city, String dob, String gender,
                    app.callbacks.ItemResultCallback callback) {
                // Holds the callback so the test can answer it later, after the screen is gone.
                pending.add(callback);
            }
        });
        try {
            type(screen, "Name", "Ravi Rao");
            press(screen, "Save");
            screen.onBackPressed();
            profile.pause().stop().destroy();
            // The held callback is answered with success only after pause, stop and destroy; idle
            // then runs whatever that answer posted.
            pending.get(0).onSuccess(new responses.UserDetailResult("Ravi", "Rao", null, null, null));
            idle();
        } finally {
            // Restores the original instance even if a step throws, so later tests in this JVM
            // talk to the real SdkCore.
            instance.set(null, service);
        }
        assertTrue(screen.isDestroyed());
    }
}
