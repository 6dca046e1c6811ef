/*
 * One eagerly made instance that asks the Controller for its product on every call, so lookups
 * follow a replaced product. SyncService comes from the product's syncService, other types from
 * getComponent, and the link resolver from linkResolver.
 */
package core.app.framework.locator;

import com.selbero.azimov.Controller;
import com.selbero.azimov.services.SyncService;
import com.selbero.azimov.util.LinkResolver;

import core.app.product.BaseProduct;

/** Finds the running product's services. */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    private BaseProduct product() {
        return Controller.getInstance().getProduct();
    }

    public <T> T get(Class<T> type) {
        if (type == SyncService.class) {
            return type.cast(product().syncService());
        }
        return product().getComponent(type);
    }

    public LinkResolver getLinkResolver() {
        return product().linkResolver();
    }
}
