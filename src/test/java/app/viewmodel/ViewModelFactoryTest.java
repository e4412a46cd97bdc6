/*
 * Tests ViewModelFactoryBuilder, which registers an initializer per Kotlin class and builds a
 * ViewModelProvider.Factory from them, and MutableExtras, which that factory reads. Named keeps
 * the string its initializer produced, which shows which initializer ran and what it read from the
 * extras.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ViewModelFactoryTest {
    /**
     * An anonymous key instance. Lookups use this same object in every put and get.
     */
    static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() {
    };

    static class Named extends ViewModel {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    static class Other extends ViewModel {
    }

    private final ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();

    @Test
    public void theLastInitializerOfAClassCreatesItFromTheExtras() {
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named("first"));
        // A second initializer for Named replaces the first, so create runs this one and reads
        // NAME from the extras.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named(extras.get(NAME)));
        MutableExtras extras = new MutableExtras();
        extras.put(NAME, "from extras");

        assertEquals("from extras", builder.build().create(Named.class, extras).name);
    }

    @Test
    public void aClassWithoutInitializerOrExtrasIsRefused() {
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), extras -> new Named("only"));
        ViewModelProvider.Factory factory = builder.build();

        // With extras, a class that has no initializer is refused with IllegalArgumentException.
        // Without extras, even a registered class is refused with UnsupportedOperationException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(Other.class, new MutableExtras()));
        assertThrows(UnsupportedOperationException.class, () -> factory.create(Named.class));
    }

    @Test
    public void mutableExtrasCopyTheirSourceAndReplaceOnPut() {
        MutableExtras source = new MutableExtras();
        source.put(NAME, "a");
        // The copy starts with the source's entries. A later put on the copy replaces its value
        // and leaves the source unchanged.
        MutableExtras copy = new MutableExtras(source);
        assertEquals("a", copy.get(NAME));

        copy.put(NAME, "b");
        assertEquals("b", copy.get(NAME));
        assertEquals("a", source.get(NAME));
    }
}
