/*
 * BaseCatalog subclass with no members of its own, shared through one static INSTANCE.
 */
package unnamed;

public final class EmptyDefaults extends BaseCatalog {
    public static final EmptyDefaults INSTANCE = new EmptyDefaults();
}
