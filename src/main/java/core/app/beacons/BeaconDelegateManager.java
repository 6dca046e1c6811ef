/*
 * Collects delegates in insertion order, duplicates included. getDelegates returns the live list,
 * not a copy.
 */
package core.app.beacons;

import java.util.ArrayList;
import java.util.List;

/** Keeps the beacon delegates. */
public class BeaconDelegateManager {
    private final List<Object> delegates = new ArrayList<>();

    public void addDelegate(Object delegate) {
        delegates.add(delegate);
    }

    public List<Object> getDelegates() {
        return delegates;
    }
}
