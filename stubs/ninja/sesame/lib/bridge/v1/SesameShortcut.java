package ninja.sesame.lib.bridge.v1;

/** Stand-in for a shortcut the Sesame app hands over (the Sesame app's bridge is served by no registry). */
public class SesameShortcut {
    public final String id;

    public SesameShortcut(String id) {
        this.id = id;
    }
}
