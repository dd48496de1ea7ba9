/*
 * Chooses by Android API level which runtime permissions to ask for, and checks whether they are
 * granted, in two sets: a main set and a legacy set used for storage. API 33 and API 34 and above
 * each use one main permission. Lower levels use three main and two legacy permissions, while the
 * legacy check passes outright on API 33 and above. Both getters write one shared static array,
 * and both checks return true if checking throws. The last three methods only delegate.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionHelper {

    /**
     * Shared by both getters. On API 33 and above getLegacyPermissions does not assign it, so it
     * returns whatever was last stored. For example, on API 34 it returns null until
     * getPermissions has run, and the one-element main set after that.
     */
    public static String[] permissions = null;

    public static String[] getPermissions(){
        try {

            // API 33 is matched exactly and 34 and above next, so every level from 33 up takes one
            // of the first two branches and lower levels fall through.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{StringDecryptor.decrypt(-10850265959960L)};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions = new String[]{StringDecryptor.decrypt(-10961935109656L)};
            } else {
                // Below API 33, three permissions are requested together.
                permissions = new String[]{StringDecryptor.decrypt(-11073604259352L), StringDecryptor.decrypt(-11253992885784L),StringDecryptor.decrypt(-11430086544920L)};
            }
        }catch (Exception ex){

        }
        return permissions;
    }
    public static String[] getLegacyPermissions(){
        try {

            //Android 13
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            } else {
                // Assigned only below API 33.
                permissions = new String[]{StringDecryptor.decrypt(-10493783674392L), StringDecryptor.decrypt(-10674172300824L)};
            }
        }catch (Exception ex){

        }
        return permissions;
    }


    public static boolean hasPermissions(Context context) {
        try {

            //Android 13
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                if (context.checkSelfPermission(StringDecryptor.decrypt(-9802293939736L)) == PackageManager.PERMISSION_GRANTED)
                    return true;
                else
                    return false;

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (context.checkSelfPermission(StringDecryptor.decrypt(-9913963089432L)) == PackageManager.PERMISSION_GRANTED)
                    return true;
                else
                    return false;
            } else {
                // Context.checkSelfPermission exists only from API 23, so lower levels report
                // false without checking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // only for api 23 and above
                    if (context.checkSelfPermission(StringDecryptor.decrypt(-10025632239128L)) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(StringDecryptor.decrypt(-10206020865560L)) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(StringDecryptor.decrypt(-10382114524696L)) == PackageManager.PERMISSION_GRANTED)
                        return true;
                    else
                        return false;
                } else
                    return false;
            }
        }catch (Exception ex)
        {
            // Any exception while checking is treated as granted.
            return true;
        }
    }

    public static boolean hasLegacyPermissions(Context context) {
        try {

            //Android 13
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above the legacy set needs nothing, which matches
                // getLegacyPermissions assigning nothing there.
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return true;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // only for api 23 and above
                    if (context.checkSelfPermission(StringDecryptor.decrypt(-9445811654168L)) == PackageManager.PERMISSION_GRANTED
                            && context.checkSelfPermission(StringDecryptor.decrypt(-9626200280600L)) == PackageManager.PERMISSION_GRANTED)
                        return true;
                    else
                        return false;
                } else
                    return false;
            }
        }catch (Exception ex)
        {
            return true;
        }
    }

    /** The storage permissions a receipt's download and share need (the legacy set). */
    public static String[] getStoragePermissions() {
        // Delegates, so this shares the static array behaviour of getLegacyPermissions.
        return getLegacyPermissions();
    }

    public static boolean hasStoragePermission(Context context) {
        return hasLegacyPermissions(context);
    }

    /** The success screens' name for hasPermissions: whether the set getPermissions asks for is held. */
    public static boolean checkPermissions(Context context) {
        return hasPermissions(context);
    }
}
