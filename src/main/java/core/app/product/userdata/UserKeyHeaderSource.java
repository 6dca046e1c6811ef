/*
 * Gives the user key that requests carry, as a subclass decides.
 */
package core.app.product.userdata;

/** Supplies the user key that requests carry. */
public abstract class UserKeyHeaderSource {
    public abstract String getHeaderUserKey();
}
