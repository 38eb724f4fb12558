package app.shortcuts;

import android.graphics.Color;

import com.google.android.gms.location.LocationAvailability;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

public class ColorTypeAdapter implements IdResolver, JsonColorReader, LocationAvailabilityQuery, ViewRecycler {

    public final static ColorTypeAdapter ID_RESOLVER = new ColorTypeAdapter();
    public final static JsonColorReader COLOR_READER = new ColorTypeAdapter();
    public final static LocationAvailabilityQuery AVAILABILITY_QUERY = new ColorTypeAdapter();
    public final static ViewRecycler RECYCLER = new ColorTypeAdapter();

    /**
     * Mode 0 throws a NullPointerException; modes 1, 2 and 3 select the simple, list and map
     * adapters, and any other mode throws NoWhenBranchMatchedException.
     */
    final public static Lazy create(int mode, Function0 supplier) {
        if (mode == 0) {
            throw null;
        } else {
            Object adapter;
            switch(mode - 1) {
                case 0:
                    adapter = new SimpleAdapter<>(supplier, null, 2);
                    break;
                case 1:
                    adapter = new ListAdapter<>(supplier);
                    break;
                case 2:
                    adapter = new MapAdapter<>(supplier);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            return (Lazy)adapter;
        }
    }

    /**
     * Same adapter as mode 1 of create.
     */
    public static final Lazy forDefault(Function0 supplier) {
        return new SimpleAdapter<>(supplier, null, 2);
    }

    @Override
    public Object getId() {
        return (int) StableIds.INSTANCE.get().value();
    }

    @Override
    public int resolveId(int id, String sState) {
        return id;
    }

    @Override
    public Object readColor(JsonReader reader, float scale) {
        // peek() token codes: 1 opens an array, 7 is a number
        boolean isArray = reader.peek() == 1;
        if (isArray) {
            reader.beginArray();
        }
        double red = reader.nextDouble();
        double green = reader.nextDouble();
        double blue = reader.nextDouble();
        double alpha = 1.0D;
        // Alpha is optional and defaults to 1.0.
        if (reader.peek() == 7) {
            alpha = reader.nextDouble();
        }

        if (isArray) {
            reader.endArray();
        }

        // Channels all at most 1 are read as fractions and scaled to 0..255; for example [0.5, 1,
        // 0] gives 127, 255, 0, since the cast truncates 127.5. If any channel exceeds 1, nothing
        // is scaled, so an absent alpha stays 1, not 255.
        if (red <= (double)1.0F && green <= (double)1.0F && blue <= (double)1.0F) {
            red *= (double)255.0F;
            green *= (double)255.0F;
            blue *= (double)255.0F;
            if (alpha <= (double)1.0F) {
                alpha *= (double)255.0F;
            }
        }

        return Color.argb((int)alpha, (int)red, (int)green, (int)blue);
    }

    @Override
    public void queryAvailability(Object mainScreen, Object activity) {
        HeaderBinding notificationItemFrame = (HeaderBinding)mainScreen;
        ResultHolder notificationItemFrame1 = (ResultHolder)activity;
        HeaderState mHandler = notificationItemFrame.headerText;
        // The client is connected before availability is queried for this package.
        mHandler.locationHolder.client.connect();
        LocationAvailability availability = mHandler.locationHolder.getClient()
                .getLocationAvailability(mHandler.context.getPackageName());
        LocationAvailabilityCallback callback = notificationItemFrame1.callback;
        callback.onAvailability(availability);
    }
}
