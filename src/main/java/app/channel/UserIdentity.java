package app.channel;

/**
 * Who the signed-in user is to the sign-in service: primary mobile and e-mail, the e-mail used to
 * sign in, and the user's uuid.
 */
public class UserIdentity {

    private final String primaryMobile;
    private final String primaryEmail;
    private final String loggedInEmail;
    private final String uuid;

    public UserIdentity(String primaryMobile, String primaryEmail, String loggedInEmail, String uuid) {
        this.primaryMobile = primaryMobile;
        this.primaryEmail = primaryEmail;
        this.loggedInEmail = loggedInEmail;
        this.uuid = uuid;
    }

    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getLoggedInEmail() {
        return loggedInEmail;
    }

    public String getUuid() {
        return uuid;
    }
}
