package app.shortcuts;

/**
 * A config value's text and its source code (0 = static, 1 = fallback, 2 = remote).
 */
public final class ConfigValue {
  public final String text;
  public final int source;

  public ConfigValue(String text, int source) {
    this.text = text;
    this.source = source;
  }

  public String asString() {
    ensureValid();
    return text;
  }

  public void ensureValid() {
    if (text == null) {
      throw new IllegalArgumentException("Value is null, and cannot be converted to the desired type.");
    }
  }
}
