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

import unnamed.Config;
import unnamed.EncodedStrings;
import unnamed.RequestFactory;
import unnamed.ServiceConstants;

import static unnamed.StringDecryptor.decode;
import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Add money and the sub-merchant home: payments into an MCAMS holder found by CID
 * (McamsActivity, McamsDetailsActivity, McamsTpin), T-wallet loads (TwalletForm, TwalletTpin),
 * Bhutan lottery tickets paid by player ID (AddMoneyMenus, BhutanLotteryForm, BhutonLotteryTpin),
 * and a merchant user's received payments and sound-box alerts (SubMerchantActivity). Holders,
 * wallets, tickets and merchants' payments come from stubs/addmoney.json (read again whenever the bank's
 * books are); the money moves between the customer's account in the Bank's books and these.
 * The MCAMS and wallet TPIN screens send only the TPIN: the checked payment is kept for the session.
 */
final class AddMoneyServices {

    final Bank bank;
    final Path file;
    final String serverUrl;
    JSONObject books;
    JSONObject data;
    /** Checked payments waiting for their TPIN, by session. */
    final Map<String, JSONObject> pending = new HashMap<>();

    AddMoneyServices(Bank bank, Path file, String serverUrl) {
        this.bank = bank;
        this.file = file;
        this.serverUrl = serverUrl;
    }

