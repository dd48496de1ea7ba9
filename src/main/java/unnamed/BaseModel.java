package unnamed;

/** Supertype of the library fragment AbstractBaseEntry, which reads nothing from it. */
public abstract class BaseModel {
}
