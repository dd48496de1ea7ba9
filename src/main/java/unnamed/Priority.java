/*
 * Three priority levels; declaration order gives ordinals 0 to 2.
 */
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST;
}
