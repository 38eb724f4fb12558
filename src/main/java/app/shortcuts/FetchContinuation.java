package app.shortcuts;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.function.Function;

/**
 * The fetch step of the chain: given the configs fetched before, fetches anew unless they are
 * younger than the minimum interval.
 */
public final class FetchContinuation implements Function<ConfigSource, ConfigSource> {
  public final ConfigFetchHandler fetcher;
  public final long minIntervalSeconds;

  public FetchContinuation(ConfigFetchHandler fetcher, long minIntervalSeconds) {
    this.fetcher = fetcher;
    this.minIntervalSeconds = minIntervalSeconds;
  }

  @Override
  public ConfigSource apply(ConfigSource cached) {
    return fetcher.fetch(cached, minIntervalSeconds);
  }
}
