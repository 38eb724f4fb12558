/*
 * Moves restored widget items from their old app widget ids to new ones inside a database session.
 * For each old/new pair, it finds the first widget item carrying the old id and sets a flag that
 * depends on whether the new id has an installed provider. It then stores that item under the new
 * id.
 */
package app.shortcuts;

import android.appwidget.AppWidgetProviderInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import dralalio.launcher.widget.AppWidgetsRestoredReceiver;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public final class WidgetStateRestorer extends Lambda implements Function1 {
  /**
   * Paired by index with newWidgetIds, which must be at least as long or the loop throws
   * ArrayIndexOutOfBoundsException.
   */
  public final int[] oldWidgetIds;

  public final int[] newWidgetIds;

  public final FlagStore component;

  public final AppWidgetsRestoredReceiver restoredReceiver;

  public final List<WidgetItem> widgetItems;

  public WidgetStateRestorer(
      int[] oldWidgetIds, int[] newWidgetIds, FlagStore component,
      AppWidgetsRestoredReceiver restoredReceiver, List<WidgetItem> widgetItems) {
    super(1);
    this.oldWidgetIds = oldWidgetIds;
    this.newWidgetIds = newWidgetIds;
    this.component = component;
    this.restoredReceiver = restoredReceiver;
    this.widgetItems = widgetItems;
  }

  @Override
  public Object invoke(Object sessionObject) {
    final ItemDatabase.Session session = (ItemDatabase.Session) sessionObject;
    final int oldIdsSize = oldWidgetIds.length;
    {
      int i = 0;
      while (i < oldIdsSize) {
        final int oldId = oldWidgetIds[i];
        final int newId = newWidgetIds[i];
        i++;

        Timber.d("Widget state restore id " + oldId + " => " + newId);

        final AppWidgetProviderInfo installedWidget = component.appWidgetManager
            .getAppWidgetInfo(newId);

        Objects.requireNonNull(restoredReceiver);
        // The flag depends on whether the widget's provider is still available
        final int flag =
            (installedWidget == null ? null : installedWidget.provider) != null ? 4 : 2;

        WidgetItem item = null;
        // Only the first item whose appWidgetId equals the old id is updated. Ids with no matching
        // item are skipped.
        for (WidgetItem candidate : widgetItems) {
          if (candidate.appWidgetId == oldId) {
            item = candidate;
            break;
          }
        }
        if (item != null) {
          final ItemInfo info = item.toItemInfo();
          // The flag is ORed in, keeping existing bits; for example old id 5 mapped to 12 with a
          // provider present gets flags |= 4 and appWidgetId 12 before being written to the
          // session.
          info.flags |= flag;
          info.appWidgetId = newId;
          session.put(info);
        }
      }
    }
    return Unit.INSTANCE;
  }
}
