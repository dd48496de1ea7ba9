package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ApiConstants;
import unnamed.EncodedStrings;
import unnamed.RequestConstants;
import unnamed.ResponseKeys;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's): the customer's accounts. The
 * My accounts menu's lists of accounts of a kind; each balance fragment's balance with its mini
 * statement (savings, current, overdraft) or details (loan, fixed and recurring deposit), and the
 * statement between two dates, all computed from the accounts and the transactions kept here and
 * in bank.json; and the premature closure of fixed and recurring deposits, which pays the deposit
 * with interest at the rate less a penalty into the customer's chosen account. The term deposits,
 * loans, overdrafts, accounts that can be linked and past transactions are in stubs/accounts.json;
 * changes stay in memory until the Bank is reloaded.
 */
final class AccountServices {

    static Path data = Paths.get("stubs", "accounts.json");

    /** Points off the deposit's rate when it is closed before maturity. */
    static final BigDecimal PENALTY = new BigDecimal("1.0");

    static final String HINT = "Select account";
    static final String DATE = "dd-MM-yyyy";

    /** MyAccounListActivity: the success action, and the redirect that logs out. */
    static final Screen MY_ACCOUNTS = new Screen()
            .ok("action", decrypt(-114775589621272L))
            .logout("redirect", decrypt(-114762704719384L));

    static void register(BankServer server) {
        Bank bank = server.bank;

        // My accounts rows: the customer's accounts of a kind, under the key each branch reads.
        kindList(server, EncodedStrings.listService[0], "SB", decrypt(-114788474523160L));
        kindList(server, EncodedStrings.fdService[0], "FD", decrypt(-114848604065304L));
        kindList(server, EncodedStrings.depositService[0], "RD", decrypt(-114900143672856L));
        kindList(server, EncodedStrings.chequeService[0], "CA", decrypt(-114951683280408L));
        kindList(server, EncodedStrings.loanService[0], "LN", decrypt(-115003222887960L));
        kindList(server, EncodedStrings.reportService[0], "OD", decrypt(-115059057462808L));

        // Balances: BalanceInquiryFragment (savings), 4 (current), 5 (overdraft) show the mini
        // statement; 2 (loan), 3 (fixed deposit) and RdBalanceFragment show the details.
        server.register(EncodedStrings.encodedTableL2[2], true,
                request -> withAccount(bank, request, EncodedStrings.encodedTableL2[1], account -> miniStatement(bank, account, true)));
        server.register(EncodedStrings.balanceKeys[2], true,
                request -> withAccount(bank, request, EncodedStrings.balanceKeys[1], account -> miniStatement(bank, account, false)));
        server.register(ApiConstants.BALANCE_KEYS[2], true,
                request -> withAccount(bank, request, ApiConstants.BALANCE_KEYS[6], account -> miniStatement(bank, account, false)));
        server.register(EncodedStrings.encodedTableD2[2], true,
                request -> withAccount(bank, request, EncodedStrings.encodedTableD2[1], AccountServices::loanDetails),
                new Screen().ok("responseCode", ""));
        server.register(RequestConstants.BALANCE_INQUIRY[2], true,
                request -> withAccount(bank, request, RequestConstants.BALANCE_INQUIRY[1], AccountServices::fdDetails));
        server.register(EncodedStrings.encodedTableF2[2], true,
                request -> withAccount(bank, request, EncodedStrings.encodedTableF2[1], AccountServices::rdDetails));

        // Statements between two dates (BalanceInquiryFragment and RdBalanceFragment share one).
        statement(server, EncodedStrings.encodedTableM2, new Screen());
        statement(server, EncodedStrings.encodedTableO2, new Screen().ok("responseCode", ""));
        statement(server, EncodedStrings.fullStatementKeys, new Screen());
        statement(server, RequestConstants.STATEMENT, new Screen());

        // Premature closure: the quote from the balance fragment, then the closure after the TPIN.
        server.register(RequestConstants.PREMATURE_CLOSE[0], true,
                request -> withAccount(bank, request, RequestConstants.PREMATURE_CLOSE[1], account -> closureQuote(account, "FD")));
        server.register(EncodedStrings.encodedTableG2[0], true,
                request -> withAccount(bank, request, EncodedStrings.encodedTableG2[1], account -> closureQuote(account, "RD")));
        server.register(EncodedStrings.fdCloseParams[0], true,
                request -> close(bank, request, EncodedStrings.fdCloseParams, "FD", FD_RECEIPT),
                new Screen().ok("action", decrypt(-82108068367896L))
                        .logout("type", decrypt(-82095183466008L))
                        .update("status", decrypt(-82069413662232L)));
        server.register(EncodedStrings.rdPrematureClose[0], true,
                request -> close(bank, request, EncodedStrings.rdPrematureClose, "RD", RD_RECEIPT),
                new Screen().ok("type", decrypt(-122085623959064L))
                        .logout("code", decrypt(-122072739057176L))
                        .update("status", decrypt(-122046969253400L)));

        // Linking accounts (ManageAccountList, AddAccountTpinConf) and delinking one (RemoveAccountTpin).
        server.register(EncodedStrings.encodedTableP2[0], true, request -> linkable(bank, request),
                new Screen().ok("subCode", "00"));
        server.register(EncodedStrings.encodedTableP2[1], true, request -> link(bank, request));
        server.register(EncodedStrings.removeAccountKeys[0], true, request -> delink(bank, request));

        // Opening a recurring deposit (OpenRDAccount*) and a fixed deposit (OpenFDAccount*): the
        // choices, the terms for the form's values, then the account after the TPIN.
        server.register(EncodedStrings.encodedTableU2[8], true, request -> choices("RDType", RD_TYPES, "Tenure", RD_TENURES));
        server.register(EncodedStrings.encodedTableU2[9], true, request -> rdTerms(bank, request));
        server.register(EncodedStrings.encodedTableU2[12], true, request -> openDeposit(bank, request, "RD"));
        Screen fdForm = new Screen().ok("statusCode", "00").ok("status", "");
        server.register(EncodedStrings.encodedTableU2[0], true, request -> choices("FDType", FD_TYPES, "InterestPaymentMode", FD_PAYOUTS), fdForm);
        server.register(EncodedStrings.encodedTableU2[1], true, request -> fdTerms(bank, request), fdForm);
        server.register(EncodedStrings.encodedTableU2[6], true, request -> openDeposit(bank, request, "FD"));
    }

