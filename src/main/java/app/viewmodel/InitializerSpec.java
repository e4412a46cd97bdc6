/*
 * Pairs a ViewModel class with the function that builds it from CreationExtras; ViewModelFactory
 * calls the function only when this class equals the requested class exactly.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InitializerSpec<T extends ViewModel> {
    private final Class<T> modelClass;
    private final Function1<CreationExtras, T> initializer;

    public InitializerSpec(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.modelClass = clazz;
        // Unchecked cast that only narrows the generic signature; no runtime check is made on what
        // the function returns.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }

    public final Class<T> getModelClass() {
        return this.modelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
