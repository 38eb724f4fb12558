package app.shortcuts;

import java.util.function.Function;

/**
 * Drops the fetch result: what comes after reads the fetched configs from their cache.
 */
public final class FetchResultContinuation implements Function<ConfigSource, Void> {
  public static final FetchResultContinuation INSTANCE = new FetchResultContinuation();

  @Override
  public Void apply(ConfigSource fetched) {
    return null;
  }
}
