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
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The fund-transfer services: own-account (FtOwnMpinConfActivity), same-bank
 * (FtOtherTBankTpinConfActivity) and other-bank (FTOtherBankTPinConfActivity) transfers, and the
 * beneficiary list (DashboardActivity, BenfListTBankActivity). A transfer checks the TPIN, the
 * balance and the customer's daily limit (stubs/transfers.json) and moves the amount between the
 * balances the Bank keeps; the reply carries the receipt the next screen reads, under the keys its
 * reading lines name. It registers the foreign-currency, beneficiary and standing-instruction
 * services too, which share this data.
 */
final class TransferServices {

    final Bank bank;
    final Path file;
    /** The books this data goes with: when the Bank reloads its books, this data is read again. */
    JSONObject booksRead;
    JSONObject data;
    /** What each customer has sent today. */
    final Map<String, BigDecimal> sentToday = new HashMap<>();
    LocalDate today = LocalDate.now();

    TransferServices(Bank bank, Path file) {
        this.bank = bank;
        this.file = file;
    }

    /** The limits and beneficiaries, as read with the Bank's current books. */
    JSONObject data() {
        if (booksRead != bank.data) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                data = (JSONObject) new JSONParser().parse(reader);
            } catch (IOException | org.json.simple.parser.ParseException e) {
                throw new IllegalStateException(file + ": " + e, e);
            }
            booksRead = bank.data;
            sentToday.clear();
        }
        return data;
    }

    static TransferServices register(BankServer server) {
        TransferServices s = new TransferServices(server.bank, server.bank.file.resolveSibling("transfers.json"));

        String[] own = EncodedStrings.requestFields;
        server.register(own[5], true, r -> s.own(r), new Screen()
                .ok("code", decrypt(-95705934827032L)).ok("detail", "")
                .logout("detail", decrypt(-95693049925144L))
                .update("status", decrypt(-95667280121368L)));
        Screen tbank = new Screen()
                .ok("status", decrypt(-94846941367832L))
                .logout("errorCode", decrypt(-94834056465944L))
                .update("updateStatus", decrypt(-94808286662168L));
        server.register(EncodedStrings.beneficiaryTransferKeys[5], true,
                r -> s.sameBank(r, EncodedStrings.beneficiaryTransferKeys), tbank);
        server.register(EncodedStrings.onceOffTransferKeys[5], true,
                r -> s.sameBank(r, EncodedStrings.onceOffTransferKeys), tbank);
        Screen other = new Screen()
                .ok("errorCode", decrypt(-91320773217816L)).ok("sessionStatus", "")
                .logout("sessionStatus", decrypt(-91307888315928L))
                .update("status", decrypt(-91282118512152L));
        server.register(EncodedStrings.encodedTableK[9], true, r -> s.otherBank(r, EncodedStrings.encodedTableK), other);
        server.register(EncodedStrings.encodedTableL[9], true, r -> s.otherBank(r, EncodedStrings.encodedTableL), other);
        server.register(EncodedStrings.otherServices[0], true, r -> s.beneficiaryList(r),
                LoginServices.DASHBOARD);
        ForeignCurrencyServices.register(server, s);
        BeneficiaryServices.register(server, s);
        StandingInstructionServices.register(server, s);
        return s;
    }

    /** The customer's account with this number, or null. */
    static JSONObject account(JSONObject customer, String number) {
        for (Object account : (JSONArray) customer.get("accounts")) {
            if (number.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    static BigDecimal balance(JSONObject account) {
        return new BigDecimal(account.get("balance").toString());
    }

    static void setBalance(JSONObject account, BigDecimal balance) {
        account.put("balance", balance.setScale(2).toPlainString());
    }

    /**
     * Debits the customer's account after the checks every transfer makes; returns the error
     * reply, or null when the amount has left the account.
     */
    Reply debit(JSONObject customer, String fromNo, String amountText, String tpin) {
        data();
        if (!tpin.equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        JSONObject from = account(customer, fromNo);
        if (from == null) {
            return Reply.error("The account " + fromNo + " is not one of yours.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (NumberFormatException e) {
            return Reply.error("The amount is not valid.");
        }
        if (amount.signum() <= 0) {
            return Reply.error("The amount must be more than zero.");
        }
        if (amount.compareTo(balance(from)) > 0) {
            return Reply.error("Insufficient balance in account " + fromNo + ".");
        }
        Reply over = spend(customer, amount);
        if (over != null) {
            return over;
        }
        setBalance(from, balance(from).subtract(amount));
        return null;
    }

    /** Counts the amount (in BTN) against the customer's daily limit; the error reply when it is over. */
    Reply spend(JSONObject customer, BigDecimal amount) {
        String user = (String) customer.get("userId");
        if (!LocalDate.now().equals(today)) {
            sentToday.clear();
            today = LocalDate.now();
        }
        BigDecimal sent = sentToday.getOrDefault(user, BigDecimal.ZERO).add(amount);
        Object limit = ((JSONObject) data().get("dailyLimits")).get(user);
        if (limit != null && sent.compareTo(new BigDecimal(limit.toString())) > 0) {
            return Reply.error("The amount is over your daily transfer limit of " + limit + ".");
        }
        sentToday.put(user, sent);
        return null;
    }

    static void credit(JSONObject account, String amount) {
        setBalance(account, balance(account).add(new BigDecimal(amount.trim())));
    }

    String reference() {
        return "FT" + (100000000L + bank.random.nextInt(900000000));
    }

    /** Own-account transfer: requestFields[1] from, [2] to, [3] amount, [4] remarks, [6] TPIN. */
    Reply own(Request request) {
        String[] k = EncodedStrings.requestFields;
        JSONObject customer = request.customer;
        JSONObject to = account(customer, request.get(k[2]));
        if (to == null) {
            return Reply.error("The account " + request.get(k[2]) + " is not one of yours.");
        }
        if (request.get(k[1]).equals(request.get(k[2]))) {
            return Reply.error("The from and to accounts are the same.");
        }
        Reply refused = debit(customer, request.get(k[1]), request.get(k[3]), request.get(k[6]));
        if (refused != null) {
            return refused;
        }
        credit(to, request.get(k[3]));
        String ref = reference();
        return Reply.ok("Transfer successful.").put("reference",
                sameBankReceipt(ref, request.get(k[1]), request.get(k[2]), request.get(k[3]), request.get(k[4])));
    }

    /** Same-bank transfer: keys[7] from, [2] to (any account in the bank), [3] amount, [4] remarks, [6] TPIN. */
    Reply sameBank(Request request, String[] k) {
        JSONObject holder = bank.accountHolder(request.get(k[2]));
        if (holder == null) {
            return Reply.error("There is no account " + request.get(k[2]) + " in this bank.");
        }
        Reply refused = debit(request.customer, request.get(k[7]), request.get(k[3]), request.get(k[6]));
        if (refused != null) {
            return refused;
        }
        credit(account(holder, request.get(k[2])), request.get(k[3]));
        return Reply.ok("Transfer successful.").put("statusMessage",
                sameBankReceipt(reference(), request.get(k[7]), request.get(k[2]), request.get(k[3]), request.get(k[4])));
    }

    /** Other-bank transfer: keys[2] from, [5] amount, [6] to account, [7] remarks, [8] TPIN. */
    Reply otherBank(Request request, String[] k) {
        if (request.get(k[6]).isEmpty()) {
            return Reply.error("Please enter the account to transfer to.");
        }
        Reply refused = debit(request.customer, request.get(k[2]), request.get(k[5]), request.get(k[8]));
        if (refused != null) {
            return refused;
        }
        JSONObject receipt = new JSONObject();
        JSONObject actions = new JSONObject();
        String yes = decrypt(-90053757865496L);
        actions.put(decrypt(-89370858065432L), yes);
        actions.put(decrypt(-89422397672984L), yes);
        receipt.put(decrypt(-88829692186136L), actions);
        receipt.put(decrypt(-88902706630168L), table(reference(), request.get(k[2]), request.get(k[6]), request.get(k[7])));
        receipt.put(decrypt(-88984311008792L), request.get(k[5]));
        receipt.put(decrypt(-89014375779864L), "Transfer successful");
        receipt.put(decrypt(-89199059373592L), "Transfer successful");
        receipt.put(decrypt(-89272073817624L), "Sent to " + request.get(k[6]));
        receipt.put(decrypt(-89847599435288L), request.get(k[5]));
        receipt.put(decrypt(-89890549108248L), yes);
        return Reply.ok("Transfer successful.").data(receipt.toJSONString());
    }

    static JSONObject table(String ref, String from, String to, String remarks) {
        JSONObject table = new JSONObject();
        table.put("Reference", ref);
        table.put("From Account", from);
        table.put("To Account", to);
        table.put("Remarks", remarks);
        return table;
    }

    /** The receipt FtOtherTBankSuccessActivity reads. */
    static String sameBankReceipt(String ref, String from, String to, String amount, String remarks) {
        JSONObject receipt = new JSONObject();
        JSONObject actions = new JSONObject();
        String yes = decrypt(-93549861244440L);
        actions.put(decrypt(-93017285299736L), yes);
        actions.put(decrypt(-93068824907288L), yes);
        receipt.put(decrypt(-92476119420440L), actions);
        receipt.put(decrypt(-92549133864472L), table(ref, from, to, remarks));
        receipt.put(decrypt(-92630738243096L), amount);
        receipt.put(decrypt(-92660803014168L), "Transfer successful");
        receipt.put(decrypt(-92845486607896L), "Transfer successful");
        receipt.put(decrypt(-92918501051928L), "Reference " + ref);
        receipt.put(decrypt(-93343702814232L), amount);
        receipt.put(decrypt(-93386652487192L), yes);
        return receipt.toJSONString();
    }

    /** The customer's beneficiaries, as the list screen reads them from "services". */
    Reply beneficiaryList(Request request) {
        JSONArray list = beneficiaries(request.customer);
        return Reply.ok(list.isEmpty() ? "No beneficiaries yet." : "Your beneficiaries.")
                .put("services", list.toJSONString());
    }

    JSONArray beneficiaries(JSONObject customer) {
        JSONObject all = (JSONObject) data().get("beneficiaries");
        return (JSONArray) all.computeIfAbsent(customer.get("userId"), k -> new JSONArray());
    }

    /** The user's daily transfer limit as kept, or null when none is. */
    String dailyLimit(String user) {
        Object limit = ((JSONObject) data().get("dailyLimits")).get(user);
        return limit == null ? null : limit.toString();
    }

    /** Sets the user's daily transfer limit (the daily-limit job of the profile). */
    void setDailyLimit(String user, String limit) {
        ((JSONObject) data().get("dailyLimits")).put(user, limit);
    }

    /** What the user has transferred today. */
    BigDecimal sentToday(String user) {
        data();
        return LocalDate.now().equals(today) ? sentToday.getOrDefault(user, BigDecimal.ZERO) : BigDecimal.ZERO;
    }
}
