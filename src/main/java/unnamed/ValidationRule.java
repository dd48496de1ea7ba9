package unnamed;

/**
 * One field check for FormValidator.validateRows: the value, the message when it is blank, and
 * the exact length it must have (0 for any) with the message when it has another.
 */
public class ValidationRule {

    public final int requiredLength;
    public final String value;
    public final String emptyMessage;
    public final String lengthMessage;

    public ValidationRule(int requiredLength, String value, String emptyMessage, String lengthMessage) {
        this.requiredLength = requiredLength;
        this.value = value;
        this.emptyMessage = emptyMessage;
        this.lengthMessage = lengthMessage;
    }
}
