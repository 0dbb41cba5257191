// Stand-in for the sign-in SDK's entry point (sdk.SdkCore of a proprietary single-sign-on SDK that
// no registry serves). It is no sign-in service: it keeps accounts, one-time passwords and the
// signed-in session in memory for this process, answers every call through its callback, and
// refuses what the service would refuse (empty or malformed input, a wrong password or OTP, a call
// that needs a session when none is open) with a ChannelError. It holds no key or secret; OTPs it
// "sends" are kept in an outbox (sentOtp) in place of an SMS or e-mail.
package sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import app.callbacks.ArticleCallback;
import app.callbacks.BookmarkCallback;
import app.callbacks.CacheCallback;
import app.callbacks.CommentCallback;
import app.callbacks.ConfigCallback;
import app.callbacks.DismissCallback;
import app.callbacks.FeedCallback;
import app.callbacks.FollowCallback;
import app.callbacks.HideCallback;
import app.callbacks.ItemResultCallback;
import app.callbacks.LoginCallback;
import app.callbacks.NotifyCallback;
import app.callbacks.PaymentCallback;
import app.callbacks.RefreshCallback;
import app.callbacks.ReminderCallback;
import app.callbacks.ResetCallback;
import app.callbacks.RetryCallback;
import app.callbacks.ShareCallback;
import app.callbacks.ShowCallback;
import app.callbacks.SubscribeCallback;
import app.callbacks.SyncCallback;
import app.callbacks.TextResultCallback;
import app.callbacks.VoteCallback;
import app.channel.ChannelError;
import app.channel.ChannelResult;
import in.til.core.integrations.IntegrationCallback;
import in.til.core.integrations.TILSDKExceptionDto;
import login.AppContextHolder;
import responses.LoginOtpResult;
import responses.SessionInfo;
import responses.SessionResult;
import responses.UserDetailResult;
import responses.UserExistsResult;

/**
 * A process-wide singleton whose state lives in maps. Accounts are indexed under each e-mail,
 * mobile number or client:socialId they hold, so one account can sit under two keys. Each OTP is
 * stored under purpose:receiver and removed when it matches, while the outbox keeps only the last
 * one sent to each receiver. A sign-up waits in pendingSignUps until its OTP is verified, and is
 * then registered and signed in. The one open session is the current account, with a ticket id and
 * ssec made fresh by each sign-in.
 */
public class SdkCore {

    public static final int ERROR_INVALID_IDENTIFIER = 413;
    public static final int ERROR_EMPTY_INPUT = 414;
    public static final int ERROR_WRONG_PASSWORD = 415;
    public static final int ERROR_WRONG_OTP = 416;
    public static final int ERROR_NO_SESSION = 418;
    public static final int ERROR_USER_EXISTS = 419;
    public static final int ERROR_UNAVAILABLE = 503;
    public static final int USER_FOUND = 212;
    public static final int USER_NOT_FOUND = 213;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MOBILE = Pattern.compile("\\d{10}");

    private static SdkCore instance;

    /** An integration the host registers before initialize. */
    public interface IntegrationFactory {
        String name();
    }

    /** Receives an SDK-level failure of initialize. */
    public interface SdkErrorListener {
        void onError(TILSDKExceptionDto error);
    }

    public static class SdkConfigBuilder {
        final Context context;
        final List<IntegrationFactory> integrations = new ArrayList<>();
        Map<String, HashMap<String, String>> modules = new HashMap<>();

        public SdkConfigBuilder(Context context) {
            this.context = context;
        }

        public SdkConfigBuilder addIntegration(IntegrationFactory factory) {
            integrations.add(factory);
            return this;
        }

        public SdkConfigBuilder setModules(HashMap<String, HashMap<String, String>> modules) {
            this.modules = modules;
            return this;
        }
    }

    private static final class Account {
        String userId;
        String email;
        String mobile;
        String password;
        String firstName;
        String lastName;
        String dob;
        String gender;
        String city;
        String imgUrl;
        boolean verified;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, Account> pendingSignUps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private SdkConfigBuilder config;
    private boolean initialized;
    private Account current;
    private String ticketId;
    private String ssec;

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /** Audience events (key, value) sent through the SDK's data-management module, in order. */
    private final List<String[]> sentEvents = new ArrayList<>();

