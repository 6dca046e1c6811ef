/*
 * Reads the stored auth_source preference at each call, giving null when none is stored.
 */
package core.app.product.auth;

import com.selbero.azimov.services.ShareSettings;

/** Tells the authentication source that login stored. */
public class BaseAuthSourceHelper {
    public String currentAuthSource() {
        return ShareSettings.prefs().getString("auth_source", null);
    }
}
