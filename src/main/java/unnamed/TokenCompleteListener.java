package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Receives the push token the login screen asks FirebaseMessaging for and stores it as the push
 * service stores a new one (AppUtils.prefKey, AppUtils.encodeToken). A failed request stores nothing.
 */
public class TokenCompleteListener implements OnCompleteListener<String> {

    public final Context context;

    public TokenCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            PrefKeys.save(context, AppUtils.prefKey, AppUtils.encodeToken(task.getResult()));
        }
    }
}
