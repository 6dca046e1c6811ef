/*
 * Supplies the identifier of the current user to holders of this component.
 */
package core.app.foundation.user;

/** The current user. */
public interface UserComponent {
    String getUserId();
}
