package adholder

/**
 * Holds the views of one ad slot and fills them from a loaded ad response of type [T].
 */
abstract class AdViewHolder<T> {

    abstract fun bind(adResponse: T)
}
