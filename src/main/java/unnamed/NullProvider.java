package unnamed;

import com.google.firebase.inject.Provider;

/**
 * Shared provider whose get always returns null, like the empty provider of firebase-components.
 */
public final class NullProvider implements Provider {
   public static final NullProvider INSTANCE = new NullProvider();

   @Override
   public final Object get() {
      return null;
   }
}
