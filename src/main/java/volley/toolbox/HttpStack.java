package volley.toolbox;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

import volley.extra.AuthFailureError;
import volley.extra.Request;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {

    /**
     * Performs an HTTP request with the given parameters.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers to be sent together with
     *         {@link Request#getHeaders()}
     * @return the {@link HttpResponse}
     * @throws IOException
     * @throws AuthFailureError
     */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
