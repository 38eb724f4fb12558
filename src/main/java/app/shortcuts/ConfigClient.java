package app.shortcuts;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.concurrent.Executor;

/**
 * One remote config namespace: the values it serves, the fetch handler that fills them and the
 * executor that activates fetched values.
 */
public final class ConfigClient {
  public final ConfigStore store;
  public final ConfigFetchHandler fetcher;
  public final Executor executor;

  public ConfigClient(ConfigStore store, ConfigFetchHandler fetcher, Executor executor) {
    this.store = store;
    this.fetcher = fetcher;
    this.executor = executor;
  }
}
