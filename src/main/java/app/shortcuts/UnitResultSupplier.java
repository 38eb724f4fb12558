package app.shortcuts;

import app.shortcuts.DbGwBO2Ulx7AVuieCgNTlLa3lR0s;
import app.shortcuts.wpTFbJPYe8WtP;

public final class UnitResultSupplier extends wpTFbJPYe8WtP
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
    return DbGwBO2Ulx7AVuieCgNTlLa3lR0s.IFSQqPedhHh930fBL0aeXmuL;
  }
}
