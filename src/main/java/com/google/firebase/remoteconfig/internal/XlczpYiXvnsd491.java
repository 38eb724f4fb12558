package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

import java.util.Date;

/**
 * Provides get and set operations to store and retrieve Firebase Remote Config fetch backoff metadata
 * from {@link SharedPreferences}.
 */
public class XlczpYiXvnsd491 {
  /**
   * This is a -1 ms sentinel, the same value read back when no backoff end time is stored.
   */
  public static final Date FgLlzeUCN9UA8a6e = new Date(-1);
  public static final Date O6yU1zJQxKya4oCo7iNGY = new Date(-1);

  public final SharedPreferences IFSQqPedhHh930fBL0aeXmuL;

  public final Object r9HQeipufReQk85xdXC7ZfwFTX9;
  /** Guards reads and writes of the backoff metadata. */
  public final Object JRPx7qAgXEgZzWE;

  public XlczpYiXvnsd491(SharedPreferences metadataSharedPreference) {
    IFSQqPedhHh930fBL0aeXmuL = metadataSharedPreference;
    r9HQeipufReQk85xdXC7ZfwFTX9 = new Object();
    JRPx7qAgXEgZzWE = new Object();
  }

  /** Retrieve metadata from SharedPreference store. */
  public I1jGZZS66wTLAL7wGLDn IFSQqPedhHh930fBL0aeXmuL() {
    // Both fields are read under the lock that writes take, so a read never pairs a new count with
    // an old end time.
    synchronized (JRPx7qAgXEgZzWE) {
      // With nothing stored, this gives a count of 0 and Date(-1).
      return new I1jGZZS66wTLAL7wGLDn(
          IFSQqPedhHh930fBL0aeXmuL.getInt("num_failed_fetches", 0),
          new Date(IFSQqPedhHh930fBL0aeXmuL.getLong("backoff_end_time_in_millis", -1)));
    }
  }

  /** Set metadata into SharedPreferences store. */
  public void r9HQeipufReQk85xdXC7ZfwFTX9(int numFailedFetches, Date throttleEndTime) {
    // Both values go through one editor so they change together. apply() writes to disk
    // asynchronously. A null throttleEndTime throws.
    synchronized (JRPx7qAgXEgZzWE) {
      IFSQqPedhHh930fBL0aeXmuL
          .edit()
          .putInt("num_failed_fetches", numFailedFetches)
          .putLong("backoff_end_time_in_millis", throttleEndTime.getTime())
          .apply();
    }
  }

  /** Fetch backoff metadata. */
  public static class I1jGZZS66wTLAL7wGLDn {

    /**
     * This is the number of failed fetches, copied as read.
     */
    public int IFSQqPedhHh930fBL0aeXmuL;
    /**
     * This is the backoff end time; Date(-1) when none was stored.
     */
    public Date r9HQeipufReQk85xdXC7ZfwFTX9;

    public I1jGZZS66wTLAL7wGLDn(int numFailedFetches, Date backoffEndTime) {
      this.IFSQqPedhHh930fBL0aeXmuL = numFailedFetches;
      this.r9HQeipufReQk85xdXC7ZfwFTX9 = backoffEndTime;
    }
  }
}
