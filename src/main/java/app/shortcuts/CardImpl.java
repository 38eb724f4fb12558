package app.shortcuts;

/** Sets a card's shadow ({@link ViewUtils#cardImpl}). */
public interface CardImpl {
}
