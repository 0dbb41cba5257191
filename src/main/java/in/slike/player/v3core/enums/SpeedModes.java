/*
 * Playback speed choices, each holding its rate from 0.5 to 3.0 as text.
 */
package in.slike.player.v3core.enums;

public enum SpeedModes {
    //SPEED TYPES
    SLOW("0.5"), NORMAL("1.0"), SPEED("1.5"), HIGHSPEED("2.0"), VERYHIGHSPEED("2.5"), ULTRAHIGHSPEED("3.0");

    /**
     * String form of the rate, so NORMAL holds "1.0".
     */
    public final String label;

    private SpeedModes(String label) {
        this.label = label;
    }

}
