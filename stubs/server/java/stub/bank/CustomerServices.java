package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import unnamed.Constants;
import unnamed.EncodedStrings;
import unnamed.RequestFactory;

import static unnamed.StringDecryptor.decode;
import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Card and cheque services and the rates after login: the cards of each account (CardBlockForm
 * lists them, CardBlockTpin blocks one), cheque books (the branches and sizes ChequeBookHomeActivity
 * and ChequeBookRequestActivity offer, the request itself, each cheque's status for
 * ChequeBookStatusActivity, stopping one cheque or a range), new and replacement cards, the green
 * PIN (card and expiry, OTP, new PIN, TPIN) and the exchange rates DashboardActivity opens
 * ForexRatesActivity with. Cards and cheque books come from stubs/services.json (read again
 * whenever the bank's books are), and change in memory.
 */
final class CustomerServices {

    final Bank bank;
    final Path file;
    JSONObject books;
    JSONObject data;
    /** Green PINs being set, by session: the card, the OTP, whether it was proved, the new PIN. */
    final Map<String, JSONObject> greenPins = new HashMap<>();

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

        server.register(Constants.REQUEST_KEYS[0], true, s::unusedCheques,
                new Screen().ok("code", decode(-64730630688280L)).ok("subCode", "").logout("subCode", decode(-64717745786392L)));
        server.register(Constants.REQUEST_KEYS[2], true, r -> s.stopCheques(r, r.get(Constants.REQUEST_KEYS[1]),
                        r.get(Constants.REQUEST_KEYS[3]), r.get(Constants.REQUEST_KEYS[3]), r.get(Constants.REQUEST_KEYS[4]),
                        r.get(Constants.REQUEST_KEYS[5])),
                new Screen().ok("code", decode(-65099997875736L)).ok("subCode", "").logout("subCode", decode(-65087112973848L)));
        server.register(EncodedStrings.KEYS[0], true, r -> Reply.ok("Choose the reason for stopping the cheques.")
                        .data(s.stopReasons(decode(-64472932650520L)).toJSONString()),
                new Screen().ok("responseCode", decode(-63875932196376L)).logout("errorCode", decode(-63863047294488L)));
        server.register(EncodedStrings.KEYS[1], true, r -> s.stopCheques(r, r.get(EncodedStrings.KEYS[2]),
                        r.get(EncodedStrings.KEYS[3]), r.get(EncodedStrings.KEYS[4]), r.get(EncodedStrings.KEYS[5]),
                        r.get(EncodedStrings.KEYS[6])),
                new Screen().ok("responseCode", decode(-64356968533528L)).logout("errorCode", decode(-64344083631640L)));

        server.register(EncodedStrings.branchListRequest[0], true, r -> Reply.ok("Choose the branch to collect the card at.")
                .put("ChequeBookDeliveryBranches", s.data().get("branches")));
        server.register(EncodedStrings.cardTypeRequest[0], true, s::cardTypes);
        server.register(EncodedStrings.NEW_CARD_REQUEST_KEYS[2], true, s::newCard);
        server.register(EncodedStrings.cardReplaceKeys[1], true, s::replaceCard);
        server.register(EncodedStrings.greenPinKeys[0], true, s::greenPinCard);
        server.register(EncodedStrings.greenPinKeys[4], true, s::greenPinOtp);
        server.register(EncodedStrings.encodedTableUpperB2[6], true, s::greenPinNew);
        server.register(EncodedStrings.encodedTableUpperB2[9], true, s::greenPinSet);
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

    /** CardBlockTpin: requestKeys[2] the account, [3] the card, [4] the TPIN; blocks the card; CardBlockSuccess's receipt. */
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
                        return Reply.ok("Card " + cardNo + " has been blocked.").put("responseMessage", receipt("Card Blocked",
                                "Card " + cardNo + " has been blocked.", "", PaymentServices.rows("Card", cardNo, "Account", accountNo)));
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

    // ---- Stopping cheques ----

    /** The reasons a cheque can be stopped for, each "code<separator>label" as the screen splits it. */
    JSONArray stopReasons(String separator) {
        JSONArray reasons = new JSONArray();
        for (Object item : (JSONArray) data().get("stopReasons")) {
            JSONObject reason = (JSONObject) item;
            reasons.add(reason.get("code") + separator + reason.get("label"));
        }
        return reasons;
    }

    /** The account's cheque books, empty when none was issued. */
    JSONArray chequeBooks(String accountNo) {
        JSONArray books = (JSONArray) ((JSONObject) data().get("chequeBooks")).get(accountNo);
        return books == null ? new JSONArray() : books;
    }

    /** StopSingleChequeFormActivity: the account's cheques neither paid nor stopped (under both names the form reads), and the reasons. */
    Reply unusedCheques(Request request) {
        String accountNo = request.get(Constants.REQUEST_KEYS[1]);
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONArray unused = new JSONArray();
        for (Object item : chequeBooks(accountNo)) {
            JSONObject book = (JSONObject) item;
            JSONArray paid = (JSONArray) book.get("paid");
            JSONArray stopped = (JSONArray) book.getOrDefault("stopped", new JSONArray());
            for (long no = (Long) book.get("first"); no <= (Long) book.get("last"); no++) {
                if (!paid.contains(no) && !stopped.contains(no)) {
                    unused.add(String.valueOf(no));
                }
            }
        }
        if (unused.isEmpty()) {
            return Reply.error("Account " + accountNo + " has no unused cheque to stop.");
        }
        String list = unused.toJSONString();
        return Reply.ok("Choose the cheque to stop and the reason.")
                .put("items", stopReasons(decode(-64743515590168L)).toJSONString())
                .put(decode(-77370719440408L), list).put(decode(-77426554015256L), list);
    }

    /** Stops cheques first to last of one of the account's books for a known reason, after the TPIN. */
    @SuppressWarnings("unchecked")
    Reply stopCheques(Request request, String accountNo, String firstText, String lastText, String reasonCode, String tpin) {
        if (!tpinOk(request, tpin)) {
            return Reply.error("The TPIN is wrong.");
        }
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        String reason = null;
        for (Object item : (JSONArray) data().get("stopReasons")) {
            if (reasonCode.equals(((JSONObject) item).get("code"))) {
                reason = (String) ((JSONObject) item).get("label");
            }
        }
        if (reason == null) {
            return Reply.error("Please choose the reason for stopping the cheque.");
        }
        long first;
        long last;
        try {
            first = Long.parseLong(firstText.trim());
            last = Long.parseLong(lastText.trim());
        } catch (NumberFormatException e) {
            return Reply.error("Please enter valid cheque numbers.");
        }
        if (first > last) {
            return Reply.error("The first cheque number must not be after the last.");
        }
        JSONObject book = null;
        for (Object item : chequeBooks(accountNo)) {
            JSONObject candidate = (JSONObject) item;
            if ((Long) candidate.get("first") <= first && last <= (Long) candidate.get("last")) {
                book = candidate;
            }
        }
        if (book == null) {
            return Reply.error("Cheques " + first + " to " + last + " are not in one cheque book of account " + accountNo + ".");
        }
        JSONArray paid = (JSONArray) book.get("paid");
        JSONArray stopped = (JSONArray) book.computeIfAbsent("stopped", k -> new JSONArray());
        for (long no = first; no <= last; no++) {
            if (paid.contains(no)) {
                return Reply.error("Cheque " + no + " has already been paid.");
            }
            if (stopped.contains(no)) {
                return Reply.error("Cheque " + no + " is already stopped.");
            }
        }
        for (long no = first; no <= last; no++) {
            stopped.add(no);
        }
        return Reply.ok((first == last ? "Cheque " + first : "Cheques " + first + " to " + last) + " of account "
                + accountNo + " stopped (" + reason + ").");
    }

    // ---- New and replacement cards ----

    /** A receipt as the card success screens read it: header, description, amount and detail rows. */
    static String receipt(String header, String description, String amount, String details) {
        JSONObject footer = new JSONObject();
        footer.put("DownloadTag", "Y");
        footer.put("ShareTag", "Y");
        footer.put("PrintTag", "N");
        footer.put("AddFouvriteTag", "N");
        JSONObject receipt = new JSONObject();
        receipt.put("FooterTagObjects", footer);
        receipt.put("TransactionDetails", details);
        receipt.put("Amount", amount);
        receipt.put("TransactioHeader", header);
        receipt.put("TransactionDescription", description);
        receipt.put("DoAnotherTranscationTag", "N");
        return receipt.toJSONString();
    }

    /** Records a card request of the account, with its reference. */
    @SuppressWarnings("unchecked")
    String cardRequest(String accountNo, String kind, String branch) {
        JSONArray requests = (JSONArray) data().computeIfAbsent("cardRequests", k -> new JSONArray());
        String reference = "CR" + (100001 + requests.size());
        JSONObject placed = new JSONObject();
        placed.put("ref", reference);
        placed.put("account", accountNo);
        placed.put("kind", kind);
        placed.put("branch", branch);
        requests.add(placed);
        return reference;
    }

    /** CardServicesSubMenu (card replacement): the kinds of card that can be replaced. */
    @SuppressWarnings("unchecked")
    Reply cardTypes(Request request) {
        JSONArray labels = new JSONArray();
        for (Object type : (JSONArray) data().get("cardTypes")) {
            labels.add(((JSONObject) type).get("label"));
        }
        return Reply.ok("Choose the card to replace.").put("CardType", labels);
    }

    /** NewCardReqTpin: NEW_CARD_REQUEST_KEYS[1] the account, [3] the branch to collect at, [4] the TPIN. */
    Reply newCard(Request request) {
        String[] k = EncodedStrings.NEW_CARD_REQUEST_KEYS;
        String accountNo = request.get(k[1]);
        String branch = request.get(k[3]);
        if (!tpinOk(request, request.get(k[4]))) {
            return Reply.error("The TPIN is wrong.");
        }
        if (ownAccount(request, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        if (!((JSONArray) data().get("branches")).contains(branch)) {
            return Reply.error("Please choose the branch to collect the card at.");
        }
        for (Object item : (JSONArray) data().getOrDefault("cardRequests", new JSONArray())) {
            JSONObject placed = (JSONObject) item;
            if (accountNo.equals(placed.get("account")) && "new".equals(placed.get("kind"))) {
                return Reply.error("A new card for account " + accountNo + " has already been requested ("
                        + placed.get("ref") + ").");
            }
        }
        String reference = cardRequest(accountNo, "new", branch);
        return Reply.ok("Your card request is placed.").data(receipt("Card Requested",
                "Please collect your debit card at the " + branch + " branch.", "",
                PaymentServices.rows("Reference", reference, "Account", accountNo, "Branch", branch)));
    }

    /** CardReplaceTpin: cardReplaceKeys[2] the account, [3] the branch, [4] the card type, [5] the TPIN; charges the bank's fee. */
    Reply replaceCard(Request request) {
        String[] k = EncodedStrings.cardReplaceKeys;
        String accountNo = request.get(k[2]);
        String branch = request.get(k[3]);
        String type = request.get(k[4]);
        if (!tpinOk(request, request.get(k[5]))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject account = ownAccount(request, accountNo);
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        if (!((JSONArray) data().get("branches")).contains(branch)) {
            return Reply.error("Please choose the branch to collect the card at.");
        }
        String kind = null;
        for (Object item : (JSONArray) data().get("cardTypes")) {
            if (type.equals(((JSONObject) item).get("label"))) {
                kind = (String) ((JSONObject) item).get("kind");
            }
        }
        JSONObject cards = (JSONObject) ((JSONObject) data().get("cards")).get(accountNo);
        JSONObject card = null;
        if (kind != null && cards != null) {
            for (Object item : (JSONArray) cards.get(kind)) {
                if (!"Replaced".equals(((JSONObject) item).get("Status"))) {
                    card = (JSONObject) item;
                }
            }
        }
        if (card == null) {
            return Reply.error("Account " + accountNo + " has no " + type + " to replace.");
        }
        BigDecimal fee = new BigDecimal((String) data().get("replacementFee"));
        if (new BigDecimal((String) account.get("balance")).compareTo(fee) < 0) {
            return Reply.error("Insufficient balance in account " + accountNo + " for the replacement fee of Nu. " + fee + ".");
        }
        PaymentServices.add(account, "balance", fee.negate());
        AccountServices.record(bank, accountNo, "DR", "Card replacement fee", fee);
        card.put("Status", "Replaced");
        String reference = cardRequest(accountNo, kind, branch);
        return Reply.ok("Your card replacement is placed.").data(receipt("Card Replacement Requested",
                "Please collect your new " + type + " at the " + branch + " branch.", "Nu. " + PaymentServices.text(fee),
                PaymentServices.rows("Reference", reference, "Account", accountNo, "Card replaced", (String) card.get("CardNum"),
                        "Branch", branch)));
    }

    // ---- Green PIN ----

    /** GreenPinGenForm: greenPinKeys[1] the account, [2] its card, [3] the card's expiry (MMYY); sends an OTP. */
    Reply greenPinCard(Request request) {
        String[] k = EncodedStrings.greenPinKeys;
        String accountNo = request.get(k[1]);
        String cardNo = request.get(k[2]);
        JSONObject cards = ownAccount(request, accountNo) == null ? null
                : (JSONObject) ((JSONObject) data().get("cards")).get(accountNo);
        JSONObject card = null;
        if (cards != null) {
            for (String kind : new String[]{"debit", "fuel"}) {
                for (Object item : (JSONArray) cards.get(kind)) {
                    if (cardNo.equals(((JSONObject) item).get("CardNum"))) {
                        card = (JSONObject) item;
                    }
                }
            }
        }
        if (card == null) {
            return Reply.error("Card " + cardNo + " is not linked to the chosen account.");
        }
        if (!"Active".equals(card.get("Status"))) {
            return Reply.error("Card " + cardNo + " is " + String.valueOf(card.get("Status")).toLowerCase() + ".");
        }
        if (!request.get(k[3]).equals(card.get("Expiry"))) {
            return Reply.error("The expiry date does not match the card.");
        }
        JSONObject pending = new JSONObject();
        pending.put("card", card);
        pending.put("otp", bank.sendOtp(request.customer));
        greenPins.put(request.get(RequestFactory.SESSION), pending);
        return Reply.ok("An OTP has been sent to your registered mobile number.");
    }

    /** GreenPinOtpConf: greenPinKeys[5] the OTP sent for the card. */
    Reply greenPinOtp(Request request) {
        JSONObject pending = greenPins.get(request.get(RequestFactory.SESSION));
        if (pending == null) {
            return Reply.error("Please enter your card details first.");
        }
        if (!request.get(EncodedStrings.greenPinKeys[5]).equals(pending.get("otp"))) {
            return Reply.error("The OTP is wrong.");
        }
        pending.put("proved", true);
        bank.otps.remove(request.customer.get("userId"));
        return Reply.ok("Please set the new PIN of your card.");
    }

    /** The PIN pair's problem (encodedTableUpperB2[7] and [8]), or null. */
    static String pinProblem(Request request) {
        String pin = request.get(EncodedStrings.encodedTableUpperB2[7]);
        if (!pin.matches("[0-9]{4}")) {
            return "The card PIN must be 4 digits.";
        }
        return pin.equals(request.get(EncodedStrings.encodedTableUpperB2[8])) ? null : "The two PINs are not the same.";
    }

    /** GreenPinUpdateNewPin: the new PIN twice, after the OTP. */
    Reply greenPinNew(Request request) {
        JSONObject pending = greenPins.get(request.get(RequestFactory.SESSION));
        if (pending == null || pending.get("proved") == null) {
            return Reply.error("Please confirm the OTP first.");
        }
        String problem = pinProblem(request);
        if (problem != null) {
            return Reply.error(problem);
        }
        pending.put("pin", request.get(EncodedStrings.encodedTableUpperB2[7]));
        return Reply.ok("Please confirm the new PIN with your TPIN.");
    }

    /** GreenPinTpinConf: encodedTableUpperB2[10] the TPIN, [7] and [8] the PIN chosen; sets the card's PIN. */
    Reply greenPinSet(Request request) {
        String session = request.get(RequestFactory.SESSION);
        JSONObject pending = greenPins.get(session);
        if (pending == null || pending.get("pin") == null) {
            return Reply.error("Please set the new PIN first.");
        }
        if (!tpinOk(request, request.get(EncodedStrings.encodedTableUpperB2[10]))) {
            return Reply.error("The TPIN is wrong.");
        }
        if (pinProblem(request) != null || !pending.get("pin").equals(request.get(EncodedStrings.encodedTableUpperB2[7]))) {
            return Reply.error("The PIN is not the one you chose.");
        }
        JSONObject card = (JSONObject) pending.get("card");
        card.put("Pin", pending.get("pin"));
        greenPins.remove(session);
        return Reply.ok("The PIN of card " + card.get("CardNum") + " is set.").data(receipt("Green PIN Set",
                "You can now use your card with the new PIN.", "", PaymentServices.rows("Card", (String) card.get("CardNum"))));
    }
}
