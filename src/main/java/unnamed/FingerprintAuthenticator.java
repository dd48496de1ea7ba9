/*
 * Starts a scan with a fresh CancellationSignal through startListening or its alias startAuth, and
 * cancels it through stopListening. The system reports each outcome to the four overrides, and
 * each passes it on to the callback field. The callback must be set for a screen to hear anything,
 * because every override skips a null callback.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens on the fingerprint sensor for a login screen and passes each outcome to the screen's
 * FingerprintCallback.
 */
@SuppressWarnings("deprecation")
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    public final Context context;
    public FingerprintCallback callback;
    public CancellationSignal cancellationSignal;

    public FingerprintAuthenticator(Context context) {
        this.context = context;
    }

    public void startListening(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        // Passes flags 0 and a null Handler, with this object as the receiver of every outcome.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        startListening(manager, cryptoObject);
    }

    public void stopListening() {
        // The signal is null before any start and after a stop, so a second stop does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // The help code and text here, like the error code and text below, are not passed on, so
        // the callback learns only which kind of outcome came.
        if (callback != null) {
            callback.onHelp();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (callback != null) {
            callback.onError();
        }
    }
}
