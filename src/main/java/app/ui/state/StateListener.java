package app.ui.state;

/**
 * Told when the user acts on a state view (the error view's retry), with the action's code.
 */
public interface StateListener {

    void onAction(int action);
}
