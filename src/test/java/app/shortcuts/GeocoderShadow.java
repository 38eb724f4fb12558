/*
 * Replaces Geocoder under Robolectric so it reports itself present and answers with one fixed
 * address. Reverse lookups return that address at whatever coordinates were asked, and name
 * lookups match only the exact name "Toronto".
 */
package app.shortcuts;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A geocoder that knows one place, Toronto, for the weather tests. */
@Implements(Geocoder.class)
public class GeocoderShadow {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // maxResults is ignored; the list always holds exactly one address.
        return Collections.singletonList(toronto(latitude, longitude));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // Case-sensitive exact match; any other name returns an empty list.
        return name.equals("Toronto") ? Collections.singletonList(toronto(43.65, -79.38)) : Collections.emptyList();
    }

    private static Address toronto(double latitude, double longitude) {
        // The locale only tags the address; locality, country and coordinates are all set
        // explicitly.
        Address address = new Address(Locale.CANADA);
        address.setLocality("Toronto");
        address.setCountryName("Canada");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