    /**
     * The data-management module's event call: records the pair; an empty key is refused through
     * the callback.
     */
    public void sendEvent(String key, String value, IntegrationCallback callback) {
        if (TextUtils.isEmpty(key)) {
            callback.onSdkFailure(new TILSDKExceptionDto(ERROR_EMPTY_INPUT, "No event key"));
            return;
        }
        synchronized (sentEvents) {
            sentEvents.add(new String[]{key, value});
        }
    }

    /** The audience events sent so far, each as "key=value", oldest first. */
    public List<String> sentEvents() {
        List<String> events = new ArrayList<>();
        synchronized (sentEvents) {
            for (String[] event : sentEvents) {
                events.add(event[0] + "=" + event[1]);
            }
        }
        return events;
    }

    public static void configure(SdkConfigBuilder builder) {
        getInstance().config = builder;
    }

    public void initialize(Context context, SdkErrorListener listener) {
        if (context == null) {
            listener.onError(new TILSDKExceptionDto(ERROR_EMPTY_INPUT, "No context"));
            return;
        }
        AppContextHolder.getInstance().init(context);
        initialized = true;
    }

    public void init(Application application, String authority, String siteId, String channel, String a, String b,
            HideCallback callback) {
        if (application == null || TextUtils.isEmpty(siteId) || TextUtils.isEmpty(channel)) {
            callback.onFailure(new ChannelError(ERROR_EMPTY_INPUT, "Site id and channel are needed"));
            return;
        }
        AppContextHolder.getInstance().init(application);
        initialized = true;
        callback.onSuccess();
    }

    public boolean isSdkInitialized(HideCallback callback) {
        return initialized;
    }

    /** The OTP last sent to this e-mail address or mobile number, as the message would carry it. */
    public String sentOtp(String receiver) {
        return outbox.get(receiver);
    }

    // ---- helpers ----

    private static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    private static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    private Account find(String identifier) {
        return identifier == null ? null : accounts.get(identifier);
    }

    private void register(Account account) {
        if (account.userId == null) {
            account.userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        if (!TextUtils.isEmpty(account.email)) {
            accounts.put(account.email, account);
        }
        if (!TextUtils.isEmpty(account.mobile)) {
            accounts.put(account.mobile, account);
        }
    }

    private void send(String purpose, String receiver) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        pendingOtps.put(purpose + ":" + receiver, otp);
        outbox.put(receiver, otp);
    }

    /** True and the OTP used up when otp is the one sent for this purpose to this receiver. */
    private boolean useOtp(String purpose, String receiver, String otp) {
        String key = purpose + ":" + receiver;
        String expected = pendingOtps.get(key);
        if (expected != null && expected.equals(otp)) {
            pendingOtps.remove(key);
            return true;
        }
        return false;
    }

    private void openSession(Account account) {
        current = account;
        ticketId = UUID.randomUUID().toString();
        ssec = UUID.randomUUID().toString();
    }

    private static ChannelError error(int code, String message) {
        return new ChannelError(code, message);
    }

    private static void splitName(Account account, String fullName) {
        String name = fullName == null ? "" : fullName.trim();
        int space = name.indexOf(' ');
        account.firstName = space < 0 ? name : name.substring(0, space);
        account.lastName = space < 0 ? "" : name.substring(space + 1).trim();
    }

    private ChannelResult profile(Account account) {
        ChannelResult result = new ChannelResult();
        result.setFirstName(account.firstName);
        result.setLastName(account.lastName);
        result.setDob(account.dob);
        result.setGender(account.gender);
        result.setCity(account.city);
        result.setImgUrl(account.imgUrl);
        result.setUserId(account.userId);
        result.setEmailId(account.email);
        result.setMobile(account.mobile);
        result.setGlobalEmailId(account.email);
        Map<String, String> emails = new HashMap<>();
        if (account.email != null) {
            emails.put(account.email, "verified");
        }
        Map<String, String> mobiles = new HashMap<>();
        if (account.mobile != null) {
            mobiles.put(account.mobile, "verified");
        }
        result.setEmailList(emails);
        result.setMobileList(mobiles);
        result.setTgId(account.userId);
        result.setTicketId(ticketId);
        result.setSsec(ssec);
        return result;
    }

