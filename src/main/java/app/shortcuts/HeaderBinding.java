package app.shortcuts;

/**
 * The binding of a header, holding its state.
 */
public final class HeaderBinding {
    public final HeaderState headerText;

    public HeaderBinding(HeaderState headerText) {
        this.headerText = headerText;
    }
}
