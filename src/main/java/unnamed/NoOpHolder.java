package unnamed;

/** Holds a shared no-op {@link Transformer} instance. */
public final class NoOpHolder<R> {

  /**
   * One instance serves every R, since the encoder holds no state.
   */
  public static final NoOpEncoder noOp = new NoOpEncoder<>();

  public static final class NoOpEncoder<R> implements Transformer<R> {
  }
}
