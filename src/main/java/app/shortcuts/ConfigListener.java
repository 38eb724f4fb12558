package app.shortcuts;

/**
 * Told when a remote config fetch ends; error is null when the fetch succeeded.
 */
public interface ConfigListener {
  void onFetchComplete(Throwable error);
}
