package in.slike.player.v3.tracksetting.subtitle;

import android.graphics.Color;

import com.google.android.exoplayer2.util.Util;

@Deprecated
final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Converts the {@code int} color representation of the given {@code color} in to its equivalent
     * {@code rgba} CSS representation.
     */
    public static String toCssRgba(int color) {
        // Alpha is scaled to 0..1 with three decimals. 0x80FF0000 gives "rgba(255,0,0,0.502)". The
        // invariant locale keeps the decimal point a dot.
        return Util.formatInvariant(
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0);
    }

    /**
     * Returns the HTML/CSS selector for matching elements with the given {@code htmlClass} and that
     * descend from such an element.
     */
    public static String cssAllClassDescendantsSelector(String htmlClass) {
        // "foo" gives ".foo,.foo *", which matches the element itself and all of its descendants.
        return '.' + htmlClass + ",." + htmlClass + " *";
    }

}
