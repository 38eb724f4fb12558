package app.shortcuts;

/** {@link RefreshRequest} under the name the Sesame prompts use. */
public class PromoEvent extends RefreshRequest {
    public PromoEvent(Gate gate) {
        super(gate);
    }
}
