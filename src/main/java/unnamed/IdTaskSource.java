package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

/**
 * Supplies an identifier and a related task, both as Play services Tasks.
 */
public interface IdTaskSource {

    @NonNull Task<String> getId();

    @NonNull Task getTask();
}
