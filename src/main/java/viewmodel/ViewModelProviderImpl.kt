/*
 * Returns the view model held in the store under a key, or builds one through the factory and
 * stores it under that key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass
import viewmodelkeys.ViewModelKeys

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: ViewModelExtras,
) {

    fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.defaultKey(modelClass),
    ): T {
        // A stored value of another type under this key fails the instance check and is
        // overwritten by a new instance below.
        val viewModel = store[key]

        // Return existing viewmodel if instance matches type
        if (modelClass.isInstance(viewModel)) {
            (factory as? ViewModelProvider.OnRequeryFactory)?.run {
                onRequery(viewModel!!)
            }
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        // Create new view model
        val mutableExtras = MutableExtras(extras)
        // Tags the creation extras with the store key so the factory can tell which key it is
        // creating for.
        mutableExtras[ViewModelKeys.ViewModelKey] = key

        //create viewmodel using factory, if factory supports
        return create(factory, modelClass, mutableExtras).also { store.put(key, it) }
    }
}
