/*
 * Common plugin setup: when setup runs, it fills the shared module registry with new tracking,
 * push, location and config modules and a consent gate. BaseProduct.registerPlugin calls setup
 * right after keeping the plugin.
 */
package core.app.plugins.base.common.setup;

import android.content.Context;

import com.selbero.azimov.consent.ConsentGate;

import core.app.product.BaseProduct;
import sdk.core.framework.config.AppConfigProvider;
import sdk.core.framework.modules.ModuleRegistry;
import sdk.core.location.LocationModule;
import sdk.core.push.PushModule;
import sdk.core.tracking.TrackingModule;

/** The common setup: registers the sdk modules and the consent gate. */
public class ProductPlugin {

    private final Context context;
    protected final BaseProduct product;

    public ProductPlugin(Context context, BaseProduct product) {
        this.context = context;
        this.product = product;
    }

    /**
     * The registry keys modules by class, so running setup again replaces every entry with a fresh
     * instance. Anything still holding the old modules keeps using them.
     */
    public void setup() {
        ModuleRegistry r = ModuleRegistry.getInstance();
        r.register(TrackingModule.class, new TrackingModule());
        r.register(PushModule.class, new PushModule());
        // Location is the only module that needs a context.
        r.register(LocationModule.class, new LocationModule(context));
        r.register(AppConfigProvider.class, new AppConfigProvider());
        r.setConsentGate(new ConsentGate());
    }
}
