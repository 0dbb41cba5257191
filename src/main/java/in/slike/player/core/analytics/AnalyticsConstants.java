/*
 * Holds four public string constants and an instance tag set to the runtime class's fully
 * qualified name.
 */
package in.slike.player.core.analytics;

class AnalyticsConstants {

    protected final String TAG = this.getClass().getName();
    public static final String gif = "gif";
    public static final String meme = "meme";
    public static final String slike = "slike";
    public static final String vebler = "tpu";
}
