/*
 * Reads string, number, boolean and comma-separated list values from a remote config client, and
 * starts fetches through that client. Each typed getter goes through getValue, which checks the
 * remote configs first and then the fallback configs. getValue returns a value only when it came
 * from the remote configs, so a key found only in the fallback still reads as null. Listeners
 * registered on this reader are kept in a list, and fetches run as a chain of asynchronous stages
 * on the client's executors.
 */
package app.shortcuts;

import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import kotlin.text.StringsKt;

import org.json.JSONException;

public final class RemoteConfigReader implements RemoteConfigSource {
  /**
   * Default client taken from the registry's ConfigComponent; every read and fetch in this class
   * goes through it.
   */
  public final ConfigClient client;

  /**
   * Filled only by addListener; a plain ArrayList with no locking.
   */
  public final Collection<ConfigListener> listeners;

  public RemoteConfigReader(Context context) {
    // The registry must be initialized with the context before getInstance and ensureAvailable are
    // called, so these three steps must stay in this order.
    ConfigRegistry.initialize(context);
    final ConfigRegistry registry = ConfigRegistry.getInstance();
    registry.ensureAvailable();
    client = ((ConfigComponent) registry.components.get(ConfigComponent.class)).getDefaultClient();
    listeners = new ArrayList<>();
  }

  @Override
  public void fetch() {
    fetchWithMinInterval();
  }

  @Override
  public void addListener(ConfigListener listener) {
    listeners.add(listener);
  }

  @Override
  public String getString(String key) {
    // Null means the key has no remote value, even when the fallback configs hold one.
    final ConfigValue value = getValue(key);
    if (value == null) {
      return null;
    }
    if (value.source == 0) {
      return "";
    }
    // ensureValid runs before the text field is read.
    value.ensureValid();
    return value.text;
  }

  @Override
  public Double getDouble(String key) {
    final ConfigValue value = getValue(key);
    if (value == null) {
      return null;
    }
    if (value.source == 0) {
      return 0.0;
    }

    final String valueAsString = value.asString();
    try {
      // For example "2.5" gives 2.5, while "abc" throws an IllegalArgumentException that wraps the
      // NumberFormatException and names the value.
      return Double.valueOf(valueAsString);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          String.format("[Value: %s] cannot be converted to a %s.", valueAsString, "double"),
          e);
    }
  }

  @Override
  public Long getLong(String key) {
    final ConfigValue value = getValue(key);
    if (value == null) {
      return null;
    }
    if (value.source == 0) {
      return 0L;
    }

    final String valueAsString = value.asString();
    try {
      return Long.valueOf(valueAsString);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(
          String.format("[Value: %s] cannot be converted to a %s.", valueAsString, "long"), e);
    }
  }

  @Override
  public Boolean getBoolean(String key) {
    final ConfigValue value = getValue(key);
    if (value == null) {
      return null;
    }
    if (value.source == 0) {
      return false;
    }

    final String valueAsString = value.asString();
    // The true pattern is tried first, then the false pattern; text matching neither throws.
    if (ConfigStore.TRUE_PATTERN.matcher(valueAsString).matches()) {
      return true;
    }
    if (ConfigStore.FALSE_PATTERN.matcher(valueAsString).matches()) {
      return false;
    }
    throw new IllegalArgumentException(
        String.format("[Value: %s] cannot be converted to a %s.", valueAsString, "boolean"));
  }

  @Override
  public List<String> getStringList(String key, String defaultValue) {
    // A remote value takes priority over defaultValue; the result is null only when both are
    // missing.
    final String remoteText = getString(key);
    String text = defaultValue;
    if (remoteText != null) {
      text = remoteText;
    } else if (text == null) {
      return null;
    }
    // Empty text gives an empty list; otherwise the text is split on commas without trimming, so
    // "a,b" gives [a, b] and "a,,b" keeps an empty middle entry.
    return text.length() == 0
        ? Collections.emptyList()
        : StringsKt.split(text, new String[]{ "," }, false, 0);
  }

  @Override
  public List<Integer> getIntegerList(String key, String defaultValue) {
    final List<String> items = getStringList(key, defaultValue);
    if (items == null) {
      return null;
    } else if (items.isEmpty()) {
      return Collections.emptyList();
    } else {
      try {
        List<Integer> values = new ArrayList<>(items.size());
        for (String item : items) {
          // Items are not trimmed, so "1, 2" fails on " 2"; the error is reported and the whole
          // list comes back as null rather than partly filled.
          values.add(Integer.parseInt(item));
        }
        return values;
      } catch (NumberFormatException e) {
        ErrorReporter.report(e, null);
        return null;
      }
    }
  }

  // Source codes: 0 = static (missing), 1 = fallback, 2 = remote.
  // Only remote values are returned; anything else yields null.
  public final ConfigValue getValue(String key) {
    final ConfigStore store = client.store;
    final ConfigSource remoteSource = ConfigStore.getSource(store.remote);
    String value;
    if (remoteSource != null) {
      try {
        // A JSONException from the lookup is treated as an absent value.
        value = remoteSource.configs.getString(key);
      } catch (JSONException e) {
        value = null;
      }
    } else {
      value = null;
    }

    final ConfigValue result;
    if (value != null) {
      final ConfigSource activeSource = ConfigStore.getSource(store.remote);
      if (activeSource != null) {
        // Call callbacks
        synchronized (store.listeners) {
          for (BiConsumer<String, ConfigSource> listener : store.listeners) {
            store.executor.execute(new ConfigTask(listener, key, activeSource, 4));
          }
        }
      }
      result = new ConfigValue(value, 2);
    } else {
      final ConfigSource fallbackSource = ConfigStore.getSource(store.fallback);
      String fallbackValue;
      if (fallbackSource != null) {
        try {
          fallbackValue = fallbackSource.configs.getString(key);
        } catch (JSONException e) {
          fallbackValue = null;
        }
      } else {
        fallbackValue = null;
      }
      if (fallbackValue != null) {
        result = new ConfigValue(fallbackValue, 1);
      } else {
        String.format("No value of type '%s' exists for parameter key '%s'.",
            "FirebaseRemoteConfigValue", key);
        result = new ConfigValue("", 0);
      }
    }

    // Source codes 1 and 0 are dropped here, so callers only ever see remote values.
    return result.source == 2 ? result : null;
  }

  // Fetches using the stored minimum fetch interval, then runs the completion callbacks.
  public final void fetchWithMinInterval() {
    final ConfigClient configClient = client;
    final ConfigFetchHandler fetcher = configClient.fetcher;
    // Reads the stored interval in seconds, or the library default when none is stored.
    final long minInterval = fetcher.frcMetadata.frcMetadata.getLong(
        "minimum_fetch_interval_in_seconds", ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
    // whenComplete runs its callback whether the chain succeeds or fails, passing this reader to
    // ConfigCallback.
    fetcher.fetchedConfigsCache.get()
        .thenApplyAsync(new FetchContinuation(fetcher, minInterval), fetcher.executor)
        .thenApply(FetchResultContinuation.INSTANCE)
        .thenApplyAsync(new ConfigCallback(configClient, 7), configClient.executor)
        .whenComplete(new ConfigCallback(this, 1));
  }
}
