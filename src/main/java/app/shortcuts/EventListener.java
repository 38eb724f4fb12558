package app.shortcuts;

/** The settings' event listener: it hears named events with their parameters. */
public interface EventListener extends EventListener2 {
}
