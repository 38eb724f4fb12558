/*
 * Single-method callback interface that receives one String result.
 */
package app.shortcuts;

public interface StringCallback {

    void onResult(String value);
}
