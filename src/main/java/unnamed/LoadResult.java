package unnamed;

/** What a Loader's load step gives back; Loader, its only user, reads nothing from it. */
public interface LoadResult {
}
