/*
 * Mutable holder of scroll state; unset fields default to zero or false.
 */
package in.til.popkorn.eventbus;

public class UIScrollEvent {

    public int scrollY;
    public boolean firstScroll;
    public boolean dragging;
    public float headerTranslationY;
}
