/*
 * Four font weights, each paired with an integer code 0 to 3.
 */
package com.fentatro.newspoint.npdesignentity.fontstyle

enum class FontStyle(val value: Int) {
    NORMAL(0),
    LIGHT(1),
    MEDIUM(2),
    BOLD(3);
}
