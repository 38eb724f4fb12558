package app.shortcuts;

import org.json.JSONObject;

/**
 * A set of config values as JSON, with the time they were fetched.
 */
public final class ConfigSource {
  public final JSONObject configs;
  public final long fetchTimeMillis;

  public ConfigSource(JSONObject configs, long fetchTimeMillis) {
    this.configs = configs;
    this.fetchTimeMillis = fetchTimeMillis;
  }
}
