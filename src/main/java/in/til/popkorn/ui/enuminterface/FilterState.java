/*
 * Int codes, zero to three, for four screen states of a filter view.
 */
package in.til.popkorn.ui.enuminterface;

/**
 * Constants sit in an interface, so an implementing class can use them without qualifying them.
 */
public interface FilterState {
    public static final int FILTER_STATIC_HIDDEN_SCREEN = 0;
    public static final int FILTER_STATIC_ON_SCREEN = 1;
    public static final int FILTER_L1_SCREEN = 2;
    public static final int FILTER_L2_SCREEN = 3;
}
