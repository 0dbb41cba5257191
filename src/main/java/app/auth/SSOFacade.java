/*
 * Each method checks the flag first. Before init, methods with an SSO callback call onFailure at
 * once with an empty SSOResponse, queries return false or null, and logout and releaseResources
 * return without doing anything. After init, each call goes to the manager singleton, with a few
 * arguments reordered or combined on the way.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.melrodor.library.configs.SSOConstants;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.melrodor.library.models.User;
import com.ixvevel.etimes.common.application.ETimesApplication;

/**
 * Static gate in front of SSOManagerFactory. Until init has run, every call short-circuits
 * instead of reaching the SSO manager.
 */
public class SSOFacade {

    /**
     * Only init writes this, and only to true, so once it is set every later call reaches the
     * manager.
     */
    private static boolean initialized;

    public static void init() {
        // Set before the manager's own init, so it stays true even when that init throws and the
        // exception is only printed.
        initialized = true;
        try {
            // Initialized with the application instance rather than a caller's context.
            SSOManagerFactory.getInstance().init(ETimesApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUserLoggedIn(Context context) {
        if (!initialized) {
            return false;
        }
        return SSOManagerFactory.getInstance().isUserLoggedIn(context);
    }


    public static void logout(Context context, BaseSSOManager.OnLogutProcessed listener) {
        // Before init the listener is never called, unlike the login and session methods, which
        // report failure.
        if (!initialized) {
            return;
        }
        SSOManagerFactory.getInstance().logout(context, listener);
    }


    public static void getGlobalSession(Context context, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            // This failure is delivered on the caller's thread before the method returns, so a
            // listener can run while the request is still being made.
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().getGlobalSession(context, listener);
    }


    /**
     * Needs a FragmentActivity rather than a plain Context. Email and password are passed on as
     * given.
     */
    public static void loginWithIndiaTimes(FragmentActivity context, String email, String password, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().loginWithIndiaTimes(context, email, password, listener);
    }

    public static void loginWithGlobalUser(Context context, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().loginWithGlobalUser(context, listener);
    }


    /**
     * type picks the social provider from SSOConstants.ClientType, and an Activity is required
     * rather than a plain Context.
     */
    public static void loginWithSocial(Activity context, SSOConstants.ClientType type, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().loginWithSocial(context, type, listener);
    }

    public static boolean isLoggedInWithSocial(Context context) {
        if (!initialized) {
            return false;
        }
        return SSOManagerFactory.getInstance().isLoggedinWithSocial(context);
    }

    public static User getCurrentUserFromPref() {
        if (!initialized) {
            return null;
        }
        // Reads the stored user with the application context, so no caller context is needed.
        return SSOManagerFactory.getInstance().checkCurrentUserFromPref(ETimesApplication.getAppContext());
    }

    public static void checkCurrentUser(Context context, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().checkCurrentUser(context, listener);
    }


    /**
     * The sign-up listener receives no User; verifySignUpWithOTP is the call whose listener
     * receives one.
     */
    public static void signUpWithIndiaTimes(Activity activity, String uname, String pwd, String fname, String lastName, String mobile, boolean offers, BaseSSOManager.OnSSORequest listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().signUpWithIndiaTimes(activity, uname, pwd, fname, lastName, mobile, offers, listener);
    }

    public static void verifySignUpWithOTP(Activity activity, String username, String fname, String otp, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().verifySignUpWithOTP(activity, username, fname, otp, listener);

    }


    public static void resendSignUpOTP(Activity activity, String mobile, String countryCode, BaseSSOManager.OnSSORequest listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().resendSignUpOTP(activity, mobile, countryCode, listener);
    }


    /**
     * Pairs with verifyForgotPasswordOTP, which takes the same username together with the OTP and
     * the new password.
     */
    public static void getForgotPasswordOTP(Activity activity, String username, BaseSSOManager.OnSSORequest listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().getForgotPasswordOTP(activity, username, listener);

    }


    public static void verifyForgotPasswordOTP(Activity activity, String username, String otp, String passwd, BaseSSOManager.OnSSORequest listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        // The manager takes the new password before the OTP.
        SSOManagerFactory.getInstance().verifyForgotPasswordOTP(activity, username, passwd, otp, listener);

    }


    /**
     * First and last name are joined with one space and then trimmed: "A" and "" give "A", and ""
     * and "B" give "B". Gender and dob are passed on unchecked.
     */
    public static void updateUserDetail(FragmentActivity context, String fname, String lname, String gender, String dob, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        // The manager takes the full name (it splits it again), the birth date, the city (kept) and the
        // gender.
        SSOManagerFactory.getInstance().updateUserDetail(context, (fname + " " + lname).trim(), dob, null, gender, listener);

    }


    /**
     * Needs an Activity; the updated User comes back through the listener.
     */
    public static void updateProfilePic(Activity context, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().updateProfilePic(context, listener);

    }


    public static void releaseResources() {
        if (!initialized) {
            return;
        }
        SSOManagerFactory.getInstance().releaseResources();
    }

    /**
     * Pairs with verifyAddedOrUpdatedMobile, which takes the same mobile number plus the OTP.
     */
    public static void addOrUpdateMobile(Context context, String mobile, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().addUpdateMobile(context, mobile, listener);
    }


    public static void verifyAddedOrUpdatedMobile(Activity activity, String mobile, String otp, BaseSSOManager.OnSSORequestWithUser listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().verifyAddedOrUpdatedMobile(activity, mobile, otp, listener);
    }


    /**
     * Both passwords go to the manager as given; AuthUtils.validatePassword is not applied here.
     */
    public static void changePassword(Context context, String currentPassword, String newPassword, BaseSSOManager.OnSSORequest listener) {
        if (!initialized) {
            listener.onFailure(new SSOResponse());
            return;
        }
        SSOManagerFactory.getInstance().changePassword(context, currentPassword, newPassword, listener);
    }
}
