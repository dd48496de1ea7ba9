/*
 * Single shared throwable whose stack trace is emptied once at class load.
 */
package unnamed;

public final class NoStackException extends SilentThrowable {
   public static final NoStackException INSTANCE = new NoStackException();

   static {
      INSTANCE.setStackTrace(SilentThrowable.EMPTY_STACK_TRACE);
   }
}
