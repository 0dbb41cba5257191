/*
 * Static helpers that check login and sign-up input and trigger a session validation with the SSO
 * manager. All of them are plain string tests except validateSession, which needs network access
 * and only logs exceptions.
 */
package app.auth;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import network.NetworkUtils;
import com.melrodor.library.manager.BaseSSOManager;
import com.melrodor.library.manager.SSOManagerFactory;
import com.melrodor.library.models.SSOResponse;
import com.ixvevel.etimes.common.application.ETimesApplication;

import java.util.regex.Pattern;

public final class AuthUtils {

    public static boolean isValidEmail(String email) {
        String regex = ".+@.+\\.[a-z]+";
        Pattern pattern = Pattern.compile(regex);

        return pattern.matcher(email.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        // Exactly ten digits, with no sign, spaces or country code.
        return !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone) && phone.length() == 10;
    }

    public static boolean isNumeric(String phone) {
        return !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone);
    }

    public static boolean isValidValue(String value) {
        // Placeholder strings such as "Unknown" or "SELECT" count as missing; the comparison
        // ignores case.
        return !(TextUtils.isEmpty(value) || value.equalsIgnoreCase("unknown") || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("select"));
    }
    public static boolean doesNotEndWith(String str, String returnCharacter){
        // Null or empty input returns false.
        return (str!=null && str.length() != 0) && !str.endsWith(returnCharacter);
    }

    public static String validatePassword(String password) {

        // Checks run in order and only the first failure is reported. For example, "abc" gets the
        // length message, while "abcdef1" passes the length and lowercase checks and gets the
        // special-character message.
        String returnMessage = "OK";

        if(TextUtils.isEmpty(password)){
            returnMessage = "Password should not be Empty";
        }
        else if (password.length() < 6 || password.length() >14){
            returnMessage = "Password should be 6-14 characters long";
        }else if (!password.matches(".*[a-z]+.*")){
            returnMessage = "Password should contain atleast one lower case letter";
        } else if (!password.matches(".*[!@#$%^&*()]+.*")){
            returnMessage = "Password should contain atleast one special character[!@#$%^&*()]";
        } else if (!password.matches(".*[0-9]+.*")){
            returnMessage = "Password should contain atleast one number";
        }

        return returnMessage;

    }

    public static void validateSession()
    {
        try
        {
            // The session check is requested only when a connection exists. An exception is logged
            // to Crashlytics only when it carries a message.
            if(NetworkUtils.isConnected(ETimesApplication.getAppContext()))
            {
                SSOManagerFactory.getInstance().validateLoginSession(ETimesApplication.getAppContext(), new BaseSSOManager.OnSSORequest()
                {
                    @Override
                    public void onSuccess()
                    {
                    }

                    @Override
                    public void onFailure(SSOResponse ssoResponse)
                    {
                    }
                });
            }
        }
        catch (Exception e)
        {
            if (e.getMessage() != null) {
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
        }
    }
}
