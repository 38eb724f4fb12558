package app.shortcuts;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitResultSupplier extends Lambda
    implements Function0 {
  /**
   * Shared instance: invoke() always returns the same constant, so one instance suffices.
   */
  public static final UnitResultSupplier instance = new UnitResultSupplier();

  public UnitResultSupplier() {
    super(0);
  }

  @Override
  public Object invoke() {
    return Unit.INSTANCE;
  }
}
