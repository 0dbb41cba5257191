package app.fonts2

import b8.l_2

interface LangIdProvider {

    /**
     * Gives the fallback language id, wrapped in l_2.
     */
    fun getFallbackLangId(): l_2<Int>
}
