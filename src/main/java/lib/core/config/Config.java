package lib.core.config;

/** Configuration handed to list items. */
public interface Config {
}
