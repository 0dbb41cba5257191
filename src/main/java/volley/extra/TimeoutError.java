/*
 * Adds no state or behaviour to VolleyError; it differs only by its type.
 */
package volley.extra;

@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
