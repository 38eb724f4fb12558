package app.shortcuts;

import java.util.function.BiConsumer;

/**
 * Tells one store listener that a remote value under key was read from source; kind names the
 * call site.
 */
public final class ConfigTask implements Runnable {
  public final BiConsumer<String, ConfigSource> listener;
  public final String key;
  public final ConfigSource source;

  public ConfigTask(BiConsumer<String, ConfigSource> listener, String key, ConfigSource source,
      int kind) {
    this.listener = listener;
    this.key = key;
    this.source = source;
  }

  @Override
  public void run() {
    listener.accept(key, source);
  }
}
