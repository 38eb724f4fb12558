/*
 * Fills a dialog builder with the share-reports title and summary plus an option preset from the
 * reporter's enabled setting and handled by a callback given the same settings.
 */
package app.shortcuts;

import dralalio.launcher.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareReportsPrompt extends Lambda implements Function1 {
    public final SettingsBundle settings;

    public ShareReportsPrompt(SettingsBundle settings) {
        super(1);
        this.settings = settings;
    }

    @Override
    public Object invoke(Object dialog) {
        // Throws ClassCastException unless given a DialogBuilder.
        DialogBuilder builder = (DialogBuilder) dialog;
        builder.setTitle(R.string.share_error_and_usage_reports);
        // Mask 2 marks the boolean argument as unset, so its Kotlin default applies.
        DialogBuilder.setMessage$default(builder, R.string.share_error_and_usage_reports_summary, false, 2);
        builder.setOption(this.settings.reporter.isEnabled(), null, new ShareDialogCallback(this.settings));
        return Unit.INSTANCE;
    }
}
