package app.shortcuts;

/** The change of a gate that prompts are refreshed on. */
public class RefreshRequest {
    public final Gate gate;

    public RefreshRequest(Gate gate) {
        this.gate = gate;
    }
}
