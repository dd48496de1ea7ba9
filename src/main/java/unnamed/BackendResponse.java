package unnamed;

import com.google.auto.value.AutoValue;

/** Value object that represents a response from the backend. */
@AutoValue
public abstract class BackendResponse {

  /**
   * This is the status code, and the shown AutoValue implementation rejects zero.
   */
  public abstract int getStatus();

  /** The number of ms after which we can send the next request. */
  public abstract long getNextRequestWaitMillis();
}
