/*
 * Immutable BackendResponse that holds a non-null status and a wait time in milliseconds, with
 * equals, hashCode and toString based on those two values.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.BackendResponse.Status;

public final class AutoValueBackendResponse extends BackendResponse {

  public final Status status;
  public final long nextRequestWaitMillis;

  public AutoValueBackendResponse(
      Status status,
      long nextRequestWaitMillis) {
    // Null is rejected here, so getStatus, equals and hashCode can dereference status without
    // checks.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public final Status getStatus() {
    return status;
  }

  @Override
  public final long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public final String toString() {
    return "BackendResponse{"
        + "status=" + status + ", "
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BackendResponse can be equal to this one, since both values are compared through the
    // getters rather than by concrete class.
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      return this.status.equals(that.getStatus())
          && (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h$ = 1;
    // Status is mixed in first, then the long folded to an int by XORing its high and low 32 bits,
    // with a multiply by 1000003 before each step.
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h$;
  }

}
