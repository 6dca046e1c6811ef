package lib.core.base.events;

/**
 * An event a screen posts on the bus.
 */
public class AppEvent {
}
