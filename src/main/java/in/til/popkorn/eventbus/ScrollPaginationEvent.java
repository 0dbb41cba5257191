/*
 * An empty signal event; handlers react to its type alone.
 */
package in.til.popkorn.eventbus;

public class ScrollPaginationEvent {

    public ScrollPaginationEvent() {

    }
}
