/*
 * Storage component that opens the app's event database with the product's context.
 */
package core.app.services.storage;

import com.selbero.azimov.data.db.EventDatabase;

import core.app.product.BaseProduct;

/** Stores in the app's database. */
public class DefaultStorageComponent implements StorageComponent {

    private final BaseProduct product;

    public DefaultStorageComponent(BaseProduct product) {
        this.product = product;
    }

    @Override
    public EventDatabase getDatabase() {
        // The database is looked up on every call, using the product's context.
        return EventDatabase.getInstance(product.getContext());
    }
}
