/*
 * Owns one BeaconDelegateManager, created with the component and returned by every call.
 */
package core.app.beacons;

/** The beacon service: its delegates are kept by the delegate manager. */
public class BeaconComponent {
    private final BeaconDelegateManager delegateManager = new BeaconDelegateManager();

    public BeaconDelegateManager getDelegateManager() {
        return delegateManager;
    }
}
