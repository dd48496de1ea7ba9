package unnamed;

/**
 * Shared provider whose get always returns null, whatever the host state.
 */
public final class NullProvider implements Provider {
   public static final NullProvider INSTANCE = new NullProvider();

   @Override
   public final Object get() {
      // Reading the field makes sure the host class is initialized.
      int state = ProviderHost.state;
      return null;
   }
}
