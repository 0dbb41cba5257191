/*
 * Generic per-item state that the ad presenters extend. It holds an item that can be assigned
 * once, plus visible and selected flags that start false and are flipped by show/hide and
 * select/deselect.
 */
package app.brief.ads2

import app.brief.item.BriefItem

open class ItemState<T : BriefItem> {
    /**
     * Reading item, getId, equals or hashCode before setItem throws, because this lateinit is
     * still unset.
     */
    private lateinit var itemValue: T
    val item: T get() = itemValue
    private var visible: Boolean = false
    private var selected: Boolean = false
    /**
     * Guards setItem, so a second call throws even when it passes the same item.
     */
    private var itemSet: Boolean = false

    fun getId() = item.id

    // The item may be assigned only once.
    @Throws(IllegalAccessException::class)
    fun setItem(item: T)  {
        if (itemSet) {
            throw IllegalAccessException("Argument already set.")
        }
        itemSet = true
        this.itemValue = item
    }

    fun isVisible(): Boolean = visible

    fun isSelected(): Boolean = selected

    fun hide() {
        visible = false
    }

    fun show() {
        visible = true
    }

    fun select() {
        selected = true
    }

    fun deselect() {
        selected = false
    }

    // Two states are equal when their items share the same id.
    override fun equals(other: Any?): Boolean = getId() == (other as? ItemState<*>)?.getId()

    /**
     * Derived from the same id as equals, so equal states hash alike in sets and maps.
     */
    override fun hashCode(): Int = getId().hashCode()
}
