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
public class I1jGZZS66wTLAL7wGLDn {
  /** The config server's address comes from this system property. */
  public static final String SERVER_URL_PROPERTY = "launcher.remoteconfig.url";
  /** Default minimum fetch interval, in seconds. */
  public static final long vQV1KQ5nyzvzpR15 = TimeUnit.HOURS.toSeconds(12);
  public static final long BASE_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(1);
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(4);

  public final XlczpYiXvnsd491 RcJhZjzgCe6xZtufReEMmq;
  public final ConfigCache O6yU1zJQxKya4oCo7iNGY;
  public final Executor JRPx7qAgXEgZzWE;

  public I1jGZZS66wTLAL7wGLDn(XlczpYiXvnsd491 metadata, ConfigCache fetched, Executor executor) {
    RcJhZjzgCe6xZtufReEMmq = metadata;
    O6yU1zJQxKya4oCo7iNGY = fetched;
    JRPx7qAgXEgZzWE = executor;
  }

  /** Returns cached when younger than the interval, else the configs fetched now. */
  public ConfigSource fetch(ConfigSource cached, long minIntervalSeconds) {
    final long now = System.currentTimeMillis();
    if (cached != null && now - cached.fetchTimeMillis < minIntervalSeconds * 1000L) {
      return cached;
    }
    final XlczpYiXvnsd491.I1jGZZS66wTLAL7wGLDn backoff = RcJhZjzgCe6xZtufReEMmq.IFSQqPedhHh930fBL0aeXmuL();
    if (now < backoff.r9HQeipufReQk85xdXC7ZfwFTX9.getTime()) {
      throw new IllegalStateException("Fetch throttled until " + backoff.r9HQeipufReQk85xdXC7ZfwFTX9);
    }
    try {
      final ConfigSource fetched = new ConfigSource(download(), now);
      O6yU1zJQxKya4oCo7iNGY.put(fetched);
      RcJhZjzgCe6xZtufReEMmq.r9HQeipufReQk85xdXC7ZfwFTX9(0, XlczpYiXvnsd491.O6yU1zJQxKya4oCo7iNGY);
      return fetched;
    } catch (IOException | JSONException e) {
      final int failures = backoff.IFSQqPedhHh930fBL0aeXmuL + 1;
      final long wait = Math.min(BASE_BACKOFF_MILLIS << Math.min(failures - 1, 8), MAX_BACKOFF_MILLIS);
      RcJhZjzgCe6xZtufReEMmq.r9HQeipufReQk85xdXC7ZfwFTX9(failures, new Date(now + wait));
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
      connection.disconnect();
    }
  }
}
