package unnamed;

/** One exchange rate as the forex lists show it: the currency and its buying and selling rate. */
public final class ForexRate {

    public final String currency;
    public final String buyRate;
    public final String sellRate;

    public ForexRate(String currency, String buyRate, String sellRate) {
        this.currency = currency;
        this.buyRate = buyRate;
        this.sellRate = sellRate;
    }
}
