/*
 * Chooses at class load a platform helper for calling interface default methods reflectively and
 * for supplying a callback executor. On Dalvik it uses the Android subclass, which enables the
 * private Lookup constructor only on API 24 and up, refuses calls below API 26 and posts callbacks
 * to the main thread. Elsewhere the base class always tries the constructor and gives no executor.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class DefaultMethodInvoker {
    public static final DefaultMethodInvoker instance;

    public final boolean usesLookupConstructor;

    @Nullable
    public final Constructor<MethodHandles.Lookup> lookupConstructor;

    static {
        final DefaultMethodInvoker invoker;
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            invoker = new AndroidDefaultMethodInvoker();
        } else {
            invoker = new DefaultMethodInvoker(true);
        }

        instance = invoker;
    }

    public DefaultMethodInvoker(boolean usesLookupConstructor) {
        this.usesLookupConstructor = usesLookupConstructor;

        Constructor<MethodHandles.Lookup> localConstructor = null;
        if (usesLookupConstructor) {
            try {
                // The private Lookup constructor creates a lookup for the declaring class itself,
                // which unreflectSpecial needs in order to reach the default method body.
                localConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                localConstructor.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException ignored) {
            }
        }
        // If the constructor is missing, this stays null and invokeDefault falls back to
        // MethodHandles.lookup().
        lookupConstructor = localConstructor;
    }

    @Nullable
    @IgnoreJRERequirement
    public Object invokeDefault(Method method, Class<?> declaringClass, Object object, Object... args)
            throws Throwable {
        MethodHandles.Lookup lookup = lookupConstructor != null
                ? lookupConstructor.newInstance(declaringClass, -1)
                : MethodHandles.lookup();

        // unreflectSpecial binds the interface's own implementation as a non-virtual call, then
        // binds the receiver and passes the arguments.
        return lookup.unreflectSpecial(method, declaringClass)
                .bindTo(object)
                .invokeWithArguments(args);
    }

    @Nullable
    public Executor callbackExecutor() {
        // Null means no executor is supplied for callbacks.
        return null;
    }

    public static final class AndroidDefaultMethodInvoker extends DefaultMethodInvoker {


        public AndroidDefaultMethodInvoker() {
            super(Build.VERSION.SDK_INT >= 24);
        }

        @Nullable
        @Override
        public final Object invokeDefault(Method method, Class<?> declaringClass, Object object, Object... args)
                throws Throwable {
            // Every level below 26 throws, including 24 and 25, where the constructor was looked
            // up.
            if (Build.VERSION.SDK_INT < 26) {
                throw new UnsupportedOperationException("Calling default methods on API 24 and 25 is not supported");
            }

            return super.invokeDefault(method, declaringClass, object, args);
        }

        @Override
        public final Executor callbackExecutor() {
            return new MainThreadExecutor();
        }

        public static final class MainThreadExecutor implements Executor {
            /**
             * Bound to the main looper, so posted runnables run later on the main thread and not
             * on the caller's thread.
             */
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public final void execute(Runnable r) {
                handler.post(r);
            }
        }
    }
}
