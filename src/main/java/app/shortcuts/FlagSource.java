/*
 * Interface for dispatching prioritized events with a fallback and submitting observed values.
 */
package app.shortcuts;

import java.util.List;

public interface FlagSource
{

    void dispatch(Event event, int priority, List<Event> events, Event fallback);

    <T> void submit(T value, Observer observer);

}
