package app.shortcuts;

import java.util.concurrent.CompletableFuture;

/**
 * Holds the latest configs of one kind (fetched, active or fallback) in memory.
 */
public final class ConfigCache {
  public volatile ConfigSource source;

  /** The held configs as a finished task; its result is null while nothing is held. */
  public CompletableFuture<ConfigSource> get() {
    return CompletableFuture.completedFuture(source);
  }

  public void put(ConfigSource configs) {
    source = configs;
  }
}
