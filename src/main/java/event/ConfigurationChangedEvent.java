/*
 * Carries the Configuration that an activity received to bus listeners; the private constructor
 * leaves of() as the only way to build one, and getConfiguration returns that same object.
 */
package event;

import android.content.res.Configuration;

/**
 * Bus event: an activity received a configuration change.
 */
public class ConfigurationChangedEvent {
    private final Configuration configuration;

    private ConfigurationChangedEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    public static ConfigurationChangedEvent of(Configuration configuration) {
        return new ConfigurationChangedEvent(configuration);
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
