package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every initializer whose class equals modelClass is invoked in order, and only the last one's
 * result is kept.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final InitializerSpec<?>[] initializers;

    public ViewModelFactory(InitializerSpec<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        ViewModel created = null;
        // The last initializer registered for the class wins
        for (InitializerSpec<?> initializerSpec : initializers) {
            // This is an exact class match, so a subclass or superclass of modelClass does not
            // match.
            if (Intrinsics.areEqual(initializerSpec.getModelClass(), modelClass)) {
                Object result = initializerSpec.getInitializer().invoke(extras);
                // A null or non-ViewModel result clears any earlier match, so the last matching
                // initializer decides.
                created = result instanceof ViewModel ? (ViewModel) result : null;
            }
        }
        if (created != null) {
            return (T) created;
        }
        // Reached when nothing matched or when the last matching initializer returned no
        // ViewModel.
        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }
}
