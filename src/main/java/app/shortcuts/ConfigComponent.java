package app.shortcuts;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.I1jGZZS66wTLAL7wGLDn;
import com.google.firebase.remoteconfig.internal.XlczpYiXvnsd491;

/**
 * Builds the default config client: its store, its fetch handler with the backoff metadata kept in
 * preferences, and the shared background pool they run on.
 */
public final class ConfigComponent {
  public static final String METADATA_PREFERENCES = "remote_config_metadata";

  public final ConfigClient defaultClient;

  public ConfigComponent(Context context) {
    final I1jGZZS66wTLAL7wGLDn fetcher = new I1jGZZS66wTLAL7wGLDn(
        new XlczpYiXvnsd491(context.getSharedPreferences(METADATA_PREFERENCES, Context.MODE_PRIVATE)),
        new ConfigCache(), SharedExecutors.pool);
    defaultClient = new ConfigClient(
        new ConfigStore(new ConfigCache(), new ConfigCache(), SharedExecutors.pool),
        fetcher, SharedExecutors.pool);
  }

  public ConfigClient getDefaultClient() {
    return defaultClient;
  }
}
