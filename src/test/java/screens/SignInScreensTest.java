/*
 * Drives a full sign-in under Robolectric and then checks the profile screen. The host screen asks
 * the navigator to open login, and the captured intent starts the login activity. The e-mail form
 * is filled and submitted, and the test waits for that activity to finish before it checks the
 * SDK's logged-in state. The profile screen is then started on its own and must show the same
 * address; saving a new name must update its header and the stored user's first name. A second
 * test checks that the Twitter login screen finishes with a cancelled result right after setup.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.SSOFacade;
import app.home.section.ListNavigator;
import app.start.BackendRunner;
import com.ixvevel.etimes.feature.login.activities.LoginSignUpActivity;
import com.ixvevel.etimes.feature.login.activities.UserEditActivity;
import com.ixvevel.etimes.feature.login.views.TOIInputView;
import com.ixvevel.etimes.feature.showpage.article.TwitterLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Sign-in: the login screen the navigator opens signs in through the sign-in SDK; the profile screen shows and saves the user. */
@RunWith(BackendRunner.class)
@Config(application = app.start.HostApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInScreensTest {

    /**
     * Polls until a fragment with this tag exists and has a view, then looks the fragment up again
     * to return that view; if the wait ends without the fragment, the chained getView() call
     * throws instead of returning null.
     */
    private static View fragmentView(FragmentActivity activity, String tag) {
        Screens.waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Writes into the inner EditText of the view found by id, so the id must belong to a
     * TOIInputView or the cast throws ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((TOIInputView) root.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void signInThenEditTheProfile() {
        Application app = RuntimeEnvironment.getApplication();
        Screens.signInReady();
        Activity host = Screens.host();
        // Opening login from the host only records a start request; the shadow hands back that
        // intent, and the login activity is built from it so it gets whatever extras the navigator
        // set.
        ListNavigator.openLogin(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginSignUpActivity login = Robolectric.buildActivity(LoginSignUpActivity.class, intent).setup().get();
        // no session on the device: the e-mail form
        View form = fragmentView(login, "FRAG_TAG_LOGIN");
        // This address is the one the profile screen must show later.
        type(form, 2131428036, "reader@example.com");
        type(form, 2131428043, "secret12");
        form.findViewById(2131427521).performClick();
        // The login activity finishing is taken as the end of the sign-in, and only then is the
        // SDK's logged-in state read.
        Screens.waitFor(login::isFinishing);
        assertTrue(SSOFacade.isUserLoggedIn(app));

        // The profile screen gets a bare intent with no extras, so the address it shows can only
        // come from the signed-in session.
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class,
                new Intent(app, UserEditActivity.class)).setup().get();
        View profile = fragmentView(edit, "FRAG_TAG_USER_INFO");
        TOIInputView email = profile.findViewById(2131428035);
        // Waits rather than reading once because the profile fills its fields after setup.
        Screens.waitFor(() -> "reader@example.com".equals(email.getEditText().getText().toString()));

        // The full name typed here must appear as-is in the header after saving, while the stored
        // user's first name must be only its first word.
        type(profile, 2131428032, "Asha Rao");
        profile.findViewById(2131427539).performClick();
        TextView header = profile.findViewById(2131427424);
        Screens.waitFor(() -> "Asha Rao".equals(header.getText().toString()));
        assertEquals("Asha", SSOFacade.getCurrentUserFromPref().getFirstName());
    }

    @Test
    public void twitterSignInEndsCancelledWhenTwitterIsNotThere() {
        Application app = RuntimeEnvironment.getApplication();
        TwitterLoginActivity twitter = Robolectric.buildActivity(TwitterLoginActivity.class,
                new Intent(app, TwitterLoginActivity.class)).setup().get();
        // Setup alone must leave the activity finishing with RESULT_CANCELED, with no user action
        // in between.
        assertTrue(twitter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(twitter).getResultCode());
    }
}
