/*
 * One class serves four interfaces through four shared instances. It returns an id from StableIds
 * and passes ids to resolve through unchanged. It reads a color from JSON numbers into a packed
 * ARGB int, and it asks a header binding's location client for availability. The static factories
 * choose a Lazy implementation by mode.
 */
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
     * Mode 0 throws a NullPointerException through throw null. Modes 1, 2 and 3 build
     * SimpleAdapter, ListAdapter and MapAdapter over the supplier, and any other mode throws
     * NoWhenBranchMatchedException.
     */
    final public static Lazy create(int mode, Function0 supplier) {
        if (mode == 0) {
            throw null;
        } else {
            Lazy adapter;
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

            return adapter;
        }
    }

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
        // Three components are always read. Alpha is read only when the next token is a number,
        // and otherwise stays 1.0.
        double red = reader.nextDouble();
        double green = reader.nextDouble();
        double blue = reader.nextDouble();
        double alpha = 1.0;
        if (reader.peek() == 7) {
            alpha = reader.nextDouble();
        }

        if (isArray) {
            reader.endArray();
        }

        // When red, green and blue are all at most 1.0, they are taken as fractions and scaled to
        // 0–255. For example 0.5, 0.2, 1.0 with no alpha become 127, 51, 255 with alpha 255. Alpha
        // is scaled only in this branch and only when it is itself at most 1.0.
        if (red <= 1.0 && green <= 1.0 && blue <= 1.0) {
            red *= 255.0;
            green *= 255.0;
            blue *= 255.0;
            if (alpha <= 1.0) {
                alpha *= 255.0;
            }
        }

        // The int casts truncate toward zero before the components are packed.
        return Color.argb((int)alpha, (int)red, (int)green, (int)blue);
    }

    @Override
    public void queryAvailability(Object binding, Object holder) {
        HeaderBinding headerBinding = (HeaderBinding) binding;
        ResultHolder resultHolder = (ResultHolder) holder;
        HeaderState state = headerBinding.headerText;
        // The client is connected before availability is requested for this package name, and the
        // result goes to the holder's callback.
        state.locationHolder.client.connect();
        LocationAvailability availability = state.locationHolder.getClient()
                .getLocationAvailability(state.context.getPackageName());
        resultHolder.callback.onAvailability(availability);
    }
}
