/*
 * Integer codes for choosing automatic bitrate switching or a fixed low, medium or high bitrate.
 */
package in.slike.player.core.interfaces;

public interface BitrateMode {
    int AUTO    = 1; //Auto bitrate Switching
    int LOW     = 2;
    int MEDIUM  = 3;
    int HIGH    = 4;
}
