/*
 * Holds the source of the user key that API requests carry, and reads the key from it.
 */
package core.app.services.requests;

import core.app.product.userdata.UserKeyHeaderSource;

/** What API requests carry besides the token: the user key. */
public interface RequestComponent {
    void setUserKeySource(UserKeyHeaderSource source);

    String getUserKey();
}
