/*
 * Preview setting with three values: AUTO, ON and OFF.
 */
package in.slike.player.v3core.enums;

public enum SlikePreview {
    AUTO,
    ON,
    OFF;
}
