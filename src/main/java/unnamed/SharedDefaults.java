/*
 * Holds one NavigationHelper, created once when the interface is initialized and shared by every
 * user.
 */
package unnamed;

public interface SharedDefaults {
    NavigationHelper defaults = new NavigationHelper();
}
