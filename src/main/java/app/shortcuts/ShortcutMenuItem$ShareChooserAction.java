package app.shortcuts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click action that opens the captured intent through a system chooser, with activity options
 * built from the host context.
 */
public final class ShortcutMenuItem$ShareChooserAction extends ArityLambda implements ViewListener {
    public final FlagStore val$host;
    public final Intent val$intent;

    public ShortcutMenuItem$ShareChooserAction(FlagStore host, Intent intent) {
        super(4);
        val$host = host;
        val$intent = intent;
    }

    @Override
    public Object invoke(Object mainContent, Object inflater, Object container, Object savedInstanceState) {
        DecoderContext decoderContext = (DecoderContext) mainContent;
        View view = (View) inflater;
        MenuElement element = (MenuElement) container;
        Bundle bundle = (Bundle) savedInstanceState;
        Context context = val$host.context;
        Intent intent = val$intent;
        Bundle bundle1 = ActivityOptionsFactory.INSTANCE.makeBundle(context);
        // If no activity can handle the chooser, a generic error message is shown instead of
        // letting the exception escape. Either way VoidResult is returned.
        try {
            Intent intent1 = Intent.createChooser(intent, null);
            BillingHelper.addNewTaskFlags(intent1, true);
            context.startActivity(intent1, bundle1);
        } catch (ActivityNotFoundException e) {
            ToasterExtKt.showMessage(context, dralalio.launcher.R.string.error_unknown, context, 0);
        }
        return VoidResult.INSTANCE;
    }
}
