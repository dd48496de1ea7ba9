/*
 * Two-way lookup between the Priority constants DEFAULT, VERY_LOW and HIGHEST and the integers 0,
 * 1 and 2. Both tables are built once in the static initializer, and the SparseArray mirrors the
 * EnumMap.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.android.datatransport.Priority;

import java.util.EnumMap;

public final class PriorityMapping {
    public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
    public static final EnumMap<Priority, Integer> priorityToValue = new EnumMap<>(
            Priority.class);

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward one so the two cannot disagree. Adding a
        // mapping needs only one more put above.
        for (Priority key : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(key), key);
        }
    }

    /**
     * Gets the integer value for the given {@link Priority}
     */
    public static int toValue(@NonNull Priority priority) {
        Integer priorityValue = priorityToValue.get(priority);
        if (priorityValue == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return priorityValue;
    }

    /**
     * Gets the {@link Priority} for the given integer value
     */
    @NonNull
    public static Priority fromValue(int value) {
        // Values with no entry, such as 3 or -1, make SparseArray return null, which is turned
        // into an IllegalArgumentException.
        Priority priority = valueToPriority.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
