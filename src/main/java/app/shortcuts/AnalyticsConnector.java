/*
 * Declares an analytics service contract. Callers log named events with a Bundle of parameters,
 * register subscribers that return a Subscription handle, and set, clear and query conditional
 * user properties scoped by an origin string. ConditionalUserProperty is a plain mutable holder
 * for the fields passed to setConditionalUserProperty and returned by
 * getConditionalUserProperties.
 */
package app.shortcuts;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsConnector {
    interface EventSubscriber {}

    /**
     * Opaque handle returned by registerListener; it declares no methods of its own.
     */
    interface Subscription {}

    /**
     * Parameters used for setConditionalUserProperty.
     */
    class ConditionalUserProperty {
        public String triggerEventName;
        public long triggerTimeout;

        public Object value;
        public String name;
        public Bundle timedOutEventParams;
        public String expiredEventName;
        public String timedOutEventName;
        public boolean active;
        public long timeToLive;
        public String appId;
        public Bundle triggerEventParams;
        public long creationTimestamp;
        public Bundle expiredEventParams;
        public String origin;
        public long lastUpdate;
    }

    void setConditionalUserProperty(ConditionalUserProperty property);

    void clearConditionalUserProperty(String origin, String name, Bundle params);

    void logEvent(String origin, String name, Bundle parameters);

    Subscription registerListener(String origin, EventSubscriber subscriber);

    int getMaxUserProperties(String origin);

    List<ConditionalUserProperty> getConditionalUserProperties(String origin, String namePrefix);

    Map<String, Object> getUserProperties(boolean includeInternal);
}
