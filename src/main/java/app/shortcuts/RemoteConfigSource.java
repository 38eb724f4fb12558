package app.shortcuts;

import java.util.List;

/**
 * Remote config values read by type, with a fetch from the config server and listeners told when
 * it ends.
 */
public interface RemoteConfigSource extends RemoteConfig {
  void fetch();

  void addListener(ConfigListener listener);

  String getString(String key);

  Double getDouble(String key);

  List<String> getStringList(String key, String defaultValue);

  List<Integer> getIntegerList(String key, String defaultValue);
}
