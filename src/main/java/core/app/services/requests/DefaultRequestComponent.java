/*
 * Request component that reads the user key from whatever source was last set.
 */
package core.app.services.requests;

import core.app.product.BaseProduct;
import core.app.product.userdata.UserKeyHeaderSource;

/** Reads the user key from the source a binder gives it; none until then. */
public class DefaultRequestComponent implements RequestComponent {

    private UserKeyHeaderSource source;

    public DefaultRequestComponent(BaseProduct product) {
    }

    @Override
    public void setUserKeySource(UserKeyHeaderSource source) {
        this.source = source;
    }

    @Override
    public String getUserKey() {
        // Null until a source is set. Each set replaces the previous source, and the key is asked
        // of the source at every call.
        return source == null ? null : source.getHeaderUserKey();
    }
}
