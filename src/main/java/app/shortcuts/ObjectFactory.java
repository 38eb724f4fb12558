package app.shortcuts;

/** Makes a new object on each call. */
public interface ObjectFactory {
    Object create();
}
