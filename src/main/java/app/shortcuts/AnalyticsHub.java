/*
 * Bridges the analytics connector and registrar calls to a MeasurementClient. Logging, clearing,
 * the property limit, both property lists and user properties go straight to the client's service,
 * so that service must be set when they are called. Setting a conditional user property and
 * registering a listener are instead wrapped in an AnalyticsTask with code 0 or 3 and posted to
 * the client. Properties travel both ways as Bundles keyed by public field names, so writing and
 * reading match only while those field names stay the same.
 */
package app.shortcuts;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The program's analytics connector: hands each call on to the measurement service, conditional
 * user properties as Bundles whose keys are the property's field names.
 */
public final class AnalyticsHub implements AnalyticsConnector, Registrar {
    /** A subscriber that hears the events its registry lets through. */
    public interface EventSubscriber extends AnalyticsConnector.EventSubscriber, EventListener2 {
    }

    public final MeasurementClient client;

    public AnalyticsHub(MeasurementClient client) {
        this.client = client;
    }

    /**
     * Throws NullPointerException with the message "null reference" when the client has no service
     * yet.
     */
    private MeasurementService service() {
        return Objects.requireNonNull(client.service, "null reference");
    }

    @Override
    public void setConditionalUserProperty(ConditionalUserProperty property) {
        final Bundle bundle = new Bundle();
        try {
            // Only public fields are copied. Values of any other type, and null values, get no key
            // in the Bundle, so a later read leaves those fields at their defaults.
            for (Field field : ConditionalUserProperty.class.getFields()) {
                final Object value = field.get(property);
                if (value instanceof String) {
                    bundle.putString(field.getName(), (String) value);
                } else if (value instanceof Long) {
                    bundle.putLong(field.getName(), (Long) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(field.getName(), (Double) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(field.getName(), (Boolean) value);
                } else if (value instanceof Bundle) {
                    bundle.putBundle(field.getName(), (Bundle) value);
                }
            }
        } catch (IllegalAccessException e) {
            // The checked IllegalAccessException is rethrown unchecked, so the method declares no
            // exception.
            throw new IllegalStateException(e);
        }
        client.post(new AnalyticsTask(client, bundle, 0));
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        service().clearConditionalUserProperty(origin, name, params);
    }

    @Override
    public void logEvent(String origin, String name, Bundle parameters) {
        service().logEvent(origin, name, parameters);
    }

    @Override
    public Subscription registerListener(String origin, AnalyticsConnector.EventSubscriber subscriber) {
        // The subscriber must be this class's EventSubscriber, or the cast throws
        // ClassCastException before anything is registered.
        new ListenerRegistry(this, (EventSubscriber) subscriber);
        return new Subscription() {
        };
    }

    @Override
    public void register(MeasurementEventListener listener) {
        client.post(new AnalyticsTask(client, listener, 3));
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return service().maxUserProperties;
    }

    @Override
    public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String namePrefix) {
        final List<ConditionalUserProperty> properties = new ArrayList<>();
        try {
            for (Bundle bundle : service().getConditionalUserProperties(origin, namePrefix)) {
                final ConditionalUserProperty property = new ConditionalUserProperty();
                for (Field field : ConditionalUserProperty.class.getFields()) {
                    // A key missing from the Bundle leaves the field at its default. A value whose
                    // type does not fit the field makes Field.set throw IllegalArgumentException.
                    if (bundle.containsKey(field.getName())) {
                        field.set(property, bundle.get(field.getName()));
                    }
                }
                properties.add(property);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return service().getUserProperties(includeInternal);
    }
}
