/*
 * VolleyError subtype that may carry the NetworkResponse received; the no-argument form carries
 * none.
 */
package volley.extra;

@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
