/*
 * Single callback asked to handle a back press.
 */
package in.til.popkorn.ui.enuminterface;

/**
 * The boolean return lets a handler report whether it consumed the press.
 */
public interface OnBackClickListener {
    public boolean onBackClick();
}
