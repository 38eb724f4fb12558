package ninja.sesame.lib.bridge.v1;

/** Stand-in for the Sesame bridge's connection callback (the Sesame app's bridge is served by no registry). */
public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
