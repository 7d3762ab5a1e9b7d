/* Part of the stand-in for the Smart Location library (see f): the listener of a location update. */
package io.nlopez.smartlocation;

import android.location.Location;

public interface d {
    void a(Location location);
}
