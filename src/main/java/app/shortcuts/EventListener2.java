/*
 * Callback that receives an event's name together with its parameters in a Bundle.
 */
package app.shortcuts;

import android.os.Bundle;

public interface EventListener2 {
    void onEvent(String name, Bundle params);
}
