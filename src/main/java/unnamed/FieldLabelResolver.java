/*
 * A Gson `FieldNamingStrategy` whose `translateName` returns the JSON name for each `Field`.
 */
package unnamed;

import java.lang.reflect.Field;

import com.google.gson.FieldNamingStrategy;

public interface FieldLabelResolver extends FieldNamingStrategy {
    String translateName(Field field);
}
