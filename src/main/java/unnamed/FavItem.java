package unnamed;

/** One saved favourite payment, as ViewFavListActivity reads it from the favourites list. */
public final class FavItem {
    public String nickname;
    public String customerId;
    public String billerCode;
    public String accountNumber;
    public String amount;
    public String serviceType;
    public String label;
    public String productCode;
    public String providerCode;
}
