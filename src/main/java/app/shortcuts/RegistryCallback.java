package app.shortcuts;

import android.os.Bundle;

import java.util.Set;

/**
 * Hands the measurement service's events to a registry's subscriber; once the registry names
 * keys, only events with those names.
 */
public final class RegistryCallback implements MeasurementEventListener {
    public final ListenerRegistry registry;

    public RegistryCallback(ListenerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onEvent(String name, Bundle params) {
        final Set<String> keys = registry.keys;
        if (keys == null || keys.isEmpty() || keys.contains(name)) {
            registry.source.onEvent(name, params);
        }
    }
}
