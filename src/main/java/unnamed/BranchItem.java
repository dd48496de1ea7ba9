package unnamed;

/** A row of the map screen's list: the numbered name and the address of a branch or ATM. */
public final class BranchItem {
    public final String name;
    public final String address;

    public BranchItem(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
