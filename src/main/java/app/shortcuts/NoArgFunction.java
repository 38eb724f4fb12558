package app.shortcuts;

/** A function of no argument, as lazy values take it. */
public interface NoArgFunction extends ResultSupplier {
}
