package app.shortcuts;

/** Something that presents a screen's items. */
public interface Presenter {
}
