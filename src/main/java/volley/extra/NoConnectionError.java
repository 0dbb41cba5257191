/*
 * NetworkError subtype that can carry an underlying Throwable as its cause.
 */
package volley.extra;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
