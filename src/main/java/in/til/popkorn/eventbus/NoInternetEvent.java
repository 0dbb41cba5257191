/*
 * Carries one plain String message to handlers; the field stays mutable.
 */
package in.til.popkorn.eventbus;

public class NoInternetEvent {
    public String message;
    public NoInternetEvent(String msg) {
        message=msg;
    }

}
