package unnamed;

/** The last certificate URL that SplashActvity read from AppUtils. */
public final class ServerUrls {
    public static String certUrl = AppUtils.certUrl;
}
