/*
 * Lets Kotlin callers pass a KClass: it is converted to the Java class and passed to the product's
 * getComponent.
 */
package core.app.foundation.lookup;

import core.app.product.BaseProduct;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** Finds a product's component by its Kotlin class. */
public final class ComponentLookup {
    private ComponentLookup() {
    }

    public static <T> T get(BaseProduct product, KClass<T> type) {
        return product.getComponent(JvmClassMappingKt.getJavaClass(type));
    }
}
