package app.shortcuts;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/**
 * The values a config client serves: the active remote configs, the fallback (default) configs,
 * and the listeners told on the executor when a remote value is read.
 */
public final class ConfigStore {
  public static final Pattern TRUE_PATTERN =
      Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
  public static final Pattern FALSE_PATTERN =
      Pattern.compile("^(0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

  public final ConfigCache remote;
  public final ConfigCache fallback;
  public final Set<BiConsumer<String, ConfigSource>> listeners = new HashSet<>();
  public final Executor executor;

  public ConfigStore(ConfigCache remote, ConfigCache fallback, Executor executor) {
    this.remote = remote;
    this.fallback = fallback;
    this.executor = executor;
  }

  /** The configs the cache holds now, or null. */
  public static ConfigSource getSource(ConfigCache cache) {
    return cache.source;
  }
}
