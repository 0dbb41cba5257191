package in.slike.player.v3;

/**
 * Each callback receives an int id and returns whether the host handled it; by default it does not.
 */
public interface SLControlListener {
    default boolean onCloseButton(int id) {
        return ListenerCheckHelper.canHandleEventA(this, id);
    }

    default boolean onNextClick(int id) {
        return ListenerCheckHelper.canHandleEventB(this, id);
    }

    default boolean onPrevClick(int id) {
        return ListenerCheckHelper.canHandleEventC(this, id);
    }
    default boolean onPipClick(int id) {
        return ListenerCheckHelper.canHandleEventD(this, id);
    }
}
