package unnamed;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * The login screens' second look at the sensor, through androidx's FingerprintManagerCompat:
 * whether the device has a fingerprint sensor with at least one finger enrolled.
 */
public final class FingerprintChecker {

    public FingerprintManagerCompat manager;

    /** Finds the device's fingerprint service; a device without one throws. */
    public void init(Context context) throws FingerprintException {
        manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            throw new FingerprintException("This device has no fingerprint sensor.");
        }
    }

    public void initialize(Context context) throws FingerprintException {
        init(context);
    }

    /** Whether a finger is enrolled on the sensor found by init. */
    public boolean isAvailable() {
        return manager.hasEnrolledFingerprints();
    }

    public boolean hasFingerprint() {
        return isAvailable();
    }

    public boolean isFingerprintAvailable() {
        return isAvailable();
    }
}
