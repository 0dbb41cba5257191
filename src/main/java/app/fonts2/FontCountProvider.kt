package app.fonts2

import b8.l_2

interface FontCountProvider {

    /**
     * The count arrives wrapped in l_2, not as a plain Int.
     */
    fun getFontCount(): l_2<Int>
}
