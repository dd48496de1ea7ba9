package unnamed;

/** One row of the beneficiary list: the name shown, the beneficiary's id and its details (JSON). */
public final class BeneficiaryItem {

    public final CharSequence name;
    public final String id;
    public final String details;

    public BeneficiaryItem(CharSequence name, String id, String details) {
        this.name = name;
        this.id = id;
        this.details = details;
    }
}
