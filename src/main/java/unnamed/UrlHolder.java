package unnamed;

/** The last server URL that FAQActivity read from AppUtils. */
public final class UrlHolder {
    public static String baseUrl = AppUtils.serverUrl;
}
