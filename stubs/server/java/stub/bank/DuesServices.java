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
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The insurance, loan and tax payments: RICBL life-insurance premiums and annuities, BIL insurance
 * premiums, T-Pay own and other loan repayments, RICBL and BIL loan repayments, and RRCO tax.
 * Policies, loans and tax vouchers are kept by number in stubs/dues.json beside the bank's data
 * file (read again when the bank's books are). A look-up returns what is due on a number; the
 * confirmation step remembers the customer's payment in hand; the TPIN step checks the customer's
 * TPIN, debits the paying account and applies the amount to the policy, loan or voucher. Each
 * Screen holds the values its screen compares reply fields with.
 */
final class DuesServices {

    /** A payment in hand (or, before its amount is known, a look-up): what, which number, from where. */
    static final class Pending {
        final String kind;
        final String number;
        final String account;
        final String serial;
        BigDecimal amount;
        int installments;

        Pending(String kind, String number, String account, String serial) {
            this.kind = kind;
            this.number = number;
            this.account = account;
            this.serial = serial;
        }
    }

    /** A policy's "paidUpTo" month; each installment is a month's premium. */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);

    final Bank bank;
    final Path file;
    /** The bank's books the dues were read with; when they are read again, so are the dues. */
    Object booksRead;
    JSONObject books;
    /** Each customer's last look-up and payment in hand, by user id. */
    final Map<String, Pending> lookups = new HashMap<>();
    final Map<String, Pending> pending = new HashMap<>();

    DuesServices(Bank bank, Path file) {
        this.bank = bank;
        this.file = file;
    }

    static void register(BankServer server) {
        DuesServices s = new DuesServices(server.bank, server.bank.file.resolveSibling("dues.json"));

        // RICBL life insurance: RicbInsuranceForm, RicbInsuraConfWithForm, RicbInsuranceTpin.
        String[] f = EncodedStrings.ricbInsuranceFields;
        String[] r2 = EncodedStrings.encodedTableR2;
        server.register(f[0], true, r -> s.policyLookup(r, "ricblPolicies", f[3], f[1], "Premium Amount"));
        server.register(r2[2], true, r -> s.policyConfirm(r, "ricblPolicies", r2, "Premium Amount"));
        server.register(r2[10], true, r -> s.payPending(r, s.pendingFor(r, "ricblPolicies", null, null), r2[9]));

        // RICBL annuity: RicbAnnuityForm, RicbAnnuityConfWithForm (reads the confirmation under
        // "result"), RicbAnnuityTpin.
        String[] s2 = EncodedStrings.encodedTableS2;
        server.register(s2[0], true, r -> s.policyLookup(r, "ricblAnnuities", s2[3], s2[1], "Premium Amount1"));
        server.register(s2[2], true, r -> copyData(s.policyConfirm(r, "ricblAnnuities", s2, "Premium Amount1"), "result"),
                new Screen().ok("responseCode", ""));
        server.register(s2[10], true, r -> s.payPending(r, s.pendingFor(r, "ricblAnnuities", null, null), s2[9]));

        // BIL insurance: BilInsuranceForm, BILTpin.
        String[] c = EncodedStrings.requestCodes;
        server.register(c[0], true, r -> s.bilPolicy(r, c[1], c[2]), new Screen().ok("responseCode", ""));
        server.register(c[3], true, r -> s.payPending(r, s.pendingFor(r, "bilPolicies", null, null), c[4]),
                new Screen().ok("responseCode", ""));

        // T-Pay own loans: TpayLoanForm lists them, TpayOwnLoanForm shows one and confirms what
        // is due, TpayTpinConfirmationActivity pays it.
        String[] b = EncodedStrings.encodedTableUpperB;
        String[] a2 = EncodedStrings.encodedTableUpperA2;
        server.register(EncodedStrings.encodedTableD2[0], true, r -> s.loanList(r));
        server.register(b[0], true, r -> s.loanDetails(r, b[1], b[2], true));
        server.register(b[8], true, r -> s.loanConfirm(r, b[1], b[2], true));
        server.register(a2[0], true, r -> s.payPending(r,
                s.pendingFor(r, "tbankLoans", r.get(a2[2]), r.get(a2[1])), a2[3]));

        // T-Pay other loans: TpayOtherLoanForm shows a loan and confirms what is due (both with
        // the keys of encodedTableUpperC), TpayTpinOtherConfirmationActivity pays it.
        String[] uc = EncodedStrings.encodedTableUpperC;
        String[] k = EncodedStrings.requestKeys;
        server.register(uc[0], true, r -> s.loanDetails(r, uc[1], uc[2], false));
        server.register(EncodedStrings.encodedTableUpperE[4], true, r -> s.loanConfirm(r, uc[1], uc[2], false));
        server.register(EncodedStrings.loanTransactionTypes[0], true, r -> s.payPending(r,
                s.pendingFor(r, "tbankLoans", r.get(k[2]), r.get(k[1])), k[3]), new Screen().ok("resultCode", ""));

        // RICBL loans: RiclLoanFormActivity, RiclLoanConfActivity, RiclLoanTPinActivity.
        String[] y = EncodedStrings.encodedTableY;
        server.register(y[0], true, r -> s.ricblLoan(r, y[1], y[2]),
                new Screen().ok("action", decrypt(-123429948722712L)).logout("code", decrypt(-123417063820824L))
                        .update("status", decrypt(-123391294017048L)));
        server.register(y[5], true, r -> s.ricblLoanConfirm(r, y),
                new Screen().ok("statusCode", decrypt(-123279624867352L)).logout("subStatus", decrypt(-123266739965464L))
                        .update("errorCode", decrypt(-123240970161688L)));
        server.register(y[12], true, r -> s.ricblLoanPay(r, y[4]),
                new Screen().ok("action", decrypt(-125620382043672L)).logout("code", decrypt(-125607497141784L))
                        .update("status", decrypt(-125581727338008L)));

        // BIL loans: BilLoanFormActivity, BillLoanConfActivity (amount and remarks only),
        // BilLoanTPinActivity (sends the payment again with the TPIN).
        String[] z = EncodedStrings.encodedTableZ;
        server.register(z[0], true, r -> s.bilLoan(r, z[1], z[2]), new Screen().logout("reasonCode", "98"));
        server.register(z[6], true, r -> s.bilLoanConfirm(r, z[5]));
        server.register(z[3], true, r -> s.bilLoanPay(r, z));

        // RRCO tax: RrcoTaxPayForm looks up the voucher, RrcoTaxPayTpin pays it.
        String[] t = EncodedStrings.encodedTableB2;
        server.register(t[0], true, r -> s.taxVoucher(r, t[1], t[2]));
        server.register(t[4], true, r -> s.payPending(r,
                s.pendingFor(r, "taxVouchers", r.get(t[2]), r.get(t[1])), t[5]));
    }

    /** The dues, as read with the bank's current books. */
    JSONObject books() {
        if (booksRead != bank.data) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                books = (JSONObject) new JSONParser().parse(reader);
            } catch (IOException | org.json.simple.parser.ParseException e) {
                throw new IllegalStateException(file + ": " + e, e);
            }
            booksRead = bank.data;
            lookups.clear();
            pending.clear();
        }
        return books;
    }

    /** The policy, loan or voucher of this kind and number, or null. */
    JSONObject item(String kind, String number) {
        return (JSONObject) ((JSONObject) books().get(kind)).get(number.trim());
    }

    static String user(Request request) {
        return (String) request.customer.get("userId");
    }

    static BigDecimal money(Object value) {
        return new BigDecimal(value.toString());
    }

    static String text(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    /** The amount typed (commas allowed), or null when it is not a positive number. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.replace(",", "").trim());
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String serial() {
        return String.valueOf(100000000L + bank.random.nextInt(900000000));
    }

    /** Rows of label and value in the app's delimited text: rows joined by row, label and value by cell. */
    static String delimited(String row, String cell, String... pairs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            text.append(i == 0 ? "" : row).append(pairs[i]).append(cell).append(pairs[i + 1]);
        }
        return text.toString();
    }

    static String table(String... pairs) {
        return delimited("|$|", "|$", pairs);
    }

    /** A failure, or null when the account is the customer's. */
    static Reply ownAccount(Request request, String account) {
        return TransferServices.account(request.customer, account) == null
                ? Reply.error("Please choose one of your accounts to pay from.") : null;
    }

    /** The reply with its success payload also under the field a screen reads it by. */
    static Reply copyData(Reply reply, String field) {
        return reply.kind == Reply.Kind.OK ? reply.put(field, reply.json.get("data")) : reply;
    }

    // ---- Life insurance and annuity (RICBL) ----

    /** A policy's premium and the installments due: the table and the values the next step sends back. */
    Reply policyLookup(Request request, String kind, String fromKey, String numberKey, String premiumKey) {
        String number = request.get(numberKey).trim();
        JSONObject policy = item(kind, number);
        if (policy == null) {
            return Reply.error("There is no policy " + number + ".");
        }
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        int due = ((Number) policy.get("installmentsDue")).intValue();
        if (due == 0) {
            return Reply.error("No premium is due on policy " + number + "; it is paid up to " + policy.get("paidUpTo") + ".");
        }
        Pending lookup = new Pending(kind, number, request.get(fromKey), serial());
        lookups.put(user(request), lookup);
        BigDecimal premium = money(policy.get("premium"));
        JSONObject reply = new JSONObject();
        reply.put("MessageData", table("Policy number", number, "Policy holder", (String) policy.get("holder"),
                "Plan", (String) policy.get("plan"), "Premium", "Nu." + text(premium),
                "Installments due", String.valueOf(due), "Paid up to", (String) policy.get("paidUpTo")));
        reply.put("ConfData", confData(policy, lookup.serial, due, premiumKey));
        return Reply.ok(reply.toJSONString()).put("amount", text(premium.multiply(BigDecimal.valueOf(due))));
    }

    static JSONObject confData(JSONObject policy, String serial, int due, String premiumKey) {
        JSONArray installments = new JSONArray();
        for (int i = 1; i <= due; i++) {
            installments.add(String.valueOf(i));
        }
        JSONObject conf = new JSONObject();
        conf.put("serialNum", serial);
        conf.put("Cid", policy.get("cid"));
        conf.put("SequenceNumber", installments.toJSONString());
        conf.put(premiumKey, policy.get("premium"));
        return conf;
    }

    /**
     * The installments chosen: keys[3] from, [5] customer id, [6] serial, [7] amount, [8]
     * remarks, [12] policy, [13] installments. The amount must be the premium times the
     * installments; the payment is then in hand.
     */
    Reply policyConfirm(Request request, String kind, String[] keys, String premiumKey) {
        Pending lookup = lookups.get(user(request));
        String number = request.get(keys[12]).trim();
        if (lookup == null || !lookup.kind.equals(kind) || !lookup.serial.equals(request.get(keys[6]))
                || !lookup.number.equals(number)) {
            return Reply.error("Please look up the policy again.");
        }
        JSONObject policy = item(kind, number);
        int due = ((Number) policy.get("installmentsDue")).intValue();
        int installments;
        try {
            installments = Integer.parseInt(request.get(keys[13]).trim());
        } catch (NumberFormatException e) {
            installments = 0;
        }
        if (installments < 1 || installments > due) {
            return Reply.error("Please choose from 1 to " + due + " installments.");
        }
        BigDecimal amount = amount(request.get(keys[7]));
        BigDecimal premium = money(policy.get("premium")).multiply(BigDecimal.valueOf(installments));
        if (amount == null || amount.compareTo(premium) != 0) {
            return Reply.error("The premium for " + installments + " installments is Nu." + text(premium) + ".");
        }
        Reply refused = ownAccount(request, request.get(keys[3]));
        if (refused != null) {
            return refused;
        }
        Pending payment = new Pending(kind, number, request.get(keys[3]), lookup.serial);
        payment.amount = premium;
        payment.installments = installments;
        pending.put(user(request), payment);
        JSONObject reply = new JSONObject();
        reply.put("MessageData", table("Policy number", number, "Policy holder", (String) policy.get("holder"),
                "From account", payment.account, "Installments", String.valueOf(installments),
                "Amount", "Nu." + text(premium), "Remarks", request.get(keys[8])));
        reply.put("ConfData", confData(policy, lookup.serial, due, premiumKey));
        return Reply.ok("Please confirm the payment.").data(reply.toJSONString());
    }

    // ---- BIL insurance ----

    /** The premium due on a BIL policy (codes[1] from, [2] policy), in hand for the TPIN step. */
    Reply bilPolicy(Request request, String fromKey, String numberKey) {
        String number = request.get(numberKey).trim();
        JSONObject policy = item("bilPolicies", number);
        if (policy == null) {
            return Reply.error("There is no BIL policy " + number + ".");
        }
        BigDecimal due = money(policy.get("due"));
        if (due.signum() == 0) {
            return Reply.error("No premium is due on policy " + number + ".");
        }
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        Pending payment = new Pending("bilPolicies", number, request.get(fromKey), serial());
        payment.amount = due;
        pending.put(user(request), payment);
        return Reply.ok("Please confirm the payment.").data(table("Policy number", number,
                "Policy holder", (String) policy.get("holder"), "Plan", (String) policy.get("plan"),
                "Due date", (String) policy.get("dueDate"), "From account", payment.account,
                "Premium", "Nu." + text(due)));
    }

    // ---- T-Pay loans ----

    /** The customer's loan accounts, after the list's heading. */
    Reply loanList(Request request) {
        JSONArray loans = new JSONArray();
        loans.add("Select Loan Account");
        for (Object entry : ((JSONObject) books().get("tbankLoans")).entrySet()) {
            Map.Entry<?, ?> loan = (Map.Entry<?, ?>) entry;
            if (user(request).equals(((JSONObject) loan.getValue()).get("owner"))) {
                loans.add(loan.getKey());
            }
        }
        if (loans.size() == 1) {
            return Reply.error("You have no loan accounts with the bank.");
        }
        return Reply.ok("Your loan accounts.").put("LoanAccounts", loans);
    }

    /** A loan of the bank (the customer's own when ownOnly), or the error to reply with. */
    Object loan(Request request, String number, boolean ownOnly) {
        JSONObject loan = item("tbankLoans", number);
        if (loan == null) {
            return Reply.error("There is no loan account " + number.trim() + ".");
        }
        if (ownOnly && !user(request).equals(loan.get("owner"))) {
            return Reply.error("The loan account " + number.trim() + " is not one of yours.");
        }
        return loan;
    }

    static BigDecimal dueNow(JSONObject loan) {
        BigDecimal outstanding = money(loan.get("outstanding"));
        BigDecimal due = money(loan.get("overdue")).add(money(loan.get("emi")));
        return due.min(outstanding);
    }

    /** The loan's details, with whether it is overdue (overdueFlag) and has no instalment (emiFlag). */
    Reply loanDetails(Request request, String fromKey, String loanKey, boolean ownOnly) {
        Object found = loan(request, request.get(loanKey), ownOnly);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JSONObject loan = (JSONObject) found;
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        BigDecimal overdue = money(loan.get("overdue"));
        return Reply.ok("Loan details.").data(table("Loan account", request.get(loanKey).trim(),
                        "Account holder", (String) loan.get("holder"), "Loan type", (String) loan.get("type"),
                        "Outstanding", "Nu." + loan.get("outstanding"), "Instalment", "Nu." + loan.get("emi"),
                        "Next instalment on", (String) loan.get("nextEmiDate"), "Overdue", "Nu." + loan.get("overdue")))
                .put("overdueFlag", overdue.signum() > 0 ? "Y" : "N")
                .put("emiFlag", money(loan.get("emi")).signum() == 0 ? "Y" : "N");
    }

    /** What is due on the loan now (overdue and the next instalment), in hand for the TPIN step. */
    Reply loanConfirm(Request request, String fromKey, String loanKey, boolean ownOnly) {
        Object found = loan(request, request.get(loanKey), ownOnly);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JSONObject loan = (JSONObject) found;
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        BigDecimal due = dueNow(loan);
        if (due.signum() == 0) {
            return Reply.error("Nothing is due on loan account " + request.get(loanKey).trim() + ".");
        }
        Pending payment = new Pending("tbankLoans", request.get(loanKey).trim(), request.get(fromKey), serial());
        payment.amount = due;
        pending.put(user(request), payment);
        return Reply.ok("Please confirm the payment.").data(table("Loan account", payment.number,
                "Account holder", (String) loan.get("holder"), "From account", payment.account,
                "Amount due", "Nu." + text(due)));
    }

    // ---- RICBL loans ----

    /** A RICBL loan: its table and the values the next step sends back, under the screen's hidden names. */
    Reply ricblLoan(Request request, String fromKey, String loanKey) {
        String number = request.get(loanKey).trim();
        JSONObject loan = item("ricblLoans", number);
        if (loan == null) {
            return Reply.error("There is no RICBL loan " + number + ".");
        }
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        Pending lookup = new Pending("ricblLoans", number, request.get(fromKey), serial());
        lookups.put(user(request), lookup);
        JSONObject conf = new JSONObject();
        conf.put(decrypt(-123013336895000L), loan.get("cid"));
        conf.put(decrypt(-123056286567960L), lookup.serial);
        conf.put(decrypt(-123073466437144L), loan.get("type"));
        conf.put(decrypt(-123112121142808L), "RICBL loan " + number);
        JSONObject reply = new JSONObject();
        reply.put(decrypt(-122923142581784L), delimited(decrypt(-123159365783064L), decrypt(-123176545652248L),
                "Loan number", number, "Borrower", (String) loan.get("holder"), "Loan type", (String) loan.get("type"),
                "Outstanding", "Nu." + loan.get("outstanding"), "Instalment", "Nu." + loan.get("installment")));
        reply.put(decrypt(-122974682189336L), conf);
        return Reply.ok("Loan details.").data(reply.toJSONString());
    }

    /**
     * The amount to repay: keys[1] from, [2] loan, [3] amount, [6] loan type, [7] serial, [8]
     * customer id, [10] remarks; at most what is outstanding.
     */
    Reply ricblLoanConfirm(Request request, String[] keys) {
        Pending lookup = lookups.get(user(request));
        String number = request.get(keys[2]).trim();
        if (lookup == null || !lookup.kind.equals("ricblLoans") || !lookup.serial.equals(request.get(keys[7]))
                || !lookup.number.equals(number)) {
            return Reply.error("Please look up the loan again.");
        }
        JSONObject loan = item("ricblLoans", number);
        Reply refused = repayment(request, lookup, loan, request.get(keys[3]), request.get(keys[1]));
        if (refused != null) {
            return refused;
        }
        Pending payment = pending.get(user(request));
        JSONObject reply = new JSONObject();
        reply.put("MessageData", table("Loan number", number, "Borrower", (String) loan.get("holder"),
                "From account", payment.account, "Amount", "Nu." + text(payment.amount),
                "Remarks", request.get(keys[10])));
        return Reply.ok(reply.toJSONString());
    }

    /** Puts the repayment in hand; the failure when the amount or account is not right. */
    Reply repayment(Request request, Pending lookup, JSONObject loan, String amountText, String account) {
        BigDecimal amount = amount(amountText);
        if (amount == null) {
            return Reply.error("Please enter a valid amount.");
        }
        BigDecimal outstanding = money(loan.get("outstanding"));
        if (amount.compareTo(outstanding) > 0) {
            return Reply.error("The amount is more than the Nu." + text(outstanding) + " outstanding on the loan.");
        }
        Reply refused = ownAccount(request, account);
        if (refused != null) {
            return refused;
        }
        Pending payment = new Pending(lookup.kind, lookup.number, account, lookup.serial);
        payment.amount = amount;
        pending.put(user(request), payment);
        return null;
    }

    /** Pays the RICBL loan repayment in hand; the receipt under RiclLoanSuccessActivity's hidden names. */
    Reply ricblLoanPay(Request request, String tpinKey) {
        Pending payment = pendingFor(request, "ricblLoans", null, null);
        Reply reply = payPending(request, payment, tpinKey);
        if (reply.kind != Reply.Kind.OK) {
            return reply;
        }
        JSONObject paid;
        try {
            paid = (JSONObject) new JSONParser().parse((String) reply.json.get("data"));
        } catch (org.json.simple.parser.ParseException e) {
            throw new IllegalStateException(e);
        }
        String yes = decrypt(-124744208715288L);
        JSONObject footer = new JSONObject();
        footer.put(decrypt(-124387726429720L), yes);
        footer.put(decrypt(-124439266037272L), yes);
        JSONObject receipt = new JSONObject();
        receipt.put(decrypt(-123988294471192L), footer);
        receipt.put(decrypt(-124061308915224L), paid.get("TransactionDetails"));
        receipt.put(decrypt(-124142913293848L), paid.get("Amount"));
        receipt.put(decrypt(-124172978064920L), paid.get("TransactioHeader"));
        receipt.put(decrypt(-124245992508952L), paid.get("TransactionDescription"));
        receipt.put(decrypt(-124344776756760L), paid.get("TotalData"));
        receipt.put(decrypt(-124580999958040L), yes);
        return reply.data(receipt.toJSONString());
    }

    // ---- BIL loans ----

    /** A BIL loan's details (keys[1] from, [2] loan); the look-up the amount step goes on from. */
    Reply bilLoan(Request request, String fromKey, String loanKey) {
        String number = request.get(loanKey).trim();
        JSONObject loan = item("bilLoans", number);
        if (loan == null) {
            return Reply.error("There is no BIL loan " + number + ".");
        }
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        lookups.put(user(request), new Pending("bilLoans", number, request.get(fromKey), serial()));
        return Reply.ok("Loan details.").data(table("Loan number", number, "Borrower", (String) loan.get("holder"),
                "Loan type", (String) loan.get("type"), "Outstanding", "Nu." + loan.get("outstanding"),
                "Instalment", "Nu." + loan.get("installment"), "From account", request.get(fromKey)));
    }

    /** The amount to repay on the loan looked up last (keys[5] amount). */
    Reply bilLoanConfirm(Request request, String amountKey) {
        Pending lookup = lookups.get(user(request));
        if (lookup == null || !lookup.kind.equals("bilLoans")) {
            return Reply.error("Please look up the loan again.");
        }
        JSONObject loan = item("bilLoans", lookup.number);
        Reply refused = repayment(request, lookup, loan, request.get(amountKey), lookup.account);
        if (refused != null) {
            return refused;
        }
        return Reply.ok("Please confirm the payment.").data(table("Loan number", lookup.number,
                "Borrower", (String) loan.get("holder"), "From account", lookup.account,
                "Amount", "Nu." + text(pending.get(user(request)).amount)));
    }

    /** Pays the BIL repayment in hand when the request names the same loan, account and amount. */
    Reply bilLoanPay(Request request, String[] keys) {
        Pending payment = pendingFor(request, "bilLoans", request.get(keys[2]), request.get(keys[1]));
        BigDecimal amount = amount(request.get(keys[5]));
        if (payment != null && (amount == null || amount.compareTo(payment.amount) != 0)) {
            payment = null;
        }
        return payPending(request, payment, keys[4]);
    }

    // ---- RRCO tax ----

    /** The tax due on a voucher (keys[1] from, [2] voucher), in hand for the TPIN step. */
    Reply taxVoucher(Request request, String fromKey, String voucherKey) {
        String number = request.get(voucherKey).trim();
        JSONObject voucher = item("taxVouchers", number);
        if (voucher == null) {
            return Reply.error("There is no tax voucher " + number + ".");
        }
        if (Boolean.TRUE.equals(voucher.get("paid"))) {
            return Reply.error("The tax voucher " + number + " is already paid.");
        }
        Reply refused = ownAccount(request, request.get(fromKey));
        if (refused != null) {
            return refused;
        }
        Pending payment = new Pending("taxVouchers", number, request.get(fromKey), serial());
        payment.amount = money(voucher.get("amount"));
        pending.put(user(request), payment);
        return Reply.ok("Please confirm the payment.").data(table("Voucher number", number,
                "Taxpayer", (String) voucher.get("taxpayer"), "TPN", (String) voucher.get("tpn"),
                "Tax", (String) voucher.get("tax"), "From account", payment.account,
                "Amount", "Nu." + text(payment.amount)));
    }

    // ---- Paying ----

    /** The customer's payment in hand of this kind (for this number and account when given), or null. */
    Pending pendingFor(Request request, String kind, String number, String account) {
        books();
        Pending payment = pending.get(user(request));
        if (payment == null || !payment.kind.equals(kind) || payment.amount == null
                || number != null && !payment.number.equals(number.trim())
                || account != null && !payment.account.equals(account)) {
            return null;
        }
        return payment;
    }

    /**
     * Checks the TPIN and the balance, debits the paying account and applies the amount to what
     * it pays; the receipt the success screens read (TransactionDetails, Amount, ...).
     */
    Reply payPending(Request request, Pending payment, String tpinKey) {
        if (payment == null) {
            return Reply.error("There is no payment to confirm. Please start again.");
        }
        if (!request.get(tpinKey).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject from = TransferServices.account(request.customer, payment.account);
        if (payment.amount.compareTo(TransferServices.balance(from)) > 0) {
            return Reply.error("Insufficient balance in account " + payment.account + ".");
        }
        TransferServices.setBalance(from, TransferServices.balance(from).subtract(payment.amount));
        JSONObject item = item(payment.kind, payment.number);
        String paid;
        switch (payment.kind) {
            case "ricblPolicies":
            case "ricblAnnuities":
                item.put("installmentsDue", ((Number) item.get("installmentsDue")).intValue() - payment.installments);
                item.put("paidUpTo", YearMonth.parse((String) item.get("paidUpTo"), MONTH).plusMonths(payment.installments).format(MONTH));
                paid = "Premium paid for " + payment.installments + " installment(s) of policy " + payment.number;
                break;
            case "bilPolicies":
                item.put("due", text(money(item.get("due")).subtract(payment.amount)));
                paid = "Premium paid for policy " + payment.number;
                break;
            case "taxVouchers":
                item.put("paid", Boolean.TRUE);
                paid = "Tax paid on voucher " + payment.number;
                break;
            default:
                item.put("outstanding", text(money(item.get("outstanding")).subtract(payment.amount)));
                if (item.containsKey("overdue")) {
                    BigDecimal overdue = money(item.get("overdue"));
                    item.put("overdue", text(overdue.subtract(payment.amount.min(overdue))));
                }
                paid = "Repayment made to loan " + payment.number;
        }
        pending.remove(user(request));
        lookups.remove(user(request));
        String reference = "TP" + serial();
        JSONObject details = new JSONObject();
        details.put("Reference", reference);
        details.put("From Account", payment.account);
        details.put("Paid To", payment.number);
        details.put("Amount", "Nu." + text(payment.amount));
        JSONObject footer = new JSONObject();
        footer.put("DownloadTag", "Y");
        footer.put("ShareTag", "Y");
        footer.put("PrintTag", "N");
        footer.put("AddFouvriteTag", "N");
        JSONObject receipt = new JSONObject();
        receipt.put("TransactionDetails", details.toJSONString());
        receipt.put("Amount", text(payment.amount));
        receipt.put("TransactioHeader", "Payment successful");
        receipt.put("TransactionDescription", paid);
        receipt.put("TotalData", reference);
        receipt.put("FooterTagObjects", footer);
        receipt.put("DoAnotherTranscationTag", "Y");
        return Reply.ok(receipt.toJSONString());
    }
}
