package unnamed;

/** The transfer types FTMenuActivity is opened with, under the name it compares them by. */
public final class StaticData {

    /** The once-off transfer: the type FtMainMenuActivity's once-off entry opens FTMenuActivity with. */
    public static final String TRANSFER_ONCE_OFF = ScreenCodes.screenFirst;
}
