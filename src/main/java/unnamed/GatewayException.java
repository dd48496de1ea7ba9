/*
 * An exception whose message is passed unchanged to Exception. The constructor does its own checks
 * on the message but stores nothing extra.
 */
package unnamed;

import java.util.Locale;

public final class GatewayException extends Exception {
    public GatewayException(String str) {
        super(str);
        if (str != null) {
            // Locale.US keeps the lower-casing the same whatever the device locale is, for example
            // it avoids the Turkish dotless i.
            String lowerCase = str.toLowerCase(Locale.US);
            String expected;
            // The switch on hashCode picks a candidate name, and equals then confirms it, because
            // different strings can share a hash.
            switch (lowerCase.hashCode()) {
                case -1743242157:
                    expected = "service_not_available";
                    break;
                case -1290953729:
                    expected = "toomanymessages";
                    break;
                case -920906446:
                    expected = "invalid_parameters";
                    break;
                case -617027085:
                    expected = "messagetoobig";
                    break;
                case -95047692:
                    expected = "missing_to";
                    break;
                default:
                    return;
            }
            lowerCase.equals(expected);
        }
    }
}
