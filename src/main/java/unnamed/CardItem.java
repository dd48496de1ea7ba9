package unnamed;

/** A row of the card block list: a card number and its status, or a section title and "Status". */
public class CardItem {

    public final String cardNumber;
    public final String status;

    public CardItem(String cardNumber, String status) {
        this.cardNumber = cardNumber;
        this.status = status;
    }
}
