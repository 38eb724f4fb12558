/*
 * Performs one call on the client's measurement service, picked by kind: 0 sets a conditional user
 * property from a Bundle, 1 sets or clears the measurement-enabled flag, 2 begins ad-unit exposure
 * with a String, and every other kind registers an event listener. The time arguments, timestamp
 * and elapsedTimestamp, are inherited from ClientTask, which receives the client and true.
 */
package app.shortcuts;

import android.os.Bundle;

import java.util.Objects;

/**
 * Runs one measurement-service call selected by kind. The payload's runtime type must match that
 * kind, and client.service must be set or the call throws with "null reference".
 */
public final class AnalyticsTask extends ClientTask {
    public final int kind;
    public final MeasurementClient client;
    public final Object payload;

    public AnalyticsTask(MeasurementClient client, Object payload, int kind) {
        super(client, true);
        this.kind = kind;
        this.client = client;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Objects.requireNonNull(this.client.service, "null reference").setConditionalUserProperty((Bundle) this.payload, timestamp);
                return;
            case 1:
                // A null Boolean payload clears the flag instead of setting it, so kind 1 accepts
                // true, false or null.
                if (((Boolean) this.payload) != null) {
                    Objects.requireNonNull(this.client.service, "null reference").setMeasurementEnabled(((Boolean) this.payload).booleanValue(), timestamp);
                    return;
                } else {
                    Objects.requireNonNull(this.client.service, "null reference").clearMeasurementEnabled(timestamp);
                    return;
                }
            case 2:
                Objects.requireNonNull(this.client.service, "null reference").beginAdUnitExposure((String) this.payload, elapsedTimestamp);
                return;
            default:
                Objects.requireNonNull(this.client.service, "null reference").registerOnMeasurementEventListener((MeasurementEventListener) this.payload);
                return;
        }
    }
}
