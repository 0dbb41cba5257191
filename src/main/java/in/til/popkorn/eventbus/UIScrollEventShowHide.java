/*
 * Mutable holder pairing a header offset with a show/hide flag; both default to zero/false.
 */
package in.til.popkorn.eventbus;

public class UIScrollEventShowHide {
    public float headerTranslationY;

    public boolean showHide;
}
