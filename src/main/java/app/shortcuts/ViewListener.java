package app.shortcuts;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Told about views and item lists; implementers override the calls they take.
 */
public interface ViewListener {
    default void onViewAttached(View view) {
    }

    default void onViewRecycled(View view) {
    }

    default void onItemsChanged(ItemHolder holder, List updates) {
    }

    default List getItems(ItemHolder holder) {
        return Collections.emptyList();
    }
}
