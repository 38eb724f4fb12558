package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Provides get and set operations to store and retrieve Firebase Remote Config fetch backoff metadata
 * from {@link SharedPreferences}.
 */
public class ConfigMetadataClient {
  /**
   * This is a -1 ms sentinel, the same value read back when no backoff end time is stored.
   */
  public static final Date LAST_FETCH_TIME_NO_FETCH_YET = new Date(-1);
  public static final Date NO_BACKOFF_TIME = new Date(-1);

  public final SharedPreferences frcMetadata;

  public final Object frcInfoLock;
  /** Guards reads and writes of the backoff metadata. */
  public final Object backoffMetadataLock;

  public ConfigMetadataClient(SharedPreferences metadataSharedPreference) {
    frcMetadata = metadataSharedPreference;
    frcInfoLock = new Object();
    backoffMetadataLock = new Object();
  }

  /** Retrieve metadata from SharedPreference store. */
  public BackoffMetadata getBackoffMetadata() {
    // Both fields are read under the lock that writes take, so a read never pairs a new count with
    // an old end time.
    synchronized (backoffMetadataLock) {
      // With nothing stored, this gives a count of 0 and Date(-1).
      return new BackoffMetadata(
          frcMetadata.getInt("num_failed_fetches", 0),
          new Date(frcMetadata.getLong("backoff_end_time_in_millis", -1)));
    }
  }

  /** Set metadata into SharedPreferences store. */
  public void setBackoffMetadata(int numFailedFetches, Date throttleEndTime) {
    // Both values go through one editor so they change together. apply() writes to disk
    // asynchronously. A null throttleEndTime throws.
    synchronized (backoffMetadataLock) {
      frcMetadata
          .edit()
          .putInt("num_failed_fetches", numFailedFetches)
          .putLong("backoff_end_time_in_millis", throttleEndTime.getTime())
          .apply();
    }
  }

  /** Fetch backoff metadata. */
  public static class BackoffMetadata {

    /**
     * This is the number of failed fetches, copied as read.
     */
    public int numFailedFetches;
    /**
     * This is the backoff end time; Date(-1) when none was stored.
     */
    public Date backoffEndTime;

    public BackoffMetadata(int numFailedFetches, Date backoffEndTime) {
      this.numFailedFetches = numFailedFetches;
      this.backoffEndTime = backoffEndTime;
    }
  }
}
