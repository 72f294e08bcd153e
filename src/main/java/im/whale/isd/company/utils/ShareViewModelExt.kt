/*
 * Hands out ViewModels from a VMStore kept under a scope name in the global vmStores map, so
 * callers using one name share one store. Each call registers its caller with that store, then
 * returns a lazy reading its viewModelStore.
 */
package im.whale.isd.company.utils

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

/**
 * 生命周期分组与ViewModel共享
 */

val vmStores: HashMap<String, VMStore> = HashMap()

inline fun <reified VM : ViewModel> ComponentActivity.shareViewModels(
    scopeName: String,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // The first request for a name creates and caches its store.
    val vmStore = if (vmStores.containsKey(scopeName)) vmStores[scopeName]!! else VMStore().also {
        vmStores[scopeName] = it
    }

    vmStore.register(this)

    val factoryPromise = factoryProducer ?: {
        defaultViewModelProviderFactory
    }

    return ViewModelLazy(VM::class, { vmStore.viewModelStore }, factoryPromise)

}

inline fun <reified VM : ViewModel> Fragment.shareViewModels(
    scopeName: String
): Lazy<VM> {
    val vmStore = if (vmStores.containsKey(scopeName)) vmStores[scopeName]!! else VMStore().also {
        vmStores[scopeName] = it
    }

    vmStore.register(this)

    // Runs on first read, when the fragment must already be attached.
    val factoryPromise = {
        requireActivity().defaultViewModelProviderFactory
    }

    return ViewModelLazy(VM::class, { vmStore.viewModelStore }, factoryPromise)
}
