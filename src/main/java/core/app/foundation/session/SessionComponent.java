/*
 * Supplies the token of the current session to holders of this component.
 */
package core.app.foundation.session;

/** The current session. */
public interface SessionComponent {
    String getSessionToken();
}
