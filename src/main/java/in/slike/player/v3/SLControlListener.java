package in.slike.player.v3;

/**
 * Each callback receives an int id and returns a boolean.
 */
public interface SLControlListener {
    boolean onCloseButton(int id);

    boolean onNextClick(int id);

    boolean onPrevClick(int id);
    boolean onPipClick(int id);
}
