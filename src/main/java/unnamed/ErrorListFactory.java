package unnamed;

import java.util.ArrayList;

/** Makes the empty rule lists that forms fill and pass to FormValidator.validateRows. */
public final class ErrorListFactory {

    public static ArrayList<ValidationRule> create() {
        return new ArrayList<>();
    }

    public static ArrayList<ValidationRule> createList() {
        return create();
    }

    public static ArrayList<ValidationRule> newList() {
        return create();
    }
}
