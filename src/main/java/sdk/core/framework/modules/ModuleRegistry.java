/*
 * Process-wide registry of sdk modules, kept one per class, plus a single consent gate.
 */
package sdk.core.framework.modules;

import com.selbero.azimov.consent.ConsentGate;

import java.util.HashMap;
import java.util.Map;

/** The app's sdk modules, kept by class, and its consent gate. */
public final class ModuleRegistry {

    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Map<Class<?>, Object> modules = new HashMap<>();
    /**
     * Null until setConsentGate runs, which the common product plugin's setup does.
     */
    private ConsentGate consentGate;

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type) {
        // Null when no module is registered for the class.
        return type.cast(modules.get(type));
    }

    public <T> void register(Class<T> type, T module) {
        // A second registration for the same class replaces the first.
        modules.put(type, module);
    }

    public ConsentGate getConsentGate() {
        return consentGate;
    }

    public void setConsentGate(ConsentGate consentGate) {
        this.consentGate = consentGate;
    }
}
