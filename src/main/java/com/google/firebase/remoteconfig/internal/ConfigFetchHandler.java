/*
 * Fetches a config JSON over HTTP from the URL in a system property, stores it in the cache and
 * throttles after failures. fetch returns the caller's cached source while it is younger than the
 * minimum interval. It refuses while the stored backoff end time is still ahead, and otherwise
 * downloads. A success stores the result and clears the backoff. A failure raises the failure
 * count and pushes the end time out, doubling the wait each time.
 */
package com.google.firebase.remoteconfig.internal;

import app.shortcuts.ConfigCache;
import app.shortcuts.ConfigSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.io.ByteStreamsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches configs from the config server into the fetched-configs cache. Failed fetches back off
 * for a time that doubles with each failure, kept in the backoff metadata.
 */
public class ConfigFetchHandler {
  /** The config server's address comes from this system property. */
  public static final String SERVER_URL_PROPERTY = "launcher.remoteconfig.url";
  /** Default minimum fetch interval, in seconds. */
  public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);
  /**
   * The first failure waits this long, and each later failure doubles the wait up to the cap
   * below.
   */
  public static final long BASE_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(1);
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(4);

  public final ConfigMetadataClient frcMetadata;
  public final ConfigCache fetchedConfigsCache;
  public final Executor executor;

  public ConfigFetchHandler(ConfigMetadataClient metadata, ConfigCache fetched, Executor executor) {
    frcMetadata = metadata;
    fetchedConfigsCache = fetched;
    this.executor = executor;
  }

  /** Returns cached when younger than the interval, else the configs fetched now. */
  public ConfigSource fetch(ConfigSource cached, long minIntervalSeconds) {
    final long now = System.currentTimeMillis();
    // For example, with the 43200 s default, a source fetched 1 h ago is returned as is. A null
    // cached goes on to the throttle check.
    if (cached != null && now - cached.fetchTimeMillis < minIntervalSeconds * 1000L) {
      return cached;
    }
    final ConfigMetadataClient.BackoffMetadata backoff = frcMetadata.getBackoffMetadata();
    // With no stored backoff the end time is Date(-1), which lies before any current time, so the
    // fetch goes ahead.
    if (now < backoff.backoffEndTime.getTime()) {
      throw new IllegalStateException("Fetch throttled until " + backoff.backoffEndTime);
    }
    try {
      final ConfigSource fetched = new ConfigSource(download(), now);
      fetchedConfigsCache.put(fetched);
      frcMetadata.setBackoffMetadata(0, ConfigMetadataClient.NO_BACKOFF_TIME);
      return fetched;
    } catch (IOException | JSONException e) {
      final int failures = backoff.numFailedFetches + 1;
      // Third failure: 1 min << 2 gives 4 min. From the ninth failure on, the shift stays at 8,
      // giving 256 min, which the 4 h cap cuts to 240 min.
      final long wait = Math.min(BASE_BACKOFF_MILLIS << Math.min(failures - 1, 8), MAX_BACKOFF_MILLIS);
      frcMetadata.setBackoffMetadata(failures, new Date(now + wait));
      // Both failure types reach the caller as one unchecked exception, after the backoff has been
      // stored.
      throw new UncheckedIOException(new IOException("Fetch failed", e));
    }
  }

  private static JSONObject download() throws IOException, JSONException {
    final String url = System.getProperty(SERVER_URL_PROPERTY);
    if (url == null) {
      throw new IOException("No config server set in " + SERVER_URL_PROPERTY);
    }
    final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("Config server answered " + connection.getResponseCode());
      }
      try (InputStream in = connection.getInputStream()) {
        return new JSONObject(new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8));
      }
    } finally {
      // This runs on every path, including a bad status code or a parse error.
      connection.disconnect();
    }
  }
}
