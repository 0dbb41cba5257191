package app.channel;

/**
 * A failed sign-in service call: the service's error code and message.
 */
public class ChannelError {

    public final int code;
    public final String message;

    public ChannelError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ChannelError{code=" + code + ", message=" + message + "}";
    }
}
