// Stand-in for Baidu location's LocationClient: fixes come from Android's LocationManager (GPS and network).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns Android LocationManager updates from every enabled provider except the passive one into
 * BDLocation fixes for all registered listeners; a GPS fix is typed TypeGpsLocation and any other
 * TypeNetWorkLocation, and the address comes from the platform Geocoder rather than Baidu's
 * service.
 */
public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final List<b_2> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(b_2 listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(b_2 listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Without an enabled provider or the permission, listeners get one TypeServerError. */
    public void start() {
        try {
            List<String> providers = manager.getProviders(true);
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            for (String p : providers) {
                manager.requestLocationUpdates(p, Math.max(1000, option.scanSpan), 0, this, Looper.getMainLooper());
            }
            if (providers.isEmpty()) deliver(null);
        } catch (SecurityException e) {
            deliver(null);
        }
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (option.scanSpan < 1000) stop();
        deliver(location);
    }

    private void deliver(Location l) {
        BDLocation fix = l == null ? new BDLocation(BDLocation.TypeServerError, 0, 0, null)
                : new BDLocation(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation, l.getLatitude(), l.getLongitude(), address(l));
        for (b_2 listener : listeners) listener.a(fix);
    }

    private String address(Location l) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            if (found != null && !found.isEmpty()) return found.get(0).getAddressLine(0);
        } catch (Exception e) {
            // no geocoder service or network: no address
        }
        return null;
    }
}
