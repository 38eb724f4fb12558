package app.shortcuts;

/**
 * Property reference that reads LauncherItem.label. Used to join child names in the description.
 */
public final class ShortcutMenuItem$LabelProperty extends PropertyRef {
    public static final ShortcutMenuItem$LabelProperty INSTANCE = new ShortcutMenuItem$LabelProperty();

    public ShortcutMenuItem$LabelProperty() {
        super(LauncherItem.class, "label", "getLabel()Ljava/lang/String;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((LauncherItem) obj).label;
    }
}
