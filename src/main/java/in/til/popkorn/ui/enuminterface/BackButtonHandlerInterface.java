/*
 * Contract for a component that keeps back-press listeners, added and removed by the caller.
 */
package in.til.popkorn.ui.enuminterface;

/**
 * Implementations hold OnBackClickListener instances; how they are stored and called lies with
 * each implementation.
 */
public interface BackButtonHandlerInterface {
    void addBackClickListener(OnBackClickListener onBackClickListener);

    void removeBackClickListener(OnBackClickListener onBackClickListener);
}
