package com.sybezo.segment.controller.list

/**
 * A change in an item source: what happened, from which position, to how many items. Built with
 * builder(); SourceUpdateEventImpl holds the values.
 */
abstract class SourceUpdateEvent {

    enum class Type {
        UPDATE_BEGINS, UPDATE_ENDS, ITEMS_CHANGED, ITEMS_ADDED, ITEMS_REMOVED
    }

    abstract fun type(): Type

    abstract fun position(): Int

    abstract fun itemCount(): Int

    val type: Type
        get() = type()

    abstract class Builder {
        abstract fun type(type: Type): Builder

        abstract fun position(position: Int): Builder

        abstract fun itemCount(itemCount: Int): Builder

        abstract fun build(): SourceUpdateEvent
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = SourceUpdateEventImpl.Builder()
    }
}
