/*
 * Links the launcher to the SesameFrontend library and decides when to start or stop that link,
 * which prompts may show and what the settings sheet offers. updateConnection combines three
 * inputs: edgeTarget availability, the integrationEnabled setting and a stored permission-seen
 * flag. It calls init or disconnect only when the combined result flips. onConnect and
 * onDisconnect record the library's own link state, and canConnect and isIntegrationEnabled check
 * it together with the rest. Library shortcuts are wrapped once per id in an LRU cache, which is
 * emptied whenever either of two preference keys changes.
 */
package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;
import ninja.sesame.lib.bridge.v1.SesameShortcut;

/**
 * Serves as the library's init callback, a settings listener, the menu source for two SesameAction
 * prompts and a preference listener; the constructor registers it with each of these sources.
 */
public final class SesameIntegration implements SesameInitOnComplete, Gate.Listener, SesameMenuListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Changed only by updateConnection: true after it has called init, false after it has called
     * disconnect.
     */
    public boolean integrationActive;
    /**
     * Set by onConnect and onDisconnect, independently of integrationActive, so canConnect needs
     * both to be true.
     */
    public boolean connected;
    public final LauncherHost host;
    public final Context context;
    /**
     * Replays nothing to new collectors and buffers one value, dropping the oldest when full, so
     * emitting never suspends.
     */
    public final MutableSharedFlow<Boolean> stateFlow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public final SharedFlow<Boolean> sharedState = FlowKt.asSharedFlow(this.stateFlow);
    // Follows whether the Sesame app package is available.
    public final ShortcutTarget.AppTarget edgeTarget = new ShortcutTarget.AppTarget("ninja.sesame.app.edge") {
        @Override
        public void onAvailable() {
            // enabled must be set before the calls below, because updateConnection, isVisible and
            // the settings sheet all read it.
            this.enabled = true;
            SesameIntegration.this.updateConnection();
            SesameIntegration.showPromotion(SesameIntegration.this);
            SesameIntegration.this.requestPermissionPrompt();
        }

        @Override
        public void onUnavailable() {
            this.enabled = false;
            // Both flags are reset so that if the target becomes available again, isVisible can
            // offer the permission prompt and the promotion anew.
            if (SesameIntegration.this.isPermissionSeen()) {
                Prefs.putBoolean(SesameIntegration.this.host.preferences, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
            }
            if (SesameIntegration.this.host.preferences.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false)) {
                Prefs.putBoolean(SesameIntegration.this.host.preferences, "dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false);
            }
            // With enabled now false, an active link is disconnected, and both prompts are
            // re-announced; isVisible returns false for each of them while the target is
            // unavailable.
            SesameIntegration.this.updateConnection();
            SesameIntegration.showPromotion(SesameIntegration.this);
            SesameIntegration.this.requestPermissionPrompt();
        }
    };
    /**
     * Wraps SesameCacheFactory, so the first getShortcutCache call gets a 64-entry LruCache keyed
     * by shortcut id.
     */
    public final Lazy shortcutCache = ColorTypeAdapter.forDefault(SesameCacheFactory.INSTANCE);
    /**
     * incrementAndGet is applied to a counter starting at 0, so the first SesameShortcutItem gets
     * id 1 and later ones count upward.
     */
    public final AtomicInteger idCounter = new AtomicInteger(0);

    public SesameIntegration(LauncherHost host, ShortcutTarget shortcutTarget) {
        this.host = host;
        this.context = host.context;
        Gate.bindSettings(host.settings, this, false, 2);
        shortcutTarget.register(this.edgeTarget);
        host.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Passes this instance, which supplies isVisible and createMenuItem for the promotion prompt.
     */
    public static final void showPromotion(SesameIntegration sesame) {
        sesame.host.rootView.onPromptChanged(SesameAction.SESAME_PRO_PROMOTION, sesame);
    }

    /** Hides the promotion once it is dismissed. */
    public static final void dismiss(SesameIntegration sesame) {
        showPromotion(sesame);
    }

    /**
     * canConnect is checked first, so the library's integration state is queried only when the
     * link is wanted, up and allowed by settings.
     */
    public final boolean isIntegrationEnabled() {
        return canConnect() && SesameFrontend.getIntegrationState(this.context);
    }

    public final boolean canConnect() {
        return this.integrationActive && this.connected && this.host.settings.current().integrationEnabled;
    }

    /**
     * Unchecked cast of the lazily built cache; every entry is keyed by shortcut id.
     */
    public final LruCache<String, SesameShortcutItem> getShortcutCache() {
        return (LruCache) this.shortcutCache.getValue();
    }

    @Override
    public MenuEntry createMenuItem(SesameAction sesameAction, Prompt.Host promptHost) {
        // Only ordinals 9 and 10 are handled and any other action throws SwitchCaseException;
        // ordinal 9 gets the promotion title, ordinal 10 the enable title.
        int ordinal = sesameAction.ordinal();
        int title;
        if (ordinal != 9) {
            if (ordinal != 10) {
                throw new SwitchCaseException(sesameAction);
            }
            title = R.string.sesame_integration_enable;
        } else {
            title = R.string.sesame_pro_promotion_title;
        }
        final class OpenSettingsAction extends Lambda implements Function2 {
            public OpenSettingsAction() {
                super(2);
            }

            @Override
            public Object invoke(Object entry, Object view) {
                // Both menu entries open the same sheet, with settingEnabled true and no sheet
                // reference.
                SesameIntegration.this.showSettingsSheet(true, null);
                return Unit.INSTANCE;
            }
        }
        return new MenuEntry(promptHost, title, null, R.string.button_more, null, R.drawable.ic_sesame_24dp, null, 0, new OpenSettingsAction(), 212);
    }

    public final SesameShortcutItem getOrCreateShortcut(SesameShortcut sesameShortcut) {
        // The id is the cache key, so a shortcut without one gets no wrapper and null is returned.
        if (sesameShortcut.id == null) {
            return null;
        }
        LruCache<String, SesameShortcutItem> shortcutCache = getShortcutCache();
        // On a hit the existing wrapper is reused; for example, two calls for id "a" return one
        // item whose id is 1.
        SesameShortcutItem shortcutItem = shortcutCache.get(sesameShortcut.id);
        if (shortcutItem == null) {
            // A miss, including one after eviction or evictAll, builds a new item with a fresh id,
            // so ids are never reused.
            int id = this.idCounter.incrementAndGet();
            shortcutItem = new SesameShortcutItem(this.host, sesameShortcut, id);
            shortcutCache.put(sesameShortcut.id, shortcutItem);
        }
        return shortcutItem;
    }

    /**
     * Unlike isIntegrationEnabled, this does not require onConnect to have arrived.
     */
    public final boolean isPromoAvailable() {
        return this.integrationActive && this.host.settings.current().integrationEnabled && SesameFrontend.getIntegrationState(this.context);
    }

    /**
     * Reads false when the key has never been written.
     */
    public final boolean isPermissionSeen() {
        return this.host.preferences.getBoolean("dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
    }

    public final void requestPermissionPrompt() {
        this.host.rootView.onPromptChanged(SesameAction.SESAME_PERMISSION_PROMPT, this);
    }

    /**
     * settingEnabled adds the permission and search-gesture lines when the setting is also on;
     * weakSheet is only handed on to EnableAction and DisableAction.
     */
    public final void showSettingsSheet(final boolean settingEnabled, final WeakReference<SettingsScreen> weakSheet) {
        // These values are read once here and captured by SheetContent, so the sheet reflects the
        // state at the time of this call even if the lambda runs later.
        final boolean promoAvailable = isPromoAvailable();
        final Context appContext = this.context;
        final boolean integrationEnabled = this.host.settings.current().integrationEnabled;
        final class SheetContent extends Lambda implements Function1 {
            public SheetContent() {
                super(1);
            }

            @Override
            public Object invoke(Object dialogBuilder) {
                DialogBuilder builder = (DialogBuilder) dialogBuilder;
                builder.setTitle(R.string.pref_sesame_integration);
                builder.cancelable = true;
                Drawable drawable = ContextCompat.getDrawable(builder.context, R.drawable.sesame_x_niagara);
                // The content may only be applied to a builder that has no icon yet; any other
                // builder reaches the IllegalStateException below.
                if (builder.icon == null) {
                    builder.icon = drawable;
                    // If the target is available, the message is a spannable with an inline
                    // learn-more link; otherwise it is plain text with a separate learn-more
                    // button.
                    if (SesameIntegration.this.edgeTarget.enabled) {
                        CharSequence text = appContext.getText(R.string.sesame_integration_explanation);
                        SpannableStringBuilder message = new SpannableStringBuilder();
                        message.append(text);
                        message.append('\n');
                        DialogUtils.appendLink(message, appContext, R.string.button_learn_more, null, new LinkSpan(appContext, "https://help.app.example/article/20-sesame-integration"), 4);
                        if (integrationEnabled && settingEnabled) {
                            message.append('\n');
                            message.append(appContext.getText(R.string.sesame_integration_permission));
                            message.append(' ');
                            message.append(appContext.getString(R.string.sesame_integration_search_gesture_enabled, appContext.getString(R.string.pref_search_gesture)));
                        }
                        builder.setMessage(message, true);
                        // If the setting is on and promo is available, a keep-enabled button with
                        // no action is added; if it is on but promo is unavailable, an enable
                        // button runs EnableAction; if the setting is off, a toggle bound to
                        // host.settings is shown instead.
                        if (integrationEnabled) {
                            if (promoAvailable) {
                                DialogBuilder.addButton$default(builder, R.string.button_keep_enabled, 0, 0, false, null, 30);
                            } else {
                                DialogBuilder.addButton$default(builder, R.string.button_enable, 0, 0, false, new EnableAction(SesameIntegration.this, weakSheet, null), 14);
                            }
                        } else {
                            DialogBuilder.addToggle$default(builder, SesameIntegration.this.host.settings, false, false, 4);
                        }
                    } else {
                        DialogBuilder.setMessage$default(builder, R.string.sesame_integration_explanation, false, 2);
                        DialogBuilder.addButton$default(builder, R.string.button_learn_more, 0, 0, false, new LearnMoreAction(appContext, null), 14);
                    }
                    // The negative button depends only on promoAvailable: disable when the library
                    // reports integration on, otherwise keep-disabled, which passes
                    // integrationEnabled to PermissionPromptAction.
                    if (promoAvailable) {
                        builder.setNegativeButton(R.string.button_disable, new DisableAction(SesameIntegration.this, weakSheet, null));
                    } else {
                        builder.setNegativeButton(R.string.button_keep_disabled, new PermissionPromptAction(integrationEnabled, SesameIntegration.this, null));
                    }
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException("Check failed.");
            }
        }
        // The sheet is shown through the host's reply container, which receives the content
        // lambda.
        ReplyContainer.Companion.show$default(this.host.replyContainer, false, null, new SheetContent(), 3, null);
    }

    @Override
    public void onConnect() {
        SesameLog.Companion.log("onConnect");
        // This only records the link state that canConnect reads; it does not touch
        // integrationActive.
        this.connected = true;
    }

    @Override
    public void onDisconnect() {
        SesameLog.Companion.log("onDisconnect");
        this.connected = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (Intrinsics.areEqual(key, "dralalio.launcher.key.SYSTEM_STATE") || Intrinsics.areEqual(key, "dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH")) {
            // Any change to either key drops every cached wrapper; the next getOrCreateShortcut
            // call for an id builds a new item with a new id.
            getShortcutCache().evictAll();
        }
    }

    @Override
    public void onPromotionDismissed(RefreshRequest request) {
        // Re-announces both prompts and then re-evaluates whether the link should be active.
        requestPermissionPrompt();
        this.host.rootView.onPromptChanged(SesameAction.SESAME_PRO_PROMOTION, this);
        updateConnection();
    }

    public final void updateConnection() {
        // Example: the target is available, the setting is on and the permission is not yet seen,
        // so this gives false and an active link is disconnected. Once the permission is marked
        // seen, a later call flips it to true and calls init.
        boolean shouldBeActive = this.edgeTarget.enabled && this.host.settings.current().integrationEnabled && isPermissionSeen();
        // Acting only on a change means init and disconnect are not repeated on calls that leave
        // the result the same.
        if (shouldBeActive != this.integrationActive) {
            this.integrationActive = shouldBeActive;
            if (this.integrationActive) {
                SesameFrontend.init(this.context, this);
            } else {
                SesameFrontend.disconnect(this.context);
            }
        }
    }

    @Override
    public boolean isVisible(SesameAction sesameAction) {
        // Ordinal 10 is visible only while the target is available, the permission is unseen and
        // the setting is on. Ordinal 9 is visible only while the target is available, the
        // promotion is not dismissed and the setting is off. Any other ordinal throws.
        int ordinal = sesameAction.ordinal();
        if (ordinal != 9) {
            if (ordinal != 10) {
                throw new SwitchCaseException(sesameAction);
            }
            if (!this.edgeTarget.enabled || isPermissionSeen() || !this.host.settings.current().integrationEnabled) {
                return false;
            }
        } else if (!this.edgeTarget.enabled
                || this.host.preferences.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false)
                || this.host.settings.current().integrationEnabled) {
            return false;
        }
        return true;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