    static void register(BankServer server) {
        AddMoneyServices s = new AddMoneyServices(server.bank, server.bank.file.resolveSibling("addmoney.json"), server.url());
        String[] l2 = EncodedStrings.encodedTableUpperL2;
        server.register(l2[1], true, s::mcamsHolder);
        server.register(l2[2], true, s::mcamsBalance);
        server.register(l2[3], true, s::mcamsCheck);
        server.register(l2[4], true, s::mcamsPay, new Screen().ok("result", decrypt(-114526481518104L))
                .logout("errorCode", decrypt(-114513596616216L)).update("status", decrypt(-114487826812440L)));

        Screen walletForm = new Screen().ok("responseCode", decrypt(-19646358982168L))
                .logout("errorCode", decrypt(-19633474080280L)).update("status", decrypt(-19607704276504L));
        server.register(ServiceConstants.TWALLET_KEYS[0], true, s::walletHolder, walletForm);
        server.register(ServiceConstants.TWALLET_KEYS[2], true, s::walletCheck, walletForm);
        server.register(EncodedStrings.addMoneyRequests[8], true, s::walletPay, new Screen().ok("resultCode", decrypt(-25380140322328L))
                .logout("errorType", decrypt(-25311420845592L)).update("status", decrypt(-25285651041816L)));

        server.register(EncodedStrings.encodedTableUpperO2[0], true, s::lotteryForm, new Screen()
                .ok("responseCode", decrypt(-16412248608280L)).logout("errorCode", decrypt(-16399363706392L)));
        server.register(EncodedStrings.encodedTableUpperO2[1], true, s::tickets);
        // BhutonLotteryTpin sends the BT landline bill list's operation (BillServices); only the
        // lottery's request carries the amount and ticket (requestKeys[6], [7]).
        String[] k = EncodedStrings.requestKeys;
        BankServer.Service bills = server.services.get(k[3]);
        server.register(k[3], true, r -> r.has(k[6]) ? s.payTicket(r) : bills.handler.handle(r),
                bills.screens.toArray(new Screen[0]));
        server.addScreen(k[3], new Screen().ok("responseCode", decrypt(-19298466631192L))
                .logout("errorCode", decrypt(-19229747154456L)));

        server.register(EncodedStrings.subMerchantListScreenCodes[0], true, s::merchantPayments);
        server.register(EncodedStrings.audioNotificationScreenCodes[0], true, s::merchantAlerts);
        server.register(EncodedStrings.logoutScreenCode, false, r -> LoginServices.logout(server.bank, r));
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
            pending.clear();
        }
        return data;
    }

    JSONObject section(String name) {
        return (JSONObject) data().get(name);
    }

    static String session(Request request) {
        return request.get(RequestFactory.SESSION);
    }

    /** Detail rows joined with the separators the reading screen splits them by. */
    static String rows(String rowSeparator, String pairSeparator, String... labelsAndValues) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            if (i > 0) {
                rows.append(rowSeparator);
            }
            rows.append(labelsAndValues[i]).append(pairSeparator).append(labelsAndValues[i + 1]);
        }
        return rows.toString();
    }

    /**
     * A success screen's receipt under that screen's own names: footer object, details, amount,
     * description, then the header under each of its names.
     */
    static String receipt(String[] keys, String details, String amount, String header, String description) {
        JSONObject receipt = new JSONObject();
        receipt.put(keys[0], new JSONObject());
        receipt.put(keys[1], details);
        receipt.put(keys[2], amount);
        receipt.put(keys[3], description);
        for (int i = 4; i < keys.length; i++) {
            receipt.put(keys[i], header);
        }
        return receipt.toJSONString();
    }

    /** Why the customer cannot pay this amount from this account; null when they can. */
    static String cannotPay(Request request, String accountNo, String amountText) {
        return PaymentServices.cannotPay(request.customer, accountNo, PaymentServices.money(amountText));
    }

    /** Debits the customer's account and records the movement; returns the amount's text. */
    String debit(Request request, String accountNo, BigDecimal amount, String description) {
        PaymentServices.add(PaymentServices.ownAccount(request.customer, accountNo), "balance", amount.negate());
        AccountServices.record(bank, accountNo, "DR", description, amount);
        return PaymentServices.text(amount);
    }

    // ---- MCAMS ----

    /** McamsActivity: encodedTableUpperL2[7] the CID; the holder and the customer's accounts to pay from. */
    @SuppressWarnings("unchecked")
    Reply mcamsHolder(Request request) {
        String cid = request.get(EncodedStrings.encodedTableUpperL2[7]);
        JSONObject holder = (JSONObject) section("mcams").get(cid);
        if (holder == null) {
            return Reply.error("No MCAMS account is registered for CID " + cid + ".");
        }
        JSONArray accounts = new JSONArray();
        for (Object item : (JSONArray) request.customer.get("accounts")) {
            JSONObject account = (JSONObject) item;
            accounts.add(account.get("accountNo") + "-" + account.get("accountNo") + " (" + account.get("type") + ")");
        }
        JSONObject details = new JSONObject();
        details.put("mCamsName", holder.get("name"));
        details.put("mCamsCDcode", holder.get("cdCode"));
        details.put("Message", PaymentServices.rows("Name", (String) holder.get("name"), "CID", cid,
                "CD Code", (String) holder.get("cdCode")));
        details.put("mCamsAccountList", accounts.toJSONString());
        return Reply.ok("MCAMS holder " + holder.get("name") + ".").put("responseMessage", details.toJSONString());
    }

    /** McamsDetailsActivity: the balance of the account chosen (encodedTableUpperL2[6]). */
    Reply mcamsBalance(Request request) {
        String accountNo = request.get(EncodedStrings.encodedTableUpperL2[6]);
        JSONObject account = PaymentServices.ownAccount(request.customer, accountNo);
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONObject balance = new JSONObject();
        balance.put("mCamsAccount", accountNo);
        balance.put("mCamsCurrency", "BTN");
        balance.put("mCamsBalanceAmount", account.get("balance"));
        return Reply.ok("The balance of account " + accountNo + ".").put("responseMessage", balance.toJSONString());
    }

    /** McamsDetailsActivity: L2[6] the account, [8] the amount, [10] the holder's CD code; kept for the TPIN. */
    Reply mcamsCheck(Request request) {
        String[] l2 = EncodedStrings.encodedTableUpperL2;
        String accountNo = request.get(l2[6]);
        String cdCode = request.get(l2[10]);
        String cid = null;
        for (Object entry : section("mcams").entrySet()) {
            Map.Entry<?, ?> holder = (Map.Entry<?, ?>) entry;
            if (cdCode.equals(((JSONObject) holder.getValue()).get("cdCode"))) {
                cid = (String) holder.getKey();
            }
        }
        if (cid == null) {
            return Reply.error("No MCAMS account has the CD code " + cdCode + ".");
        }
        String problem = cannotPay(request, accountNo, request.get(l2[8]));
        if (problem != null) {
            return Reply.error(problem);
        }
        String amount = PaymentServices.text(PaymentServices.money(request.get(l2[8])));
        JSONObject payment = new JSONObject();
        payment.put("kind", "mcams");
        payment.put("from", accountNo);
        payment.put("to", cid);
        payment.put("amount", amount);
        pending.put(session(request), payment);
        JSONObject holder = (JSONObject) section("mcams").get(cid);
        return Reply.ok("Please confirm the payment.").put("responseMessage", rows(decrypt(-111975270944280L),
                decrypt(-111992450813464L), "From Account", accountNo, "Name", (String) holder.get("name"),
                "CD Code", cdCode, "Amount", "BTN " + amount));
    }

    /** The payment kept for this session's TPIN step, or null. */
    JSONObject pendingPayment(Request request, String kind) {
        JSONObject payment = pending.get(session(request));
        return payment != null && kind.equals(payment.get("kind")) ? payment : null;
    }

    /** McamsTpin: encodedTableUpperL2[5] the TPIN; pays the payment checked before into the holder's MCAMS account. */
    Reply mcamsPay(Request request) {
        JSONObject payment = pendingPayment(request, "mcams");
        if (payment == null) {
            return Reply.error("Please enter the payment details first.");
        }
        if (!PaymentServices.tpinOk(request, EncodedStrings.encodedTableUpperL2[5])) {
            return Reply.error(PaymentServices.WRONG_TPIN);
        }
        String from = (String) payment.get("from");
        String problem = cannotPay(request, from, (String) payment.get("amount"));
        if (problem != null) {
            return Reply.error(problem);
        }
        JSONObject holder = (JSONObject) section("mcams").get(payment.get("to"));
        String amount = debit(request, from, PaymentServices.money(payment.get("amount")), "MCAMS payment " + holder.get("cdCode"));
        PaymentServices.add(holder, "received", new BigDecimal(amount));
        pending.remove(session(request));
        String[] keys = {decrypt(-112559386496536L), decrypt(-112632400940568L), decrypt(-112714005319192L),
                decrypt(-113001768128024L), decrypt(-112744070090264L), decrypt(-112817084534296L), decrypt(-112928753683992L)};
        return Reply.ok("The payment is done.").put("displayMessage", receipt(keys,
                PaymentServices.rows("From Account", from, "Name", (String) holder.get("name"), "CD Code",
                        (String) holder.get("cdCode")), "BTN " + amount, "Payment Successful",
                "BTN " + amount + " paid to " + holder.get("name") + "."));
    }

    // ---- T-wallet ----

    /** TwalletForm: TWALLET_KEYS[1] the wallet number; its holder's name under the names the form reads. */
    Reply walletHolder(Request request) {
        String number = request.get(ServiceConstants.TWALLET_KEYS[1]);
        JSONObject wallet = (JSONObject) section("wallets").get(number);
        if (wallet == null) {
            return Reply.error("No T-wallet is registered for " + number + ".");
        }
        return Reply.ok("Wallet of " + wallet.get("name") + ".")
                .put(decrypt(-77594057739800L), wallet.get("name")).put(decrypt(-77675662118424L), wallet.get("name"));
    }

    /** TwalletForm: TWALLET_KEYS[3] the account, [4] the wallet, [5] the amount, [6] the purpose; kept for the TPIN. */
    Reply walletCheck(Request request) {
        String[] k = ServiceConstants.TWALLET_KEYS;
        String accountNo = request.get(k[3]);
        String number = request.get(k[4]);
        JSONObject wallet = (JSONObject) section("wallets").get(number);
        if (wallet == null) {
            return Reply.error("No T-wallet is registered for " + number + ".");
        }
        String problem = cannotPay(request, accountNo, request.get(k[5]));
        if (problem != null) {
            return Reply.error(problem);
        }
        BigDecimal amount = PaymentServices.money(request.get(k[5]));
        BigDecimal limit = new BigDecimal((String) data().get("walletLimit"));
        if (PaymentServices.money(wallet.get("balance")).add(amount).compareTo(limit) > 0) {
            return Reply.error("A T-wallet can hold at most BTN " + limit + ".");
        }
        JSONObject payment = new JSONObject();
        payment.put("kind", "wallet");
        payment.put("from", accountNo);
        payment.put("to", number);
        payment.put("amount", PaymentServices.text(amount));
        payment.put("purpose", request.get(k[6]));
        pending.put(session(request), payment);
        return Reply.ok("Please confirm the wallet load.").put("responseData", rows(decrypt(-19453085453848L),
                decrypt(-19470265323032L), "From Account", accountNo, "Wallet", number, "Name",
                (String) wallet.get("name"), "Amount", "BTN " + payment.get("amount"), "Purpose", request.get(k[6])));
    }

    /** TwalletTpin: addMoneyRequests[9] the TPIN; loads the wallet checked before. */
    Reply walletPay(Request request) {
        JSONObject payment = pendingPayment(request, "wallet");
        if (payment == null) {
            return Reply.error("Please enter the wallet details first.");
        }
        if (!PaymentServices.tpinOk(request, EncodedStrings.addMoneyRequests[9])) {
            return Reply.error(PaymentServices.WRONG_TPIN);
        }
        String from = (String) payment.get("from");
        String problem = cannotPay(request, from, (String) payment.get("amount"));
        if (problem != null) {
            return Reply.error(problem);
        }
        JSONObject wallet = (JSONObject) section("wallets").get(payment.get("to"));
        String amount = debit(request, from, PaymentServices.money(payment.get("amount")), "T-wallet load " + payment.get("to"));
        PaymentServices.add(wallet, "balance", new BigDecimal(amount));
        pending.remove(session(request));
        String[] keys = {decrypt(-23357210725912L), decrypt(-23430225169944L), decrypt(-23511829548568L),
                decrypt(-23799592357400L), decrypt(-23541894319640L), decrypt(-23614908763672L), decrypt(-23726577913368L)};
        return Reply.ok(receipt(keys, PaymentServices.rows("From Account", from, "Wallet", (String) payment.get("to"),
                "Name", (String) wallet.get("name"), "Purpose", (String) payment.get("purpose")), "BTN " + amount,
                "Wallet Loaded", "BTN " + amount + " added to the T-wallet of " + wallet.get("name") + "."));
    }

    // ---- Bhutan lottery ----

    /** AddMoneyMenus: the lottery form's notice, rules page and the player ID last used by this customer. */
    @SuppressWarnings("unchecked")
    Reply lotteryForm(Request request) {
        JSONObject lottery = section("lottery");
        JSONObject form = new JSONObject();
        form.put(Config.formKeys[0], lottery.get("notice"));
        form.put(Config.formKeys[1], serverUrl);
        form.put(Config.formKeys[2], ((JSONObject) lottery.get("lastPlayer")).getOrDefault(request.customer.get("userId"), ""));
        return Reply.ok("Bhutan lottery.").put("description", form.toJSONString());
    }

    /** The player's tickets, or null for an unknown player. */
    JSONArray playerTickets(String playerId) {
        return (JSONArray) ((JSONObject) section("lottery").get("players")).get(playerId);
    }

    /** BhutanLotteryForm: encodedTableUpperO2[2] the player ID; the player's unpaid tickets. */
    @SuppressWarnings("unchecked")
    Reply tickets(Request request) {
        String playerId = request.get(EncodedStrings.encodedTableUpperO2[2]);
        JSONArray tickets = playerTickets(playerId);
        if (tickets == null) {
            return Reply.error("Player ID " + playerId + " is not registered.");
        }
        JSONArray payments = new JSONArray();
        for (Object item : tickets) {
            JSONObject ticket = (JSONObject) item;
            if (!Boolean.TRUE.equals(ticket.get("paid"))) {
                JSONObject payment = new JSONObject();
                payment.put(Config.KEYS[4], ticket.get("ticket"));
                payment.put(Config.KEYS[3], ticket.get("mobile"));
                payment.put(Config.KEYS[6], ticket.get("amount"));
                payment.put(Config.KEYS[5], ticket.get("time"));
                payments.add(payment);
            }
        }
        if (payments.isEmpty()) {
            return Reply.error("Player ID " + playerId + " has no ticket to pay for.");
        }
        ((JSONObject) section("lottery").get("lastPlayer")).put(request.customer.get("userId"), playerId);
        return Reply.ok("Choose the ticket to pay for.").put("payments", payments);
    }

    /** BhutonLotteryTpin: requestKeys[4] player, [5] account, [6] amount, [7] ticket, [9] TPIN; pays the ticket. */
    Reply payTicket(Request request) {
        String[] k = EncodedStrings.requestKeys;
        JSONArray tickets = playerTickets(request.get(k[4]));
        JSONObject ticket = null;
        for (Object item : tickets == null ? new JSONArray() : tickets) {
            if (request.get(k[7]).equals(((JSONObject) item).get("ticket"))) {
                ticket = (JSONObject) item;
            }
        }
        if (ticket == null) {
            return Reply.error("Ticket " + request.get(k[7]) + " is not one of this player's.");
        }
        if (Boolean.TRUE.equals(ticket.get("paid"))) {
            return Reply.error("Ticket " + ticket.get("ticket") + " is already paid.");
        }
        if (!PaymentServices.tpinOk(request, k[9])) {
            return Reply.error(PaymentServices.WRONG_TPIN);
        }
        BigDecimal amount = PaymentServices.money(request.get(k[6]));
        if (amount == null || amount.compareTo(PaymentServices.money(ticket.get("amount"))) != 0) {
            return Reply.error("The amount is not the ticket's price.");
        }
        String from = request.get(k[5]);
        String problem = cannotPay(request, from, request.get(k[6]));
        if (problem != null) {
            return Reply.error(problem);
        }
        JSONObject lottery = section("lottery");
        String paid = debit(request, from, amount, "Bhutan lottery ticket " + ticket.get("ticket"));
        PaymentServices.add(lottery, "received", amount);
        ticket.put("paid", true);
        String[] keys = {decode(-17254062198296L), decode(-17327076642328L), decode(-17408681020952L),
                decode(-17696443829784L), decode(-17438745792024L), decode(-17511760236056L), decode(-17623429385752L)};
        return Reply.ok(receipt(keys, PaymentServices.rows("Player ID", request.get(k[4]), "Ticket",
                (String) ticket.get("ticket"), "From Account", from), "BTN " + paid, "Ticket Paid",
                "Ticket " + ticket.get("ticket") + " is paid."));
    }

    // ---- sub-merchant ----

    /** The signed-in user's merchant entry, or null. */
    JSONObject merchant(Request request) {
        return (JSONObject) section("merchants").get(request.customer.get("userId"));
    }

    /** The payments the merchant has received, newest first, as lines of text (alerts: as the sound box speaks them). */
    @SuppressWarnings("unchecked")
    static JSONArray received(JSONObject merchant, boolean alerts) {
        JSONArray lines = new JSONArray();
        for (Object item : (JSONArray) merchant.get("received")) {
            JSONObject payment = (JSONObject) item;
            lines.add(0, alerts ? "Received BTN " + payment.get("amount") + " from " + payment.get("from")
                    : payment.get("date") + "  BTN " + payment.get("amount") + " from " + payment.get("from") + "  " + payment.get("ref"));
        }
        return lines;
    }

    /** SubMerchantActivity: the payments the merchant user (userIdParamKeys[0]) has received. */
    Reply merchantPayments(Request request) {
        JSONObject merchant = merchant(request);
        if (merchant == null || !request.get(EncodedStrings.userIdParamKeys[0]).equals(request.customer.get("userId"))) {
            return Reply.error("This user is not a merchant.");
        }
        return Reply.ok("Payments received by " + merchant.get("name") + ".").data(received(merchant, false).toJSONString());
    }

    /** SubMerchantActivity (sound box): the merchant's payment alerts. */
    Reply merchantAlerts(Request request) {
        JSONObject merchant = merchant(request);
        if (merchant == null) {
            return Reply.error("This user is not a merchant.");
        }
        return Reply.ok("Your sound box alerts.").data(received(merchant, true).toJSONString()).put("extra", "");
    }
}
