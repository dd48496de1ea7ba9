package unnamed;

import com.google.android.datatransport.runtime.backends.BackendResponse.Status;
import com.google.auto.value.AutoValue;

/** Value object that represents a response from the backend. */
@AutoValue
public abstract class BackendResponse
    extends com.google.android.datatransport.runtime.backends.BackendResponse {

  /**
   * This is the status, and the shown AutoValue implementation rejects null.
   */
  public abstract Status getStatus();

  /** The number of ms after which we can send the next request. */
  public abstract long getNextRequestWaitMillis();
}