    // ---- sign-in ----

    private ChannelError login(String identifier, String password, boolean byMobile) {
        if (byMobile ? !isMobile(identifier) : !isEmail(identifier)) {
            return error(ERROR_INVALID_IDENTIFIER, byMobile ? "Invalid mobile number" : "Invalid email");
        }
        if (TextUtils.isEmpty(password)) {
            return error(ERROR_EMPTY_INPUT, "Password is empty");
        }
        Account account = find(identifier);
        if (account == null) {
            // A first sign-in makes the account from the given identifier and password.
            account = new Account();
            if (byMobile) {
                account.mobile = identifier;
            } else {
                account.email = identifier;
            }
            account.password = password;
            account.verified = true;
            register(account);
        } else if (!password.equals(account.password) && !useOtp("login", identifier, password)) {
            return error(ERROR_WRONG_PASSWORD, "Wrong password or OTP");
        }
        openSession(account);
        return null;
    }

    public void loginWithEmail(String email, String password, ResetCallback callback) {
        ChannelError error = login(email, password, false);
        if (error == null) {
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailure(error);
        }
    }

    public void loginWithMobile(String mobile, String password, ResetCallback callback) {
        ChannelError error = login(mobile, password, true);
        if (error == null) {
            callback.onLoginSuccess();
        } else {
            callback.onLoginFailure(error);
        }
    }

