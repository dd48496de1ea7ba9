package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import unnamed.Config;
import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Foreign-currency transfers from ForeignCurrencyMenuActivity: FC to FC (FcToFcDetails,
 * FCtoFcTpin) and FC account to an account of the bank (ForeignCurrencyDetails,
 * ForeignCurrencyTPIN). The customers' foreign-currency accounts are in stubs/transfers.json; a
 * transfer checks the TPIN, the balance and the daily limit (in BTN), debits the FC account and
 * credits the other account converted at the Bank's rates (the bank buys the source currency and
 * sells the target's). The receipt is the one FcSucessActivity reads.
 */
final class ForeignCurrencyServices {

    static final String BTN = "BTN";

    final TransferServices s;

    ForeignCurrencyServices(TransferServices s) {
        this.s = s;
    }

    static void register(BankServer server, TransferServices s) {
        ForeignCurrencyServices fc = new ForeignCurrencyServices(s);
        server.register(EncodedStrings.encodedTableL2[0], true, fc::accounts, new Screen()
                .ok("status", decrypt(-85806035209752L))
                .update("errorCode", decrypt(-85767380504088L))
                .logout("errorDetail", decrypt(-85793150307864L)));
        // FcToFcDetails takes a reply with an empty status code as the normal path.
        Screen details = new Screen().ok("statusCode", "");
        server.register(EncodedStrings.fcTransferParams[2], true,
                r -> fc.balance(r, EncodedStrings.fcTransferParams[1], Config.responseKeys), details);
        server.register(EncodedStrings.toAccountListActions[0], true, fc::destinations, details);
        server.register(EncodedStrings.fcTransferActions[0], true, fc::checkFcToFc, details);
        server.register(EncodedStrings.fcTransferKeys[1], true, fc::fcToFc, new Screen()
                .ok("status", decrypt(-85398013316632L))
                .update("statusCode", decrypt(-85359358610968L))
                .logout("errorCode", decrypt(-85385128414744L)));
        // The same operation is the savings balance of the account tabs (AccountServices): an
        // account that is not a foreign currency one is answered as that.
        BankServer.Handler savings = server.services.get(EncodedStrings.encodedTableL2[2]).handler;
        server.register(EncodedStrings.encodedTableL2[2], true,
                r -> fc.fcAccount(r.customer, r.get(EncodedStrings.encodedTableL2[1])) == null ? savings.handle(r)
                        : fc.balance(r, EncodedStrings.encodedTableL2[1], Config.configKeys));
        server.register(EncodedStrings.encodedTableUpperM2[0], true, fc::checkToAccount);
        server.register(EncodedStrings.encodedTableUpperM2[1], true, fc::toAccount, new Screen()
                .ok("status", decrypt(-85904819457560L))
                .update("errorCode", decrypt(-85866164751896L))
                .logout("errorDetail", decrypt(-85891934555672L)));
    }

    /** The customer's foreign-currency accounts. */
    JSONArray fcAccounts(JSONObject customer) {
        JSONObject all = (JSONObject) s.data().get("fcAccounts");
        return (JSONArray) all.computeIfAbsent(customer.get("userId"), k -> new JSONArray());
    }

