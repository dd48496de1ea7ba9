package stub.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps renderer, which comes from Play services and so is missing under
 * Robolectric (SupportMapFragment never calls back there). It gives a real GoogleMap whose delegate
 * keeps the markers added and the camera target instead of drawing them, and it sets up the
 * marker-icon and camera-update factories that the renderer would set up: an icon holds the
 * resource id (or other source) it was made from, a camera update its target.
 */
public final class StandInMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public boolean myLocationEnabled;
    public final GoogleMap map;

    public StandInMap() {
        BitmapDescriptorFactory.zza(delegate(zze.class, (method, args) -> ObjectWrapper.wrap(args == null ? null : args[0])));
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, (method, args) -> ObjectWrapper.wrap(args == null ? null : args[0])));
        map = new GoogleMap(delegate(IGoogleMapDelegate.class, (method, args) -> {
            if (method.equals("addMarker")) {
                markers.add((MarkerOptions) args[0]);
            } else if (method.equals("moveCamera")) {
                cameraTarget = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
            } else if (method.equals("setMyLocationEnabled")) {
                myLocationEnabled = (Boolean) args[0];
            }
            // Nothing else is drawn or kept; a call that returns something gets null, 0 or false.
            return null;
        }));
    }

    /** The drawable resource id a marker's icon was made from. */
    public static int iconOf(MarkerOptions marker) {
        return ObjectWrapper.<Integer>unwrap(marker.getIcon().zzb());
    }

    interface Call {
        Object on(String method, Object[] args);
    }

    static <T> T delegate(Class<T> type, Call call) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object result = call.on(method.getName(), args);
            Class<?> returns = method.getReturnType();
            if (result == null && returns.isPrimitive() && returns != void.class) {
                return Array.get(Array.newInstance(returns, 1), 0);
            }
            return result;
        }));
    }
}
