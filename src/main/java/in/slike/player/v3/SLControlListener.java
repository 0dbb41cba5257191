package in.slike.player.v3;

/**
 * Each callback receives an int id and returns whether the host handled it; by default it does not.
 */
public interface SLControlListener {
    default boolean onCloseButton(int id) {
        return ListenerCheckHelper.canHandleCloseButton(this, id);
    }

    default boolean onNextClick(int id) {
        return ListenerCheckHelper.canHandleNextClick(this, id);
    }

    default boolean onPrevClick(int id) {
        return ListenerCheckHelper.canHandlePrevClick(this, id);
    }
    default boolean onPipClick(int id) {
        return ListenerCheckHelper.canHandlePipClick(this, id);
    }
}
