/*
 * Three product flags, read from the settings store at each call, so changes to the store show up
 * without building a new config.
 */
package core.app.product.config;

import com.selbero.azimov.services.ShareSettings;

/** The product's flags, read from the settings. */
public class ProductConfig {

    public boolean isUserKeyRequired() {
        return ShareSettings.getFlag("user_key_required");
    }

    public boolean isAuthSourceEnabled() {
        return ShareSettings.getFlag("auth_source_enabled");
    }

    public boolean isUserDataEnabled() {
        return ShareSettings.getFlag("user_data_enabled");
    }
}
