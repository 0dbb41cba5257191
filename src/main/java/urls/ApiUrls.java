package urls;

import app.net.support.Endpoints;

/**
 * The sign-in service's OAuth endpoints, on the base URL of {@link Endpoints}.
 */
public final class ApiUrls {

    public static final String OAUTH_LOGIN_URL = Endpoints.baseUrl() + "oauth/login";
    public static final String OAUTH_SITE_URL = Endpoints.baseUrl() + "oauth/site";

    private ApiUrls() {
    }
}
