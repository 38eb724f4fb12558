package app.shortcuts;

public interface PairConsumer<A, B> {
  void accept(A first, B second);
}
