/*
 * Declares two static methods, registerSeekCallback and unregisterSeekCallback, that each take a
 * SeekBarCallback and a progress value; both bodies are empty, so calling them has no effect.
 */
package in.slike.player.ui;

public final class SeekBarUtils {
    public static void registerSeekCallback(SeekBarCallback seekBarCallback, int progress) {
    }

    public static void unregisterSeekCallback(SeekBarCallback seekBarCallback, int progress) {
    }
}
