/*
 * Builds the edit menu for one launcher item and keeps its pinned state in step with the
 * selection. The constructor prepares a header, an optional Sesame configuration entry and, for an
 * app with children, a link row; addMenuItems later places these around the base menu. The checked
 * field acts as the shared pinned flag: it starts from the item, is flipped by updateSelection on
 * the link row, and is compared with the item in refresh. filterItems ranks related items,
 * onContextAction pins the menu list's selection to the item, and bindDescription draws the link
 * row.
 */
package app.shortcuts;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import ninja.sesame.lib.bridge.v1.SesameFrontend;

public final class ShortcutMenuItem extends BaseMenuItem {
    /**
     * The list passed to the constructor, cast rather than copied; only bindDescription reads it,
     * to label the link row.
     */
    public final List<LauncherItem> children;
    /**
     * Pinned flag as this menu last saw it; refresh compares it with the item's isPinned to decide
     * whether a refresh job is needed.
     */
    public boolean checked;
    public final boolean isCompact;
    public final LauncherItem item;
    /**
     * Null unless a Sesame configuration intent could be built; addMenuItems puts it at the very
     * top.
     */
    public final MenuEntry sesameItem;
    public final List<MenuElement> menuItems;
    /**
     * Non-null only for an app item with at least one child; it switches on bindDescription and
     * the link-row branch of updateSelection.
     */
    public final LauncherItem shortcutItem;

    public ShortcutMenuItem(FlagStore host, LauncherItem item, SelectionScope scope, ContextHost settings, List<? extends LauncherItem> children) {
        super(host, scope, settings, false, false, 1, false, false, 216);
        this.item = item;
        this.children = (List<LauncherItem>) children;
        // Formatted with the item's label, this becomes the header text in menuItems.
        String editTitle = getContext().getString(dralalio.launcher.R.string.pop_up_edit, item.label);
        // When true, updateSelection never shows the restriction notice. It holds for a
        // ShortcutRecord that is an intent shortcut, or when the resize slider settings are enabled.
        this.isCompact = (item instanceof ShortcutRecord) && ((ShortcutRecord) item).isIntentShortcut() || host.resizeSlider.getSettings().isEnabled;
        SesameIntegration sesame = host.repository.sesame;
        Intent intent;
        // Sesame shortcut editing is only offered when Sesame is reachable and handles this component
        if (sesame.canConnect()
                && sesame.host.inConfigurationMode.isEnabledFor(item.component.user)) {
            intent = SesameFrontend.createAppConfigIntent(item.component.className);
        } else {
            intent = null;
        }
        // Tapping this entry runs ShareChooserAction, which opens a chooser for the configuration
        // intent.
        this.sesameItem = intent == null ? null
                : new MenuEntry(host, dralalio.launcher.R.string.app_options_edit_sesame_shortcuts, null,
                dralalio.launcher.R.drawable.ic_sesame_24dp, null,
                new ShareChooserAction(host, intent), menuStyle, 0, true, 148);
        // A one-element list holding only the header, returned as is by getMenuItems.
        this.menuItems = CollectionsKt.listOf(new TextHeader(host, 0, 0, editTitle, null, 22));
        if (!children.isEmpty() && (item instanceof AppLauncherItem)) {
            String linkTitle = getContext().getString(dralalio.launcher.R.string.specific_app_shortcuts, item.label);
            this.shortcutItem = new ShortcutsLinkItem(host, 0, linkTitle, dralalio.launcher.R.drawable.ic_link_diagonal, null, item.component, item.component.className, null, 23, false, false, 1682);
        } else {
            this.shortcutItem = null;
        }
        // Items that are not apps start unchecked, whatever their state.
        this.checked = (item instanceof AppLauncherItem) && ((AppLauncherItem) item).isPinned();
    }

    @Override
    public List<ComponentKey> getItems() {
        return CollectionsKt.listOf(this.item.component);
    }

    @Override
    public void refresh() {
        // A job is launched only on a mismatch, e.g. checked true while isPinned() is false;
        // matching or non-app items launch nothing.
        if ((this.item instanceof AppLauncherItem) && ((AppLauncherItem) this.item).isPinned() != this.checked) {
            Coroutines.launch(this.scope, null, 0, new Refresher(this, null), 3, null);
        }
        // Both steps run whether or not a job was launched.
        this.refreshed = true;
        ViewHelpers.setState(this.contentView, false);
    }

