/*
 * Keeps one registry per process: initialize makes it and getInstance reads it, both synchronized
 * on the class. Once an instance exists, initialize does nothing, so a later context is ignored.
 * getInstance throws until initialize has run.
 */
package app.shortcuts;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide remote config registry, holding its components by type.
 */
public final class ConfigRegistry {
  public static ConfigRegistry instance;

  public final Map<Class<?>, Object> components = new HashMap<>();

  public static synchronized void initialize(Context context) {
    if (instance == null) {
      instance = new ConfigRegistry();
      // The component gets the application context, not the caller's.
      instance.components.put(ConfigComponent.class,
          new ConfigComponent(context.getApplicationContext()));
    }
  }

  public static synchronized ConfigRegistry getInstance() {
    if (instance == null) {
      throw new IllegalStateException("ConfigRegistry is not initialized");
    }
    return instance;
  }

  public void ensureAvailable() {
    if (!components.containsKey(ConfigComponent.class)) {
      throw new IllegalStateException("ConfigRegistry has no config component");
    }
  }
}
