/*
 * Pairs two strings, a key and a value, in final fields.
 */
package app.shortcuts;

public class StringPair {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
