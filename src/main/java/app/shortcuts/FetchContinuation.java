package app.shortcuts;

import com.google.firebase.remoteconfig.internal.I1jGZZS66wTLAL7wGLDn;

import java.util.function.Function;

/**
 * The fetch step of the chain: given the configs fetched before, fetches anew unless they are
 * younger than the minimum interval.
 */
public final class FetchContinuation implements Function<ConfigSource, ConfigSource> {
  public final I1jGZZS66wTLAL7wGLDn fetcher;
  public final long minIntervalSeconds;

  public FetchContinuation(I1jGZZS66wTLAL7wGLDn fetcher, long minIntervalSeconds) {
    this.fetcher = fetcher;
    this.minIntervalSeconds = minIntervalSeconds;
  }

  @Override
  public ConfigSource apply(ConfigSource cached) {
    return fetcher.fetch(cached, minIntervalSeconds);
  }
}
