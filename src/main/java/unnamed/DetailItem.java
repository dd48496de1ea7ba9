package unnamed;

/** One label and value row of an account's details. */
public final class DetailItem {
    public String label;
    public String value;
}
