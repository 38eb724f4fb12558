package app.shortcuts;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class UnitResultSupplier extends Lambda
    implements ResultSupplier {
  /**
   * Shared instance: get() always returns the same constant, so one instance suffices.
   */
  public static final UnitResultSupplier instance = new UnitResultSupplier();

  public UnitResultSupplier() {
    super(0);
  }

  @Override
  public Object get() {
    return Unit.INSTANCE;
  }
}
