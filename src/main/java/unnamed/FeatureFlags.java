package unnamed;

import android.widget.EditText;

/**
 * Two small helpers the screens share: whether a capability is allowed, and a text field's
 * content.
 */
public final class FeatureFlags {

    /** Capability 1: drawing a receipt to an image in the app's own storage. */
    static final int RECEIPT_CAPTURE = 1;

    /**
     * 0 (the value of PackageManager.PERMISSION_GRANTED) when the capability is allowed, -1 when
     * not. Receipt capture writes only to the app's own storage, which needs no permission.
     */
    public static int getFlag(int capability) {
        return capability == RECEIPT_CAPTURE ? 0 : -1;
    }

    public static int isEnabled(int capability) {
        return getFlag(capability);
    }

    public static int getMode(int capability) {
        return getFlag(capability);
    }

    public static int checkFlag(int capability) {
        return getFlag(capability);
    }

    public static int readFlag(int capability) {
        return getFlag(capability);
    }

    public static int flagIndex(int capability) {
        return getFlag(capability);
    }

    public static int get(int capability) {
        return getFlag(capability);
    }

    public static int getState(int capability) {
        return getFlag(capability);
    }

    /** The field's text without surrounding spaces. */
    public static String getText(EditText field) {
        return field.getText().toString().trim();
    }

    public static String getTrimmedText(EditText field) {
        return getText(field);
    }

    public static String textOf(EditText field) {
        return getText(field);
    }

    public static String getFieldText(EditText field) {
        return getText(field);
    }

    public static String readText(EditText field) {
        return getText(field);
    }

    public static String getTextValue(EditText field) {
        return getText(field);
    }
}
