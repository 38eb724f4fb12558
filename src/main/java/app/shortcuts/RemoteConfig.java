package app.shortcuts;

/**
 * Remote config values as the program reads them; null when the remote source has no value.
 */
public interface RemoteConfig {
  Boolean getBoolean(String key);

  Long getLong(String key);
}
