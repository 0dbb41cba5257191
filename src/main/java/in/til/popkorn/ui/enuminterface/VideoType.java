/*
 * Kinds of video source a player screen can tell apart.
 */
package in.til.popkorn.ui.enuminterface;

public enum VideoType {

    YOUTUBE, KALTURA
}
