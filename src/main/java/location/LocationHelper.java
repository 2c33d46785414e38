package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.lb.library.AppContext;
import com.lb.library.MainHandler;
import com.lb.library.permission.PermissionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import executor.BackgroundExecutor;

/**
 * The device's current place as a readable address, for watermarks and photo locations. A located
 * position is turned into an address in the background; listeners hear on the main thread whether
 * that worked.
 */
public class LocationHelper {
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public interface OnAddressListener {
        void addressLoad(boolean success);
    }

    private static final LocationHelper INSTANCE = new LocationHelper();

    private final List<OnAddressListener> listeners = new ArrayList<>();
    private volatile String address;
    private boolean locating;
    private LocationListener pendingListener;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the location services of the device are switched on.
     */
    public static boolean isLocationEnabled(LocationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean hasPermission(Context context) {
        return PermissionHelper.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The app may locate the device: it has the permission and location services are on.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && hasPermission(context) && isLocationEnabled(manager);
    }

    /**
     * The last address found, or null.
     */
    public String getAddress() {
        return address;
    }

    public String getCurrentLocation() {
        return getAddress();
    }

    public void addListener(OnAddressListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnAddressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Looks the address up from the last position the device knows. Returns false when there is
     * none (or locating is not allowed); then startLocating finds a new one. With refresh false a
     * known address is kept.
     */
    @SuppressLint("MissingPermission")
    public boolean requestLocation(Context context, boolean refresh) {
        if (!refresh && address != null) {
            return true;
        }
        if (!isLocationEnabled(context)) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return false;
        }
        resolveAddress(best);
        return true;
    }

    /**
     * Asks the network (else GPS) provider for one new position.
     */
    @SuppressLint("MissingPermission")
    public void startLocating() {
        Context context = AppContext.getInstance().getContext();
        if (!isLocationEnabled(context)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locating && pendingListener != null) {
            manager.removeUpdates(pendingListener);
        }
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locating = true;
        pendingListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (pendingListener == this) {
                    pendingListener = null;
                    locating = false;
                }
                resolveAddress(location);
            }
        };
        manager.requestSingleUpdate(provider, pendingListener, Looper.getMainLooper());
    }

    private void resolveAddress(Location location) {
        Context context = AppContext.getInstance().getContext();
        BackgroundExecutor.getExecutor().execute(() -> {
            String found = null;
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        found = format(addresses.get(0));
                    }
                } catch (IOException e) {
                    // No network for the geocoder: the address stays as it was.
                }
            }
            final boolean success = !TextUtils.isEmpty(found);
            if (success) {
                address = found;
            }
            MainHandler.getInstance().post(() -> {
                for (OnAddressListener listener : new ArrayList<>(listeners)) {
                    listener.addressLoad(success);
                }
            });
        });
    }

    /**
     * "Street, City" when known, else the first address line.
     */
    private static String format(Address address) {
        String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        String street = address.getThoroughfare();
        if (street != null && city != null) {
            return street + ", " + city;
        }
        if (city != null) {
            return city;
        }
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getAdminArea();
    }
}
