/*
 * The final bind unwraps the component and hands its delegate manager to
 * bind(BeaconDelegateManager). Each subclass registers its delegates there, with the product
 * available.
 */
package core.app.beacons;

import core.app.foundation.ComponentBinder;
import core.app.product.BaseProduct;

/** Binds the beacon component's delegate manager. */
public abstract class BeaconComponentBinder extends ComponentBinder<BeaconComponent> {

    protected final BaseProduct product;

    protected BeaconComponentBinder(BaseProduct product) {
        this.product = product;
    }

    @Override
    public final void bind(BeaconComponent component) {
        bind(component.getDelegateManager());
    }

    protected abstract void bind(BeaconDelegateManager beaconDelegateManager);
}
