package unnamed;

/** Supertype of the library fragment EmptyDefaults, which reads nothing from it. */
public abstract class BaseCatalog {
}
