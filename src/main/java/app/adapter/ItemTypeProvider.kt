package app.adapter

/**
 * Has a single abstract method, so a lambda can stand in for it.
 */
fun interface ItemTypeProvider {

    /**
     * @param itemViewType The item's view type in the adapter.
     * @return The view type to use for the item.
     */
    fun getType(itemViewType: Int): Int
}
