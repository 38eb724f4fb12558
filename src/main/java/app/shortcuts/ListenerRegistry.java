/*
 * Keeps an event subscriber and a set of string keys, and on construction registers a
 * RegistryCallback bound to itself with the given registrar.
 */
package app.shortcuts;

import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistry {
    public final AnalyticsHub.EventSubscriber source;
    public final Set<String> keys;

    public ListenerRegistry(Registrar registrar, AnalyticsHub.EventSubscriber eventSubscriber) {
        this.source = eventSubscriber;
        registrar.register(new RegistryCallback(this));
        this.keys = new HashSet<>();
    }
}
