/*
 * A data-free signal event; posting it is the whole message.
 */
package in.til.popkorn.eventbus;

public class TrailerTabSelected {
    public TrailerTabSelected() {

    }
}
