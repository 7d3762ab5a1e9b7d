/*
 * Stand-in for the Smart Location library (io.nlopez.smartlocation), which the app calls only
 * under its short names f (the entry) and d (the update listener). Written from the app's calls:
 * f.a(context).a() is the location control, whose a() asks for one fix, a(listener) gets it from
 * the platform's LocationManager (best enabled provider; null when none) and b() stops it;
 * f.a(context).b().a() stops the library's second provider, of which nothing runs here.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class f {

    private static LocationListener pending;

    private final LocationManager manager;

    private f(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static f a(Context context) {
        return new f(context);
    }

    public LocationControl a() {
        return new LocationControl();
    }

    public OtherControl b() {
        return new OtherControl();
    }

    public class LocationControl {

        /** One fix only: the only mode this stand-in has. */
        public LocationControl a() {
            return this;
        }

        public void a(final d listener) {
            b();
            String provider = manager.getBestProvider(new Criteria(), true);
            if (provider == null) {
                listener.a(null);
                return;
            }
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    pending = null;
                    listener.a(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
        }

        public void b() {
            if (pending != null) {
                manager.removeUpdates(pending);
                pending = null;
            }
        }
    }

    public class OtherControl {

        public void a() {
        }
    }
}
