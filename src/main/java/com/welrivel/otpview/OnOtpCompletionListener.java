package com.welrivel.otpview;

/**
 * Listener notified when the user has finished entering the OTP
 */
public interface OnOtpCompletionListener {
    /**
     * The code arrives as a String, so leading zeros are kept.
     */
    void onOtpCompleted(String otp);
}
