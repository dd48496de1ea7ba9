package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Card and cheque services and the rates after login: the cards of each account (CardBlockForm
 * lists them, CardBlockTpin blocks one), cheque books (the branches and sizes ChequeBookHomeActivity
 * and ChequeBookRequestActivity offer, the request itself, each cheque's status for
 * ChequeBookStatusActivity) and the exchange rates DashboardActivity opens ForexRatesActivity with.
 * Cards and cheque books come from stubs/services.json (read again whenever the bank's books are),
 * and change in memory.
 */
final class CustomerServices {

    final Bank bank;
    final Path file;
    JSONObject books;
    JSONObject data;

    CustomerServices(Bank bank, Path file) {
        this.bank = bank;
        this.file = file;
    }

    static void register(BankServer server) {
        CustomerServices s = new CustomerServices(server.bank, server.bank.file.resolveSibling("services.json"));

        server.register(EncodedStrings.cardListRequest[0], true, s::cardList);
        server.register(EncodedStrings.requestKeys[1], true, s::blockCard);

        server.register(EncodedStrings.encodedTableUpperJ[4], true, s::branches,
                chequeScreen(decrypt(-62634686647832L), decrypt(-62621801745944L)));
        server.register(EncodedStrings.encodedTableUpperJ[3], true, s::chequeBookSizes,
                chequeScreen(decrypt(-63291816644120L), decrypt(-63278931742232L)));
        server.register(EncodedStrings.encodedTableUpperJ[0], true, s::requestChequeBook,
                chequeScreen(decrypt(-63291816644120L), decrypt(-63278931742232L)));
        server.register(EncodedStrings.encodedTableUpperI[0], true, s::chequeStatus,
                chequeScreen(decrypt(-63605349256728L), decrypt(-63592464354840L)));

        server.register(EncodedStrings.forex, true, request -> s.forexRates(), LoginServices.DASHBOARD);
    }

    /** The cheque screens: a success type, and the code that logs out. */
    static Screen chequeScreen(String successType, String logoutCode) {
        return new Screen().ok("type", successType).ok("code", "").logout("code", logoutCode);
    }

    /** The area's books, read again when the bank's books were. */
    JSONObject data() {
        if (books != bank.data) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                data = (JSONObject) new JSONParser().parse(reader);
            } catch (Exception e) {
                throw new IllegalStateException(file + ": " + e, e);
            }
            books = bank.data;
        }
        return data;
    }

    /** The customer's own account with this number, or null. */
    static JSONObject ownAccount(Request request, String accountNo) {
        for (Object account : (JSONArray) request.customer.get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    static boolean tpinOk(Request request, String tpin) {
        return !tpin.isEmpty() && tpin.equals(request.customer.get("tpin"));
    }

    /** CardBlockForm: the debit and fuel cards of cardListRequest[2], the account. */
    Reply cardList(Request request) {
        String accountNo = request.get(EncodedStrings.cardListRequest[2]);
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONObject cards = (JSONObject) ((JSONObject) data().get("cards")).get(accountNo);
        JSONObject lists = new JSONObject();
        lists.put("DebitCardList", cards == null ? new JSONArray() : cards.get("debit"));
        lists.put("FuelCardList", cards == null ? new JSONArray() : cards.get("fuel"));
        return Reply.ok("The cards of account " + accountNo + ".").data(lists.toJSONString());
    }

    /** CardBlockTpin: requestKeys[2] the account, [3] the card, [4] the TPIN; blocks the card. */
    Reply blockCard(Request request) {
        String accountNo = request.get(EncodedStrings.requestKeys[2]);
        String cardNo = request.get(EncodedStrings.requestKeys[3]);
        if (!tpinOk(request, request.get(EncodedStrings.requestKeys[4]))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject cards = ownAccount(request, accountNo) == null ? null
                : (JSONObject) ((JSONObject) data().get("cards")).get(accountNo);
        if (cards != null) {
            for (String kind : new String[]{"debit", "fuel"}) {
                for (Object item : (JSONArray) cards.get(kind)) {
                    JSONObject card = (JSONObject) item;
                    if (cardNo.equals(card.get("CardNum"))) {
                        if ("Blocked".equals(card.get("Status"))) {
                            return Reply.error("Card " + cardNo + " is already blocked.");
                        }
                        card.put("Status", "Blocked");
                        return Reply.ok("Card " + cardNo + " has been blocked.");
                    }
                }
            }
        }
        return Reply.error("This card is not linked to the chosen account.");
    }

    /** ChequeBookHomeActivity: the branches a cheque book can be collected at, as a JSON list. */
    Reply branches(Request request) {
        String list = ((JSONArray) data().get("branches")).toJSONString();
        return Reply.ok("Choose the branch to collect the cheque book at.")
                .put(decrypt(-78027849436696L), list).put(decrypt(-78143813553688L), list);
    }

    /** The cheque book sizes an account of this type can order. */
    JSONArray sizes(JSONObject account) {
        JSONArray sizes = (JSONArray) ((JSONObject) data().get("chequeBookSizes")).get(account.get("type"));
        return sizes == null ? new JSONArray() : sizes;
    }

    /** ChequeBookRequestActivity, on choosing an account (encodedTableUpperJ[1]): its sizes, each "size<separator>size leaves". */
    Reply chequeBookSizes(Request request) {
        JSONObject account = ownAccount(request, request.get(EncodedStrings.encodedTableUpperJ[1]));
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONArray entries = new JSONArray();
        for (Object size : sizes(account)) {
            entries.add(size + decrypt(-63205917298200L) + size + " leaves");
        }
        String list = entries.toJSONString();
        return Reply.ok("Cheque books for this account.")
                .put(decrypt(-77851755777560L), list).put(decrypt(-77937655123480L), list);
    }

    /** ChequeBookRequestActivity: encodedTableUpperJ[1] account, [2] number of cheques, [5] branch. */
    Reply requestChequeBook(Request request) {
        JSONObject account = ownAccount(request, request.get(EncodedStrings.encodedTableUpperJ[1]));
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        String size = request.get(EncodedStrings.encodedTableUpperJ[2]);
        if (!sizes(account).contains(size)) {
            return Reply.error("A cheque book of " + size + " leaves is not offered for this account.");
        }
        String branch = request.get(EncodedStrings.encodedTableUpperJ[5]);
        if (!((JSONArray) data().get("branches")).contains(branch)) {
            return Reply.error("Please choose a branch.");
        }
        JSONArray requests = (JSONArray) data().computeIfAbsent("chequeBookRequests", k -> new JSONArray());
        JSONObject placed = new JSONObject();
        placed.put("account", account.get("accountNo"));
        placed.put("leaves", size);
        placed.put("branch", branch);
        requests.add(placed);
        return Reply.ok("Your request for a cheque book of " + size + " leaves on account " + account.get("accountNo")
                + " is placed. Please collect it at the " + branch + " branch.");
    }

    /** ChequeBookStatusActivity: every cheque of encodedTableUpperI[1]'s books with its status. */
    Reply chequeStatus(Request request) {
        String accountNo = request.get(EncodedStrings.encodedTableUpperI[1]);
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONArray books = (JSONArray) ((JSONObject) data().get("chequeBooks")).get(accountNo);
        if (books == null || books.isEmpty()) {
            return Reply.error("No cheque book has been issued on this account.");
        }
        JSONArray rows = new JSONArray();
        for (Object item : books) {
            JSONObject book = (JSONObject) item;
            JSONArray paid = (JSONArray) book.get("paid");
            JSONArray stopped = (JSONArray) book.getOrDefault("stopped", new JSONArray());
            for (long no = (Long) book.get("first"); no <= (Long) book.get("last"); no++) {
                JSONObject row = new JSONObject();
                row.put(decrypt(-63639708995096L), book.get("serial"));
                row.put(decrypt(-63682658668056L), String.valueOf(no));
                row.put(decrypt(-63742788210200L), paid.contains(no) ? "Paid" : stopped.contains(no) ? "Stopped" : "Unused");
                rows.add(row);
            }
        }
        return Reply.ok("The cheques of account " + accountNo + ".").put("result", rows.toJSONString());
    }

    /** DashboardActivity: the rates for ForexRatesActivity (currency, buying and selling rate). */
    Reply forexRates() {
        JSONArray rates = new JSONArray();
        for (Object item : bank.forexRates()) {
            JSONObject rate = (JSONObject) item;
            JSONObject row = new JSONObject();
            row.put(decrypt(-85939179195928L), rate.get("currency"));
            row.put(decrypt(-85977833901592L), rate.get("buy"));
            row.put(decrypt(-86012193639960L), rate.get("sell"));
            rates.add(row);
        }
        return Reply.ok("Today's exchange rates.").put("supportData", rates.toJSONString());
    }
}
