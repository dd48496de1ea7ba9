package unnamed;

import java.lang.reflect.Field;

/**
 * Returns a label string for a reflected field.
 */
public interface FieldLabelResolver {
    String resolveLabel(Field field);
}
