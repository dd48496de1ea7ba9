package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import unnamed.Constants;
import unnamed.EncodedStrings;
import unnamed.ServiceKeys;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's): "add to favourite" on the
 * receipts. The bank remembers the receipts of the payments the favourites list can repeat (TCell
 * recharge, type G; BT top-up, type H) by their reference; a success screen sends that reference
 * back, and the payment joins the customer's favourites, the list DashboardServices serves from
 * stubs/dashboard.json. Other receipts, unknown references and a number already saved are refused.
 */
final class FavouriteServices {

    /** BtTopUpSuccessActivity. */
    static final Screen BT_TOP_UP = new Screen()
            .ok("resultCode", decrypt(-39368848805400L))
            .logout("errorCode", decrypt(-39355963903512L))
            .update("statusCode", decrypt(-39330194099736L));

    /** TCellRechrgSuccessActivity: success has a type and no code. */
    static final Screen TCELL_RECHARGE = new Screen()
            .ok("type", decrypt(-30929238068760L))
            .logout("code", decrypt(-30916353166872L))
            .update("status", decrypt(-30890583363096L));

    final Bank bank;
    final DashboardServices dashboard;
    /** Per user id and receipt reference: the payment a favourite of it repeats. */
    final Map<String, JSONObject> receipts = new HashMap<>();
    Object receiptsOf;

    FavouriteServices(Bank bank, DashboardServices dashboard) {
        this.bank = bank;
        this.dashboard = dashboard;
    }

    /** After the payment services: wraps the two payments and serves every screen's add-favourite operation. */
    static void register(BankServer server, DashboardServices dashboard) {
        FavouriteServices s = new FavouriteServices(server.bank, dashboard);
        s.remember(server, EncodedStrings.topUpKeys[4], "H", "BT", "BT Top-up", PaymentServices.BT_RECEIPT[5], r -> {
            JSONObject pending = (JSONObject) PaymentServices.state(server.bank).get("topUp:" + r.customer.get("userId"));
            return pending == null ? null : new String[]{(String) pending.get("mobile"), (String) pending.get("amount")};
        });
        s.remember(server, EncodedStrings.tcellRechargeKeys[4], "G", "TCELL", "TCell Recharge",
                PaymentServices.TCELL_RECEIPT[5],
                r -> new String[]{r.get(EncodedStrings.tcellRechargeKeys[2]), r.get(EncodedStrings.tcellRechargeKeys[3])});

        String[][] tables = {EncodedStrings.favouriteKeys, EncodedStrings.addFavouriteKeys, EncodedStrings.encodedTableUpperG,
                EncodedStrings.FAVOURITE, EncodedStrings.favoriteKeys, EncodedStrings.ADD_FAVOURITE,
                EncodedStrings.favouriteParams, EncodedStrings.FAVOURITE_KEYS, Constants.FAVOURITE_KEYS,
                ServiceKeys.FAVOURITE_KEYS, EncodedStrings.addFavouriteParams, EncodedStrings.addFavourite,
                EncodedStrings.addFavouriteRequest};
        for (String[] table : tables) {
            server.register(table[0], true, r -> s.add(r, table[1]));
        }
        server.addScreen(EncodedStrings.favouriteKeys[0], BT_TOP_UP);
        server.addScreen(EncodedStrings.addFavouriteKeys[0], TCELL_RECHARGE);
    }

    /** The remembered receipts, forgotten whenever the bank's books are read again. */
    Map<String, JSONObject> receipts() {
        if (receiptsOf != bank.data) {
            receipts.clear();
            receiptsOf = bank.data;
        }
        return receipts;
    }

    /**
     * Serves the payment as before and, when it succeeds, remembers its receipt's reference with
     * what was paid (paid: the number and the amount, read before the payment runs).
     */
    void remember(BankServer server, String op, String type, String biller, String label, String referenceKey,
            Function<Request, String[]> paid) {
        BankServer.Service service = server.services.get(op);
        server.register(op, service.needsSession, request -> {
            String[] numberAndAmount = paid.apply(request);
            Reply reply = service.handler.handle(request);
            String reference = reply.kind == Reply.Kind.OK ? reference(reply, referenceKey) : null;
            if (reference != null && numberAndAmount != null) {
                JSONObject payment = new JSONObject();
                payment.put("type", type);
                payment.put("billerCode", biller);
                payment.put("label", label);
                payment.put("account", numberAndAmount[0]);
                payment.put("amount", numberAndAmount[1]);
                receipts().put(request.customer.get("userId") + " " + reference, payment);
            }
            return reply;
        }, service.screens.toArray(new Screen[0]));
    }

    /** The reference in the receipt (the reply's data) under the key its success screen reads. */
    static String reference(Reply reply, String key) {
        try {
            return (String) ((JSONObject) new JSONParser().parse((String) reply.json.get("data"))).get(key);
        } catch (ParseException | ClassCastException e) {
            return null;
        }
    }

    /** Adds the payment of the receipt whose reference is under valueKey to the customer's favourites. */
    Reply add(Request request, String valueKey) {
        JSONObject paid = receipts().get(request.customer.get("userId") + " " + request.get(valueKey));
        if (paid == null) {
            return Reply.error("Only a top-up or recharge you have paid can be saved as a favourite.");
        }
        JSONArray favourites = (JSONArray) dashboard.user(request).get("favourites");
        for (Object item : favourites) {
            JSONObject fav = (JSONObject) item;
            if (paid.get("type").equals(fav.get("type")) && paid.get("billerCode").equals(fav.get("billerCode"))
                    && paid.get("account").equals(fav.get("account"))) {
                return Reply.error(paid.get("account") + " is already in your favourites as " + fav.get("nickname") + ".");
            }
        }
        JSONObject fav = new JSONObject(paid);
        fav.put("nickname", paid.get("label") + " " + paid.get("account"));
        fav.put("id", "FAV" + (favourites.size() + 1));
        fav.put("savedOn", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        favourites.add(fav);
        return Reply.ok(fav.get("nickname") + " was added to your favourites.");
    }
}
