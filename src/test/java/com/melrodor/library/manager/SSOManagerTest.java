/*
 * Drives a BaseSSOManager from SSOManagerFactory through sign-up, OTP verification, login by
 * password and by OTP, password reset, profile update and password change. Each callback's outcome
 * is read on the line right after the call. OTPs are read back from SdkCore with sentOtp, so a
 * test never needs to know a code in advance. Refusals are checked by their SdkCore server error
 * code. Logout between steps makes the calls that follow run without a session.
 */
package com.melrodor.library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdk.SdkCore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SSOManagerTest {

    /**
     * Robolectric's application, passed into every SSO call.
     */
    private Application app;
    /**
     * Manager under test, fetched from the factory and initialised in setUp before each test.
     */
    private BaseSSOManager sso;

    /** What a callback received: the user, plain success, or the failure. */
    private static final class Outcome implements BaseSSOManager.OnSSORequestWithUser, BaseSSOManager.OnSSORequest {
        /**
         * Holds the last outcome: a User, the string "ok" for plain success, "no user" when
         * success came with a null user, or the SSOResponse of a failure.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override public void onSuccess(User user) { value.set(user == null ? "no user" : user); }
        @Override public void onSuccess() { value.set("ok"); }
        @Override public void onFailure(SSOResponse response) { value.set(response); }

        /**
         * Fails the test, with the value actually received in its message, unless the last outcome
         * was a User, then returns that user; failure() does the same for an SSOResponse.
         */
        User user() { assertTrue("expected a user, got " + value.get(), value.get() instanceof User); return (User) value.get(); }
        SSOResponse failure() { assertTrue("expected a failure, got " + value.get(), value.get() instanceof SSOResponse); return (SSOResponse) value.get(); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sso = SSOManagerFactory.getInstance();
        // init runs before any other call on the manager in every test.
        sso.init(app);
    }

    @Test
    public void signUpVerifyCheckAndLogout() {
        Outcome signUp = new Outcome();
        // Sign-up takes phone, email, full name, password, birth date and a flag, and reports
        // plain success ("ok") rather than a user; the user comes only from the OTP check below.
        sso.signUpWithIndiaTimes(app, "9876543210", "asha@example.com", "Asha Rao", "secret1", "1990-01-01", false, signUp);
        assertEquals("ok", signUp.value.get());

        Outcome wrongOtp = new Outcome();
        // A fixed code that the test expects not to match is refused with ERROR_WRONG_OTP.
        sso.verifySignUpWithOTP(app, "9876543210", "asha@example.com", "000000", wrongOtp);
        assertEquals(SdkCore.ERROR_WRONG_OTP, wrongOtp.failure().getServerErrorCode());

        Outcome verify = new Outcome();
        // The correct OTP is read from SdkCore for this email.
        sso.verifySignUpWithOTP(app, "9876543210", "asha@example.com", SdkCore.getInstance().sentOtp("asha@example.com"), verify);
        assertEquals("asha@example.com", verify.user().getEmailId());
        // The first name is the first word of the full name given at sign-up.
        assertEquals("Asha", verify.user().getFirstName());

        Outcome current = new Outcome();
        // After verification a session exists, so checkCurrentUser returns the same email.
        sso.checkCurrentUser(app, current);
        assertEquals("asha@example.com", current.user().getEmailId());

        AtomicReference<Boolean> loggedOut = new AtomicReference<>();
        // logout reports through a Boolean callback, which is TRUE here; afterwards no user is
        // stored in preferences.
        sso.logout(app, loggedOut::set);
        assertEquals(Boolean.TRUE, loggedOut.get());
        assertNull(sso.checkCurrentUserFromPref(app));
    }

    @Test
    public void loginByPasswordAndByOtp() {
        Outcome first = new Outcome();
        sso.loginWithIndiaTimes(app, "ravi@example.com", "pass123", first);
        assertEquals("ravi@example.com", first.user().getEmailId());
        // Logout with an empty callback, so the OTP login that follows starts without a session.
        sso.logout(app, done -> { });

        Outcome otpSent = new Outcome();
        sso.getLoginOtp(app, "ravi@example.com", otpSent);
        assertEquals("ok", otpSent.value.get());
        String otp = SdkCore.getInstance().sentOtp("ravi@example.com");
        assertNotNull(otp);

        Outcome byOtp = new Outcome();
        // The same login method takes the OTP in place of the password.
        sso.loginWithIndiaTimes(app, "ravi@example.com", otp, byOtp);
        assertEquals("ravi@example.com", byOtp.user().getEmailId());
    }

    @Test
    public void refusedLoginsReportTheServiceErrorAndTheRequestCode() {
        Outcome malformed = new Outcome();
        // An identifier that is not an email is refused with ERROR_INVALID_IDENTIFIER and with a
        // negative request code from the manager.
        sso.loginWithIndiaTimes(app, "not-an-email", "pass123", malformed);
        assertEquals(SdkCore.ERROR_INVALID_IDENTIFIER, malformed.failure().getServerErrorCode());
        assertTrue(malformed.failure().getSSOManagerErrorCode() < 0);

        Outcome register = new Outcome();
        // A first login with a new email succeeds; user() only asserts this, and its return value
        // is unused.
        sso.loginWithIndiaTimes(app, "meera@example.com", "right1", register);
        register.user();
        sso.logout(app, done -> { });

        Outcome wrongPassword = new Outcome();
        sso.loginWithIndiaTimes(app, "meera@example.com", "wrong1", wrongPassword);
        assertEquals(SdkCore.ERROR_WRONG_PASSWORD, wrongPassword.failure().getServerErrorCode());
        // The failure carries a message as well as a code, and the failed login leaves no user
        // stored.
        assertEquals("Wrong password or OTP", wrongPassword.failure().getErrorMsg());
        assertNull(sso.checkCurrentUserFromPref(app));
    }
    @Test
    public void forgottenPasswordIsResetThroughTheOtp() {
        Outcome register = new Outcome();
        // A first login with a new email sets the old password that the reset below replaces.
        sso.loginWithIndiaTimes(app, "nila@example.com", "old@pass1", register);
        register.user();
        sso.logout(app, done -> { });

        Outcome otpSent = new Outcome();
        sso.getForgotPasswordOTP(app, "nila@example.com", otpSent);
        assertEquals("ok", otpSent.value.get());
        String otp = SdkCore.getInstance().sentOtp("nila@example.com");

        Outcome wrongOtp = new Outcome();
        // A wrong OTP together with a new password is refused with ERROR_WRONG_OTP.
        sso.verifyForgotPasswordOTP(app, "nila@example.com", "new@pass2", "000000", wrongOtp);
        assertEquals(SdkCore.ERROR_WRONG_OTP, wrongOtp.failure().getServerErrorCode());

        Outcome reset = new Outcome();
        sso.verifyForgotPasswordOTP(app, "nila@example.com", "new@pass2", otp, reset);
        assertEquals("ok", reset.value.get());

        Outcome oldPassword = new Outcome();
        // After the reset the old password fails with ERROR_WRONG_PASSWORD, and the new one logs
        // in.
        sso.loginWithIndiaTimes(app, "nila@example.com", "old@pass1", oldPassword);
        assertEquals(SdkCore.ERROR_WRONG_PASSWORD, oldPassword.failure().getServerErrorCode());
        Outcome newPassword = new Outcome();
        sso.loginWithIndiaTimes(app, "nila@example.com", "new@pass2", newPassword);
        assertEquals("nila@example.com", newPassword.user().getEmailId());
    }

    @Test
    public void profileUpdateAndPasswordChangeNeedTheSession() {
        // Logs out first so that the update below runs without a session.
        sso.logout(app, done -> { });
        Outcome noSession = new Outcome();
        // The arguments are full name, birth date, null, and gender. Without a session the update
        // fails with ERROR_NO_SESSION.
        sso.updateUserDetail(app, "Kiran Das", "01 Jan 1990", null, "F", noSession);
        assertEquals(SdkCore.ERROR_NO_SESSION, noSession.failure().getServerErrorCode());

        Outcome login = new Outcome();
        sso.loginWithIndiaTimes(app, "kiran@example.com", "first@1", login);
        login.user();

        Outcome update = new Outcome();
        // The full name has two spaces after its first word. The first word becomes the first
        // name, and the rest, without the extra space, becomes the last name.
        sso.updateUserDetail(app, "Kiran  Das Rao", "01 Jan 1990", null, "F", update);
        assertEquals("Kiran", update.user().getFirstName());
        assertEquals("Das Rao", update.user().getLastName());
        assertEquals("F", update.user().getGender());
        Outcome current = new Outcome();
        sso.checkCurrentUser(app, current);
        // The birth date is checked through checkCurrentUser rather than on the update's own
        // result.
        assertEquals("01 Jan 1990", current.user().getDob());

        Outcome wrongCurrent = new Outcome();
        // changePassword takes the current password first; a wrong one fails with
        // ERROR_WRONG_PASSWORD.
        sso.changePassword(app, "guess@1", "second@2", wrongCurrent);
        assertEquals(SdkCore.ERROR_WRONG_PASSWORD, wrongCurrent.failure().getServerErrorCode());
        Outcome changed = new Outcome();
        sso.changePassword(app, "first@1", "second@2", changed);
        assertEquals("ok", changed.value.get());
        sso.logout(app, done -> { });
        Outcome again = new Outcome();
        // After logout, the new password logs in and the updated first name is still there.
        sso.loginWithIndiaTimes(app, "kiran@example.com", "second@2", again);
        assertEquals("Kiran", again.user().getFirstName());
    }
}
