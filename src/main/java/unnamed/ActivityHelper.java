package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The setup every screen runs on creation, under the names the screens call it by: the window is
 * marked secure, so the system keeps it out of screenshots and the recent-apps preview (the
 * receipts the app itself draws to images are not affected).
 */
public class ActivityHelper {

    public void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void init(Activity activity) {
        setup(activity);
    }

    public void setupActivity(Activity activity) {
        setup(activity);
    }

    public void attach(Activity activity) {
        setup(activity);
    }

    public void configure(Activity activity) {
        setup(activity);
    }

    public void initActivity(Activity activity) {
        setup(activity);
    }

    public void applyCommonSetup(Activity activity) {
        setup(activity);
    }

    public void setupWindow(Activity activity) {
        setup(activity);
    }

    public void setUp(Activity activity) {
        setup(activity);
    }

    public void apply(Activity activity) {
        setup(activity);
    }

    public void setupHeader(Activity activity) {
        setup(activity);
    }

    public void initScreen(Activity activity) {
        setup(activity);
    }

    public void register(Activity activity) {
        setup(activity);
    }

    public void setFullScreen(Activity activity) {
        setup(activity);
    }

    public void disableScreenCapture(Activity activity) {
        setup(activity);
    }

    public void initToolbar(Activity activity) {
        setup(activity);
    }

    public void applyTemplate(Activity activity) {
        setup(activity);
    }

    public void applyTo(Activity activity) {
        setup(activity);
    }

    public void applySecurity(Activity activity) {
        setup(activity);
    }

    public void setupToolbar(Activity activity) {
        setup(activity);
    }
}
