package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The app's message dialog: a title, a message and one button. The button closes the dialog and
 * then acts on the dialog's action (one of the AppUtils action tokens): errors and results leave
 * the user on the screen, some successes return to the step the flow came from (the login, for
 * the flows before it), completed transactions go home, PIN and device changes go back to the
 * login, and an update opens the app's store page.
 */
public class AlertMessageDialog {

    /** The home screen and the login screen, named so this class does not pull them into the build. */
    static final String HOME_SCREEN = "com.welrivel.ui.DashboardActivity";
    static final String LOGIN_SCREEN = "com.welrivel.prelogin.LoginActivityNew";

    static final List<String> FINISH_ACTIONS = Arrays.asList(AppUtils.successTitle,
            AppUtils.successTarget, AppUtils.afterFeedbackAction, AppUtils.userIdSuccessStatus,
            AppUtils.referralSuccessAction);
    /** Screens whose finishing flow ends at the login; the other finishing screens go back a step. */
    static final List<String> BEFORE_LOGIN = Arrays.asList("SelfRegisOtpConfActvity",
            "SelfRegisOtpConfActvityOne", "ForgotUserIdActivity", "ForgotUserIdActivityNew");
    static final List<String> HOME_ACTIONS = Arrays.asList(AppUtils.successAction,
            AppUtils.SUCCESS_TITLE);
    static final List<String> LOGIN_ACTIONS = Arrays.asList(AppUtils.afterSecurityUpdateAction,
            AppUtils.successStatus, AppUtils.pinResetSuccessAction, AppUtils.deviceRegSuccessAction);

    public final Activity activity;
    public final String message;
    public final String title;
    public final String buttonText;
    public final String action;
    public AlertDialog dialog;

    public AlertMessageDialog(Activity activity, String message, String title, String buttonText, String action) {
        this.activity = activity;
        this.message = message;
        this.title = title;
        this.buttonText = buttonText;
        this.action = action;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, (d, which) -> act())
                .create();
        dialog.show();
    }

    /** What the button does after the dialog has closed. */
    void act() {
        if (FINISH_ACTIONS.contains(action)) {
            if (BEFORE_LOGIN.contains(activity.getClass().getSimpleName())) {
                openAfresh(LOGIN_SCREEN);
            } else {
                NavigationHelper.goBack(activity);
            }
        } else if (HOME_ACTIONS.contains(action)) {
            openAfresh(HOME_SCREEN);
        } else if (LOGIN_ACTIONS.contains(action)) {
            openAfresh(LOGIN_SCREEN);
        } else if (AppUtils.UPDATE_ACTION.equals(action)) {
            openStorePage();
        }
    }

    /** Opens the screen on a cleared task, so back cannot return to the finished flow. */
    void openAfresh(String screen) {
        Intent intent = new Intent().setClassName(activity, screen)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    void openStorePage() {
        Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            AppUtils.logException(e);
        }
    }
}
