package in.til.popkorn.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import in.til.app.BBApplication;
import in.til.popkorn.PopkornBackend;
import in.til.popkorn.PopkornTestApplication;
import in.til.popkorn.R;

/** E-mail sign-in posts to the API's login and, on success, keeps the user and closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PopkornTestApplication.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        PopkornBackend.ensureStarted();
    }

    @Test
    public void emailSignInKeepsTheUserAndCloses() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(ListRows.drawnUnderToolbar(activity, "Sign in"));
        ((EditText) activity.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret12");
        activity.findViewById(R.id.email_sign_in_button).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        assertTrue(BBApplication.isUserLoggedIn());
        assertEquals("u9", BBApplication.getUserSsoId());
        assertEquals("asha@example.com", BBApplication.getUserEmail());
    }
}
