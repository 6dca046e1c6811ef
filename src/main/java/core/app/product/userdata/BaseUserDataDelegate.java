/*
 * Derives the user data key from the settings store's value for the current account, looked up
 * afresh at each call.
 */
package core.app.product.userdata;

import com.selbero.azimov.interfaces.UserDataDelegate;
import com.selbero.azimov.objects.Account;
import com.selbero.azimov.services.ShareSettings;

/** Keys user data by the current account's value. */
public class BaseUserDataDelegate implements UserDataDelegate {
    @Override
    public String getUserDataKey() {
        return ShareSettings.getAccountValue(Account.current());
    }
}
