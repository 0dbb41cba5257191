package helper

import android.graphics.Color
import android.widget.TextView

/**
 * A card's description line reads as a link: blue text that takes taps.
 */
fun TextView.makeClickableBlueColor() {
    isClickable = true
    setTextColor(Color.rgb(0x1A, 0x73, 0xE8))
}
