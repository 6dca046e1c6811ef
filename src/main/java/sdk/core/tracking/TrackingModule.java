/*
 * Tracking module holding its settings, an event publisher that posts to the app bus, the
 * configuration applied through its configurator, and the names of screens it recorded.
 */
package sdk.core.tracking;

import com.selbero.azimov.fragments.EventChannel;
import com.selbero.azimov.util.EventBus;

import java.util.ArrayList;
import java.util.List;

import sdk.core.framework.config.AppConfigProvider;
import sdk.core.tracking.settings.TrackingSettings;

/** Tracking: its settings, its event publisher, its applied configuration and the screen views it recorded. */
public class TrackingModule {

    private final TrackingSettings settings = new TrackingSettings();
    private final EventPublisher publisher = new EventPublisher();
    private final Configurator configurator = new Configurator();
    /**
     * Every trackScreen call appends, repeated names included, and nothing here removes entries.
     */
    private final List<String> trackedScreens = new ArrayList<>();
    /**
     * Null until the configurator applies a configuration.
     */
    private AppConfigProvider.Config config;

    public TrackingSettings getTrackingSettings() {
        return settings;
    }

    public EventPublisher getEventBus() {
        return publisher;
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    /** The configuration last applied through the configurator, or null. */
    public AppConfigProvider.Config getConfig() {
        return config;
    }

    public void trackScreen(String name) {
        trackedScreens.add(name);
    }

    public List<String> getTrackedScreens() {
        // The live list is returned, so callers see later additions and can change it.
        return trackedScreens;
    }

    /** Publishes tracking events on the app's bus. */
    public static class EventPublisher {
        public void publish(Object event, EventChannel channel) {
            // Every event is posted to the same app bus.
            EventBus.post(event);
        }
    }

    /** Applies a configuration to the module. */
    public class Configurator {
        public void configure(AppConfigProvider.Config newConfig) {
            config = newConfig;
        }
    }
}