    @Override
    public void updateSelection(LauncherItem launcherItem, boolean isAdd, SelectionState selectionState) {
        // Selecting the link row is handled here and super is skipped: the first checkable element
        // aimed at it gets the new check state, only its one adapter position is redrawn, then
        // checked is stored and onChecked runs.
        if (Intrinsics.areEqual(launcherItem, this.shortcutItem)) {
            int size = this.elements.size();
            for (int index = 0; index < size; index++) {
                MenuElement menuElement = this.elements.get(index);
                if (menuElement instanceof CheckableMenuElement) {
                    CheckableMenuElement element = (CheckableMenuElement) menuElement;
                    if (Intrinsics.areEqual(element.targetItem, this.shortcutItem)) {
                        element.checked = isAdd;
                        getMenuList().adapter.notifyItemRangeChanged(index, 1, 1);
                        break;
                    }
                }
            }
            this.checked = isAdd;
            onChecked();
            return;
        }
        // Adding another item in a non-compact menu while the selection state differs from
        // defaultState shows the notice instead of selecting; removals, compact menus and the
        // default state go to super.
        if (isAdd && !this.isCompact && !LangUtils.areEqual(selectionState, this.defaultState)) {
            new RestrictionNotice().show();
        } else {
            super.updateSelection(launcherItem, isAdd, selectionState);
        }
    }

    @Override
    public List<MenuElement> getMenuItems() {
        return this.menuItems;
    }

