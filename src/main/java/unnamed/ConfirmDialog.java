package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

/**
 * The login's question when the server asks to register this device for the user: yes opens the
 * device registration OTP screen (the session and user id are stored before the dialog shows),
 * no closes the dialog and leaves the user on the login screen.
 */
public class ConfirmDialog {

    /** Named, not referenced, so this class does not pull that screen into the build. */
    static final String DEVICE_REGISTRATION_SCREEN = "com.welrivel.ui.ResetImeiOtpConfActivity";

    public final Activity activity;
    public final String message;
    public AlertDialog dialog;

    /** The user id and password are not needed again: the stored session identifies the user. */
    public ConfirmDialog(Activity activity, String message, String userId, String password) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> openDeviceRegistration())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** The OTP screen shows the server's message as its header, under the keys it reads. */
    void openDeviceRegistration() {
        Intent intent = new Intent().setClassName(activity, DEVICE_REGISTRATION_SCREEN);
        intent.putExtra(StringDecryptor.decode(-122171523304984L), message);
        intent.putExtra(StringDecryptor.decode(-122188703174168L), message);
        activity.startActivity(intent);
    }
}
