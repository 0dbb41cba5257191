package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

fun <VM : ViewModel> create(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<VM>,
    extras: ViewModelExtras,
): VM {
    // Tries the KClass overload first, then each older signature in turn when a factory leaves it
    // unimplemented.
    return try {
        factory.create(modelClass, extras)
    } catch (e: AbstractMethodError) {
        // Fall back to the older overloads for factories that don't implement the newer ones
        try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            factory.create(modelClass.java)
        }
    }
}