    @Override
    public boolean canMove(LauncherItem launcherItem) {
        // Not movable: the menu's own item, any ShortcutRecord that is an intent shortcut, and a
        // ShortcutRecord with the same component whose target class is null or matches the item's
        // shortcut class. Everything else is movable.
        boolean isItem = Intrinsics.areEqual(launcherItem, this.item);
        if (!isItem) {
            if (!(launcherItem instanceof ShortcutRecord)) {
                return true;
            }
            ShortcutRecord shortcutRecord = (ShortcutRecord) launcherItem;
            if (!shortcutRecord.isIntentShortcut()) {
                boolean sameShortcut;
                if (Intrinsics.areEqual(this.item.component, shortcutRecord.component)) {
                    LauncherItem current = this.item;
                    if (current instanceof AppLauncherItem) {
                        String targetClassName = shortcutRecord.targetClassName;
                        sameShortcut = targetClassName == null || Intrinsics.areEqual(targetClassName,
                                current.component.className);
                    } else {
                        sameShortcut = false;
                    }
                } else {
                    sameShortcut = false;
                }
                if (!sameShortcut) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onContextAction() {
        // Pinning happens only when the base action reports success; otherwise nothing is pinned
        // and false is returned.
        if (!super.onContextAction()) {
            return false;
        }
        this.scope.repository.pinSelection(this.item, getMenuList().getSelection());
        return true;
    }

    @Override
    public List<LauncherItem> filterItems(List<? extends LauncherItem> launcherList) {
        LauncherItem current = this.item;
        String className = current.component.className;
        ArrayList<LauncherItem> candidates;
        // For an app, a candidate is kept when it is an app sharing at least one flag bit, e.g.
        // flags 0b0101 and 0b0100 AND to 0b0100, or when its class name matches; with item flags
        // of 0 only the class-name test can pass.
        if (current instanceof AppLauncherItem) {
            long flags = ((AppLauncherItem) current).flags;
            candidates = new ArrayList<>();
            Iterator<? extends LauncherItem> iterator = launcherList.iterator();
            while (iterator.hasNext()) {
                LauncherItem candidate = iterator.next();
                if (candidate instanceof AppLauncherItem && (((AppLauncherItem) candidate).flags & flags) != 0L
                        || Intrinsics.areEqual(candidate.component.className, className)) {
                    candidates.add(candidate);
                }
            }
        } else {
            // For other items, same-class entries are collected first, then each app among them is
            // preceded by its loaded shortcuts.
            ArrayList<LauncherItem> sameClass = new ArrayList<>();
            Iterator<? extends LauncherItem> iterator = launcherList.iterator();
            while (iterator.hasNext()) {
                LauncherItem candidate = iterator.next();
                if (Intrinsics.areEqual(candidate.component.className, className)) {
                    sameClass.add(candidate);
                }
            }
            candidates = new ArrayList<>();
            for (LauncherItem launcherItem : sameClass) {
                if (launcherItem instanceof AppLauncherItem) {
                    candidates.addAll(ItemRepository.loadShortcuts(this.scope.repository,
                            (AppLauncherItem) launcherItem, false, true, 2));
                }
                candidates.add(launcherItem);
            }
        }
        // Ranking happens before the cut, so the kept tail is the last 12 in rankComparator order;
        // with 20 entries, indices 8 to 19 remain.
        List sorted = CollectionsKt.sortedWith(candidates, LauncherItem.rankComparator);
        int size = sorted.size();
        // Keep only the last 12 entries of the sorted list
        List recent;
        if (12 >= size) {
            recent = CollectionsKt.toList(sorted);
        } else {
            ArrayList lastItems = new ArrayList<>(12);
            // Indexed access is used when cheap; otherwise a list iterator starting at size - 12
            // walks the same tail.
            if (sorted instanceof RandomAccess) {
                for (int i = size - 12; i < size; i++) {
                    lastItems.add(sorted.get(i));
                }
            } else {
                Iterator iterator = sorted.listIterator(size - 12);
                while (iterator.hasNext()) {
                    lastItems.add(iterator.next());
                }
            }
            recent = lastItems;
        }
        List<Integer> usedAppIds = this.scope.repository.usedAppIds();
        ArrayList<AppLauncherItem> usedApps = new ArrayList<>();
        for (Integer appId : usedAppIds) {
            // Ids for which no app is found are dropped.
            AppLauncherItem app = this.scope.repository.findApp(appId, true);
            if (app == null) {
                continue;
            }
            usedApps.add(app);
        }
        ArrayList<AppLauncherItem> listedUsedApps = new ArrayList<>();
        for (AppLauncherItem app : usedApps) {
            // Only apps also present in launcherList survive, in the order usedAppIds yields
            // them. They come before the recent entries in the result.
            if (launcherList.contains(app)) {
                listedUsedApps.add(app);
            }
        }
        // The two lists are concatenated in order into a new list, with no filtering between them.
        return CollectionsKt.plus(listedUsedApps, recent);
    }

    @Override
    public void addMenuItems(List<MenuElement> menuElements) {
        // super fills the list first; inserting at index 1 then needs at least one element already
        // present.
        super.addMenuItems(menuElements);
        // An app's menu has the row of its icon choice under the header.
        if (this.item instanceof AppLauncherItem) {
            menuElements.add(1, new MenuEntry(host, dralalio.launcher.R.string.icon_pack_choose, null, dralalio.launcher.R.drawable.ic_icon_pack_24dp, null,
                    (unusedFirst, row, entry, unusedLast) -> { IconPackChooser.show(this.item); return Unit.INSTANCE; }, menuStyle, 0, true, 0));
        }
        // Inserted at 0 after the icon row, so the Sesame entry ends first and the icon row moves
        // down to index 2.
        if (this.sesameItem != null) {
            menuElements.add(0, this.sesameItem);
        }
    }

    @Override
    public void bindDescription(ViewRecycler container) {
        LauncherItem shortcut = this.shortcutItem;
        // Only the link row gets a description; without a shortcut item nothing is bound.
        if (shortcut != null) {
            StringBuilder builder = new StringBuilder();
            int count = 0;
            // Join at most three labels, then append the number of remaining ones
            for (Object child : this.children) {
                if (++count > 3) {
                    break;
                }
                if (count > 1) {
                    builder.append(", ");
                }
                builder.append((CharSequence) LabelProperty.INSTANCE.get(child));
            }
            // Example: labels A, B, C, D, E give "A, B, C" then a break at count 4, so " +2" (5 -
            // 3) is appended; exactly three children leave count at 3 and add no suffix.
            if (count > 3) {
                builder.append(" +" + (this.children.size() - 3));
            }
            String description = builder.toString();
            boolean isChecked = this.checked;
            // The row style follows the current pinned flag, so it must be read after
            // updateSelection has stored it.
            RowStyle style = isChecked ? this.checkedStyle : this.uncheckedStyle;
            MenuRows.bindRow(this, container, shortcut, description, 1, style, false, null,
                    isChecked, 48, null);
        }
    }

    /**
     * Menu action taking four arguments that it ignores; it needs only the host's context and the
     * intent given at construction.
     */
    public static final class ShareChooserAction extends Lambda implements Function4, ViewListener {
        public final FlagStore host;
        public final Intent intent;

        public ShareChooserAction(FlagStore host, Intent intent) {
            super(4);
            this.host = host;
            this.intent = intent;
        }

        @Override
        public Object invoke(Object unusedFirst, Object row, Object entry, Object unusedLast) {
            Context context = host.context;
            Bundle options = ActivityOptions.makeBasic().toBundle();
            // If no activity can handle the chooser, a generic error message is shown instead of
            // letting the exception escape. Either way Unit is returned.
            try {
                // A null title is passed, so the chooser gets no custom heading.
                Intent chooser = Intent.createChooser(intent, null);
                BillingHelper.addNewTaskFlags(chooser, true);
                context.startActivity(chooser, options);
            } catch (ActivityNotFoundException e) {
                ToasterExtKt.showMessage(context, dralalio.launcher.R.string.error_unknown, context, Toast.LENGTH_SHORT);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Property reference to LauncherItem.label; bindDescription reads the children through its
     * single INSTANCE.
     */
    public static final class LabelProperty extends PropertyReference1Impl {
        public static final LabelProperty INSTANCE = new LabelProperty();

        public LabelProperty() {
            super(LauncherItem.class, "label", "getLabel()Ljava/lang/String;", 0);
        }

        @Override
        public Object get(Object item) {
            // The argument must be a LauncherItem, or the cast throws ClassCastException.
            return ((LauncherItem) item).label;
        }
    }
}
