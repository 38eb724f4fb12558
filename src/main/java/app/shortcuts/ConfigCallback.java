package app.shortcuts;

import java.util.concurrent.CompletionException;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The last steps of a fetch. On a ConfigClient (kind 7) it activates the fetched configs, so reads
 * see them; on a RemoteConfigReader (kind 1) it tells the reader's listeners that the fetch ended.
 */
public final class ConfigCallback implements Function<Void, Void>, BiConsumer<Void, Throwable> {
  public final Object target;
  public final int kind;

  public ConfigCallback(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public Void apply(Void unused) {
    final ConfigClient client = (ConfigClient) target;
    final ConfigSource fetched = ConfigStore.getSource(client.fetcher.fetchedConfigsCache);
    if (fetched != null) {
      client.store.remote.put(fetched);
    }
    return null;
  }

  @Override
  public void accept(Void unused, Throwable error) {
    if (error instanceof CompletionException && error.getCause() != null) {
      error = error.getCause();
    }
    for (ConfigListener listener : ((RemoteConfigReader) target).listeners) {
      listener.onFetchComplete(error);
    }
  }
}
