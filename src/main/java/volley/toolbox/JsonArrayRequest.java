package volley.toolbox;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

import volley.extra.NetworkResponse;
import volley.extra.ParseError;
import volley.extra.Response;

/**
 * A request for retrieving a {@link org.json.JSONArray} response body at a given URL.
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {
    /**
     * Creates a new request.
     *
     * @param url URL to fetch the JSON at
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // Method 0 is GET in Volley, and a null body means nothing is sent with the request.
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result;
        try {
            // Decodes with the charset named in the response headers, not the platform default.
            String jsonString =
                new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result =
                Response.success(
                        new JSONArray(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Bad encodings and malformed JSON become ParseError responses instead of thrown
            // exceptions.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