    /** The customer's FC account with this number, or null. */
    JSONObject fcAccount(JSONObject customer, String number) {
        for (Object account : fcAccounts(customer)) {
            if (number.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    /** The FC account with this number of any customer, or null. */
    JSONObject anyFcAccount(String number) {
        for (Object customer : s.bank.customers()) {
            JSONObject account = fcAccount((JSONObject) customer, number);
            if (account != null) {
                return account;
            }
        }
        return null;
    }

    /** The holder of the FC account with this number, or null. */
    JSONObject fcHolder(String number) {
        for (Object customer : s.bank.customers()) {
            if (fcAccount((JSONObject) customer, number) != null) {
                return (JSONObject) customer;
            }
        }
        return null;
    }

    /** The Bank's rate for the currency ("buy" or "sell"; BTN is 1), or null when it keeps none. */
    BigDecimal rate(String currency, String side) {
        if (BTN.equals(currency)) {
            return BigDecimal.ONE;
        }
        for (Object item : s.bank.forexRates()) {
            JSONObject rate = (JSONObject) item;
            if (currency.equals(rate.get("currency"))) {
                return new BigDecimal(rate.get(side).toString());
            }
        }
        return null;
    }

    static String currency(JSONObject account) {
        Object currency = account.get("currency");
        return currency == null ? BTN : currency.toString();
    }

    /** The menu: the customer's FC accounts after the hint, for either transfer screen. */
    Reply accounts(Request request) {
        JSONArray list = new JSONArray();
        list.add("From Account");
        for (Object account : fcAccounts(request.customer)) {
            list.add(((JSONObject) account).get("accountNo"));
        }
        if (list.size() == 1) {
            return Reply.error("You have no foreign currency account.");
        }
        return Reply.ok("Your foreign currency accounts.").put(Config.configKeys[4], list);
    }

    /** Balance, the rate the bank buys the currency at, and the currency, under the screen's keys. */
    Reply balance(Request request, String accountKey, String[] keys) {
        JSONObject account = fcAccount(request.customer, request.get(accountKey));
        if (account == null) {
            return Reply.error("The account " + request.get(accountKey) + " is not one of your foreign currency accounts.");
        }
        JSONObject data = new JSONObject();
        data.put(keys[0], account.get("balance"));
        data.put(keys[1], rate(currency(account), "buy").toPlainString());
        data.put(keys[2], currency(account));
        return Reply.ok("Balance of " + account.get("accountNo") + ".").data(data.toJSONString());
    }

    /** FC to FC: every FC account of the bank as "number-holder currency". */
    Reply destinations(Request request) {
        JSONArray list = new JSONArray();
        for (Object customer : s.bank.customers()) {
            for (Object item : fcAccounts((JSONObject) customer)) {
                JSONObject account = (JSONObject) item;
                list.add(account.get("accountNo") + "-" + ((JSONObject) customer).get("name") + " " + currency(account));
            }
        }
        return Reply.ok("Foreign currency accounts.").put(Config.responseKeys[3], list);
    }

    /** A transfer's accounts, amount and the amount credited, once its checks have passed. */
    static final class Plan {
        Reply refused;
        JSONObject from, to, holder;
        BigDecimal amount, credit;
    }

    /** The checks of a transfer from the customer's FC account to an FC account or an account of the bank. */
    Plan plan(JSONObject customer, String fromNo, String toNo, String amountText, boolean toFc) {
        Plan plan = new Plan();
        plan.from = fcAccount(customer, fromNo);
        plan.to = toFc ? anyFcAccount(toNo) : null;
        plan.holder = toFc ? fcHolder(toNo) : s.bank.accountHolder(toNo);
        if (!toFc && plan.holder != null) {
            plan.to = TransferServices.account(plan.holder, toNo);
        }
        if (plan.from == null) {
            plan.refused = Reply.error("The account " + fromNo + " is not one of your foreign currency accounts.");
        } else if (plan.to == null) {
            plan.refused = Reply.error("There is no " + (toFc ? "foreign currency " : "") + "account " + toNo + " in this bank.");
        } else if (fromNo.equals(toNo)) {
            plan.refused = Reply.error("The from and to accounts are the same.");
        } else {
            try {
                plan.amount = new BigDecimal(amountText.trim());
            } catch (NumberFormatException e) {
                plan.refused = Reply.error("The amount is not valid.");
                return plan;
            }
            BigDecimal buy = rate(currency(plan.from), "buy"), sell = rate(currency(plan.to), "sell");
            if (plan.amount.signum() <= 0) {
                plan.refused = Reply.error("The amount must be more than zero.");
            } else if (plan.amount.compareTo(TransferServices.balance(plan.from)) > 0) {
                plan.refused = Reply.error("Insufficient balance in account " + fromNo + ".");
            } else if (buy == null || sell == null) {
                plan.refused = Reply.error("The bank has no rate for this currency today.");
            } else {
                plan.credit = currency(plan.from).equals(currency(plan.to)) ? plan.amount
                        : plan.amount.multiply(buy).divide(sell, 2, RoundingMode.HALF_UP);
            }
        }
        return plan;
    }

    /** Moves the planned amounts after the TPIN and daily-limit checks; the error reply, or null. */
    Reply move(JSONObject customer, Plan plan, String tpin) {
        if (plan.refused != null) {
            return plan.refused;
        }
        if (!tpin.equals(customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        Reply over = s.spend(customer, plan.amount.multiply(rate(currency(plan.from), "buy")));
        if (over != null) {
            return over;
        }
        TransferServices.setBalance(plan.from, TransferServices.balance(plan.from).subtract(plan.amount));
        TransferServices.setBalance(plan.to, TransferServices.balance(plan.to).add(plan.credit));
        return null;
    }

    static String money(String currency, BigDecimal amount) {
        return currency + " " + amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The details the confirmation screen shows, rows and label/value pairs joined by its separators. */
    String confirmation(Plan plan, String type, String rows, String pair) {
        String from = currency(plan.from), to = currency(plan.to);
        String table = "From Account" + pair + plan.from.get("accountNo") + rows
                + "To Account" + pair + plan.to.get("accountNo") + rows
                + "Beneficiary" + pair + plan.holder.get("name") + rows
                + "Amount" + pair + money(from, plan.amount) + rows
                + "Credited" + pair + money(to, plan.credit);
        JSONObject data = new JSONObject();
        data.put("TXT_FC_BTN_TYPE", type);
        data.put("TXT_CURRENCY_CODE", from);
        data.put("TXT_BANF_NAME", plan.holder.get("name"));
        data.put("TransactionDetails", table);
        return data.toJSONString();
    }

    /** FcToFcDetails' transfer: fcTransferParams[3] from, [4] to, [7] amount. */
    Reply checkFcToFc(Request request) {
        String[] k = EncodedStrings.fcTransferParams;
        Plan plan = plan(request.customer, request.get(k[3]), request.get(k[4]), request.get(k[7]), true);
        if (plan.refused != null) {
            return plan.refused;
        }
        return Reply.ok("Please confirm the transfer.").data(confirmation(plan, "FCTOFC",
                decrypt(-85277754232344L), decrypt(-85294934101528L)));
    }

    /** FCtoFcTpin: fcTransferKeys[2] TPIN, [3] from, [4] to, [5] amount, [6] remarks. */
    Reply fcToFc(Request request) {
        String[] k = EncodedStrings.fcTransferKeys;
        Plan plan = plan(request.customer, request.get(k[3]), request.get(k[4]), request.get(k[5]), true);
        Reply refused = move(request.customer, plan, request.get(k[2]));
        if (refused != null) {
            return refused;
        }
        return Reply.ok("Transfer successful.").put("resultMessage", receipt(request.customer, plan, request.get(k[6])));
    }

    /** ForeignCurrencyDetails' transfer: encodedTableL2[3] from, [12] to, [7] amount, [14] own or other account. */
    Reply checkToAccount(Request request) {
        String[] k = EncodedStrings.encodedTableL2;
        Plan plan = plan(request.customer, request.get(k[3]), request.get(k[12]), request.get(k[7]), false);
        if (plan.refused != null) {
            return plan.refused;
        }
        return Reply.ok("Please confirm the transfer.").data(confirmation(plan, request.get(k[14]),
                decrypt(-85604171746840L), decrypt(-85621351616024L)));
    }

    /** ForeignCurrencyTPIN: encodedTableUpperM2[2] TPIN, [3] from, [4] to, [5] amount, [6] remarks. */
    Reply toAccount(Request request) {
        String[] k = EncodedStrings.encodedTableUpperM2;
        Plan plan = plan(request.customer, request.get(k[3]), request.get(k[4]), request.get(k[5]), false);
        Reply refused = move(request.customer, plan, request.get(k[2]));
        if (refused != null) {
            return refused;
        }
        return Reply.ok("Transfer successful.").data(receipt(request.customer, plan, request.get(k[6])));
    }

    /**
     * FcSucessActivity's receipt: table, amount, titles, the actions it shows (download, share, and
     * add-beneficiary when the account is another customer's of the bank and not yet a beneficiary;
     * adding to favourites is not offered) and the account that action adds.
     */
    String receipt(JSONObject customer, Plan plan, String remarks) {
        String ref = s.reference();
        String toNo = (String) plan.to.get("accountNo");
        boolean addable = plan.holder != customer && s.bank.accountHolder(toNo) != null
                && BeneficiaryServices.find(s.beneficiaries(customer), toNo) == null;
        String yes = decrypt(-84311386590744L);
        JSONObject actions = new JSONObject();
        actions.put(decrypt(-83778810646040L), yes);
        actions.put(decrypt(-83830350253592L), yes);
        actions.put(decrypt(-83869004959256L), addable ? decrypt(-83933429468696L) : "");
        actions.put(decrypt(-84040803651096L), "");
        JSONObject table = TransferServices.table(ref, (String) plan.from.get("accountNo"), toNo, remarks);
        table.put("Credited", money(currency(plan.to), plan.credit));
        JSONObject beneficiary = new JSONObject();
        beneficiary.put(decrypt(-84010738880024L), toNo);
        JSONObject receipt = new JSONObject();
        receipt.put(decrypt(-83237644766744L), actions);
        receipt.put(decrypt(-83310659210776L), table);
        receipt.put(decrypt(-83392263589400L), money(currency(plan.from), plan.amount));
        receipt.put(decrypt(-83422328360472L), "Transfer successful");
        receipt.put(decrypt(-83495342804504L), "Transfer successful");
        receipt.put(decrypt(-83607011954200L), "Transfer successful");
        receipt.put(decrypt(-83680026398232L), "Sent to " + plan.holder.get("name"));
        receipt.put(decrypt(-83942019403288L), beneficiary);
        receipt.put(decrypt(-84105228160536L), ref);
        receipt.put(decrypt(-84148177833496L), yes);
        return receipt.toJSONString();
    }
}
