package unnamed;

/** One exchange rate as the forex screens list it: currency, buying rate and selling rate. */
public class ForexRate {

    public final String currency;
    public final String buyRate;
    public final String sellRate;

    public ForexRate(String currency, String buyRate, String sellRate) {
        this.currency = currency;
        this.buyRate = buyRate;
        this.sellRate = sellRate;
    }
}
