package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Supplies an identifier and a related token, both as Play services Tasks.
 */
public interface IdTaskSource extends FirebaseInstallationsApi {

    @NonNull Task<String> getId();

    @NonNull Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
