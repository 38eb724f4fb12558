package app.shortcuts;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

/**
 * Builds the default config client: its store, its fetch handler with the backoff metadata kept in
 * preferences, and the shared background pool they run on.
 */
public final class ConfigComponent {
  public static final String METADATA_PREFERENCES = "remote_config_metadata";

  public final ConfigClient defaultClient;

  public ConfigComponent(Context context) {
    final ConfigFetchHandler fetcher = new ConfigFetchHandler(
        new ConfigMetadataClient(context.getSharedPreferences(METADATA_PREFERENCES, Context.MODE_PRIVATE)),
        new ConfigCache(), SharedExecutors.pool);
    defaultClient = new ConfigClient(
        new ConfigStore(new ConfigCache(), new ConfigCache(), SharedExecutors.pool),
        fetcher, SharedExecutors.pool);
  }

  public ConfigClient getDefaultClient() {
    return defaultClient;
  }
}
