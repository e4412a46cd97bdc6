package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Builder for creating a [ViewModelProvider.Factory] with custom initializers.
 *
 * This builder allows adding specific [ViewModel] class initializers with a creation lambda.
 */
class ViewModelFactoryBuilder {

    /**
     * Holds the specs in registration order. build copies them into a new array, so initializers
     * added later do not change a factory that was already built.
     */
    private val initializers = ArrayList<InitializerSpec<*>>()

    /**
     * Adds an initializer for a specific [ViewModel] class.
     *
     * @param clazz The [KClass] of the [ViewModel] to be created.
     * @param initializer A lambda that creates the [ViewModel] instance using [CreationExtras].
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (creationExtras: CreationExtras) -> T) {
        // Stores the Java class. Registering the same class twice adds a second spec, because
        // nothing here rejects duplicates.
        initializers.add(InitializerSpec(clazz.java, initializer))
    }

    /**
     * Builds a [ViewModelProvider.Factory] using the registered initializers.
     *
     * @return A [ViewModelProvider.Factory] that can be used to provide [ViewModel] instances.
     */
    fun build(): ViewModelProvider.Factory = ViewModelFactory(*initializers.toTypedArray())
}
