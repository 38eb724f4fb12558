/*
 * Handles icon-pack choices for the launcher. The constructor keeps its collaborators and derives
 * the package manager and icon provider, and tintDrawable builds a tinted icon from a theme color.
 * applyIconSelection routes a chosen entry: with no target item it sets or clears the host's icon
 * pack. With a target it resets the item's icon, blanks it, stores a pack icon, or opens an icon
 * picker over the pack's resources. A "~more~" entry navigates to more icon packs whether or not
 * there is a target.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import dralalio.launcher.R;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class IconPackPresenter {

    public final String defaultPackage;
    public final IconPackHost host;
    public final LauncherStore launcherStore;
    public final Analytics analytics;
    public final Gate gate;
    public final DialogScope dialogScope;
    public final LauncherItem target;
    public final CustomIconStore iconStore;
    public final StateSource stateSource;
    public final IconResolver resolver;
    public final Context context;
    public final List<IconPackEntry> iconPacks;
    public final Scheduler scheduler;
    public final PackageManager packageManager;
    public final IconProvider iconProvider;

    public IconPackPresenter(
        Context context,
        List<IconPackEntry> iconPacks,
        CustomIconStore iconStore,
        IconPackHost host,
        LauncherItem target,
        String defaultPackage,
        DialogScope dialogScope,
        StateSource stateSource,
        IconResolver resolver,
        LauncherStore launcherStore,
        Analytics analytics,
        Gate gate,
        Scheduler scheduler
    ) {
        this.context = context;
        this.iconPacks = iconPacks;
        this.iconStore = iconStore;
        this.host = host;
        this.target = target;
        this.defaultPackage = defaultPackage;
        this.dialogScope = dialogScope;
        this.stateSource = stateSource;
        this.resolver = resolver;
        this.launcherStore = launcherStore;
        this.analytics = analytics;
        this.gate = gate;
        this.scheduler = scheduler;

        // Derived once from the context; applyIconSelection still asks the context for its package
        // manager directly.
        packageManager = context.getPackageManager();
        iconProvider = host.getIconProvider();
    }

    /**
     * Reads primaryColorThinAgainstWhite from the given context's theme, using 0 if the attribute
     * is missing. It pairs that color with white, resolved through the presenter's own context
     * rather than the argument.
     */
    public static final Drawable tintDrawable(
        IconPackPresenter presenter, Context context, Drawable drawable) {
        Objects.requireNonNull(presenter);
        TypedArray obtainedAttributes = context.obtainStyledAttributes(new int[]{R.attr.primaryColorThinAgainstWhite});
        // The finally recycles the TypedArray even when building the drawable throws.
        try {
            return new TintedIconDrawable(context, drawable, obtainedAttributes.getColor(0, 0), ContextCompat.getColor(presenter.context, R.color.white), 0.0f, 16);
        } finally {
            obtainedAttributes.recycle();
        }
    }

    /**
     * A null target means a whole pack is being chosen; a non-null target means one item's icon is
     * being customized.
     */
    public static final void applyIconSelection(IconPackPresenter presenter, IconPackEntry iconEntry, LauncherItem target) {
        Objects.requireNonNull(presenter);
        // "~more~", "~none~" and "~reset~" are special entries, not icon pack package names.
        if (Intrinsics.areEqual(iconEntry.packageName, "~more~")) {
            DialogScope.DefaultImpls.navigate(presenter.dialogScope, false, null, Destination.MORE_ICON_PACKS, 3, null);
        } else if (target == null) {
            // In pack mode "~none~" becomes null, so the host is told to clear its icon pack.
            IconPackEntry selected = iconEntry;
            if (Intrinsics.areEqual(iconEntry.packageName, "~none~")) {
                selected = null;
            }
            presenter.host.selectIconPack(selected);
        } else {
            String packageName = iconEntry.packageName;
            if (Intrinsics.areEqual(packageName, "~reset~")) {
                // Passing null resets the item's custom icon and is logged as a reset, while
                // "~none~" below stores CustomIcon.NONE instead.
                presenter.iconStore.setCustomIcon(target, null);
                Analytics.logEvent(presenter.analytics, "reset_custom_icon", null, 2);
            } else if (Intrinsics.areEqual(packageName, "~none~")) {
                presenter.iconStore.setCustomIcon(target, CustomIcon.NONE);
            } else {
                Resources resources = null;
                try {
                    // Any exception, such as PackageManager's NameNotFoundException for an
                    // uninstalled package, leaves resources null.
                    resources = presenter.context.getPackageManager().getResourcesForApplication(packageName);
                } catch (Exception unused) {
                }
                // No resources means the icon pack package could not be loaded.
                if (resources != null) {
                    // Matching the default package only picks the analytics event name; both cases
                    // go on to open the picker.
                    boolean isDefaultPack = Intrinsics.areEqual(packageName, presenter.defaultPackage);
                    String eventName;
                    if (isDefaultPack) {
                        eventName = "custom_icon_default_pack";
                    } else {
                        eventName = "custom_icon_different_pack";
                    }
                    Analytics.logEvent(presenter.analytics, eventName, null, 2);
                    StateSource stateSource = presenter.stateSource;
                    IconPackResources iconPackResources = new IconPackResources(presenter.context, resources, packageName);
                    // Hands the state source a new IconPickerState for this pack and target, built
                    // with the source's own owner.
                    stateSource.setState(new IconPickerState(stateSource.owner, iconPackResources, target));
                } else if (Intrinsics.areEqual(packageName, presenter.defaultPackage)
                        && target instanceof AppLauncherItem) {
                    // The custom icon is cleared only when the CUSTOM_ICON flag is set. Otherwise
                    // choosing the unloadable default pack changes nothing.
                    if ((((AppLauncherItem) target).flags & AppLauncherItem.CUSTOM_ICON) == AppLauncherItem.CUSTOM_ICON) {
                        presenter.iconStore.setCustomIcon(target, null);
                        Analytics.logEvent(presenter.analytics, "reset_custom_icon", null, 2);
                    }
                } else {
                    // Reached when the pack's resources could not be loaded and either the pack is
                    // not the default or the target is not an app item. The package name is still
                    // stored, so a pack "x.pack" gives IconPackIcon("x.pack").
                    presenter.iconStore.setCustomIcon(target, new IconPackIcon(packageName));
                }
            }
        }
    }
}
