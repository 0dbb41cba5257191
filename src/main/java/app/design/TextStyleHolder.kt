/*
 * Declares a class that keeps a FontResolver privately and exposes nothing else.
 */
package app.design

import app.font.FontResolver

class TextStyleHolder(private val textStyleProvider: FontResolver) {

}
