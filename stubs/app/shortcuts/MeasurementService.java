/*
 * Keeps every conditional user property bundle in one list; clearing drops each with the given
 * name whatever its origin, and the readers filter that list. Other setters only append a line to
 * calls; logEvent calls a copy of the listeners outside the lock.
 */
package app.shortcuts;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's measurement service: it records what it is told, answers from those
 * records, and tells its listeners of each logged event.
 */
public class MeasurementService {
    public final List<Bundle> conditionalUserProperties = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();
    public final List<MeasurementEventListener> listeners = new ArrayList<>();
    public int maxUserProperties = 25;

    public synchronized void setConditionalUserProperty(Bundle property, long timestamp) {
        conditionalUserProperties.add(property);
    }

    public synchronized void clearConditionalUserProperty(String origin, String name, Bundle params) {
        conditionalUserProperties.removeIf(p -> name.equals(p.getString("name")));
    }

    public synchronized List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        final List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties) {
            final String name = property.getString("name", "");
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || name.startsWith(namePrefix))) {
                found.add(property);
            }
        }
        return found;
    }

    public synchronized Map<String, Object> getUserProperties(boolean includeInternal) {
        final Map<String, Object> properties = new HashMap<>();
        for (Bundle property : conditionalUserProperties) {
            final String name = property.getString("name", "");
            if (property.getBoolean("active") && (includeInternal || !name.startsWith("_"))) {
                properties.put(name, property.get("value"));
            }
        }
        return properties;
    }

    public synchronized void setMeasurementEnabled(boolean enabled, long timestamp) {
        calls.add("enabled " + enabled);
    }

    public synchronized void clearMeasurementEnabled(long timestamp) {
        calls.add("enabled cleared");
    }

    public synchronized void beginAdUnitExposure(String adUnitId, long elapsedTimestamp) {
        calls.add("exposure " + adUnitId);
    }

    public synchronized void registerOnMeasurementEventListener(MeasurementEventListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        final List<MeasurementEventListener> told;
        synchronized (this) {
            calls.add("event " + origin + " " + name);
            told = new ArrayList<>(listeners);
        }
        for (MeasurementEventListener listener : told) {
            listener.onEvent(name, params);
        }
    }
}
