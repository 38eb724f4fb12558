package ninja.sesame.lib.bridge.v1;

/** Stand-in for a shortcut the Sesame app hands over. */
public class SesameShortcut {
    public final String id;

    public SesameShortcut(String id) {
        this.id = id;
    }
}
