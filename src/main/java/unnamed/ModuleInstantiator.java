package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.bumptech.glide.module.GlideModule;

/** Instantiates {@link GlideModule} implementation given a String class name for the class. */
@Deprecated
public final class ModuleInstantiator {
  /**
   * Loads the named class and builds it with its no-argument constructor. An unknown class name
   * gives IllegalArgumentException; any other reflective failure gives RuntimeException.
   */
  public static GlideModule instantiate(String className) {
    Class<?> clazz;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object module;
    try {
      Constructor<?> constructor = clazz.getDeclaredConstructor();
      module = constructor.newInstance();
    } catch (InstantiationException e) {
      // failInstantiation always throws, so these returns are never reached. They only satisfy the
      // compiler.
      failInstantiation(clazz, e);
      return null;
    } catch (IllegalAccessException e) {
      failInstantiation(clazz, e);
      return null;
    } catch (NoSuchMethodException e) {
      failInstantiation(clazz, e);
      return null;
    } catch (InvocationTargetException e) {
      failInstantiation(clazz, e);
      return null;
    }

    // A class that loads and constructs but is not a GlideModule is rejected here, not at the
    // caller's cast.
    if (!(module instanceof GlideModule)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    return (GlideModule) module;
  }

  /**
   * Always throws. Its return type is void, so callers still need a return after the call.
   */
  public static void failInstantiation(Class<?> clazz, ReflectiveOperationException e) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
  }
}
