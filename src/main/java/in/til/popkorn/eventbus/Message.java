package in.til.popkorn.eventbus;

/**
 * This Class is used for Anything can be Post as Message
 */
public class Message {

    /**
     * success defaults to 1; the no-argument constructor leaves message null.
     */
    public int success = 1;
    public String message;

    public Message() {
    }

    public Message(int success, String msg) {
        this.success = success;
        this.message = msg;
    }

}
