package app.shortcuts;

import kotlin.jvm.internal.PropertyReference1Impl;

/**
 * Property reference that reads LauncherItem.label. Used to join child names in the description.
 */
public final class ShortcutMenuItem$LabelProperty extends PropertyReference1Impl {
    public static final ShortcutMenuItem$LabelProperty INSTANCE = new ShortcutMenuItem$LabelProperty();

    public ShortcutMenuItem$LabelProperty() {
        super(LauncherItem.class, "label", "getLabel()Ljava/lang/String;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((LauncherItem) obj).label;
    }
}
