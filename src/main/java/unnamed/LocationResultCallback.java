/*
 * Handles a location lookup result held in LocationHelper's shared static fields. A found location
 * is stored as latitude and longitude, saved as one joined string in shared preferences, and then
 * sent by LocationRequestTask if a network is active. With no location or no network, the loading
 * dialog is dismissed and a message shown. LocationHelper.activity must be set beforehand.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public final class LocationResultCallback extends LocationFinder.LocationCallback {
    @Override
    public void onLocationFound(Location location) {
        try {
            if (location == null) {
                Dialog dialog = LocationHelper.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    LocationHelper.loadingDialog.dismiss();
                }

                // Without a location nothing is stored and no request is started.
                AppUtils.showMessage(LocationHelper.activity, StringDecryptor.decrypt(-178555853966872L));
            } else {
                LocationHelper.latitude = location.getLatitude();
                LocationHelper.longitude = location.getLongitude();
                Context context = LocationHelper.activity;
                String locationStr = location.getLatitude()
                        + StringDecryptor.decrypt(-178744832527896L) + location.getLongitude();
                SharedPreferences.Editor editor = context.getSharedPreferences(StringDecryptor.decrypt(-179990373043736L), 0).edit();
                editor.putString(StringDecryptor.decrypt(-180024732782104L), locationStr);
                // commit writes synchronously, so the saved string is on disk before the network
                // check and request.
                editor.commit();
                if (LocationHelper.getActiveNetwork(LocationHelper.activity) == null) {
                    Dialog dialog = LocationHelper.loadingDialog;
                    if (dialog != null && dialog.isShowing()) {
                        LocationHelper.loadingDialog.dismiss();
                    }

                    AppUtils.showMessage(LocationHelper.activity, StringDecryptor.decrypt(-178753422462488L));
                } else {
                    (new LocationHelper.LocationRequestTask()).execute(new String[0]);
                }
            }
        } catch (NullPointerException e) {
            // A null from the shared helper state is logged rather than allowed to crash the
            // callback.
            e.printStackTrace();
        }

    }
}