    public void getLoginOtp(String email, String mobile, PaymentCallback callback) {
        String receiver = !TextUtils.isEmpty(email) ? email : mobile;
        if (!isEmail(receiver) && !isMobile(receiver)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "Invalid email or mobile number"));
            return;
        }
        LoginOtpResult result = new LoginOtpResult();
        Account account = find(receiver);
        if (account != null && !account.verified) {
            result.unverified = true;
        } else {
            send("login", receiver);
            result.success = true;
        }
        callback.onSuccess(result);
    }

    public void googleLogin(String webClientId, LoginCallback callback) {
        callback.onLoginFailure(error(ERROR_UNAVAILABLE, "Google sign-in is not available"));
    }

    public void loginWithSocial(String accessToken, String socialId, String client, boolean mobileFacebook,
            LoginCallback callback) {
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(socialId) || TextUtils.isEmpty(client)) {
            callback.onLoginFailure(error(ERROR_EMPTY_INPUT, "Social token, id and client are needed"));
            return;
        }
        String key = client + ":" + socialId;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.userId = socialId;
            account.verified = true;
            accounts.put(key, account);
        }
        openSession(account);
        callback.onLoginSuccess();
    }

    public void updateSocialAccessToken(String accessToken, String socialId, String client, DismissCallback callback) {
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(socialId)) {
            callback.onFailure(error(ERROR_EMPTY_INPUT, "Social token and id are needed"));
        } else if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else {
            callback.onSuccess();
        }
    }

    public void getGlobalSession(boolean force, NotifyCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "No active session"));
        } else {
            callback.onSuccess(profile(current));
        }
    }

    public void loginWithGlobalSession(FollowCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "No active session"));
        } else {
            callback.onSuccess();
        }
    }

    public void migrateCurrentSession(String oldTicketId, ReminderCallback callback) {
        if (TextUtils.isEmpty(oldTicketId)) {
            callback.onFailure(error(ERROR_EMPTY_INPUT, "Ticket id is empty"));
            return;
        }
        Account account = new Account();
        account.verified = true;
        register(account);
        openSession(account);
        callback.onSuccess();
    }

    // ---- session ----

    public void getLoginSessionInfo(ArticleCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else {
            callback.onSuccess(new SessionInfo(ssec, ticketId));
        }
    }

    public void getUserDetails(NotifyCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else {
            callback.onSuccess(profile(current));
        }
    }

    public void renewSession(FeedCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
            return;
        }
        ticketId = UUID.randomUUID().toString();
        callback.onSuccess(new SessionResult(ticketId));
    }

    public void logout(Context context, boolean clearGlobal, RetryCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
            return;
        }
        current = null;
        ticketId = null;
        ssec = null;
        callback.onSuccess();
    }

    public void checkUserExists(String identifier, BookmarkCallback callback) {
        if (!isEmail(identifier) && !isMobile(identifier)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "Invalid email or mobile number"));
        } else if (find(identifier) != null) {
            callback.onSuccess(new UserExistsResult(USER_FOUND, "User exists"));
        } else {
            callback.onSuccess(new UserExistsResult(USER_NOT_FOUND, "User does not exist"));
        }
    }

    // ---- sign-up ----

    public void signUp(String email, String password, String mobile, String dob, String fullName, boolean updateOnTOI,
            String termsAccepted, String dataAllowed, String pointsPolicy, RefreshCallback callback) {
        ChannelError error = startSignUp(email, mobile, fullName, password, dob, true);
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(error);
        }
    }

    public void signUpWithMobileOnly(String mobile, String fullName, String password, String termsAccepted,
            String dataAllowed, String pointsPolicy, ConfigCallback callback) {
        ChannelError error = startSignUp(null, mobile, fullName, password, null, false);
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(error);
        }
    }

    private ChannelError startSignUp(String email, String mobile, String fullName, String password, String dob,
            boolean emailNeeded) {
        if (emailNeeded && !isEmail(email)) {
            return error(ERROR_INVALID_IDENTIFIER, "Invalid email");
        }
        if (!TextUtils.isEmpty(mobile) && !isMobile(mobile) || !emailNeeded && !isMobile(mobile)) {
            return error(ERROR_INVALID_IDENTIFIER, "Invalid mobile number");
        }
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(fullName)) {
            return error(ERROR_EMPTY_INPUT, "Name and password are needed");
        }
        String receiver = emailNeeded ? email : mobile;
        if (find(receiver) != null) {
            return error(ERROR_USER_EXISTS, "User already exists");
        }
        Account account = new Account();
        account.email = emailNeeded ? email : null;
        account.mobile = TextUtils.isEmpty(mobile) ? null : mobile;
        account.password = password;
        account.dob = dob;
        splitName(account, fullName);
        pendingSignUps.put(receiver, account);
        send("signup", receiver);
        return null;
    }

    public void resendSignUpOtp(String mobile, String email, ShowCallback callback) {
        if (!TextUtils.isEmpty(mobile) && !isMobile(mobile) || !TextUtils.isEmpty(email) && !isEmail(email)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "Invalid email or mobile number"));
            return;
        }
        String receiver = !TextUtils.isEmpty(email) ? email : mobile;
        if (receiver == null || !pendingSignUps.containsKey(receiver)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "No sign-up waits for this email or mobile"));
            return;
        }
        send("signup", receiver);
        callback.onSuccess();
    }

    public void verifySignUpOtp(String email, String mobile, String otp, VoteCallback callback) {
        String receiver = !TextUtils.isEmpty(email) ? email : mobile;
        Account account = receiver == null ? null : pendingSignUps.get(receiver);
        if (account == null) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "No sign-up waits for this email or mobile"));
        } else if (!useOtp("signup", receiver, otp)) {
            callback.onFailure(error(ERROR_WRONG_OTP, "Wrong OTP"));
        } else {
            pendingSignUps.remove(receiver);
            account.verified = true;
            register(account);
            openSession(account);
            callback.onSuccess();
        }
    }

    // ---- passwords ----

    public void changePassword(String oldPassword, String newPassword, String confirmPassword,
            SubscribeCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else if (TextUtils.isEmpty(newPassword) || !newPassword.equals(confirmPassword)) {
            callback.onFailure(error(ERROR_EMPTY_INPUT, "New password is empty or not confirmed"));
        } else if (oldPassword == null || !oldPassword.equals(current.password)) {
            callback.onFailure(error(ERROR_WRONG_PASSWORD, "Wrong password"));
        } else {
            current.password = newPassword;
            callback.onSuccess();
        }
    }

    private void forgotPasswordOtp(String receiver, boolean mobile, CacheCallback callback) {
        if (mobile ? !isMobile(receiver) : !isEmail(receiver)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, mobile ? "Invalid mobile number" : "Invalid email"));
        } else if (find(receiver) == null) {
            callback.onFailure(error(USER_NOT_FOUND, "User does not exist"));
        } else {
            send("forgot", receiver);
            callback.onSuccess();
        }
    }

    public void getForgotPasswordOtpForMobile(String mobile, CacheCallback callback) {
        forgotPasswordOtp(mobile, true, callback);
    }

    public void getForgotPasswordOtpForEmail(String email, CacheCallback callback) {
        forgotPasswordOtp(email, false, callback);
    }

    private void verifyForgotPassword(String receiver, String otp, String password, String confirmPassword,
            CommentCallback callback) {
        Account account = find(receiver);
        if (account == null) {
            callback.onFailure(error(USER_NOT_FOUND, "User does not exist"));
        } else if (TextUtils.isEmpty(password) || !password.equals(confirmPassword)) {
            callback.onFailure(error(ERROR_EMPTY_INPUT, "New password is empty or not confirmed"));
        } else if (!useOtp("forgot", receiver, otp)) {
            callback.onFailure(error(ERROR_WRONG_OTP, "Wrong OTP"));
        } else {
            account.password = password;
            callback.onSuccess();
        }
    }

    public void verifyForgotPasswordOtpForMobile(String mobile, String otp, String password, String confirmPassword,
            CommentCallback callback) {
        verifyForgotPassword(mobile, otp, password, confirmPassword, callback);
    }

    public void verifyForgotPasswordOtpForEmail(String email, String otp, String password, String confirmPassword,
            CommentCallback callback) {
        verifyForgotPassword(email, otp, password, confirmPassword, callback);
    }

    // ---- profile ----

    public void addUpdateEmail(String email, SyncCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else if (!isEmail(email)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "Invalid email"));
        } else {
            send("email", email);
            callback.onSuccess();
        }
    }

    public void addUpdateMobile(String mobile, SyncCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else if (!isMobile(mobile)) {
            callback.onFailure(error(ERROR_INVALID_IDENTIFIER, "Invalid mobile number"));
        } else {
            send("mobile", mobile);
            callback.onSuccess();
        }
    }

    public void verifyAddUpdateEmailOtp(String email, String otp, ShareCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else if (!useOtp("email", email, otp)) {
            callback.onFailure(error(ERROR_WRONG_OTP, "Wrong OTP"));
        } else {
            accounts.remove(current.email);
            current.email = email;
            register(current);
            callback.onSuccess();
        }
    }

    public void verifyAddUpdateMobileOtp(String mobile, String otp, ShareCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
        } else if (!useOtp("mobile", mobile, otp)) {
            callback.onFailure(error(ERROR_WRONG_OTP, "Wrong OTP"));
        } else {
            accounts.remove(current.mobile);
            current.mobile = mobile;
            register(current);
            callback.onSuccess();
        }
    }

    public void updateUserDetails(String firstName, String lastName, String city, String dob, String gender,
            ItemResultCallback callback) {
        if (current == null) {
            callback.onFailure(error(ERROR_NO_SESSION, "Not signed in"));
            return;
        }
        if (TextUtils.isEmpty(firstName)) {
            callback.onFailure(error(ERROR_EMPTY_INPUT, "Name is empty"));
            return;
        }
        current.firstName = firstName;
        current.lastName = lastName;
        if (city != null) {
            current.city = city;
        }
        current.dob = dob;
        current.gender = gender;
        callback.onSuccess(new UserDetailResult(firstName, lastName, current.city, dob, gender));
    }

    public void updateProfilePic(TextResultCallback callback) {
        // Picking and uploading a picture needs the service's own screen, which this stand-in lacks.
        callback.onFailure(error(ERROR_UNAVAILABLE, "Picture upload is not available"));
    }
}