    // ---- Books ----

    /** This area's books, kept in the Bank's data so that a reload of the Bank forgets changes. */
    @SuppressWarnings("unchecked")
    static JSONObject books(Bank bank) {
        JSONObject books = (JSONObject) bank.data.get("accountsArea");
        if (books == null) {
            try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
                books = (JSONObject) new JSONParser().parse(reader);
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + data, e);
            }
            bank.data.put("accountsArea", books);
        }
        return books;
    }

    static JSONArray list(Bank bank, String name) {
        return (JSONArray) books(bank).get(name);
    }

    /** The customer's accounts: those of bank.json (savings, current) and the area's others. */
    static List<JSONObject> accounts(Bank bank, JSONObject customer) {
        List<JSONObject> accounts = new ArrayList<>();
        for (Object account : (JSONArray) customer.get("accounts")) {
            accounts.add((JSONObject) account);
        }
        for (Object account : list(bank, "accounts")) {
            if (customer.get("userId").equals(((JSONObject) account).get("userId"))) {
                accounts.add((JSONObject) account);
            }
        }
        return accounts;
    }

    /** The customer's account with this number, or null. */
    static JSONObject account(Bank bank, JSONObject customer, String number) {
        for (JSONObject account : accounts(bank, customer)) {
            if (account.get("accountNo").equals(number)) {
                return account;
            }
        }
        return null;
    }

    static BigDecimal amount(Object text) {
        return new BigDecimal(text.toString().replace(",", ""));
    }

    static String plain(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount as the app shows it: "Nu. 25,000.00". */
    static String money(BigDecimal amount) {
        return "Nu. " + new DecimalFormat("#,##0.00").format(amount.setScale(2, RoundingMode.HALF_UP));
    }

    static Date date(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String today() {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date());
    }

    /** The account's transactions, newest first. */
    static List<JSONObject> transactions(Bank bank, String number) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : list(bank, "transactions")) {
            JSONObject transaction = (JSONObject) item;
            if (number.equals(transaction.get("account"))) {
                found.add(transaction);
            }
        }
        found.sort((a, b) -> date((String) b.get("date")).compareTo(date((String) a.get("date"))));
        return found;
    }

    /** Records a movement on an account (its balance is changed by the caller). */
    @SuppressWarnings("unchecked")
    static String record(Bank bank, String number, String type, String description, BigDecimal amount) {
        String reference = "ACC" + System.currentTimeMillis() % 1000000000L + list(bank, "transactions").size();
        JSONObject transaction = new JSONObject();
        transaction.put("account", number);
        transaction.put("date", today());
        transaction.put("type", type);
        transaction.put("desc", description);
        transaction.put("amount", plain(amount));
        transaction.put("ref", reference);
        list(bank, "transactions").add(transaction);
        return reference;
    }

    // ---- My accounts lists ----

    @SuppressWarnings("unchecked")
    static void kindList(BankServer server, String op, String type, String key) {
        server.register(op, true, request -> {
            JSONArray numbers = new JSONArray();
            numbers.add(HINT);
            for (JSONObject account : accounts(server.bank, request.customer)) {
                if (type.equals(account.get("type"))) {
                    numbers.add(account.get("accountNo"));
                }
            }
            if (numbers.size() == 1) {
                return Reply.error("You have no accounts of this kind.");
            }
            return Reply.ok("Your accounts.").put(key, numbers);
        }, MY_ACCOUNTS);
    }

    // ---- Balances ----

    interface AccountWork {
        Reply on(JSONObject account);
    }

    /** Runs the work on the customer's account named by the request's field. */
    static Reply withAccount(Bank bank, Request request, String accountKey, AccountWork work) {
        String number = request.get(accountKey);
        if (number.isEmpty() || number.equals(HINT)) {
            return Reply.error("Please choose an account.");
        }
        JSONObject account = account(bank, request.customer, number);
        if (account == null) {
            return Reply.error("Account " + number + " is not one of yours.");
        }
        return work.on(account);
    }

    /** The balance and the last five transactions; BalanceInquiryFragment also reads the number. */
    @SuppressWarnings("unchecked")
    static Reply miniStatement(Bank bank, JSONObject account, boolean withNumber) {
        JSONArray rows = new JSONArray();
        for (JSONObject transaction : transactions(bank, (String) account.get("accountNo"))) {
            if (rows.size() == 5) {
                break;
            }
            JSONObject row = new JSONObject();
            row.put("txnType", transaction.get("type"));
            row.put("txnDesc", transaction.get("desc"));
            row.put("txnDate", transaction.get("date"));
            row.put("Amount", money(amount(transaction.get("amount"))));
            row.put("RRREFNUM", transaction.get("ref"));
            rows.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("MiniStatement", rows);
        data.put("Balance", money(amount(account.get("balance"))));
        if (withNumber) {
            data.put(ResponseKeys.ACCOUNT_KEYS[2], account.get("accountNo"));
        }
        return Reply.ok("Balance of " + account.get("accountNo") + ".").data(data.toJSONString());
    }

    @SuppressWarnings("unchecked")
    static Reply loanDetails(JSONObject account) {
        if (!"LN".equals(account.get("type"))) {
            return Reply.error("Account " + account.get("accountNo") + " is not a loan account.");
        }
        Date sanction = date((String) account.get("sanctionDate"));
        JSONObject details = new JSONObject();
        details.put("LoanType", account.get("loanType"));
        details.put("ACName", account.get("name"));
        details.put("LoanACNumber", account.get("accountNo"));
        details.put("SanctionDate", account.get("sanctionDate"));
        details.put("MaturityDate", plusMonths(sanction, account));
        details.put("SanctionAmount", money(amount(account.get("sanctionAmount"))));
        details.put("EMI", money(amount(account.get("emi"))));
        details.put("InterestRate", account.get("rate") + "%");
        details.put("NextPaymentDate", account.get("nextPaymentDate"));
        details.put("AmountDue", money(amount(account.get("due"))));
        details.put("OutstandingBalance", money(amount(account.get("balance"))));
        JSONObject data = new JSONObject();
        data.put("LoanAccountdetails", details);
        data.put("OutstandingBalance", money(amount(account.get("balance"))));
        data.put("Balance", money(amount(account.get("balance"))));
        return Reply.ok("Loan account " + account.get("accountNo") + ".").data(data.toJSONString());
    }

    static String plusMonths(Date start, JSONObject account) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(java.util.Calendar.MONTH, ((Number) account.get("months")).intValue());
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(calendar.getTime());
    }

    /** Simple interest on the principal at the yearly rate (percent) for the days. */
    static BigDecimal interest(BigDecimal principal, BigDecimal rate, long days) {
        return principal.multiply(rate).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
    }

    static long days(String from, Date to) {
        return Math.max(0, TimeUnit.MILLISECONDS.toDays(to.getTime() - date(from).getTime()));
    }

    /** The deposit's maturity date: as opened for a number of days, else its months after opening. */
    static String maturityDate(JSONObject account) {
        return account.containsKey("maturityDate") ? (String) account.get("maturityDate")
                : plusMonths(date((String) account.get("openDate")), account);
    }

    /** The deposit's value at maturity: the principal with interest over its whole term. */
    static BigDecimal maturityAmount(JSONObject account) {
        return amount(account.get("balance")).add(interest(amount(account.get("balance")),
                amount(account.get("rate")), days((String) account.get("openDate"), date(maturityDate(account)))));
    }

    @SuppressWarnings("unchecked")
    static JSONObject depositDetails(JSONObject account) {
        JSONObject details = new JSONObject();
        details.put("ACName", account.get("name"));
        details.put("ACNumber", account.get("accountNo"));
        details.put("OpenDate", account.get("openDate"));
        details.put("MaturityDate", maturityDate(account));
        details.put("interestRate", account.get("rate") + "%");
        details.put("Balance", money(amount(account.get("balance"))));
        details.put("Maturity Amount", money(maturityAmount(account)));
        return details;
    }

    @SuppressWarnings("unchecked")
    static Reply fdDetails(JSONObject account) {
        if (!"FD".equals(account.get("type"))) {
            return Reply.error("Account " + account.get("accountNo") + " is not a fixed deposit.");
        }
        JSONObject details = depositDetails(account);
        details.put("Interest Payout", account.get("payout"));
        // "Y" would hide the premature-closure button; every deposit here may be closed early.
        details.put(RequestConstants.BALANCE_INQUIRY[3], "N");
        details.put(RequestConstants.BALANCE_INQUIRY[4], "Closing before maturity pays " + PENALTY + "% less interest.");
        JSONObject data = new JSONObject();
        data.put("Balance", money(amount(account.get("balance"))));
        data.put("TDDetailsJson", details);
        return Reply.ok("Fixed deposit " + account.get("accountNo") + ".").data(data.toJSONString());
    }

    @SuppressWarnings("unchecked")
    static Reply rdDetails(JSONObject account) {
        if (!"RD".equals(account.get("type"))) {
            return Reply.error("Account " + account.get("accountNo") + " is not a recurring deposit.");
        }
        JSONObject details = depositDetails(account);
        details.put("RDInstalmentAmount", money(amount(account.get("instalment"))));
        details.put(EncodedStrings.encodedTableF2[3], "N");
        details.put(EncodedStrings.encodedTableF2[4], "Closing before maturity pays " + PENALTY + "% less interest.");
        JSONObject data = new JSONObject();
        data.put("Balance", money(amount(account.get("balance"))));
        data.put("RDDetailsJson", details);
        return Reply.ok("Recurring deposit " + account.get("accountNo") + ".").data(data.toJSONString());
    }

    // ---- Statements ----

    /** keys: [0] the operation, [1] the account, [2] from and [3] to (dd-MM-yyyy). */
    static void statement(BankServer server, String[] keys, Screen screen) {
        server.register(keys[0], true, request -> withAccount(server.bank, request, keys[1],
                account -> statement(server.bank, account, request.get(keys[2]), request.get(keys[3]))), screen);
    }

    static Reply statement(Bank bank, JSONObject account, String fromText, String toText) {
        Date from = date(fromText), to = date(toText);
        if (from == null || to == null) {
            return Reply.error("Please choose the from and to dates.");
        }
        if (from.after(to)) {
            return Reply.error("The from date is after the to date.");
        }
        StringBuilder text = new StringBuilder("Statement of " + account.get("accountNo") + " from " + fromText + " to " + toText + "\n");
        int count = 0;
        List<JSONObject> transactions = transactions(bank, (String) account.get("accountNo"));
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JSONObject transaction = transactions.get(i);
            Date day = date((String) transaction.get("date"));
            if (!day.before(from) && !day.after(to)) {
                text.append(transaction.get("date")).append("  ").append(transaction.get("desc")).append("  ")
                        .append(transaction.get("type")).append(" ").append(money(amount(transaction.get("amount")))).append("\n");
                count++;
            }
        }
        if (count == 0) {
            text.append("No transactions in this period.\n");
        }
        text.append("Balance: ").append(money(amount(account.get("balance"))));
        return Reply.ok("Statement of " + account.get("accountNo") + ".").data(text.toString());
    }

    // ---- Premature closure ----

    /** What closing the deposit today pays: the principal with interest at the rate less the penalty. */
    static BigDecimal payout(JSONObject account) {
        BigDecimal rate = amount(account.get("rate")).subtract(PENALTY).max(BigDecimal.ZERO);
        BigDecimal principal = amount(account.get("balance"));
        return principal.add(interest(principal, rate, days((String) account.get("openDate"), new Date())));
    }

    @SuppressWarnings("unchecked")
    static Reply closureQuote(JSONObject account, String type) {
        if (!type.equals(account.get("type"))) {
            return Reply.error("Account " + account.get("accountNo") + " cannot be closed here.");
        }
        BigDecimal payout = payout(account);
        JSONObject quote = new JSONObject();
        quote.put("ACNumber", account.get("accountNo"));
        quote.put("Principal", money(amount(account.get("balance"))));
        quote.put("Interest", money(payout.subtract(amount(account.get("balance")))));
        quote.put("ClosingBalance", money(payout));
        return Reply.ok("Closing " + account.get("accountNo") + " today pays " + money(payout) + ".").data(quote.toJSONString());
    }

    /** A receipt's table: [label, value] pairs in order. */
    @SuppressWarnings("unchecked")
    static JSONArray rows(Object... labelsAndValues) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            JSONArray row = new JSONArray();
            row.add(labelsAndValues[i]);
            row.add(labelsAndValues[i + 1]);
            rows.add(row);
        }
        return rows;
    }

    /** The hidden keys of a closure receipt, as the receipt screen reads them. */
    static final class ReceiptKeys {
        long footer, table, amount, heading, title, description, download, share, favourite, sendAgain, shown;
    }

    static final ReceiptKeys FD_RECEIPT = new ReceiptKeys();
    static final ReceiptKeys RD_RECEIPT = new ReceiptKeys();

    static {
        // FDPreCloserSuccessActivity.populateDetails.
        FD_RECEIPT.footer = -79917635046936L;
        FD_RECEIPT.table = -79990649490968L;
        FD_RECEIPT.amount = -80072253869592L;
        FD_RECEIPT.heading = -80102318640664L;
        FD_RECEIPT.title = -80287002234392L;
        FD_RECEIPT.description = -80360016678424L;
        FD_RECEIPT.download = -80458800926232L;
        FD_RECEIPT.share = -80510340533784L;
        FD_RECEIPT.favourite = -80720793931288L;
        FD_RECEIPT.sendAgain = -80828168113688L;
        FD_RECEIPT.shown = -80991376870936L;
        // RDPreCloserSuccessActivity's receipt.
        RD_RECEIPT.footer = -119895190638104L;
        RD_RECEIPT.table = -119968205082136L;
        RD_RECEIPT.amount = -120049809460760L;
        RD_RECEIPT.heading = -120079874231832L;
        RD_RECEIPT.title = -120264557825560L;
        RD_RECEIPT.description = -120337572269592L;
        RD_RECEIPT.download = -120436356517400L;
        RD_RECEIPT.share = -120487896124952L;
        RD_RECEIPT.favourite = -120698349522456L;
        RD_RECEIPT.sendAgain = -120805723704856L;
        RD_RECEIPT.shown = -120968932462104L;
    }

    /**
     * keys: [0] the operation, [1] the deposit, [2] the amount the screen showed (the server pays
     * what it computes), [3] the account to credit, [4] the TPIN.
     */
    @SuppressWarnings("unchecked")
    static Reply close(Bank bank, Request request, String[] keys, String type, ReceiptKeys receipt) {
        JSONObject customer = request.customer;
        if (!request.get(keys[4]).equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject deposit = account(bank, customer, request.get(keys[1]));
        if (deposit == null || !type.equals(deposit.get("type"))) {
            return Reply.error("Deposit " + request.get(keys[1]) + " is not one of yours.");
        }
        JSONObject target = account(bank, customer, request.get(keys[3]));
        if (target == null || !("SB".equals(target.get("type")) || "CA".equals(target.get("type")))) {
            return Reply.error("Please choose the savings or current account to credit.");
        }
        BigDecimal payout = payout(deposit);
        target.put("balance", plain(amount(target.get("balance")).add(payout)));
        list(bank, "accounts").remove(deposit);
        String reference = record(bank, (String) target.get("accountNo"), "CR", "Closure of " + deposit.get("accountNo"), payout);

        JSONArray table = rows("Deposit", deposit.get("accountNo"), "Credited to", target.get("accountNo"),
                "Principal", money(amount(deposit.get("balance"))),
                "Interest", money(payout.subtract(amount(deposit.get("balance")))), "Reference", reference);
        JSONObject footer = new JSONObject();
        footer.put(decrypt(receipt.download), decrypt(receipt.shown));
        footer.put(decrypt(receipt.share), decrypt(receipt.shown));
        footer.put(decrypt(receipt.favourite), "N");
        JSONObject details = new JSONObject();
        details.put(decrypt(receipt.footer), footer);
        details.put(decrypt(receipt.table), table.toJSONString());
        details.put(decrypt(receipt.amount), money(payout));
        details.put(decrypt(receipt.heading), "Deposit closed");
        details.put(decrypt(receipt.title), "Deposit closed");
        details.put(decrypt(receipt.description), money(payout) + " has been credited to " + target.get("accountNo") + ".");
        details.put(decrypt(receipt.sendAgain), decrypt(receipt.shown));
        return Reply.ok("Deposit " + deposit.get("accountNo") + " closed.").data(details.toJSONString());
    }

    // ---- Linking and delinking ----

    /** The customer's accounts at the bank that are not linked to mobile banking. */
    static List<JSONObject> unlinked(Bank bank, JSONObject customer) {
        List<JSONObject> found = new ArrayList<>();
        for (Object account : list(bank, "unlinked")) {
            if (customer.get("userId").equals(((JSONObject) account).get("userId"))) {
                found.add((JSONObject) account);
            }
        }
        return found;
    }

    /** The accounts that can be linked, as AddAccountForm reads them (Isenabled "N": not allowed). */
    @SuppressWarnings("unchecked")
    static Reply linkable(Bank bank, Request request) {
        JSONArray rows = new JSONArray();
        for (JSONObject account : unlinked(bank, request.customer)) {
            JSONObject row = new JSONObject();
            row.put("aliasName", account.get("alias"));
            row.put("accounttype", account.get("type"));
            row.put("currency", account.get("currency"));
            row.put("branch", account.get("branch"));
            row.put("Isenabled", account.containsKey("enabled") ? account.get("enabled") : "Y");
            row.put("accnumber", account.get("accountNo"));
            row.put("OAccounttype", account.get("type"));
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return Reply.error("All your accounts are already linked.");
        }
        // ManageAccountList checks the list under one key and reads it under another.
        return Reply.ok("Choose the accounts to link.").put(decrypt(-76941222710808L), rows.toJSONString())
                .put(decrypt(-76992762318360L), rows.toJSONString());
    }

    /** P2[2]: the chosen accounts ({"SelectedAccList": [...]}), P2[3]: the TPIN. */
    @SuppressWarnings("unchecked")
    static Reply link(Bank bank, Request request) {
        JSONObject customer = request.customer;
        if (!request.get(EncodedStrings.encodedTableP2[3]).equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONArray chosen;
        try {
            chosen = (JSONArray) ((JSONObject) new JSONParser().parse(request.get(EncodedStrings.encodedTableP2[2]))).get("SelectedAccList");
        } catch (Exception e) {
            chosen = null;
        }
        if (chosen == null || chosen.isEmpty()) {
            return Reply.error("Please select an account.");
        }
        List<JSONObject> linked = new ArrayList<>();
        for (Object item : chosen) {
            String number = String.valueOf(((JSONObject) item).get("accnumber"));
            JSONObject account = null;
            for (JSONObject candidate : unlinked(bank, customer)) {
                if (candidate.get("accountNo").equals(number)) {
                    account = candidate;
                }
            }
            if (account == null || "N".equals(account.get("enabled"))) {
                return Reply.error("Account " + number + " cannot be linked.");
            }
            linked.add(account);
        }
        StringBuilder numbers = new StringBuilder();
        for (JSONObject account : linked) {
            JSONObject entry = new JSONObject();
            entry.put("accountNo", account.get("accountNo"));
            entry.put("type", account.get("type"));
            entry.put("currency", account.get("currency"));
            entry.put("balance", account.get("balance"));
            ((JSONArray) customer.get("accounts")).add(entry);
            list(bank, "unlinked").remove(account);
            numbers.append(numbers.length() == 0 ? "" : ", ").append(account.get("accountNo"));
        }
        JSONObject footer = new JSONObject();
        footer.put("DownloadTag", "Y");
        footer.put("ShareTag", "Y");
        footer.put("PrintTag", "N");
        footer.put("AddFouvriteTag", "N");
        JSONObject receipt = new JSONObject();
        receipt.put("FooterTagObjects", footer);
        receipt.put("Amount", "");
        receipt.put("TransactioHeader", "Accounts linked");
        receipt.put("TransactionDescription", "Linked to mobile banking: " + numbers + ".");
        receipt.put("TotalData", numbers.toString());
        receipt.put("DoAnotherTranscationTag", "Y");
        return Reply.ok("Accounts linked.").put("description", receipt.toJSONString());
    }

    /** removeAccountKeys[1]: the account, [2]: the TPIN. One account must stay linked. */
    @SuppressWarnings("unchecked")
    static Reply delink(Bank bank, Request request) {
        JSONObject customer = request.customer;
        if (!request.get(EncodedStrings.removeAccountKeys[2]).equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONArray linked = (JSONArray) customer.get("accounts");
        String number = request.get(EncodedStrings.removeAccountKeys[1]);
        JSONObject account = null;
        for (Object item : linked) {
            if (number.equals(((JSONObject) item).get("accountNo"))) {
                account = (JSONObject) item;
            }
        }
        if (account == null) {
            return Reply.error("Please choose a linked account.");
        }
        if (linked.size() == 1) {
            return Reply.error("Your only linked account cannot be removed.");
        }
        linked.remove(account);
        JSONObject entry = new JSONObject(account);
        entry.put("userId", customer.get("userId"));
        entry.put("alias", account.get("accountNo"));
        entry.put("branch", customer.get("branch"));
        list(bank, "unlinked").add(entry);
        return Reply.ok("Account " + number + " has been removed from mobile banking.");
    }

    // ---- Opening deposits ----

    /** Offered kinds and terms, "label-value" as the forms split them. */
    static final String[] RD_TYPES = {"Regular RD-RRD", "Flexi RD-FRD"};
    static final String[] RD_TENURES = {"12 Months-12", "24 Months-24", "36 Months-36", "60 Months-60"};
    static final String[] FD_TYPES = {"Regular FD-RFD", "Senior citizen FD-SFD"};
    static final String[] FD_PAYOUTS = {"M-Monthly", "Q-Quarterly", "O-On maturity"};

    static final BigDecimal MIN_INSTALMENT = new BigDecimal("100");
    static final BigDecimal MIN_DEPOSIT = new BigDecimal("1000");

    @SuppressWarnings("unchecked")
    static Reply choices(String firstName, String[] first, String secondName, String[] second) {
        JSONArray a = new JSONArray(), b = new JSONArray();
        a.addAll(List.of(first));
        b.addAll(List.of(second));
        return Reply.ok("Choose the deposit's terms.").data("{}").put(firstName, a).put(secondName, b);
    }

    /** The label of the "label-value" entry with this label, or null. */
    static String offered(String[] entries, String label) {
        for (String entry : entries) {
            if (entry.split("-")[0].equals(label)) {
                return entry;
            }
        }
        return null;
    }

    /** The yearly rate for a term: longer terms earn more. */
    static BigDecimal rateFor(long days) {
        return new BigDecimal(days < 365 ? "4.0" : days < 1095 ? "5.5" : "6.5");
    }

    /** The customer's savings or current account to pay from holding the amount; else an error text. */
    static String payFrom(JSONObject account, BigDecimal amount) {
        if (account == null || !("SB".equals(account.get("type")) || "CA".equals(account.get("type")))) {
            return "Please choose the savings or current account to pay from.";
        }
        if (amount(account.get("balance")).compareTo(amount) < 0) {
            return "The balance of " + account.get("accountNo") + " is not enough.";
        }
        return null;
    }

    static BigDecimal positive(String text) {
        try {
            BigDecimal value = amount(text);
            return value.signum() > 0 ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps the terms the customer was shown until the TPIN confirms them. */
    @SuppressWarnings("unchecked")
    static Reply offer(Bank bank, Request request, JSONObject terms, String rows, String prefix) {
        JSONObject pending = (JSONObject) books(bank).computeIfAbsent("pending", k -> new JSONObject());
        pending.put(request.customer.get("userId"), terms);
        JSONObject confirmation = new JSONObject();
        confirmation.put(prefix + "OpeningDate", terms.get("openDate"));
        confirmation.put(prefix + "MaturityDate", terms.get("maturityDate"));
        confirmation.put("InterestRate", terms.get("rate") + "%");
        confirmation.put(prefix + "MaturityAmount", money(amount(terms.get("maturityAmount"))));
        JSONObject data = new JSONObject();
        data.put("MessageData", rows);
        data.put("ConfData", confirmation);
        return Reply.ok("Please confirm the deposit.").data(data.toJSONString());
    }

    /** U2[2] from account, U2[10] months, U2[3] instalment, U2[11] kind. */
    @SuppressWarnings("unchecked")
    static Reply rdTerms(Bank bank, Request request) {
        BigDecimal instalment = positive(request.get(EncodedStrings.encodedTableU2[3]));
        if (instalment == null || instalment.compareTo(MIN_INSTALMENT) < 0) {
            return Reply.error("Please enter a minimum amount of Nu.100.");
        }
        String from = request.get(EncodedStrings.encodedTableU2[2]);
        String problem = payFrom(account(bank, request.customer, from), instalment);
        if (problem != null) {
            return Reply.error(problem);
        }
        String kind = offered(RD_TYPES, request.get(EncodedStrings.encodedTableU2[11]));
        String tenure = null;
        for (String entry : RD_TENURES) {
            if (entry.split("-")[1].equals(request.get(EncodedStrings.encodedTableU2[10]))) {
                tenure = entry;
            }
        }
        if (kind == null || tenure == null) {
            return Reply.error("Please choose the RD type and tenure.");
        }
        int months = Integer.parseInt(tenure.split("-")[1]);
        JSONObject terms = new JSONObject();
        terms.put("type", "RD");
        terms.put("from", from);
        terms.put("amount", plain(instalment));
        terms.put("months", months);
        terms.put("openDate", today());
        terms.put("maturityDate", plusMonths(new Date(), terms));
        terms.put("rate", plain(rateFor(months * 30L)));
        // Instalment k of n earns interest for n - k months.
        BigDecimal rate = rateFor(months * 30L);
        BigDecimal maturity = instalment.multiply(BigDecimal.valueOf(months)).add(instalment.multiply(rate)
                .multiply(BigDecimal.valueOf((long) months * (months + 1) / 2)).divide(BigDecimal.valueOf(1200), 2, RoundingMode.HALF_UP));
        terms.put("maturityAmount", plain(maturity));
        String rows = "From account|$" + from + "|$|RD type|$" + kind.split("-")[0] + "|$|Instalment|$" + money(instalment)
                + "|$|Tenure|$" + tenure.split("-")[0] + "|$|Interest rate|$" + terms.get("rate") + "%"
                + "|$|Maturity date|$" + terms.get("maturityDate") + "|$|Maturity amount|$" + money(maturity);
        return offer(bank, request, terms, rows, "RD");
    }

    /** U2[2] from account, U2[3] amount, U2[4] days, U2[5] kind, U2[17] interest payout. */
    @SuppressWarnings("unchecked")
    static Reply fdTerms(Bank bank, Request request) {
        BigDecimal principal = positive(request.get(EncodedStrings.encodedTableU2[3]));
        if (principal == null || principal.compareTo(MIN_DEPOSIT) < 0) {
            return Reply.error("Please enter a minimum amount of Nu.1,000.");
        }
        long days;
        try {
            days = Long.parseLong(request.get(EncodedStrings.encodedTableU2[4]));
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days < 91 || days > 7305) {
            return Reply.error("Please enter a tenure of 91 to 7305 days.");
        }
        String from = request.get(EncodedStrings.encodedTableU2[2]);
        String problem = payFrom(account(bank, request.customer, from), principal);
        if (problem != null) {
            return Reply.error(problem);
        }
        String kind = offered(FD_TYPES, request.get(EncodedStrings.encodedTableU2[5]));
        String payout = null;
        for (String entry : FD_PAYOUTS) {
            if (entry.split("-")[0].equals(request.get(EncodedStrings.encodedTableU2[17]))) {
                payout = entry.split("-")[1];
            }
        }
        if (kind == null || payout == null) {
            return Reply.error("Please choose the FD type and interest payment mode.");
        }
        BigDecimal rate = rateFor(days);
        BigDecimal maturity = principal.add(interest(principal, rate, days));
        JSONObject terms = new JSONObject();
        terms.put("type", "FD");
        terms.put("from", from);
        terms.put("amount", plain(principal));
        terms.put("openDate", today());
        terms.put("maturityDate", new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days))));
        terms.put("rate", plain(rate));
        terms.put("payout", payout);
        terms.put("maturityAmount", plain(maturity));
        String rows = "From account|$" + from + "|$|FD type|$" + kind.split("-")[0] + "|$|Amount|$" + money(principal)
                + "|$|Tenure|$" + days + " days|$|Interest payout|$" + payout + "|$|Interest rate|$" + rate + "%"
                + "|$|Maturity date|$" + terms.get("maturityDate") + "|$|Maturity amount|$" + money(maturity);
        return offer(bank, request, terms, rows, "FD");
    }

    /** U2[7]: the TPIN; opens the deposit offered last, paid from the account chosen then. */
    @SuppressWarnings("unchecked")
    static Reply openDeposit(Bank bank, Request request, String type) {
        JSONObject customer = request.customer;
        if (!request.get(EncodedStrings.encodedTableU2[7]).equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject pending = (JSONObject) books(bank).get("pending");
        JSONObject terms = pending == null ? null : (JSONObject) pending.get(customer.get("userId"));
        if (terms == null || !type.equals(terms.get("type"))) {
            return Reply.error("Please fill in the deposit's form again.");
        }
        JSONObject from = account(bank, customer, (String) terms.get("from"));
        BigDecimal amount = amount(terms.get("amount"));
        String problem = payFrom(from, amount);
        if (problem != null) {
            return Reply.error(problem);
        }
        pending.remove(customer.get("userId"));
        from.put("balance", plain(amount(from.get("balance")).subtract(amount)));
        String number = ("RD".equals(type) ? "3002" : "3001") + String.format("%08d", bank.random.nextInt(100000000));
        JSONObject deposit = new JSONObject(terms);
        deposit.remove("from");
        deposit.remove("amount");
        deposit.remove("maturityAmount");
        deposit.put("userId", customer.get("userId"));
        deposit.put("accountNo", number);
        deposit.put("name", customer.get("name"));
        deposit.put("currency", "BTN");
        deposit.put("balance", plain(amount));
        if ("RD".equals(type)) {
            deposit.put("instalment", plain(amount));
        }
        list(bank, "accounts").add(deposit);
        String reference = record(bank, (String) from.get("accountNo"), "DR", "Opening of " + number, amount);
        record(bank, number, "CR", "RD".equals(type) ? "RD instalment" : "Deposit", amount);

        JSONObject footer = new JSONObject();
        footer.put("DownloadTag", "Y");
        footer.put("ShareTag", "Y");
        footer.put("PrintTag", "N");
        footer.put("AddFouvriteTag", "N");
        JSONObject receipt = new JSONObject();
        receipt.put("FooterTagObjects", footer);
        receipt.put("TransactionDetails", rows("Account number", number, "Paid from", from.get("accountNo"),
                "Interest rate", terms.get("rate") + "%", "Maturity date", terms.get("maturityDate"),
                "Maturity amount", money(amount(terms.get("maturityAmount"))), "Reference", reference).toJSONString());
        receipt.put("Amount", money(amount));
        receipt.put("TransactioHeader", "RD".equals(type) ? "Recurring deposit opened" : "Fixed deposit opened");
        receipt.put("TransactionDescription", "Your new account is " + number + ".");
        receipt.put("TotalData", number);
        receipt.put("DoAnotherTranscationTag", "Y");
        return Reply.ok("Deposit " + number + " opened.").data(receipt.toJSONString());
    }
}
