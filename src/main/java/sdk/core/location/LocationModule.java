/*
 * Location module that holds the Bluetooth setting. It can tell whether the device has Bluetooth,
 * and it stores the user's choice in the settings store.
 */
package sdk.core.location;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.selbero.azimov.interfaces.PushSettings;
import com.selbero.azimov.services.ShareSettings;

/** Location: the Bluetooth (beacon) setting. */
public class LocationModule {

    private final BluetoothSettings bluetoothSettings;

    public LocationModule(Context context) {
        // The application context is kept, so the module, which the registry holds for the whole
        // process, does not keep a shorter-lived context alive.
        bluetoothSettings = new BluetoothSettings(context.getApplicationContext());
    }

    public BluetoothSettings getBluetoothSettings() {
        return bluetoothSettings;
    }

    public static class BluetoothSettings {
        private static final String KEY = "pref_bluetooth";
        private final Context context;

        BluetoothSettings(Context context) {
            this.context = context;
        }

        public boolean isSupported() {
            final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // False when the system gives no Bluetooth service or the device has no adapter.
            return manager != null && manager.getAdapter() != null;
        }

        public boolean isEnabled() {
            // The stored choice only; it says nothing of whether Bluetooth is supported or
            // switched on.
            return ShareSettings.getFlag(KEY);
        }

        public void setEnabled(boolean enabled, PushSettings callback) {
            ShareSettings.putBoolean(KEY, enabled);
            // The callback gets the value read back from the store after the write. It must not be
            // null.
            callback.onComplete(isEnabled());
        }
    }
}
