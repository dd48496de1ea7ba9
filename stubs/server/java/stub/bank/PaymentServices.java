package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import unnamed.AppConstants;
import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The services of paying and moving money out of the signed-in customer's accounts: scan & pay
 * (the QR names the payee's account; the form step checks, the TPIN step pays), cardless
 * withdrawal for oneself and for others (the amount is held and a withdrawal code issued), money
 * requests between customers (kept, listed, rejected, cancelled, paid) and mobile top-up / recharge
 * (the form step keeps the top-up, the TPIN step pays the operator). Merchants, operators, the
 * cardless rules and the kept withdrawals and requests come from stubs/payments.json; they live in
 * the Bank's books, so a reload forgets every change. Each Screen holds the values a screen
 * compares reply fields with, written with the reading line's own id.
 */
final class PaymentServices {

    static final Path DATA = Paths.get("stubs/payments.json");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    static void register(BankServer server) {
        Bank bank = server.bank;
        // Scan & pay.
        server.register(AppConstants.QR_FUND_TRANSFER[0], true, request -> qrCheck(bank, request),
                new Screen().ok("errorCode", decrypt(-126041288838680L)).ok("errorType", "")
                        .logout("errorType", decrypt(-126028403936792L))
                        .update("status", decrypt(-126002634133016L)));
        server.register(EncodedStrings.qrTransferKeys[0], true, request -> qrPay(bank, request),
                new Screen().ok("resultCode", decrypt(-129545982152216L)).ok("sessionStatus", "")
                        .logout("sessionStatus", decrypt(-129533097250328L))
                        .update("errorCode", decrypt(-129507327446552L)));
        // Cardless withdrawal.
        server.register(EncodedStrings.encodedTableF[0], true, request -> balance(request));
        server.register(EncodedStrings.encodedTableT2[4], true, request -> cardlessCheck(bank, request,
                EncodedStrings.encodedTableT2, null));
        server.register(EncodedStrings.encodedTableT2[0], true, request -> cardlessHold(bank, request,
                EncodedStrings.encodedTableT2, null, 3));
        server.register(EncodedStrings.encodedTableW2[5], true, request -> cardlessCheck(bank, request,
                EncodedStrings.encodedTableW2, request.get(EncodedStrings.encodedTableW2[3])));
        server.register(EncodedStrings.encodedTableW2[0], true, request -> cardlessHold(bank, request,
                EncodedStrings.encodedTableW2, request.get(EncodedStrings.encodedTableW2[3]), 4));
        // Money requests.
        server.register(EncodedStrings.requestMoneyKeys[0], true, request -> requestMoney(bank, request));
        server.register(EncodedStrings.encodedTableUpperG2[0], true, request -> listRequests(bank, request));
        server.register(EncodedStrings.encodedTableUpperG2[1], true, request -> answerRequest(bank, request,
                request.get(EncodedStrings.encodedTableUpperG2[2]), request.get(EncodedStrings.encodedTableUpperG2[8])));
        server.register(EncodedStrings.viewRequestKeys[0], true, request -> listRequests(bank, request),
                new Screen().ok("resultCode", ""));
        server.register(EncodedStrings.viewRequestKeys[1], true, request -> answerRequest(bank, request,
                request.get(EncodedStrings.viewRequestKeys[3]), request.get(EncodedStrings.viewRequestKeys[8])),
                new Screen().ok("resultCode", ""));
        server.register(EncodedStrings.PAY_REQUEST[9], true, request -> payRequest(bank, request));
        // BT top-up, TCell recharge.
        server.register(EncodedStrings.btTopUpKeys[0], true, request -> topUpCheck(bank, request, "BT",
                request.get(EncodedStrings.btTopUpKeys[1]), request.get(EncodedStrings.btTopUpKeys[2]),
                request.get(EncodedStrings.btTopUpKeys[3])),
                new Screen().ok("code", decrypt(-37010911759896L)).ok("description", "")
                        .logout("description", decrypt(-36998026858008L))
                        .update("status", decrypt(-36972257054232L)));
        server.register(EncodedStrings.topUpKeys[4], true, request -> btTopUpPay(bank, request),
                new Screen().ok("resultCode", decrypt(-40382461087256L))
                        .logout("errorCode", decrypt(-40369576185368L))
                        .update("statusCode", decrypt(-40343806381592L)));
        server.register(EncodedStrings.encodedTableX[0], true, request -> topUpCheck(bank, request, "TCell",
                request.get(EncodedStrings.encodedTableX[1]), request.get(EncodedStrings.encodedTableX[2]),
                request.get(EncodedStrings.encodedTableX[3])),
                new Screen().ok("resultCode", decrypt(-28764574551576L)).ok("errorType", "")
                        .logout("errorType", decrypt(-28751689649688L))
                        .update("status", decrypt(-28725919845912L)));
        server.register(EncodedStrings.tcellRechargeKeys[4], true, request -> tcellPay(bank, request),
                new Screen().ok("type", decrypt(-31732396953112L)).ok("code", "")
                        .logout("code", decrypt(-31719512051224L))
                        .update("status", decrypt(-31693742247448L)));
    }

    // ---- books ----

    /** This area's part of the books, read from stubs/payments.json the first time after a (re)load. */
    static JSONObject state(Bank bank) {
        JSONObject state = (JSONObject) bank.data.get("payments");
        if (state == null) {
            try (Reader reader = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
                state = (JSONObject) new JSONParser().parse(reader);
            } catch (IOException | org.json.simple.parser.ParseException e) {
                throw new IllegalStateException(DATA + ": " + e, e);
            }
            bank.data.put("payments", state);
        }
        return state;
    }

    static JSONArray list(Bank bank, String name) {
        return (JSONArray) state(bank).get(name);
    }

    static String nextId(Bank bank, String prefix) {
        JSONObject state = state(bank);
        long id = ((Number) state.get("nextId")).longValue();
        state.put("nextId", id + 1);
        return prefix + id;
    }

    /** The customer's own account with this number, or null. */
    static JSONObject ownAccount(JSONObject customer, String accountNo) {
        for (Object account : (JSONArray) customer.get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    /** Any account the bank keeps under this number: a customer's, a merchant's or an operator's. */
    static JSONObject anyAccount(Bank bank, String accountNo) {
        JSONObject holder = bank.accountHolder(accountNo);
        if (holder != null) {
            return ownAccount(holder, accountNo);
        }
        for (Object merchant : list(bank, "merchants")) {
            if (accountNo.equals(((JSONObject) merchant).get("accountNo"))) {
                return (JSONObject) merchant;
            }
        }
        return null;
    }

    static JSONObject customerByMobile(Bank bank, String mobile) {
        for (Object customer : bank.customers()) {
            if (mobile.equals(((JSONObject) customer).get("mobile"))) {
                return (JSONObject) customer;
            }
        }
        return null;
    }

    static BigDecimal money(Object text) {
        try {
            return new BigDecimal(String.valueOf(text).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String text(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static void add(JSONObject account, String field, BigDecimal amount) {
        account.put(field, text(money(account.get(field)).add(amount)));
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** Why the customer cannot pay this amount from this account; null when they can. */
    static String cannotPay(JSONObject customer, String accountNo, BigDecimal amount) {
        JSONObject account = ownAccount(customer, accountNo);
        if (account == null) {
            return "Please choose one of your accounts.";
        }
        if (amount == null || amount.signum() <= 0) {
            return "Please enter a valid amount.";
        }
        if (money(account.get("balance")).compareTo(amount) < 0) {
            return "Insufficient balance in account " + accountNo + ".";
        }
        return null;
    }

    static boolean tpinOk(Request request, String key) {
        return request.get(key).equals(request.customer.get("tpin"));
    }

    static final String WRONG_TPIN = "The TPIN is wrong.";

    /** Confirmation rows as the confirmation screens show them: label|$value, rows joined by |$|. */
    static String rows(String... labelsAndValues) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            if (i > 0) {
                rows.append("|$|");
            }
            rows.append(labelsAndValues[i]).append("|$").append(labelsAndValues[i + 1]);
        }
        return rows.toString();
    }

    /**
     * A receipt as the success screens read it. keys: footer object, details table, amount, the
     * header (under each name given), description, the favourite reference, another-transaction
     * flag, then the footer's download, share, print and favourite flags; yes is the shown flag.
     */
    static String receipt(String[] keys, String[] headerKeys, String yes, String amount, String header,
            String description, String reference, String details) {
        JSONObject footer = new JSONObject();
        for (int i = 7; i < 11; i++) {
            footer.put(keys[i], yes);
        }
        JSONObject receipt = new JSONObject();
        receipt.put(keys[0], footer);
        receipt.put(keys[1], details);
        receipt.put(keys[2], amount);
        for (String key : headerKeys) {
            receipt.put(key, header);
        }
        receipt.put(keys[4], description);
        receipt.put(keys[5], reference);
        receipt.put(keys[6], yes);
        return receipt.toJSONString();
    }

    /** The receipt keys of the money-request screens. */
    static final String[] REQUEST_RECEIPT = {"FooterTagObjects", "TransactionDetails", "Amount", "TransactioHeader",
            "TransactionDescription", "TotalData", "DoAnotherTranscationTag", "DownloadTag", "ShareTag", "PrintTag",
            "AddFouvriteTag"};

    // ---- scan & pay ----

    /** The payee's account named by the QR, and the check that the customer can pay it. */
    static Reply qrCheck(Bank bank, Request request) {
        String from = request.get(AppConstants.QR_FUND_TRANSFER[1]);
        String payee = request.get(AppConstants.QR_FUND_TRANSFER[2]);
        BigDecimal amount = money(request.get(AppConstants.QR_FUND_TRANSFER[3]));
        JSONObject payeeAccount = anyAccount(bank, payee);
        if (payeeAccount == null || payee.equals(from)) {
            return Reply.error("The QR code does not name a payee account of this bank.");
        }
        String problem = cannotPay(request.customer, from, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        return Reply.ok("Please confirm the payment.").data(rows("From Account", from,
                "Merchant", request.get(AppConstants.QR_FUND_TRANSFER[5]), "To Account", payee,
                "Amount", text(amount), "Remarks", request.get(AppConstants.QR_FUND_TRANSFER[4])));
    }

    /** Pays the QR's payee (qrTransferKeys[6]) from the customer's account after the TPIN. */
    static Reply qrPay(Bank bank, Request request) {
        String[] keys = EncodedStrings.qrTransferKeys;
        if (!tpinOk(request, keys[5])) {
            return Reply.error(WRONG_TPIN);
        }
        String from = request.get(keys[1]);
        String payee = request.get(keys[6]);
        BigDecimal amount = money(request.get(keys[3]));
        JSONObject payeeAccount = anyAccount(bank, payee);
        if (payeeAccount == null || payee.equals(from)) {
            return Reply.error("The QR code does not name a payee account of this bank.");
        }
        String problem = cannotPay(request.customer, from, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        add(ownAccount(request.customer, from), "balance", amount.negate());
        add(payeeAccount, "balance", amount);
        String reference = nextId(bank, "QR");
        String[] receiptKeys = {decrypt(-127179455172120L), decrypt(-127252469616152L), decrypt(-127334073994776L),
                null, decrypt(-127621836803608L), decrypt(-127913894579736L), decrypt(-127956844252696L),
                decrypt(-127720621051416L), decrypt(-127772160658968L), decrypt(-127810815364632L),
                decrypt(-127849470070296L)};
        String payeeName = request.get(keys[8]);
        return Reply.ok(receipt(receiptKeys,
                new String[]{decrypt(-127364138765848L), decrypt(-127437153209880L), decrypt(-127548822359576L)},
                decrypt(-128120053009944L), text(amount), "Payment successful",
                "Paid " + text(amount) + " to " + payeeName, reference,
                rows("Reference", reference, "From Account", from, "To Account", payee, "Payee", payeeName,
                        "Date", now())));
    }

    // ---- cardless withdrawal ----

    /** encodedTableF[1]: the balance of one of the customer's accounts. */
    static Reply balance(Request request) {
        JSONObject account = ownAccount(request.customer, request.get(EncodedStrings.encodedTableF[1]));
        if (account == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        JSONObject data = new JSONObject();
        data.put("Balance", account.get("balance"));
        return Reply.ok("Available balance.").data(data);
    }

    /** Why this cardless amount cannot be withdrawn from this account; null when it can. */
    static String cardlessProblem(Bank bank, Request request, String accountNo, BigDecimal amount, String mobile) {
        JSONObject rules = (JSONObject) state(bank).get("cardless");
        if (amount != null && amount.signum() > 0) {
            BigDecimal step = money(rules.get("multipleOf"));
            if (amount.remainder(step).signum() != 0) {
                return "The amount must be a multiple of " + step.toPlainString() + ".";
            }
            if (amount.compareTo(money(rules.get("maxAmount"))) > 0) {
                return "The amount must not exceed " + rules.get("maxAmount") + ".";
            }
        }
        if (mobile != null && !mobile.matches("\\d{8}")) {
            return "Please enter the receiver's 8-digit mobile number.";
        }
        return cannotPay(request.customer, accountNo, amount);
    }

    /** The withdrawal check: keys[1] account, keys[2] amount (and the receiver's mobile for others). */
    static Reply cardlessCheck(Bank bank, Request request, String[] keys, String mobile) {
        String problem = cardlessProblem(bank, request, request.get(keys[1]), money(request.get(keys[2])), mobile);
        return problem != null ? Reply.error(problem) : Reply.ok("Please confirm with your TPIN.");
    }

    /**
     * Holds the amount (taken from the account) and issues the withdrawal code, sent to the
     * receiver's mobile (the customer's own for a withdrawal for oneself).
     */
    static Reply cardlessHold(Bank bank, Request request, String[] keys, String mobile, int tpinIndex) {
        if (!tpinOk(request, keys[tpinIndex])) {
            return Reply.error(WRONG_TPIN);
        }
        String accountNo = request.get(keys[1]);
        BigDecimal amount = money(request.get(keys[2]));
        String problem = cardlessProblem(bank, request, accountNo, amount, mobile);
        if (problem != null) {
            return Reply.error(problem);
        }
        add(ownAccount(request.customer, accountNo), "balance", amount.negate());
        String receiver = mobile == null ? (String) request.customer.get("mobile") : mobile;
        String code = String.format("%06d", bank.random.nextInt(1000000));
        JSONObject withdrawal = new JSONObject();
        withdrawal.put("id", nextId(bank, "CW"));
        withdrawal.put("userId", request.customer.get("userId"));
        withdrawal.put("accountNo", accountNo);
        withdrawal.put("amount", text(amount));
        withdrawal.put("mobile", receiver);
        withdrawal.put("code", code);
        withdrawal.put("status", "Held");
        list(bank, "withdrawals").add(withdrawal);
        System.out.println("[bank] SMS to " + receiver + ": cardless withdrawal code " + code + " for " + text(amount));
        JSONObject rules = (JSONObject) state(bank).get("cardless");
        return Reply.ok(receipt(REQUEST_RECEIPT, new String[]{"TransactioHeader"}, "Y", text(amount),
                "Cardless withdrawal", "The withdrawal code has been sent to " + receiver + "; it is valid for "
                        + rules.get("validHours") + " hours.", (String) withdrawal.get("id"),
                rows("Reference", (String) withdrawal.get("id"), "From Account", accountNo, "Mobile Number", receiver,
                        "Date", now())));
    }

    // ---- money requests ----

    /** requestMoneyKeys: [1] the account to be paid into, [2] amount, [3] purpose, [4] the payer's mobile. */
    static Reply requestMoney(Bank bank, Request request) {
        String[] keys = EncodedStrings.requestMoneyKeys;
        String accountNo = request.get(keys[1]);
        BigDecimal amount = money(request.get(keys[2]));
        JSONObject payer = customerByMobile(bank, request.get(keys[4]));
        if (ownAccount(request.customer, accountNo) == null) {
            return Reply.error("Please choose one of your accounts.");
        }
        if (amount == null || amount.signum() <= 0) {
            return Reply.error("Please enter a valid amount.");
        }
        if (payer == null || payer == request.customer) {
            return Reply.error("No other customer of the bank has the mobile number " + request.get(keys[4]) + ".");
        }
        JSONObject kept = new JSONObject();
        String id = nextId(bank, "RM");
        kept.put("id", id);
        kept.put("requester", request.customer.get("userId"));
        kept.put("account", accountNo);
        kept.put("payer", payer.get("userId"));
        kept.put("amount", text(amount));
        kept.put("purpose", request.get(keys[3]));
        kept.put("date", now());
        kept.put("status", "Pending");
        list(bank, "requests").add(kept);
        System.out.println("[bank] SMS to " + payer.get("mobile") + ": " + request.customer.get("name")
                + " requests " + text(amount));
        return Reply.ok(receipt(REQUEST_RECEIPT, new String[]{"TransactioHeader"}, "Y", text(amount),
                "Request sent", "Requested " + text(amount) + " from " + payer.get("name"), id,
                rows("Request ID", id, "To Account", accountNo, "Requested From", (String) payer.get("mobile"),
                        "Purpose", request.get(keys[3]))));
    }

    /** The requests the customer received (Destination Payer) and sent (Requester), as the list screens read them. */
    static Reply listRequests(Bank bank, Request request) {
        String me = (String) request.customer.get("userId");
        JSONArray rows = new JSONArray();
        for (Object item : list(bank, "requests")) {
            JSONObject kept = (JSONObject) item;
            boolean received = me.equals(kept.get("payer"));
            if (!received && !me.equals(kept.get("requester"))) {
                continue;
            }
            JSONObject requester = bank.customer((String) kept.get("requester"));
            JSONObject payer = bank.customer((String) kept.get("payer"));
            JSONObject row = new JSONObject();
            row.put("Status", kept.get("status"));
            row.put("Destination", received ? "Payer" : "Requester");
            row.put("Requested_from_AC", kept.get("account"));
            row.put("Amount", kept.get("amount"));
            row.put("Requested_To", payer.get("mobile"));
            row.put("Date", kept.get("date"));
            row.put("Name", (received ? requester : payer).get("name"));
            row.put("Transaction_ID", kept.get("id"));
            row.put("TransAmount", kept.get("amount"));
            rows.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("showRequestMoney", rows.toJSONString());
        return Reply.ok("Your money requests.").data(data);
    }

    static JSONObject keptRequest(Bank bank, String id) {
        for (Object item : list(bank, "requests")) {
            if (id.equals(((JSONObject) item).get("id"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Reject (by the payer) or Cancel (by the requester) a pending request. */
    static Reply answerRequest(Bank bank, Request request, String id, String action) {
        JSONObject kept = keptRequest(bank, id);
        String me = (String) request.customer.get("userId");
        if (kept == null || !"Pending".equals(kept.get("status"))) {
            return Reply.error("This request is no longer pending.");
        }
        if (action.equalsIgnoreCase("Reject") && me.equals(kept.get("payer"))) {
            kept.put("status", "Rejected");
            return Reply.ok("The request has been rejected.").data("The request " + id + " has been rejected.");
        }
        if (action.equalsIgnoreCase("Cancel") && me.equals(kept.get("requester"))) {
            kept.put("status", "Cancelled");
            return Reply.ok("The request has been cancelled.").data("The request " + id + " has been cancelled.");
        }
        return Reply.error("You cannot " + action.toLowerCase() + " this request.");
    }

    /** PAY_REQUEST: [2] the request, [4] amount, [10] the payer's account, [11] TPIN: pays the requester. */
    static Reply payRequest(Bank bank, Request request) {
        String[] keys = EncodedStrings.PAY_REQUEST;
        if (!tpinOk(request, keys[11])) {
            return Reply.error(WRONG_TPIN);
        }
        JSONObject kept = keptRequest(bank, request.get(keys[2]));
        if (kept == null || !"Pending".equals(kept.get("status"))
                || !request.customer.get("userId").equals(kept.get("payer"))) {
            return Reply.error("This request is no longer pending.");
        }
        String from = request.get(keys[10]);
        BigDecimal amount = money(request.get(keys[4]));
        String problem = cannotPay(request.customer, from, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        JSONObject requester = bank.customer((String) kept.get("requester"));
        add(ownAccount(request.customer, from), "balance", amount.negate());
        add(ownAccount(requester, (String) kept.get("account")), "balance", amount);
        kept.put("status", "Paid");
        String reference = nextId(bank, "FT");
        return Reply.ok("Request paid.").data(receipt(REQUEST_RECEIPT, new String[]{"TransactioHeader"}, "Y",
                text(amount), "Payment successful", "Paid " + text(amount) + " to " + requester.get("name"), reference,
                rows("Reference", reference, "Request ID", (String) kept.get("id"), "From Account", from,
                        "To", (String) requester.get("name"), "Date", now())));
    }

    // ---- top-up ----

    static JSONObject operator(Bank bank, String name) {
        for (Object item : list(bank, "operators")) {
            if (name.equals(((JSONObject) item).get("name"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Why this top-up cannot be made; null when it can. */
    static String topUpProblem(Bank bank, Request request, JSONObject operator, String from, String mobile, BigDecimal amount) {
        if (!mobile.matches("\\d{8}") || !mobile.startsWith((String) operator.get("prefix"))) {
            return "Please enter an 8-digit " + operator.get("name") + " mobile number (starting " + operator.get("prefix") + ").";
        }
        if (amount != null && (amount.compareTo(money(operator.get("minAmount"))) < 0
                || amount.compareTo(money(operator.get("maxAmount"))) > 0)) {
            return "The amount must be between " + operator.get("minAmount") + " and " + operator.get("maxAmount") + ".";
        }
        return cannotPay(request.customer, from, amount);
    }

    /** The form step: checks the top-up and keeps it for the customer's TPIN step. */
    static Reply topUpCheck(Bank bank, Request request, String operatorName, String from, String mobile, String amountText) {
        JSONObject operator = operator(bank, operatorName);
        BigDecimal amount = money(amountText);
        String problem = topUpProblem(bank, request, operator, from, mobile, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        JSONObject pending = new JSONObject();
        pending.put("operator", operatorName);
        pending.put("from", from);
        pending.put("mobile", mobile);
        pending.put("amount", text(amount));
        state(bank).put("topUp:" + request.customer.get("userId"), pending);
        return Reply.ok("Please confirm the top-up.").data(rows("From Account", from, "Operator", operatorName,
                "Mobile Number", mobile, "Amount", text(amount)));
    }

    /** BT top-up's receipt, under the names BtTopUpSuccessActivity reads. */
    static final String[] BT_RECEIPT = {decrypt(-38342351621656L), decrypt(-38415366065688L), decrypt(-38496970444312L),
            null, decrypt(-38784733253144L), decrypt(-38883517500952L), decrypt(-39119740702232L),
            decrypt(-38926467173912L), decrypt(-38978006781464L), decrypt(-39016661487128L), decrypt(-39055316192792L)};
    static final String[] BT_HEADER = {decrypt(-38527035215384L), decrypt(-38600049659416L), decrypt(-38711718809112L)};

    /** TCell recharge's receipt, under the names TCellRechrgSuccessActivity reads. */
    static final String[] TCELL_RECEIPT = {decrypt(-29902740885016L), decrypt(-29975755329048L), decrypt(-30057359707672L),
            null, decrypt(-30345122516504L), decrypt(-30443906764312L), decrypt(-30680129965592L),
            decrypt(-30486856437272L), decrypt(-30538396044824L), decrypt(-30577050750488L), decrypt(-30615705456152L)};
    static final String[] TCELL_HEADER = {decrypt(-30087424478744L), decrypt(-30160438922776L), decrypt(-30272108072472L)};

    /** Pays the operator for the mobile number; the reply's data is the receipt. */
    static Reply topUp(Bank bank, Request request, String operatorName, String from, String mobile, BigDecimal amount) {
        JSONObject operator = operator(bank, operatorName);
        String problem = topUpProblem(bank, request, operator, from, mobile, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        add(ownAccount(request.customer, from), "balance", amount.negate());
        add(operator, "received", amount);
        String reference = nextId(bank, "TU");
        boolean bt = operatorName.equals("BT");
        return Reply.ok(operatorName + " " + mobile + " topped up with " + text(amount) + ".").data(receipt(
                bt ? BT_RECEIPT : TCELL_RECEIPT, bt ? BT_HEADER : TCELL_HEADER,
                bt ? decrypt(-39282949459480L) : decrypt(-30843338722840L), text(amount), "Top-up successful",
                operatorName + " " + mobile + " topped up with " + text(amount), reference,
                rows("Reference", reference, "From Account", from, "Mobile Number", mobile, "Operator", operatorName,
                        "Date", now())));
    }

    /** BT top-up's TPIN step sends only the TPIN (topUpKeys[5]): it confirms the top-up kept at the form step. */
    static Reply btTopUpPay(Bank bank, Request request) {
        if (!tpinOk(request, EncodedStrings.topUpKeys[5])) {
            return Reply.error(WRONG_TPIN);
        }
        JSONObject pending = (JSONObject) state(bank).remove("topUp:" + request.customer.get("userId"));
        if (pending == null || !"BT".equals(pending.get("operator"))) {
            return Reply.error("There is no top-up to confirm. Please fill in the form again.");
        }
        return topUp(bank, request, "BT", (String) pending.get("from"), (String) pending.get("mobile"),
                money(pending.get("amount")));
    }

    /** TCell recharge's TPIN step: tcellRechargeKeys [1] account, [2] mobile, [3] amount, [5] TPIN. */
    static Reply tcellPay(Bank bank, Request request) {
        String[] keys = EncodedStrings.tcellRechargeKeys;
        if (!tpinOk(request, keys[5])) {
            return Reply.error(WRONG_TPIN);
        }
        state(bank).remove("topUp:" + request.customer.get("userId"));
        return topUp(bank, request, "TCell", request.get(keys[1]), request.get(keys[2]), money(request.get(keys[3])));
    }
}
