package unnamed;

public final class AutoValueBackendResponse extends BackendResponse {

  public final int status;
  public final long nextRequestWaitMillis;

  public AutoValueBackendResponse(
      int status,
      long nextRequestWaitMillis) {
    // Zero is treated as the absent status and rejected as if it were null.
    if (status == 0) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  @Override
  public final int getStatus() {
    return status;
  }

  @Override
  public final long getNextRequestWaitMillis() {
    return nextRequestWaitMillis;
  }

  @Override
  public final String toString() {
    return "BackendResponse{"
        + "status=" + StatusNames.nameOf(status) + ", "
        + "nextRequestWaitMillis=" + nextRequestWaitMillis
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BackendResponse) {
      BackendResponse that = (BackendResponse) o;
      // Any BackendResponse subtype can compare equal, because its fields are read through the
      // getters.
      return FeatureFlags.statusEquals(this.status, that.getStatus())
          && (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= FeatureFlags.hashStatus(status);
    h$ *= 1000003;
    // The long is folded into an int by xoring its halves. For 0x100000001 that is 1 ^
    // 0x100000001, whose low int is 0.
    h$ ^= (int) ((nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis);
    return h$;
  }

}
