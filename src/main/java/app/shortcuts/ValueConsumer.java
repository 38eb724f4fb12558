/*
 * Callback that receives a single value of type O, returning nothing.
 */
package app.shortcuts;

import android.annotation.SuppressLint;

public interface ValueConsumer<O> {
    void accept(@SuppressLint("UnknownNullness") O value);
}
