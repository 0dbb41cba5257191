/*
 * Direction of a scroll, with STOP meaning no movement.
 */
package in.til.popkorn.ui.enuminterface;

public enum ScrollState {
    STOP, UP, DOWN
}
